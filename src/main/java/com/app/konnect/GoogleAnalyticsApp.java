package com.app.konnect;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.multidex.MultiDex;

import com.bumptech.glide.request.target.ViewTarget;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;

public class GoogleAnalyticsApp extends Application {
    //Get application context and save it in variable
    private static Context context;
    /**
     * Static list shared app-wide; the setter replaces the reference rather than copying, so
     * callers share the same list.
     */
    private static ArrayList<String> mSearchList = new ArrayList<String>();
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed in attachBaseContext, before onCreate, so classes in
        // secondary dex files can load.
        MultiDex.install(this);
    }

    //defined enum
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    //type of analytics tracker
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    public static ArrayList<String> getmSearchList() {
        return mSearchList;
    }

    public static void setmSearchList(ArrayList<String> mSearchList) {
        GoogleAnalyticsApp.mSearchList = mSearchList;
    }

    //get application context
    public static Context getAppContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Cached statically so getAppContext works from code without a Context; it stays null
        // until onCreate runs.
        context = getApplicationContext();

        // Ads SDK initialized once per process here, before any ad view loads.
        MobileAds.initialize(getApplicationContext());

        //tag id Glide uses to store its request on views
        ViewTarget.setTagId(R.id.glide_tag);

        // A detach and attach of a fragment in one transaction recreate its view, as the
        // profile's refresh after an edit expects.
        FragmentManager.enableNewStateManager(false);

    }

    // get tracker for google analytics
    synchronized Tracker getTracker(TrackerName trackerId) {
        // Lazily creates one tracker per name and reuses it; synchronized so two threads never
        // create duplicates for the same key.
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            // APP_TRACKER uses an id string; GLOBAL uses its XML config; any other name falls
            // through to the ecommerce config.
            Tracker t = (trackerId == TrackerName.APP_TRACKER) ? analytics.newTracker(getString(R.string.google_track_id))
                    : (trackerId == TrackerName.GLOBAL_TRACKER) ? analytics.newTracker(R.xml.global_tracker) : analytics.newTracker(R.xml.ecommerce_tracker);
            mTrackers.put(trackerId, t);

        }
        return mTrackers.get(trackerId);
    }
}

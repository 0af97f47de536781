/*
 * Gives every fragment a Volley request queue that lives as long as the fragment, reads and writes
 * of string and int values in the app-wide default SharedPreferences, and log and toast helpers.
 * All other calls go to BaseAppCompatActivity: the instance ones through the hosting activity, the
 * static ones directly. Preferences and toasts use the application context from
 * GoogleAnalyticsApp, not the activity.
 */
package com.app.konnect;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.app.konnect.model.UserModel;
import com.app.konnect.utils.OtherUtils;

import org.json.JSONObject;

import java.util.Date;

/**
 * Base of the app's fragments: the helpers of BaseAppCompatActivity, through the activity that
 * hosts the fragment (every host is one).
 */
public class BaseFragment extends Fragment {

    public OtherUtils otherUtils = new OtherUtils();
    private RequestQueue requestQueue;

    /** This fragment's request queue, made on first use and stopped when the fragment is destroyed. */
    protected RequestQueue getRequestQueue() {
        // The queue is built lazily from the activity's application context, so the first call
        // needs the fragment attached; later calls reuse the same queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public void onDestroy() {
        // The queue may never have been created if no request was made; stop() halts its
        // dispatchers, so requests still waiting are not processed after the fragment is
        // destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Every instance delegate below depends on this cast, so it needs the fragment attached to a
     * BaseAppCompatActivity; when detached, getActivity() is null and the delegated call fails.
     */
    private BaseAppCompatActivity base() {
        return (BaseAppCompatActivity) getActivity();
    }

    private SharedPreferences prefs() {
        // This is the default preferences file of the application context, so values written here
        // are visible to every other reader of the default preferences.
        return PreferenceManager.getDefaultSharedPreferences(GoogleAnalyticsApp.getAppContext());
    }

    public String getPref(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void updatePref(String key, String value) {
        // commit() writes to disk on the calling thread before returning; its success flag is
        // ignored.
        prefs().edit().putString(key, value).commit();
    }

    public void updatePre(String key, String value) {
        // Has the same effect as updatePref.
        updatePref(key, value);
    }

    public void updatePreInt(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    public void deBug(String msg) {
        Log.d("Konnect", msg);
    }

    public void preatoast(String message) {
        Toast.makeText(GoogleAnalyticsApp.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void alertBox(String message) {
        base().alertBox(message);
    }

    public void startDialogBar(String title, String message) {
        base().startDialogBar(title, message);
    }

    public void callDialog(String message) {
        base().callDialog(message);
    }

    public void closeDialogBar() {
        // This is the only instance delegate that checks for a detached fragment, so it is the one
        // that can be called after detach without failing.
        if (getActivity() != null) base().closeDialogBar();
    }

    public void hideSoftKeyboard() {
        base().hideSoftKeyboard();
    }

    public void trackerScreen(String screenName) {
        base().trackerScreen(screenName);
    }

    public void callTrackerEvents(String category, String action, String label) {
        base().callTrackerEvents(category, action, label);
    }

    public byte[] encryptString(String text) {
        // These static helpers need no attached activity, unlike the instance delegates.
        return BaseAppCompatActivity.encryptString(text);
    }

    public String decryptString(byte[] data) {
        return BaseAppCompatActivity.decryptString(data);
    }

    public String getImagePath(String path, int category) {
        return BaseAppCompatActivity.getImagePath(path, category);
    }

    public String convertDate(String date) {
        return BaseAppCompatActivity.convertDate(date);
    }

    public String convertDate2(String dateTime) {
        return BaseAppCompatActivity.convertDate2(dateTime);
    }

    public String printDifference(Date start, Date end) {
        return BaseAppCompatActivity.printDifference(start, end);
    }

    public String getCastName(String id) {
        return base().getCastName(id);
    }

    public String getEducationName(String id) {
        return base().getEducationName(id);
    }

    public String getBusiName(String id) {
        return base().getBusiName(id);
    }

    public String getIntName(String id) {
        return base().getIntName(id);
    }

    public String getRoleCompName(String id) {
        return base().getRoleCompName(id);
    }

    public String getRelationName(String relationId) {
        return base().getRelationName(relationId);
    }

    public UserModel returnUserObject(JSONObject user, String type) {
        return base().returnUserObject(user, type);
    }

    public UserModel manageUserProfileDetails(JSONObject data) {
        // Same as returnUserObject with type "0".
        return base().returnUserObject(data, "0");
    }
}

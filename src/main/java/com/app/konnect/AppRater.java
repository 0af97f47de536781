/*
 * Counts app starts in the default shared preferences and decides when to ask for a rating.
 * onStart must run on each start so the launch count and first-launch time exist.
 * showRateDialogIfNeeded reads them, and its buttons either stop the prompt for good, restart the
 * count and the week, or open the store page through openPlayStore, which the update alerts also
 * call.
 */
package com.app.konnect;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

/**
 * The "rate this app" prompt: counts the app's starts and, from the tenth start and a week after
 * the first, asks to rate it on the Play Store (now, later, or never again).
 */
public class AppRater {

    private static final int LAUNCHES = 10;
    /**
     * Seven days in milliseconds: 7 x 24 x 60 x 60 x 1000 = 604,800,000.
     */
    private static final long WAIT_MILLIS = 7L * 24 * 60 * 60 * 1000;

    /** Counts a start of the app; the first one also notes the date. */
    public static void onStart(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit().putInt("rater_launches", prefs.getInt("rater_launches", 0) + 1);
        // A stored 0 means no start has been noted yet, so only the first start writes the time
        // and later starts keep it.
        if (prefs.getLong("rater_first_launch", 0) == 0) editor.putLong("rater_first_launch", System.currentTimeMillis());
        editor.commit();
    }

    public static void showRateDialogIfNeeded(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The dialog shows only when the user has neither rated nor declined, there have been at
        // least 10 starts, and 7 days have passed since the first. If onStart never ran, the first
        // launch reads 0, so the time check passes and only the count holds the dialog back.
        if (prefs.getBoolean("rater_done", false) || prefs.getInt("rater_launches", 0) < LAUNCHES
                || System.currentTimeMillis() - prefs.getLong("rater_first_launch", 0) < WAIT_MILLIS) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.rate_title))
                .setMessage(context.getString(R.string.rate_message))
                .setPositiveButton(context.getString(R.string.rate_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("rater_done", true).commit();
                        openPlayStore(context);
                    }
                })
                .setNeutralButton(context.getString(R.string.later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "Later" resets both values, so the dialog waits again for 10 more starts
                        // and another week.
                        prefs.edit().putInt("rater_launches", 0).putLong("rater_first_launch", System.currentTimeMillis()).commit();
                    }
                })
                .setNegativeButton(context.getString(R.string.no_thanks), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("rater_done", true).commit();
                    }
                })
                .show();
    }

    /** The app's page on the Play Store. */
    public static void openPlayStore(Context context) {
        try {
            // When no app handles the market: link, the catch below shows a toast instead of
            // failing.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getString(R.string.cant_find_market), Toast.LENGTH_SHORT).show();
        }
    }
}

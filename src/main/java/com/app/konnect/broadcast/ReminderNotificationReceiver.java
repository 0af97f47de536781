/*
 * Starts ReminderNotificationService only when today's date, formatted as yyyyMMdd, exactly equals
 * the "reminder_noty_date" preference. A missing preference reads as "" and never matches.
 */
package com.app.konnect.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.app.konnect.interfaces.Constant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ReminderNotificationReceiver extends BroadcastReceiver implements Constant {

    public ReminderNotificationReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences preferencesVal = PreferenceManager.getDefaultSharedPreferences(context);
        // Locale.US keeps the digits ASCII, so the string comparison does not depend on the device
        // locale.
        String currentDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if(currentDate.equals(preferencesVal.getString("reminder_noty_date","")) ){
            Log.e("BROADCAST","started");
            Intent serviceInt = new Intent(context,ReminderNotificationService.class);
            context.startService(serviceInt);
        }
    }
}

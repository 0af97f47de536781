/*
 * Schedules a daily, inexact, RTC_WAKEUP repeating alarm that broadcasts to NotificationReceiver
 * at the time of day given by CRON_EVENT_HH, CRON_EVENT_MM and CRON_EVENT_SS.
 */
package com.app.konnect.broadcast;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.app.konnect.interfaces.Constant;

import java.util.Calendar;

public class NotificationReceiver1 extends BroadcastReceiver implements Constant {
    public NotificationReceiver1() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Calendar cal;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_CANCEL_CURRENT discards any earlier pending intent for NotificationReceiver, so
        // each broadcast here replaces the schedule rather than adding another alarm.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, new Intent(context,
                NotificationReceiver.class), PendingIntent.FLAG_CANCEL_CURRENT);
        // Only the time of day is changed. If that time has already passed today, the first
        // trigger lies in the past and AlarmManager fires it promptly.
        cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, CRON_EVENT_HH);
        cal.set(Calendar.MINUTE, CRON_EVENT_MM);
        cal.set(Calendar.SECOND, CRON_EVENT_SS);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);


        Log.e("Service", "intialize RECEIVER 1");
    }
}

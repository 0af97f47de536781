/*
 * Posts a fixed ongoing notification that opens ReminderActivity when tapped, then stays idle.
 * START_NOT_STICKY means the system does not recreate the service after killing it.
 */
package com.app.konnect.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.app.konnect.R;
import com.app.konnect.reminder.ReminderActivity;

public class ReminderNotificationService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("Service","Service Created");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("Service","Service started");
        // Get the notification manager
        NotificationManager nm = (NotificationManager)
                getApplicationContext().getSystemService(NOTIFICATION_SERVICE);;

        Intent myIntent = new Intent(getApplicationContext(), ReminderActivity.class);
        // Request code 1 with FLAG_UPDATE_CURRENT reuses any existing pending intent for
        // ReminderActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Id 1 replaces the event or profile notification with the same id. setOngoing(true) with
        // setAutoCancel(false) keeps it showing after a tap until code clears it.
        nm.notify(1, new Notification.Builder(getApplicationContext())
                .setAutoCancel(false)
                .setTicker("Konnect Me")
                .setContentTitle("Konnect Me")
                .setContentText("Click to find todays reminder")
                .setSmallIcon(R.drawable.icon_lanc_noti)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setNumber(1).build());

        return START_NOT_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("BROADCAST","Service Destroy");

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

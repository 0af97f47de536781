/*
 * Posts an ongoing notification telling the user how many events fall today, using the count that
 * NotificationReceiver passes in the "EventCount" extra. Tapping it opens
 * NotificationManageActivity. The service does nothing further after posting, and START_NOT_STICKY
 * means the system does not recreate it after killing it.
 */
package com.app.konnect.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.app.konnect.NotificationManageActivity;
import com.app.konnect.R;

public class NotificationService extends Service {

    /**
     * Count from the latest start command; 0 when the extra is missing.
     */
    private int eventCount = 0;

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
        // A null intent would make this line throw; with START_NOT_STICKY the system does not
        // redeliver a null intent after a restart.
        eventCount = intent.getIntExtra("EventCount",0);

        Intent myIntent = new Intent(getApplicationContext(),NotificationManageActivity.class);
        // FLAG_UPDATE_CURRENT reuses the request-code-1 pending intent for
        // NotificationManageActivity if one already exists.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The text is noti_today_event + count + a suffix. A count of exactly 1 takes noti_events;
        // every other count, for example 3, takes noti_eventsss.
        if(eventCount == 1)
            nm.notify(1, new Notification.Builder(getApplicationContext())
                    .setAutoCancel(false)
                    .setTicker("Konnect Me")
                    .setContentTitle("Konnect Me")
                    .setContentText(getString(R.string.noti_today_event) + eventCount + getString(R.string.noti_events))
                    .setSmallIcon(R.drawable.icon_lanc_noti)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .setNumber(1).build());
        else
            nm.notify(1, new Notification.Builder(getApplicationContext())
                    .setAutoCancel(false)
                    .setTicker("Konnect Me")
                    .setContentTitle("Konnect Me")
                    .setContentText(getString(R.string.noti_today_event) + eventCount + getString(R.string.noti_eventsss))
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

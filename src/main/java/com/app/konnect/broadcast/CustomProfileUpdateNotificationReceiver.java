/*
 * Prompts the user to update their profile until the stored completion count reaches 80, then
 * disables this receiver so later broadcasts no longer reach it. The count is read as an int from
 * default shared preferences, with 0 when missing, so a user with no stored value is prompted.
 * Tapping the notification opens MainActivity with the extra type "profile". Any exception,
 * including from reading the preference, is printed and swallowed.
 */
package com.app.konnect.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.app.konnect.R;
import com.app.konnect.home.MainActivity;
import com.app.konnect.interfaces.Constant;

public class CustomProfileUpdateNotificationReceiver extends BroadcastReceiver implements Constant {
    public SharedPreferences.Editor editor;
    public SharedPreferences UserDataPrefs;

    public CustomProfileUpdateNotificationReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UserDataPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Log.e("RECIEVER", "NOTIFICATION");
        try {
            int profileCompletion = getPrefInt("pref_profile_count",0);
            // For example, 79 posts the notification, while 80 or more disables the receiver. It
            // stays disabled until enabled again, as CustomProfilePicNotificationReceiver does
            // once a photo is stored.
            if(profileCompletion < 80){
                callNotification(context);
            } else {
                ComponentName receiver = new ComponentName(context, CustomProfileUpdateNotificationReceiver.class);
                PackageManager pm = context.getPackageManager();
                pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callNotification(Context context) {
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.putExtra("type","profile");
        // FLAG_UPDATE_CURRENT makes sure the "profile" extra is written into any existing
        // request-code-0 pending intent for MainActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, MainActivity.chatChannelId(context));
        notificationBuilder.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("Konnect Me")
                .setContentTitle(context.getString(R.string.user_update_profile_service))
                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND)
                .setContentIntent(contentIntent)
                .setContentInfo("Update Now");

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Shares id 1 with the picture prompt and the event and reminder notifications, so this
        // replaces any of them that is showing.
        notificationManager.notify(1, notificationBuilder.build());
    }

    public int getPrefInt(String key, int value){
        // getInt throws ClassCastException if the key holds a non-int value; onReceive catches it
        // and posts nothing.
        return UserDataPrefs.getInt(key, value);
    }
}

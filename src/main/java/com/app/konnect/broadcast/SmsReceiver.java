/*
 * Reads incoming SMS message parts and, for each part whose sender address contains "KONECT",
 * keeps at most the first six characters of the accumulated body as the verification code. It then
 * sets "SEND_PASSCODE" to "true" in default shared preferences and stores the code through
 * Globle.setVerifuNum. When the front task's top activity class name contains VerifyPwdActivity,
 * it also broadcasts the code within this package, using that class name as the action.
 */
package com.app.konnect.broadcast;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.SmsMessage;

import com.app.konnect.interfaces.Globle;

import java.util.List;

public class SmsReceiver extends BroadcastReceiver {
    SharedPreferences.Editor editor;
	SharedPreferences preferencesVal;
    private String TAG = SmsReceiver.class.getSimpleName();
 
    @Override
    public void onReceive(Context context, Intent intent) {
        preferencesVal = PreferenceManager.getDefaultSharedPreferences(context);
        // Retrieves a map of extended data from the intent.
        final Bundle bundle = intent.getExtras();

        if(bundle!=null){
            // "pdus" is the standard extra holding the raw message parts of an SMS_RECEIVED
            // broadcast.
            final Object[] pdus = (Object[]) bundle.get("pdus");
            final SmsMessage[] messages = new SmsMessage[pdus.length];
            String message = "";
            for (int i = 0; i < messages.length; i++) {
                messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                if(messages[i].getOriginatingAddress().contains("KONECT")){
                    // Bodies are appended and then cut to six characters after each part. Once six
                    // characters are kept, later parts never change the result; for example, a
                    // first part "123456 is your code" yields "123456".
                    message += messages[i].getMessageBody();
                    message = message.substring(0,Math.min(6, message.length()));
                    updatePref("SEND_PASSCODE","true");
                    Globle.setVerifuNum(message);
                    final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    // Asks for at most one task; an empty list gives an empty name, so no
                    // broadcast is sent.
                    final List<ActivityManager.RunningTaskInfo> recentTasks = activityManager.getRunningTasks(1);
                    String currentActivityName = recentTasks.isEmpty() ? "" : recentTasks.get(0).topActivity.getClassName();
                    if(currentActivityName.contains("VerifyPwdActivity")){
                        Intent passcodeIntent = new Intent(recentTasks.get(0).topActivity.getClassName());
                        // setPackage limits delivery of the code to receivers in this app.
                        passcodeIntent.setPackage(context.getPackageName());
                        passcodeIntent.putExtra("SEND_PASSCODE", message);
                        context.sendBroadcast(passcodeIntent);
                    }
                }
            }
        }

    }

    public void updatePref(String key ,String value) {
        editor = preferencesVal.edit();
        editor.putString(key, value);
        // commit writes synchronously, so the flag is stored before the broadcast below is sent.
        editor.commit();
    }

}

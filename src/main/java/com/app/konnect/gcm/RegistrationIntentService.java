/*
 * Runs in the background to obtain a GCM token for this device, subscribe it to the "global"
 * topic, and save the token under the "device_id" preference. It then records in
 * SENT_TOKEN_TO_SERVER whether every step succeeded. Whatever the outcome, it sends a local
 * REGISTRATION_COMPLETE broadcast. Listeners should read the flag to tell success from failure,
 * because the broadcast carries no extras.
 */
package com.app.konnect.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.konnect.R;
import com.app.konnect.interfaces.Constant;
import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public class RegistrationIntentService extends IntentService implements Constant {

    private static final String TAG = "RegIntentService";
    private static final String[] TOPICS = {"global"};

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // The sender id comes from a string resource, and the scope is "GCM". Any exception
            // from here on skips the rest of the try block.
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    "GCM", null);
            Log.i(TAG, "GCM Registration Token received");

            sendRegistrationToServer(token);

            // Subscribe to topic channels
            subscribeTopics(token);
            // commit() writes synchronously, so "device_id" is on disk before the success flag is
            // set. It is only reached if the topic subscription did not throw.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("device_id", token);
            edit.commit();

            // Remember that the token has been handled.
            sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, true).apply();
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            // On failure the flag is forced to false, so stale success from an earlier run does
            // not remain.
            sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false).apply();
        }
        // Notify that registration has completed.
        Intent registrationComplete = new Intent(QuickstartPreferences.REGISTRATION_COMPLETE);
        // The broadcast is sent after both the success and the failure paths.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void sendRegistrationToServer(String token) {
    }

    /**
     * Subscribe to any GCM topics of interest, as defined by the TOPICS constant.
     *
     * @param token GCM token
     * @throws IOException if unable to reach the GCM PubSub service
     */
    private void subscribeTopics(String token) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : TOPICS) {
            // Each entry becomes a path such as "/topics/global". The first IOException ends the
            // loop and propagates to onHandleIntent's catch.
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }
}

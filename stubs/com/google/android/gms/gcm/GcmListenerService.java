/*
 * Stand-in for Google Cloud Messaging's listener service (play-services-gcm is not served; the
 * push host is not rebuilt). Whoever delivers a push calls onMessageReceived with the Bundle
 * GCM would hand over.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

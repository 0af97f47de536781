/*
 * Stand-in for GCM topic subscription (play-services-gcm is not served; the push host is not
 * rebuilt): it keeps the topics a token subscribed to.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class GcmPubSub {

    private static final GcmPubSub INSTANCE = new GcmPubSub();
    private final Set<String> topics = new HashSet<>();

    public static GcmPubSub getInstance(Context context) {
        return INSTANCE;
    }

    public void subscribe(String token, String topic, Bundle extras) throws IOException {
        topics.add(token + " " + topic);
    }
}

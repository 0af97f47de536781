/*
 * Stand-in for the GCM instance id (play-services-iid is not served; the push host is not
 * rebuilt): it issues one random registration token per app instance.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private static final InstanceID INSTANCE = new InstanceID();
    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static InstanceID getInstance(Context context) {
        return INSTANCE;
    }

    public String getToken(String authorizedEntity, String scope, Bundle options) throws IOException {
        return token;
    }
}

package com.app.konnect;

import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import server.Backend;

/** Rule: a fresh backend for each test, with member 1 signed in on this device and group 1 selected. */
public final class SignedIn extends ExternalResource {

    public Backend backend;

    @Override
    protected void before() throws Exception {
        backend = Backend.start(0);
        backend.state.put("sessions", new JSONArray().put(new JSONObject().put("user_id", "1").put("auth", "a1").put("token", "t1")));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("user_id", "1")
                .putString("token", "t1").putString("auth", "a1").putString("group_id", "1").commit();
    }

    @Override
    protected void after() {
        backend.stop();
    }
}

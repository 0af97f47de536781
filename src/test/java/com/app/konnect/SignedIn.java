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
        as("1", "1");
    }

    /** Signs this device in as the member, with the group selected. */
    public void as(String userId, String groupId) throws Exception {
        if (!backend.state.has("sessions")) backend.state.put("sessions", new JSONArray());
        backend.state.getJSONArray("sessions").put(new JSONObject().put("user_id", userId).put("auth", "a" + userId).put("token", "t" + userId));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("user_id", userId)
                .putString("token", "t" + userId).putString("auth", "a" + userId).putString("group_id", groupId).commit();
    }

    @Override
    protected void after() {
        backend.stop();
    }
}

/*
 * Robolectric tests that edit the SignedIn rule's backend state, open UserGroupActivity, and then
 * let time pass through Screen until the expected screen or text appears. One test empties the
 * session list and expects registration, with is_start_new_app changed to "false". The other
 * serves a newer version and checks first the days-left notice, then the required upgrade.
 */
package com.app.konnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.app.konnect.login.RegistrationActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** What the group list does with the session and the app version the backend reports. */
@RunWith(KonnectTestRunner.class)
public class GroupListTest {

    @Rule
    public SignedIn signedIn = new SignedIn();
    private final Screen screen = new Screen();
    private final Context app = RuntimeEnvironment.getApplication();

    private void openGroupList() {
        // Both preferences are stored as "true" before each launch, so the first test can see
        // is_start_new_app turned to "false" afterwards.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("is_registration", "true").putString("is_start_new_app", "true").commit();
        screen.start(new Intent(app, UserGroupActivity.class));
    }

    @Test
    public void aSessionTheBackendNoLongerKnowsGoesBackToRegistration() throws Exception {
        signedIn.backend.state.put("sessions", new JSONArray());
        openGroupList();
        screen.until(RegistrationActivity.class);
        assertEquals("false", PreferenceManager.getDefaultSharedPreferences(app).getString("is_start_new_app", ""));
    }

    @Test
    public void aNewerVersionIsAnnouncedWithTheDaysLeftThenRequired() throws Exception {
        // updated_at three days ago with days set to 10 leaves 10 − 3 = 7, the number expected
        // between expire_1 and expire_2.
        String threeDaysAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() - 3 * 86400000L));
        JSONObject version = new JSONObject().put("device_type", "1").put("version", "2").put("updated_at", threeDaysAgo).put("days", "10");
        signedIn.backend.state.put("version", new JSONArray().put(version));
        openGroupList();
        screen.until(app.getString(R.string.expire_1) + " 7" + app.getString(R.string.expire_2));

        // The same JSONObject sits inside the backend's state, so setting days to 3 makes the
        // reopened list see 3 − 3 = 0 days left, and the test expects the upgrade message.
        version.put("days", "3");
        Activity reopened = screen.start(new Intent(app, UserGroupActivity.class));
        screen.until(app.getString(R.string.set_upgrade_message));
        screen.click(app.getString(R.string.update_now));
        // Tapping update_now is expected to finish the reopened group list.
        assertTrue(reopened.isFinishing());
    }
}

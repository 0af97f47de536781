/*
 * Drives sign-in in Robolectric against a local backend that is started for each test: a number is
 * entered on the registration screen, the confirmation dialog is accepted, and the passcode screen
 * is built from the intent that registration started. The passcode the backend holds as pending
 * for that number is then read straight from its state. With it, one test enters the right code
 * and checks the saved session and the next screen. The other enters a different code and checks
 * the refusal dialog and that no user id was stored.
 */
package com.app.konnect.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.konnect.KonnectTestRunner;
import com.app.konnect.R;
import com.app.konnect.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Backend;

@RunWith(KonnectTestRunner.class)
public class SignInTest {

    private static final String NUMBER = "9876500001";
    private Backend backend;
    private SharedPreferences prefs;

    @Before
    public void startBackend() throws Exception {
        // A new backend is started for every test and stopped in stopBackend, so pending passcodes
        // and users from one test do not reach the next.
        backend = Backend.start(0);
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Fixes the secure Android ID to one known value before any screen is built.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Registration to passcode screen: the number, the terms, verifyNum; returns the screen opened. */
    private VerifyPwdActivity registerAndOpenPasscode() {
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegistrationActivity.class)).setup().get();
        EditText number = registration.findViewById(R.id.editNumber);
        // The number field is given focus before the done action, as it would have after typing.
        shadowOf(registration).setCurrentFocus(number);
        number.setText(NUMBER);
        number.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] next = new Intent[1];
        // A lambda cannot assign a local variable, so the one-element array carries the started
        // intent out of the poll.
        Wait.until("the passcode screen", () -> (next[0] = shadowOf(registration).getNextStartedActivity()) != null);
        assertEquals(VerifyPwdActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(VerifyPwdActivity.class, next[0]).setup().get();
    }

    private void enterPasscode(VerifyPwdActivity verify, String code) {
        EditText passcode = verify.findViewById(R.id.editPwd);
        passcode.setText(code);
        passcode.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void numberAndSmsPasscodeSignTheDeviceIn() throws Exception {
        VerifyPwdActivity verify = registerAndOpenPasscode();
        // The code is taken from the backend's pending entry for this number, the same value an
        // SMS would carry.
        String sms = backend.state.getJSONObject("pending").getJSONObject(NUMBER).getString("code");
        enterPasscode(verify, sms);

        // The session is saved after a network reply, so the test polls until a token appears
        // before it checks the other keys.
        Wait.until("the session", () -> !prefs.getString("token", "").isEmpty());
        assertEquals("1", prefs.getString("user_id", ""));
        assertEquals(NUMBER, prefs.getString("mobile_no", ""));
        assertEquals("com.app.konnect.login.WelcomeActivity",
                shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasscodeIsRefused() throws Exception {
        VerifyPwdActivity verify = registerAndOpenPasscode();
        String sms = backend.state.getJSONObject("pending").getJSONObject(NUMBER).getString("code");
        // The wrong code is picked so it never equals the real one: if the SMS code is 111111 the
        // test enters 222222, otherwise it enters 111111.
        String wrong = sms.equals("111111") ? "222222" : "111111";
        enterPasscode(verify, wrong);

        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(verify.getString(R.string.verify_code_not_match),
                ((TextView) refusal.findViewById(android.R.id.message)).getText().toString());
        // An empty user id shows that the refused code left no session behind.
        assertEquals("", prefs.getString("user_id", ""));
    }
}

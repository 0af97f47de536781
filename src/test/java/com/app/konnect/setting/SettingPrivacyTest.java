/*
 * Switches the Email row of the privacy settings, leaves the screen, and checks that the backend's
 * member record now holds "email_id" as its privacy value. The test waits first for the rows and
 * later for the screen to finish, since both depend on backend answers.
 */
package com.app.konnect.setting;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.konnect.KonnectTestRunner;
import com.app.konnect.R;
import com.app.konnect.SignedIn;
import com.app.konnect.Wait;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(KonnectTestRunner.class)
public class SettingPrivacyTest {

    @Rule
    public final SignedIn signedIn = new SignedIn();

    @Test
    public void fieldSwitchedToHiddenIsKeptOnTheMember() throws Exception {
        SettingPrivacyActivity privacy = Robolectric.buildActivity(SettingPrivacyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingPrivacyActivity.class)).setup().get();
        LinearLayout rows = privacy.findViewById(R.id.layoutPrivacy);
        // The rows are added only after the backend answers, so the loop would otherwise find no
        // children.
        Wait.until("the privacy options", () -> rows.getChildCount() > 0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Rows are found by their title text, and only the Email row is clicked.
            if (((TextView) row.findViewById(R.id.tvTitle)).getText().toString().equals("Email")) row.performClick();
        }
        // Back press followed by btnEventDelete is the path the test expects to save; the screen
        // finishing is taken as the sign the save went through.
        privacy.onBackPressed();
        privacy.findViewById(R.id.btnEventDelete).performClick();

        Wait.until("the privacy saved", privacy::isFinishing);
        // Reads the first member of the backend state, which this test treats as the signed-in
        // user.
        assertEquals("email_id", signedIn.backend.state.getJSONArray("members").getJSONObject(0).getString("privacy"));
    }
}

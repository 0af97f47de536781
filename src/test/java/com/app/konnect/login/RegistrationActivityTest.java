/*
 * Types a ten-digit number that begins with 5 into the registration screen and submits it through
 * the keyboard's done action, expecting the valid_number toast.
 */
package com.app.konnect.login;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.app.konnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.app.konnect.KonnectTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(KonnectTestRunner.class)
public class RegistrationActivityTest {

    @Test
    public void numberNotStartingWithSixToNineIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistrationActivity.class);
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
        EditText number = activity.findViewById(R.id.editNumber);
        number.setText("5123456789");
        // onEditorAction with IME_ACTION_DONE runs the field's editor action listener as pressing
        // done on the keyboard would, with no button involved.
        number.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(activity.getString(R.string.valid_number), ShadowToast.getTextOfLatestToast());
    }
}

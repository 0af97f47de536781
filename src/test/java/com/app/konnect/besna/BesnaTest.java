/*
 * Tests the besna notice screens for member 1 of group 1, against a fresh backend from the
 * SignedIn rule. openForm opens the notice form and picks a date through its material date picker;
 * one test then saves a written notice and checks that the list shows it, and the other saves the
 * unedited template and checks that it is refused. The list and the form are separate activities,
 * so the form's result is handed back to the list by hand.
 */
package com.app.konnect.besna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.app.konnect.KonnectTestRunner;
import com.app.konnect.R;
import com.app.konnect.SignedIn;
import com.app.konnect.Wait;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(KonnectTestRunner.class)
public class BesnaTest {

    @Rule
    public final SignedIn signedIn = new SignedIn();

    /**
     * The library's month is zero-based: 2026, 2, 14 is 14 March 2026, which the first test reads
     * back as 2026-03-14.
     */
    private CreateBesnaActivity openForm(Intent intent) {
        CreateBesnaActivity form = Robolectric.buildActivity(CreateBesnaActivity.class, intent).setup().get();
        form.findViewById(R.id.butDate).performClick();
        // Runs the pending transaction, so the picker fragment can be found by its tag.
        form.getFragmentManager().executePendingTransactions();
        DatePickerDialog picker = (DatePickerDialog) form.getFragmentManager().findFragmentByTag("datePicker");
        picker.onDayOfMonthSelected(2026, 2, 14);
        // The picked day only takes effect once the dialog's OK button is pressed.
        picker.getDialog().findViewById(R.id.mdtp_ok).performClick();
        return form;
    }

    @Test
    public void noticeWrittenInTheFormIsListed() {
        BesnaMainActivity list = Robolectric.buildActivity(BesnaMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BesnaMainActivity.class)).setup().get();
        list.findViewById(R.id.butAddBesna).performClick();
        // The intent of the started-for-result request, reused both to open the form and to return
        // its result.
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        CreateBesnaActivity form = openForm(add);
        ((EditText) form.findViewById(R.id.editPlace)).setText("Besna of Shri Kanjibhai Patel on 14 March at the Samaj Bhavan.");
        form.findViewById(R.id.butSave).performClick();
        Wait.until("the notice posted", form::isFinishing);

        // Returns the form's result to the list under request code 101; the list then shows the
        // new notice, waited for below.
        shadowOf(list).receiveResult(add, 101, null);
        ListView notices = list.findViewById(R.id.listBesna);
        Wait.until("the notice listed", () -> notices.getCount() == 1);
        BesnaModel notice = (BesnaModel) notices.getItemAtPosition(0);
        assertEquals("Besna of Shri Kanjibhai Patel on 14 March at the Samaj Bhavan.", notice.getDescription());
        assertEquals("2026-03-14", notice.getDateVal());
        // The notice carries the name of the signed-in member 1.
        assertEquals("Ramesh Patel", notice.getName());
    }

    @Test
    public void templateSavedUneditedIsRefused() {
        CreateBesnaActivity form = openForm(new Intent(RuntimeEnvironment.getApplication(), CreateBesnaActivity.class).putExtra("new", "true"));
        // Tapping text2 opens a dialog; accepting it, then idling the main looper, fills the form
        // before save.
        form.findViewById(R.id.text2).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.butSave).performClick();

        assertEquals("Please change name, date and venue", ShadowToast.getTextOfLatestToast());
        // Refused before any request: the backend never created a posts entry.
        assertFalse(signedIn.backend.state.has("posts"));
    }
}

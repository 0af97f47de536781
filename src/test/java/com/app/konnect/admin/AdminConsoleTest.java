/*
 * Checks group 1's admin tools against a fresh backend from the SignedIn rule. Activities are
 * opened one by one with Robolectric rather than through navigation: an intent a screen starts, or
 * a result it sets, is handed on by hand to the next. Each test then waits on the main looper with
 * Wait, and checks toasts, view text and the backend's state. Some tests edit group 1's entry in
 * that state first, to set up a quota or to take admin rights away.
 */
package com.app.konnect.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.konnect.KonnectTestRunner;
import com.app.konnect.R;
import com.app.konnect.SignedIn;
import com.app.konnect.Wait;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The admin of group 1 (Ramesh) manages its admins and members and sends SMS from its quota. */
@RunWith(KonnectTestRunner.class)
public class AdminConsoleTest {

    /**
     * Its before starts the backend and signs in as member 1 with group 1 selected; its after
     * stops the backend, so every test starts from the same state.
     */
    @Rule
    public SignedIn signedIn = new SignedIn();

    /**
     * Group 1 is taken to be entry 0 of the groups array; the object returned lives inside
     * backend.state, so a put on it changes what the backend answers next.
     */
    private JSONObject group1() throws Exception {
        return signedIn.backend.state.getJSONArray("groups").getJSONObject(0);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // A null intent becomes a plain intent for the class; setup runs the activity through
        // create, start and resume before it is returned.
        return Robolectric.buildActivity(screen, intent == null ? new Intent(RuntimeEnvironment.getApplication(), screen) : intent).setup().get();
    }

    private static String text(View parent, int id) {
        // Throws if the view is missing or is not a TextView, which fails the test at the lookup
        // rather than at the assertion.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** FamilySmsActivity as the member list opens it for Sunita and Priya, with the quota loaded. */
    private FamilySmsActivity composeToTwoMembers() {
        // The member ids come as one string shaped like a list, as the member list sends them;
        // SMS_TYPE 1 is the value that list uses.
        FamilySmsActivity compose = open(FamilySmsActivity.class, new Intent(RuntimeEnvironment.getApplication(), FamilySmsActivity.class)
                .putExtra("SMS_TYPE", 1).putExtra("MEMBER_ID", "[9876500002, 9876500004]"));
        // The quota arrives from the backend after setup, so the wait ends only when the line
        // reads 500.
        Wait.until("the quota", () -> text(compose.getWindow().getDecorView(), R.id.txtInfo3).endsWith("500"));
        return compose;
    }

    @Test
    public void smsToChosenMembersIsSentAndListedInHistory() throws Exception {
        CommitteeSmsActivity pick = open(CommitteeSmsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommitteeSmsActivity.class).putExtra("MEMBER_LIST", "MEMBER_LIST"));
        ListView members = Wait.list(pick, R.id.listCommittee);
        // Rows 1 and 2 are picked; the history check below shows they are the members at
        // 9876500002 and 9876500004.
        members.performItemClick(null, 1, 1);
        members.performItemClick(null, 2, 2);
        Wait.tap(pick, R.id.layoutSend);

        // Opening the compose screen with the exact intent the picker started tests the extras the
        // picker really passes.
        FamilySmsActivity compose = open(FamilySmsActivity.class, shadowOf(pick).getNextStartedActivity());
        View screen = compose.getWindow().getDecorView();
        Wait.until("the quota", () -> text(screen, R.id.txtInfo3).equals("Total SMS: 500"));
        assertEquals("Total members: 2", text(screen, R.id.txtInfo1));
        Wait.tap(compose, R.id.layoutSend);
        // With an empty message, send is stopped by a toast before any request is made.
        assertEquals("Write text to Message", ShadowToast.getTextOfLatestToast());

        ((EditText) compose.findViewById(R.id.etFamilySms)).setText("Annual meeting on Sunday at 10 am.");
        // The counter reads parts / characters: the message is 34 characters, which fits in one
        // part.
        assertEquals("1 / 34", text(screen, R.id.tvTextCounter));
        Wait.tap(compose, R.id.layoutSend);
        Wait.until("the send", compose::isFinishing);
        assertEquals("Member SMS Sent.", ShadowToast.getTextOfLatestToast());
        JSONArray sent = signedIn.backend.state.getJSONArray("sms_sent");
        // One sms_sent entry is recorded per recipient, in the order they were picked.
        assertEquals("9876500002 9876500004", sent.getJSONObject(0).getString("to") + " " + sent.getJSONObject(1).getString("to"));

        View history = open(SmsHistoryActivity.class, null).findViewById(R.id.layoutHistory);
        Wait.until("the history", () -> history.findViewById(R.id.textMessage) != null);
        assertEquals("Annual meeting on Sunday at 10 am.", text(history, R.id.textMessage));
        assertEquals("Sent to 2 people", text(history, R.id.textCount));
    }

    @Test
    public void longTextCostsEachMemberOneSmsPerPart() throws Exception {
        FamilySmsActivity compose = composeToTwoMembers();
        EditText message = compose.findViewById(R.id.etFamilySms);
        // Two hundred 'a' characters, built by replacing the nul chars of a fresh char array.
        message.setText(new String(new char[200]).replace('\0', 'a'));
        // At 200 characters the message needs 2 parts.
        assertEquals("2 / 200", text(compose.getWindow().getDecorView(), R.id.tvTextCounter));

        Wait.tap(compose, R.id.layoutSend);
        Wait.until("the send", compose::isFinishing);
        // 2 parts for each of 2 members makes the 4 recorded against the group.
        assertEquals("4", group1().getString("used_sms"));
    }

    @Test
    public void smsPastTheQuotaIsNotSent() throws Exception {
        // With 499 of 500 used, 1 SMS is left; the 34-character message needs 1 part for each of 2
        // members, so 2, and the dialog refuses it.
        group1().put("used_sms", "499");
        FamilySmsActivity compose = composeToTwoMembers();
        ((EditText) compose.findViewById(R.id.etFamilySms)).setText("Annual meeting on Sunday at 10 am.");
        Wait.tap(compose, R.id.layoutSend);

        assertEquals("Not enough SMS balance: this message needs 2 SMS and 1 are left.",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        // No sms_sent array was ever created, so nothing reached the backend.
        assertTrue(signedIn.backend.state.optJSONArray("sms_sent") == null);
    }

    @Test
    public void adminIsAddedWithRolesAndDeleted() throws Exception {
        AddAdminActivity admins = open(AddAdminActivity.class, null);
        ListView list = Wait.list(admins, R.id.listadmin);
        admins.findViewById(R.id.layoutAddAdmin).performClick();
        // Kept so that receiveResult can match the roles screen's result to this request.
        Intent rolesIntent = shadowOf(admins).getNextStartedActivity();
        AdminRoleActivity roles = open(AdminRoleActivity.class, rolesIntent);
        ListView roleList = roles.findViewById(R.id.roleListview);
        // Rows 4 and 5 are picked; they are saved as roles 5 and 6.
        roleList.performItemClick(null, 4, 4);
        roleList.performItemClick(null, 5, 5);
        Wait.tap(roles, R.id.layoutSave);
        // The two activities are not linked in Robolectric, so the roles screen's result is handed
        // back to the admin list by hand, under request code 102.
        shadowOf(admins).receiveResult(rolesIntent, 102, shadowOf(roles).getResultIntent());

        ((EditText) admins.findViewById(R.id.edittext)).setText("9876500002");
        admins.findViewById(R.id.textbtn).performClick();
        // The list grows from 3 rows to 4 once the backend confirms the new admin.
        Wait.until("the new admin", () -> list.getAdapter().getCount() == 4);
        assertEquals("Sunita Shah is now an admin.", ShadowToast.getTextOfLatestToast());
        // Entry 5 of the admins array is the one just created for Sunita.
        assertEquals("5, 6", signedIn.backend.state.getJSONArray("admins").getJSONObject(5).getString("admin_role"));
        // The new admin's id 2 is appended to group 1's admins after the existing 1, 4 and 5.
        assertEquals("[\"1\",\"4\",\"5\",\"2\"]", group1().getJSONArray("admins").toString());

        list.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion is confirmed asynchronously, so the wait is on its toast.
        Wait.until("the delete", () -> "Admin deleted.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("[\"1\",\"4\",\"5\"]", group1().getJSONArray("admins").toString());
    }

    @Test
    public void chosenMemberIsRemovedFromTheGroup() throws Exception {
        RemoveMemberActivity remove = open(RemoveMemberActivity.class, null);
        Wait.list(remove, R.id.listMember).performItemClick(null, 2, 2);
        // refused while Ramesh is no longer its admin: the screen stays with the answer's message
        JSONArray admins = group1().getJSONArray("admins");
        // The original array is kept above so it can be put back once the refusal has been seen.
        group1().put("admins", new JSONArray());
        Wait.tap(remove, R.id.layoutSave);
        Wait.until("the refusal", () -> "Only the group's admins can do this.".equals(ShadowToast.getTextOfLatestToast()));
        // A refused removal leaves the screen open, so the admin can try again.
        assertFalse(remove.isFinishing());

        group1().put("admins", admins);
        Wait.tap(remove, R.id.layoutSave);
        Wait.until("the removal", remove::isFinishing);
        // The member picked at row 2 is gone from group 1, leaving 1, 2 and 5.
        assertEquals("[\"1\",\"2\",\"5\"]", group1().getJSONArray("members").toString());
    }
}

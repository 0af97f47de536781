/*
 * Tests group 1's member editing against a fresh backend from the SignedIn rule, with member 1
 * marked in preferences as an admin of a type-2 group. Each test opens its screen either directly
 * or through the Screen helper, drives it, then reads the result back through the backend's
 * getUser call, as member 1's session. Where the shown data must differ from the stored data, as
 * with a private email, the test compares the getUser answer with the raw backend state. Contact
 * lookups are answered by a cursor the test installs on the content resolver.
 */
package com.app.konnect.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.database.MatrixCursor;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.KonnectTestRunner;
import com.app.konnect.R;
import com.app.konnect.Screen;
import com.app.konnect.SignedIn;
import com.app.konnect.Wait;
import com.app.konnect.customview.CustomAutoComplete;
import com.app.konnect.home.SearchResultActivity;
import com.app.konnect.home.ViewProfileActivity;
import com.app.konnect.interfaces.Globle;
import com.app.konnect.model.UserModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;

import java.util.ArrayList;

import server.Calls;

/** The admin of group 1 (Ramesh) edits a member, moves a number and adds members. */
@RunWith(KonnectTestRunner.class)
public class MemberAdminTest {

    /**
     * Starts the backend and stores member 1's session and group 1 in preferences before each
     * test.
     */
    @Rule
    public SignedIn signedIn = new SignedIn();

    @Before
    public void admin() {
        // JUnit runs the rule's before ahead of @Before methods, so these keys are added on top of
        // the rule's sign-in.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("group_type_id", "2").putString("is_admin", "true").commit();
    }

    private JSONObject member(String id) throws Exception {
        // Signs the request with the token and auth the rule stored for member 1 ("t" and "a"
        // followed by the id) and returns only the answer's data object.
        return Calls.post(signedIn.backend, "getUser", "id", id, "token", "t1", "auth", "a1").getJSONObject("data");
    }

    @Test
    public void editedMemberComesBackFromGetUser() throws Exception {
        // Sunita's email is marked private; getUser then answers NOT SHARED for it while the
        // stored value stays as it is.
        signedIn.backend.state.getJSONArray("members").getJSONObject(1).put("privacy", "email_id");
        // Admin → Edit Profile → a search for "Sunita": her row, tapped, hands her over to the admin's editor
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("PREF_EDIT_PROFILE_ADMIN", "True").commit();
        ArrayList<UserModel> found = new ArrayList<>();
        // The search screen reads its results from Globle, so the test fills them in with Sunita's
        // record as the app itself builds it.
        found.add(new BaseAppCompatActivity().returnUserObject(member("2"), "2"));
        Globle.setUserModels(found);
        Screen screen = new Screen();
        screen.start(new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("Search", "Sunita"));
        screen.click("Sunita Shah");
        EditProfileAdminActivity edit = screen.until(EditProfileAdminActivity.class);
        EditText email = edit.findViewById(R.id.edtEmail);
        // The private email cannot be edited by the admin.
        assertFalse(email.isEnabled());
        // her anniversary is not on record: its picker opens on today
        edit.findViewById(R.id.edtAnnDate).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Runs the pending fragment transaction now, so the picker can be found by its tag.
        edit.getFragmentManager().executePendingTransactions();
        ((DialogFragment) edit.getFragmentManager().findFragmentByTag("Datepickerdialog")).dismiss();

        ((EditText) edit.findViewById(R.id.edtCity)).setText("Navsari");
        ((EditText) edit.findViewById(R.id.edtCompanyName)).setText("Shah Sarees");
        Wait.tap(edit, R.id.layoutSave);
        Wait.until("the save", edit::isFinishing);

        // Saving reopens the member's profile screen.
        Intent reopened = shadowOf(edit).getNextStartedActivity();
        assertEquals(ViewProfileActivity.class.getName(), reopened.getComponent().getClassName());
        JSONObject saved = member("2");
        // City and business name took the new values, state kept its old one, and the private
        // email is still hidden in the answer.
        assertEquals("Navsari Shah Sarees Gujarat NOT SHARED", saved.getString("city") + " " + saved.getString("business_name")
                + " " + saved.getString("state") + " " + saved.getString("email"));
        // The stored email itself is unchanged.
        assertEquals("sunita@mail.example", signedIn.backend.state.getJSONArray("members").getJSONObject(1).getString("email"));
    }

    @Test
    public void updateNumberMovesTheMemberToTheNewNumber() throws Exception {
        UpdateNumberActivity update = Robolectric.buildActivity(UpdateNumberActivity.class).setup().get();
        ((EditText) update.findViewById(R.id.edtOldMobile)).setText("9876500004");
        update.findViewById(R.id.btnVerify).performClick();
        // The new number's section only shows once the old number has been checked by the backend.
        Wait.until("the check", () -> update.findViewById(R.id.layoutNew).isShown());

        ((EditText) update.findViewById(R.id.edtNewMobile)).setText("9876500044");
        update.findViewById(R.id.btnUpdate).performClick();
        Wait.until("the update", update::isFinishing);
        // Member 4 is now found under the new number.
        assertEquals("9876500044", member("4").getString("mobile_no"));
    }

    @Test
    public void numberAddedOnTheProfileOfAMemberWithoutOneIsKept() throws Exception {
        // Entry 3 of the members array is member 4, Priya; emptying her number lets the profile
        // offer to add one.
        signedIn.backend.state.getJSONArray("members").getJSONObject(3).put("mobile_no", "");
        Screen screen = new Screen();
        screen.start(new Intent(RuntimeEnvironment.getApplication(), ViewProfileActivity.class)
                .putExtra("UserData", new BaseAppCompatActivity().returnUserObject(member("4"), "0")).putExtra("Search", ""));
        shadowOf(screen.current()).clickMenuItem(R.id.action_update_mobile);
        screen.type("", "9876500044");
        screen.click("Ok");
        // The confirmation names the member the number was added to.
        screen.until("Number added to Priya Desai.");
        assertEquals("9876500044", member("4").getString("mobile_no"));
    }

    @Test
    public void numberAlreadyAMemberIsReportedAsSuch() throws Exception {
        // A single contact, with the number written in its +91 and dash form.
        MatrixCursor contacts = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
        contacts.addRow(new Object[]{"Sunita Shah", "+91 98765-00002"});
        // The wrapper passes moveToNext, getColumnIndex and getString to the MatrixCursor; close
        // does nothing, so the matrix is never closed by the activity.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Phone.CONTENT_URI, new BaseCursor() {
            @Override
            public boolean moveToNext() {
                return contacts.moveToNext();
            }

            @Override
            public int getColumnIndex(String column) {
                return contacts.getColumnIndex(column);
            }

            @Override
            public String getString(int column) {
                return contacts.getString(column);
            }

            @Override
            public void close() {
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class).putExtra("isMember", "1");
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
        CustomAutoComplete field = contact.findViewById(R.id.Autonumber);
        // A ListView outside the layout holds the field's adapter, so onItemClick can pick
        // suggestion 0 as if from the dropdown.
        ListView suggestions = new ListView(contact);
        suggestions.setAdapter(field.getAdapter());
        // First pick: the only suggestion, Sunita's contact.
        contact.onItemClick(suggestions, null, 0, 0);
        field.setText("9000000001");
        suggestions.setAdapter(field.getAdapter());
        contact.onItemClick(suggestions, null, 0, 0);
        Wait.tap(contact, R.id.layoutSave);
        // peek leaves the intent in place for getNextStartedActivity below.
        Wait.until("the report", () -> shadowOf(contact).peekNextStartedActivity() != null);

        AddMemberReport report = Robolectric.buildActivity(AddMemberReport.class, shadowOf(contact).getNextStartedActivity()).setup().get();
        ExpandableListAdapter shown = ((ExpandableListView) report.findViewById(R.id.listReport)).getExpandableListAdapter();
        // The number 9000000001 is added, while Sunita's contact, given as +91 98765-00002, is
        // reported as 9876500002, already a member.
        assertEquals("Success: 9000000001, Already added: 9876500002", shown.getGroup(0) + ": " + shown.getChild(0, 0) + ", "
                + shown.getGroup(1) + ": " + shown.getChild(1, 0));
        // The new member is appended as entry 4 of group 1's members, with the number that was
        // added.
        assertEquals("9000000001", member(signedIn.backend.state.getJSONArray("groups").getJSONObject(0).getJSONArray("members")
                .getString(4)).getString("mobile_no"));
    }
}

/*
 * Tests editing the sections of my profile, changing the photo and adding a family member, and
 * checks each result against the profile the backend returns from getProfileFamily. Before each
 * test the group type and caste are saved and the local database gets its default rows.
 * openSection builds a section editor the way the profile screen does, from the backend profile
 * stored in preferences and turned into a UserModel. pick drives the list picker a screen opened
 * for a result and passes its answer back, and row reaches the views of an editor row by index.
 */
package com.app.konnect.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.KonnectTestRunner;
import com.app.konnect.Photos;
import com.app.konnect.R;
import com.app.konnect.Screen;
import com.app.konnect.SignedIn;
import com.app.konnect.Wait;
import com.app.konnect.database.MyDBHandler;
import com.app.konnect.home.AddFamilyMemberActivity;
import com.app.konnect.home.AddFamilyMemberViewActivity;
import com.app.konnect.home.MainActivity;
import com.app.konnect.model.CustomListModel;
import com.app.konnect.model.UserModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import server.Calls;

/** My profile's sections, photo and family, against the backend replacement. */
@RunWith(KonnectTestRunner.class)
public class MyProfileTest {

    @Rule
    public SignedIn signedIn = new SignedIn();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void communityGroup() {
        // Group type 2 and caste 1 are saved before any screen reads them, and the database opened
        // at version 3 gets its default rows.
        prefs.edit().putString("group_type_id", "2").putString("group_caste", "1").commit();
        new MyDBHandler(RuntimeEnvironment.getApplication(), null, null, 3).insertDefaultValue();
    }

    private JSONObject profile() throws Exception {
        // Fetches user 1's profile directly, with token t1 and auth a1.
        return Calls.post(signedIn.backend, "getProfileFamily", "id", "1", "token", "t1", "auth", "a1");
    }

    /** The profile editor for a section, opened as the profile screen opens it. */
    private EditProfileActivity openSection(String tagType) throws Exception {
        JSONObject profile = profile();
        // The same profile goes both to preferences and, as a UserModel, into the intent, so the
        // editor sees one consistent copy.
        prefs.edit().putString("pref_user_detail", profile.toString()).commit();
        UserModel me = new BaseAppCompatActivity().returnUserObject(profile.getJSONObject("data"), "0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class)
                .putExtra("TagType", tagType).putExtra("data", me);
        return Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
    }

    /** Ticks the picker rows with these titles, confirms and hands the choice back to the opener. */
    private void pick(Activity opener, String... titles) {
        IntentForResult request = shadowOf(opener).getNextStartedActivityForResult();
        EducationActivity picker = Robolectric.buildActivity(EducationActivity.class, request.intent).setup().get();
        ListView list = picker.findViewById(R.id.listEdu);
        for (String title : titles) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Rows are matched by title and every row with that title is tapped, so a title
                // that matches twice is tapped twice.
                if (((CustomListModel) list.getAdapter().getItem(i)).getTitle().equals(title)) {
                    list.getAdapter().getView(i, null, list).performClick();
                }
            }
        }
        picker.findViewById(R.id.btnEdu).performClick();
        // The picker's result code and intent go back to the opener as if the picker had returned
        // them itself.
        shadowOf(opener).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static View row(Activity activity, int index, int id) {
        return ((LinearLayout) activity.findViewById(R.id.layoutEditProfile)).getChildAt(index).findViewById(id);
    }

    @Test
    public void businessSectionSavesTypedAndPickedValues() throws Exception {
        EditProfileActivity edit = openSection("4");
        ((EditText) row(edit, 0, R.id.editText)).setText("Patel Textiles");
        // The business field opens its picker on a touch-up event, so an ACTION_UP is sent to it
        // instead of a click.
        row(edit, 1, R.id.editText).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        pick(edit, "Astrology");
        // The field lists the value already stored and then the newly picked one, each followed by
        // a newline.
        assertEquals("Apparel & Garments\nAstrology\n", ((EditText) row(edit, 1, R.id.editText)).getText().toString());

        edit.findViewById(R.id.layoutSave).performClick();
        Wait.until("the saved section", edit::isFinishing);
        // 201 is the result code the editor returns after a section is saved.
        assertEquals(201, shadowOf(edit).getResultCode());
        JSONObject saved = profile().getJSONObject("data");
        assertEquals("Patel Textiles", saved.getString("business_name"));
        // The picked values are stored as ids, each followed by a comma, in the same order the
        // field shows them.
        assertEquals("2,4,", saved.getString("business"));
    }

    @Test
    public void addressSavedWithoutAStateKeepsItEmpty() throws Exception {
        // Blanks the member's state first, so the save has to keep it empty instead of filling in
        // a value.
        signedIn.backend.state.getJSONArray("members").getJSONObject(0).put("state", "");
        EditProfileActivity edit = openSection("5");
        ((EditText) row(edit, 1, R.id.editText)).setText("Surat");
        edit.findViewById(R.id.layoutSave).performClick();
        Wait.until("the saved section", edit::isFinishing);
        JSONObject saved = profile().getJSONObject("data");
        assertEquals("Surat", saved.getString("city"));
        assertEquals("", saved.getString("state"));
    }

    /** Home, turned to its Profile tab once that shows my profile. */
    private static MainActivity profileTab(Screen screen) {
        MainActivity main = (MainActivity) screen.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((ViewPager) main.findViewById(R.id.view_pager_main)).setCurrentItem(1);
        // Waiting for the name means the tab's profile data has loaded.
        screen.until("Ramesh Patel");
        return main;
    }

    @Test
    public void theProfileTabShowsASavedNameAtOnce() throws Exception {
        Screen screen = new Screen();
        MainActivity main = profileTab(screen);
        screen.click(main.getString(R.string.edit_section_basic_details));
        EditProfileActivity edit = screen.until(EditProfileActivity.class);
        ((EditText) row(edit, 0, R.id.editText)).setText("Rameshbhai Patel");
        edit.findViewById(R.id.layoutSave).performClick();
        screen.until(MainActivity.class);
        // Home's request is answered by hand with the editor's result, which is what makes home
        // refresh its header.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        screen.until("Rameshbhai Patel");
        // The header shows only the first word of the saved name.
        assertEquals("Rameshbhai", ((TextView) main.findViewById(R.id.txtUserName)).getText().toString());
    }

    @Test
    public void invalidEmailIsRefused() throws Exception {
        EditProfileActivity edit = openSection("2");
        ((EditText) row(edit, 3, R.id.edittextEmail)).setText("ramesh.mail.example");
        edit.findViewById(R.id.layoutSave).performClick();

        // The address is refused before any request is sent: the editor stays open and the backend
        // keeps the old email.
        assertEquals("Enter valid Email ID", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals("ramesh@mail.example", profile().getJSONObject("data").getString("email"));
    }

    @Test
    public void websiteWithoutWwwIsKeptWhenAnotherContactFieldIsSaved() throws Exception {
        // The stored website has no www prefix, and saving the landline must send it back
        // unchanged.
        signedIn.backend.state.getJSONArray("members").getJSONObject(0).put("website", "shop.patel.example");
        EditProfileActivity edit = openSection("2");
        ((EditText) row(edit, 1, R.id.edittextMobile)).setText("07926500001");
        edit.findViewById(R.id.layoutSave).performClick();
        Wait.until("the saved section", edit::isFinishing);
        JSONObject saved = profile().getJSONObject("data");
        assertEquals("07926500001 shop.patel.example", saved.getString("landline_number") + " " + saved.getString("website"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedPhotoIsUploadedAndShownOnTheProfileTab() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeProfilePicActivity.class)
                .putExtra("name", "Ramesh Patel").putExtra("image", "").putExtra("data", new UserModel());
        ChangeProfilePicActivity change = Robolectric.buildActivity(ChangeProfilePicActivity.class, intent).setup().get();
        change.findViewById(R.id.btnChoose).performClick();
        IntentForResult request = shadowOf(change).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        byte[] png = Photos.red();
        // The content URI is served from memory by the shadow resolver, so the chooser's answer
        // reads like a real gallery item.
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(change.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png));
        shadowOf(change).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(photo));

        change.findViewById(R.id.btnUpload).performClick();
        Wait.until("the upload", change::isFinishing);
        String stored = profile().getJSONObject("data").getString("photo");
        // The backend stores the photo as 1_1.jpg, and the same name must reach preferences and
        // the returned UserModel.
        assertEquals("1_1.jpg", stored);
        assertEquals(stored, prefs.getString("photo", ""));
        assertEquals(stored, ((UserModel) shadowOf(change).getResultIntent().getSerializableExtra("data")).getPhoto());

        Screen screen = new Screen();
        MainActivity main = profileTab(screen);
        View shown = main.findViewById(R.id.imgUserPic);
        // The picture loads asynchronously, so the test tries at most 100 steps of 0.1 before the
        // final check.
        for (int i = 0; i < 100 && !Photos.showsRed(shown); i++) screen.walk(0.1);
        assertTrue(Photos.showsRed(shown));
    }

    private static List<String> names(ViewGroup rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.textUserName)).getText().toString());
        }
        return names;
    }

    @Test
    public void addedFamilyMemberIsListed() throws Exception {
        AddFamilyMemberViewActivity family = Robolectric.buildActivity(AddFamilyMemberViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddFamilyMemberViewActivity.class)).setup().get();
        ViewGroup rows = family.findViewById(R.id.layoutMainData);
        // Waits for an existing member, so the list has loaded before the add control of its first
        // row is pressed.
        Wait.until("the family", () -> names(rows).contains("Kiran Patel"));
        rows.getChildAt(0).findViewById(R.id.layoutAddMember).performClick();

        IntentForResult add = shadowOf(family).getNextStartedActivityForResult();
        AddFamilyMemberActivity form = Robolectric.buildActivity(AddFamilyMemberActivity.class, add.intent).setup().get();
        ((EditText) form.findViewById(R.id.editName)).setText("Asha Patel");
        form.findViewById(R.id.editRelation).performClick();
        pick(form, "Daughter");
        form.findViewById(R.id.btnSave).performClick();
        Wait.until("the saved member", form::isFinishing);
        // No result intent is passed; the list is expected to reload from the result code alone.
        shadowOf(family).receiveResult(add.intent, shadowOf(form).getResultCode(), null);

        Wait.until("the new member listed", () -> names(rows).contains("Asha Patel"));
        View asha = rows.getChildAt(names(rows).indexOf("Asha Patel"));
        // The relation picked in the form, Daughter, opens the relation and age line, followed by
        // a comma.
        assertTrue(((TextView) asha.findViewById(R.id.textUserRelationAge)).getText().toString().startsWith("Daughter,"));
    }
}

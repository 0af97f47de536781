/*
 * Exercises the creation and deletion of matrimony biodatas through the real screens, signed in
 * through the SignedIn rule and its backend. Screens started for a result are built by hand. next
 * finds and checks the intent an activity started, the test builds that screen from it, action
 * presses its save control, and answer hands the screen's result back to the caller once it is
 * finishing. Each outcome is checked on screen and again by posting getBiodata straight to the
 * backend.
 */
package com.app.konnect.matrimony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.app.konnect.KonnectTestRunner;
import com.app.konnect.Photos;
import com.app.konnect.R;
import com.app.konnect.Screen;
import com.app.konnect.SignedIn;
import com.app.konnect.Wait;
import com.app.konnect.interfaces.Constant;
import com.app.konnect.model.BioDataModel;
import com.app.konnect.profile.CropperActivity;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import server.Calls;

@RunWith(KonnectTestRunner.class)
public class BiodataTest {

    @Rule
    public SignedIn signedIn = new SignedIn();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private JSONObject getBiodata(String id, String userId) throws Exception {
        // Calls the backend directly as userId, with token and auth built as "t" and "a" plus the
        // id; for user 1 that sends t1 and a1, the same pair the other direct calls in these tests
        // use.
        return Calls.post(signedIn.backend, "getBiodata", "biodata_id", id, "my_biodata_id", "", "user_id", userId,
                "token", "t" + userId, "auth", "a" + userId);
    }

    /** The screen the activity started for a result, answered with what that screen set. */
    private void answer(Activity caller, Intent started, Activity screen) {
        // Waiting for isFinishing means the screen has already set its result code and intent
        // before they are passed on.
        Wait.until("the screen to close", screen::isFinishing);
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private Intent next(Activity activity, Class<?> screen) {
        Intent[] started = new Intent[1];
        // The one-element array carries the started intent out of the lambda; the assertion then
        // fails if a different screen was started.
        Wait.until(screen.getSimpleName(), () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** The save (or delete, or crop) action in the screen's action bar. */
    private static void action(Activity screen) {
        // Idles the main looper first, so any work the screen has posted has run before the click.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.layoutSave).performClick();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void selfBiodataIsCreatedFromTheProfileWithASectionAndAPhoto() throws Exception {
        CreateBioDataActivity create = Robolectric.buildActivity(CreateBioDataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateBioDataActivity.class)).setup().get();
        AlertDialog forWhom = (AlertDialog) ShadowDialog.getLatestDialog();
        // Chooses the first entry of the for-whom dialog and confirms it; the backend later has to
        // report this biodata as created by Self.
        shadowOf(forWhom).clickOnItem(0);
        forWhom.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent editIntent = next(create, EditBioDataActivity.class);
        EditBioDataActivity edit = Robolectric.buildActivity(EditBioDataActivity.class, editIntent).setup().get();
        View form = edit.findViewById(R.id.layoutFields);
        // The name is already filled in from the signed-in user's profile, so the test only types
        // the city.
        assertEquals("Ramesh Patel", ((EditText) form.findViewWithTag("name")).getText().toString());
        ((EditText) form.findViewWithTag("city")).setText("Rajkot");
        action(edit);
        answer(create, editIntent, edit);
        // The id of the new biodata comes from the data extra that the editor returned.
        String id = ((BioDataModel) shadowOf(edit).getResultIntent().getSerializableExtra("data")).getId();

        FeatureCoverFlow covers = create.findViewById(R.id.coverflow);
        // Taps the first cover, presses its edit control, and picks the second option of the
        // dialog that follows, which starts an image picker.
        covers.performItemClick(covers.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnEdit).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent pick = shadowOf(create).getNextStartedActivity();
        File picture = File.createTempFile("picked", ".png");
        Files.write(picture.toPath(), Photos.red());
        // A temporary PNG from Photos.red is answered as the picked file's URI, which sends the
        // screen on to the cropper.
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent cropIntent = next(create, CropperActivity.class);
        CropperActivity cropper = Robolectric.buildActivity(CropperActivity.class, cropIntent).setup().get();
        action(cropper);
        answer(create, cropIntent, cropper);
        // The uploaded path is stored in this preference, and the same value is later compared
        // with the backend's first gallery image.
        Wait.until("the uploaded photo", () -> !prefs.getString(Constant.PREF_BIODATA_USER_PIC_LIST1, "").isEmpty());
        // Checks the shown pixels and not just the view, so the cover must really display the red
        // picture; the native graphics mode makes the pixels readable.
        Wait.until("the photo in the editor's first slot", () -> covers.getChildCount() > 0 && Photos.showsRed(covers.getChildAt(0).findViewById(R.id.imageCover)));

        JSONObject biodata = getBiodata(id, "1").getJSONObject("data");
        assertEquals("Ramesh Patel", biodata.getString("name"));
        assertEquals("Self", biodata.getString("profile_created_by"));
        assertEquals("Rajkot", biodata.getString("city"));
        assertEquals(prefs.getString(Constant.PREF_BIODATA_USER_PIC_LIST1, ""),
                biodata.getJSONArray("gallery").getJSONObject(0).getString("image_path"));
    }

    @Test
    public void ownerDeletesABiodataFromTheirList() throws Exception {
        signedIn.as("2", "1");
        // two brothers, neither with details
        signedIn.backend.state.getJSONArray("biodatas").getJSONObject(1).put("family", new JSONArray()
                .put(new JSONObject().put("relation", "Brother").put("name", "Raj").put("extra", ""))
                .put(new JSONObject().put("relation", "Brother").put("name", "Ravi").put("extra", "")));
        // The list screen is opened only after the family entries above are in the backend's
        // state.
        AddBioDataActivity list = Robolectric.buildActivity(AddBioDataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddBioDataActivity.class)).setup().get();
        ListView rows = list.findViewById(R.id.listBiodata);
        // Waits for exactly one row, the one biodata this user owns.
        Wait.until("the biodatas", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);

        Intent open = next(list, CreateBioDataActivity.class);
        CreateBioDataActivity create = Robolectric.buildActivity(CreateBioDataActivity.class, open).setup().get();
        // The Raj entry added above must appear somewhere in the screen's text.
        assertTrue(String.join(" ", Screen.texts(create)).contains("Raj"));
        // On this screen the action control deletes, and its confirmation dialog must be accepted
        // before anything is removed.
        action(create);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        answer(list, open, create);

        // The deletion is checked twice: the empty-list view appears, and getBiodata for id 2
        // answers with error "true" and a not found message.
        Wait.until("the emptied list", () -> list.findViewById(R.id.textEmpty).getVisibility() == View.VISIBLE);
        JSONObject gone = getBiodata("2", "2");
        assertEquals("true", gone.getString("error"));
        assertTrue(gone.getString("message").contains("not found"));
    }
}

/*
 * Tests events and event photos against a fresh backend from the SignedIn rule. The Event tab is a
 * fragment hosted in a bare BaseAppCompatActivity; its list alternates date headers and events.
 * Tests move the seeded events to dates relative to today, switch the signed-in member and the
 * is_admin preference, then check the rows shown and what the backend stored: attendance, a new
 * event, an uploaded photo.
 */
package com.app.konnect.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.KonnectTestRunner;
import com.app.konnect.Photos;
import com.app.konnect.R;
import com.app.konnect.SignedIn;
import com.app.konnect.Wait;
import com.app.konnect.gallery.CustomGalleryActivity;
import com.app.konnect.gallery.ImageGalleryActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(KonnectTestRunner.class)
public class EventsTest {

    /**
     * Starts the backend with member 1 signed in for group 1; tests may switch members with
     * signedIn.as.
     */
    @Rule
    public SignedIn signedIn = new SignedIn();

    /**
     * Written straight into preferences, so the screens opened after it read the new value.
     */
    private static void isAdmin(String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("is_admin", value).commit();
    }

    /** The Event tab, loaded from the backend; returns its list once it shows. */
    private ListView eventTab(BaseAppCompatActivity host) {
        // commitNow attaches the fragment at once, so its views exist before Wait.list waits for
        // the adapter.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentEvent()).commitNow();
        return Wait.list(host, R.id.listEvent);
    }

    private static String rowText(ListView list, int position) {
        // Even rows are read as headers and odd rows as event names, which holds for the lists
        // here, with one event under each header: row 0 upcoming, row 1 Diwali Milan.
        TextView text = list.getAdapter().getView(position, null, list).findViewById(position % 2 == 0 ? R.id.header : R.id.textEventName);
        return text.getText().toString();
    }

    private static String day(int fromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, fromToday);
        // Locale.US keeps the digits plain; day(3) gives the date three days ahead at 10:00:00.
        return new SimpleDateFormat("yyyy-MM-dd 10:00:00", Locale.US).format(calendar.getTime());
    }

    @Test
    public void eventsAreGroupedByDateAndAttendanceIsRecorded() throws Exception {
        // Member 2 is signed in on top of the rule's member 1; the preferences now hold member 2's
        // token.
        signedIn.as("2", "1");
        isAdmin("false");
        signedIn.backend.state.getJSONArray("events").getJSONObject(0).put("start_date_time", day(3)).put("end_date_time", day(3));
        // Event 0 is three days ahead and event 1 a week back, which gives the 4 rows: upcoming
        // header, event, past header, event.
        signedIn.backend.state.getJSONArray("events").getJSONObject(1).put("start_date_time", day(-7));
        BaseAppCompatActivity host = Robolectric.buildActivity(BaseAppCompatActivity.class).setup().get();
        ListView list = eventTab(host);

        assertEquals(4, list.getAdapter().getCount());
        assertEquals(host.getString(R.string.up_coming), rowText(list, 0));
        assertEquals("Diwali Milan", rowText(list, 1));
        assertEquals(host.getString(R.string.past), rowText(list, 2));
        assertEquals("Annual General Meeting", rowText(list, 3));

        // The row view is built by the adapter and clicked directly; it starts the event screen.
        list.getAdapter().getView(1, null, list).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        EventViewActivity event = Robolectric.buildActivity(EventViewActivity.class, open).setup().get();
        event.findViewById(R.id.layoutYes).performClick();
        Wait.until("the answer", () -> signedIn.backend.state.has("attendance"));
        // Stored under event 1, then member 2, as the answer "1".
        assertEquals("1", signedIn.backend.state.getJSONObject("attendance").getJSONObject("1").getString("2"));
        Wait.until("the label", () -> ((TextView) event.findViewById(R.id.txtAttending)).getText().toString().equals(" Attending "));
    }

    @Test
    public void anAdminsNewEventIsListed() throws Exception {
        isAdmin("true");
        AddEventActivity add = Robolectric.buildActivity(AddEventActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.editEventName)).setText("Navratri Garba");
        ((EditText) add.findViewById(R.id.editEventPlace)).setText("Samaj Bhavan");
        // Picking the start opens a date dialog, then a time dialog; idling the looper between
        // them lets each one show.
        add.findViewById(R.id.textEventStart).performClick();
        Calendar nextWeek = Calendar.getInstance();
        nextWeek.add(Calendar.DAY_OF_MONTH, 7);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar's month is zero-based, as updateDate expects.
        date.updateDate(nextWeek.get(Calendar.YEAR), nextWeek.get(Calendar.MONTH), nextWeek.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(20, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.btnSaveEvent).performClick();
        Wait.until("the saved event", add::isFinishing);

        // The new event is appended after the two seeded ones, at index 2.
        JSONObject saved = signedIn.backend.state.getJSONArray("events").getJSONObject(2);
        // The chosen date a week ahead, at the 20:00 set in the time dialog.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd 20:00:00", Locale.US).format(nextWeek.getTime()), saved.getString("start_date_time"));
        ListView list = eventTab(Robolectric.buildActivity(BaseAppCompatActivity.class).setup().get());
        // The new event shows at row 1, under the first header.
        assertEquals("Navratri Garba", rowText(list, 1));
    }

    /** The gallery of event 2 for a member; the upload action answered by getAdminRoles. */
    private ImageGalleryActivity askToUpload(String userId) throws Exception {
        signedIn.as(userId, "1");
        isAdmin("true");
        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class,
                new Intent().putExtra("event_id", "2")).setup().get();
        // The camera action is what asks for upload rights.
        shadowOf(gallery).clickMenuItem(R.id.action_camera);
        return gallery;
    }

    @Test
    public void onlyAPhotoAdminMayUpload() throws Exception {
        // Granted for the whole test, before either member opens the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        askToUpload("5");
        Wait.until("the refusal", () -> "You don't have rights to upload photos.".equals(ShadowToast.getTextOfLatestToast()));

        // Member 4 gets the photo sources dialog instead of the refusal.
        ImageGalleryActivity gallery = askToUpload("4");
        Wait.until("the photo sources", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Intent pick = Photos.pick(gallery, Photos.file("stage"));
        assertEquals(CustomGalleryActivity.class.getName(), pick.getComponent().getClassName());
        GridView grid = gallery.findViewById(R.id.gridImages);
        // The grid holds the existing photo and the uploaded one.
        Wait.until("the uploaded photo", () -> grid.getAdapter().getCount() == 2);
        // The upload is recorded as entry 1 of the gallery, under member 4.
        assertEquals("4", signedIn.backend.state.getJSONArray("gallery").getJSONObject(1).getString("user_id"));
    }
}

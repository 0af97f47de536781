/*
 * Robolectric tests of the reminder screen and the upcoming-dates screen, run against the backend
 * that the SignedIn rule serves. Before each test, the default preferences are seeded with the
 * signed-in user's name and own dates. Each test then edits member records in
 * signedIn.backend.state, opens ReminderActivity, waits for its lists, picks a date through the
 * material date picker, and checks the toasts, preferences and backend records. Helpers read back
 * rows and drive the picker so the tests only state data and expectations.
 */
package com.app.konnect.reminder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.konnect.KonnectTestRunner;
import com.app.konnect.R;
import com.app.konnect.SignedIn;
import com.app.konnect.Wait;
import com.app.konnect.home.ViewProfileActivity;
import com.app.konnect.model.UserModel;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

@RunWith(KonnectTestRunner.class)
public class ReminderTest {

    @Rule
    public final SignedIn signedIn = new SignedIn();

    @Before
    public void myDates() {
        // These seeded dates are what the third test relies on: a 1970 anniversary falls before
        // the 1975-03-12 birth date, and 2000-05-20 must survive the refusal.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("user_name", "Ramesh Patel")
                .putString("birth_date", "1975-03-12").putString("anniversary_date", "2000-05-20").commit();
    }

    /**
     * Scans the backend's members array with no upper bound, so an id that is not present ends in
     * an exception from getJSONObject once the index passes the end.
     */
    private JSONObject member(String id) throws Exception {
        JSONArray members = signedIn.backend.state.getJSONArray("members");
        for (int i = 0; ; i++) {
            if (members.getJSONObject(i).getString("user_id").equals(id)) return members.getJSONObject(i);
        }
    }

    /**
     * Builds a fresh view for row 0 only (no convertView), so callers check the first entry and
     * rely on the count assertions for the rest.
     */
    private static String text(ListView list, int id) {
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }

    private static ReminderActivity open() {
        return Robolectric.buildActivity(ReminderActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReminderActivity.class)).setup().get();
    }

    /**
     * The month is zero-based here, so the call at 91 with (1976, 3, 1) must save 1976-04-01.
     * executePendingTransactions is needed because the click only schedules the dialog; without it
     * the tag lookup would find no fragment yet.
     */
    private static void pick(ReminderActivity screen, int button, int year, int month, int day) {
        screen.findViewById(button).performClick();
        screen.getFragmentManager().executePendingTransactions();
        DatePickerDialog picker = (DatePickerDialog) screen.getFragmentManager().findFragmentByTag("Datepickerdialog");
        picker.onDayOfMonthSelected(year, month, day);
        picker.getDialog().findViewById(R.id.mdtp_ok).performClick();
    }

    @Test
    public void todaysAndComingDatesInMyGroupsAndMyOwnDateSaved() throws Exception {
        LocalDate today = LocalDate.now();
        // Blanks the dates of members 2 to 5 first, so that only the four dates set below can
        // appear in any list.
        for (String id : new String[]{"2", "3", "4", "5"}) member(id).put("birth_date", "").put("anniversary_date", "");
        // Members 2 and 3 have a birthday and an anniversary today, so they appear on the reminder
        // lists. Members 5 and 4 have theirs 3 and 12 days ahead, so they appear only on the
        // upcoming tabs.
        member("2").put("birth_date", today.minusYears(40).toString());
        member("3").put("anniversary_date", today.minusYears(8).toString());
        member("5").put("birth_date", today.plusDays(3).minusYears(48).toString());
        member("4").put("anniversary_date", today.plusDays(12).minusYears(4).toString());

        ReminderActivity screen = open();
        ListView births = Wait.list(screen, R.id.listBirthday);
        ListView annis = screen.findViewById(R.id.listAnniversary);
        assertEquals(1, births.getCount());
        assertEquals("Sunita Shah", text(births, R.id.tv_name));
        // The group cell joins every group the member shares, separated by a comma and a space.
        assertEquals("Patel Samaj, Sunrise Alumni", text(births, R.id.tv_group));
        assertEquals(1, annis.getCount());
        assertEquals("Arjun Mehta", text(annis, R.id.tv_name));
        assertEquals("Sunrise Alumni, Craft Fair", text(annis, R.id.tv_group));

        pick(screen, R.id.btnAddBday, 1976, 3, 1);
        Wait.until("the date saved", () -> "Date updated.".equals(ShadowToast.getTextOfLatestToast()));
        // The signed-in user is member 1. After the birthday is picked, the anniversary still
        // reads the 2000-05-20 seeded in preferences.
        assertEquals("1976-04-01", member("1").getString("birth_date"));
        assertEquals("2000-05-20", member("1").getString("anniversary_date"));

        shadowOf(screen).clickMenuItem(R.id.action_upcoming);
        // Robolectric records the started intent instead of launching it, so the test builds
        // UpcomingActivity from that intent.
        UpcomingActivity upcoming = Robolectric.buildActivity(UpcomingActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        Wait.until("the upcoming tabs", () -> upcoming.getSupportFragmentManager().getFragments().size() == 2);
        // Dates are shown as a two-digit day and the full month name, so a fixed US locale keeps
        // the expected text independent of the machine.
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("dd MMMM", Locale.US);
        for (Fragment tab : upcoming.getSupportFragmentManager().getFragments()) {
            ListView list = tab.getView().findViewById(R.id.listCommitteeNo);
            boolean birthdays = tab instanceof FragmentBirth;
            assertEquals(1, list.getCount());
            assertEquals(birthdays ? "Vikram Joshi" : "Priya Desai", text(list, R.id.tv_name));
            assertEquals(today.plusDays(birthdays ? 3 : 12).format(shown), text(list, R.id.tv_date));
        }
        // The first fragment is the birthday tab, which is why the profile opened below must be
        // Vikram Joshi's.
        ListView coming = upcoming.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.listCommitteeNo);
        shadowOf(coming).performItemClick(0);
        // A one-element array lets the lambda passed to Wait.until store the intent it catches.
        Intent[] profile = new Intent[1];
        Wait.until("the member's profile", () -> (profile[0] = shadowOf(upcoming).getNextStartedActivity()) != null);
        assertEquals(ViewProfileActivity.class.getName(), profile[0].getComponent().getClassName());
        assertEquals("Vikram Joshi", ((UserModel) profile[0].getSerializableExtra("UserData")).getName());
    }

    @Test
    public void aMemberWithNoAnniversarySetsIt() throws Exception {
        signedIn.as("4", "1");
        // The preferences are rewritten to describe member 4 with an empty anniversary, overriding
        // the values from myDates.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("user_name", "Priya Desai")
                .putString("birth_date", "1995-06-30").putString("anniversary_date", "").commit();
        ReminderActivity screen = open();
        Wait.list(screen, R.id.listBirthday);
        // With no anniversary, the anniversary spinner area is hidden and the button offers to add
        // one instead of editing it.
        assertEquals(View.GONE, screen.findViewById(R.id.layoutAnniSpinner).getVisibility());
        assertEquals(screen.getString(R.string.reminder_add_anni), ((TextView) screen.findViewById(R.id.btnAddAnn)).getText().toString());

        pick(screen, R.id.btnAddAnn, 2021, 1, 14);
        Wait.until("the date saved", () -> "Date updated.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2021-02-14", member("4").getString("anniversary_date"));
        // A fresh screen has to read the saved anniversary, which turns the button to its edit
        // label and shows the spinner area and its progress bar.
        ReminderActivity again = open();
        assertEquals(View.VISIBLE, again.findViewById(R.id.layoutAnniSpinner).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.progressBarAnni).getVisibility());
        assertEquals(screen.getString(R.string.reminder_edit_anni), ((TextView) again.findViewById(R.id.btnAddAnn)).getText().toString());
    }

    @Test
    public void anniversaryBeforeTheBirthdayIsRefused() throws Exception {
        ReminderActivity screen = open();
        pick(screen, R.id.btnAddAnn, 1970, 0, 1);

        // Checked without waiting, so the refusal toast comes straight from the click. Neither the
        // preference nor the backend record changes.
        assertEquals(screen.getString(R.string.anni_cant_before_bday), ShadowToast.getTextOfLatestToast());
        assertEquals("2000-05-20", PreferenceManager.getDefaultSharedPreferences(screen).getString("anniversary_date", ""));
        assertEquals("2000-05-20", member("1").getString("anniversary_date"));
    }
}

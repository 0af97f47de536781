/*
 * Checks that the panchang screen derives a day's times from the chosen city's sunrise and sunset.
 * The test sets the default time zone to India time, and zoneBack restores the earlier zone after
 * each test. It picks the first city in the list, steps the month view until it reaches March,
 * taps a day cell, and lets each load finish. Sunrise and sunset must be within two minutes of the
 * expected values, and the first day slot, the midday time and the chauvihar time are checked
 * against them.
 */
package com.app.konnect.panchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.konnect.KonnectTestRunner;
import com.app.konnect.R;
import com.app.konnect.SignedIn;
import com.app.konnect.Wait;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;

@RunWith(KonnectTestRunner.class)
public class PanchangTest {

    @Rule
    public final SignedIn signedIn = new SignedIn();

    /**
     * Read when the test object is built, so zoneBack can restore whatever zone was set before
     * this test changed it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void zoneBack() {
        TimeZone.setDefault(zone);
    }

    private static String text(PanchangDateActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Runs the load the screen has started to its end. */
    private static void loaded(PanchangDateActivity screen) {
        // Advances the main looper by 200 ms so delayed work posted by the screen can start, then
        // waits for the progress bar to hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Wait.until("the day's times", () -> screen.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    @Test
    public void slotsOfATappedDateFollowFromTheCitysSunriseAndSunset() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        PanchangCitySelectionActivity cities = Robolectric.buildActivity(PanchangCitySelectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PanchangCitySelectionActivity.class).putExtra("is_first", "true")).setup().get();
        ListView list = cities.findViewById(R.id.listCity);
        shadowOf(list).performItemClick(0);
        assertEquals("23.0225:72.5714:Ahmedabad", PreferenceManager.getDefaultSharedPreferences(cities).getString("PANCHANG_CITY", ""));

        PanchangDateActivity screen = Robolectric.buildActivity(PanchangDateActivity.class, shadowOf(cities).getNextStartedActivity()).setup().get();
        loaded(screen);
        // Moves one month per click toward March: from July it presses previous four times, from
        // January it presses next twice, and in March the loop does not run.
        for (int month = LocalDate.now().getMonthValue(); month != 3; month += month > 3 ? -1 : 1) {
            screen.findViewById(month > 3 ? R.id.imgPreMonth : R.id.imgNxtMonth).performClick();
            loaded(screen);
        }
        ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.styled_ranger)).getChildAt(0)).getChildAt(19).performClick();
        loaded(screen);

        // 20 March in Ahmedabad: the sun rises about 06:45 and sets about 18:51 (IST)
        assertEquals("Ahmedabad", text(screen, R.id.txtLocation));
        LocalTime rise = LocalTime.parse(text(screen, R.id.txtSunrise).replace(" am", ""));
        // Sunset is shown in 12-hour form with a pm suffix, so 12 hours are added before it is
        // compared with 18:51.
        LocalTime set = LocalTime.parse(text(screen, R.id.txtSunset).replace(" pm", "")).plusHours(12);
        assertTrue(rise + " " + set, Math.abs(Duration.between(LocalTime.of(6, 45), rise).toMinutes()) <= 2
                && Math.abs(Duration.between(LocalTime.of(18, 51), set).toMinutes()) <= 2);
        DateTimeFormatter hm = DateTimeFormatter.ofPattern("HH:mm");
        // The first day slot runs 90 minutes from sunrise, for example 06:45 to 08:15.
        assertTrue(text(screen, R.id.txtDayChoghadiya1).endsWith("(" + rise.format(hm) + " - " + rise.plusMinutes(90).format(hm) + ")"));
        // Midday is sunrise plus half the daylight, with integer division: with 06:45 and 18:51,
        // daylight is 726 minutes, half is 363, and the result is 12:48.
        assertEquals(rise.plusMinutes(Duration.between(rise, set).toMinutes() / 2).format(hm) + " pm", text(screen, R.id.txtPurimadhh));
        assertEquals(text(screen, R.id.txtSunset), text(screen, R.id.txtChauvihar));
    }
}

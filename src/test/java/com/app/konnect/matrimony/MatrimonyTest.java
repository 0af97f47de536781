/*
 * Walks the matrimony feature from the home tile with the Screen helper, which starts activities,
 * clicks views by text and waits for text or screens. One test adds two male biodatas created by
 * user 1 and sends an interest from one of them to a female biodata. It then switches the
 * signed-in user to accept the request, and searches as user 1 with the gender set and the age and
 * height ranges narrowed by dragging. The other test stores a matrimony flag of 0 and expects the
 * tile to lead to a notice about subscribing.
 */
package com.app.konnect.matrimony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.RadioButton;

import com.app.konnect.KonnectTestRunner;
import com.app.konnect.R;
import com.app.konnect.Screen;
import com.app.konnect.SignedIn;
import com.app.konnect.customview.RangeBar.RangeBar;
import com.app.konnect.home.ComingSoon;
import com.app.konnect.home.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Matrimony from the home tile: browse, send an interest, the owner accepts it, search; and the subscription check. */
@RunWith(KonnectTestRunner.class)
public class MatrimonyTest {

    @Rule
    public SignedIn signedIn = new SignedIn();
    private final Screen screen = new Screen();
    private final Context app = RuntimeEnvironment.getApplication();

    /** Home of group 1 (a community) as the group list leaves it, its matrimony flag as getGroup gave it. */
    private void home(String matrimonyFlag) {
        // Stores the group values that home reads, as if the group had been picked from the list;
        // the flag argument decides whether the tile opens matrimony or the coming-soon screen.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("group_type_id", "2").putString("group_name", "Patel Samaj Ahmedabad")
                .putString("pref_matrimony_sponsored_flag1", matrimonyFlag).commit();
        screen.start(new Intent(app, MainActivity.class));
        screen.click(app.getString(R.string.matrimony));
    }

    @Test
    public void interestSentFromTheTileIsAcceptedByTheOwnerAndTheBiodataIsFoundBySearch() throws Exception {
        JSONArray biodatas = signedIn.backend.state.getJSONArray("biodatas");
        for (String name : new String[]{"Kiran Patel", "Rohan Patel"}) {
            // Each copy clones the first biodata through its JSON text and takes the array length
            // plus one as its id; if the array held 3 entries, Kiran would get id 4 and Rohan id
            // 5.
            biodatas.put(new JSONObject(biodatas.getJSONObject(0).toString()).put("id", String.valueOf(biodatas.length() + 1)).put("name", name)
                    .put("created_by", "1").put("profile_created_by", "Son").put("gender", "Male"));
        }
        home("1");
        screen.until(MatrimonyActivity.class);
        screen.click(app.getString(R.string.matrimony_view_biodata1));
        screen.click(app.getString(R.string.female));
        screen.until("Sunita Shah");
        screen.click("Priya Desai");
        screen.until(ViewBioDataFullViewAcivity.class);
        screen.until(app.getString(R.string.biodata_send_interest));
        screen.click(app.getString(R.string.biodata_send_interest));
        screen.click("Rohan Patel");
        // Lets the send request finish before the toast is read.
        screen.walk(1);
        assertEquals("Request sent successfully", ShadowToast.getTextOfLatestToast());

        signedIn.as("4", "1");
        screen.start(new Intent(app, MatrimonyActivity.class));
        screen.click(app.getString(R.string.received_requests));
        screen.until(RequestViewBiodataActivity.class);
        screen.until("Rohan Patel");
        // Only Rohan sent an interest, so Kiran must not appear among the received requests.
        assertNull(screen.find("Kiran Patel"));
        screen.click(app.getString(R.string.accept));
        screen.until(MatrimonyActivity.class);
        assertEquals("Request accepted", ShadowToast.getTextOfLatestToast());

        signedIn.as("1", "1");
        SearchBioDataActivity search = (SearchBioDataActivity) screen.start(new Intent(app, SearchBioDataActivity.class));
        ((RadioButton) search.findViewById(R.id.radioFemale)).setChecked(true);
        // Each bar is narrowed from both ends: first the thumb at the last tick is pulled inward,
        // then the thumb at tick 0 is pulled outward; on the age bar with 42 ticks, the upper
        // thumb goes from 42 to 17 and the lower one from 0 to 7.
        drag(search.findViewById(R.id.rangebarAge), 42, 17, 42);
        drag(search.findViewById(R.id.rangebarAge), 0, 7, 42);
        drag(search.findViewById(R.id.rangebarHeight), 30, 20, 30);
        drag(search.findViewById(R.id.rangebarHeight), 0, 13, 30);
        screen.click("SEARCH");
        screen.until(RequestViewBiodataActivity.class);
        screen.until("Priya Desai");
        assertNull(screen.find("Sunita Shah"));
    }

    /** Moves a thumb of the bar (of ticks + 1 values) from one tick to another, as a finger would. */
    private static void drag(RangeBar bar, int from, int to, int ticks) {
        // Ticks span the width between 12dp margins inside the padding, so tick n of t lies at
        // left + width * n / t; with a width of 840 px and 42 ticks, tick 17 is 340 px right of
        // left.
        float margin = 12 * bar.getResources().getDisplayMetrics().density;
        float left = bar.getPaddingLeft() + margin, width = bar.getWidth() - bar.getPaddingRight() - margin - left;
        // A press at the thumb's current tick followed by a move to the target tick drags that
        // thumb.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, left + width * from / ticks, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, left + width * to / ticks, 10, 0));
    }

    @Test
    public void aGroupWithoutTheMatrimonySubscriptionIsAskedToContactItsAdmin() {
        home("0");
        screen.until(ComingSoon.class);
        screen.until("Please contact Admin to subscribe\nto this feature.");
    }
}

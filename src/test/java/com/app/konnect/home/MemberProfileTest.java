/*
 * Builds the member profile and search screens from answers of the fake backend that the SignedIn
 * rule holds, calling its endpoints directly through Calls.post and converting the JSON as the app
 * does. Before each test the rule signs in with as("2", "1"), group_type_id is set and the
 * database gets its default values. The profile tests open ViewProfileActivity for a member and
 * read the rows that each tab's fragment shows. The search test grows the member list, runs the
 * search call, stores the results in Globle and in preferences, and follows the first plain text
 * row into ViewMoreDataActivity and its next page.
 */
package com.app.konnect.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.KonnectTestRunner;
import com.app.konnect.R;
import com.app.konnect.SignedIn;
import com.app.konnect.Wait;
import com.app.konnect.database.MyDBHandler;
import com.app.konnect.interfaces.Globle;
import com.app.konnect.model.UserModel;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Map;

import server.Calls;

/** A member's profile with its tabs, and a search's results with a further page. */
@RunWith(KonnectTestRunner.class)
public class MemberProfileTest {

    @Rule
    public SignedIn signedIn = new SignedIn();

    @Before
    public void communityGroup() throws Exception {
        signedIn.as("2", "1");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("group_type_id", "2").commit();
        // Fills the database's default values before any screen opens.
        new MyDBHandler(RuntimeEnvironment.getApplication(), null, null, 3).insertDefaultValue();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheMembersTabsWithPrivateDetailsNotShared() throws Exception {
        // Marks "mobile_no" as private on the backend's first member before the profile is
        // fetched, so the value comes back hidden.
        signedIn.backend.state.getJSONArray("members").getJSONObject(0).put("privacy", "mobile_no");
        ViewProfileActivity profile = profileOf("1").get();

        // The tab strip's first child holds one TextView per tab, in order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) profile.findViewById(R.id.navig_tab)).getChildAt(0);
        assertEquals("Personal Family Professional", ((TextView) tabs.getChildAt(0)).getText() + " "
                + ((TextView) tabs.getChildAt(1)).getText() + " " + ((TextView) tabs.getChildAt(2)).getText());

        // Takes the FragmentPersonal page among the three fragments the activity holds.
        ListView personal = profile.getSupportFragmentManager().getFragments().stream().filter(page -> page instanceof FragmentPersonal)
                .findFirst().get().getView().findViewById(R.id.listview);
        String mobile = "";
        for (int i = 0; i < personal.getAdapter().getCount(); i++) {
            Object row = personal.getAdapter().getItem(i);
            // Rows are maps with the label under "text2" and the value under "text1"; rows that
            // are not maps are skipped. If no row matches, mobile stays "" and the assertion
            // fails.
            if (row instanceof Map && "MOBILE NUMBER".equals(((Map<?, ?>) row).get("text2"))) mobile = (String) ((Map<?, ?>) row).get("text1");
        }
        assertEquals("NOT SHARED", mobile);

        LinearLayout family = profile.findViewById(R.id.layoutFamily);
        // The family tab fills in later, so its children are counted only after the wait.
        Wait.until("the family tab", () -> family.getChildCount() > 0);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < family.getChildCount(); i++) {
            View row = family.getChildAt(i);
            // Children without a name view are skipped; each name is followed by ", ", hence the
            // trailing separator in the expected string.
            if (row.findViewById(R.id.tvFamilyUserName) != null) rows.append(text(row, R.id.tvFamilyUserName)).append(", ");
        }
        // the relative who is a member (new_family) first, by the relation the member gave
        assertEquals("Vikram Joshi, Meena Patel, Kiran Patel, ", rows.toString());
        // findViewById on the container returns the first tvRelation in view order, that is the
        // first listed relative.
        assertEquals("Father", text(family, R.id.tvRelation));
    }

    private ActivityController<ViewProfileActivity> profileOf(String id) throws Exception {
        // Fetches the member's JSON with token "t2" and auth "a2", and converts it with
        // returnUserObject, as the app would before opening the profile.
        JSONObject user = Calls.post(signedIn.backend, "getUser", "id", id, "token", "t2", "auth", "a2").getJSONObject("data");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewProfileActivity.class)
                .putExtra("UserData", new BaseAppCompatActivity().returnUserObject(user, "0")).putExtra("Search", "");
        ActivityController<ViewProfileActivity> controller = Robolectric.buildActivity(ViewProfileActivity.class, intent).setup();
        // setup() alone does not guarantee the pages exist; the wait ends only when exactly three
        // fragments are attached.
        Wait.until("the tabs' pages", () -> controller.get().getSupportFragmentManager().getFragments().size() == 3);
        return controller;
    }

    /** The first value each tab shows. */
    private static String firstValues(ViewProfileActivity profile) {
        StringBuilder values = new StringBuilder();
        for (Fragment page : profile.getSupportFragmentManager().getFragments()) {
            ListView list = page.getView().findViewById(R.id.listview);
            String value = "";
            // Starts after the header views and moves on while the value is still empty, so each
            // page reports its first row with a non-empty "text1".
            for (int i = list.getHeaderViewsCount(); value.isEmpty(); i++) value = (String) ((Map<?, ?>) list.getAdapter().getItem(i)).get("text1");
            values.append(value).append(", ");
        }
        return values.toString();
    }

    @Test
    public void turnedProfileStillShowsItsOwnMemberAfterAnotherIsOpened() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("group_type_id", "4").commit();
        ActivityController<ViewProfileActivity> first = profileOf("1");
        profileOf("3");
        // Recreating the first profile after a second one has been opened must bring back its own
        // member's values, and again only once three pages exist.
        first.recreate();
        Wait.until("the tabs' pages", () -> first.get().getSupportFragmentManager().getFragments().size() == 3);
        assertEquals("Ramesh Patel, Doctorate, Patel Traders, ", firstValues(first.get()));
    }

    @Test
    public void searchShowsItsGroupsAndMoreLoadsTheNextPage() throws Exception {
        // Adds 22 members with ids 100 to 121 and numbers "90000000" + (10 + i), for example i = 0
        // gives "9000000010" and i = 21 gives "9000000031", and puts each id into the first
        // group's member list.
        for (int i = 0; i < 22; i++) {
            String id = String.valueOf(100 + i);
            signedIn.backend.state.getJSONArray("members").put(new JSONObject().put("user_id", id).put("name", "Zeel Patel " + i)
                    .put("mobile_no", "90000000" + (10 + i)).put("photo", "").put("family", new JSONArray()));
            signedIn.backend.state.getJSONArray("groups").getJSONObject(0).getJSONArray("members").put(id);
        }
        // what the search's ad screen (AdsActivity, type C) does with the answer
        JSONObject found = Calls.post(signedIn.backend, "searchDataDemo", "group_id", "1", "key", "patel", "token", "t2", "auth", "a2")
                .getJSONObject("data");
        BaseAppCompatActivity base = new BaseAppCompatActivity();
        ArrayList<UserModel> users = new ArrayList<>();
        String[] kinds = {"byBloodGroup", "byName", "byAddress", "byNumber", "byBusiness", "byFamily", "byGotra"};
        // Each kind of match is tagged with its 1-based position as a string, for example "byName"
        // gives "2" and "byGotra" gives "7".
        for (int k = 0; k < kinds.length; k++) users.addAll(base.manageUserResponse(found.getJSONArray(kinds[k]), String.valueOf(k + 1)));
        // The name flag comes from the answer; the name count is set to 20.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_search_name_flag", found.getString("byNameFlag")).putInt("pref_search_name_count", 20).commit();
        // The combined list is handed to Globle before the activity is built below.
        Globle.setUserModels(users);
        Intent search = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("Search", "patel");
        ActivityController<SearchResultActivity> controller = Robolectric.buildActivity(SearchResultActivity.class, search).setup();
        SearchResultActivity result = controller.get();

        LinearLayout shown = result.findViewById(R.id.layoutSearchData);
        StringBuilder headers = new StringBuilder();
        View more = null;
        for (int i = 0; i < shown.getChildCount(); i++) {
            View row = shown.getChildAt(i);
            // Collects each section title and, for the single row whose name matches, the city it
            // shows; the first plain TextView child becomes the row that is clicked next.
            if (row.findViewById(R.id.tvTitle) != null) headers.append(text(row, R.id.tvTitle)).append(", ");
            if (row.findViewById(R.id.tvSearchCity) != null && text(row, R.id.tvSearchName).equals("Ramesh Patel")) {
                headers.append(text(row, R.id.tvSearchCity)).append(", ");
            }
            if (row instanceof TextView && more == null) more = row;
        }
        assertEquals("Matches by Name, Ahmedabad, Matches by Business, Patel Traders, Matches by Family Member, "
                + "Meena Patel (Wife), ", headers.toString());

        more.performClick();
        // The more-data screen is built from the intent that the click started.
        ViewMoreDataActivity page = Robolectric.buildActivity(ViewMoreDataActivity.class, shadowOf(result).getNextStartedActivity()).setup().get();
        ListView list = page.findViewById(R.id.listMoreData);
        // The adapter holds 20 members plus one last row, and clicking that last row loads the
        // next page.
        assertEquals(20, list.getAdapter().getCount() - 1);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        // After the next page loads there are 23 entries and no footer views are left.
        Wait.until("the next page", () -> list.getAdapter().getCount() == 23);
        assertEquals(0, list.getFooterViewsCount());

        // turned, the screen draws the same results again
        LinearLayout again = controller.recreate().get().findViewById(R.id.layoutSearchData);
        assertEquals(shown.getChildCount(), again.getChildCount());
    }
}

/*
 * Fetches the user's upcoming birthdays and anniversaries, sorts each list by day and month, and
 * shows them as two tabs. onCreate sets the layout and calls initControl, which loads a banner ad
 * and calls callWebService only when a network is available. The reply is cached in preferences
 * and parsed by manageResponse into birthModelList and anniModelList. updateListView then builds
 * the ViewPager, whose ListPageAdapter hands each list to FragmentBirth or FragmentAnni, and
 * attaches the tab bar last. When both arrays are empty the activity shows a toast and finishes.
 */
package com.app.konnect.reminder;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.customview.SimpleTabLayout;
import com.app.konnect.model.UpcomingModel;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.whl.handytabbar.HandyTabBar;
import com.whl.handytabbar.TabBarStyle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpcomingActivity extends BaseAppCompatActivity {
    private HandyTabBar mTabBar;

    private TabBarStyle mTabBarStyle;
    private ViewPager mViewPager;
    /**
     * Passed by reference into the birthday tab's arguments; manageResponse clears it before
     * refilling so repeated parsing does not duplicate entries.
     */
    private ArrayList<UpcomingModel> birthModelList = new ArrayList<UpcomingModel>();

    private ArrayList<UpcomingModel> anniModelList = new ArrayList<UpcomingModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imp_num_activity);
        setUpActionBar(getString(R.string.title_upcoming_reminder));
        initControl();
    }

    /**
     * Initialize HandyTabBar
     */
    private void initHandyTabBar() {
        // Taken from the launching intent: a divider is drawn unless "drawDivider" is false, and
        // the line style is 0 unless "drawLine" is given.
        boolean drawDivider = getIntent().getBooleanExtra("drawDivider", true);
        int drawLine = getIntent().getIntExtra("drawLine", 0);
        mTabBarStyle = new TabBarStyle.Builder(this)
                .setDrawIndicator(0)
                .setDrawDivider(drawDivider)
                .setDrawLine(drawLine)
                .setlineColorResource(android.R.color.white)
                .build();
        setCustom();
    }

    /**
     * Custom HandyTabBar
     */
    private void setCustom() {
        SimpleTabLayout layout = new SimpleTabLayout();
        // Reached only from updateListView, after mTabBar and mViewPager are looked up and the
        // pager has its adapter; before that both fields are null.
        mTabBar.attachToViewPager(mViewPager, layout, mTabBarStyle);
    }

    private void initControl() {
        //Banner view init
        AdView bannerAdView = findViewById(R.id.adViewUpcoming);
        AdRequest bannerAdRequest = new AdRequest.Builder()
                .build();
        bannerAdView.loadAd(bannerAdRequest);
        // With no network only a toast appears; the tabs are never built, since updateListView is
        // reached only through the response path.
        if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
            preToast(getString(R.string.no_internet_connection));
        } else {
            callWebService();
        }
    }

    private void callWebService() {
        startDialogBar();
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", getPref("user_id", "0"));
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));
        deBug(params.toString());
        CustomRequest jsObjectRequest = new CustomRequest(Request.Method.POST, "https://api.reminder-service.example/api/v1/getUpcomingReminder", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The raw reply is saved under "UPCOMING_LIST" before parsing, so it is stored
                // even if it turns out empty or malformed.
                updatePre("UPCOMING_LIST", response.toString());
                try {
                    JSONObject obj = response.getJSONObject("data");
                    JSONArray birthArray = obj.getJSONArray("BirthArray");
                    JSONArray anniArray = obj.getJSONArray("anniArray");
                    // Both arrays empty ends the screen here; otherwise manageResponse parses the
                    // same object again. A missing "data", "BirthArray" or "anniArray" throws into
                    // the catch, which also finishes the activity.
                    if (birthArray.length() == 0 && anniArray.length() == 0) {
                        closeDialogBar();
                        preToast(getString(R.string.no_reminder_found));
                        UpcomingActivity.this.finish();
                    } else {
                        manageResponse(response);
                    }
                } catch (JSONException e) {
                    closeDialogBar();
                    UpcomingActivity.this.finish();
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only closes the dialog; the activity stays open with no tabs.
                closeDialogBar();
                Log.e("TAG", "ERROR in UPCOMING RESPONSE LISTENER");
            }
        });
        // A 60 s first attempt plus one retry, whose timeout grows to 120 s under the 1.0
        // multiplier.
        jsObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0F));
        requestQueue.add(jsObjectRequest);
    }

    /**
     * Throws JSONException if any entry lacks u_id, photo, name, GroupName, number or date;
     * callWebService's catch then finishes the activity.
     */
    private void manageResponse(JSONObject response) throws JSONException {
        JSONObject mainObject = response.getJSONObject("data");
        JSONArray birthArray = mainObject.getJSONArray("BirthArray");
        birthModelList.clear();
        String birthDate = "";
        for (int i = 0; i < birthArray.length(); i++) {
            JSONObject obj = birthArray.getJSONObject(i);
            UpcomingModel model = new UpcomingModel();
            model.setUser_id(obj.getString("u_id"));
            model.setPhoto(obj.getString("photo"));
            model.setName(obj.getString("name"));
            model.setGroupName(obj.getString("GroupName"));
            model.setNumber(obj.getString("number"));
            birthDate = obj.getString("date");
            // Dates are day-month-year; the third part is swapped for 2000 so sorting ignores the
            // real year, e.g. "15-08-1990" becomes "15-08-2000". A date with fewer than three
            // parts throws inside this try and is kept unchanged.
            try {
                //setting bday date for 2000
                String date[] = birthDate.split("-");
                birthDate = birthDate.replace(date[2], "2000");

            } catch (Exception e) {
                e.printStackTrace();
            }
            model.setDate(birthDate);
            birthModelList.add(model);
        }
        JSONArray anniArray = mainObject.getJSONArray("anniArray");
        anniModelList.clear();
        String annireDate = "";
        for (int i = 0; i < anniArray.length(); i++) {

            JSONObject obj = anniArray.getJSONObject(i);
            UpcomingModel model = new UpcomingModel();
            model.setUser_id(obj.getString("u_id"));
            model.setPhoto(obj.getString("photo"));
            model.setName(obj.getString("name"));
            model.setGroupName(obj.getString("GroupName"));
            model.setNumber(obj.getString("number"));
            annireDate = obj.getString("date");
            // Same year normalisation as birthdays, e.g. "03-11-2015" becomes "03-11-2000".
            try {
                //setting anniversary date for 2000
                String date[] = annireDate.split("-");
                annireDate = annireDate.replace(date[2], "2000");

            } catch (Exception e) {
                e.printStackTrace();
            }
            model.setDate(annireDate);
            anniModelList.add(model);
        }
        //Collections sorted for Annivrsary
        if (anniModelList.size() != 0) {
            Collections.sort(anniModelList, new StringDateComparator());
        }

        //Collections sorted for Birrthday
        if (birthModelList.size() != 0) {
            Collections.sort(birthModelList, new StringDateComparator());
        }

        closeDialogBar();
        // Repeats the caller's empty test on the built lists; if only one list has entries the
        // tabs are still built, and the other tab shows its empty message.
        if (birthModelList.size() == 0 && anniModelList.size() == 0) {
            preToast(getString(R.string.no_reminder_found));
            UpcomingActivity.this.finish();
        } else {
            updateListView();
        }
    }

    private void updateListView() {
        // Looked up here rather than in onCreate; initHandyTabBar reads both fields, so it must
        // run after these lines.
        mTabBar = findViewById(R.id.tab_bar);
        mViewPager = findViewById(R.id.view_pager);
        ListPageAdapter pageAdapter = new ListPageAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pageAdapter);
        initHandyTabBar();
    }

    /**
     * Orders models by their "dd-MM-yyyy" date; since every year is 2000 this is month-then-day
     * order, e.g. "20-01-2000" sorts before "05-03-2000".
     */
    class StringDateComparator implements Comparator<UpcomingModel> {
        SimpleDateFormat dateFormat;

        public StringDateComparator() {
            this.dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        }

        @Override
        public int compare(UpcomingModel first, UpcomingModel second) {
            // If either date fails to parse, 1 is returned, so the first argument counts as later.
            int result = 1;
            try {
                result = dateFormat.parse(first.getDate()).compareTo(dateFormat.parse(second.getDate()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    private class ListPageAdapter extends FragmentPagerAdapter {
        /**
         * Birthday title first; getCount returns this length, so the pager has two pages, and this
         * order must match the positions in getItem.
         */
        private String items[] = new String[]{
                getString(R.string.tab_birthday),
                getString(R.string.tab_anni)
        };

        private FragmentManager mFragmentManager;

        public ListPageAdapter(FragmentManager fm) {
            super(fm);
            mFragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Position 0 gets the birthday list and every other position the anniversary list,
            // each under the "data" key the fragments read in onCreateView.
            if (position == 0) {
                fragment = new FragmentBirth();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", birthModelList);
                fragment.setArguments(bundle);
            } else {
                fragment = new FragmentAnni();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", anniModelList);
                fragment.setArguments(bundle);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return items[position];
        }
    }
}

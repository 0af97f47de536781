/*
 * Loads biodata profiles for one gender from a paged POST endpoint and shows them in a horizontal
 * list, 50 at a time. onCreate turns the BIODATA_TYPE extra into Biodata_Type and sends the first
 * request through callService. ManageBiodataResponse updates the offset and the end-of-data flag,
 * then passes the array to manageView, which builds BioDataModel objects, appends them to two
 * lists, reshuffles one and binds a new adapter. When scrolling stops near the end, the listener
 * asks for the next page unless a request is in flight or the server said there is no more. The
 * sort button switches the display to the name-sorted list for this page and every later one, and
 * the filter button opens the search screen.
 */
package com.app.konnect.matrimony;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.adapter.ProfileListAdapter;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.model.BioDataModel;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewBioDataAcivity extends BaseAppCompatActivity {

    /**
     * Horizontal list whose adapter is replaced with a new one after every page and on every sort.
     */
    private HListView mListView;
    /**
     * Holds the int extra as text: "1" sends gender Male, "2" sends Female, and anything else
     * sends an empty gender. This includes "" when there are no extras and "0" when the extras
     * lack the key, because Bundle.getInt returns 0 then.
     */
    private String Biodata_Type = "";
    private ProfileListAdapter adapter;
    /**
     * Every loaded profile in random order; the whole list is reshuffled after each page, so
     * profiles loaded earlier can change position.
     */
    private ArrayList<BioDataModel> biodataModelArrayList = new ArrayList<BioDataModel>();
    /**
     * The same model objects in arrival order; callSortData sorts this list in place by name.
     */
    private ArrayList<BioDataModel> biodataModelArrayListByName = new ArrayList<BioDataModel>();

    /**
     * Ids and, in nameArrayList, names of each parsed profile, appended in server order just
     * before the matching model is completed.
     */
    private ArrayList<String> biodataIdArrayList = new ArrayList<String>();
    private ArrayList<String> nameArrayList = new ArrayList<String>();

    /**
     * Offset sent as from_limit. It starts at 0 and grows by 50 only when a response has flag "1",
     * so requests go out with 0, 50, 100 and so on.
     */
    private int BIODATA_COUNT_MORE = 0;
    /**
     * Set to true once a response has a flag other than "1"; from then on scrolling to the end
     * sends no request.
     */
    private boolean stop_scroll;
    /**
     * Counts responses whose data, biodata, count and flag keys were all read; only the first of
     * them skips the list repositioning.
     */
    private int responsesHandled = 0;
    /**
     * Guards against a second request while one is in flight. It is cleared when the response
     * is handled, fails to parse or the request fails.
     */
    private boolean call_api = false;
    /**
     * Set by the sort button and never cleared, so every later page is shown through callSortData
     * instead of the shuffled list.
     */
    private boolean isSort = false;

    /**
     * Biodata_Type must be set before callService runs, because the gender parameter is taken from
     * it; without a network the screen closes before any request is made.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_view_biodata_activity);
        setUpActionBar("View Biodata");

        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            Biodata_Type = String.valueOf(extra.getInt("BIODATA_TYPE"));
        }

        initControl();

        // The progress dialog opened here is closed by callSortData, manageView, the empty-result
        // path or the error paths, whichever runs first.
        if (otherUtils.isNetworkAvailable(getApplicationContext())) {
            startDialogBar();
            callService();
        } else {
            preToast(getString(R.string.no_internet_connection));
            finish();
        }

    }

    /**
     * Wires up the paging scroll listener and the filter and sort buttons, and starts the id, name
     * and shuffled lists empty; biodataModelArrayListByName is not cleared here.
     */
    private void initControl() {
        mListView = (HListView) findViewById(R.id.hListView1);
        mListView.setOnScrollListener(new AbsHListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsHListView view, int scrollState) {

                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

                    // Converts the last visible position to an index among data rows by
                    // subtracting header and footer counts.
                    int lastInScreen = mListView.getLastVisiblePosition() - mListView.getHeaderViewsCount() - mListView.getFooterViewsCount();
                    // Loading starts when the second-to-last row is visible. With 50 rows,
                    // itemsLastIndex is 48, so a last visible index of 48 or 49 triggers the next
                    // page.
                    int itemsLastIndex = adapter.getCount() - 2;

                    // Load the next page when the end of the list is reached
                    if (lastInScreen >= itemsLastIndex) {
                        // call_api stops a second request while one is running, and stop_scroll
                        // stops requests after the final page.
                        if (!stop_scroll && !call_api) {
                            if (otherUtils.isNetworkAvailable(getApplicationContext())) {
                                callService();
                            } else {
                                preToast(getString(R.string.no_internet_connection));
                            }
                        }
                    }
                }
            }

            // Only the idle scroll state is acted on; scroll movement itself is ignored.
            @Override
            public void onScroll(AbsHListView view, int firstVisibleItem, int arg2, int arg3) {


            }
        });

        biodataModelArrayList.clear();
        biodataIdArrayList.clear();
        nameArrayList.clear();
        findViewById(R.id.textFilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                filterData();
            }
        });

        findViewById(R.id.textSort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The flag is set before sorting so that pages arriving later are sorted too, not
                // only the current list.
                isSort = true;
                callSortData();
            }
        });
    }

    /**
     * Sorts the by-name list in place and binds a new adapter to it. String.compareTo is
     * case-sensitive, so "Zara" sorts before "amit", and a null name throws NullPointerException.
     * It also closes the dialog, because manageView delegates to it when sorting is on.
     */
    private void callSortData() {

        Collections.sort(biodataModelArrayListByName, new CustomComparator());

        // The image base path comes from the stored IMAGE_WEB_PATH preference, or the given
        // default when none is stored.
        adapter = new ProfileListAdapter(this, biodataModelArrayListByName, Biodata_Type, getPref("IMAGE_WEB_PATH","http://app.example/"));
        mListView.setAdapter(adapter);

        closeDialogBar();
    }

    /**
     * Builds the POST parameters from the stored preferences and the current offset, then queues
     * the request. Its result arrives through ManageBiodataResponse or the error listener.
     */
    private void callService() {

        // Set before the request is queued, so that scroll events during loading cannot start a
        // duplicate request.
        call_api = true;

        String gender = "";

        if (Biodata_Type.equals("1")) {
            gender = "Male";
        } else if (Biodata_Type.equals("2")) {
            gender = "Female";
        }

        // Reuse one RequestQueue instance for this activity
        RequestQueue requestQueue = getRequestQueue();

        // user_id defaults to an empty string but from_user defaults to "0", although both read
        // the same preference.
        Map<String, String> params = new HashMap<String, String>();
        params.put("gender", gender);
        params.put("user_id", getPref("user_id",""));
        params.put("from_user", getPref("user_id","0"));
        params.put("group_id", getPref("group_id","0"));
        params.put("from_limit", String.valueOf(BIODATA_COUNT_MORE));
        params.put("token", getPref("token","0"));
        params.put("auth", getPref("auth","0"));

        // The log gets a copy with token and auth removed; the params map sent to the server keeps
        // both.
        Map<String, String> logParams = new HashMap<String, String>(params);
        logParams.remove("token");
        logParams.remove("auth");
        deBug("ALL BIODATA"+logParams.toString());

        // Volley delivers both listeners on the main thread, so they can touch the list and the
        // flags directly.
        CustomRequest req = new CustomRequest(Request.Method.POST, "https://www.app.example/api/v1/getALLBiodata", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ManageBiodataResponse(response);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are logged; the dialog closes and call_api is cleared.
                Log.e("TAG", "ERROR in GET ALL BIODATA TINY RESPONSE LISTENER");
                closeDialogBar();
                call_api = false;
            }
        });

        // Allows 60000 ms for the first attempt and uses Volley's default retry count and backoff
        // multiplier.
        req.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(req);

    }

    /**
     * Reads data.biodata, data.count and data.flag. A missing key throws JSONException, which is
     * printed; the dialog closes and call_api is cleared.
     */
    private void ManageBiodataResponse(JSONObject response) {

        try {
            JSONObject mainObject = response.getJSONObject("data");
            JSONArray biodata = mainObject.getJSONArray("biodata");
            // The count value is read only for its presence: if it is missing, getString throws
            // and the whole response is discarded.
            mainObject.getString("count");
            String flag = mainObject.getString("flag");

            // Incremented only after all required keys were read, so failed parses do not count
            // toward the first-response check.
            responsesHandled = responsesHandled + 1;

            // Flag "1" means more data: the offset advances by 50 before the next request. Any
            // other value keeps the offset and ends paging.
            if (flag.equals("1")) {
                stop_scroll = false;
                BIODATA_COUNT_MORE = BIODATA_COUNT_MORE + 50;
            } else {
                stop_scroll = true;
            }

            // An empty page closes the screen only when nothing has been loaded yet.
            if (biodata.length() != 0)
            {
                manageView(biodata);
            } else if (!biodataModelArrayList.isEmpty()) {
                closeDialogBar();
            } else {
                closeDialogBar();
                preToast("No Biodata found.");
                finish();
            }

            // Moves to position offset minus one. If the second response has flag "1", the offset
            // goes from 50 to 100 and index 99 is selected; if its flag is "0", the offset stays
            // 50 and index 49 is selected. Because the list is reshuffled, this is a position and
            // not a particular profile.
            if (responsesHandled != 1) {
                mListView.setSelection(BIODATA_COUNT_MORE - 1);
            }

            // Cleared only after the list has been rebuilt, so the next page cannot be requested
            // while this one is being applied.
            call_api = false;

        } catch (JSONException e) {
            e.printStackTrace();
            closeDialogBar();
            call_api = false;
        }
    }

    /**
     * Each item must have every key read below, or getString throws. The catch sits outside the
     * loop, so items before the bad one stay, the rest of the page is dropped, and the adapter is
     * still rebound. The failing item's id and name may already have been added to the id and name
     * lists.
     */
    private void manageView(JSONArray biodata) {
        try {
            for (int i = 0; i < biodata.length(); i++) {
                BioDataModel biodataDataModel = new BioDataModel();

                JSONObject object = biodata.getJSONObject(i);

                biodataIdArrayList.add(object.getString("id"));
                biodataDataModel.setId(object.getString("id"));
                nameArrayList.add(object.getString("name"));
                biodataDataModel.setName(object.getString("name"));
                biodataDataModel.setAge(object.getString("age"));
                biodataDataModel.setHeight(object.getString("height"));
                biodataDataModel.setMother_tongue(object.getString("mother_tongue"));
                biodataDataModel.setCity(object.getString("city"));
                biodataDataModel.setState(object.getString("state"));
                biodataDataModel.setGender(object.getString("gender"));
                biodataDataModel.setCommunity(object.getString("community"));
                // community keeps the raw value, and community_name gets the result of getCastName
                // for that same value.
                biodataDataModel.setCommunity_name(getCastName(object.getString("community")));
                biodataDataModel.setProfile_pic(object.getString("profilePic"));
                biodataDataModel.setCreated_by(object.getString("created_by"));
                // image_1 and profile_pic both receive the profilePic value.
                biodataDataModel.setImage_1(object.getString("profilePic"));
                biodataDataModel.setAbout(object.getString("about"));

                // The same object goes into both lists, so a change to a model shows in both the
                // shuffled and the sorted view.
                biodataModelArrayList.add(biodataDataModel);
                biodataModelArrayListByName.add(biodataDataModel);


            }

            // The whole accumulated list is shuffled with a time-based seed, so the order differs
            // on each load. The shuffle is skipped when parsing throws.
            long seed = System.nanoTime();
            Collections.shuffle(biodataModelArrayList, new Random(seed));


        } catch (JSONException e) {
            e.printStackTrace();

        }

        if(isSort){
            callSortData();
        }
        else {
            // Unsorted mode binds the shuffled list and closes the dialog here.
            adapter = new ProfileListAdapter(this, biodataModelArrayList, Biodata_Type, getPref("IMAGE_WEB_PATH","http://app.example/"));
            mListView.setAdapter(adapter);
            closeDialogBar();
        }
    }

    //AZ Sort

    public class CustomComparator implements Comparator<BioDataModel> {
        /**
         * Orders profiles by name with String.compareTo, by UTF-16 code, so every uppercase first
         * letter comes before every lowercase one.
         */
        @Override
        public int compare(BioDataModel o1, BioDataModel o2) {
            return o1.getName().compareTo(o2.getName());
        }
    }

    /**
     * Opens the search screen only when online; this activity is not finished, so it stays under
     * the search screen.
     */
    private void filterData() {
        if (otherUtils.isNetworkAvailable(getApplicationContext())) {
            startActivity(new Intent(getApplicationContext(), SearchBioDataActivity.class));
        } else {
            preToast(getString(R.string.no_internet_connection));
        }
    }
}

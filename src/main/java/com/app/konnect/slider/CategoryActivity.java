/*
 * Shows the business categories for the stored group in a grid and, once one is chosen, fetches
 * that category's members and opens ViewMembersActivity with them. onCreate queues the category
 * POST and binds the grid at once, so the grid first shows the empty list; updateListView binds it
 * again after manageResponse has filled modelArrayList. Each category response is also saved in
 * preferences under a key built from the group id. A selection comes in through the public
 * callSelectCategory, and the select_category flag blocks a second member request until the
 * current one succeeds, fails or is refused.
 */
package com.app.konnect.slider;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.GridView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.adapter.BusiImageAdapter;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.home.ViewMembersActivity;
import com.app.konnect.interfaces.Globle;
import com.app.konnect.model.BusinessTypeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryActivity extends BaseAppCompatActivity {

    /**
     * Categories parsed from the server. callSelectCategory indexes this list by grid position, so
     * it must stay in the same order as the list given to the adapter.
     */
    ArrayList<BusinessTypeModel> modelArrayList = new ArrayList<>();
    private ArrayList<String> mFinalList = new ArrayList<>();
    /**
     * True while a member request is running. Every exit of that request shown here sets it back
     * to false: no network, a failed request, a null body, a JSON error, or a successful hand-off.
     */
    private boolean select_category = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackerScreen(getString(R.string.analytics_bus_cat_screen));
        setContentView(R.layout.activity_category);
        setUpActionBar(getString(R.string.title_business_category));

        // This only queues the request, so initControl below runs before any data arrives and
        // binds the still empty list.
        loadServer();
        initControl();
    }

    private void loadServer() {
        startDialogBar();

        RequestQueue rq = getRequestQueue();

        Map<String, String> params = new HashMap<String, String>();
        // These defaults apply when nothing is stored: group "1", and "0" for token and auth.
        params.put("gid", getPref("group_id", "1"));
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));

        CustomRequest customRequest = new CustomRequest(Request.Method.POST,
                "https://www.membership-api.example/api/v1/getBusinessGroup", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                closeDialogBar();
                // The raw body is cached before parsing, for example under pref_group_busi1 for
                // group 1, so a body that later fails to parse is still stored.
                String str = "pref_group_busi" + getPref("group_id", "1");
                updatePre(str, response.toString());
                manageResponse(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeDialogBar();
                Log.e("TAG", "ERROR in Family Detail RESPONSE LISTENER");
            }
        });

        // The timeout is 6 * 10000 = 60000 ms, with one retry and a backoff multiplier of 1.0, so
        // the retry keeps the same timeout.
        customRequest.setRetryPolicy(new DefaultRetryPolicy(6 * 10000, 1, 1.0f));
        rq.add(customRequest);

    }

    // Manage the Server response
    private void manageResponse(String response) {
        try {
            // A missing key in the body or in any item throws JSONException. The exception is only
            // printed, and updateListView is skipped.
            JSONObject object = new JSONObject(response.toString());
            JSONArray jsonArray = object.getJSONArray("data");
            // An empty data array leaves modelArrayList as it was, so earlier categories remain.
            // The toast below fires only if the list was already empty.
            if (jsonArray.length() != 0) {
                modelArrayList.clear();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    BusinessTypeModel cdm = new BusinessTypeModel();
                    cdm.setBusinesses_id(jsonObject.getString("businesses_id"));
                    cdm.setBusinesses_name(jsonObject.getString("businesses_name"));
                    cdm.setAnd_image(getImagePath(jsonObject.getString("and_image"), 8));
                    cdm.setIsVisible(jsonObject.getString("isVisible"));
                    cdm.setCreated_at(jsonObject.getString("created_at"));
                    cdm.setUpdated_at(jsonObject.getString("updated_at"));

                    modelArrayList.add(cdm);
                }
            }
            if (modelArrayList.size() == 0) {
                preToast(getString(R.string.no_cat_found));
            } else {
                updateListView();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Update the list view
    private void updateListView() {
        // Binds a new adapter over the same list by reusing the grid setup.
        initControl();
    }

    private void initControl() {
        GridView mGridView = (GridView) findViewById(R.id.grid_view);
        mGridView.setSelection(1);
        mGridView.setAdapter(new BusiImageAdapter(CategoryActivity.this, modelArrayList));
    }

    // Select the category; further selections are ignored while a request is running
    public void callSelectCategory(int selectPosition, String bname) {
        // Taps made while the flag is set are dropped, not queued.
        if (!select_category) {
            select_category = true;
            if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
                // The flag is cleared again here because no request is sent. Without this, every
                // later tap would be ignored.
                select_category = false;
                preToast(getString(R.string.no_internet_connection));
            } else {
                // selectPosition must be a valid index into modelArrayList. bname is only passed
                // on as the screen title.
                String busId = (modelArrayList.get(selectPosition).getBusinesses_id());
                callGetCategoryService(busId, bname);
            }
        }
    }

    // Get the specified category data
    private void callGetCategoryService(String businsessType, final String bname) {
        startDialogBar();

        RequestQueue rq = getRequestQueue();

        Map<String, String> params = new HashMap<String, String>();
        // Group id defaults to "0" here when unset. busType_id is the chosen category's
        // businesses_id.
        params.put("group_id", getPref("group_id", "0"));
        params.put("busType_id", businsessType);
        params.put("user_id", getPref("user_id", "0"));
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));

        CustomRequest customRequest = new CustomRequest(Request.Method.POST, "https://www.membership-api.example/api/v1/getMemBusiness", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        closeDialogBar();
                        JSONArray jArrData = null;
                        try {
                            // A null response or a missing "data" key never reaches
                            // manageCategoryList, so select_category is cleared here instead.
                            if (response == null) {
                                select_category = false;
                                preToast(getString(R.string.no_cat_found));
                            } else {
                                jArrData = response.getJSONArray("data");
                                manageCategoryList(jArrData, bname);
                            }
                        } catch (JSONException e) {
                            select_category = false;
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeDialogBar();
                select_category = false;
                preToast("No data found");
                Log.e("TAG", "ERROR in BUSINESS CATEGORY DETAILS RESPONSE LISTENER");
            }
        });
        customRequest.setRetryPolicy(new DefaultRetryPolicy(6 * 10000, 1, 1.0f));
        rq.add(customRequest);
    }

    // Manage the search result
    private void manageCategoryList(JSONArray jArrData, String categoryName) {
        // Cleared before launching, so that returning to this screen allows a new selection.
        select_category = false;
        Intent mIntent = new Intent(CategoryActivity.this, ViewMembersActivity.class);
        // The members go through the static Globle holder, not the intent. Only the title and the
        // array length travel as extras, for example count 12 for a 12-item array.
        Globle.setUserModels(manageUserResponse(jArrData, "0"));
        mIntent.putExtra("CategoryName", categoryName);
        mIntent.putExtra("count", jArrData.length());
        startActivity(mIntent);
    }

}

/*
 * Shows users handed in by the caller and fetches more from a search endpoint by offset each time
 * the footer is tapped. initControl reads LOAD_TYPE and the first batch from the extras, and
 * updateAdapter binds them. The footer calls loadServer, which sends the stored search keyword
 * with LOAD_TYPE as the parameter name and NEXT_LOAD_COUNT as its value. Each reply is appended to
 * membersArrayList, and the reply's flag decides whether the footer comes back.
 */
package com.app.konnect.home;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.adapter.UserAdapter;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.model.UserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewMoreDataActivity extends BaseAppCompatActivity {

    private ArrayList<UserModel> membersArrayList = new ArrayList<>();
    private ProgressBar progressBar;
    private boolean isFirstTime, isStartLoad;
    private UserAdapter adapterModel;
    private ArrayList<UserModel> mainList;
    private ListView listMoreData;
    /**
     * Read from the extras; it serves as the offset parameter's name in requests and is also
     * passed to every UserAdapter.
     */
    private String LOAD_TYPE;
    private View footerView;
    /**
     * Offset to request next; it starts at the size of the first batch and grows by 50 after each
     * reply that has more. An initial 20 sends 20, then 70.
     */
    private int NEXT_LOAD_COUNT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_more_data_activity);
        setUpActionBar("More Data");
        initControl();
    }

    private void initControl() {
        listMoreData = (ListView) findViewById(R.id.listMoreData);
        Bundle bundle = getIntent().getExtras();
        // Without extras the list stays empty and LOAD_TYPE stays null.
        if (bundle != null) {
            LOAD_TYPE = bundle.getString("LOAD_TYPE");
            membersArrayList = (ArrayList<UserModel>) bundle.getSerializable("DATA");
            NEXT_LOAD_COUNT = membersArrayList.size();
        }
        isFirstTime = true;
        updateAdapter(membersArrayList, false, LOAD_TYPE);

    }

    /**
     * The first bind adds the footer and creates the adapter; check=true rebuilds the adapter, and
     * otherwise the existing one is only notified.
     */
    private void updateAdapter(ArrayList<UserModel> arrayList, boolean check, String load_type) {
        this.mainList = arrayList;
        if (isFirstTime) {
            addFooterButton();
            adapterModel = new UserAdapter(getApplicationContext(), mainList, true, load_type);
            listMoreData.setAdapter(adapterModel);
        }
        if (check) {
            adapterModel = new UserAdapter(getApplicationContext(), mainList, true, load_type);
            listMoreData.setAdapter(adapterModel);
        }
        listMoreData.setFastScrollEnabled(true);
        adapterModel.notifyDataSetChanged();
        listMoreData.clearFocus();
        // After layout, the first bind scrolls to the top and clears isFirstTime. Later binds jump
        // to 20 rows before the adapter's end, so a count of 70 selects row 50.
        listMoreData.post(new Runnable() {

            @Override
            public void run() {
                if (isFirstTime) {
                    listMoreData.setSelection(0);
                    isFirstTime = false;
                } else {
                    listMoreData.setSelection(adapterModel.getCount() - 20);
                }

            }
        });
    }

    /**
     * Inflates a new footer view on every call. A tap loads more when online and only shows a
     * toast when offline.
     */
    private void addFooterButton() {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(R.layout.search_more_view, null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otherUtils.isNetworkAvailable(getApplicationContext())) {
                    callNewData();
                } else {
                    preToast(getString(R.string.no_internet_connection));
                }
            }
        });
        listMoreData.addFooterView(footerView);
    }

    private void callNewData() {
        isStartLoad = true;
        loadServer();
    }

    /**
     * When offline, it shows the alert through alertBoxFinish and sends nothing.
     */
    private void loadServer() {
        if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
            alertBoxFinish(getString(R.string.no_internet_connection));
            return;
        }
        // The tap footer is swapped for a spinner while the request runs.
        if (isStartLoad) {
            listMoreData.removeFooterView(footerView);
            addFooterProgress();
        }
        RequestQueue queue = getRequestQueue();
        String url = "https://www.app-server.example/api/v1/searchDataDemo";
        Map<String, String> param = new HashMap<String, String>();
        param.put("group_id", getPref("group_id", "1"));
        param.put("key", getPref("pref_search_keyword", ""));
        param.put(LOAD_TYPE, String.valueOf(NEXT_LOAD_COUNT));
        param.put("token", getPref("token", "0"));
        param.put("auth", getPref("auth", "0"));
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, url, param, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The spinner is removed first, so an empty reply only shows a toast and
                    // leaves no footer at all.
                    listMoreData.removeFooterView(progressBar);
                    JSONObject objectData = response.getJSONObject("data");
                    JSONArray array = objectData.getJSONArray("users");
                    String flag = objectData.getString("flag");
                    if (array.length() == 0) {
                        preToast(getString(R.string.no_member_found));
                    } else {
                        membersArrayList.addAll(manageUserResponse(array, "0"));
                        updateAdapter(membersArrayList, true, LOAD_TYPE);
                        // flag "0": nothing more to load
                        if (flag.equals("0")) {
                            listMoreData.removeFooterView(footerView);
                        } else {
                            // More data exists, so the tap footer is restored and the offset
                            // advanced by 50 for the next request.
                            addFooterButton();
                            NEXT_LOAD_COUNT = NEXT_LOAD_COUNT + 50;
                        }
                    }
                } catch (JSONException e) {
                    // Parse failures are printed, and the tap footer is restored.
                    e.printStackTrace();
                    addFooterButton();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are logged, and the spinner is swapped back for the tap footer.
                Log.e("TAG", "ERROR in LOAD MORE DETAILS RESPONSE LISTENER");
                listMoreData.removeFooterView(progressBar);
                addFooterButton();
            }
        });
        // Uses a 60-second timeout with Volley's default retry count and backoff multiplier.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsObjRequest);
    }

    /**
     * Creates a new spinner each time and keeps it in progressBar so that onResponse removes that
     * exact view.
     */
    private void addFooterProgress() {
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyle);
        listMoreData.addFooterView(progressBar);
    }
}

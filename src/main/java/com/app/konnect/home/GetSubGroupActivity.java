/*
 * Lists the native groups of the current group and opens AdsActivity for the one tapped. The
 * screen is a bare ListView built in code whose adapter wraps names directly, so loadNativeGroups
 * only appends to names and ids and then notifies it. A tap stores the group's id in preferences
 * and forwards the search_data and group_id extras this screen was started with.
 */
package com.app.konnect.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.advs.AdsActivity;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.interfaces.Webkey;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * In a group with native groups (isBuyPayment "5"): the native groups, to browse the members of
 * the chosen sub-group ("group_id") who belong to the native group tapped.
 */
public class GetSubGroupActivity extends BaseAppCompatActivity {

    /**
     * Parallel lists filled together, so a row's position indexes both its name and its id.
     */
    private final ArrayList<String> names = new ArrayList<>(), ids = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar(getString(R.string.select_group_title_native));
        ListView list = new ListView(this);
        setContentView(list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped native group's id travels through preferences, not as an extra;
                // grade_type "B", search_data and group_id go as extras.
                updatePre("sub_group_id_id", ids.get(position));
                Intent intent = new Intent(getApplicationContext(), AdsActivity.class);
                intent.putExtra("grade_type", "B");
                intent.putExtra("search_data", getIntent().getStringExtra("search_data"));
                intent.putExtra("group_id", getIntent().getStringExtra("group_id"));
                startActivity(intent);
            }
        });
        loadNativeGroups(list);
    }

    private void loadNativeGroups(final ListView list) {
        // When offline, no request is made and alertBoxFinish reports it.
        if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
            alertBoxFinish(getString(R.string.no_internet_connection));
            return;
        }
        startDialogBar();
        Map<String, String> params = new HashMap<String, String>();
        // superId is the current group taken from preferences, not the group_id extra.
        params.put("superId", getPref("group_id", "0"));
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));
        CustomRequest request = new CustomRequest(Request.Method.POST, Webkey.WEB_URL + Webkey.GET_GROUP_LIST_NATIVE, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        closeDialogBar();
                        // A missing data array is read as no groups: the loop guard skips, and the
                        // empty list ends in the no_grp_found alert.
                        JSONArray groups = response.optJSONArray("data");
                        // Each entry's fields are read with optString, so a missing name or
                        // group_id adds "" instead of throwing.
                        for (int i = 0; groups != null && i < groups.length(); i++) {
                            names.add(groups.optJSONObject(i).optString("name"));
                            ids.add(groups.optJSONObject(i).optString("group_id"));
                        }
                        if (names.isEmpty()) alertBoxFinish(getString(R.string.no_grp_found));
                        ((ArrayAdapter<?>) list.getAdapter()).notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeDialogBar();
                alertBoxFinish(getString(R.string.dialog_try_again));
            }
        });
        // 60-second timeout with one retry at the same timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        getRequestQueue().add(request);
    }
}

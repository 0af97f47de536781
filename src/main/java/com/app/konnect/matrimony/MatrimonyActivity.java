/*
 * Wires the tiles of the matrimony screen. Three tiles open their screens directly. The received
 * and sent request tiles first fetch the member's requests for the group, and open the request
 * list only when the chosen array has items. Both request tiles make the same call and differ only
 * in the type, which picks the array and is passed on to the list.
 */
package com.app.konnect.matrimony;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.interfaces.Webkey;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The matrimony entry of a group: the member's own biodatas (to create, see and edit them),
 * others' biodatas by gender, the biodata search, and the interest requests received and sent.
 */
public class MatrimonyActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrimony_activity);
        customActionBar(getString(R.string.matrimony), R.color.actionbar_matrimony_blue_color, R.color.actionbar_matrimony_top_color);
        open(R.id.layoutMyBiodata, AddBioDataActivity.class);
        open(R.id.layoutViewBiodata, ViewBioDataGenderActivity.class);
        open(R.id.layoutSearchBiodata, SearchBioDataActivity.class);
        findViewById(R.id.layoutReceivedRequests).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callRequests("1");
            }
        });
        findViewById(R.id.layoutSentRequests).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callRequests("2");
            }
        });
    }

    /**
     * Each tile opens its screen with no extras.
     */
    private void open(int tile, final Class<?> screen) {
        findViewById(tile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), screen));
            }
        });
    }

    /** Loads the member's requests and lists the received (type "1") or sent ("2") ones. */
    private void callRequests(final String type) {
        // Offline taps alert and send nothing.
        if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
            alertBox(getString(R.string.no_internet_connection));
            return;
        }
        startDialogBar();
        Map<String, String> params = new HashMap<String, String>();
        params.put("group_id", getPref("group_id", "0"));
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));
        // Requests are fetched again on every tap, with the same params for both types.
        CustomRequest request = new CustomRequest(Request.Method.POST, Webkey.WEB_URL + Webkey.ALL_REQUEST, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        closeDialogBar();
                        JSONObject data = response.optJSONObject("data");
                        // Data is read before the error check. A missing data object or array
                        // leaves requests null, which the branch below reports as no requests.
                        JSONArray requests = data == null ? null : data.optJSONArray(type.equals("1") ? "received" : "sent");
                        // Any "error" other than "false" shows the server message, even when the
                        // array exists.
                        if (!response.optString("error").equals("false")) {
                            alertBox(response.optString("message"));
                        } else if (requests == null || requests.length() == 0) {
                            preToast(getString(R.string.no_requests));
                        } else {
                            Intent intent = new Intent(getApplicationContext(), RequestViewBiodataActivity.class);
                            intent.putExtra("REQUEST_TYPE", type);
                            // The array goes on as a JSON string, with the type so the list knows
                            // which direction it shows.
                            intent.putExtra("DATA_ARRAY", requests.toString());
                            startActivity(intent);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeDialogBar();
                alertBox(getString(R.string.dialog_try_again));
            }
        });
        // 60-second timeout with one retry.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        sharedRequestQueue(getApplicationContext()).add(request);
    }
}

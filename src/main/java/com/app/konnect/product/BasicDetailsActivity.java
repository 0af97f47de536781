/*
 * Loads the user's stall details for the stored group from the server into three text fields, and
 * posts edits or a blanked record back. initControl reads the group and user ids from preferences
 * and starts the fetch. manageResponse parses the reply into mEventHolder, and updateholderView
 * copies the first entry into the fields. If the list is empty or reading it fails,
 * updateholderView puts a blank default record in mEventHolder instead. callSubmit and callDelete
 * both go through mSubmitDetails, which sends the current field text along with a flag that only
 * picks the success toast.
 */
package com.app.konnect.product;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.model.HolderEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BasicDetailsActivity extends BaseAppCompatActivity {

    /**
     * Parsed stall records, of which only index 0 is shown. manageResponse replaces the whole
     * list, and setDefaultVal resets it to a single default entry.
     */
    private ArrayList<HolderEvent> mEventHolder;
    private String user_id;
    private String group_id;
    private EditText mEditTextDetail;
    private EditText mEditTextSponser;
    private EditText mEditTextStallInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holder_info);
        initControl();
        setUpActionBar(getString(R.string.stall_details_title));
    }

    private void initControl() {
        mEditTextDetail = (EditText) findViewById(R.id.editTextDetail);
        mEditTextSponser = (EditText) findViewById(R.id.editTextSponser);
        mEditTextStallInfo = (EditText) findViewById(R.id.editTextStallInfo);
        // Both ids default to the empty string when nothing is stored, and group_id is later sent
        // as it is in both requests.
        group_id = getPref("group_id", "");
        user_id = getPref("user_id", "");
        mEventHolder = new ArrayList<>();
        // The fetch starts only after the fields are bound, because its response writes into them.
        getHolderDetails(group_id, user_id);
    }

    private void updateholderView() {
        try {
            // An empty list, or any exception while reading entry 0, falls back to setDefaultVal.
            // That resets the list but leaves the text already in the fields unchanged.
            if (mEventHolder.size() != 0) {
                // Each field shows what it is saved as: the info field is sent as "number"
                // (stall_number), the sponsor field as "name", the detail field as "details"
                // (stall_info).
                mEditTextStallInfo.setText(mEventHolder.get(0).getStall_number());
                mEditTextSponser.setText(mEventHolder.get(0).getStall_name());
                mEditTextDetail.setText(mEventHolder.get(0).getStall_info());
            } else {
                setDefaultVal();
            }
        } catch (Exception e) {
            setDefaultVal();
        }

    }

    private void setDefaultVal() {
        // Clearing first makes the default the only entry, at index 0.
        mEventHolder.clear();
        HolderEvent mHolderEvent = new HolderEvent();
        mHolderEvent.setId(0);
        // An empty or non-numeric stored id is taken as 0.
        mHolderEvent.setUser_id(parseStoredId(getPref("user_id", "")));
        mHolderEvent.setGroup_id(parseStoredId(getPref("group_id", "")));
        mHolderEvent.setStall_info("");
        mHolderEvent.setStall_name("");
        mHolderEvent.setStall_number("");
        mHolderEvent.setTimestamp("");
        mHolderEvent.setIsVisible(Integer.valueOf("1"));
        mEventHolder.add(mHolderEvent);
    }

    /**
     * Returns 0 for null, empty, non-numeric or out-of-int-range text. For example, "" or "12a"
     * give 0, while "42" gives 42.
     */
    private static int parseStoredId(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void getHolderDetails(String gId, String uId) {
        // Without a network only an alert appears, no request is queued and the fields stay empty.
        if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
            alertBox(getString(R.string.no_internet_connection));
            return;
        }
        startDialogBar();
        RequestQueue queue = getRequestQueue();

        Map<String, String> params = new HashMap<String, String>();
        params.put("event_id", "0");
        params.put("group_id", gId);
        // The user id sent comes from preferences with a default of "1", not from the uId
        // argument. Token and auth default to "0".
        params.put("user_id", getPref("user_id", "1"));
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));
        CustomRequest jr = new CustomRequest(Method.POST, "https://www.stallapi.example/api/v1/getStallInfo", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        closeDialogBar();
                        manageResponse(response.toString());
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                closeDialogBar();
                alertBox(getString(R.string.dialog_try_again));
            }
        });
        // The timeout starts at 60 seconds and Volley retries once, so the error alert appears
        // only after both attempts fail.
        jr.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jr);
    }

    protected void manageResponse(String result) {
        ArrayList<HolderEvent> mArrayList = new ArrayList<HolderEvent>();

        try {

            JSONObject jsonParse = new JSONObject(result);
            // Expects the form {"data":{"event_info":[...]}}. A missing key throws and lands in
            // the catch, which shows the current list again.
            JSONObject json_data = jsonParse.getJSONObject("data");
            JSONArray eventInfo = json_data.getJSONArray("event_info");
            // An empty array only shows a toast, so mEventHolder and the fields keep their earlier
            // content.
            if (eventInfo.length() == 0) {
                preToast(getString(R.string.no_data_found));
                return;
            }
            for (int i = 0; i < eventInfo.length(); i++) {
                JSONObject entry = new JSONObject();
                HolderEvent data = new HolderEvent();
                entry = eventInfo.getJSONObject(i);


                // id and user_id are read as strings and then parsed, so a non-numeric value
                // throws and drops the whole response, not just this entry. group_id and timestamp
                // are not read.
                data.setId(Integer.valueOf(entry.getString("id")));
                data.setUser_id(Integer.valueOf(entry.getString("user_id")));
                data.setStall_info(entry.getString("stall_info"));
                data.setStall_name(entry.getString("stall_name"));
                data.setStall_number(entry.getString("stall_number"));

                mArrayList.add(data);
            }

            // The list is swapped in only after every entry has parsed, so a partial parse never
            // reaches the view.
            mEventHolder = new ArrayList<HolderEvent>();
            mEventHolder = mArrayList;
            closeDialogBar();
            updateholderView();

        } catch (Exception e) {

            // On a parse failure the earlier list is shown. On the first load that list is empty,
            // which gives the default record.
            closeDialogBar();
            updateholderView();
        }
    }

    /**
     * Button handler, where "1" selects the "updated" toast.
     */
    public void callSubmit(View v) {
        mSubmitDetails("1");
    }

    public void mSubmitDetails(final String isVis) {
        hideKeyboard();
        if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
            alertBox(getString(R.string.no_internet_connection));
            return;
        }
        startDialogBar();
        RequestQueue queue = getRequestQueue();

        Map<String, String> params = new HashMap<String, String>();
        params.put("event_id", "0");
        // Sends the group_id field read in initControl rather than reading the preference again.
        params.put("group_id", group_id);
        // The "number" parameter is taken from the info field and "details" from the detail field,
        // as updateholderView fills them.
        params.put("number", mEditTextStallInfo.getText().toString());
        params.put("name", mEditTextSponser.getText().toString());
        params.put("details", mEditTextDetail.getText().toString());
        params.put("user_id", getPref("user_id", "1"));
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));
        CustomRequest jsObjRequest = new CustomRequest(Method.POST, "https://www.stallapi.example/api/v1/updateStallInfo", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        closeDialogBar();
                        // isVis only decides which toast appears and is not sent to the server.
                        if (isVis.equals("1")) {
                            preToast(getString(R.string.details_updated));
                        } else {
                            preToast(getString(R.string.details_deleted));
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed save only dismisses the dialog and shows no message, unlike a failed
                // fetch.
                closeDialogBar();
            }
        });
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsObjRequest);
    }


    /**
     * Button handler: empties the three fields and saves them, which deletes the details; "0"
     * picks the deleted toast.
     */
    public void callDelete(View v) {
        mEditTextStallInfo.setText("");
        mEditTextSponser.setText("");
        mEditTextDetail.setText("");
        mSubmitDetails("0");
    }


}

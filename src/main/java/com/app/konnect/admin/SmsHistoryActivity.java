/*
 * Lists past SMS sends as inflated rows in a vertical layout, each row followed by a small spacer.
 * initControl picks the source: online, it opens a dialog and posts to the history endpoint,
 * caching a non-empty data array in the SMS_HISTORY preference; offline, it parses that cached
 * array instead. Both sources end in manageSmsHistory, which clears the container and builds each
 * row through inflateView. A long press on a row copies its message to the clipboard. An empty
 * server reply or an empty cache closes the screen.
 */
package com.app.konnect.admin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.asyntask.CustomRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used to load all previous history data
 * It will load data from the server, or from the cached copy when offline.
 */
public class SmsHistoryActivity extends BaseAppCompatActivity {
    /**
     * Container for every history row and spacer; it is cleared before each rebuild.
     */
    private LinearLayout listHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackerScreen(getString(R.string.analytics_sms_history_screen));
        setContentView(R.layout.sms_history_activity);
        setUpActionBar(getString(R.string.title_sms_history));
        // Elevation 0 removes the action bar shadow.
        getSupportActionBar().setElevation(0);
        initControl();
    }

    /**
     * Call services to get data from server.
     */
    private void initControl() {
        listHistory = (LinearLayout) findViewById(R.id.layoutHistory);
        if (otherUtils.isNetworkAvailable(getApplicationContext())) {
            startDialogBar();
            callHistoryService();
        } else {
            getOfflineData();
        }
    }

    /**
     * get offline data from preference
     */
    private void getOfflineData() {
        String data = getPref("SMS_HISTORY", "");
        // An empty cache means no history was stored, so the activity finishes at once. Malformed
        // cached JSON is printed and the screen stays blank.
        if (!data.equals("")) {
            JSONArray resultArray = null;
            try {
                resultArray = new JSONArray(data);
                manageSmsHistory(resultArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else
            finish();
    }

    /**
     * Api Calling for loading all data from server
     */
    private void callHistoryService() {
        // Volley.newRequestQueue builds and starts a new queue on each call rather than reusing a
        // shared one.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        Map<String, String> params = new HashMap<String, String>();
        params.put("group_id", getPref("group_id", "0"));
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));
        // Logs the group id being requested through the base class deBug helper.
        deBug("group_id=" + params.get("group_id"));
        CustomRequest myReq = new CustomRequest(CustomRequest.Method.POST,
                "https://www.groupapp.example/api/v1/getSmsHistory", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jobject = new JSONObject(response.toString());
                            JSONArray results = jobject.getJSONArray("data");
                            // Only a non-empty array overwrites the cache, so an empty reply keeps
                            // the previous offline copy.
                            if (results.length() != 0) {
                                updatePref("SMS_HISTORY", results.toString());
                                manageSmsHistory(results);
                            } else {
                                // With no entries the screen closes and a toast says no history
                                // was found.
                                finish();
                                preToast(getString(R.string.no_sms_history_found));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed body leaves the screen empty, with the dialog closed.
                            closeDialogBar();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On error a log line is written and the dialog opened by
                        // startDialogBar is closed.
                        Log.e("TAG", "ERROR in SMS HISTORY RESPONSE LISTENER");
                        closeDialogBar();
                    }
                });
        // The timeout is 60000 ms per attempt, with Volley's default retry count and backoff
        // multiplier.
        myReq.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(myReq);
    }

    /**
     * Show Previous all history data
     *
     * @param results history data in json array
     */
    private void manageSmsHistory(JSONArray results) {
        // Clearing first makes a repeated call replace the rows instead of appending duplicates.
        listHistory.removeAllViews();
        // Closes the dialog that initControl opened on the online path.
        closeDialogBar();
        for (int i = 0; i < results.length(); i++) {
            JSONObject jsonObject;
            try {
                jsonObject = results.getJSONObject(i);
                // optString returns an empty string for a missing field, so incomplete entries
                // still render, with blanks.
                String count = jsonObject.optString("count");
                String sms_text = jsonObject.optString("sms_text");
                String type = jsonObject.optString("type");
                String date = jsonObject.optString("date");
                String sent_name = jsonObject.optString("sent_name");
                inflateView(count, sms_text, type, date, sent_name);
                // A spacer follows every row, including the last.
                inflateSpace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * MEthod used to inflate the view in UI
     *
     * @param count     total count
     * @param sms_text  selected SMS text
     * @param type      SMS type code, selects the icon
     * @param date      Sent date and time, separated by "_"
     * @param sent_name Sent name
     */
    private void inflateView(String count, final String sms_text, String type, String date, String sent_name) {
        LayoutInflater vi = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = vi.inflate(R.layout.sms_history_view, null);
        // The date should contain "_". Without it, datetime has one element and the time is left
        // empty. For example, "12-03_10:30" splits into "12-03" and "10:30".
        final String datetime[] = date.split("_");
        final LinearLayout history_layout = (LinearLayout) v.findViewById(R.id.view_sms_history);
        final TextView textMessage = (TextView) v.findViewById(R.id.textMessage);
        TextView textSentName = (TextView) v.findViewById(R.id.textSentName);
        TextView textCount = (TextView) v.findViewById(R.id.textCount);
        TextView textDate = (TextView) v.findViewById(R.id.textSentDate);
        TextView textTime = (TextView) v.findViewById(R.id.textSentTime);
        ImageView imageType = (ImageView) v.findViewById(R.id.imageSmsType);
        textMessage.setText(sms_text);
        textCount.setText("Sent to " + count + " people");
        // Only the sender's first word is shown: "Club Admin" becomes " -Club". A name starting
        // with spaces splits to an empty first word, giving just " -".
        if (!sent_name.trim().equals(""))
            textSentName.setText(" -" + sent_name.split("\\s+")[0].toString());
        else
            textSentName.setText("");

        textDate.setText(datetime[0]);
        textTime.setText(datetime.length > 1 ? datetime[1] : "");
        // Type codes 6 to 9 pick the icon; any other value keeps whatever image the layout sets.
        if (type.equals("6"))
            imageType.setImageDrawable(getResources().getDrawable(R.drawable.ic_member_sms));
        else if (type.equals("7"))
            imageType.setImageDrawable(getResources().getDrawable(R.drawable.ic_family_sms));
        else if (type.equals("8"))
            imageType.setImageDrawable(getResources().getDrawable(R.drawable.ic_groupsms));
        else if (type.equals("9"))
            imageType.setImageDrawable(getResources().getDrawable(R.drawable.ic_group_sms));

        // The long press is on the row layout and copies only the message text, not the count or
        // date.
        history_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {


                ClipboardManager clipboard =
                        (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", textMessage.getText().toString());
                clipboard.setPrimaryClip(clip);
                preToast(getString(R.string.text_copied_to_clipboard));
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
        listHistory.addView(v);
    }

    /**
     * Inflated space for divide one view to another
     */
    private void inflateSpace() {
        TextView textSpace = new TextView(getApplicationContext());
        // setHeight takes pixels, so the gap is 13 px whatever the screen density.
        textSpace.setHeight(13);
        listHistory.addView(textSpace);
    }
}

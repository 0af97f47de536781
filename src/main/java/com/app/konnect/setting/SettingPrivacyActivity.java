/*
 * Lists the user's privacy options as rows with switches, and sends back the ids of those switched
 * on. initControl first draws from the JSON cached under "pref_privacy_details"; when online it
 * also calls getUserPrivacy, which caches the fresh array and redraws. selected_list is the shared
 * state: managePrivacyData rebuilds it from each item's "status", row taps add or remove ids, and
 * callUpdatePrivacy posts it as one comma-separated string. The inherited is_key_pressed flag is
 * set by any switch change and decides whether leaving the screen asks to save.
 */
package com.app.konnect.setting;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.customview.TextViewCustom;
import com.gc.materialdesign.views.ButtonFlat;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.rey.material.app.ThemeManager;
import com.rey.material.widget.Switch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingPrivacyActivity extends BaseAppCompatActivity {

    /**
     * Container the rows are added to; it is emptied before every redraw.
     */
    private LinearLayout layoutMain;

    // Ids of the privacy options that are switched on
    ArrayList<String> selected_list = new ArrayList<String>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is cleared before rows are built. inflateRow sets each switch's initial state
        // before attaching its change listener, so drawing rows never marks the screen as changed.
        trackerScreen(getString(R.string.analytics_privacy_screen));
        ThemeManager.init(SettingPrivacyActivity.this, 1, 0,null);
        // Tell the activity which XML layout is right
        setContentView(R.layout.setting_privacy_activity);
        setUpActionBar(getString(R.string.title_privacy));
        setIs_key_pressed(false);
        initControl();
    }

    /**
     * Initializing all controls
     */
    private void initControl() {
        layoutMain = (LinearLayout) findViewById(R.id.layoutPrivacy);
        // Offline, only the cache is used. An empty cache makes new JSONArray throw JSONException,
        // which is caught, leaving the list empty.
        if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
            String response = getPref("pref_privacy_details", "");
            try {
                JSONArray data = new JSONArray(response);
                managePrivacyData(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            String response = getPref("pref_privacy_details", "");
            // Online with no cache, a progress dialog covers the screen until the response closes
            // it. With a cache, rows appear at once and the server reply redraws them.
            if (response.equals("")) {
                startDialogBar();
            } else {
                try {
                    JSONArray data = new JSONArray(response);
                    managePrivacyData(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Online, the server is always queried, even when a cached list was just drawn.
            callPrivacyService();
        }
    }

    //////////////////////////////////s///// PRIVACY  START //////////////////////////////////

    /**
     * Get privacy data from server
     */
    private void callPrivacyService() {

        // A new request queue is created per call.
        RequestQueue queue = getRequestQueue();
        //--------- Params Request ---------------------
        Map<String, String> params = new HashMap<String, String>();
        // Missing preferences are sent as "0" rather than left out.
        params.put("g_id", getPref("group_id", "0"));
        params.put("u_id", getPref("user_id", "0"));
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));

        CustomRequest req = new CustomRequest(Request.Method.POST,
                "https://www.app-backend.example/api/v1/getUserPrivacy", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jRESPONSE) {
                        try {
                            // The progress dialog is closed on both success and parse failure.
                            closeDialogBar();
                            JSONArray data = jRESPONSE.getJSONArray("data");
                            // The fresh array is cached before drawing, so a later offline launch
                            // shows this same list.
                            updatePre("pref_privacy_details", data.toString());
                            managePrivacyData(data);
                        } catch (JSONException e) {
                            closeDialogBar();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeDialogBar();
                Log.e("TAG", "ERROR in PRIVACY DETAILS RESPONSE LISTENER");
            }
        });
        // 60-second timeout, one retry, backoff multiplier 1.0, so the retry also waits 60
        // seconds.
        req.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0F));
        queue.add(req);
    }

    /**
     * Managing privacy data
     *
     * @param data
     */
    private void managePrivacyData(JSONArray data) {
        // Clearing both views and ids lets this run twice, once from cache and once from the
        // server, without duplicate rows or ids.
        layoutMain.removeAllViews();
        selected_list.clear();

        for (int i = 0; i < data.length(); i++) {
            try {
                // The cast assumes every array element is an object; a failure is caught per item,
                // so the other items still draw.
                JSONObject item = (JSONObject) data.get(i);
                String display_value = item.optString("display_value");
                String id = item.optString("id");
                String status = item.optString("status");
                // Only the exact string "true" counts as on; any other status, or a missing one,
                // counts as off.
                if (status.equals("true")) {
                    selected_list.add(id);
                }
                // For group type "6", options whose label contains "Landline" get no row. An id
                // switched on is still in selected_list, so it is sent again on save.
                if (getPref("group_type_id","1").equals("6") && display_value.contains("Landline")){
                    // Landline privacy is not shown for group type 6
                } else{
                    inflateRow(display_value, status, id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adding privacy datas to view
     *
     * @param display_value
     * @param status
     * @param id
     */
    private void inflateRow(String display_value, String status, String id) {
        // Inflated with a null root, then added to layoutMain at the end of this method.
        LayoutInflater linf = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View rowView = linf.inflate(R.layout.list_privacy_view, null);
        LinearLayout layout = (LinearLayout) rowView.findViewById(R.id.layoutTemp);
        TextView title = (TextView) rowView.findViewById(R.id.tvTitle);
        final Switch mSwitch = (Switch) rowView.findViewById(R.id.switchData);
        title.setText(display_value);
        mSwitch.setChecked(Boolean.parseBoolean(status));
        // The id travels on the row's tag, so the click handler can read it without capturing
        // extra state.
        rowView.setTag(id);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String key_selected = rowView.getTag().toString();
                // The row click flips the switch and keeps selected_list in step. The contains
                // checks stop an id from being added twice or removed when absent.
                if (mSwitch.isChecked()) {
                    mSwitch.setChecked(false);
                    if (selected_list.contains(key_selected)) {
                        selected_list.remove(key_selected);
                    }
                } else {
                    mSwitch.setChecked(true);
                    if (!selected_list.contains(key_selected)) {
                        selected_list.add(key_selected);
                    }
                }
            }
        });
        // Any change, including one caused by the row click above, marks the screen as having
        // unsaved edits.
        mSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch view, boolean isChecked) {
                setIs_key_pressed(true);
                String key_changed = rowView.getTag().toString();
                if (isChecked) {
                    if (!selected_list.contains(key_changed)) {
                        selected_list.add(key_changed);
                    }
                } else {
                    selected_list.remove(key_changed);
                }
            }
        });

        layoutMain.addView(rowView);
    }

    //////////////////////////////////s///// PRIVACY  END //////////////////////////////////

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_privacy, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // With unsaved edits, back opens a dialog that reuses the event-delete layout, relabelled
        // as Save and Don't Save. Without edits, the screen just closes.
        if (is_key_pressed()) {
            final DialogPlus dialog = DialogPlus.newDialog(this)
                    .setContentHolder(new ViewHolder(R.layout.event_delete_dialog_activity))
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            switch (view.getId()) {
                                case R.id.btnEventDelete: // Save
                                    // Save goes through the network check; on success
                                    // callUpdatePrivacy finishes the activity.
                                    callSavePrivacy();
                                    break;

                                case R.id.btnEventCancel: // Don't Save
                                    dialog.dismiss();
                                    finish();
                                    break;
                            }
                        }
                    })
                    .setGravity(Gravity.TOP)
                    .setCancelable(true)
                    .setExpanded(true)
                    .create();
            dialog.show();

            // The layout's event field is hidden, so only the message text and the two buttons
            // show.
            TextViewCustom textViewCustom = (TextViewCustom) dialog.findViewById(R.id.etEvent);
            textViewCustom.setVisibility(View.GONE);

            textViewCustom = (TextViewCustom) dialog
                    .findViewById(R.id.etDialogContent);
            textViewCustom.setText(getString(R.string.alert_dialog_text));

            ButtonFlat flatButton = (ButtonFlat) dialog
                    .findViewById(R.id.btnEventDelete);
            flatButton.setText("Save");

            flatButton = (ButtonFlat) dialog
                    .findViewById(R.id.btnEventCancel);
            flatButton.setText("Don't Save");
        } else {
            finish();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The save action uses a custom action view, so both its container and its image get the
        // same handler; a tap on either part saves.
        RelativeLayout layout = (RelativeLayout) menu.findItem(R.id.action_save_privacy).getActionView();
        RelativeLayout layout_save = (RelativeLayout) layout.findViewById(R.id.layoutSave);
        ImageView img_save = (ImageView) layout.findViewById(R.id.second);
        layout_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callSavePrivacy();
            }
        });

        img_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callSavePrivacy();
            }
        });
        return super.onPrepareOptionsMenu(menu);
    }

    //////////////////////////////////s///// PRIVACY  NOW SAVING START //////////////////////////////////

    public void callSavePrivacy() {
        // Offline, an alert is shown and the screen stays open, with edits kept in selected_list.
        if (otherUtils.isNetworkAvailable(getApplicationContext())) {
            callUpdatePrivacy();
        } else {
            alertBox(getString(R.string.no_internet_connection));
        }
    }

    /**
     * Calling web service for update of privacy
     */
    private void callUpdatePrivacy() {
        StringBuilder ids = new StringBuilder();
        String data = "0";
        // No selected ids sends "0". Otherwise the list's toString has its brackets stripped: [3,
        // 7] becomes "3, 7", with a space after each comma.
        if (selected_list.size() == 0) {
            data = "0";
        } else {
            data = selected_list.toString().replaceAll("\\[", "").replaceAll("\\]", "");
        }
        // The progress dialog stays up until one of the two listeners below closes it.
        startDialogBar();
        RequestQueue queue = getRequestQueue();
        //--------- Params Request ---------------------
        Map<String, String> params = new HashMap<String, String>();
        params.put("u_id", getPref("user_id", "0"));
        params.put("privacy", data);
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));

        // Logs the exact privacy string being sent.
        deBug(data);
        CustomRequest req = new CustomRequest(Request.Method.POST,
                "https://www.app-backend.example/api/v1/updatePrivacy", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Any parsed response counts as saved; the activity closes without reading
                        // the body.
                        closeDialogBar();
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the dialog closes but the activity stays, so the user can try saving
                // again.
                closeDialogBar();
                Log.e("TAG", "ERROR in SAVE PRIVACY RESPONSE LISTENER");
            }
        });
        req.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0F));
        queue.add(req);
    }
}

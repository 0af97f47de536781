/*
 * Started by SelectGroupActivity with the chosen group id, this screen fetches the native
 * sub-groups of the stored super group from the server and lets the user pick one. initControl
 * reads the parent group id and the member flag from the intent and sends the request. The reply
 * passes through manageGroupListResponse, then manageGroupList, which parses and sorts by name,
 * then loadsubGroup, which fills the parallel name and id lists and sets the adapter. The chosen
 * sub-group id is kept in selectedGroupId, where "0" means none. SelectGroup stores it in
 * preferences and forwards the parent group id to ContactActivity.
 */
package com.app.konnect.admin;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.model.GroupModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Native group selection class
 * It loads the native sub-group list from the server.
 */
public class SelectNativeGroup extends BaseAppCompatActivity {
    //Data
    private ArrayList<String> groupList = new ArrayList<String>();
    /**
     * Holds the id at the same index as each name in groupList; both lists follow the sorted
     * order.
     */
    private ArrayList<String> groupListID = new ArrayList<String>();
    private ArrayList<GroupModel> groupModel;
    private String selectedGroupId = "0";
    private String isMem;
    /**
     * The group id received as GROUP_ID from the previous screen; ContactActivity receives this
     * value, not the row picked here.
     */
    private String sel_group_id = "";
    //UI
    private ListView listGroup;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_group_activity);
        setUpActionBar(getString(R.string.select_group_title_native));
        initControl();
    }

    /**
     * Initialization of UI
     */
    private void initControl() {
        listGroup = (ListView) findViewById(R.id.listGroupContact);
        // Single choice keeps at most one row checked, which matches the single selectedGroupId.
        listGroup.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isMem = extras.getString("isMember");
            // Both fields become null if their key is missing; with no extras at all, sel_group_id
            // keeps its empty-string start value.
            sel_group_id = extras.getString("GROUP_ID");
        }
        // The reply arrives later through Volley callbacks, so the list stays empty until then.
        callGroupListService();
        listGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the checked row again unchecks it and resets selectedGroupId to "0",
                // the "no selection" value.
                if (selectedGroupId.equals(groupListID.get((int) parent.getItemIdAtPosition(position)))) {
                    listGroup.setItemChecked(position, false);
                    selectedGroupId = "0";
                } else {
                    selectedGroupId = groupListID.get((int) parent.getItemIdAtPosition(position));
                }
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_add_contact, menu);
        return true;
    }

    /**
     * Set up the SELECT action in the menu.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_save_event);
        // The menu item uses a custom action view, so clicks are wired on its inner views.
        RelativeLayout badge = (RelativeLayout) item.getActionView();
        RelativeLayout layoutSave;
        layoutSave = (RelativeLayout) badge.findViewById(R.id.layoutSave);
        ImageView second = (ImageView) badge.findViewById(R.id.second);
        TextView third = (TextView) badge.findViewById(R.id.third);
        third.setText("SELECT");
        // The layout and its icon get the same guard, so a tap on either proceeds only once a
        // sub-group is selected.
        layoutSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (selectedGroupId.equals("0")) {
                    preToast(getString(R.string.please_select_group));
                } else {
                    SelectGroup();
                }
            }
        });
        second.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (selectedGroupId.equals("0")) {
                    preToast(getString(R.string.please_select_group));
                } else {
                    SelectGroup();
                }
            }
        });
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Store the selected native group and open the contact screen.
     */
    private void SelectGroup() {
        if (otherUtils.isNetworkAvailable(getApplicationContext())) {

            Intent myintent = new Intent(
                    getApplicationContext(),
                    ContactActivity.class);
            // GROUP_ID carries the parent group from the previous screen, while the native
            // sub-group picked here travels through the GROUP_ID_NATIVE_NEW preference.
            myintent.putExtra("GROUP_ID", sel_group_id);
            updatePre("GROUP_ID_NATIVE_NEW", selectedGroupId);
            myintent.putExtra("isMember", isMem);
            startActivity(myintent);
        } else {
            alertBox(getString(R.string.no_internet_connection));
        }


    }

    /**
     * Call the server for the native group list.
     */
    public void callGroupListService() {

        // getRequestQueue comes from the base class. The three stored values below are posted,
        // each defaulting to "0" when absent.
        RequestQueue requestQueue = getRequestQueue();
        Map<String, String> params = new HashMap<String, String>();
        // The super group sent is the stored group_id preference, not the GROUP_ID extra.
        params.put("superId", getPref("group_id", "0"));
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));
        CustomRequest myReq = new CustomRequest(
                CustomRequest.Method.POST, "https://www.groupapp.example/api/v1/getSubGroupNative", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        manageGroupListResponse(response.toString());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure a log line is written, the loading dialog is closed and the
                        // user is told; the list stays empty.
                        Log.e("TAG", "ERROR in GROUP LIST RESPONSE LISTENER");
                        closeDialogBar();
                        preToast("Unable to load groups. Please try again.");
                    }
                });
        // The timeout is 60000 ms per attempt, with Volley's default retry count and backoff
        // multiplier.
        myReq.setRetryPolicy(new DefaultRetryPolicy(
                60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(myReq);
    }

    /**
     * Parse group json data
     *
     * @param json should be in correct format
     */
    public void manageGroupListResponse(String json) {
        JSONObject jobject = null;
        JSONArray results = null;

        try {
            jobject = new JSONObject(json.toString());
            // A response without a "data" array throws; the exception is printed, the dialog is
            // closed and the user is told.
            results = jobject.getJSONArray("data");
            // Only the data array is passed on; any other fields in the response are ignored.
            manageGroupList(results);

        } catch (JSONException e) {
            e.printStackTrace();
            closeDialogBar();
            preToast("Unable to load groups. Please try again.");
        }

    }

    /**
     * manage group list response according to server data
     *
     * @param array which having data of group array object
     */
    private void manageGroupList(JSONArray array) {
        // A fresh list is built on each call, so a repeated response replaces the old groups
        // instead of adding to them.
        groupModel = new ArrayList<GroupModel>();
        int i;
        for (i = 0; i < array.length(); i++) {

            // Each entry has its own try, so an element that is not an object or lacks name or
            // group_id is printed and skipped while the rest still load.
            try {
                GroupModel model = new GroupModel();
                JSONObject groupJson = array.getJSONObject(i);
                String name = groupJson.getString("name");
                String group_id = groupJson.getString("group_id");
                model.setGroup_name(name);
                model.setGroup_id(group_id);
                groupModel.add(model);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        // String.compareTo is case-sensitive by char value, so "Beta", "alpha", "Alpha" sort as
        // "Alpha", "Beta", "alpha".
        Collections.sort(groupModel, new Comparator<GroupModel>() {
            public int compare(GroupModel v1, GroupModel v2) {
                String f1 = v1.getGroup_name();
                String f2 = v2.getGroup_name();
                return f1.compareTo(f2);
            }
        });
        // Sorting happens before loadsubGroup, so row positions, and therefore groupListID
        // indexes, follow the sorted order.
        loadsubGroup();
    }

    /**
     * Method used to update UI of GroupList.
     */
    public void loadsubGroup() {
        // Closes the loading dialog whether or not any groups came back.
        closeDialogBar();
        int k = 0;
        groupList.clear();
        groupListID.clear();
        // With zero groups no adapter is set, and the list stays empty on first load.
        if (groupModel.size() != 0) {
            for (k = 0; k < groupModel.size(); k++) {
                groupList.add(groupModel.get(k).getGroup_name());
                groupListID.add(groupModel.get(k).getGroup_id());
            }
            adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_multiple_choice, groupList);
            listGroup.setAdapter(adapter);
        }
    }


}

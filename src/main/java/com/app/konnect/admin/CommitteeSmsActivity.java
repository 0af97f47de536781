/*
 * Shows a multi-choice list of committee members, group members or subgroups, and hands the picked
 * ids to FamilySmsActivity to compose an SMS. The intent extras, stored in bundle, pick the mode:
 * onCreate uses them for the title and analytics screen, and initControl uses them to choose one
 * of three Volley POST loaders. Each loader's success path calls a manage*Data method, which
 * refills the parallel name/id lists and rebinds the adapter. Row taps and the check/uncheck
 * buttons update the selection lists. The action-bar NEXT control then reads those lists in
 * sendCommitteeSMS, so bundle must be set before initControl runs.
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
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.asyntask.CustomRequest;
import com.gc.materialdesign.views.ButtonRectangle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One screen serves all three modes, and the mode is re-read from bundle at every decision point
 * instead of being stored once.
 */
public class CommitteeSmsActivity extends BaseAppCompatActivity {
    private Bundle bundle;
    /**
     * Display labels, one per row. The adapter is built on this list, and entry i always pairs
     * with CommitteeMemberNo entry i.
     */
    private ArrayList<String> CommitteeMemberName = new ArrayList<>();
    /**
     * Row ids, parallel to CommitteeMemberName: mobile numbers in member mode, numbers in
     * committee mode, and group_id in family mode.
     */
    private ArrayList<String> CommitteeMemberNo = new ArrayList<>();
    /**
     * Ids the user has picked, kept without duplicates by toggling. Only its emptiness is checked
     * before sending in family mode, where selectedGroupIds is what gets sent.
     */
    private ArrayList<String> mSelectedMemberId = new ArrayList<>();
    /**
     * Filled only in family mode, in the same order as the rows.
     */
    private ArrayList<String> groupIds = new ArrayList<>();
    /**
     * Group ids picked in family mode. This is the list sent on when the mode is family.
     */
    private ArrayList<String> selectedGroupIds = new ArrayList<>();
    private ListView mList;
    /**
     * Only one of the two buttons is visible at a time. Each click swaps their visibility, so they
     * act as one toggle.
     */
    private ButtonRectangle btnCheck, btnUncheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.committee_sms_activity);

        // Null when the screen is started with no extras. Every later mode check guards against
        // that null.
        bundle = getIntent().getExtras();
        if (bundle == null) {
            trackerScreen(getString(R.string.analytics_committee_list_sms_screen));
            setUpActionBar("Committee SMS");
        } else if (bundle != null && bundle.containsKey("FAMILY_SMS")) {
            trackerScreen(getString(R.string.analytics_family_list_sms_screen));
            setUpActionBar("Family SMS");
        } else {
            trackerScreen(getString(R.string.analytics_member_list_sms_screen));
            setUpActionBar("Member SMS");
        }

        // Must run after bundle is assigned, because initControl picks the loader from it.
        initControl();
    }

    private void initControl() {
        mList = (ListView) findViewById(R.id.listCommittee);
        btnCheck = (ButtonRectangle) findViewById(R.id.btnAll);
        btnUncheck = (ButtonRectangle) findViewById(R.id.btnAll1);

        // Multiple-choice mode lets the list draw the check marks. The id lists kept here are
        // separate from that checked state and are what actually get sent.
        mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes the parallel lists directly. This holds only because each
                // manage*Data method adds to the name and id lists in lockstep.
                String memberId = CommitteeMemberNo.get(position);
                // Toggling keeps each id at most once. Tapping the same row twice adds the id and
                // then removes it again.
                if (mSelectedMemberId.contains(memberId)) {
                    mSelectedMemberId.remove(memberId);
                } else
                    mSelectedMemberId.add(memberId);

                // groupIds is empty outside family mode, so this lookup must stay behind the
                // mode check or it throws IndexOutOfBounds.
                if (bundle != null && bundle.containsKey("FAMILY_SMS")) {

                    String groupId = groupIds.get(position);
                    if (selectedGroupIds.contains(groupId)) {

                        selectedGroupIds.remove(groupId);
                    } else
                        selectedGroupIds.add(groupId);
                }
            }
        });

        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btnCheck.setVisibility(View.GONE);
                btnUncheck.setVisibility(View.VISIBLE);
                // The loop counts over the names and reads the ids at the same index. With three
                // rows where row 1 is already picked, only the ids of rows 0 and 2 are appended.
                for (int i = 0; i < CommitteeMemberName.size(); i++) {

                    mList.setItemChecked(i, true);
                    if (!(mSelectedMemberId.contains(CommitteeMemberNo.get(i))))
                        mSelectedMemberId.add(CommitteeMemberNo.get(i));
                }

                if (bundle != null && bundle.containsKey("FAMILY_SMS")) {
                    // Adds only the ids not yet present, so pressing select-all after some single
                    // taps leaves no duplicates.
                    for (String groupId : groupIds) {
                        if (!selectedGroupIds.contains(groupId))
                            selectedGroupIds.add(groupId);
                    }
                }

            }
        });


        btnUncheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btnUncheck.setVisibility(View.GONE);
                btnCheck.setVisibility(View.VISIBLE);
                // Clears both the visible check marks and the two id lists, so the UI and the data
                // agree again.
                for (int i = 0; i < CommitteeMemberName.size(); i++) {

                    mList.setItemChecked(i, false);
                }

                mSelectedMemberId.clear();
                selectedGroupIds.clear();
            }
        });

        // MEMBER_LIST is tested first here, so member loading wins over family loading when both
        // keys are present.
        if (bundle != null && bundle.containsKey("MEMBER_LIST")) {
            callMemeberService();
        } else if (bundle != null && bundle.containsKey("FAMILY_SMS")) {
            callFamilyService();
        } else
            callCommitteeMemberService();
    }

    /**
     * Loads subgroups of the stored group, sent as "superId". With no network it only shows an
     * alert and the list stays empty. On failure the wait dialog is closed and a message shown.
     */
    private void callFamilyService() {

        if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
            alertBox(getString(R.string.no_internet_connection));
            return;
        }

        // The dialog opened here is closed on every response path: success, empty data, parse
        // error and network error.
        callDialog(getString(R.string.please_wait_group_list_load));

        RequestQueue queue = getRequestQueue();

        String url = "https://www.groupsms.example/api/v1/getSubGroup";
        Map<String, String> params = new HashMap<String, String>();
        // The stored group id is sent as the parent id. The "0" argument is the fallback getPref
        // is given.
        params.put("superId", getPref("group_id", "0"));
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));

        // CustomRequest is built with the method, url, form parameters and two listeners. Its
        // success callback receives a JSONObject.
        CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // A response with no "data" array is caught below, which closes the
                            // dialog and tells the user.
                            JSONArray jsonArray = (new JSONObject(response.toString())).getJSONArray("data");
                            closeDialogBar();
                            if (jsonArray.length() != 0) {
                                // Rows appear only when the array is non-empty. An empty array
                                // shows a toast and closes the screen instead.
                                manageFamilyData(jsonArray);
                            } else {
                                preToast(getString(R.string.no_grp_found));
                                finish();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeDialogBar();
                            preToast("Unable to load group list. Please try again.");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "ERROR in GROUP LIST RESPONSE LISTENER");
                closeDialogBar();
                preToast("Unable to load group list. Please try again.");
            }
        });

        // Volley's DefaultRetryPolicy: 60 s timeout and one retry. The 1.0 backoff grows the
        // timeout by 60000 × 1.0, so the retry waits up to 120 s.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        queue.add(jsonObjReq);

    }

    /**
     * Loads the members of the stored group for member mode. It follows the same shape as the
     * family loader: network check, wait dialog, POST, then parse "data" as an array.
     */
    private void callMemeberService() {

        if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
            alertBox(getString(R.string.no_internet_connection));
            return;
        }

        callDialog("Please wait while loading Members");
        RequestQueue queue = getRequestQueue();

        String url = "https://www.groupsms.example/api/v1/getMemForSms";
        Map<String, String> params = new HashMap<String, String>();
        // The parameter key here is group_id, and the fallback is "1" rather than the "0" used by
        // the family loader.
        params.put("group_id", getPref("group_id", "1"));
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));

        CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // The response is read directly, without re-parsing. A missing or
                            // non-array "data" throws and lands in the catch below.
                            JSONArray jsonArray = response.getJSONArray("data");
                            closeDialogBar();
                            if (jsonArray.length() != 0) {
                                manageMemberData(jsonArray);
                            } else {
                                preToast("No Member found.");
                                // finish() returns the user to the previous screen when the group
                                // has no members.
                                finish();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeDialogBar();
                            preToast("Unable to load Members. Please try again.");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "ERROR in CALL COMMITTEE MEMBER RESPONSE LISTENER");
                closeDialogBar();
                preToast("Unable to load Members. Please try again.");
            }
        });

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        queue.add(jsonObjReq);

    }


    /**
     * Loads committee members, the default mode when no extras are given. Its response nests the
     * array one level deeper than the other two loaders.
     */
    private void callCommitteeMemberService() {

        // Check network available
        if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
            alertBox(getString(R.string.no_internet_connection));
            return;
        }
        callDialog("Please wait while loading Committee Members");
        RequestQueue queue = getRequestQueue();

        String url = "https://www.groupsms.example/api/v1/getImportant";
        Map<String, String> params = new HashMap<String, String>();
        // This endpoint takes the key groupid, without the underscore used by the member loader.
        params.put("groupid", getPref("group_id", "1"));
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));

        CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // Expects an object shape like {"data":{"imp_details":[...]}}. A
                            // "data" value that is itself an array throws JSONException here.
                            JSONArray jsonArray = (response.getJSONObject("data")).getJSONArray("imp_details");
                            closeDialogBar();
                            if (jsonArray.length() != 0) {
                                manageCommitteeData(jsonArray);
                            } else {
                                preToast("No Committee member found.");
                                finish();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeDialogBar();
                            preToast("Unable to load Committee Members. Please try again.");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "ERROR in CALL COMMITTEE MEMBER RESPONSE LISTENER");
                closeDialogBar();
                preToast("Unable to load Committee Members. Please try again.");
            }
        });

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        queue.add(jsonObjReq);

    }

    /**
     * Rebuilds the rows from scratch and drops earlier picks. selectedGroupIds is not cleared
     * here, which only matters in family mode. A row whose entry fails to parse is skipped in both
     * lists, so positions stay paired.
     */
    private void manageMemberData(JSONArray jsonArray) {

        // The adapter is rebuilt on these same lists below, so clearing them first prevents rows
        // from a previous load from being appended twice.
        mSelectedMemberId.clear();
        CommitteeMemberName.clear();
        CommitteeMemberNo.clear();

        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject object = null;
            try {
                object = jsonArray.getJSONObject(i);
                CommitteeMemberNo.add(object.optString("mobile_no"));
                // optString gives "" when "name" is missing, so the row falls back to the number.
                // For example, {"mobile_no":"12345"} with no name is listed as 12345.
                if (object.optString("name").equals(""))
                    CommitteeMemberName.add(object.optString("mobile_no"));
                else
                    CommitteeMemberName.add(object.optString("name"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The row layout is the platform's multiple-choice item, which draws the checkbox that
        // setItemChecked controls.
        ArrayAdapter<String> mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, CommitteeMemberName);
        mList.setAdapter(mAdapter);

    }

    /**
     * In family mode the row id and groupIds both hold group_id, so both selection lists follow
     * the same toggles.
     */
    private void manageFamilyData(JSONArray jsonArray) {

        mSelectedMemberId.clear();
        CommitteeMemberName.clear();
        CommitteeMemberNo.clear();
        // groupIds is cleared alongside the other lists, so it stays the same length as the rows
        // and the item-click lookup by position stays in range.
        groupIds.clear();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = null;
            try {
                object = jsonArray.getJSONObject(i);
                // group_id is added both here and to groupIds, so the two id lists hold identical
                // values.
                CommitteeMemberNo.add(object.optString("group_id"));
                CommitteeMemberName.add(object.optString("name"));
                groupIds.add(object.optString("group_id"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ArrayAdapter<String> mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, CommitteeMemberName);
        mList.setAdapter(mAdapter);
    }

    /**
     * Fills the rows for committee mode from imp_details entries. It uses the same reset, fill and
     * rebind steps as manageMemberData, with "number" as the id.
     */
    private void manageCommitteeData(JSONArray jsonArray) {
        mSelectedMemberId.clear();
        CommitteeMemberName.clear();
        CommitteeMemberNo.clear();

        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject object = null;
            try {
                object = jsonArray.getJSONObject(i);
                CommitteeMemberNo.add(object.optString("number"));
                // A blank or missing name shows the number as the label instead. A malformed entry
                // throws before either add, so neither list gets an entry for it.
                if (object.optString("name").equals(""))
                    CommitteeMemberName.add(object.optString("number"));
                else
                    CommitteeMemberName.add(object.optString("name"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ArrayAdapter<String> mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, CommitteeMemberName);
        mList.setAdapter(mAdapter);
    }

    /**
     * Inflates the menu whose action_event_sms item carries the custom NEXT action view wired up
     * below.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_committee_sms, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // The item's action view is cast to RelativeLayout, so the menu layout must supply that
        // view type.
        final MenuItem mUpload = menu.findItem(R.id.action_event_sms);
        RelativeLayout count_sms_layout1 = (RelativeLayout) mUpload.getActionView();

        RelativeLayout layoutSend = (RelativeLayout) count_sms_layout1.findViewById(R.id.layoutSend);
        ImageView imageView = (ImageView) count_sms_layout1.findViewById(R.id.second);
        TextView txtCreate = (TextView) count_sms_layout1.findViewById(R.id.third);
        txtCreate.setText("NEXT");

        // The container and its two children each get a listener. A child that has its own click
        // listener consumes the tap, so wiring only the parent would miss taps on the image or
        // text.
        layoutSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sendCommitteeSMS();
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCommitteeSMS();
            }
        });

        txtCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCommitteeSMS();
            }
        });

        // This method runs again whenever the menu is prepared. Each run replaces the three
        // listeners rather than stacking them.
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Validates that something is picked, checks the network, then starts FamilySmsActivity with a
     * mode code and the picked ids. It does not send anything itself.
     */
    private void sendCommitteeSMS() {

        // In every mode, emptiness is judged on mSelectedMemberId. This works in family mode
        // because row taps and select-all there update both lists together.
        if (mSelectedMemberId.size() == 0) {

            if (bundle != null && bundle.containsKey("MEMBER_LIST"))
                preToast(getString(R.string.title_member_select));
            else if (bundle != null && bundle.containsKey("FAMILY_SMS"))
                preToast(getString(R.string.title_group_select));
            else
                preToast(getString(R.string.title_member_select));

        } else {

            // With no network the next screen is not opened. The selection is kept, so the user
            // can press NEXT again.
            if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
                alertBox(getString(R.string.no_internet_connection));
                return;
            }

            if (bundle != null && bundle.containsKey("MEMBER_LIST")) {
                Intent intent = new Intent(getApplicationContext(), FamilySmsActivity.class);
                // SMS_TYPE distinguishes the modes for the next screen: 1 for members, 2 for
                // family and 3 for committee.
                intent.putExtra("SMS_TYPE", 1);
                // ArrayList.toString joins the ids as "[a, b]". For example, ids 7 and 9 are
                // passed as the string "[7, 9]".
                intent.putExtra("MEMBER_ID", mSelectedMemberId.toString());
                startActivity(intent);

            } else if (bundle != null && bundle.containsKey("FAMILY_SMS")) {

                Intent intent = new Intent(getApplicationContext(), FamilySmsActivity.class);
                intent.putExtra("SMS_TYPE", 2);
                // Both extras carry the same formatted list of picked group ids.
                intent.putExtra("FAMILY_TOTAL_MEMBERS", selectedGroupIds.toString());
                intent.putExtra("FAMILY_ID", selectedGroupIds.toString());
                startActivity(intent);
            } else {
                Intent intent = new Intent(getApplicationContext(), FamilySmsActivity.class);
                intent.putExtra("SMS_TYPE", 3);
                // Committee ids are passed in the same bracketed, comma-separated form as the
                // member ids.
                intent.putExtra("COMMITTEE_ID", mSelectedMemberId.toString());
                startActivity(intent);
            }
        }
    }

}

/*
 * Shows a group's members in a paged, searchable list, or a list of sub-groups when the launching
 * intent carries "isSuperGroup". In member mode, onCreate takes the first page from Globle and
 * updateAdapter binds it. The footer button then calls callNewData, which raises pageVal and posts
 * a request through loadServer. Each reply is appended to membersArrayList and any active search
 * is applied again. In group mode, cached group JSON is drawn at once, and loadsubGroup rebuilds
 * one clickable row per GroupModel. mainList always points at the list the adapter is showing, so
 * edits returned to onActivityResult are written there.
 */
package com.app.konnect.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.MenuItemCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.adapter.UserAdapter;
import com.app.konnect.advs.AdsActivity;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.customview.SwitchAnimationUtil;
import com.app.konnect.customview.TextViewCustom;
import com.app.konnect.interfaces.Globle;
import com.app.konnect.model.GroupModel;
import com.app.konnect.model.UserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewMembersActivity extends BaseAppCompatActivity {

    /**
     * Every member loaded so far, across all pages; searching builds filtered copies from it and
     * never shrinks it.
     */
    private ArrayList<UserModel> membersArrayList = new ArrayList<>();

    /**
     * Last page requested, starting at 1; the footer checks count 100 members per page. For
     * example, with finalCount 250 the button shows after page 1 (250 > 100) and page 2 (250 >
     * 200), but not after page 3 (250 > 300 is false).
     */
    private int pageVal = 1;
    private ProgressBar progressBar;
    private Button btnLoadExtra;
    /**
     * isFirstTime makes updateAdapter create the adapter and footer on the first bind, and
     * addFooterButton clears it; isStartLoad makes loadServer swap the button for a spinner.
     */
    private boolean isFirstTime, isStartLoad;
    private UserAdapter adapterModel;
    /**
     * Total member count from the intent; it drives the "n of total" text and the test for whether
     * more pages exist.
     */
    private int finalCount;
    private ListView listMember;

    /**
     * Whatever list the adapter was last given: either membersArrayList or a filtered copy made by
     * searchArrayList.
     */
    private ArrayList<UserModel> mainList = new ArrayList<>();
    private EditText editsearch;
    /**
     * Last search text, kept so that a page arriving later can be filtered the same way.
     */
    private String searchVal = "";
    /**
     * True only in member mode; onCreateOptionsMenu returns false otherwise, so the group list
     * gets no search menu.
     */
    private boolean searchCheck = false;
    private MenuItem menuSearch;
    /**
     * Set when a category name other than "0" was passed in, and handed to every UserAdapter.
     */
    private boolean category_redirect = false;
    private TextView textSuper;
    private LinearLayout groupListLayout;
    private String groupVal;
    private SwitchAnimationUtil mSwitchAnimationUtil;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        trackerScreen(getString(R.string.analytics_view_member_screen));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_members_activity);
        textSuper = (TextView) findViewById(R.id.textSuper);
        textSuper.setVisibility(View.GONE);
        groupListLayout = (LinearLayout) findViewById(R.id.layoutGroupList);
        listMember = (ListView) findViewById(R.id.listMember);
        Bundle bundle = getIntent().getExtras();
        // Group mode; the cached group JSON is stored under "SUPER_GROUP_DATA_" followed by the
        // current group id.
        if (bundle.containsKey("isSuperGroup")) {
            searchCheck = false;
            String cachedGroupsJson = getPref("SUPER_GROUP_DATA_" + getPref("group_id", "1"), "");
            // When offline, the cached groups are shown if there are any, otherwise an alert
            // appears; either way it returns without sending a request.
            if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
                if (cachedGroupsJson.length() == 0) {
                    alertBox(getString(R.string.no_internet_connection));
                } else {
                    // A group_type_id of "4" gets the batch title, and every other type gets the
                    // group title.
                    if (getPref("group_type_id", "1").equals("4")) {
                        setUpActionBar(getString(R.string.title_select_batch));
                    } else {
                        setUpActionBar(getString(R.string.title_select_group));
                    }
                    listMember.setVisibility(View.GONE);
                    groupListLayout.setVisibility(View.VISIBLE);
                    manageGroupListResponse(cachedGroupsJson, 1);
                }
                return;
            }
            // When online with no cache, a progress dialog stays up until loadsubGroup closes it;
            // with a cache, the cached list is drawn first and the group list is then requested.
            if (cachedGroupsJson.length() == 0) {
                startDialogBar();
            } else {
                manageGroupListResponse(cachedGroupsJson, 1);
            }
            listMember.setVisibility(View.GONE);
            groupListLayout.setVisibility(View.VISIBLE);
            callGroupListService(1, getPref("group_id", "1"));
            setUpActionBar(getString(R.string.title_select_group));
            return;
        }

        // Member mode; the first page arrives through the static Globle holder, which is set to
        // null once it has been taken.
        searchCheck = true;
        String categoryName = bundle.getString("CategoryName");
        finalCount = bundle.getInt("count");
        groupVal = bundle.getString("group_id");
        membersArrayList = Globle.getUserModels();
        Globle.setUserModels(null);
        // A CategoryName of "0" means all members.
        if (categoryName.equals("0")) {
            setUpActionBar(getResources().getString(R.string.all_member));
        } else {
            setUpActionBar(categoryName);
            category_redirect = true;
        }
        if (groupListLayout.getVisibility() == View.VISIBLE) {
            groupListLayout.setVisibility(View.GONE);
            listMember.setVisibility(View.VISIBLE);
        }
        isFirstTime = true;
        updateAdapter(membersArrayList, false);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown in group mode.
        if (!searchCheck)
            return false;
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu, menu);
        // The search field sits inside the search item's action view, and its width is set to the
        // display width so that it spans the bar.
        editsearch = (EditText) menu.findItem(R.id.menu_search).getActionView().findViewById(R.id.editSearch);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        editsearch.getLayoutParams().width = width;
        // Filtering runs after every text change against the full loaded list.
        editsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                searchVal = s.toString();
                searchArrayList(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        menuSearch = menu.findItem(R.id.menu_search);
        MenuItemCompat.setOnActionExpandListener(menuSearch, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                // While search is expanded, the up indicator becomes a back arrow and the keyboard
                // is forced open.
                Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
                getSupportActionBar().setHomeAsUpIndicator(upArrow);
                editsearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) ViewMembersActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // Clearing the text fires afterTextChanged with "", and since every name contains
                // "", the full list is shown again.
                editsearch.setText("");
                editsearch.clearFocus();
                InputMethodManager imm = (InputMethodManager) ViewMembersActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editsearch.getWindowToken(), 0);
                return true;
            }
        });
        return true;
    }

    /**
     * Matches names case-insensitively by substring under Locale.US, so "an" matches both "Anita"
     * and "Rohan". It passes check=true so that a new adapter is built over the filtered copy.
     */
    protected void searchArrayList(String searchStr) {
        ArrayList<UserModel> arrayList = new ArrayList<>();
        for (int i = 0; i < membersArrayList.size(); i++) {
            if (membersArrayList.get(i).getName().toLowerCase(Locale.US).contains(searchStr.toLowerCase(Locale.US))) {
                arrayList.add(membersArrayList.get(i));
            }
        }
        updateAdapter(arrayList, true);
    }

    /**
     * Creates a new spinner footer on each call and keeps it in progressBar so that onResponse can
     * remove that exact view.
     */
    public void addFooterProgress() {
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyle);
        listMember.addFooterView(progressBar);
    }

    /**
     * Builds a fresh button on each call but adds it only while finalCount exceeds pageVal * 100.
     * isFirstTime is cleared even when the button is not added.
     */
    public void addFooterButton() {
        btnLoadExtra = new Button(this);
        btnLoadExtra.setText("LOAD MORE");
        isFirstTime = false;
        btnLoadExtra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The test is repeated on click because pageVal may have advanced since the button
                // was added.
                if (finalCount > pageVal * 100)
                    callNewData();
            }
        });
        if (finalCount > pageVal * 100)
            listMember.addFooterView(btnLoadExtra);
    }

    /**
     * pageVal is incremented before the request, so the request asks for the next page; at page 1
     * it sends "2".
     */
    public void callNewData() {
        isStartLoad = true;
        pageVal++;
        loadServer(groupVal, String.valueOf(pageVal));
    }

    public void loadServer(final String groupVal, String pageVal) {
        // When offline, it shows the alert through alertBoxFinish and sends nothing.
        if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
            alertBoxFinish(getString(R.string.no_internet_connection));
            return;
        }
        // The button is swapped for a spinner only for a load-more request.
        if (isStartLoad) {
            listMember.removeFooterView(btnLoadExtra);
            addFooterProgress();
        }
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        String url = "https://www.app-server.example/api/v1/getMembers";
        // The POST carries the group id, the page number, and the stored sub_group_id_id, token
        // and auth preferences, each defaulting to "0" when not stored.
        Map<String, String> param = new HashMap<String, String>();
        param.put("gid", groupVal);
        param.put("page", String.valueOf(pageVal));
        param.put("sub_group_id_id", getPref("sub_group_id_id", "0"));
        param.put("token", getPref("token", "0"));
        param.put("auth", getPref("auth", "0"));

        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, url, param, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The spinner is removed and a fresh button is offered; addFooterButton adds
                    // it only if pages remain.
                    listMember.removeFooterView(progressBar);
                    addFooterButton();
                    JSONObject obj = response.getJSONObject("data");
                    JSONArray array = obj.getJSONArray("members");
                    // An empty page shows a toast and closes the screen.
                    if (array.length() == 0) {
                        preToast(getString(R.string.no_member_found));
                        finish();
                    } else {
                        // The new page is appended and the adapter notified, or rebuilt if it was
                        // showing a filtered copy. If a query is active, searchArrayList filters
                        // again so the results include the new members.
                        membersArrayList.addAll(manageUserResponse(array, "0"));
                        updateAdapter(membersArrayList, mainList != membersArrayList);
                        if (!searchVal.isEmpty() && searchVal.length() != 0) {
                            searchArrayList(searchVal);
                        }
                    }
                } catch (JSONException e) {
                    // Parse failures are only printed, after the footer has already been swapped
                    // back.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are logged, the page counter is stepped back and the button is
                // offered again in place of the spinner.
                Log.e("TAG", "ERROR in MEMBER DETAILS RESPONSE LISTENER");
                listMember.removeFooterView(progressBar);
                ViewMembersActivity.this.pageVal--;
                addFooterButton();
            }
        });
        // Uses a 60-second timeout with Volley's default retry count and backoff multiplier.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsObjRequest);
    }

    /**
     * Inflates one row per group showing its name and member count. A tap opens
     * GetSubGroupActivity when the isBuyPayment preference is "5", and AdsActivity otherwise.
     */
    private void viewGroupList(String name, String member_count, final String group_id) {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.list_group_view, null);
        LinearLayout layoutGroupItem = (LinearLayout) view.findViewById(R.id.layoutGroupView);
        TextViewCustom tvGroupName = (TextViewCustom) view.findViewById(R.id.tvGroupName);
        TextViewCustom tvGroupCount = (TextViewCustom) view.findViewById(R.id.tvGroupMember);
        tvGroupName.setText(name);
        tvGroupCount.setText(getString(R.string.member_count) + member_count);
        layoutGroupItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPref("isBuyPayment", "").equals("5")) {
                    callSubList(group_id);
                } else {
                    callMemberListService(group_id);
                }
            }
        });
        groupListLayout.addView(view);


    }

    private void callSubList(String group_id) {
        Intent intent = new Intent(getApplicationContext(), GetSubGroupActivity.class);
        intent.putExtra("search_data", "");
        intent.putExtra("group_id", group_id);
        startActivity(intent);
    }

    /**
     * Resets the sub_group_id_id preference to "0" before opening, so later member requests send
     * "0" for it.
     */
    private void callMemberListService(String group_id) {
        Intent intent = new Intent(getApplicationContext(), AdsActivity.class);
        intent.putExtra("grade_type", "B");
        intent.putExtra("search_data", "");
        intent.putExtra("group_id", group_id);
        updatePre("sub_group_id_id", "0");
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // An edit is applied only for request 111 with result 101; the extras carry the UserModel
        // under "data" and its index under "pos".
        if (requestCode == 111) {
            if (resultCode == 101) {

                Bundle bundle = intent.getExtras();
                UserModel userModel = (UserModel) bundle.getSerializable("data");
                int index = bundle.getInt("pos");
                updateArray(index, userModel);
            }
        }
    }

    /**
     * The position indexes mainList, the list the adapter shows, so a position taken from search
     * results lands in the filtered copy.
     */
    private void updateArray(int position, UserModel userModel) {
        mainList.set(position, userModel);
        adapterModel.notifyDataSetChanged();
    }

    /**
     * An empty list returns right after mainList is reassigned, leaving the views as they were,
     * unless check is set, in which case the adapter is rebuilt over the empty copy. On
     * the first bind the footer is tried when finalCount >= pageVal * 100. With finalCount 100
     * this test passes, but addFooterButton's own stricter test (100 > 100) adds no button.
     */
    private void updateAdapter(ArrayList<UserModel> arrayList, boolean check) {
        this.mainList = arrayList;
        if (mainList.size() == 0 && !check) {
            return;
        }
        if (isFirstTime) {
            if (finalCount >= pageVal * 100) {
                addFooterButton();
            }
            adapterModel = new UserAdapter(getApplicationContext(), mainList, category_redirect, "");
            listMember.setAdapter(adapterModel);
        }
        // check=true rebuilds the adapter over a different list object; otherwise the existing
        // adapter is only notified.
        if (check) {
            adapterModel = new UserAdapter(getApplicationContext(), mainList, category_redirect, "");
            listMember.setAdapter(adapterModel);
        }
        textSuper.setVisibility(View.VISIBLE);
        // Counts the list being shown, so during a search it reports the number of matches out of
        // finalCount.
        textSuper.setText(getString(R.string.member_total) + arrayList.size() + " of " + finalCount);
        listMember.setVisibility(View.VISIBLE);
        groupListLayout.setVisibility(View.GONE);
        listMember.setFastScrollEnabled(true);
        adapterModel.notifyDataSetChanged();
        listMember.clearFocus();
        // Posted so that it runs after the list has laid out the changed data.
        listMember.post(new Runnable() {

            @Override
            public void run() {
                // Keep the current scroll position after the data change
                int index = listMember.getFirstVisiblePosition();
                View view = listMember.getChildAt(0);
                int top = (view == null ? 0 : view.getTop());
                listMember.setSelectionFromTop(index, top);

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // In a super group, pressing home while members are visible switches back to the group
        // list, and control then still reaches the superclass call at the end.
        if (id == android.R.id.home) {
            if (getPref("isSuperGroup", "0").equals("1")) {
                if (listMember.getVisibility() == View.VISIBLE) {
                    listMember.setVisibility(View.GONE);
                    groupListLayout.setVisibility(View.VISIBLE);
                } else {
                    return super.onOptionsItemSelected(item);
                }
            } else {
                return super.onOptionsItemSelected(item);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes the dialog first; an empty list leaves the existing rows untouched, and a non-empty
     * one replaces them all.
     */
    public void loadsubGroup(ArrayList<GroupModel> arrayList) {
        closeDialogBar();
        if (arrayList.size() != 0) {
            groupListLayout.removeAllViews();
            for (int i = 0; i < arrayList.size(); i++) {
                GroupModel groupModel = arrayList.get(i);
                viewGroupList(groupModel.getGroup_name(), groupModel.getMember_count(), groupModel.getGroup_id());
            }
        }
    }
}

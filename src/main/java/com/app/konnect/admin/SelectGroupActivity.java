/*
 * Shows the sub-groups of the stored super group as a single-choice list and passes the chosen
 * group id on to the next screen. On creation, initControl reads the optional "isMember" extra.
 * callGroupData then fills the list from the cached JSON in preferences when offline, or asks the
 * inherited callGroupListService to fetch it when online. loadsubGroup is the public entry that
 * turns a list of GroupModel into rows by rebuilding the parallel name and id lists. Taps update
 * selectedGroupId, where "0" means nothing is chosen, and the SELECT action checks it before
 * SelectGroup opens SelectNativeGroup or ContactActivity with the group id and the member flag.
 */
package com.app.konnect.admin;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.model.GroupModel;

import java.util.ArrayList;

/**
 * Lets the user pick a group.
 * The group list is loaded from the server, or from the cached copy when offline.
 */
public class SelectGroupActivity extends BaseAppCompatActivity {
    //Data
    private ArrayList<String> groupList = new ArrayList<String>();
    /**
     * Holds the id for the name at the same index in groupList; loadsubGroup fills both together,
     * so a row position maps straight to an id.
     */
    private ArrayList<String> groupListID = new ArrayList<String>();
    private ArrayList<GroupModel> groupModel;
    /**
     * "0" is the no-selection value, and the menu action refuses to continue while it holds.
     */
    private String selectedGroupId = "0";
    /**
     * Member flag from the starting intent, passed unchanged to the next screen; it stays null
     * when the intent has no extras.
     */
    private String isMem;
    //UI
    private ListView listGroup;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_group_activity);
        setUpActionBar(getString(R.string.select_group_title));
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
        }
        callGroupData();
        listGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                // With an ArrayAdapter the item id equals the position, so this indexes
                // groupListID by row. Tapping the row already selected unchecks it and resets the
                // selection to "0"; any other row replaces the selection.
                if (selectedGroupId.equals(groupListID.get((int) parent.getItemIdAtPosition(position)))) {
                    listGroup.setItemChecked(position, false);
                    selectedGroupId = "0";
                } else {
                    selectedGroupId = groupListID.get((int) parent.getItemIdAtPosition(position));
                }
            }
        });
    }
    /**
     * When offline, load the cached Group list.
     * Else it will call for Group list from server.
     */
    private void callGroupData() {

        // The cache key is per super group: with group_id "12" it reads SUPER_GROUP_DATA_12.
        // group_id defaults to "1" and the cached JSON to an empty string.
        String group_data_json = getPref("SUPER_GROUP_DATA_" + getPref("group_id", "1"), "");
        // The wait dialog is opened before the branch, so it is shown on every path, including the
        // offline alert path.
        callDialog("Please wait while loading Group list");
        if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
            // Offline with an empty cache there is nothing to show, so only the no-connection
            // alert is raised.
            if (group_data_json.length() == 0) {
                alertBox(getString(R.string.no_internet_connection));
            } else {
                manageGroupListResponse(group_data_json, 4);
            }
        } else {
            // Online, the list is always fetched from the server and the cache is not read.
            callGroupListService(4, getPref("group_id", "1"));
        }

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
        TextView third=(TextView)badge.findViewById(R.id.third);
        third.setText("SELECT");
        // The layout and its icon get the same guard, so a tap on either proceeds only once a
        // group is selected.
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
     * Open the next screen for the selected group.
     */
    private void SelectGroup() {
        // Offline, no screen is opened and an alert is shown instead.
        if (otherUtils.isNetworkAvailable(getApplicationContext())) {
            //GROUP LIST
            if (getPref("isBuyPayment", "").equals("5")) {
                Intent myintent = new Intent(
                        getApplicationContext(),
                        SelectNativeGroup.class);
                myintent.putExtra("GROUP_ID", selectedGroupId);
                myintent.putExtra("isMember", isMem);
                startActivity(myintent);
            } else {
                Intent myintent = new Intent(
                        getApplicationContext(),
                        ContactActivity.class);

                myintent.putExtra("GROUP_ID", selectedGroupId);
                myintent.putExtra("isMember", isMem);
                startActivity(myintent);

            }
        } else {
            alertBox(getString(R.string.no_internet_connection));
        }

    }

    /**
     * Method used to update UI of GroupList.
     * @param relatedList for sub-group.
     */
    public void loadsubGroup(ArrayList<GroupModel> relatedList) {
        closeDialogBar();
        int k = 0;
        // The passed list is kept by reference, not copied.
        groupModel = relatedList;
        groupList.clear();
        groupListID.clear();
        // On an empty list the adapter is not replaced.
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

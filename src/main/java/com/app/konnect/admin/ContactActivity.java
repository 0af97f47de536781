/*
 * Lets an admin pick phone contacts to add as members of a group and sends them to a server. On
 * creation it reads the device's phone contacts, normalizes and deduplicates their numbers, and
 * turns them into "name, newline, number" strings for an autocomplete field. Picking a suggestion,
 * or a typed ten-digit number, appends a Name/Number map to the static pureList shown in a grid.
 * The DONE action joins the chosen numbers, normalizes them again and posts them with group and
 * auth preferences, then opens AddMemberReport with the JSON reply. pureList, both adapters and
 * the count label are static, so refreshdata can update them without an instance; finish and
 * onDestroy clear them.
 */
package com.app.konnect.admin;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.app.konnect.adapter.ListAdapter;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.customview.CustomAutoComplete;
import com.app.konnect.model.ContactData;
import com.app.konnect.model.GroupModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ContactActivity extends BaseAppCompatActivity implements
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Static so refreshdata can update the count label; initControl sets it and onDestroy nulls
     * it.
     */
    static TextView mTextViewNumberList;
    /**
     * Suggestion strings of the form name, newline, number, rebuilt by putValues from
     * contactDatas; onItemClick splits them back on the newline.
     */
    public static ArrayList<String> nameValueArr = new ArrayList<String>();
    /**
     * Contacts read from the device, holding one entry per normalized number.
     */
    public ArrayList<ContactData> contactDatas = new ArrayList<ContactData>();
    /**
     * Chosen members, each a map with "Name" and "Number" keys; being static, it outlives the
     * activity until finish clears it.
     */
    private static ArrayList<HashMap<String, String>> pureList = new ArrayList<HashMap<String, String>>();
    CustomAutoComplete mContect;
    GridView mListView;
    private String isMem;
    private ArrayList<GroupModel> groupModels = new ArrayList<GroupModel>();
    /**
     * Sent as group_id; initControl overwrites this default.
     */
    private String groupId = "0";
    /**
     * Controls whether onCreateOptionsMenu shows the save action; onItemClick sets it to true once
     * pureList has an entry.
     */
    private boolean is_show_menu = false;

    /**
     * Removes the member at the given index and refreshes the grid and the count. initControl must
     * have run so that listadapter and the label are set, and value must be a valid index into
     * pureList.
     */
    public static void refreshdata(int value) {
        pureList.remove(value);
        listadapter.notifyDataSetChanged();
        mTextViewNumberList.setText("Members added : " + listadapter.getCount());


    }

    static ListAdapter listadapter;

    /**
     * Suggestion adapter over nameValueArr; onDestroy compares its context with the activity to
     * decide whether to clear the static references.
     */
    private static ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackerScreen(getString(R.string.analytics_contact_select_screen));
        setContentView(R.layout.activity_get_my_contact);
        initControl();
        setUpActionBar(getResources().getString(R.string.add_member));
    }

    @Override
    public void onBackPressed() {
        // Resets the native group id preference that callAddMember sends as group_id_native.
        updatePre("GROUP_ID_NATIVE_NEW", "0");
        super.onBackPressed();
        hideKeyboard();

    }

    /**
     * Reads every phone row sorted by display name and normalizes each number. It adds a
     * ContactData only for a number not seen before, so the alphabetically first name wins when
     * several contacts share a number.
     */
    public void getAllContacts(ContentResolver cr) {
        Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null,
                null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        ArrayList<String> contactAlreadyAdded = new ArrayList<String>();
        while (phones.moveToNext()) {

            String names = phones
                    .getString(phones
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

            String phoneNumber = phones
                    .getString(phones
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

            ContactData objModel = new ContactData();
            // Strip the +91 / 91 country code and a leading trunk zero
            if (phoneNumber.startsWith("+91")) {
                phoneNumber = phoneNumber.replace("+91", "");
            }
            // The 12-digit check runs on the number with dashes and spaces removed, so "91 98765
            // 43210" passes it and becomes " 98765 43210" before the separators are stripped.
            if (phoneNumber.startsWith("91") && phoneNumber.replaceAll("[- ]", "").length() == 12) {

                phoneNumber = phoneNumber.substring(2, phoneNumber.length());
            }
            if (phoneNumber.startsWith("0")) {
                phoneNumber = phoneNumber.substring(1, phoneNumber.length());
            }

            // Separators are stripped last, so "+91 98765-43210" becomes " 98765-43210", skips
            // both prefix checks because it starts with a space, and ends as "9876543210".
            phoneNumber = phoneNumber.replaceAll("-", "");
            phoneNumber = phoneNumber.replaceAll(" ", "");
            objModel.setName(names);
            objModel.setNumber1(phoneNumber);
            // Deduplication compares the normalized number, not the raw one.
            if (!contactAlreadyAdded.contains(phoneNumber)) {
                contactAlreadyAdded.add(phoneNumber);
                contactDatas.add(objModel);
            }
        }
        phones.close();

    }


    /**
     * Resolves the target group, then loads and formats contacts, then wires the autocomplete and
     * the grid. Contacts are loaded first so nameValueArr is already filled when the suggestion
     * adapter wraps it.
     */
    private void initControl() {

        // The preference is only the default; a GROUP_ID extra replaces it. The isMember extra is
        // passed unchanged to the server.
        groupId = getPref("group_id", "");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isMem = bundle.getString("isMember");
            if (bundle.containsKey("GROUP_ID")) {
                groupId = bundle.getString("GROUP_ID");
            }
        }
        ContentResolver cr = getApplicationContext().getContentResolver();
        getAllContacts(cr);
        putValues();
        mContect = (CustomAutoComplete) findViewById(R.id.Autonumber);
        mListView = (GridView) findViewById(R.id.listViewItem);
        mTextViewNumberList = (TextView) findViewById(R.id.textviewNumList);
        adapter = new ArrayAdapter<String>(this,
                R.layout.custom_simple_expandable_list_item_2, nameValueArr);
        // Suggestions appear after two typed characters.
        mContect.setThreshold(2);
        mContect.setAdapter(adapter);
        mContect.setOnItemSelectedListener(this);
        mContect.setOnItemClickListener(this);
        // The grid adapter wraps the static pureList directly, so onItemClick and refreshdata
        // change the data in place and only need notifyDataSetChanged.
        listadapter = new ListAdapter(this, pureList);
        mListView.setAdapter(listadapter);

        mContect.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Dropping back to one character restores the contact suggestions after a
                // typed-number adapter was swapped in.
                if (s.toString().length() == 1) {
                    mContect.setAdapter(adapter);
                }
                String typedNumber;

                // At exactly ten characters the suggestions are replaced by one entry holding the
                // typed text, so a number missing from the contacts can still be picked.
                // onItemClick then uses that text as both name and number.
                if (s.toString().length() == 10) {

                    typedNumber = s.toString();
                    int digits = typedNumber.length();
                    for (int i = 0; i < digits; i++) {

                    }

                    String[] arryName = {typedNumber};

                    ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(
                            getBaseContext(),
                            R.layout.custom_simple_expandable_list_item_2, arryName);
                    mContect.setAdapter(adapter1);

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });


    }

    private void loadSubGroup() {
        final String superId = getPref("group_id", "1");
        String result = getPref("SUPER_GROUP_DATA_" + superId, "");
        if (otherUtils.isNetworkAvailable(getApplicationContext()) == false) {
            if (result.length() == 0) {
                alertBox(getString(R.string.no_internet_connection));
                return;
            } else {
                manageGroupListResponse(result, 2);
                return;
            }
        } else {
            if (result.length() == 0) {
                startDialogBar("Please wait", "Please wait");
            } else {
                manageGroupListResponse(result, 2);
            }
            callGroupListService(2, getPref("group_id", "1"));
        }
        setUpActionBar("Select Group");
    }

    private void putValues() {
        nameValueArr.clear();
        for (int i = 0; i < contactDatas.size(); i++) {
            nameValueArr.add(contactDatas.get(i).getName() + "\n"
                    + contactDatas.get(i).getNumber1());
        }

    }

    /**
     * Normalizes each comma-separated entry the way getAllContacts does and posts them all with a
     * trailing comma. For example, "09123456789,+919876543210" is sent as
     * "9123456789,9876543210,". Empty input only shows a toast, and no network shows an alert that
     * finishes the activity.
     */
    protected void callAddMember(String s) {
        getPref("group_id", "");
        if (s.length() == 0) {
            preToast(getString(R.string.select_atleast_one));
            return;
        }
        if (otherUtils.isNetworkAvailable(getApplicationContext()) == false) {
            alertBoxFinish(getString(R.string.no_internet_connection));
            return;
        }

        String[] numbers = s.split(",");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < numbers.length; i++) {
            String ph_num = numbers[i];

            if (ph_num.startsWith("+91")) {
                ph_num = ph_num.replace("+91", "");
            }
            // Unlike getAllContacts, the length is checked before separators are removed, so only
            // an unseparated value such as "919876543210" loses its prefix.
            if (ph_num.startsWith("91") && ph_num.length() == 12) {

                ph_num = ph_num.substring(2, ph_num.length());
            }
            if (ph_num.startsWith("0")) {
                ph_num = ph_num.substring(1, ph_num.length());
            }
            ph_num = ph_num.replaceAll("-", "");
            ph_num = ph_num.replaceAll(" ", "");
            builder.append(ph_num);
            builder.append(",");
        }
        startDialogBar("Please wait", "Please wait");
        RequestQueue queue = sharedRequestQueue(getApplicationContext());
        Map<String, String> params = new HashMap<String, String>();
        // admin_id comes from user_id. super_id comes from the group_id preference, while group_id
        // is the groupId resolved in initControl. Preferences that are unset default to "0".
        params.put("admin_id", getPref("user_id", "0"));
        params.put("group_id", groupId);
        params.put("super_id", getPref("group_id", "0"));
        params.put("isMember", isMem);
        params.put("group_id_native", getPref("GROUP_ID_NATIVE_NEW", "0"));
        params.put("num", builder.toString());
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));
        deBug(params.toString());
        CustomRequest request = new CustomRequest(
                Request.Method.POST,
                "https://www.app-server.example/api/v1/newMember",
                params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject object) {
                        // On success the raw JSON goes to AddMemberReport and the activity
                        // finishes, which also clears pureList.
                        closeDialogBar();
                        Intent intent = new Intent(getApplicationContext(), AddMemberReport.class);
                        intent.putExtra("data", object.toString());
                        startActivity(intent);
                        finish();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the activity and the current selection stay, so DONE can be
                        // pressed again.
                        closeDialogBar();

                        Log.e("TAG", "ERROR in ADD MEMBER RESPONSE LISTENER");
                        preToast("Could not add members. Please try again.");

                    }
                });
        // 60-second timeout with one retry.
        request.setRetryPolicy(new DefaultRetryPolicy(
                60000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

        // Hides the keyboard when the dropdown has no selection.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                0);
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View view, int arg2,
                               long arg3) {


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The item comes from whichever adapter the field holds at the moment: the contact adapter
        // or the single typed-number adapter.
        String item = parent.getAdapter().getItem(position).toString();
        String[] nameAndNumber = null;
        if (item.contains("\n"))
            nameAndNumber = item.split("\n");
        else {
            // A typed number has no name, so it is doubled to give both indexes the number.
            item = item + "\n" + item;
            nameAndNumber = item.split("\n");

        }
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("Name", nameAndNumber[0]);
        maps.put("Number", nameAndNumber[1]);

        // isInList stays true only when no entry already has this number, compared ignoring case;
        // a match blocks the add without any message.
        boolean isInList = true;
        for (int i = 0; i < pureList.size(); i++) {
            String num = pureList.get(i).get("Number");
            if (nameAndNumber[1].equalsIgnoreCase(num)) {
                isInList = false;
            }
        }
        if (isInList) {
            preToast(nameAndNumber[0] + " successfully added.");
            pureList.add(maps);
            mTextViewNumberList.setText("Members added : " + pureList.size());

        }
        // Rebuilds the menu so the save action appears once anything is selected.
        if (pureList.size() > 0) {
            is_show_menu = true;
            invalidateOptionsMenu();

        } else {
            is_show_menu = false;
            invalidateOptionsMenu();

        }
        listadapter.notifyDataSetChanged();

        // Restores the contact suggestions in case the typed-number adapter was active.
        mContect.setAdapter(adapter);

    }

    @Override
    public void finish() {
        // Clearing the static list here makes the next launch start with no members selected.
        pureList.clear();
        listadapter.notifyDataSetChanged();

        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Only the instance whose context created the current adapter clears the static
        // references. A newer ContactActivity that has already replaced them keeps its own.
        if (adapter != null && adapter.getContext() == this) {
            adapter = null;
            listadapter = null;
            mTextViewNumberList = null;
        }
        super.onDestroy();
    }

    /**
     * Closes the progress dialog and replaces groupModels with the given groups; an empty list
     * leaves the previous groups in place.
     */
    public void loadsubGroup(ArrayList<GroupModel> groups) {
        closeDialogBar();

        if (groups.size() != 0) {
            groupModels.clear();
            groupModels.addAll(groups);

        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_contact, menu);
        // The save action stays hidden until onItemClick sets is_show_menu.
        menu.findItem(R.id.action_save_event).setVisible(is_show_menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The save item uses a custom action view, so clicks are wired to its layout and its
        // image, and both run selectMember.
        MenuItem saveEvent = menu.findItem(R.id.action_save_event);
        RelativeLayout relativeLayout = (RelativeLayout) saveEvent
                .getActionView();
        RelativeLayout relSave = (RelativeLayout) relativeLayout
                .findViewById(R.id.layoutSave);
        ImageView imgPhoto = (ImageView) relativeLayout
                .findViewById(R.id.second);

        TextView txtTitle = (TextView) relativeLayout
                .findViewById(R.id.third);

        // The label is set on every menu preparation, so a rebuilt menu also shows "DONE".
        txtTitle.setText("DONE");
        relSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                selectMember();


            }
        });

        imgPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                selectMember();


            }
        });
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Joins the numbers in pureList with commas in list order; two entries give
     * "9876543210,9123456789". With nothing chosen, the empty string makes callAddMember show a
     * toast.
     */
    private void selectMember() {
        HashMap<String, String> maps;
        String joinedString = "";
        for (int i = 0; i < pureList.size(); i++) {
            maps = new HashMap<String, String>();
            maps = pureList.get(i);
            if (i == 0)
                joinedString = maps.get("Number");
            else
                joinedString = joinedString + "," + maps.get("Number");

        }
        callAddMember(joinedString);
    }


}

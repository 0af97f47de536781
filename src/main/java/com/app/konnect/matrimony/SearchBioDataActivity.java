/*
 * Collects matrimonial biodata search filters on one screen and posts them as a single search
 * request, then opens the results screen. Each control writes its current choice into a string
 * field as soon as it changes, and blank fields mean "no filter". Caste and education come back
 * from a separate picker through onActivityResult. Any of the three parts of the action-bar item
 * calls searchBiodata, which checks gender and network before callSearchService persists every
 * filter to preferences, sends the request and turns a non-empty first page into an intent for
 * RequestViewBiodataActivity.
 */
package com.app.konnect.matrimony;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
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
import com.app.konnect.customview.BetterSpinner;
import com.app.konnect.customview.RangeBar.RangeBar;
import com.app.konnect.profile.EducationActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchBioDataActivity extends BaseAppCompatActivity {

    private EditText edtName;
    private RadioGroup rgGender;
    private TextView txtAge, txtHeight;
    private RangeBar rangebarAge, rangebarHeight;
    private BetterSpinner maritalstatus, mothertongue, maglik, state, community;
    private TextView txtEdu, txtCaste;

    private TextView txtSearch, checkSort;

    //Search params
    private String AGE_FROM = "", AGE_TO = "", HEIGHT_FROM = "", HEIGHT_TO = "";
    /**
     * Filter state shared by the listeners and callSearchService; every value starts as "" and
     * stays "" until its control is used, so untouched filters are sent as empty parameters.
     * GENDER holds the index of the checked radio button as text, CASTE and EDU hold ids returned
     * by the picker, and the rest hold the visible spinner or range text.
     */
    private String MARITAL_STATUS = "", COMMUNITY = "", MOTHERTONGUE = "", MANGLIK = "", STATE = "", GENDER = "", CASTE="", EDU = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_biodata_activity);
        setUpActionBar("Search Biodata");
        getSupportActionBar().setElevation(0.0f);
        // Views are looked up and listeners attached only after the layout has been set, since
        // initControl depends on findViewById.
        initControl();
    }

    private void initControl() {
        edtName = (EditText) findViewById(R.id.edtName);
        rgGender = (RadioGroup) findViewById(R.id.radioGender);

        txtAge = (TextView) findViewById(R.id.txtAge);
        rangebarAge = (RangeBar) findViewById(R.id.rangebarAge);
        txtHeight = (TextView) findViewById(R.id.txtHeight);
        rangebarHeight = (RangeBar) findViewById(R.id.rangebarHeight);

        maritalstatus = (BetterSpinner) findViewById(R.id.spinSearchMaritalStatus);
        community = (BetterSpinner) findViewById(R.id.spinSearchCommunity);
        mothertongue = (BetterSpinner) findViewById(R.id.spinSearchMotherTongue);
        maglik = (BetterSpinner) findViewById(R.id.spinSearchManglik);
        state = (BetterSpinner) findViewById(R.id.spinSearchState);

        state.setHint("Select State");
        txtCaste = (TextView) findViewById(R.id.txtCast);
        txtEdu = (TextView) findViewById(R.id.txtEdu);

        // Adapters are attached before the item-click listeners are registered, so the position
        // checks below refer to the relabelled lists built in callAdapter.
        callAdapter();

        //events
        rgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The index is the button's position among all children of the group, not its id,
                // so callSearchService's mapping of 0 to Male and 1 to Female depends on the
                // layout's child order.
                int radioId = rgGender.getCheckedRadioButtonId();
                int index = rgGender.indexOfChild(findViewById(radioId));
                GENDER = String.valueOf(index);


            }
        });

        rangebarAge.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
                // The pin values are kept as the displayed strings, for example "21" and "30", and
                // are sent to the server unchanged.
                txtAge.setText("AGE (" + leftPinValue + " yrs" + " to " + rightPinValue + " yrs)");
                AGE_FROM = leftPinValue;
                AGE_TO = rightPinValue;
            }
        });

        rangebarHeight.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
                // Height pins may yield whole numbers such as "5"; callSearchService pads those to
                // "5.0" before sending.
                txtHeight.setText("HEIGHT (" + leftPinValue + " ft" + " to " + rightPinValue + " ft)");
                HEIGHT_FROM = leftPinValue;
                HEIGHT_TO = rightPinValue;
            }
        });

        maritalstatus.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Position 0 clears the filter instead of sending the first entry's text, whose
                // placeholder wording callAdapter replaces with "Doesn't Matter"; the other four
                // spinners follow the same rule.
                if (pos != 0) {
                    MARITAL_STATUS = String.valueOf(parent.getItemAtPosition(pos));
                } else {
                    MARITAL_STATUS = "";
                }
            }
        });
        mothertongue.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (pos != 0) {
                    MOTHERTONGUE = String.valueOf(parent.getItemAtPosition(pos));
                } else {
                    MOTHERTONGUE = "";
                }
            }
        });
        maglik.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (pos != 0) {
                    MANGLIK = String.valueOf(parent.getItemAtPosition(pos));
                } else {
                    MANGLIK = "";
                }
            }
        });
        state.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (pos != 0) {
                    STATE = String.valueOf(parent.getItemAtPosition(pos));
                } else {
                    STATE = "";
                }
            }
        });
        community.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (pos != 0) {
                    COMMUNITY = String.valueOf(parent.getItemAtPosition(pos));
                } else {
                    COMMUNITY = "";
                }
            }
        });
        txtCaste.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
                Intent intent = new Intent(SearchBioDataActivity.this, EducationActivity.class);
                intent.putExtra("DropDownType", "Caste_biodata");
                // The current caste id is passed to the picker, and request code 895 routes its
                // answer back to the caste branch of onActivityResult.
                intent.putExtra("caste_id", CASTE);
                intent.putExtra("pref", "0");
                startActivityForResult(intent, 895);
            }
        });
        txtEdu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
                Intent intent = new Intent(SearchBioDataActivity.this, EducationActivity.class);
                intent.putExtra("DropDownType", "Education");
                intent.putExtra("education_id", EDU);
                // Request code 899 routes the picker's answer to the education branch of
                // onActivityResult.
                startActivityForResult(intent, 899);
            }
        });

    }

    /**
     * Builds the POST body from the filter fields plus the stored group, user and session values,
     * saves each filter to preferences before sending, and shows a progress dialog that both the
     * success and error listeners close.
     */
    private void callSearchService() {

        String GENDER_STR;
        // Maps the radio index to the server's wording; any value other than "0" or "1" sends an
        // empty gender.
        if (GENDER.equals("0")) {
            GENDER_STR = "Male";
        } else if (GENDER.equals("1")) {
            GENDER_STR = "Female";
        } else {
            GENDER_STR = "";
        }

        // Single-character heights are padded, for example "5" becomes "5.0" while "5.5" is left
        // alone; the fields themselves are changed, so a padded value has length 3 and is not
        // padded again on a later search.
        if (HEIGHT_TO.length() == 1) {
            HEIGHT_TO = HEIGHT_TO + ".0";
        }
        if (HEIGHT_FROM.length() == 1) {
            HEIGHT_FROM = HEIGHT_FROM + ".0";
        }

        final String name = edtName.getText().toString();


        // The dialog opened here is closed in both listeners below, including on a parse failure.
        startDialogBar();
        // The screen's one request queue is reused by later searches.
        RequestQueue requestQueue = getRequestQueue();
        Map<String, String> params = new HashMap<String, String>();
        // Default values stand in when a preference is missing: "0" for group_id, token and auth,
        // "1" for user_id.
        params.put("group_id", getPref("group_id", "0"));
        params.put("gender", GENDER_STR);
        // Preferences are written before the request is queued, so the last filters are kept even
        // if the search fails.
        updatePref("PREF_BIODATA_SEARCH_GENDER", GENDER_STR);
        params.put("from_age", AGE_FROM);
        updatePref("PREF_BIODATA_SEARCH_AGE_FROM", AGE_FROM);
        params.put("to_age", AGE_TO);
        updatePref("PREF_BIODATA_SEARCH_AGE_TO", AGE_TO);
        params.put("from_height", HEIGHT_FROM);
        updatePref("PREF_BIODATA_SEARCH_HEIGHT_FROM", HEIGHT_FROM);
        params.put("to_height", HEIGHT_TO);
        updatePref("PREF_BIODATA_SEARCH_HEIGHT_TO", HEIGHT_TO);
        params.put("marital_status", MARITAL_STATUS);
        updatePref("PREF_BIODATA_SEARCH_MARITAL", MARITAL_STATUS);
        // Only the first page is requested here; the FLAG extra tells the results screen whether
        // more pages exist.
        params.put("page", "1");
        params.put("community", COMMUNITY);
        updatePref("PREF_BIODATA_SEARCH_COMMUNITY", COMMUNITY);
        params.put("mother_tongue", MOTHERTONGUE);
        updatePref("PREF_BIODATA_SEARCH_MT", MOTHERTONGUE);
        params.put("state", STATE);
        updatePref("PREF_BIODATA_SEARCH_STATE", STATE);
        params.put("manglik", MANGLIK);
        updatePref("PREF_BIODATA_SEARCH_MANGLIK", MANGLIK);
        params.put("education", EDU);
        updatePref("PREF_BIODATA_SEARCH_EDU", EDU);
        params.put("cast", CASTE);
        updatePref("PREF_BIODATA_SEARCH_CASTE", CASTE);
        params.put("nameBio", name);
        updatePref("PREF_BIODATA_name", name);
        params.put("user_id", getPref("user_id", "1"));
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));
        // Keep credentials out of the debug log
        Map<String, String> logParams = new HashMap<String, String>(params);
        logParams.remove("token");
        logParams.remove("auth");
        deBug(logParams.toString());


        com.app.konnect.asyntask.CustomRequest postRequest = new com.app.konnect.asyntask.CustomRequest(Request.Method.POST, "https://www.biodata-search.example/api/v1/searchBiodata", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        closeDialogBar();
                        try {
                            // Expects a body shaped as {"data": {"data": [...], "current_page":
                            // ..., "last_page": ...}}; a missing key throws JSONException and
                            // reaches the catch below.
                            JSONObject wholeBody = response.getJSONObject("data");
                            JSONArray dataBody = wholeBody.getJSONArray("data");

                            // An empty result array shows a message and stays on this screen
                            // rather than opening an empty results list.
                            if (dataBody.length() == 0) {
                                alertBox("No Biodata found with requested data");
                            } else {
                                String cur_page = wholeBody.getString("current_page");
                                String last_page = wholeBody.getString("last_page");

                                Intent mIntent = new Intent(getApplicationContext(), RequestViewBiodataActivity.class);
                                mIntent.putExtra("DATA_ARRAY", dataBody.toString());
                                // Page numbers are compared as strings; when they are equal FLAG
                                // is "0", meaning the results screen has no further page,
                                // otherwise "1".
                                if (cur_page.equals(last_page)) {
                                    mIntent.putExtra("FLAG", "0");
                                } else {
                                    mIntent.putExtra("FLAG", "1");
                                }
                                // The results array travels to the next screen as its JSON text in
                                // DATA_ARRAY.
                                mIntent.putExtra("REQUEST_TYPE", "3");
                                startActivity(mIntent);
                            }
                        } catch (JSONException e) {
                            // On malformed JSON the dialog is already closed and the user is told
                            // the results could not be read.
                            e.printStackTrace();
                            alertBox("Unable to read search results. Please try again.");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors only close the dialog and write a log line; the user
                // sees no message.
                closeDialogBar();
                Log.e("TAG", "ERROR IN SEARCH BIODATA RESPONSE LISTENER");
            }
        });

        // Allows 60 seconds per attempt with Volley's default retry count, and a backoff
        // multiplier of 1 keeps each retry's timeout at 60 seconds instead of growing it.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                1.f));
        requestQueue.add(postRequest);
    }

    /**
     * Loads each spinner's entries from resources and swaps the placeholder prompt for "Doesn't
     * Matter", so that the first entry reads as a choice that clears its filter.
     */
    private void callAdapter() {
        // Set adapters to the spinners

        //for marital status
        String[] marital = this.getResources().getStringArray(R.array.maritalStatus);
        for (int i = 0; i < marital.length; i++) {
            // replace acts on every entry but only changes text containing the placeholder phrase,
            // leaving the other entries as they were.
            marital[i] = marital[i].replace("Select Marital Status", "Doesn't Matter");
        }
        ArrayAdapter<String> maritalAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, marital);
        maritalstatus.setAdapter(maritalAdapter);

        //for mother tongue status
        String[] mt = this.getResources().getStringArray(R.array.motherTongue);
        for (int i = 0; i < mt.length; i++) {
            mt[i] = mt[i].replace("Select Mother Tongue", "Doesn't Matter");
        }
        ArrayAdapter<String> mtAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, mt);
        mothertongue.setAdapter(mtAdapter);

        //for manglik status
        String[] manglik = this.getResources().getStringArray(R.array.mangik);
        for (int i = 0; i < manglik.length; i++) {
            manglik[i] = manglik[i].replace("Select Manglik", "Doesn't Matter");
        }
        ArrayAdapter<String> manglikAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, manglik);
        maglik.setAdapter(manglikAdapter);

        //for states status
        ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, STATE_LIST);
        state.setAdapter(stateAdapter);

        //for community
        String[] com = this.getResources().getStringArray(R.array.religion);
        for (int i = 0; i < com.length; i++) {
            com[i] = com[i].replace("Select Religion", "Doesn't Matter");
        }
        ArrayAdapter<String> comAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, com);
        community.setAdapter(comAdapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are matched on request code and a non-null intent; the caste branch stores the
        // returned id for the request and shows the returned name.
        if (requestCode == 895 && data != null) {
            CASTE = data.getStringExtra("SELECTED_CASTE_ID");
            txtCaste.setText(data.getStringExtra("SELECTED_CASTE"));
        } else if (requestCode == 899 && data != null) {
            EDU = data.getStringExtra("SELECTED_EDU_ID");
            String EDU_STR = data.getStringExtra("SELECTED_EDU");
            String EDU_RST_STR;
            // The last character of a non-blank label is dropped before display, for example
            // "MBA," becomes "MBA"; a blank label is shown unchanged.
            if (EDU_STR.trim().length() != 0) {
                EDU_RST_STR = EDU_STR.substring(0, EDU_STR.length() - 1);
            } else {
                EDU_RST_STR = EDU_STR;
            }
            txtEdu.setText(EDU_RST_STR);
        }
        // The base class receives every result after this screen's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The add-biodata menu layout is reused here, and onPrepareOptionsMenu relabels its action
        // view as a search button.
        getMenuInflater().inflate(R.menu.menu_add_biodata, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_save_biodata);
        // The save item uses a custom action view, so clicks are wired to its layout, icon and
        // label instead of onOptionsItemSelected.
        RelativeLayout view = (RelativeLayout) menuItem.getActionView();
        RelativeLayout layoutSave = (RelativeLayout) view.findViewById(R.id.layoutSave);
        ImageView second = (ImageView) view.findViewById(R.id.second);
        TextView third = (TextView) view.findViewById(R.id.third);

        second.setImageResource(R.drawable.ic_action_search);
        third.setText("SEARCH");

        // All three views call searchBiodata, so a tap anywhere on the action view starts a
        // search.
        layoutSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                searchBiodata();
            }
        });
        second.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                searchBiodata();
            }
        });
        third.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                searchBiodata();
            }
        });

        // Listeners are set again each time the menu is prepared, replacing the previous ones on
        // the same views.
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Gender is required before anything else: with no radio choice the user gets a toast and no
     * request is made.
     */
    private void searchBiodata() {
        if (GENDER.equals("")) {
            preToast("Select Gender");
        } else if (GENDER.equals("") && AGE_FROM.equals("") && AGE_TO.equals("") && HEIGHT_FROM.equals("") && HEIGHT_TO.equals("") && MARITAL_STATUS.equals("") && MOTHERTONGUE.equals("") && MANGLIK.equals("") && EDU.equals("") && STATE.equals("") && COMMUNITY.equals("") && CASTE.equals("")) {
            preToast("Enter Details to Search");
        } else {
            // The network check comes last, so validation messages appear even offline, and only a
            // connected device reaches callSearchService.
            if (otherUtils.isNetworkAvailable(getApplicationContext())) {
                callSearchService();
            } else {
                alertBox(getString(R.string.no_internet_connection));
            }
        }
    }
}

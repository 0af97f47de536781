/*
 * Shows a form preloaded from a UserModel passed in the USER_DATA extra, and on UPDATE saves it to
 * the server as two POST requests that name the signed-in user as admin_id and the model's user_id
 * as the member being edited. onCreate binds the views in initControl and then fills them from the
 * model in fillData. The date, caste, education and business fields open pickers, and their
 * results go into fields that SendToServer reads later. The personal-details request goes first,
 * and only its success callback starts the professional one, so a single progress dialog covers
 * both. Each success writes the sent values back into the model, and the second one closes this
 * screen and opens ViewProfileActivity with that model.
 */
package com.app.konnect.admin;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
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
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.home.AddFamilyMemberViewActivity;
import com.app.konnect.home.ViewProfileActivity;
import com.app.konnect.model.UserModel;
import com.app.konnect.profile.EducationActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Also acts as the DatePickerDialog listener for both the birth date and the anniversary field;
 * dateBdayOrAnni tells onDateSet which of the two a picked date belongs to.
 */
public class EditProfileAdminActivity extends BaseAppCompatActivity
        implements DatePickerDialog.OnDateSetListener {

    /**
     * Text inputs read straight into the request maps. Their initial text and enabled state come
     * from fillData.
     */
    private EditText edtName, edtCity, edtOtherMobile, edtLandlineNo, edtHomeAdd;
    private EditText edtGotra, edtCaste, edtNativeplace, edtNativeplaceAdd, edtEdu;
    private EditText edtCompanyName, edtBusCat, edtProduct, edtOffAdd, edtOffNo;
    private EditText edtWebsite, edtDOB, edtEmail, edtAnnDate;
    /**
     * Spinners with a hint entry, filled from STATE_LIST, BLOOD_GROUP_LIST and
     * MARITAL_STATUS_LIST.
     */
    private MaterialSpinner dropdownState, dropdownBlood, dropdownMarital;
    private TextView txtEditFamily;

    /**
     * Ids returned by the picker screen, held as comma-separated strings. They are sent unchanged
     * as subcast, edu and biz_type, while the matching EditText shows only readable names.
     */
    private String selected_caste_id;
    private String selected_education_id;
    private String selected_business_id;

    /**
     * Set to "Bday" or "Anni" each time a date picker opens, and read by onDateSet once the user
     * confirms a date.
     */
    private String dateBdayOrAnni;
    /**
     * Dates in server form. "0000-00-00" means no date, and fillData overwrites both values from
     * the model, where "NOT SHARED" disables the field. These values are what gets sent, not the
     * text shown in the field.
     */
    private String BIRTHDATE = "0000-00-00";
    private String ANNIVERSARY = "0000-00-00";

    /**
     * Chosen spinner texts, set to "" when the hint is selected and sent as state, blood_group and
     * marital_status.
     */
    private String stateVal;
    private String bloodVal;
    private String maritalVal;

    /**
     * The profile being edited. It is changed in place after each successful request and passed on
     * to ViewProfileActivity.
     */
    private UserModel userModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar("Edit Profile");
        getSupportActionBar().setElevation(0);
        setContentView(R.layout.edit_profile_admin_activity);

        // USER_DATA must hold a UserModel, because fillData and both requests read userModel
        // without a null check.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            userModel = (UserModel) extras.getSerializable("USER_DATA");
        }

        // initControl has to run before fillData, since fillData writes into the views that
        // initControl binds.
        initControl();
        fillData();
    }

    private void initControl() {
        edtName = findViewById(R.id.edtName);
        edtCity = findViewById(R.id.edtCity);
        dropdownState = findViewById(R.id.dropdownState);
        edtOtherMobile = findViewById(R.id.edtOtherMobile);
        edtDOB = findViewById(R.id.edtDOB);
        edtAnnDate = findViewById(R.id.edtAnnDate);
        dropdownBlood = findViewById(R.id.dropdownBlood);
        edtLandlineNo = findViewById(R.id.edtLandlineNo);
        edtHomeAdd = findViewById(R.id.edtHomeAdd);
        edtGotra = findViewById(R.id.edtGotra);
        dropdownMarital = findViewById(R.id.dropdownMarital);
        edtCaste = findViewById(R.id.edtCaste);
        edtNativeplace = findViewById(R.id.edtNativeplace);
        edtNativeplaceAdd = findViewById(R.id.edtNativeplaceAdd);
        edtEdu = findViewById(R.id.edtEdu);
        edtCompanyName = findViewById(R.id.edtCompanyName);
        edtBusCat = findViewById(R.id.edtBusCat);
        edtProduct = findViewById(R.id.edtProduct);
        edtOffAdd = findViewById(R.id.edtOffAdd);
        edtOffNo = findViewById(R.id.edtOffAddNum);
        edtWebsite = findViewById(R.id.edtWebsite);
        edtEmail = findViewById(R.id.edtEmail);
        txtEditFamily = findViewById(R.id.txtEditFamily);

        // Opens the date picker when the field is tapped instead of letting the user type. The
        // dialog reports back through onDateSet.
        edtDOB.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Reacting only to ACTION_UP opens one dialog per tap rather than one for each
                // touch event.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Calendar calendar = null;
                    hideKeyboard();
                    // A stored date means the field text is in "dd MMM yyyy" form, so the picker
                    // starts on that day. If parsing fails, the picker starts on today.
                    if (!BIRTHDATE.equals("0000-00-00")) {
                        DateFormat df = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                        Date date = null;
                        try {
                            date = df.parse(edtDOB.getText().toString());
                            calendar = Calendar.getInstance();
                            calendar.setTime(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            calendar = Calendar.getInstance();
                        }
                    } else {
                        calendar = Calendar.getInstance();

                    }
                    DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(EditProfileAdminActivity.this,
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH)
                    );
                    // The max date is today, so no future birth date can be picked.
                    datePickerDialog.setMaxDate(Calendar.getInstance());
                    datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
                    dateBdayOrAnni = "Bday";
                }
                // Returning false leaves the touch unconsumed, so the EditText still handles it as
                // usual.
                return false;
            }
        });

        // Same flow as the birth date field, but it seeds the picker from the anniversary and
        // marks the pick as "Anni".
        edtAnnDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Calendar calendar = null;
                    hideKeyboard();
                    if (!ANNIVERSARY.equals("0000-00-00")) {
                        DateFormat df = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                        Date date = null;
                        try {
                            date = df.parse(edtAnnDate.getText().toString());
                            calendar = Calendar.getInstance();
                            calendar.setTime(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            calendar = Calendar.getInstance();
                        }
                    } else {
                        calendar = Calendar.getInstance();

                    }
                    DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(EditProfileAdminActivity.this,
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH)
                    );
                    datePickerDialog.setMaxDate(Calendar.getInstance());
                    datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
                    dateBdayOrAnni = "Anni";
                }
                return false;
            }
        });

        // The caste, education and business fields all open EducationActivity. DropDownType
        // chooses the list, the current id string is passed in to preselect items, and each field
        // has its own request code (caste 895, education 899, business 898) so onActivityResult
        // can route the answer.
        edtCaste.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    hideKeyboard();
                    Intent intent = new Intent(getApplicationContext(), EducationActivity.class);
                    intent.putExtra("DropDownType", "Caste");
                    intent.putExtra("caste_id", selected_caste_id);
                    startActivityForResult(intent, 895);
                }
                return false;
            }
        });

        edtEdu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    hideKeyboard();
                    Intent intent = new Intent(getApplicationContext(), EducationActivity.class);
                    intent.putExtra("DropDownType", "Education");
                    intent.putExtra("education_id", selected_education_id);
                    startActivityForResult(intent, 899);
                }
                return false;
            }
        });

        edtBusCat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    hideKeyboard();
                    Intent intent = new Intent(getApplicationContext(), EducationActivity.class);
                    intent.putExtra("DropDownType", "Business");
                    intent.putExtra("business_id", selected_business_id);
                    startActivityForResult(intent, 898);
                }
                return false;
            }
        });

        // Each spinner's hint takes adapter position 0. The listeners therefore get -1 for the
        // hint and list indices from 0 for real items, which is why fillData selects list index i
        // as position i + 1.
        ArrayAdapter<String> stateAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, STATE_LIST);
        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dropdownState.setHint("Select State");
        dropdownState.setAdapter(stateAdapter);
        dropdownState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (position == -1) {
                    stateVal = "";
                } else {
                    stateVal = STATE_LIST.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        ArrayAdapter<String> bloodAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, BLOOD_GROUP_LIST);
        bloodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dropdownBlood.setHint("Select Blood group");
        dropdownBlood.setAdapter(bloodAdapter);
        dropdownBlood.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (position == -1) {
                    bloodVal = "";
                } else {
                    bloodVal = BLOOD_GROUP_LIST.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

        ArrayAdapter<String> maritalStatusAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, MARITAL_STATUS_LIST);
        maritalStatusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dropdownMarital.setHint("Select Marital status");
        dropdownMarital.setAdapter(maritalStatusAdapter);
        dropdownMarital.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (position == -1) {
                    maritalVal = "";
                } else {
                    maritalVal = MARITAL_STATUS_LIST.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

        // The edit-family link shows only when the stored group_type_id preference is "1" or "2".
        // If the preference is missing, its default "0" hides the link.
        if (getPref("group_type_id", "0").equals("1") || getPref("group_type_id", "0").equals("2")) {
            txtEditFamily.setVisibility(View.VISIBLE);
        } else {
            txtEditFamily.setVisibility(View.GONE);
        }

        txtEditFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AddFamilyMemberViewActivity.class);
                intent.putExtra("user_id", userModel.getUser_id());
                intent.putExtra("FromAdmin", "Marlow");
                intent.putExtra("is_from_admin", "true");
                // Request code 101 is matched in onActivityResult, where result code 401 from the
                // family screen reopens the profile view.
                startActivityForResult(intent, 101);
            }
        });

    }

    /**
     * Copies the model into the form. Fields whose value is exactly "NOT SHARED" show that text
     * and are disabled and made unfocusable, so the admin cannot edit them, yet their text is
     * still sent on update.
     */
    private void fillData() {
        BIRTHDATE = userModel.getBirth_date();
        ANNIVERSARY = userModel.getAnniversary_date();
        edtName.setText(userModel.getName());
        // Puts the cursor at the end of the prefilled text. The same pattern repeats for most text
        // fields below.
        edtName.setSelection(edtName.getText().length());
        edtCity.setText(userModel.getCity());
        edtCity.setSelection(edtCity.getText().length());

        if (userModel.getMobile_other().equals("NOT SHARED")) {
            edtOtherMobile.setText("NOT SHARED");
            edtOtherMobile.setEnabled(false);
            edtOtherMobile.setFocusable(false);
            edtOtherMobile.setFocusableInTouchMode(false);
        } else {
            edtOtherMobile.setText(userModel.getMobile_other());
            edtOtherMobile.setSelection(edtOtherMobile.getText().length());
        }

        if (BIRTHDATE.equals("NOT SHARED")) {
            edtDOB.setText("NOT SHARED");
            edtDOB.setEnabled(false);
            edtDOB.setFocusable(false);
            edtDOB.setFocusableInTouchMode(false);
        } else if (!BIRTHDATE.equals("0000-00-00")) {
            edtDOB.setText(convertDate(userModel.getBirth_date()));
        }

        if (ANNIVERSARY.equals("NOT SHARED")) {
            edtAnnDate.setText("NOT SHARED");
            edtAnnDate.setEnabled(false);
            edtAnnDate.setFocusable(false);
            edtAnnDate.setFocusableInTouchMode(false);
        } else if (!ANNIVERSARY.equals("0000-00-00")) {
            edtAnnDate.setText(convertDate(userModel.getAnniversary_date()));
        }

        // Finds the stored state by exact string match in STATE_LIST. If nothing matches, the
        // spinner stays on its hint.
        if (!userModel.getState().equals("")) {
            for (int i = 0; i < STATE_LIST.size(); i++) {
                if (userModel.getState().equals(STATE_LIST.get(i))) {
                    dropdownState.setSelection(i + 1);
                    break;
                }
            }
        }

        if (!userModel.getBlood_group().equals("")) {
            for (int i = 0; i < BLOOD_GROUP_LIST.size(); i++) {
                if (userModel.getBlood_group().equals(BLOOD_GROUP_LIST.get(i))) {
                    dropdownBlood.setSelection(i + 1);
                    break;
                }
            }
        }

        if (userModel.getLandline_number().equals("NOT SHARED")) {
            edtLandlineNo.setText("NOT SHARED");
            edtLandlineNo.setEnabled(false);
            edtLandlineNo.setFocusable(false);
            edtLandlineNo.setFocusableInTouchMode(false);
        } else {
            edtLandlineNo.setText(userModel.getLandline_number());
            edtLandlineNo.setSelection(edtLandlineNo.getText().length());
        }

        edtHomeAdd.setText(userModel.getHome_address());
        edtHomeAdd.setSelection(edtHomeAdd.getText().length());

        edtGotra.setText(userModel.getGotra());
        edtGotra.setSelection(edtGotra.getText().length());

        if (!userModel.getMarital_status().equals("")) {
            for (int i = 0; i < MARITAL_STATUS_LIST.size(); i++) {
                if (userModel.getMarital_status().equals(MARITAL_STATUS_LIST.get(i))) {
                    dropdownMarital.setSelection(i + 1);
                    break;
                }
            }
        }

        selected_caste_id = userModel.getCast();
        edtCaste.setText(getCastName(selected_caste_id));

        edtNativeplace.setText(userModel.getNative_place());
        edtNativeplace.setSelection(edtNativeplace.getText().length());

        edtNativeplaceAdd.setText(userModel.getNative_address());
        edtNativeplaceAdd.setSelection(edtNativeplaceAdd.getText().length());

        selected_education_id = userModel.getEducation();

        // An education value with any ASCII letter is taken as free text rather than an id list.
        // The id is then cleared and the field stays empty, so a later update sends "" unless a
        // new choice is made.
        Pattern p = Pattern.compile("[a-zA-Z]");
        Matcher m = p.matcher(userModel.getEducation());
        if (m.find()) {
            selected_education_id = "";
        } else {
            selected_education_id = userModel.getEducation();
        }
        if (!selected_education_id.equals("")) {
            // Ids are split on commas and each one is shown by name on its own line. For example,
            // "3,7" becomes two names, each followed by a newline.
            List<String> educationList = new ArrayList<>(Arrays.asList(selected_education_id.split(",")));
            StringBuffer stringBuffer = new StringBuffer();
            try {
                for (int i = 0; i < educationList.size(); i++) {
                    stringBuffer.append(getEducationName(educationList.get(i)));
                    stringBuffer.append("\n");
                }
            } catch (Exception e) {
                // If a lookup throws, the raw id string is appended after any names already added.
                stringBuffer.append(selected_education_id);
            }
            edtEdu.setText(stringBuffer.toString());
        }


        edtCompanyName.setText(userModel.getBusiness_name());
        edtCompanyName.setSelection(edtCompanyName.getText().length());

        // Business ids get no letter check. They are always split and looked up, so even an empty
        // string becomes one element to look up.
        selected_business_id = userModel.getBusiness();
        List<String> businessList = new ArrayList<>(Arrays.asList(selected_business_id.split(",")));
        StringBuffer stringBuffer = new StringBuffer();
        try {
            for (int i = 0; i < businessList.size(); i++) {
                stringBuffer.append(getBusiName(businessList.get(i)));
                stringBuffer.append("\n");
            }
        } catch (Exception e) {
            stringBuffer.append(selected_business_id);
        }

        edtBusCat.setText(stringBuffer.toString());

        edtProduct.setText(userModel.getBusiness_product());
        edtProduct.setSelection(edtProduct.getText().length());

        edtOffAdd.setText(userModel.getOffice_address());
        edtOffAdd.setSelection(edtOffAdd.getText().length());

        if (userModel.getOffice_number().equals("NOT SHARED")) {
            edtOffNo.setText("NOT SHARED");
            edtOffNo.setEnabled(false);
            edtOffNo.setFocusable(false);
            edtOffNo.setFocusableInTouchMode(false);
        } else {
            edtOffNo.setText(userModel.getOffice_number());
            edtOffNo.setSelection(edtOffNo.getText().length());
        }

        edtWebsite.setText(userModel.getWebsite());
        edtWebsite.setSelection(edtWebsite.getText().length());

        if (userModel.getEmail().equals("NOT SHARED")) {
            edtEmail.setText("NOT SHARED");
            edtEmail.setEnabled(false);
            edtEmail.setFocusable(false);
            edtEmail.setFocusableInTouchMode(false);
        } else {
            edtEmail.setText(userModel.getEmail());
            edtEmail.setSelection(edtEmail.getText().length());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Picker results are applied only when they carry data. The ids replace the selected_*
        // fields, and the readable text replaces the field content.
        if (requestCode == 899 && intent != null) {
            selected_education_id = intent.getStringExtra("SELECTED_EDU_ID");
            edtEdu.setText(intent.getStringExtra("SELECTED_EDU"));

        } else if (requestCode == 898 && intent != null) {
            selected_business_id = intent.getStringExtra("SELECTED_BUS_ID");
            edtBusCat.setText(intent.getStringExtra("SELECTED_BUS"));

        } else if (requestCode == 895 && intent != null) {
            selected_caste_id = intent.getStringExtra("SELECTED_CASTE_ID");
            edtCaste.setText(intent.getStringExtra("SELECTED_CASTE"));

        } else if (requestCode == 101 && resultCode == 401) {
            finish();
            Intent intentProfile = new Intent(getApplicationContext(), ViewProfileActivity.class);
            intentProfile.putExtra("UserData", userModel);
            intentProfile.putExtra("Search", userModel.getName());
            intentProfile.putExtra("is_from_edit_Family", "Marlow");
            startActivity(intentProfile);
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_blocklist, menu);
        return true;
    }

    /**
     * The save menu item uses a custom action view. The container, the icon and the UPDATE label
     * each start SendToServer, so a tap anywhere on the item saves.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        RelativeLayout relativeLayout = (RelativeLayout) menu.findItem(R.id.action_save_blocklist).getActionView();
        RelativeLayout layoutSave = relativeLayout.findViewById(R.id.layoutSave);
        ImageView imgDone = relativeLayout.findViewById(R.id.second);
        TextView txtTitle = relativeLayout.findViewById(R.id.third);
        txtTitle.setText("UPDATE");
        layoutSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendToServer();
            }
        });

        imgDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendToServer();
            }
        });

        txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendToServer();
            }
        });

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Sends the personal part of the form. The progress dialog opened here is closed only by an
     * error in either request or by a successful professional response, because success here leads
     * straight into sendProfessionalDetails.
     */
    private void SendToServer() {
        hideKeyboard();
        if (otherUtils.isNetworkAvailable(getApplicationContext())) {
            startDialogBar();
            RequestQueue requestQueue = getRequestQueue();
            Map<String, String> jsonParams = new HashMap<>();
            // The signed-in user's id is sent as admin_id, and userModel's id names the member
            // being changed. Preferences that are missing fall back to "0".
            jsonParams.put("admin_id", getPref("user_id", "0"));
            jsonParams.put("user_id", userModel.getUser_id());
            jsonParams.put("group_id", getPref("group_id", "0"));
            jsonParams.put("name", edtName.getText().toString());
            jsonParams.put("city", edtCity.getText().toString());
            jsonParams.put("state", stateVal);
            jsonParams.put("mo_other", edtOtherMobile.getText().toString());
            // Dates go in server form from BIRTHDATE and ANNIVERSARY, not the display text, so an
            // unset date is sent as "0000-00-00".
            jsonParams.put("birthdate", BIRTHDATE);
            jsonParams.put("anni", ANNIVERSARY);
            jsonParams.put("blood_group", bloodVal);
            jsonParams.put("landline", edtLandlineNo.getText().toString());
            jsonParams.put("home_add", edtHomeAdd.getText().toString());
            jsonParams.put("gotra", edtGotra.getText().toString());
            jsonParams.put("marital_status", maritalVal);
            jsonParams.put("native_place", edtNativeplace.getText().toString());
            jsonParams.put("nat_add", edtNativeplaceAdd.getText().toString());
            jsonParams.put("subcast", selected_caste_id);
            jsonParams.put("edu", selected_education_id);
            jsonParams.put("token", getPref("token", "0"));
            jsonParams.put("auth", getPref("auth", "0"));
            // Credentials are kept out of the debug output
            Map<String, String> logParams = new HashMap<>(jsonParams);
            logParams.remove("token");
            logParams.remove("auth");
            deBug(logParams.toString());
            CustomRequest jsonObjectRequest = new CustomRequest(Request.Method.POST, "https://www.sample-host.example/api/v1/adminUpdatePersonal", jsonParams,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // After the server accepts, the model is updated from the same values
                            // that were sent. The professional request is chained only after this,
                            // so a failure here never sends it.
                            userModel.setName(edtName.getText().toString());
                            userModel.setCity(edtCity.getText().toString());
                            userModel.setState(stateVal);
                            userModel.setMobile_other(edtOtherMobile.getText().toString());
                            userModel.setBirth_date(BIRTHDATE);
                            userModel.setAnniversary_date(ANNIVERSARY);
                            userModel.setBlood_group(bloodVal);
                            userModel.setLandline_number(edtLandlineNo.getText().toString());
                            userModel.setHome_address(edtHomeAdd.getText().toString());
                            userModel.setGotra(edtGotra.getText().toString());
                            userModel.setMarital_status(maritalVal);

                            userModel.setCast(selected_caste_id);
                            userModel.setNative_place(edtNativeplace.getText().toString());
                            userModel.setNative_address(edtNativeplaceAdd.getText().toString());
                            userModel.setEducation(selected_education_id);
                            sendProfessionalDetails();

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request closes the dialog and logs an error. The user stays on the
                    // form, and nothing in the model changes.
                    closeDialogBar();
                    Log.e("TAG", "ERROR IN UPDATE EDIT PROFILE ADMIN PERS RESPONSE LISTENER");
                }
            }
            );
            // Allows 60000 ms per attempt, with Volley's default number of retries and backoff
            // multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    60000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjectRequest);
        } else {
            preToast(getString(R.string.no_internet_connection));
        }
    }


    /**
     * Sends the business and contact fields with the same admin and group identity as the personal
     * request. It runs only from the personal request's success callback.
     */
    private void sendProfessionalDetails() {
        if (otherUtils.isNetworkAvailable(getApplicationContext())) {
            RequestQueue requestQueue = getRequestQueue();
            Map<String, String> jsonParams = new HashMap<>();
            jsonParams.put("admin_id", getPref("user_id", "0"));
            jsonParams.put("user_id", userModel.getUser_id());
            jsonParams.put("group_id", getPref("group_id", "0"));
            jsonParams.put("biz_type", selected_business_id);
            jsonParams.put("com_name", edtCompanyName.getText().toString());
            jsonParams.put("biz_product", edtProduct.getText().toString());
            jsonParams.put("off_add", edtOffAdd.getText().toString());
            jsonParams.put("off_no", edtOffNo.getText().toString());
            jsonParams.put("website", edtWebsite.getText().toString());
            jsonParams.put("email", edtEmail.getText().toString());
            jsonParams.put("token", getPref("token", "0"));
            jsonParams.put("auth", getPref("auth", "0"));
            // Credentials are kept out of the debug output
            Map<String, String> logParams = new HashMap<>(jsonParams);
            logParams.remove("token");
            logParams.remove("auth");
            deBug(logParams.toString());
            CustomRequest jsonObjectRequest = new CustomRequest(Request.Method.POST, "https://www.sample-host.example/api/v1/adminUpdateProfessional", jsonParams,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // This is the end of the two-step save, so the progress dialog shared
                            // with SendToServer is closed here.
                            closeDialogBar();

                            userModel.setBusiness_name(edtCompanyName.getText().toString());
                            userModel.setBusiness(selected_business_id);
                            userModel.setBusiness_product(edtProduct.getText().toString());
                            userModel.setOffice_address(edtOffAdd.getText().toString());
                            userModel.setOffice_number(edtOffNo.getText().toString());
                            userModel.setWebsite(edtWebsite.getText().toString());
                            userModel.setEmail(edtEmail.getText().toString());
                            // The form finishes and a fresh ViewProfileActivity is started with
                            // the updated model, instead of returning a result to the caller.
                            finish();
                            Intent intentProfile = new Intent(getApplicationContext(), ViewProfileActivity.class);
                            intentProfile.putExtra("UserData", userModel);
                            intentProfile.putExtra("Search", userModel.getName());
                            startActivity(intentProfile);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    closeDialogBar();
                    Log.e("TAG", "ERROR IN UPDATE EDIT PROFILE ADMIN PROF RESPONSE LISTENER");
                }
            }
            );

            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    60000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjectRequest);
        } else {
            preToast(getString(R.string.no_internet_connection));
        }
    }

    // Handle DatePicker Response
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Builds the server-form date. The month arrives zero-based and is shifted and padded to
        // two digits. For example, year 2001, monthOfYear 10 and dayOfMonth 15 give "2001-11-15".
        String pickedDate = year + "-" + ((monthOfYear + 1) < 10 ? "0"
                + (monthOfYear + 1) : (monthOfYear + 1)) + "-" + dayOfMonth;

        String displayDate = convertDate(pickedDate);

        // dateBdayOrAnni was set when the picker opened, so the date goes to the field that was
        // tapped. Both the display text and the stored value change.
        if (dateBdayOrAnni.equals("Bday")) {
            edtDOB.setText(displayDate);
            BIRTHDATE = pickedDate;
        } else if (dateBdayOrAnni.equals("Anni")) {
            edtAnnDate.setText(displayDate);
            ANNIVERSARY = pickedDate;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        Intent intentProfile = new Intent(getApplicationContext(), ViewProfileActivity.class);
        intentProfile.putExtra("UserData", userModel);
        intentProfile.putExtra("Search", userModel.getName());
        startActivity(intentProfile);
    }
}

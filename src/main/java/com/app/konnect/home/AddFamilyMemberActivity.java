/*
 * Adds one family member, or edits the one handed over as FamilyDetailData, and saves it with
 * updateFamily. The opener stores u_fami_new ("true" to add, "false" to edit) before starting
 * it. The relation and the education come from EducationActivity's pickers and the birth date
 * from a date picker, which also gives the age. A save returns 201 (the opener reloads the
 * family), or 301 when an admin opened the family (FromAdmin), which closes that list as well.
 */
package com.app.konnect.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.interfaces.Webkey;
import com.app.konnect.model.FamilyModel;
import com.app.konnect.model.FamilyRelationModel;
import com.app.konnect.profile.EducationActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import fr.ganfra.materialspinner.MaterialSpinner;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Implements the date-set callback so the birth date picker opened in initControl reports straight
 * back to onDateSet.
 */
public class AddFamilyMemberActivity extends BaseAppCompatActivity implements DatePickerDialog.OnDateSetListener {

    /** Request codes, the result codes EducationActivity answers a relation and an education with. */
    private static final int PICK_RELATION = 799, PICK_EDUCATION = 899;
    /**
     * The member being edited, or a new FamilyModel in add mode. Every getter read from it goes
     * through text() or a null-tolerant equals, so null fields show as empty.
     */
    private FamilyModel family;
    private boolean isNew;
    private EditText editName, editRelation, editBirthDate, editMobile, editEducation;
    private RadioGroup radioGender;
    private CheckBox checkHideNumber;
    private MaterialSpinner spinnerBlood, spinnerMarital;
    /**
     * relationId is one id, educationId a comma-separated list of ids, and birthDate "yyyy-MM-dd"
     * or "" for none. saveFamilyMember sends these, not the text shown in the fields.
     */
    private String relationId, educationId, birthDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_family_member_activity);
        FamilyModel given = (FamilyModel) getIntent().getSerializableExtra("FamilyDetailData");
        // Edit mode needs both a passed model and a u_fami_new value other than "true". A missing
        // preference defaults to "true", so the screen then adds a member even when a model was
        // passed.
        isNew = given == null || getPref("u_fami_new", "true").equals("true");
        family = isNew ? new FamilyModel() : given;
        setUpActionBar(getString(isNew ? R.string.menu_home_add_famy : R.string.title_edit_family_member));
        initControl();
    }

    private void initControl() {
        editName = (EditText) findViewById(R.id.editName);
        editRelation = (EditText) findViewById(R.id.editRelation);
        editBirthDate = (EditText) findViewById(R.id.editBirthDate);
        editMobile = (EditText) findViewById(R.id.editMobile);
        editEducation = (EditText) findViewById(R.id.editEducation);
        radioGender = (RadioGroup) findViewById(R.id.radioGender);
        checkHideNumber = (CheckBox) findViewById(R.id.checkHideNumber);
        spinnerBlood = (MaterialSpinner) findViewById(R.id.spinnerBlood);
        spinnerMarital = (MaterialSpinner) findViewById(R.id.spinnerMarital);

        relationId = text(family.getRelation_id());
        educationId = text(family.getEducation());
        birthDate = text(family.getDate_of_birth());
        editName.setText(text(family.getName()));
        editRelation.setText(getRelationName(relationId));
        editMobile.setText(text(family.getMobile_no()));
        // "1".equals tolerates a null flag, which leaves the box unchecked.
        checkHideNumber.setChecked("1".equals(family.getIs_hide_num()));
        // Sex is matched against the localized male and female strings. Any other value leaves no
        // button checked, and saveFamilyMember then sends sex as "".
        if (getString(R.string.male).equals(family.getSex())) radioGender.check(R.id.radioMale);
        if (getString(R.string.female).equals(family.getSex())) radioGender.check(R.id.radioFemale);
        // "0000-00-00" is treated as no date; birthDate still keeps it, and age() then fails to
        // parse it.
        if (!birthDate.equals("") && !birthDate.equals("0000-00-00")) editBirthDate.setText(convertDate(birthDate));
        StringBuilder education = new StringBuilder();
        // Each non-blank id is looked up by getEducationName and put on its own line. For "3, 7,"
        // the pieces "3" and "7" give two lines and the empty tail is skipped; the final trim
        // drops the last newline.
        for (String id : educationId.split(",")) {
            if (!id.trim().equals("")) education.append(getEducationName(id.trim())).append("\n");
        }
        editEducation.setText(education.toString().trim());
        setUpSpinner(spinnerBlood, getString(R.string.profile_title_blood), BLOOD_GROUP_LIST, family.getBlood_group());
        setUpSpinner(spinnerMarital, getString(R.string.profile_title_marital), MARITAL_STATUS_LIST, family.getMarital_status());

        View.OnClickListener openPicker = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both fields. The clicked view decides the picker type, the
                // extra name, the current value passed, and the request code that onActivityResult
                // later tests.
                boolean relation = v == editRelation;
                Intent intent = new Intent(AddFamilyMemberActivity.this, EducationActivity.class);
                intent.putExtra("DropDownType", relation ? "Relation" : "Education");
                intent.putExtra(relation ? "relation_id" : "education_id", relation ? relationId : educationId);
                startActivityForResult(intent, relation ? PICK_RELATION : PICK_EDUCATION);
            }
        };
        editRelation.setOnClickListener(openPicker);
        editEducation.setOnClickListener(openPicker);
        editBirthDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                DatePickerDialog dpd = DatePickerDialog.newInstance(AddFamilyMemberActivity.this,
                        now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                // Opens on today and allows no later date, so a birth date cannot be in the
                // future.
                dpd.setMaxDate(now);
                dpd.show(getFragmentManager(), "Datepickerdialog");
            }
        });
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFamilyMember();
            }
        });
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    /** The hint first, then the values; the member's value selected when it is one of them. */
    private void setUpSpinner(MaterialSpinner spinner, String hint, ArrayList<String> values, String value) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, values);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setHint(hint);
        spinner.setAdapter(adapter);
        // The selection counts the hint as position 0, so the value at index i is selected at i +
        // 1. For values A+ and B+ with value B+, indexOf gives 1 and position 2. A value not in
        // the list gives -1 + 1 = 0, the hint.
        spinner.setSelection(values.indexOf(text(value)) + 1);
    }

    /** The value chosen in a spinner set up above, "" while the hint shows. */
    private static String chosen(MaterialSpinner spinner, ArrayList<String> values) {
        int position = spinner.getSelectedItemPosition();
        // Undoes the +1 of setUpSpinner: position 2 maps back to values.get(1).
        return position > 0 ? values.get(position - 1) : "";
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
        // The picker's 0-based month is stored 1-based, so month 11 becomes "12"; this is the form
        // age() parses.
        birthDate = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
        editBirthDate.setText(convertDate(birthDate));
    }

    /** Whole years from the birth date to today; the stored age when there is no date. */
    private String age() {
        Calendar born = Calendar.getInstance();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // Strict parsing makes "", "0000-00-00" or any impossible date throw, which returns
            // the stored age unchanged.
            format.setLenient(false);
            born.setTime(format.parse(birthDate));
        } catch (ParseException e) {
            return text(family.getAge());
        }
        Calendar today = Calendar.getInstance();
        int years = today.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // Subtracts a year when this year's birthday is still ahead. Born in month 5 on day 20,
        // with today month 5 day 10: the months match and the day is earlier, so one year is taken
        // off.
        if (today.get(Calendar.MONTH) < born.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) years--;
        // Clamped so the age is never negative.
        return String.valueOf(Math.max(years, 0));
    }

    private void saveFamilyMember() {
        hideKeyboard();
        String name = editName.getText().toString().trim();
        if (name.equals("")) {
            preToast(getString(R.string.please_enter_name));
            return;
        }
        // Name and relation are the only required fields; birth date, education and the rest may
        // be empty.
        if (relationId.equals("")) {
            preToast(getString(R.string.please_select_relation));
            return;
        }
        if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
            alertBox(getString(R.string.no_internet_connection));
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Add mode sends id "0"; edit mode sends the member's own id.
        params.put("id", isNew ? "0" : family.getId());
        // When editing, the member's own user_id is kept, so an edit made from another account
        // keeps its owner. The logged-in user is used for a new member, or when the stored user_id
        // is empty or null.
        params.put("user_id", isNew || text(family.getUser_id()).equals("") ? getPref("user_id", "0") : family.getUser_id());
        params.put("name", name);
        params.put("relation_id", relationId);
        int gender = radioGender.getCheckedRadioButtonId();
        params.put("sex", gender == R.id.radioMale ? getString(R.string.male) : gender == R.id.radioFemale ? getString(R.string.female) : "");
        params.put("date_of_birth", birthDate);
        params.put("age", age());
        params.put("mobile_no", editMobile.getText().toString().trim());
        params.put("is_hide_num", checkHideNumber.isChecked() ? "1" : "0");
        params.put("blood_group", chosen(spinnerBlood, BLOOD_GROUP_LIST));
        params.put("marital_status", chosen(spinnerMarital, MARITAL_STATUS_LIST));
        params.put("education", educationId);
        // Logged before token and auth are added, so the debug output holds only the form values.
        deBug(params.toString());
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));
        startDialogBar();
        CustomRequest request = new CustomRequest(Request.Method.POST, Webkey.WEB_URL + Webkey.UPDATE_FAMILY, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        closeDialogBar();
                        try {
                            if (response.getString("error").equals("false")) {
                                // Returns 301 when the screen was opened with FromAdmin, otherwise
                                // 201. On failure no result is set and the screen stays open.
                                setResult(getIntent().hasExtra("FromAdmin") ? 301 : 201);
                                finish();
                            } else {
                                alertBox(response.getString("message"));
                            }
                        } catch (JSONException e) {
                            alertBox(getString(R.string.dialog_try_again));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeDialogBar();
                alertBox(getString(R.string.dialog_try_again));
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        sharedRequestQueue(getApplicationContext()).add(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the presence of data is checked, not resultCode.
        if (requestCode == PICK_RELATION && data != null) {
            String relation = data.getStringExtra("SELECTED_RELATION");
            // The relation comes back as a name and is matched to its id through
            // getRelationFamily. If no name matches, relationId and the field stay unchanged; with
            // duplicate names the last match wins.
            for (FamilyRelationModel model : getRelationFamily()) {
                if (model.getName().equals(relation)) {
                    relationId = model.getRelation_id();
                    editRelation.setText(relation);
                }
            }
        } else if (requestCode == PICK_EDUCATION && data != null) {
            // The picked ids replace educationId as a whole and are what saveFamilyMember sends.
            educationId = data.getStringExtra("SELECTED_EDU_ID");
            editEducation.setText(data.getStringExtra("SELECTED_EDU").trim());
        } else {
            // super only sees other request codes; relation and education results stop here.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}

/*
 * Builds one section of a biodata form at runtime and posts it to that section's update call.
 * onCreate reads the section number and model, then buildForm calls the text, list and choice
 * helpers. Each helper adds a label and an input to layoutFields through add, and records a Field
 * that ties the input to its request param and model setter. save reads every Field into an
 * ordered map, checks the basic details, aligns the sibling and business detail lists, and posts
 * them with the session keys. Only on success does saved write the values back into the model and
 * finish.
 */
package com.app.konnect.matrimony;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.database.MyDBHandler;
import com.app.konnect.interfaces.Constant;
import com.app.konnect.interfaces.Webkey;
import com.app.konnect.model.BioDataModel;
import com.app.konnect.model.BusinessTypeModel;
import com.app.konnect.model.CastModel;
import com.app.konnect.model.RoleInCompModel;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Edits one section of a biodata (extra "TAG_YPE", the section types of CreateBioDataActivity's
 * headers) and saves it through that section's update call; basic details of a new biodata (id
 * "0") create it. Returns the updated model as "data" with result 201, or for the family business
 * 301 with the company names ("compay_name") and who handles them ("handle_by"); leaving a biodata
 * that was never saved returns 501, which closes CreateBioDataActivity too.
 */
public class EditBioDataActivity extends BaseAppCompatActivity {

    /** One input of the form: the param it is sent as and the model field it fills once saved. */
    private static class Field {
        /**
         * Request param, and the key under which save stores this input's value.
         */
        final String param;
        final View input;
        /**
         * Null for text inputs; for spinners, the values sent for each item position, parallel to
         * the spinner's labels.
         */
        final List<String> values;
        /**
         * Unit that value() appends to non-empty text; text() removes it before showing the stored
         * value.
         */
        final String suffix;
        /**
         * Model setter, applied only by saved, after the server accepted the section.
         */
        final Consumer<String> setter;

        Field(String param, View input, List<String> values, String suffix, Consumer<String> setter) {
            this.param = param;
            this.input = input;
            this.values = values;
            this.suffix = suffix;
            this.setter = setter;
        }

        /**
         * A spinner gives the value at its selected position, so item 0 gives "". A text input
         * gives its trimmed text plus the suffix, or "" when blank, so the suffix is never sent
         * alone.
         */
        String value() {
            if (values != null) return values.get(((Spinner) input).getSelectedItemPosition());
            String text = ((EditText) input).getText().toString().trim();
            return text.isEmpty() ? "" : text + suffix;
        }
    }

    /**
     * Section number. 2 to 12 each choose their own inputs and endpoint; any other value becomes 1
     * in buildForm, so the basic-detail checks in save apply to it.
     */
    private int section;
    private BioDataModel model;
    private LinearLayout layoutFields;
    private final ArrayList<Field> fields = new ArrayList<>();
    /**
     * Set just before the request and cleared in both callbacks; while it is true, save returns at
     * once, so repeated taps send only one request.
     */
    private boolean saving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_biodata_activity);
        layoutFields = (LinearLayout) findViewById(R.id.layoutFields);
        // A missing extra opens basic details.
        section = getIntent().getIntExtra("TAG_YPE", 1);
        model = (BioDataModel) getIntent().getSerializableExtra("biodatamodel");
        // With no model passed, a new biodata starts with id "0". save sends that id as
        // biodata_id, and onBackPressed treats it as never saved and returns 501.
        if (model == null) {
            model = new BioDataModel();
            model.setId("0");
            model.setProfile_created_for(getIntent().getStringExtra("BIODATA_FOR"));
        }
        // buildForm must run before any save, since it fills the fields list; it returns the
        // title's string resource.
        setUpActionBar(getString(buildForm()));
    }

    /** Adds the section's inputs, filled from the model; returns the section's title. */
    private int buildForm() {
        BioDataModel m = model;
        switch (section) {
            case 10:
                text(R.string.matrimony_title_home_add, "home_address", m.getHome_address(), m::setHome_address);
                text(R.string.matrimony_title_birth_time, "birth_time", m.getBirth_time(), m::setBirth_time);
                text(R.string.matrimony_title_birth_place, "birth_place", m.getBirth_place(), m::setBirth_place);
                text(R.string.matrimony_title_gotra, "gotra", m.getGotra(), m::setGotra);
                text(R.string.matrimony_title_maternal_gotra, "maternal_gotra", m.getMaternal_gotra(), m::setMaternal_gotra);
                text(R.string.profile_title_native_place, "native_place", m.getNative_place(), m::setNative_place);
                text(R.string.profile_title_state, "state", m.getState(), m::setState);
                choice(R.string.matrimony_title_mother_tounge, "mother_tongue", m.getMother_tongue(), m::setMother_tongue, R.array.motherTongue);
                choice(R.string.profile_title_marital, "marital_status", m.getMarital_status(), m::setMarital_status, R.array.maritalStatus);
                return R.string.edit_section_bg_details;
            case 2:
                text(R.string.matrimony_title_height, "height", m.getHeight(), m::setHeight, R.string.biodata_hint_height, "");
                text(R.string.matrimony_title_weight, "weight", m.getWeight(), m::setWeight, R.string.biodata_hint_weight, " Kgs");
                text(R.string.matrimony_title_skin_tone, "skin_tone", m.getSkin_tone(), m::setSkin_tone);
                text(R.string.matrimony_title_body_type, "body_type", m.getBody_type(), m::setBody_type);
                text(R.string.matrimony_title_diet, "diet", m.getDiet(), m::setDiet);
                text(R.string.matrimony_title_disability, "disability", m.getDisability(), m::setDisability);
                return R.string.matrimony_section_life_style;
            case 3:
                text(R.string.matrimony_title_edu, "education", m.getEducation(), m::setEducation);
                return R.string.matrimony_section_edu;
            case 4:
                text(R.string.matrimony_title_work_with, "company_name", m.getCompany_name(), m::setCompany_name);
                text(R.string.matrimony_title_sector, "sector", m.getSector(), m::setSector);
                businessChoice(R.string.matrimony_title_bus_type, "business_category", m.getBus_category(), m::setBus_category);
                roleChoice(m);
                text(R.string.matrimony_title_income, "income", m.getIncome(), m::setIncome);
                return R.string.matrimony_section_prof;
            case 5:
                text(R.string.matrimony_section_nature, "qualities", m.getQuality(), m::setQuality);
                text(R.string.profile_title_hobbies, "hobbies", m.getHobbies(), m::setHobbies);
                return R.string.matrimony_section_hobby;
            case 6:
                choice(R.string.matrimony_title_manglik, "manglik", m.getManglik(), m::setManglik, R.array.mangik);
                text(R.string.matrimony_title_sunsign, "sunsign", m.getSunsign(), m::setSunsign);
                text(R.string.matrimony_title_moonsign, "moonsign", m.getMoonsign(), m::setMoonsign);
                text(R.string.matrimony_title_naktstra, "nakshatra", m.getNakshatra(), m::setNakshatra);
                return R.string.matrimony_section_astro;
            case 7:
                // Both lists are comma-separated; save pads handeled_by to one item per
                // company_name before sending.
                list(R.string.matrimony_title_com_name, "company_name", m.getFamily_business(), m::setFamily_business);
                list(R.string.matrimony_title_handle_by, "handeled_by", m.getFamily_business_handle(), m::setFamily_business_handle);
                return R.string.matrimony_section_fam_bus;
            case 8:
                text(R.string.matrimony_title_grandfather, "grandfather", m.getGrandFather(), m::setGrandFather);
                text(R.string.matrimony_title_father, "father", m.getFather(), m::setFather);
                // Brother and sister names pair with their detail lists by position; save pads
                // each details list before sending.
                list(R.string.matrimony_title_brothers, "brother", m.getBrother(), m::setBrother);
                list(R.string.matrimony_title_brothers_details, "brother_extra", m.getBrother_extra(), m::setBrother_extra);
                list(R.string.matrimony_title_sisters, "sister", m.getSister(), m::setSister);
                list(R.string.matrimony_title_sisters_details, "sister_extra", m.getSister_extra(), m::setSister_extra);
                return R.string.matrimony_section_fam_details;
            case 9:
                text(R.string.matrimony_title_maternal_grandfather, "maternal_grandfather", m.getMaternal_grandFather(), m::setMaternal_grandFather);
                list(R.string.matrimony_title_maternal_uncles, "maternal_uncle", m.getMaternal_uncle(), m::setMaternal_uncle);
                text(R.string.matrimony_title_maternal_native, "m_native_place", m.getMaternal_native_place(), m::setMaternal_native_place);
                return R.string.matrimony_section_maternal_fam_details;
            case 11:
                text(R.string.edit_section_about, "about", m.getAbout(), m::setAbout);
                return R.string.matrimony_section_about;
            case 12:
                // Partner preferences reuse params such as "height" and "age" from other sections,
                // but post to their own endpoint and fill the pref_ model fields.
                text(R.string.matrimony_title_pref_age, "age", m.getPref_age(), m::setPref_age, R.string.biodata_hint_range, "");
                text(R.string.matrimony_title_pref_height, "height", m.getPref_height(), m::setPref_height, R.string.biodata_hint_range, "");
                choice(R.string.matrimony_title_manglik, "manglik", m.getPref_manglik(), m::setPref_manglik, R.array.mangik);
                text(R.string.matrimony_title_pref_quality, "qualities", m.getPref_quality(), m::setPref_quality);
                text(R.string.matrimony_title_skin_tone, "skin_tone", m.getPref_skin(), m::setPref_skin);
                text(R.string.matrimony_title_body_type, "body_type", m.getPref_body(), m::setPref_body);
                choice(R.string.profile_title_marital, "marital_status", m.getPref_marital(), m::setPref_marital, R.array.maritalStatus);
                casteChoice("community", m.getPref_community(), m::setPref_community);
                choice(R.string.matrimony_title_mother_tounge, "mother_tongue", m.getPref_mothertongue(), m::setPref_mothertongue, R.array.motherTongue);
                text(R.string.matrimony_title_edu, "education", m.getPref_edu(), m::setPref_edu);
                text(R.string.matrimony_title_location, "location", m.getPref_location(), m::setPref_location);
                text(R.string.matrimony_title_diet, "diet", m.getPref_diet(), m::setPref_diet);
                text(R.string.matrimony_title_sunsign, "sunsign", m.getPref_sunsign(), m::setPref_sunsign);
                text(R.string.matrimony_title_moonsign, "moonsign", m.getPref_moonsign(), m::setPref_moonsign);
                text(R.string.matrimony_title_sector, "sector", m.getPref_sector(), m::setPref_sector);
                businessChoice(R.string.matrimony_title_bus_type, "business_category", m.getPref_work_category(), m::setPref_work_category);
                return R.string.matrimony_partner_pref;
            default:
                // Unknown section numbers are rewritten to 1 here, so the checks in save (which
                // test section == 1) cover them too.
                section = 1;
                text(R.string.profile_title_name, "name", m.getName(), m::setName);
                choice(R.string.gender, "gender", m.getGender(), m::setGender, R.array.biodata_gender);
                // Must be yyyy-MM-dd when given; save rejects other text.
                text(R.string.matrimony_title_birth_date, "birth_date", m.getBirth_date(), m::setBirth_date, R.string.biodata_hint_date, "");
                text(R.string.profile_title_city, "city", m.getCity(), m::setCity);
                casteChoice("community", m.getCommunity(), m::setCommunity);
                text(R.string.matrimony_title_cotact_no, "mobile_no", m.getMobile_no(), m::setMobile_no);
                text(R.string.matrimony_title_email, "email", m.getEmail(), m::setEmail);
                return R.string.edit_section_basic_details;
        }
    }

    /** The update call of the section. */
    private String endpoint() {
        switch (section) {
            case 10: return Webkey.UPDATE_BOIDATA_BASIC_1;
            case 2: return Webkey.UPDATE_BOIDATA_LIFE_STYLE;
            case 3: return Webkey.UPDATE_BOIDATA_EDUCATION;
            case 4: return Webkey.UPDATE_BOIDATA_PROFESSIONAL;
            case 5: return Webkey.UPDATE_BOIDATA_HOBBY;
            case 6: return Webkey.UPDATE_BOIDATA_ASTRO;
            case 7: return Webkey.UPDATE_BOIDATA_FAMILY_BUSINESS;
            case 8: return Webkey.UPDATE_BOIDATA_FAMILY;
            case 9: return Webkey.UPDATE_BOIDATA_MATERNAL_FAMILY;
            case 11: return Webkey.UPDATE_BOIDATA_ABOUT;
            case 12: return Webkey.UPDATE_BOIDATA_PARTNER_PREF;
            default: return Webkey.UPDATE_BOIDATA_BASIC;
        }
    }

    private void text(int label, String param, String value, Consumer<String> setter) {
        text(label, param, value, setter, 0, "");
    }

    /** A text input; the suffix (a unit the model keeps with the number) is shown without. */
    private void text(int label, String param, String value, Consumer<String> setter, int hint, String suffix) {
        EditText edit = new EditText(this);
        String shown = value == null ? "" : value;
        // The stored unit is cut off for editing. A weight of "70 Kgs" shows as "70", and value()
        // turns it back into "70 Kgs". A value without the suffix is shown unchanged.
        if (!suffix.isEmpty() && shown.endsWith(suffix)) shown = shown.substring(0, shown.length() - suffix.length());
        edit.setText(shown.trim());
        if (hint != 0) edit.setHint(hint);
        // Only the about text gets a multi-line input.
        if (param.equals("about")) edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        add(label, param, edit, null, suffix, setter);
    }

    /** A comma-separated list of names or details. */
    private void list(int label, String param, String value, Consumer<String> setter) {
        text(label, param, value, setter, R.string.biodata_hint_list, "");
    }

    /** A choice among an array's items; item 0 is the prompt and stands for no choice. */
    private void choice(int label, String param, String value, Consumer<String> setter, int array) {
        // Labels are shown as they are, so the array's first item is the prompt.
        List<String> labels = Arrays.asList(getResources().getStringArray(array));
        List<String> values = new ArrayList<>(labels);
        // The values are a copy of the labels with item 0 set to "". The model keeps the label
        // text of the chosen item, and the prompt is sent as empty.
        values.set(0, "");
        choice(label, param, value, setter, labels, values);
    }

    private void choice(int label, String param, String value, Consumer<String> setter, List<String> labels, List<String> values) {
        Spinner spinner = new Spinner(this);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, labels));
        // A null or unknown stored value is not in the list (indexOf gives -1), so the spinner
        // falls back to the prompt at 0.
        spinner.setSelection(Math.max(0, values.indexOf(value)));
        add(label, param, spinner, values, "", setter);
    }

    /** Community: a caste of the local lookup table, kept by id. */
    private void casteChoice(String param, String value, Consumer<String> setter) {
        // Position 0 is the select prompt with value ""; each later position shows a caste title
        // and sends its id.
        List<String> labels = new ArrayList<>(), values = new ArrayList<>();
        labels.add(getString(R.string.biodata_select));
        values.add("");
        // Reads the caste table on every call. The model stores the id, so a stored id missing
        // from the table shows the prompt.
        for (CastModel cast : new MyDBHandler(this, null, null, 3).getCastList()) {
            labels.add(cast.getTitle());
            values.add(cast.getId());
        }
        choice(R.string.matrimony_title_community, param, value, setter, labels, values);
    }

    private void businessChoice(int label, String param, String value, Consumer<String> setter) {
        List<String> labels = new ArrayList<>(), values = new ArrayList<>();
        labels.add(getString(R.string.biodata_select));
        values.add("");
        // Same layout as castes: business names are shown and ids are stored and sent.
        for (BusinessTypeModel business : new MyDBHandler(this, null, null, 3).getBusinessType()) {
            labels.add(business.getBusinesses_name());
            values.add(business.getBusinesses_id());
        }
        choice(label, param, value, setter, labels, values);
    }

    private void roleChoice(BioDataModel m) {
        List<String> labels = new ArrayList<>(), values = new ArrayList<>();
        labels.add(getString(R.string.biodata_select));
        values.add("");
        // Roles are shown by title and stored by id, with "" for the prompt.
        for (RoleInCompModel role : new MyDBHandler(this, null, null, 3).getRoleInComp()) {
            labels.add(role.getTitle());
            values.add(role.getId());
        }
        choice(R.string.matrimony_title_work_as, "working_as", m.getWorking_as(), m::setWorking_as, labels, values);
    }

    private void add(int label, String param, View input, List<String> values, String suffix, Consumer<String> setter) {
        TextView title = new TextView(this);
        title.setText(label);
        title.setTextColor(getResources().getColor(R.color.text_light));
        title.setPadding(0, 16, 0, 0);
        // Tags the input with its param.
        input.setTag(param);
        layoutFields.addView(title);
        layoutFields.addView(input);
        // Fields keep the order of the layout; save's LinkedHashMap keeps that order too.
        fields.add(new Field(param, input, values, suffix, setter));
    }

    /**
     * The details list gets one item per name ("-" where none was given), as the biodata screen
     * reads the two lists side by side.
     */
    private static void pad(Map<String, String> values, String names, String details) {
        // Both strings come from fields of the current section. For names "A,B,C" and details "X",
        // the result is "X,-,-". For names "A" and details "X,Y", the result is "X", so extra
        // details are dropped. Blank details become "-".
        String[] name = values.get(names).split(",");
        String[] detail = values.get(details).split(",");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < name.length; i++) {
            out.add(i < detail.length && !detail[i].trim().isEmpty() ? detail[i].trim() : "-");
        }
        // With no names, split still yields one empty item, so this check stores "" instead of
        // "-".
        values.put(details, values.get(names).isEmpty() ? "" : String.join(",", out));
    }

    private void save() {
        if (saving) return;
        final Map<String, String> values = new LinkedHashMap<>();
        // Collects one value per param in form order.
        for (Field field : fields) values.put(field.param, field.value());
        // Name and gender are required only for basic details.
        if (section == 1 && values.get("name").isEmpty()) {
            preToast(getString(R.string.biodata_enter_name));
            return;
        }
        if (section == 1 && values.get("gender").isEmpty()) {
            preToast(getString(R.string.biodata_select_gender));
            return;
        }
        // A birth date is optional, but with lenient parsing off, impossible dates such as
        // "2001-02-30" are rejected.
        if (section == 1 && !values.get("birth_date").isEmpty()) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                format.setLenient(false);
                format.parse(values.get("birth_date"));
            } catch (ParseException e) {
                preToast(getString(R.string.biodata_wrong_date));
                return;
            }
        }
        // Padding happens before sending, so both the server and the model get the aligned details
        // lists.
        if (section == 7) pad(values, "company_name", "handeled_by");
        if (section == 8) {
            pad(values, "brother", "brother_extra");
            pad(values, "sister", "sister_extra");
        }
        // Checked after validation, so form errors show even when offline.
        if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
            alertBox(getString(R.string.no_internet_connection));
            return;
        }
        // A copy, so values keeps only the form fields that saved writes back. The session keys
        // come from preferences, with "0" when absent.
        Map<String, String> params = new HashMap<>(values);
        params.put("biodata_id", model.getId());
        params.put("group_id", getPref("group_id", "0"));
        params.put("user_id", getPref("user_id", "0"));
        // The biodata's "created for" value is sent under this name; when it is null, "" is sent.
        params.put("profile_created_by", model.getProfile_created_for() == null ? "" : model.getProfile_created_for());
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));
        // Marks the request as in flight before it is queued.
        saving = true;
        startDialogBar();
        CustomRequest request = new CustomRequest(Request.Method.POST, Webkey.WEB_URL + endpoint(), params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                saving = false;
                closeDialogBar();
                // Any "error" other than the string "false", including a missing key, shows the
                // server's message. The form stays open and the model is left unchanged.
                if (!"false".equals(response.optString("error"))) {
                    alertBox(response.optString("message"));
                    return;
                }
                saved(values, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                saving = false;
                closeDialogBar();
                alertBox(getString(R.string.dialog_try_again));
            }
        });
        // 60-second timeout with one retry and no backoff growth.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        getRequestQueue().add(request);
    }

    /** The section is stored: the model takes the values and goes back to the biodata screen. */
    private void saved(Map<String, String> values, JSONObject response) {
        // Values reach the model only after success; for sections 7 and 8 they are the padded
        // lists.
        for (Field field : fields) field.setter.accept(values.get(field.param));
        JSONObject data = response.optJSONObject("data");
        if (data != null) {
            // A new biodata takes the id the server returns in place of "0"; without data, the id
            // and update time stay as they were.
            model.setId(data.optString("id", model.getId()));
            model.setUpdated_at(data.optString("updated_at", model.getUpdated_at()));
        }
        // Saving basic details marks in preferences that a biodata exists.
        if (section == 1) updatePref(Constant.PREF_BIODATA_IS_CREATE, "true");
        preToast(response.optString("message"));
        Intent result = new Intent().putExtra("data", model);
        // The family business result also carries the two raw lists, so the caller can show them
        // without reading the model.
        if (section == 7) {
            result.putExtra("compay_name", values.get("company_name"));
            result.putExtra("handle_by", values.get("handeled_by"));
            setResult(301, result);
        } else {
            setResult(201, result);
        }
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_biodata, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The save item uses a custom action view, so its clicks come through this listener
        // instead of onOptionsItemSelected.
        menu.findItem(R.id.action_save_biodata).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so the unsaved-biodata result applies to it
        // too.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // A biodata still at id "0" (or null) was never stored, so leaving returns 501 and skips
        // the default back handling.
        if (model.getId() == null || model.getId().equals("0")) {
            setResult(501);
            finish();
            return;
        }
        super.onBackPressed();
    }
}

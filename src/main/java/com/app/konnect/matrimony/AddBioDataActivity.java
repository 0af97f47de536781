/*
 * Shows the user's biodatas in the current group as a simple list and opens CreateBioDataActivity
 * to edit one or add one. loadBiodatas posts the user and group ids to GET_MY_BIODATA, turns each
 * returned object into a BioDataModel with toModel, and keeps the models in biodatas in row order.
 * Both the tap and the add button start the editor with request code 102. Any return under that
 * code reloads the list, so changes made in the editor show on return.
 */
package com.app.konnect.matrimony;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.interfaces.Webkey;
import com.app.konnect.model.BioDataModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The member's biodatas in the group: tap one to see, edit or delete it in CreateBioDataActivity
 * (extras "BiodataModel", its place "Biodata_count" and the number of biodatas "Biodata_size"),
 * or add a new one there.
 */
public class AddBioDataActivity extends BaseAppCompatActivity {

    private ListView listBiodata;
    /**
     * Kept in the same order as the rows, so a row's position picks its model; refilled in full on
     * every load.
     */
    private final List<BioDataModel> biodatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_biodata_activity);
        setUpActionBar(getString(R.string.my_biodatas));
        listBiodata = (ListView) findViewById(R.id.listBiodata);
        listBiodata.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), CreateBioDataActivity.class);
                intent.putExtra("BiodataModel", biodatas.get(position));
                // Position and count go as strings, not ints.
                intent.putExtra("Biodata_count", String.valueOf(position));
                intent.putExtra("Biodata_size", String.valueOf(biodatas.size()));
                // Same request code as the add button, so onActivityResult reloads after either.
                startActivityForResult(intent, 102);
            }
        });
        findViewById(R.id.btnAddBiodata).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getApplicationContext(), CreateBioDataActivity.class), 102);
            }
        });
        loadBiodatas();
    }

    private void loadBiodatas() {
        // When offline, nothing is sent and the list keeps what it showed.
        if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
            alertBox(getString(R.string.no_internet_connection));
            return;
        }
        startDialogBar();
        Map<String, String> params = new HashMap<>();
        // user_id, group_id, token and auth all come from preferences, each defaulting to "0".
        params.put("user_id", getPref("user_id", "0"));
        params.put("group_id", getPref("group_id", "0"));
        params.put("gender", "");
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));
        CustomRequest request = new CustomRequest(Request.Method.POST, Webkey.WEB_URL + Webkey.GET_MY_BIODATA, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The progress dialog closes before the answer is checked, so it also closes when
                // data is missing.
                closeDialogBar();
                JSONArray data = response.optJSONArray("data");
                // Without a data array, the server message is shown and the list keeps its
                // previous rows.
                if (data == null) {
                    alertBox(response.optString("message"));
                    return;
                }
                // Cleared only once data has arrived, so a reload replaces the list instead of
                // adding to it.
                biodatas.clear();
                List<String> names = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    BioDataModel model = toModel(data.optJSONObject(i));
                    biodatas.add(model);
                    // The row label is the name followed by profile_created_for in brackets;
                    // toModel fills that field from the profile_created_by key.
                    names.add(model.getName() + " (" + model.getProfile_created_for() + ")");
                }
                // A new adapter is set on each load, replacing the old rows.
                listBiodata.setAdapter(new ArrayAdapter<>(AddBioDataActivity.this, android.R.layout.simple_list_item_1, names));
                // The empty-list text shows only when the answer held no biodatas.
                findViewById(R.id.textEmpty).setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeDialogBar();
                alertBox(getString(R.string.dialog_try_again));
            }
        });
        // 60-second timeout and one retry, on the base activity's request queue.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        getRequestQueue().add(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any result code from the editor, including a cancel.
        if (requestCode == 102) loadBiodatas();
    }

    /** A biodata as getBiodata and getMyBiodata answer it, in the model CreateBioDataActivity shows. */
    static BioDataModel toModel(JSONObject json) {
        // optString gives "" for a missing key, so absent fields become empty strings.
        BioDataModel m = new BioDataModel();
        m.setId(json.optString("id"));
        m.setProfile_id(json.optString("profile_id"));
        m.setCreated_by(json.optString("created_by"));
        m.setGroup_id(json.optString("group_id"));
        // The profile_created_by key feeds profile_created_for, and m_native_place below feeds the
        // maternal native place.
        m.setProfile_created_for(json.optString("profile_created_by"));
        m.setName(json.optString("name"));
        m.setGender(json.optString("gender"));
        m.setBirth_date(json.optString("birth_date"));
        m.setBirth_time(json.optString("birth_time"));
        m.setBirth_place(json.optString("birth_place"));
        m.setGotra(json.optString("gotra"));
        m.setMaternal_gotra(json.optString("maternal_gotra"));
        m.setNative_place(json.optString("native_place"));
        m.setMaternal_native_place(json.optString("m_native_place"));
        m.setCity(json.optString("city"));
        m.setAge(json.optString("age"));
        m.setState(json.optString("state"));
        m.setSunsign(json.optString("sunsign"));
        m.setMoonsign(json.optString("moonsign"));
        m.setNakshatra(json.optString("nakshatra"));
        m.setBus_category(json.optString("business_category"));
        m.setSector(json.optString("sector"));
        m.setWorking_as(json.optString("working_as"));
        m.setMother_tongue(json.optString("mother_tongue"));
        m.setCommunity(json.optString("community"));
        m.setMarital_status(json.optString("marital_status"));
        m.setHeight(json.optString("height"));
        m.setWeight(json.optString("weight"));
        m.setSkin_tone(json.optString("skin_tone"));
        m.setBody_type(json.optString("body_type"));
        m.setDiet(json.optString("diet"));
        m.setDisability(json.optString("disability"));
        m.setHobbies(json.optString("hobbies"));
        m.setManglik(json.optString("manglik"));
        m.setHome_address(json.optString("home_address"));
        m.setMobile_no(json.optString("mobile_no"));
        m.setEmail(json.optString("email"));
        m.setAbout(json.optString("about"));
        // Approval, contact and visibility flags are kept as the server's strings; nothing here
        // converts them.
        m.setIsApproved(json.optString("isApproved"));
        m.setShow_contact(json.optString("showContact"));
        m.setIsVisible(json.optString("isVisible"));
        m.setEducation(json.optString("education"));
        m.setCompany_name(json.optString("company_name"));
        m.setIncome(json.optString("income"));
        m.setQuality(json.optString("qualities"));
        m.setUpdated_at(json.optString("updated_at"));
        // Takes up to three gallery images, in order. With two entries image_3 stays "", and
        // entries after the third are ignored.
        JSONArray gallery = json.optJSONArray("gallery");
        String[] images = {"", "", ""};
        for (int i = 0; gallery != null && i < gallery.length() && i < 3; i++) {
            images[i] = gallery.optJSONObject(i).optString("image_path");
        }
        m.setImage_1(images[0]);
        m.setImage_2(images[1]);
        m.setImage_3(images[2]);
        // Each relation is filtered from the family array, so two Brother rows named A and B give
        // "A,B". Names and extras walk the same rows with the same filter, so the nth brother's
        // extra is the nth item of brother_extra.
        m.setGrandFather(join(json.optJSONArray("family"), "Grandfather", "name"));
        m.setFather(join(json.optJSONArray("family"), "Father", "name"));
        m.setBrother(join(json.optJSONArray("family"), "Brother", "name"));
        m.setBrother_extra(join(json.optJSONArray("family"), "Brother", "extra"));
        m.setSister(join(json.optJSONArray("family"), "Sister", "name"));
        m.setSister_extra(join(json.optJSONArray("family"), "Sister", "extra"));
        // A null relation takes every family_business row, so company names and handlers line up
        // by position.
        m.setFamily_business(join(json.optJSONArray("family_business"), null, "company_name"));
        m.setFamily_business_handle(join(json.optJSONArray("family_business"), null, "handeled_by"));
        m.setMaternal_grandFather(join(json.optJSONArray("maternal_family"), "Maternal Grandfather", "name"));
        m.setMaternal_uncle(join(json.optJSONArray("maternal_family"), "Maternal Uncle", "name"));
        JSONObject pref = json.optJSONObject("partner_preference");
        // A missing partner_preference becomes an empty object, so every preference field is set
        // to "".
        if (pref == null) pref = new JSONObject();
        m.setPref_age(pref.optString("age"));
        m.setPref_height(pref.optString("height"));
        m.setPref_manglik(pref.optString("manglik"));
        m.setPref_quality(pref.optString("qualities"));
        m.setPref_skin(pref.optString("skin_tone"));
        m.setPref_body(pref.optString("body_type"));
        m.setPref_marital(pref.optString("marital_status"));
        m.setPref_community(pref.optString("community"));
        m.setPref_mothertongue(pref.optString("mother_tongue"));
        m.setPref_edu(pref.optString("education"));
        m.setPref_location(pref.optString("location"));
        m.setPref_diet(pref.optString("diet"));
        m.setPref_sunsign(pref.optString("sunsign"));
        m.setPref_moonsign(pref.optString("moonsign"));
        m.setPref_sector(pref.optString("sector"));
        m.setPref_work_category(pref.optString("business_category"));
        return m;
    }

    /** One field of the rows (of one relation, when given), joined with commas. */
    private static String join(JSONArray rows, String relation, String field) {
        List<String> out = new ArrayList<>();
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            // A row is kept when no relation is given or its relation text equals the given one
            // exactly. A missing field still adds "", which keeps positions aligned across fields.
            if (relation == null || relation.equals(row.optString("relation"))) out.add(row.optString(field));
        }
        // No matching rows, or no array at all, give an empty string.
        return String.join(",", out);
    }
}

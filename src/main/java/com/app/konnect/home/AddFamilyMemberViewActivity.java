/*
 * Lists the family members of a user as inflated rows and opens AddFamilyMemberActivity to view,
 * edit or add one. On start it shows the list cached in Globle right away. When the network is up,
 * it also posts to the getFamily endpoint, rebuilds FamilyModel objects from the reply, stores
 * them in Globle and redraws. The intent extras decide two things: whose family is fetched, and
 * whether the "add member" row appears. With no extras, the user's own family is shown along with
 * an add row. When AddFamilyMemberActivity returns result 201 the list reloads, and 301 can close
 * this screen with 401.
 */
package com.app.konnect.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.customview.TextViewCustom;
import com.app.konnect.interfaces.Globle;
import com.app.konnect.model.FamilyModel;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFamilyMemberViewActivity extends BaseAppCompatActivity {

    /**
     * Null when the activity was started without extras. Several branches treat that case as
     * "viewing own family".
     */
    private Bundle bundle;
    private String user_id;
    private LinearLayout layoutMainData;
    /**
     * Working list that is refilled from each server reply before being pushed into Globle.
     */
    private ArrayList<FamilyModel> familyModelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackerScreen(getString(R.string.analytics_family_member_view_screen));
        setContentView(R.layout.add_family_member_view_activity);
        setUpActionBar(getString(R.string.title_family_member));
        bundle = getIntent().getExtras();
        initControl();
    }

    private void initControl() {
        // "0" is the fallback when no user id is stored.
        user_id = getPref("user_id", "0");
        layoutMainData = (LinearLayout) findViewById(R.id.layoutMainData);

        // Offline, only the cached Globle list is drawn and no request is made.
        if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
            updateFamilyView(Globle.getFamilyModel());
        } else {
            callFamilyDetailWebService();
        }
    }

    private void callFamilyDetailWebService() {
        familyModelArrayList = Globle.getFamilyModel();
        // The progress dialog appears only when there is nothing cached to show. Otherwise the
        // cached rows are drawn now and replaced when the reply arrives.
        if (familyModelArrayList.size() == 0) {
            startDialogBar();
        } else {
            updateFamilyView(Globle.getFamilyModel());
        }
        RequestQueue rq = getRequestQueue();
        Map<String, String> jsonParams = new HashMap<>();
        // The family fetched is the caller-supplied "user_id" extra if there are any extras, else
        // the signed-in user's id.
        if (bundle == null) {
            jsonParams.put("id", user_id);
        } else {
            jsonParams.put("id", bundle.getString("user_id"));
        }
        jsonParams.put("date", "0");
        jsonParams.put("token", getPref("token", "0"));
        jsonParams.put("auth", getPref("auth", "0"));

        deBug(jsonParams.toString());
        CustomRequest jsonObjectRequest = new CustomRequest(Request.Method.POST, "https://www.app.example/api/v1/getFamily", jsonParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                closeDialogBar();
                try {
                    JSONObject objData = response.getJSONObject("data");
                    JSONArray familyArray = objData.getJSONArray("familyDetails");
                    // The raw familyDetails array is saved to preferences before parsing. A parse
                    // failure below still leaves it stored.
                    updatePre("pref_family_detail", familyArray.toString());
                    manageFamilyResponse(familyArray);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeDialogBar();
                Log.e("TAG", "ERROR in Family Detail RESPONSE LISTENER");
            }
        });
        // Timeout is 60000 ms with one retry, using the default backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        rq.add(jsonObjectRequest);
    }

    /**
     * Converts each JSON entry into a FamilyModel, using optString so absent fields become empty
     * strings. An entry that cannot be read as an object is logged and skipped, while the rest
     * still load. An empty array, or one where every entry fails, leaves both Globle and the
     * current rows untouched.
     */
    private void manageFamilyResponse(JSONArray familyArray) {
        familyModelArrayList.clear();
        for (int i = 0; i < familyArray.length(); i++) {
            try {
                FamilyModel familyModel = new FamilyModel();
                JSONObject objJson = familyArray.getJSONObject(i);
                familyModel.setId(objJson.optString("id"));
                familyModel.setUser_id(objJson.optString("user_id"));
                familyModel.setName(objJson.optString("name"));
                familyModel.setMobile_no(objJson.optString("mobile_no"));
                familyModel.setBlood_group(objJson.optString("blood_group"));
                familyModel.setEducation(objJson.optString("education"));
                familyModel.setSex(objJson.optString("sex"));
                familyModel.setAge(objJson.optString("age"));
                familyModel.setRelation_id(objJson.optString("relation_id"));
                familyModel.setMat_surname(objJson.optString("mat_surname"));
                familyModel.setProfile_image(objJson.optString("profile_image"));
                familyModel.setProfile_thumb(objJson.optString("profile_thumb"));
                familyModel.setMarital_status(objJson.optString("marital_status"));
                familyModel.setDate_of_birth(objJson.optString("date_of_birth"));
                // is_mat defaults to "0" when the key is absent. is_hide_num is always reset to
                // "0" here.
                if (objJson.has("is_mat")) {
                    familyModel.setIs_mat(objJson.optString("is_mat"));
                } else {
                    familyModel.setIs_mat("0");
                }
                familyModel.setIs_hide_num("0");
                familyModelArrayList.add(familyModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (familyModelArrayList.size() != 0) {
            Globle.setFamilyModel(familyModelArrayList);
            updateFamilyView(familyModelArrayList);
        }
    }

    /**
     * An empty list shows an alert instead of rows and keeps the old views. A non-empty list
     * clears the container and redraws. The all-empty first row becomes the "add member" row, and
     * it is only added when there are no extras. Only the final member gets last_flag 1.
     */
    private void updateFamilyView(ArrayList<FamilyModel> familyModelArrayList) {
        if (familyModelArrayList.size() == 0) {
            alertBox(getString(R.string.no_family_details_found));
        } else {
            layoutMainData.removeAllViews();
            if (bundle == null) {
                inflateFamilyRow("", "", "", "", null, "", 0);
            }
            for (int i = 0; i < familyModelArrayList.size(); i++) {
                FamilyModel familyModel = familyModelArrayList.get(i);
                if (i == familyModelArrayList.size() - 1) {
                    inflateFamilyRow(familyModel.getName(), getRelationName(familyModel.getRelation_id()), familyModel.getAge(), familyModel.getUser_id(), familyModel, familyModel.getProfile_thumb(), 1);
                } else {
                    inflateFamilyRow(familyModel.getName(), getRelationName(familyModel.getRelation_id()), familyModel.getAge(), familyModel.getUser_id(), familyModel, familyModel.getProfile_thumb(), 0);
                }
            }
        }
    }

    /**
     * Inflates one list_family_view row and appends it to layoutMainData. If name, relationship
     * and age are all empty, the member part is hidden and the add part shown. Otherwise the
     * thumbnail loads through Glide, or a grey profile icon is used when the path is empty. The
     * relation line reads, for example, "Son,  12 years".
     */
    private void inflateFamilyRow(String name, String relationship, String age, String userId, final FamilyModel familyModel, String user_image, int last_flag) {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.list_family_view, null);
        LinearLayout layoutAddMember = (LinearLayout) view.findViewById(R.id.layoutAddMember);
        LinearLayout layoutFamilyMember = (LinearLayout) view.findViewById(R.id.layoutFamilyMember);
        TextView textUserName = (TextView) view.findViewById(R.id.textUserName);
        CircleImageView imgFamilyThumb = (CircleImageView) view.findViewById(R.id.imgFamilyThumb);

        if (name.equals("") && relationship.equals("") && age.equals("")) {
            layoutFamilyMember.setVisibility(View.GONE);
            layoutAddMember.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 25-pixel top margin and the custom background apply to the add row only.
            lay.setMargins(0, 25, 0, 0);
            layoutAddMember.setLayoutParams(lay);
            layoutAddMember.setBackgroundResource(R.drawable.custom_bg);
        } else {
            deBug(user_image);
            if (user_image.equals("")) {
                imgFamilyThumb.setImageResource(R.drawable.ic_profile_grey);
            } else {
                Glide.with(getApplicationContext()).load(getImagePath(user_image, 1)).placeholder(R.drawable.ic_profile_grey).into(imgFamilyThumb);
            }
            textUserName.setText(name);
            TextViewCustom textUserRelationAge = (TextViewCustom) view.findViewById(R.id.textUserRelationAge);
            textUserRelationAge.setText(relationship + ",  " + age + " years");
        }
        // Swaps the divider views on the last member row.
        if (last_flag == 1) {
            view.findViewById(R.id.viewHor).setVisibility(View.GONE);
            view.findViewById(R.id.viewHor1).setVisibility(View.VISIBLE);
        }
        // Both click listeners are always attached, but the layout set to GONE cannot receive
        // taps. So each row responds with only one of them.
        view.findViewById(R.id.layoutFamilyMember).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), AddFamilyMemberActivity.class);
                // "FromAdmin" is forwarded with a fixed value, so the next screen only needs to
                // check that the key is present.
                if (bundle != null) {
                    if (bundle.containsKey("FromAdmin")) {
                        intent.putExtra("FromAdmin", "Sam");
                    }
                }
                intent.putExtra("FamilyDetailData", familyModel);
                // "u_fami_new" tells the next screen whether it is editing an existing member
                // ("false") or adding one ("true"). It is written to preferences rather than sent
                // as an extra.
                updatePre("u_fami_new", "false");
                startActivityForResult(intent, 101);

            }
        });
        view.findViewById(R.id.layoutAddMember).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding requires a network connection, but viewing an existing member does not.
                if (otherUtils.isNetworkAvailable(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(), AddFamilyMemberActivity.class);
                    updatePre("u_fami_new", "true");
                    startActivityForResult(intent, 101);
                } else {
                    alertBox(getString(R.string.no_internet_connection));
                }
            }
        });
        layoutMainData.addView(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 201 clears the rows and runs initControl again, which reloads from cache or the
        // server.
        if (resultCode == 201) {
            layoutMainData.removeAllViews();
            initControl();
        } else if (resultCode == 301) {
            // Result 301 closes this screen with 401 only when it was opened with "FromAdmin".
            // Otherwise nothing happens.
            if (bundle != null && bundle.containsKey("FromAdmin")) {
                setResult(401);
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}

/*
 * Shows one profile page listing a user's family members, fetched from the server and drawn as one
 * row view per member into a vertical layout. onCreateView inflates the page, and initView checks
 * connectivity before callFamilyDetailService posts the request. Its listener draws the
 * "new_family" rows first and then the "familyDetails" rows, each through inflateFamilyMember,
 * with spacer views between rows. Tapping a member's name, when the profile is visible, fetches
 * that user and opens ViewProfileActivity; tapping a photo opens it full screen.
 * familyModelArrayList and layoutFamily are shared by both parse methods, and the progress bar is
 * hidden on each outcome of the request.
 */
package com.app.konnect.home;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.StickyViewPager.NotifyingScrollView;
import com.app.konnect.StickyViewPager.ScrollViewFragment;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.customview.TextViewCustom;
import com.app.konnect.model.FamilyModel;
import com.app.konnect.model.UserModel;
import com.bumptech.glide.Glide;
import com.victor.loading.rotate.RotateLoading;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentFamily extends ScrollViewFragment {

    public static final String TAG = "FragmentFamily";
    /**
     * Static, so each call to newInstance overwrites it for every instance of this class.
     */
    private static UserModel userModel;
    private Resources resource;
    /**
     * Holds the models parsed from the latest response: new_family entries first, then regular
     * entries, in response order.
     */
    private ArrayList<FamilyModel> familyModelArrayList = new ArrayList<>();
    private ProgressBar mProgressBar;
    /**
     * Receives spacer and member rows in the order they are parsed; its child count tells the
     * response handler whether any new_family rows were drawn.
     */
    private LinearLayout layoutFamily;

    /**
     * The page index goes into the arguments bundle so onCreateView can restore mPosition, and the
     * user id goes there too; the UserModel itself only goes into the static field.
     */
    public static Fragment newInstance(int page, UserModel userModel) {
        FragmentFamily.userModel = userModel;
        FragmentFamily f = new FragmentFamily();
        Bundle b = new Bundle();
        b.putInt("position", page);
        b.putString("user_id", userModel.getUser_id());
        f.setArguments(b);
        return f;
    }

    /**
     * Capitalizes the first character and each character that follows a space, apostrophe, hyphen
     * or slash, and lowercases all the others. For example, "JOHN o'neil-SMITH" becomes "John
     * O'Neil-Smith", and an empty string comes back empty.
     */
    private static String toDisplayCase(String s) {

        final String ACTIONABLE_DELIMITERS = " '-/"; // these cause the character following to be capitalized

        StringBuilder sb = new StringBuilder();
        boolean capNext = true;

        for (char c : s.toCharArray()) {
            c = (capNext)
                    ? Character.toUpperCase(c)
                    : Character.toLowerCase(c);

            sb.append(c);
            // Case changes leave the delimiter itself unchanged, so it is tested after being
            // appended.
            capNext = (ACTIONABLE_DELIMITERS.indexOf(c) >= 0);
        }
        return sb.toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Records the analytics screen view each time the view is created.
        trackerScreen(getString(R.string.analytics_view_profile_family_screen));
        resource = getActivity().getResources();
        mInflater = inflater;
        // mInflater, mPosition and mView are inherited fields, so they must be set here before
        // initView and the row builders use them.
        mPosition = getArguments().getInt("position");
        mView = inflater.inflate(R.layout.profile_family_activity, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View mView) {
        mScrollView = (NotifyingScrollView) mView.findViewById(R.id.scrollview);
        layoutFamily = (LinearLayout) mView.findViewById(R.id.layoutFamily);
        mProgressBar = (ProgressBar) mView.findViewById(R.id.progressBarFamily);
        // Clears the container before any request, so a recreated view starts with no rows.
        layoutFamily.removeAllViews();
        setScrollViewOnScrollListener();
        // When offline, an alert is shown and the spinner is hidden, and no request is made.
        if (otherUtils.isNetworkAvailable(getActivity())) {
            callFamilyDetailService();
        } else {
            alertBox(getString(R.string.no_internet_connection));
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private void callFamilyDetailService() {
        RequestQueue queue = BaseAppCompatActivity.sharedRequestQueue(getActivity());
        Map<String, String> params = new HashMap();
        // The user id is read from the arguments bundle, which survives recreation by the system.
        params.put("id", getArguments().getString("user_id"));
        // The date is always sent as "0", and each missing preference falls back to "0".
        params.put("date", "0");
        params.put("group_id", getPref("group_id", "0"));
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));

        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, "https://www.app-server.example/api/v1/getFamily", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // Clears the list first so a repeated response does not append to the
                            // old models.
                            familyModelArrayList.clear();
                            JSONObject data = response.getJSONObject("data");
                            // "familyDetails" is required, and a missing key throws JSONException,
                            // which hides the spinner and shows the "no data" view.
                            JSONArray familyDetails = data.getJSONArray("familyDetails");
                            // new_family rows are drawn before the regular list, so they appear at
                            // the top of layoutFamily.
                            if (data.has("new_family")) {
                                JSONArray newFamilyDetails = data.getJSONArray("new_family");
                                manageNewFamilyResponse(newFamilyDetails);
                            }
                            // Only the regular list is cached under "FAMILY_DATA", as JSON text,
                            // and it is written even when empty.
                            updatePref("FAMILY_DATA", familyDetails.toString());
                            // When the regular list is empty and no new_family rows were drawn,
                            // the "no data" view appears.
                            if (familyDetails.length() == 0 && layoutFamily.getChildCount() == 0) {
                                mProgressBar.setVisibility(View.GONE);
                                mView.findViewById(R.id.tvNoData).setVisibility(View.VISIBLE);
                            } else {
                                // This branch is also reached when familyDetails is empty but
                                // new_family rows were drawn; the loop then runs zero times and
                                // only hides the spinner.
                                manageFamilyResponse(familyDetails);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mProgressBar.setVisibility(View.GONE);
                            mView.findViewById(R.id.tvNoData).setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The spinner is hidden but the "no data" view is not shown, so the page stays
                // blank on a network or server error.
                mProgressBar.setVisibility(View.GONE);
                Log.e("TAG", "ERROR in Family Detail RESPONSE LISTENER");
            }
        });
        // Each attempt waits up to 60,000 ms, using Volley's default retry count and backoff
        // multiplier.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsObjRequest);
    }

    /**
     * Parses new_family rows; unlike manageFamilyResponse, it marks each model is_new_fam "yes"
     * and also reads family_relation. A row that is not a JSON object is skipped by the per-row
     * catch, and the remaining rows still draw.
     */
    private void manageNewFamilyResponse(JSONArray familyDetails) {
        mProgressBar.setVisibility(View.GONE);
        familyModelArrayList.clear();
        for (int i = 0; i < familyDetails.length(); i++) {
            try {
                FamilyModel familyModel = new FamilyModel();
                JSONObject jsonObject = familyDetails.getJSONObject(i);
                familyModel.setId(jsonObject.optString("id"));
                familyModel.setUser_id(jsonObject.optString("user_id"));
                familyModel.setName(jsonObject.optString("name"));
                familyModel.setMobile_no(jsonObject.optString("mobile_no"));
                familyModel.setBlood_group(jsonObject.optString("blood_group"));
                familyModel.setAge(jsonObject.optString("age"));
                familyModel.setEducation(jsonObject.optString("education"));
                familyModel.setSex(jsonObject.optString("sex"));
                familyModel.setRelation_id(jsonObject.optString("relation_id"));
                familyModel.setMat_surname(jsonObject.optString("mat_surname"));
                familyModel.setProfile_image(jsonObject.optString("profile_image"));
                familyModel.setProfile_thumb(jsonObject.optString("profile_thumb"));
                familyModel.setMarital_status(jsonObject.optString("marital_status"));
                familyModel.setDate_of_birth(jsonObject.optString("date_of_birth"));
                familyModel.setIs_hide_num(jsonObject.optString("is_hide_num"));
                familyModel.setShow_profile(jsonObject.optString("show_profile"));
                familyModel.setIs_new_fam("yes");
                familyModel.setFamily_relation(jsonObject.optString("family_relation"));

                familyModelArrayList.add(familyModel);
                // optString returns "" for a missing key, so this comparison cannot fail on null.
                // A relation_id of "0" gets an extra spacer above its row.
                if (familyModel.getRelation_id().equals("0")) {
                    inflateSpace();
                }
                inflateFamilyMember(familyModel);
                inflateSpace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends without clearing, so the list keeps any new_family models ahead of these. Each model
     * is marked is_new_fam "no", and family_relation is not read.
     */
    private void manageFamilyResponse(JSONArray familyDetails) {
        mProgressBar.setVisibility(View.GONE);
        for (int i = 0; i < familyDetails.length(); i++) {
            try {
                FamilyModel familyModel = new FamilyModel();
                JSONObject jsonObject = familyDetails.getJSONObject(i);
                familyModel.setId(jsonObject.optString("id"));
                familyModel.setUser_id(jsonObject.optString("user_id"));
                familyModel.setName(jsonObject.optString("name"));
                familyModel.setMobile_no(jsonObject.optString("mobile_no"));
                familyModel.setBlood_group(jsonObject.optString("blood_group"));
                familyModel.setAge(jsonObject.optString("age"));
                familyModel.setEducation(jsonObject.optString("education"));
                familyModel.setSex(jsonObject.optString("sex"));
                familyModel.setRelation_id(jsonObject.optString("relation_id"));
                familyModel.setMat_surname(jsonObject.optString("mat_surname"));
                familyModel.setProfile_image(jsonObject.optString("profile_image"));
                familyModel.setProfile_thumb(jsonObject.optString("profile_thumb"));
                familyModel.setMarital_status(jsonObject.optString("marital_status"));
                familyModel.setDate_of_birth(jsonObject.optString("date_of_birth"));
                familyModel.setIs_hide_num(jsonObject.optString("is_hide_num"));
                familyModel.setShow_profile(jsonObject.optString("show_profile"));
                familyModel.setIs_new_fam("no");
                familyModelArrayList.add(familyModel);
                if (familyModel.getRelation_id().equals("0")) {
                    inflateSpace();
                }
                inflateFamilyMember(familyModel);
                inflateSpace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    private void inflateSpace() {
        // Each spacer is a separate view from the space layout, added after every member row.
        View rowView = mInflater.inflate(R.layout.space, null, false);
        layoutFamily.addView(rowView);
    }

    /**
     * Builds one member row from the model, binds its text, image and click handlers, and appends
     * it to layoutFamily last, so rows appear in call order.
     */
    private void inflateFamilyMember(final FamilyModel familyModel) {
        View rowView = mInflater.inflate(R.layout.user_detail_family_view, null, false);
        RotateLoading pb = (RotateLoading) rowView.findViewById(R.id.rotateloadingFamily);
        TextViewCustom tvFamilyUserName = (TextViewCustom) rowView.findViewById(R.id.tvFamilyUserName);
        TextViewCustom tvRelation = (TextViewCustom) rowView.findViewById(R.id.tvRelation);
        TextViewCustom tvAge = (TextViewCustom) rowView.findViewById(R.id.tvAge);
        TextViewCustom tvMobile = (TextViewCustom) rowView.findViewById(R.id.tvMobile);
        TextViewCustom tvEducation = (TextViewCustom) rowView.findViewById(R.id.tvEducation);
        TextViewCustom tvBlood = (TextViewCustom) rowView.findViewById(R.id.tvBlood);
        TextViewCustom tvMaritalStatus = (TextViewCustom) rowView.findViewById(R.id.tvMaritalStatus);
        TextViewCustom tvGotra = (TextViewCustom) rowView.findViewById(R.id.tvGotra);
        CircleImageView imgUserImageOrg = (CircleImageView) rowView.findViewById(R.id.imgUserImageOrg);
        ImageView imagAdminEdit = (ImageView) rowView.findViewById(R.id.imagAdminEdit);
        getPref("is_admin", "").toLowerCase(Locale.US).equals("true");
        // The thumbnail loads only when profile_thumb is not blank; otherwise the row keeps the
        // image its layout defines.
        if (familyModel.getProfile_thumb().trim().length() != 0) {
            pb.start();
            Glide.with(getActivity())
                    .load(getImagePath(familyModel.getProfile_thumb(), 1))
                    .placeholder(R.drawable.ic_profile1)
                    .into(imgUserImageOrg);
            pb.stop();
        }
        // The listener is always attached, but it does nothing when profile_image is blank.
        imgUserImageOrg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (familyModel.getProfile_image().trim().length() != 0) {
                    callFullScreenImage(familyModel.getProfile_image());
                }
            }
        });
        // Only the exact value "yes" makes the name blue and clickable. The user id is stored as
        // the view's tag and read back on click.
        if (familyModel.getShow_profile().equals("yes")) {
            tvFamilyUserName.setTextColor(Color.parseColor("#2D95FF"));
            tvFamilyUserName.setTag(familyModel.getUser_id());
            tvFamilyUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callUserViewAgain((view.getTag().toString()));
                }
            });
        }
        // Both branches show the name the same way; regular rows take the relation label from
        // relation_id, and new_family rows take it from family_relation.
        if (familyModel.getIs_new_fam().equals("no")) {
            tvFamilyUserName.setText(toDisplayCase(familyModel.getName()));
            tvRelation.setText(getRelationName(familyModel.getRelation_id()));
        } else {
            tvFamilyUserName.setText(toDisplayCase(familyModel.getName()));
            tvRelation.setText(getRelationName(familyModel.getFamily_relation()));
        }

        // An age of "0" or "00" is shown blank; any other value, including "", is shown as is.
        if (familyModel.getAge().equals("00") || familyModel.getAge().equals("0")) {
            tvAge.setText("");
        } else {
            tvAge.setText(familyModel.getAge());
        }
        // An is_hide_num of "1" replaces the number with the not-shared text. Linkify runs in both
        // cases, so a shown number becomes tappable.
        if (familyModel.getIs_hide_num().equals("1")) {
            tvMobile.setText(resource.getString(R.string.not_shared));
        } else {
            tvMobile.setText(familyModel.getMobile_no());
        }
        Linkify.addLinks(tvMobile, Linkify.ALL);
        StringBuilder educationBuilder = new StringBuilder();
        if (!familyModel.getEducation().equals("")) {
            // Education is a comma-separated list. Items containing any ASCII letter are shown as
            // is, and the others are looked up by getEducationName. For example, "BSc,12" becomes
            // "BSc", a newline, and then the looked-up name for "12".
            List<String> educationItems = new ArrayList<String>(Arrays.asList(familyModel.getEducation()
                    .split(","))); // <-- convert array to list
            Pattern pattern = Pattern.compile("[a-zA-Z]");
            try {
                for (int i = 0; i < educationItems.size(); i++) {
                    if (pattern.matcher(educationItems.get(i)).find()) {
                        // Items shown as text are also followed by a newline unless they are last.
                        educationBuilder.append(educationItems.get(i));
                        if (educationItems.size() - 1 != i) {
                            educationBuilder.append("\n");
                        }
                    } else {
                        educationBuilder.append(getEducationName(educationItems.get(i)));
                        if (educationItems.size() - 1 != i) {
                            educationBuilder.append("\n");
                        }
                    }
                }
            } catch (Exception ex) {
                // On any exception, the raw education string is appended after whatever items were
                // already built.
                educationBuilder.append(familyModel.getEducation());
            }
        }
        tvEducation.setText(educationBuilder.toString());
        // Blood group, marital status and maternal surname are copied without change.
        tvBlood.setText(familyModel.getBlood_group());
        tvMaritalStatus.setText(familyModel.getMarital_status());
        tvGotra.setText(familyModel.getMat_surname());
        layoutFamily.addView(rowView);
    }

    /**
     * Turns the getUser response into a user object via returnUserObject and opens
     * ViewProfileActivity for a result with request code 111. A response without "data" is only
     * logged.
     */
    private void manageUserDetailResponse(JSONObject response) {
        try {
            JSONObject data = response.getJSONObject("data");
            Intent intent = new Intent(getActivity(), ViewProfileActivity.class);
            intent.putExtra("UserData", returnUserObject(data, "0"));
            intent.putExtra("Search", "");
            intent.putExtra("REMINDER", "REMINDER");
            startActivityForResult(intent, 111);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a blocking progress dialog and posts a getUser request for the tapped member. Both
     * listeners close the dialog before doing anything else.
     */
    private void callUserViewAgain(final String userId) {
        startDialogBar("Please Wait", "Please Wait");
        RequestQueue queue = BaseAppCompatActivity.sharedRequestQueue(getActivity());
        Map<String, String> params = new HashMap();
        params.put("id", userId);
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, "https://www.app-server.example/api/v1/getUser", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        closeDialogBar();
                        manageUserDetailResponse(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                closeDialogBar();
                Log.e("TAG", "ERROR in USER DETAILS RESPONSE LISTENER");
            }
        });
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsObjRequest);
    }

    /**
     * Opens a translucent, full-screen dialog that closes with back or the cancel button. It loads
     * the full-size profile image with the same placeholder used for rows.
     */
    private void callFullScreenImage(String imageUrl) {
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loading_screen_promo);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(true);
        dialog.show();
        ImageView btnCancel = (ImageView) dialog.findViewById(R.id.btnCancel);
        RotateLoading progressBarViewFamily = (RotateLoading) dialog.findViewById(R.id.progressBarFamily1);
        ImageView loadImage = (ImageView) dialog.findViewById(R.id.loadImage);
        loadImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        progressBarViewFamily.start();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //set image
        Glide.with(getActivity())
                .load(getImagePath(imageUrl, 1))
                .placeholder(R.drawable.ic_profile1)
                .into(loadImage);
        progressBarViewFamily.stop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}

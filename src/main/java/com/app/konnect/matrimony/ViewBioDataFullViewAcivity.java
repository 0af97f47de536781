/*
 * Fetches one biodata from the server and shows it as a read-only full profile, with a picture
 * carousel, partner-preference cards, a share-as-image action and a send-request action. onCreate
 * checks the network, binds views in initControl and calls callBiodataService; the response goes
 * to ManageBiodataResponse, which fills the shared bioDataModel, calls fillData to render it, then
 * inflates one card per preference. Family, sibling, business and maternal lists are flattened
 * into comma-joined strings on bioDataModel and split again in fillData, so both sides depend on
 * the same separators. The three picture paths live in userPicList, and IMAGE_POSITION carries the
 * tapped carousel index into the full-screen viewer and its swipes. Sending a request first finds
 * which of the user's own biodatas to send from, keeps it in SELECTED_BIODATA, and then calls
 * callSendRequestService.
 */
package com.app.konnect.matrimony;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.UserGroupActivity;
import com.app.konnect.adapter.CoverFlowAdapter;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.customview.SwipeEvents;
import com.app.konnect.model.BioDataModel;
import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.victor.loading.rotate.RotateLoading;

import de.hdodenhof.circleimageview.CircleImageView;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each network call here runs only after otherUtils.isNetworkAvailable passes, and the Volley
 * listeners are delivered on the main thread, so they can touch the views directly.
 */
public class ViewBioDataFullViewAcivity extends BaseAppCompatActivity
{
    /**
     * Profile text rows bound in initControl. fillData either fills each row or sets it GONE when
     * its value is empty. Apart from the age lines and the "no data" fallbacks, nothing sets a row
     * back to VISIBLE, so the screen expects to be filled once.
     */
    private TextView txtHisHer, txtName, txtyrs, txtabout, txtcity, txtprofilecreatedby, txtAge, txtBornDetail, txtMaritalStatus, txtaddress, txtWorkingStatus, txtDiet, txtskintype, txtRelegion, txtMothertongue, txtEducation, txtWorkSector, txtworkAs, txtincome, txtPreference, txtHobby, txtQuality, txtContactNo, txtEmail, txtHomeAdd, txtSunsign, txtMoonsign, txtManglik, txtNakshtra, txtGFatherName, txtFatherName, txtBroName, txtSisName, txtMGFather, txtMNative, txtMUncle, txtFamilyBus, txtFamilyBusDetails, txtworkingstatus;
    /**
     * The close, share and send-request buttons, plus the section containers. layoutContact,
     * layoutAstro, layoutFamily, layoutPartnerPref and txt_biodata_konnect are switched by the
     * share flow before the screenshot, and takeScreenShot switches them back.
     */
    private LinearLayout btnClose, btnShare, btnSendRequest, txt_biodata_konnect, biodata_layout_about, layoutMain, layoutPartnerPref, biodata_edu_layout, biodata_contact_layout, astro_miner_layout, family_layout, layoutContact, layoutAstro, layoutFamily;
    /**
     * The contact, astro and family image layouts are shown in place of their detail blocks when
     * the server's showContact flag is "0".
     */
    private RelativeLayout contact_image_layout, astro_image_layout, family_image_layout, profilepicBG;
    /**
     * Intent extras, kept so that initControl and onBackPressed can test the BIODATA_VIEW,
     * IS_REQUEST_BIODATA and FROM_NOTIFICATION keys after onCreate.
     */
    private Bundle bundle;
    /**
     * Id of the biodata being viewed, read from the BIODATA_ID extra and posted as biodata_id.
     */
    private String Biodata_Id;
    /**
     * progress, loadImage and dialog belong to the full-screen picture dialog, and
     * callFullscreenImage reassigns them each time it builds a new one.
     */
    private RotateLoading progress;
    private ImageView loadImage;
    private Dialog dialog;
    /**
     * Carousel index of the tapped item, from 0 to 4. setImageOnView maps 2 to slot 2, 0 or 3 to
     * slot 0, and 1 or 4 to slot 1 of userPicList. Swipes rewrite it to 2, 3 or 4 only.
     */
    private int IMAGE_POSITION;
    /**
     * Counter such as "1 of 3" in the picture dialog. callFullscreenImage must bind it before
     * setImageOnView runs, because setImageOnView dereferences it straight away.
     */
    private TextView txtPicCount;
    /**
     * Parsed getBiodata result, null until ManageBiodataResponse runs. fillData,
     * inflatePartnerPrefView and both send-request calls read it, and they can only be reached
     * after a successful load, because the button listeners are attached in fillData.
     */
    private BioDataModel bioDataModel;

    // CoverFlow
    private CoverFlowAdapter mAdapter;
    /**
     * Picture carousel, whose item clicks open the full-screen viewer at the tapped index.
     */
    private FeatureCoverFlow mCoverFlow;
    /**
     * Its single child holds the whole profile page, and takeScreenShot measures and draws it to
     * build the shared image.
     */
    private ScrollView mScrollView;

    /**
     * Names and ids of the user's own biodatas, filled in the same order by callForWhomService, so
     * the index picked in the name dialog finds the matching id.
     */
    private ArrayList<String> NAME_LIST = new ArrayList<>();
    private ArrayList<String> NAME_LIST_ID = new ArrayList<>();
    /**
     * SELECTED_BIODATA is the from_biodata value sent with a request, and it is "0" when the user
     * has no biodata of their own. my_biodata_id stays "" unless the BIODATA_VIEW extra supplies
     * it.
     */
    private String SELECTED_BIODATA = "0", my_biodata_id = "";
    /**
     * Three picture slots, where "" means no picture. onCreate seeds them so get(0), get(1) and
     * get(2) are always in range, and fillData overwrites a slot only when the matching model
     * image is non-empty.
     */
    ArrayList<String> userPicList = new ArrayList<>();

    /**
     * Reads the extras, then loads the profile only when the network is available. Without a
     * connection it toasts and finishes before initControl, so no view is bound and no request is
     * sent.
     */
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrimony_view_full_profile);
        // Generic title shown while loading. It is replaced by the BIODATA_NAME extra below when
        // extras are present.
        setUpActionBar("Biodata");

        // Set Action Bar Elevation to 0
        getSupportActionBar().setElevation(0);

        // Seeds the three empty slots before initControl builds the first adapter, so the carousel
        // and the click-listener checks on get(0) to get(2) work before any data arrives.
        userPicList.add("");
        userPicList.add("");
        userPicList.add("");

        bundle = getIntent().getExtras();

        if (bundle != null) {
            Biodata_Id = bundle.getString("BIODATA_ID");
            setUpActionBar(bundle.getString("BIODATA_NAME"));
        }


        // The BIODATA_VIEW value is sent to the server as my_biodata_id. The same key also hides
        // the bottom bar in initControl.
        if (bundle.containsKey("BIODATA_VIEW"))
            my_biodata_id = bundle.getString("BIODATA_VIEW");

        if (otherUtils.isNetworkAvailable(getApplicationContext())) {
            initControl();
            // Runs after initControl because the response path writes into the views bound there.
            callBiodataService(Biodata_Id, my_biodata_id);
        }
        else {
            preToast(getString(R.string.no_internet_connection));
            finish();
        }
    }

    /**
     * Reference of widgets..
     */
    private void initControl()
    {
        // mCoverFlow must be bound before setImageAdapter, which attaches the adapter to it.
        mScrollView = (ScrollView) findViewById(R.id.mScrollView);
        mCoverFlow = (FeatureCoverFlow) findViewById(R.id.coverflowViewProfile);
        setImageAdapter();

        // Decides whether a tap opens the viewer. Position 2 opens only when slot 2 has a path.
        // Positions 0 and 1 always open, and setImageOnView then shows a placeholder and a toast
        // if their slot is empty. Positions 3 and 4 open only when slot 0 or slot 1 has a path.
        // For example, a tap on 2 with slot 2 empty matches none of the branches and only toasts.
        mCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
            {
                // Stored before the checks so that setImageOnView, called from
                // callFullscreenImage, reads the tapped index.
                IMAGE_POSITION = pos;
                if ((pos == 2) && (!userPicList.get(2).equals(""))) {
                    callFullscreenImage();
                }
                else if ((pos == 0) || ((pos == 3) && (!userPicList.get(0).equals("")))) {
                    callFullscreenImage();
                }
                else if ((pos == 1) || ((pos == 4) && (!userPicList.get(1).equals("")))) {
                    callFullscreenImage();
                }
                else
                    preToast("No Picture Found");
            }
        });

        // The bottom bar is hidden whenever either BIODATA_VIEW or IS_REQUEST_BIODATA is among the
        // extras.
        if ((bundle.containsKey("BIODATA_VIEW")) || (bundle.containsKey("IS_REQUEST_BIODATA")))
            findViewById(R.id.layoutBottomView).setVisibility(View.GONE);

        // btn1, btn2 and btn3 act as close, share and send request. Their click listeners are
        // attached only in fillData, so until a load succeeds they do nothing.
        btnClose = (LinearLayout) findViewById(R.id.btn1);
        btnShare = (LinearLayout) findViewById(R.id.btn2);
        btnSendRequest = (LinearLayout) findViewById(R.id.btn3);
        // Made visible at the end of fillData, once every row has been filled or hidden.
        layoutMain = (LinearLayout) findViewById(R.id.layoutMain);

        // View Biodata
        profilepicBG = (RelativeLayout) findViewById(R.id.imageLayout);
        biodata_contact_layout = (LinearLayout) findViewById(R.id.biodata_contact_layout);
        contact_image_layout = (RelativeLayout) findViewById(R.id.contact_image_layout);
        astro_miner_layout = (LinearLayout) findViewById(R.id.astro_miner_layout);
        family_layout = (LinearLayout) findViewById(R.id.family_layout);
        astro_image_layout = (RelativeLayout) findViewById(R.id.astro_image_layout);
        family_image_layout = (RelativeLayout) findViewById(R.id.family_image_layout);
        biodata_edu_layout = (LinearLayout) findViewById(R.id.biodata_edu_layout);
        biodata_layout_about = (LinearLayout) findViewById(R.id.biodata_layout_about);
        txtHisHer = (TextView) findViewById(R.id.txtHisHer);
        txtName = (TextView) findViewById(R.id.txtName);
        txtyrs = (TextView) findViewById(R.id.txtyrs);
        txtworkingstatus = (TextView) findViewById(R.id.txtworkingstatus);
        txtcity = (TextView) findViewById(R.id.txtcity);
        txtprofilecreatedby = (TextView) findViewById(R.id.txtprofilecreatedby);
        txtabout = (TextView) findViewById(R.id.txtabout);
        layoutPartnerPref = (LinearLayout) findViewById(R.id.layoutPartnerPref);
        txtAge = (TextView) findViewById(R.id.txtAge);
        txtBornDetail = (TextView) findViewById(R.id.txtBornDetail);
        txtMaritalStatus = (TextView) findViewById(R.id.txtMaritalStatus);
        txtaddress = (TextView) findViewById(R.id.txtaddress);
        txtWorkingStatus = (TextView) findViewById(R.id.txtWorkingStatus);
        txtDiet = (TextView) findViewById(R.id.txtDiet);
        txtskintype = (TextView) findViewById(R.id.txtskintype);
        txtRelegion = (TextView) findViewById(R.id.txtRelegion);
        txtMothertongue = (TextView) findViewById(R.id.txtMothertongue);
        txtEducation = (TextView) findViewById(R.id.txtEducation);
        txtWorkSector = (TextView) findViewById(R.id.txtWorkSector);
        txtworkAs = (TextView) findViewById(R.id.txtworkAs);
        txtincome = (TextView) findViewById(R.id.txtincome);
        txtPreference = (TextView) findViewById(R.id.txtPreference);
        txtHobby = (TextView) findViewById(R.id.txtHobby);
        txtQuality = (TextView) findViewById(R.id.txtQuality);
        txt_biodata_konnect = (LinearLayout) findViewById(R.id.txt_biodata_konnect);
        txtContactNo = (TextView) findViewById(R.id.txtContactNo);
        txtEmail = (TextView) findViewById(R.id.txtEmail);
        txtHomeAdd = (TextView) findViewById(R.id.txtHomeAdd);
        txtSunsign = (TextView) findViewById(R.id.txtSunsign);
        txtMoonsign = (TextView) findViewById(R.id.txtMoonsign);
        txtManglik = (TextView) findViewById(R.id.txtManglik);
        txtNakshtra = (TextView) findViewById(R.id.txtNakshtra);
        txtGFatherName = (TextView) findViewById(R.id.txtGFatherName);
        txtFatherName = (TextView) findViewById(R.id.txtFatherName);
        txtBroName = (TextView) findViewById(R.id.txtBroName);
        txtSisName = (TextView) findViewById(R.id.txtSisName);
        txtMGFather = (TextView) findViewById(R.id.txtMGFather);
        txtMNative = (TextView) findViewById(R.id.txtMNative);
        txtMUncle = (TextView) findViewById(R.id.txtMUncle);
        txtFamilyBus = (TextView) findViewById(R.id.txtFamilyBus);
        txtFamilyBusDetails = (TextView) findViewById(R.id.txtFamilyBusDetails);

        // Outer section containers that the share flow hides before capturing and takeScreenShot
        // shows again.
        layoutContact = (LinearLayout) findViewById(R.id.layoutContact);
        layoutAstro = (LinearLayout) findViewById(R.id.layoutAstro);
        layoutFamily = (LinearLayout) findViewById(R.id.layoutFamily);
    }

    /**
     * Builds a new CoverFlowAdapter over userPicList each time it is called. fillData calls it
     * again after filling the slots, so the carousel shows the loaded pictures. Image paths are
     * based on the IMAGE_WEB_PATH preference, with a built-in default when that preference is
     * unset.
     */
    private void setImageAdapter()
    {
        mAdapter = new CoverFlowAdapter(this, userPicList, getPref("IMAGE_WEB_PATH", "http://biodataapp.example/"));
        mCoverFlow.setAdapter(mAdapter);
    }

    /**
     * Posts the viewed and viewer biodata ids, plus the stored user_id, token and auth preferences
     * (each "0" when unset). The progress bar started here is closed by fillData on success or by
     * the error listener. An error value of "true" toasts the server's message and finishes the
     * activity.
     */
    private void callBiodataService(final String biodataId, final String myBiodataId)
    {
        startDialogBar();

        RequestQueue queue = getRequestQueue();

        Map<String, String> params = new HashMap<>();
        params.put("biodata_id", biodataId);
        params.put("my_biodata_id", myBiodataId);
        params.put("user_id", getPref("user_id", "0"));
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));
        // Logs only the parameter names, not their values.
        deBug(params.keySet().toString());

        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, "https://www.biodataapp.example/api/v1/getBiodata", params, new Response.Listener<JSONObject>()
        {
            @Override public void onResponse(JSONObject response)
            {
                try {
                    // The error field is compared as the string "true". Any other value, such as
                    // "false", goes on to parsing.
                    if (response.getString("error").equals("true")) {
                        preToast(response.getString("message"));
                        ViewBioDataFullViewAcivity.this.finish();
                    }
                    else {
                        ManageBiodataResponse(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error)
            {
                Log.e("TAG", "ERROR in GET FULL BIODATA RESPONSE LISTENER");
                closeDialogBar();
                preToast("Something went wrong, please try again");
            }
        });

        // Each attempt gets a 60000 ms timeout, with Volley's default retry count and backoff
        // multiplier.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(jsObjRequest);
    }

    /**
     * Copies the data object into a new BioDataModel and flattens the gallery, family, business
     * and maternal arrays into strings. It then calls fillData and builds the preference cards.
     * Each scalar is read with getString, so a missing key throws JSONException and everything
     * after it is skipped, fillData included.
     */
    private void ManageBiodataResponse(JSONObject response)
    {
        try {
            bioDataModel = new BioDataModel();
            JSONObject jObj = response.getJSONObject("data");

            bioDataModel.setId(jObj.getString("id"));
            bioDataModel.setProfile_id(jObj.getString("profile_id"));
            bioDataModel.setCreated_by(jObj.getString("created_by"));
            bioDataModel.setGroup_id(jObj.getString("group_id"));
            // The profile_created_by key is stored through setProfile_created_for. fillData reads
            // it back with getProfile_created_for for the "Profile created by" line.
            bioDataModel.setProfile_created_for(jObj.getString("profile_created_by"));
            bioDataModel.setName(jObj.getString("name"));
            bioDataModel.setGender(jObj.getString("gender"));
            bioDataModel.setBirth_date(jObj.getString("birth_date"));
            bioDataModel.setBirth_time(jObj.getString("birth_time"));
            bioDataModel.setBirth_place(jObj.getString("birth_place"));
            bioDataModel.setGotra(jObj.getString("gotra"));
            bioDataModel.setMaternal_gotra(jObj.getString("maternal_gotra"));
            bioDataModel.setNative_place(jObj.getString("native_place"));
            bioDataModel.setMaternal_native_place(jObj.getString("m_native_place"));
            bioDataModel.setCity(jObj.getString("city"));
            bioDataModel.setAge(jObj.getString("age"));
            bioDataModel.setState(jObj.getString("state"));
            bioDataModel.setSunsign(jObj.getString("sunsign"));
            bioDataModel.setMoonsign(jObj.getString("moonsign"));
            bioDataModel.setBus_category(jObj.getString("business_category"));
            bioDataModel.setSector(jObj.getString("sector"));
            bioDataModel.setWorking_as(jObj.getString("working_as"));
            bioDataModel.setNakshatra(jObj.getString("nakshatra"));
            bioDataModel.setMother_tongue(jObj.getString("mother_tongue"));
            bioDataModel.setCommunity(jObj.getString("community"));
            bioDataModel.setMarital_status(jObj.getString("marital_status"));
            bioDataModel.setHeight(jObj.getString("height"));
            bioDataModel.setWeight(jObj.getString("weight"));
            bioDataModel.setSkin_tone(jObj.getString("skin_tone"));
            bioDataModel.setBody_type(jObj.getString("body_type"));
            bioDataModel.setDiet(jObj.getString("diet"));
            bioDataModel.setDisability(jObj.getString("disability"));
            bioDataModel.setHobbies(jObj.getString("hobbies"));
            bioDataModel.setManglik(jObj.getString("manglik"));
            bioDataModel.setHome_address(jObj.getString("home_address"));
            bioDataModel.setMobile_no(jObj.getString("mobile_no"));
            bioDataModel.setEmail(jObj.getString("email"));
            bioDataModel.setAbout(jObj.getString("about"));
            bioDataModel.setIsApproved(jObj.getString("isApproved"));
            bioDataModel.setShow_contact(jObj.getString("showContact"));
            bioDataModel.setIsVisible(jObj.getString("isVisible"));
            bioDataModel.setEducation(jObj.getString("education"));
            bioDataModel.setCompany_name(jObj.getString("company_name"));
            bioDataModel.setIncome(jObj.getString("income"));
            bioDataModel.setQuality(jObj.getString("qualities"));
            // The image slots start as "" so fillData's equals("") checks hold when the gallery
            // has fewer than three entries.
            bioDataModel.setImage_1("");
            bioDataModel.setImage_2("");
            bioDataModel.setImage_3("");

            JSONArray galleryArray = jObj.getJSONArray("gallery");
            bioDataModel.setGallery(galleryArray.toString());
            if (galleryArray.length() == 0) {
            }
            else {
                // Entries 0 and 1 fill image 1 and image 2. Every later entry writes image 3, so
                // with four entries image 3 ends up as entry 3's path.
                for (int i = 0; i < galleryArray.length(); i++) {
                    JSONObject json_data = galleryArray.getJSONObject(i);
                    if (i == 0) {
                        bioDataModel.setImage_1(json_data.getString("image_path"));
                    }
                    else if (i == 1) {
                        bioDataModel.setImage_2(json_data.getString("image_path"));
                    }
                    else {
                        bioDataModel.setImage_3(json_data.getString("image_path"));
                    }
                }
            }


            // FAMILY ARRAY LIST
            ArrayList<String> arrayListBrother = new ArrayList<>();
            ArrayList<String> arrayListBrother_extra = new ArrayList<>();
            ArrayList<String> arrayListSister = new ArrayList<>();
            ArrayList<String> arrayListSister_extra = new ArrayList<>();
            // Defaults so fillData's equals("") checks work when the family array is empty or
            // lacks a relation.
            bioDataModel.setGrandFather("");
            bioDataModel.setFather("");
            bioDataModel.setBrother("");
            bioDataModel.setSister("");
            // The family block has its own try, so a malformed family array only loses the entries
            // not yet read. Parsing then continues with the business list, keeping whatever names
            // were already collected.
            try {
                JSONArray jArr = jObj.getJSONArray("family");
                bioDataModel.setFamily(jArr.toString());
                if (jArr.length() == 0) {
                }
                else {
                    for (int i = 0; i < jArr.length(); i++) {
                        JSONObject json_data = jArr.getJSONObject(i);
                        // Relations are matched exactly and any other relation is ignored. A
                        // repeated Grandfather or Father keeps the last name. Brother and Sister
                        // entries build up in order, with each extra stored at the same index as
                        // its name.
                        if (json_data.getString("relation").equals("Grandfather")) {
                            bioDataModel.setGrandFather(json_data.getString("name"));
                        }
                        else if (json_data.getString("relation").equals("Father")) {
                            bioDataModel.setFather(json_data.getString("name"));
                        }
                        else if (json_data.getString("relation").equals("Brother")) {
                            arrayListBrother.add(json_data.getString("name"));
                            arrayListBrother_extra.add(json_data.getString("extra"));
                        }
                        else if (json_data.getString("relation").equals("Sister")) {
                            arrayListSister.add(json_data.getString("name"));
                            arrayListSister_extra.add(json_data.getString("extra"));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // List.toString gives "[A, B]", and stripping every bracket stores "A, B". An empty
            // list stores "". fillData later splits on ",", so every name after the first keeps a
            // leading space, giving "A" and " B".
            bioDataModel.setBrother(arrayListBrother.toString().replaceAll("\\[", "").replaceAll("\\]", ""));
            bioDataModel.setBrother_extra(arrayListBrother_extra.toString().replaceAll("\\[", "").replaceAll("\\]", ""));
            bioDataModel.setSister(arrayListSister.toString().replaceAll("\\[", "").replaceAll("\\]", ""));
            bioDataModel.setSister_extra(arrayListSister_extra.toString().replaceAll("\\[", "").replaceAll("\\]", ""));
            // FAMILY ARRAY LIST

            // FAMILY_BUSINESS LIST
            ArrayList<String> arraylistCompName = new ArrayList<>();
            ArrayList<String> arraylistCompHandler = new ArrayList<>();
            // Read in the outer try only, so a missing family_business key ends parsing here and
            // fillData never runs.
            JSONArray jArr = jObj.getJSONArray("family_business");
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject json_data = jArr.getJSONObject(i);
                arraylistCompName.add(json_data.getString("company_name"));
                // "handeled_by" is the key as the server sends it. Company and handler are added
                // together, so index i in both lists describes the same business.
                arraylistCompHandler.add(json_data.getString("handeled_by"));
            }

            bioDataModel.setFamily_business(arraylistCompName.toString().replaceAll("\\[", "").replaceAll("\\]", ""));
            bioDataModel.setFamily_business_handle(arraylistCompHandler.toString().replaceAll("\\[", "").replaceAll("\\]", ""));
            // FAMILY_BUSINESS LIST

            // MATERNAL FAMILY ARRAY LIST
            bioDataModel.setMaternal_grandFather("");
            bioDataModel.setMaternal_uncle("");
            bioDataModel.setMaternal_native_place(jObj.getString("m_native_place"));

            ArrayList<String> arraylistMU = new ArrayList<>();
            JSONArray maternalFamilyArray = jObj.getJSONArray("maternal_family");
            bioDataModel.setMaternal_native_place(jObj.getString("m_native_place"));
            if (maternalFamilyArray.length() == 0) {
            }
            else {
                for (int i = 0; i < maternalFamilyArray.length(); i++) {
                    JSONObject json_data = maternalFamilyArray.getJSONObject(i);
                    if (json_data.getString("relation").equals("Maternal Grandfather")) {
                        bioDataModel.setMaternal_grandFather(json_data.getString("name"));
                    }
                    else if (json_data.getString("relation").equals("Maternal Uncle")) {
                        arraylistMU.add(json_data.getString("name"));
                    }
                }

                // Stored with the same ", " separator as the sibling lists. For an empty maternal
                // array this line is skipped and the "" default stays.
                bioDataModel.setMaternal_uncle(arraylistMU.toString().replaceAll("\\[", "").replaceAll("\\]", ""));
            }

            // MATERNAL FAMILY ARRAY LIST

            // set values
            fillData();

            // Partner Preferences
            JSONArray jArrPref = jObj.getJSONArray("preference");

            // fillData has already run, so the name, gender and image 1 on bioDataModel are set
            // when inflatePartnerPrefView reads them. With an empty preference array,
            // layoutPartnerPref keeps whatever it held and txtPreference keeps its initial
            // visibility.
            if (jArrPref.length() == 0) {
            }
            else {
                // Clears the layout before appending one card and one spacer for each preference.
                layoutPartnerPref.removeAllViews();

                for (int i = 0; i < jArrPref.length(); i++) {
                    JSONObject json_data = jArrPref.getJSONObject(i);
                    inflatePartnerPrefView(json_data);
                    inflateSpace();
                    // The preference heading is shown as soon as the first card is added. The
                    // share flow's hide_for_share flag later restores it to this state.
                    if (txtPreference.getVisibility() == View.GONE) {
                        txtPreference.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one card that pairs this profile with a single preference entry and appends it to
     * layoutPartnerPref. If a JSONException stops the filling partway, the card is still added,
     * showing only the fields set before the missing key.
     */
    private void inflatePartnerPrefView(JSONObject json_data)
    {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's layout_ attributes are dropped and addView gives
        // the card the container's default layout params.
        View view = inflater.inflate(R.layout.partner_pref_activity, null);

        TextView txtHisHer = (TextView) view.findViewById(R.id.txtHisHer);
        TextView txtMy = (TextView) view.findViewById(R.id.txtMy);
        TextView txtMatchPref = (TextView) view.findViewById(R.id.txtMatchPref);
        CircleImageView imgPic1 = (CircleImageView) view.findViewById(R.id.imgPic1);
        CircleImageView imgPic2 = (CircleImageView) view.findViewById(R.id.imgPic2);
        TextView txtAge = (TextView) view.findViewById(R.id.txtPrefAge);
        TextView txtHeight = (TextView) view.findViewById(R.id.txtPrefHeight);
        TextView txtBody_type = (TextView) view.findViewById(R.id.txtPrefBody);
        TextView txtMarital_status = (TextView) view.findViewById(R.id.txtPrefMarital);
        TextView txtCommunity = (TextView) view.findViewById(R.id.txtPrefcommunity);
        TextView txtMother_tongue = (TextView) view.findViewById(R.id.txtPrefmother_tongue);
        TextView txteducation = (TextView) view.findViewById(R.id.txtPrefeducation);
        TextView txtQuality = (TextView) view.findViewById(R.id.txtPrefQuality);
        TextView txtManglik = (TextView) view.findViewById(R.id.txtPrefmanglik);
        TextView txtState = (TextView) view.findViewById(R.id.txtPrefstate);
        TextView txtDiet = (TextView) view.findViewById(R.id.txtPrefdiet);
        TextView txtSkin_tone = (TextView) view.findViewById(R.id.txtPrefskin_tone);
        TextView txtSunsign = (TextView) view.findViewById(R.id.txtPrefsunsign);
        TextView txtMoonsign = (TextView) view.findViewById(R.id.txtPrefmoonsign);
        TextView txtSector = (TextView) view.findViewById(R.id.txtPrefsector);
        TextView txtBus_Category = (TextView) view.findViewById(R.id.txtPrefbusiness_category);
        TextView txtConversation = (TextView) view.findViewById(R.id.txtPrefConversion);
        TextView txtConversation1 = (TextView) view.findViewById(R.id.txtPrefConversion1);
        View conversionView = view.findViewById(R.id.conversionView);
        try {

            // Only the first space-separated word of each name goes into the "'s Match" labels, so
            // "A B" gives "A's Match".
            String myName[] = bioDataModel.getName().split(" ");

            // Gender is compared exactly. The profile's own fallback icon is the groom for "Male"
            // and the bride otherwise. The match's fallback icon is the groom for "Female" and the
            // bride otherwise, so any other gender value shows the bride on both.
            if (bioDataModel.getGender().equals("Male")) {

                if (bioDataModel.getImage_1().equals(""))
                    Glide.with(getApplicationContext()).load(R.drawable.ic_groom).into(imgPic1);
                else
                    Glide.with(getApplicationContext()).load(getImagePath("thumb_" + bioDataModel.getImage_1(), 9)).placeholder(R.drawable.ic_profile1).dontAnimate().into(imgPic1);

                txtHisHer.setText(myName[0] + "'s Match");
            }
            else {
                if (bioDataModel.getImage_1().equals(""))
                    Glide.with(getApplicationContext()).load(R.drawable.ic_bride).into(imgPic1);
                else
                {
                    deBug(getImagePath("thumb_" + bioDataModel.getImage_1(), 9));
                    Glide.with(getApplicationContext()).load(getImagePath("thumb_" + bioDataModel.getImage_1(), 9)).placeholder(R.drawable.ic_profile1).dontAnimate().into(imgPic1);
                }

                txtHisHer.setText(myName[0] + "'s Match");
            }

            if (bioDataModel.getGender().equals("Female")) {
                if (json_data.getString("profilePic").equals(""))
                    Glide.with(getApplicationContext()).load(R.drawable.ic_groom).into(imgPic2);
                else
                    Glide.with(getApplicationContext()).load(getImagePath("thumb_" + json_data.getString("profilePic"), 9)).placeholder(R.drawable.ic_profile1).dontAnimate().into(imgPic2);
            }
            else {
                if (json_data.getString("profilePic").equals(""))
                    Glide.with(getApplicationContext()).load(R.drawable.ic_bride).into(imgPic2);
                else
                    Glide.with(getApplicationContext()).load(getImagePath("thumb_" + json_data.getString("profilePic"), 9)).placeholder(R.drawable.ic_profile1).dontAnimate().into(imgPic2);
            }

            String prefName[] = json_data.getString("name").split(" ");
            txtMy.setText(prefName[0] + "'s Match");

            // A count of "0" shows only the conversation starter, and only when there is one. Any
            // other count shows the "count/15" line and each non-empty preference field.
            if (json_data.getString("count").equals("0")) {
                if (!json_data.getString("conversation").equals("")) {
                    conversionView.setVisibility(View.VISIBLE);

                    txtConversation.setVisibility(View.VISIBLE);
                    txtConversation1.setVisibility(View.VISIBLE);

                    // Commas in the conversation text become line breaks, so "a,b" shows on two
                    // lines under the "Conversation starter:" label.
                    String txt = json_data.getString("conversation").replaceAll(",", "\n");
                    txtConversation.setText("Conversation starter:");
                    txtConversation1.setText(txt);
                }
            }
            else {
                conversionView.setVisibility(View.VISIBLE);
                // With a count of 7 this reads "7/15 Prefrences" with "match" on a second line.
                // The count is shown exactly as the server sent it.
                txtMatchPref.setText(json_data.getString("count") + "/15 Prefrences\nmatch");

                if (!json_data.getString("age").equals("")) {
                    txtAge.setVisibility(View.VISIBLE);
                    txtAge.setText("Age: " + json_data.getString("age") + " yrs");
                }

                if (!json_data.getString("height").equals("")) {
                    txtHeight.setVisibility(View.VISIBLE);
                    // Every dot or slash becomes an apostrophe and a double quote is appended, so
                    // "5.6" shows as 5'6".
                    String hieght = json_data.getString("height").replaceAll("[/.]", "'") + "\"";
                    txtHeight.setText("Height: " + hieght);
                }

                if (!json_data.getString("body_type").equals("")) {
                    txtBody_type.setVisibility(View.VISIBLE);
                    txtBody_type.setText("Body Type: " + json_data.getString("body_type"));
                }

                if (!json_data.getString("marital_status").equals("")) {
                    txtMarital_status.setVisibility(View.VISIBLE);
                    txtMarital_status.setText("Marital Status : " + json_data.getString("marital_status"));
                }

                if (!json_data.getString("community").equals("")) {
                    txtCommunity.setVisibility(View.VISIBLE);
                    txtCommunity.setText("Community: " + getCastName(json_data.getString("community")));
                }

                if (!json_data.getString("mother_tongue").equals("")) {
                    txtMother_tongue.setVisibility(View.VISIBLE);
                    txtMother_tongue.setText("Mother Tongue: " + json_data.getString("mother_tongue"));
                }

                if (!json_data.getString("qualities").equals("")) {
                    txtQuality.setVisibility(View.VISIBLE);
                    txtQuality.setText("Qualities: " + json_data.getString("qualities"));
                }

                if (!json_data.getString("education").equals("")) {
                    txteducation.setVisibility(View.VISIBLE);
                    String finalEDU = json_data.getString("education");

                    if (!finalEDU.equals("")) {
                        // Education ids are split on commas and each is passed through
                        // getEducationName, with ", " after every item including the last. If a
                        // lookup throws, the raw string is appended after any names already added.
                        List<String> EDUCATION = new ArrayList<String>(Arrays.asList(finalEDU.split(",")));

                        StringBuffer sb = new StringBuffer();
                        try {
                            for (int i = 0; i < EDUCATION.size(); i++) {
                                sb.append(getEducationName(EDUCATION.get(i)));
                                sb.append(", ");
                            }
                        } catch (Exception e) {
                            sb.append(finalEDU);
                        }

                        txteducation.setText("Education: " + sb.toString());
                    }
                }

                if (!json_data.getString("manglik").equals("")) {
                    txtManglik.setVisibility(View.VISIBLE);
                    txtManglik.setText("Manglik: " + json_data.getString("manglik"));
                }

                if (!json_data.getString("state").equals("")) {
                    txtState.setVisibility(View.VISIBLE);
                    txtState.setText("State: " + json_data.getString("state"));
                }

                if (!json_data.getString("diet").equals("")) {
                    txtDiet.setVisibility(View.VISIBLE);
                    txtDiet.setText("Diet: " + json_data.getString("diet"));
                }

                if (!json_data.getString("skin_tone").equals("")) {
                    txtSkin_tone.setVisibility(View.VISIBLE);
                    txtSkin_tone.setText("Skin tone: " + json_data.getString("skin_tone"));
                }

                if (!json_data.getString("sunsign").equals("")) {
                    txtSunsign.setVisibility(View.VISIBLE);
                    txtSunsign.setText("Sunsign: " + json_data.getString("sunsign"));
                }

                if (!json_data.getString("moonsign").equals("")) {
                    txtMoonsign.setVisibility(View.VISIBLE);
                    txtMoonsign.setText("Moonsign: " + json_data.getString("moonsign"));
                }

                if (!json_data.getString("sector").equals("")) {
                    txtSector.setVisibility(View.VISIBLE);
                    txtSector.setText("Sector: " + json_data.getString("sector"));
                }

                if (!json_data.getString("business_category").equals("")) {
                    txtBus_Category.setVisibility(View.VISIBLE);
                    txtBus_Category.setText("Business Type: " + getBusiName(json_data.getString("business_category")));
                }

                if (!json_data.getString("conversation").equals("")) {
                    txtConversation.setVisibility(View.VISIBLE);
                    txtConversation1.setVisibility(View.VISIBLE);
                    String txt = json_data.getString("conversation").replaceAll(",", "\n");
                    txtConversation.setText("Conversation starter:");
                    txtConversation1.setText(txt);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Added after the catch, so a partly filled card still appears in the list.
        layoutPartnerPref.addView(view);
    }

    /**
     * Appends a spacer layout after each preference card so the cards do not touch.
     */
    private void inflateSpace()
    {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.space, null);

        layoutPartnerPref.addView(view);
    }

    /**
     * Renders bioDataModel into the bound views. It closes the progress bar first and attaches the
     * three bottom-button listeners, so the buttons only work after a successful load. Empty
     * values hide their rows, and layoutMain is shown last.
     */
    private void fillData()
    {
        closeDialogBar();
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v)
            {
                finish();
            }
        });


        // Shares the page: shows the progress bar, hides the preference, contact, astro and family
        // sections, shows txt_biodata_konnect, and captures the page 500 ms later.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v)
            {
                startDialogBar();
                // A click handler already runs on the UI thread, so runOnUiThread executes this
                // block at once, before the delayed capture is queued.
                runOnUiThread(new Runnable() {
                    @Override public void run()
                    {
                        txt_biodata_konnect.setVisibility(View.VISIBLE);
                        layoutPartnerPref.setVisibility(View.GONE);
                        layoutContact.setVisibility(View.GONE);
                        layoutAstro.setVisibility(View.GONE);
                        layoutFamily.setVisibility(View.GONE);
                        // Records whether the heading was already hidden, for example when there
                        // were no preferences, so takeScreenShot can return it to that same state.
                        hide_for_share = txtPreference.getVisibility() == View.GONE;
                        txtPreference.setVisibility(View.GONE);
                    }
                });

                // The 500 ms delay lets the visibility changes go through layout before
                // takeScreenShot measures the height of the scroll content.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run()
                    {
                        takeScreenShot();
                    }
                }, 500);
            }
        });

        btnSendRequest.setOnClickListener(new View.OnClickListener() {
                                    @Override public void onClick(View v)
                                    {
                                        // Checks the network before the lookup.
                                        // callSendRequestService checks again itself because it is
                                        // also reached from the name dialog.
                                        if (otherUtils.isNetworkAvailable(getApplicationContext()))
                                            callForWhomService();
                                        else
                                            alertBox(getString(R.string.no_internet_connection));
                                    }
                                }
        );

        // remove followed by add at the same index replaces the slot and keeps the list at three
        // entries. An empty model image leaves the slot as "".
        if (!bioDataModel.getImage_1().equals("")) {
            userPicList.remove(0);
            userPicList.add(0, bioDataModel.getImage_1());
        }
        if (!bioDataModel.getImage_2().equals("")) {
            userPicList.remove(1);
            userPicList.add(1, bioDataModel.getImage_2());
        }
        if (!bioDataModel.getImage_3().equals("")) {
            userPicList.remove(2);
            userPicList.add(2, bioDataModel.getImage_3());
        }

        // Rebuilds the carousel adapter so it shows the slots just filled.
        setImageAdapter();

        // An empty about text hides the whole about block. Otherwise the heading uses the "his"
        // string for "Male" and the "her" string for any other gender.
        if (bioDataModel.getAbout().equals("")) {
            biodata_layout_about.setVisibility(View.GONE);
        }
        else {
            if (bioDataModel.getGender().equals("Male"))
                txtHisHer.setText(getString(R.string.matrimony_about_his));
            else
                txtHisHer.setText(getString(R.string.matrimony_about_her));

            txtabout.setText(bioDataModel.getAbout());
        }

        txtName.setText(bioDataModel.getName());

        // A height of "0.0" or "" is left out. Otherwise "5.6" becomes 5'6" followed by ", ",
        // giving a header such as 26 Yrs, 5'6", X, Y, where X is the mother tongue and Y is the
        // community name.
        String hieght = "";
        if ((bioDataModel.getHeight().equals("0.0")) || (bioDataModel.getHeight().equals("")))
            hieght = "";
        else
        {
            hieght = bioDataModel.getHeight().replaceAll("[/.]", "'") + "\", ";
        }

        String mother_tongue = "";
        if (bioDataModel.getMother_tongue().equals(""))
            mother_tongue = "";
        else
            mother_tongue = bioDataModel.getMother_tongue() + ", ";

        String community = "";
        // A community of "" or "0" counts as unset. Any other value is passed through getCastName.
        if ((bioDataModel.getCommunity().equals("")) || (bioDataModel.getCommunity().equals("0")))
            community = "";
        else
            community = getCastName(bioDataModel.getCommunity());

        String bioDataAge = bioDataModel.getAge();
        // An age of "-" hides both age lines: txtyrs here and txtAge further down.
        if (bioDataAge.equals("-")) {
            txtyrs.setVisibility(View.GONE);
        }
        else {
            txtyrs.setVisibility(View.VISIBLE);
            txtyrs.setText(bioDataAge + " Yrs" + ", " + hieght + mother_tongue + community);
        }

        // A working_as of "" or "0" hides the role line. Any other value is resolved with
        // getRoleCompName.
        if ((bioDataModel.getWorking_as().equals("")) || (bioDataModel.getWorking_as().equals("0"))) {
            txtworkingstatus.setVisibility(View.GONE);
        }
        else {
            txtworkingstatus.setText(getRoleCompName(bioDataModel.getWorking_as()));
        }

        // A ", " is added after the city only when a city is set, so an empty city shows just the
        // state. txtaddress below joins city and state unconditionally.
        String city = "";
        if (bioDataModel.getCity().equals(""))
            city = "";
        else city = bioDataModel.getCity() + ", ";

        txtcity.setText(city + bioDataModel.getState());
        txtprofilecreatedby.setText("Profile created by " + bioDataModel.getProfile_created_for());
        txtabout.setText(bioDataModel.getAbout());

        // Same height conversion as the header, but ending in "\" ft." for the age line, so "5.6"
        // gives 26 Yrs old, 5'6" ft.
        String hieght1 = "";
        if ((bioDataModel.getHeight().equals("")) || (bioDataModel.getHeight().equals("0.0")))
            hieght1 = "";
        else
            hieght1 = bioDataModel.getHeight().replaceAll("[/.]", "'") + "\" ft.";

        if (bioDataAge.equals("-")) {
            txtAge.setVisibility(View.GONE);
        }
        else {
            txtAge.setVisibility(View.VISIBLE);
            txtAge.setText(bioDataAge + " Yrs old" + ", " + hieght1);
        }

        // An empty birth place hides the "Born in" row instead of showing the label alone.
        if (bioDataModel.getBirth_place().equals("")) {
            txtBornDetail.setVisibility(View.GONE);
        }
        else {
            txtBornDetail.setText("Born in " + bioDataModel.getBirth_place());
        }


        if (bioDataModel.getMarital_status().equals("")) {
            txtMaritalStatus.setVisibility(View.GONE);
        }
        else
            txtMaritalStatus.setText(bioDataModel.getMarital_status());


        txtaddress.setText("Lives in " + bioDataModel.getCity() + ", " + bioDataModel.getState());

        if ((bioDataModel.getWorking_as().equals("")) || (bioDataModel.getWorking_as().equals("0"))) {
            txtWorkingStatus.setVisibility(View.GONE);
        }
        else
            txtWorkingStatus.setText("Working as " + getRoleCompName(bioDataModel.getWorking_as()));

        if ((bioDataModel.getDiet().equals(""))) {
            txtDiet.setVisibility(View.GONE);
        }
        else
            txtDiet.setText(bioDataModel.getDiet());

        // Skin tone and body type share one row. With both set it reads "X skinned, Y build". With
        // one set, only that part shows. With neither, the row is hidden.
        if (!(bioDataModel.getSkin_tone().equals("")) || (!bioDataModel.getBody_type().equals(""))) {
            String sTone = "", bType = "";

            if (!bioDataModel.getSkin_tone().equals(""))
                sTone = bioDataModel.getSkin_tone() + " skinned";

            if (!bioDataModel.getBody_type().equals(""))
                bType = bioDataModel.getBody_type() + " build";

            if ((!sTone.equals("") && !bType.equals("")))
                txtskintype.setText(sTone + ", " + bType);
            else
                txtskintype.setText(sTone + bType);
        }
        else {
            txtskintype.setVisibility(View.GONE);
        }


        // A showContact of "0" hides the contact details and shows contact_image_layout instead.
        // The same flag also gates the astrology and family blocks below.
        if (bioDataModel.getShow_contact().equals("0")) {
            biodata_contact_layout.setVisibility(View.GONE);
            contact_image_layout.setVisibility(View.VISIBLE);
        }
        else {
            if (bioDataModel.getMobile_no().equals("")) {
                txtContactNo.setVisibility(View.GONE);
            }
            else
                txtContactNo.setText(bioDataModel.getMobile_no());

            if (bioDataModel.getEmail().equals("")) {
                txtEmail.setVisibility(View.GONE);
            }
            else
                txtEmail.setText(bioDataModel.getEmail());

            if (bioDataModel.getHome_address().equals("")) {
                txtHomeAdd.setVisibility(View.GONE);
            }
            else
                txtHomeAdd.setText(bioDataModel.getHome_address());

            // When all three contact values are empty, the phone row is made visible again and
            // reused for the no_contact_found message.
            if (bioDataModel.getMobile_no().equals("") && bioDataModel.getEmail().equals("") && bioDataModel.getHome_address().equals("")) {
                txtContactNo.setVisibility(View.VISIBLE);
                txtContactNo.setText(R.string.no_contact_found);
            }
        }

        if (bioDataModel.getShow_contact().equals("0")) {
            astro_miner_layout.setVisibility(View.GONE);
            astro_image_layout.setVisibility(View.VISIBLE);
        }
        else {
            // Astrological Details
            if (bioDataModel.getSunsign().equals("")) {
                txtSunsign.setVisibility(View.GONE);
            }
            else {
                txtSunsign.setText("Sunsign: " + bioDataModel.getSunsign());
            }

            if (bioDataModel.getMoonsign().equals("")) {
                txtMoonsign.setVisibility(View.GONE);
            }
            else {
                txtMoonsign.setText("Moonsign: " + bioDataModel.getMoonsign());
            }

            if (bioDataModel.getManglik().equals("")) {
                txtManglik.setVisibility(View.GONE);
            }
            else {
                txtManglik.setText("Manglik: " + bioDataModel.getManglik());
            }

            if (bioDataModel.getNakshatra().equals("")) {
                txtNakshtra.setVisibility(View.GONE);
            }
            else {
                txtNakshtra.setText("Nakshtra: " + bioDataModel.getNakshatra());
            }

            // When all four astrology values are empty, the sunsign row is shown again and reused
            // for the no_astro_found message.
            if (bioDataModel.getSunsign().equals("") && bioDataModel.getMoonsign().equals("") && bioDataModel.getManglik().equals("") && bioDataModel.getNakshatra().equals("")) {
                txtSunsign.setText(R.string.no_astro_found);
                txtSunsign.setVisibility(View.VISIBLE);
            }
            // Astrological Details
        }

        if (bioDataModel.getShow_contact().equals("0")) {
            family_layout.setVisibility(View.GONE);
            family_image_layout.setVisibility(View.VISIBLE);
        }
        else {
            // Family Details
            if (bioDataModel.getGrandFather().equals("")) {
                txtGFatherName.setVisibility(View.GONE);
            }
            else {
                txtGFatherName.setText("Grand Father: " + bioDataModel.getGrandFather());
            }

            if (bioDataModel.getFather().equals("")) {
                txtFatherName.setVisibility(View.GONE);
            }
            else {
                txtFatherName.setText("Parents: " + bioDataModel.getFather());
            }

            // Brother names and extras were stored comma-joined. Names are split on ",", and
            // extras are split with limit -1 so a trailing empty extra still gets an index. The
            // pairing holds only while no name or extra itself contains a comma.
            if (bioDataModel.getBrother().equals("")) {
                txtBroName.setVisibility(View.GONE);
            }
            else {
                StringBuffer sb = new StringBuffer();
                // Stored "A, B" splits into "A" and " B". The second name keeps its leading space
                // in the output.
                String[] brothName = bioDataModel.getBrother().split(",");
                String[] brothExtra = bioDataModel.getBrother_extra().split(",", -1);
                for (int i = 0; i < brothName.length; i++) {
                    // The last brother gets no trailing newline. Earlier brothers get "\n" after a
                    // plain name and after "(extra)", except in the studying branch.
                    if (i == (brothName.length - 1)) {
                        if (brothExtra[i].equals("")) {
                            sb.append(brothName[i]);
                        }
                        else {
                            // An extra that contains the studying_in string is treated as
                            // education. That text is removed, colons become commas, and each part
                            // is looked up with getEducationName. For the last brother the names
                            // are joined with ",\n". If the remainder is empty, only the name
                            // shows. If a lookup throws, the raw remainder is appended after any
                            // names already added.
                            if (brothExtra[i].contains(getString(R.string.studying_in))) {
                                StringBuffer sb1 = new StringBuffer();
                                String finalEDU1 = brothExtra[i].replaceAll(getString(R.string.studying_in), "").replaceAll(":", ",").trim();

                                if (!finalEDU1.equals("")) {
                                    List<String> EDUCATION1 = new ArrayList<String>(Arrays.asList(finalEDU1.split(",")));

                                    try {
                                        for (int i1 = 0; i1 < EDUCATION1.size(); i1++) {
                                            sb1.append(getEducationName(EDUCATION1.get(i1)));
                                            if (i1 != EDUCATION1.size() - 1)
                                                sb1.append(",\n");
                                        }
                                    } catch (Exception e) {
                                        sb1.append(finalEDU1);
                                    }

                                    sb.append(brothName[i] + " (" + sb1.toString() + ")");
                                }
                                else
                                    sb.append(brothName[i]);
                            }
                            else
                                sb.append(brothName[i] + " (" + brothExtra[i] + ")");
                        }
                    }
                    else {
                        if (brothExtra[i].equals("")) {
                            sb.append(brothName[i] + "\n");
                        }
                        else {
                            // For earlier brothers the education names are joined with ",". This
                            // branch adds no newline after the closing bracket.
                            if (brothExtra[i].contains(getString(R.string.studying_in))) {
                                StringBuffer sb1 = new StringBuffer();
                                String finalEDU1 = brothExtra[i].replaceAll(getString(R.string.studying_in), "").replaceAll(":", ",").trim();

                                if (!finalEDU1.equals("")) {
                                    List<String> EDUCATION1 = new ArrayList<String>(Arrays.asList(finalEDU1.split(",")));

                                    try {
                                        for (int i1 = 0; i1 < EDUCATION1.size(); i1++) {
                                            if (i1 == EDUCATION1.size() - 1)
                                                sb1.append(getEducationName(EDUCATION1.get(i1)));
                                            else
                                                sb1.append(getEducationName(EDUCATION1.get(i1)) + ",");
                                        }
                                    } catch (Exception e) {
                                        sb1.append(finalEDU1);
                                    }

                                    sb.append(brothName[i] + " (" + sb1.toString() + ")");
                                }
                                else
                                    sb.append(brothName[i]);
                            }
                            else
                                sb.append(brothName[i] + " (" + brothExtra[i] + ")\n");
                        }
                    }
                }
                // The label is followed by the built text, so several brothers show one per line
                // under "Brother: ".
                txtBroName.setText("Brother: " + sb);
            }

            if (bioDataModel.getSister().equals("")) {
                txtSisName.setVisibility(View.GONE);
            }
            else {
                StringBuffer sb = new StringBuffer();
                // Sisters use the same scheme as brothers: names split on ",", extras split with
                // limit -1, and no trailing newline after the last entry.
                String[] sisName = bioDataModel.getSister().split(",");
                String[] sisExtra = bioDataModel.getSister_extra().split(",", -1);
                for (int i = 0; i < sisName.length; i++) {
                    if (i == (sisName.length - 1)) {
                        if (sisExtra[i].equals("")) {
                            sb.append(sisName[i]);
                        }
                        else {
                            // For the last sister the education names are joined with "," and no
                            // newline follows the bracket.
                            if (sisExtra[i].contains(getString(R.string.studying_in))) {
                                StringBuffer sb1 = new StringBuffer();
                                String finalEDU1 = sisExtra[i].replaceAll(getString(R.string.studying_in), "").replaceAll(":", ",").trim();

                                if (!finalEDU1.equals("")) {
                                    List<String> EDUCATION1 = new ArrayList<String>(Arrays.asList(finalEDU1.split(",")));

                                    try {
                                        for (int i1 = 0; i1 < EDUCATION1.size(); i1++) {
                                            if (i1 == EDUCATION1.size() - 1)
                                                sb1.append(getEducationName(EDUCATION1.get(i1)));
                                            else
                                                sb1.append(getEducationName(EDUCATION1.get(i1)) + ",");
                                        }
                                    } catch (Exception e) {
                                        sb1.append(finalEDU1);
                                    }

                                    sb.append(sisName[i] + " (" + sb1.toString() + ")");
                                }
                                else
                                    sb.append(sisName[i]);
                            }
                            else
                                sb.append(sisName[i] + " (" + sisExtra[i] + ")");
                        }
                    }
                    else {
                        if (sisExtra[i].equals("")) {
                            sb.append(sisName[i] + "\n");
                        }
                        else {
                            // For earlier sisters the education names are joined with ",", and the
                            // entry ends with "\n" after the bracket.
                            if (sisExtra[i].contains(getString(R.string.studying_in))) {
                                StringBuffer sb1 = new StringBuffer();
                                String finalEDU1 = sisExtra[i].replaceAll(getString(R.string.studying_in), "").replaceAll(":", ",").trim();

                                if (!finalEDU1.equals("")) {
                                    List<String> EDUCATION1 = new ArrayList<String>(Arrays.asList(finalEDU1.split(",")));

                                    try {
                                        for (int i1 = 0; i1 < EDUCATION1.size(); i1++) {
                                            sb1.append(getEducationName(EDUCATION1.get(i1)));
                                            if (i1 != EDUCATION1.size() - 1)
                                                sb1.append(",");
                                        }
                                    } catch (Exception e) {
                                        sb1.append(finalEDU1);
                                    }

                                    sb.append(sisName[i] + " (" + sb1.toString() + ")\n");
                                }
                                else
                                    sb.append(sisName[i]);
                            }
                            else
                                sb.append(sisName[i] + " (" + sisExtra[i] + ")\n");
                        }
                    }
                }

                txtSisName.setText("Sister: " + sb);
            }
            // Family Details

            // Maternal Family Details
            if (bioDataModel.getMaternal_grandFather().equals("")) {
                txtMGFather.setVisibility(View.GONE);
            }
            else {
                txtMGFather.setText("Maternal Grand Father: " + bioDataModel.getMaternal_grandFather());
            }

            // Set from m_native_place whether or not maternal_family had entries, so it can show
            // even when no maternal relatives were sent.
            if (bioDataModel.getMaternal_native_place().equals("")) {
                txtMNative.setVisibility(View.GONE);
            }
            else {
                txtMNative.setText("Maternal Native: " + bioDataModel.getMaternal_native_place());
            }

            if (bioDataModel.getMaternal_uncle().equals("")) {
                txtMUncle.setVisibility(View.GONE);
            }
            else {
                StringBuffer sb = new StringBuffer();
                // Uncle names are split and joined again with ", ". Because the stored form
                // already has a space after each comma, "A, B" becomes "A,  B".
                String[] uncleName = bioDataModel.getMaternal_uncle().split(",");
                for (int i = 0; i < uncleName.length; i++) {
                    if (i == (uncleName.length - 1)) {
                        sb.append(uncleName[i]);
                    }
                    else {
                        sb.append(uncleName[i] + ", ");
                    }
                }

                // The label is "Hoti: " whenever the joined names contain "Sha" or "Sanghvi"
                // anywhere, and "Maternal Uncle: " otherwise.
                if (sb.toString().contains("Sha") || sb.toString().contains("Sanghvi")) {
                    txtMUncle.setText("Hoti: " + sb);
                }
                else {
                    txtMUncle.setText("Maternal Uncle: " + sb);
                }
            }

            if (bioDataModel.getFamily_business().equals("")) {
                txtFamilyBus.setVisibility(View.GONE);
                txtFamilyBusDetails.setVisibility(View.GONE);
            }
            else {
                StringBuffer sb = new StringBuffer();
                // Company names and handlers are split side by side and index i reads both lists,
                // so they must have the same length, as ManageBiodataResponse builds them.
                List<String> compName = new ArrayList<String>(Arrays.asList(bioDataModel.getFamily_business().split(",")));
                List<String> compHandler = new ArrayList<String>(Arrays.asList(bioDataModel.getFamily_business_handle().split(",")));

                for (int i = 0; i < compName.size(); i++) {
                    // Entries whose name is empty after the brackets are stripped are skipped. The
                    // last entry is indented five spaces with no newline, and earlier entries are
                    // indented six spaces and end with one.
                    if (compName.get(i).replaceAll("\\[", "").replaceAll("\\]", "").equals("")) {
                    }
                    else {
                        if (i == (compName.size() - 1)) {
                            sb.append("     " + compName.get(i).replaceAll("\\[", "").replaceAll("\\]", "") + " (" + compHandler.get(i).replaceAll("\\[", "").replaceAll("\\]", "") + ")");
                        }
                        else {
                            sb.append("      " + compName.get(i).replaceAll("\\[", "").replaceAll("\\]", "") + " (" + compHandler.get(i).replaceAll("\\[", "").replaceAll("\\]", "") + ")\n");
                        }
                    }
                }

                txtFamilyBus.setText("Family Business:");
                txtFamilyBusDetails.setText(sb);
            }
            // Maternal Family Details

            if (bioDataModel.getGrandFather().equals("") && bioDataModel.getFather().equals("") && bioDataModel.getBrother().equals("") && bioDataModel.getSister().equals("") && bioDataModel.getMaternal_grandFather().equals("") && bioDataModel.getMaternal_native_place().equals("") && bioDataModel.getMaternal_uncle().equals("") && bioDataModel.getFamily_business().equals("")) {
                // When all eight family and maternal values are empty, the grandfather row is
                // shown again and reused for the no_family_details_found message.
                txtGFatherName.setText(R.string.no_family_details_found);
                txtGFatherName.setVisibility(View.VISIBLE);
            }
        }

        // ADDITIONAL DETAILS
        if (bioDataModel.getHobbies().equals("")) {
            txtHobby.setVisibility(View.GONE);
        }
        else {
            txtHobby.setText("Hobbies: " + bioDataModel.getHobbies());
        }

        if (bioDataModel.getQuality().equals("")) {
            txtQuality.setVisibility(View.GONE);
        }
        else {
            txtQuality.setText("Quality: " + bioDataModel.getQuality());
        }

        // Uses the same "" or "0" community rule as the header line.
        if ((bioDataModel.getCommunity().equals("")) || (bioDataModel.getCommunity().equals("0"))) {
            txtRelegion.setVisibility(View.GONE);
        }
        else
            txtRelegion.setText("Community: " + getCastName(bioDataModel.getCommunity()));

        if (bioDataModel.getMother_tongue().equals("")) {
            txtMothertongue.setVisibility(View.GONE);
        }
        else
            txtMothertongue.setText("Mother tongue: " + bioDataModel.getMother_tongue());

        // txtbackground is hidden only when neither community nor mother tongue is set.
        if (((bioDataModel.getCommunity().equals("")) || bioDataModel.getCommunity().equals("0")) && bioDataModel.getMother_tongue().equals("")) {
            findViewById(R.id.txtbackground).setVisibility(View.GONE);
        }

        String edu = bioDataModel.getEducation();

        // The education block shows when any one of these is set: education (not "" or "0"),
        // sector, or business category (not "" or "0"). Otherwise the whole block is hidden.
        if ((!edu.equals("") && !edu.equals("0")) || (!bioDataModel.getSector().equals("")) || ((!bioDataModel.getBus_category().equals("")) && (!bioDataModel.getBus_category().equals("0")))) {
            // Raw education text first. When the string is non-empty, it is replaced below by
            // looked-up names joined with newlines, so an education of "0" shown because of a set
            // sector still goes through getEducationName.
            txtEducation.setText(edu);

            if (!edu.equals("")) {
                List<String> EDUCATION = new ArrayList<String>(Arrays.asList(edu.split(",")));

                StringBuffer sb = new StringBuffer();
                try {
                    for (int i1 = 0; i1 < EDUCATION.size(); i1++) {
                        // If a lookup throws, the raw education string is appended after the names
                        // already added.
                        sb.append(getEducationName(EDUCATION.get(i1)));

                        if (i1 != EDUCATION.size() - 1)
                            sb.append("\n");
                    }
                } catch (Exception e) {
                    sb.append(edu);
                }

                txtEducation.setText(sb.toString());
            }

            if (bioDataModel.getSector().equals("")) {
                txtWorkSector.setVisibility(View.GONE);
            }
            else
                txtWorkSector.setText("Works in " + bioDataModel.getSector());

            // A business category of "" or "0" hides the row. Any other value is resolved with
            // getBusiName.
            if ((bioDataModel.getBus_category().equals("")) || (bioDataModel.getBus_category().equals("0"))) {
                txtworkAs.setVisibility(View.GONE);
            }
            else
                txtworkAs.setText(getBusiName(bioDataModel.getBus_category()));

            if (bioDataModel.getIncome().equals("")) {
                txtincome.setVisibility(View.GONE);
            }
            else
                txtincome.setText(bioDataModel.getIncome() + " salary");
        }
        else {
            biodata_edu_layout.setVisibility(View.GONE);
        }


        layoutMain.setVisibility(View.VISIBLE);
    }

    /**
     * Opens a full-screen translucent dialog with a spinner, a counter and an image. It binds
     * progress, loadImage and txtPicCount, shows the picture for IMAGE_POSITION, and wires left
     * and right swipes to step through the three slots. Every call builds a new dialog and rebinds
     * these fields.
     */
    private void callFullscreenImage()
    {
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loading_screen_promo);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        // Clears blur-behind so the screen behind shows through the translucent theme without
        // blurring.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(true);
        dialog.show();

        final RelativeLayout promoLayout = (RelativeLayout) dialog.findViewById(R.id.promoLayout);
        final ImageView btnCancel = (ImageView) dialog.findViewById(R.id.btnCancel);
        final ImageView btnEdit = (ImageView) dialog.findViewById(R.id.btnEdit);
        txtPicCount = (TextView) dialog.findViewById(R.id.txtPicCount);
        btnEdit.setVisibility(View.VISIBLE);
        // Darkens the backdrop with the translucent grey colour so the picture stands out.
        promoLayout.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.transparent_grey_900_eighty));

        progress = (RotateLoading) dialog.findViewById(R.id.progressBarFamily1);
        loadImage = (ImageView) dialog.findViewById(R.id.loadImage);
        // The spinner runs until setImageOnView stops it, which each branch for positions 0 to 4
        // does.
        progress.start();

        btnEdit.setVisibility(View.GONE);

        btnCancel.setPadding(5, 5, 5, 5);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        // Must follow the binding of txtPicCount, progress and loadImage just above, since
        // setImageOnView uses all three.
        setImageOnView();

        loadImage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v)
            {
            }
        });

        SwipeEvents.detect(loadImage, new SwipeEvents.SwipeCallback() {

            // A right swipe cycles 1 of 3, then 3 of 3, then 2 of 3: position 2 becomes 4, 0 or 3
            // becomes 2, and 1 or 4 becomes 3. The image is hidden first so setImageOnView fades
            // the next one in.
            @Override public void onSwipeRight()
            {
                loadImage.setVisibility(View.GONE);
                if (IMAGE_POSITION == 2) {
                    IMAGE_POSITION = 4;
                }
                else if ((IMAGE_POSITION == 3) || (IMAGE_POSITION == 0)) {
                    IMAGE_POSITION = 2;
                }
                else if ((IMAGE_POSITION == 4) || (IMAGE_POSITION == 1)) {
                    IMAGE_POSITION = 3;
                }

                setImageOnView();
            }

            // A left swipe cycles the other way, 1 of 3, then 2 of 3, then 3 of 3: 2 becomes 3, 0
            // or 3 becomes 4, and 1 or 4 becomes 2.
            @Override public void onSwipeLeft()
            {
                loadImage.setVisibility(View.GONE);
                if (IMAGE_POSITION == 2) {
                    IMAGE_POSITION = 3;
                }
                else if ((IMAGE_POSITION == 3) || (IMAGE_POSITION == 0)) {
                    IMAGE_POSITION = 4;
                }
                else if ((IMAGE_POSITION == 4) || (IMAGE_POSITION == 1)) {
                    IMAGE_POSITION = 2;
                }

                setImageOnView();
            }

            @Override public void onSwipeTop()
            {

            }

            @Override public void onSwipeBottom()
            {

            }
        });
    }

    /**
     * Shows the slot chosen by IMAGE_POSITION: 2 shows slot 2 as "1 of 3", 0 or 3 shows slot 0 as
     * "2 of 3", and 1 or 4 shows slot 1 as "3 of 3". An empty slot toasts and shows the
     * ic_profile1 drawable. A filled slot loads its full-size path and fades the view in if a
     * swipe had hidden it.
     */
    private void setImageOnView()
    {
        if (txtPicCount.getVisibility() == View.GONE) {
            txtPicCount.setVisibility(View.VISIBLE);
        }

        if (IMAGE_POSITION == 2) {
            txtPicCount.setText("1 of 3");

            if (userPicList.get(2).equals("")) {
                progress.stop();
                preToast("No Picture Found");
                Glide.with(getApplicationContext()).load(R.drawable.ic_profile1).into(loadImage);
                if (loadImage.getVisibility() == View.GONE) {
                    loadImage.setVisibility(View.VISIBLE);
                }
            }
            else {
                progress.stop();
                Glide.with(getApplicationContext()).load(getImagePath(userPicList.get(2), 9)).placeholder(R.drawable.ic_profile1).into(loadImage);
                if (loadImage.getVisibility() == View.GONE) {
                    // Already on the UI thread here, so runOnUiThread runs the fade-in at once.
                    runOnUiThread(new Runnable() {
                        @Override public void run()
                        {
                            YoYo.with(Techniques.FadeIn).duration(500).playOn(loadImage);
                            loadImage.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }
        else if ((IMAGE_POSITION == 3) || (IMAGE_POSITION == 0)) {
            txtPicCount.setText("2 of 3");
            if (userPicList.get(0).equals("")) {
                progress.stop();
                preToast("No Picture Found");
                Glide.with(getApplicationContext()).load(R.drawable.ic_profile1).into(loadImage);
                if (loadImage.getVisibility() == View.GONE) {
                    loadImage.setVisibility(View.VISIBLE);
                }
            }
            else {
                progress.stop();
                Glide.with(getApplicationContext()).load(getImagePath(userPicList.get(0), 9)).placeholder(R.drawable.ic_profile1).into(loadImage);
                if (loadImage.getVisibility() == View.GONE) {
                    runOnUiThread(new Runnable() {
                        @Override public void run()
                        {
                            YoYo.with(Techniques.FadeIn).duration(500).playOn(loadImage);
                            loadImage.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }
        else if ((IMAGE_POSITION == 4) || (IMAGE_POSITION == 1)) {
            txtPicCount.setText("3 of 3");
            if (userPicList.get(1).equals("")) {
                progress.stop();
                preToast("No Picture Found");
                Glide.with(getApplicationContext()).load(R.drawable.ic_profile1).into(loadImage);
                if (loadImage.getVisibility() == View.GONE) {
                    loadImage.setVisibility(View.VISIBLE);
                }
            }
            else {
                progress.stop();
                Glide.with(getApplicationContext()).load(getImagePath(userPicList.get(1), 9)).placeholder(R.drawable.ic_profile1).into(loadImage);
                if (loadImage.getVisibility() == View.GONE) {
                    runOnUiThread(new Runnable() {
                        @Override public void run()
                        {
                            YoYo.with(Techniques.FadeIn).duration(500).playOn(loadImage);
                            loadImage.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }
    }


    /**
     * SEND REQUEST CHECK BIODATA
     */
    private void callForWhomService()
    {
        // Cleared first so repeated presses do not add duplicate entries to the picker.
        NAME_LIST_ID.clear();
        NAME_LIST.clear();

        RequestQueue queue = getRequestQueue();

        Map<String, String> params = new HashMap<>();
        params.put("user_id", getPref("user_id", "0"));
        // Sends the viewed profile's gender together with the stored user_id, token and auth, each
        // "0" when unset.
        params.put("gender", bioDataModel.getGender());
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));
        deBug(params.keySet().toString());
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, "https://www.biodataapp.example/api/v1/getMyBiodata", params, new Response.Listener<JSONObject>()
        {
            @Override public void onResponse(JSONObject response)
            {
                try {

                    JSONArray jsonArray = response.getJSONArray("data");

                    // Exactly one own biodata is used without asking. Several open the name
                    // picker. None sends "0" as from_biodata.
                    if (jsonArray.length() == 1) {
                        JSONObject json_data = jsonArray.getJSONObject(0);
                        SELECTED_BIODATA = json_data.getString("id");
                        callSendRequestService();
                    }
                    else if (jsonArray.length() > 1) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json_data = jsonArray.getJSONObject(i);
                            NAME_LIST_ID.add(json_data.getString("id"));
                            NAME_LIST.add(json_data.getString("name"));
                        }
                        calluserBiodataNameDialog();
                    }
                    else {
                        SELECTED_BIODATA = "0";
                        callSendRequestService();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // A failure is only logged. No progress bar was started for this lookup, so there is
            // nothing to close.
            @Override public void onErrorResponse(VolleyError error)
            {
                Log.e("TAG", "ERROR IN SEND REQUEST BIODATA RESPONSE LISTENER");
            }
        });

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(jsObjRequest);
    }

    /**
     * Bottom sheet that lists NAME_LIST. The tapped index reads NAME_LIST_ID, which
     * callForWhomService fills in the same order.
     */
    private void calluserBiodataNameDialog()
    {
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.simple_list_item, NAME_LIST);

        final DialogPlus dialogPlus = DialogPlus.newDialog(this)
                .setAdapter(adapter)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override public void onItemClick(DialogPlus dialog, Object o, View view, int position)
                    {
                        // position is the list's index; DialogPlus leaves the header row out of it
                        SELECTED_BIODATA = NAME_LIST_ID.get(position);
                        dialog.dismiss();
                        callSendRequestService();
                    }
                })
                .setHeader(R.layout.event_list_header)
                .setExpanded(true)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();
        dialogPlus.show();

        // The header view exists once create() has built the dialog, so its text and colours are
        // set here after show.
        TextView textHEADER = (TextView) dialogPlus.findViewById(R.id.textHeader);
        textHEADER.setText("REQUEST FOR");
        textHEADER.setBackgroundColor(getResources().getColor(R.color.grey_300));
        textHEADER.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
    }


    /**
     * Posts the viewed biodata's id as to_biodata and SELECTED_BIODATA as from_biodata, then
     * toasts whatever message the server returns. Without a network it shows an alert and sends
     * nothing.
     */
    private void callSendRequestService()
    {
        if (otherUtils.isNetworkAvailable(getApplicationContext())) {
            startDialogBar();

            RequestQueue queue = getRequestQueue();

            Map<String, String> params = new HashMap<>();
            params.put("from_user_id", getPref("user_id", "0"));
            params.put("to_biodata", bioDataModel.getId());
            params.put("from_biodata", SELECTED_BIODATA);
            params.put("token", getPref("token", "0"));
            params.put("auth", getPref("auth", "0"));
            deBug(params.keySet().toString());
            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, "https://www.biodataapp.example/api/v1/sendRequest", params, new Response.Listener<JSONObject>()
            {
                @Override public void onResponse(JSONObject response)
                {
                    try {
                        // Closed before reading the message, so a response without a message key
                        // still dismisses the progress bar.
                        closeDialogBar();
                        String message = response.getString("message");
                        preToast(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override public void onErrorResponse(VolleyError error)
                {
                    Log.e("TAG", "ERROR IN SEND REQUEST BIODATA RESPONSE LISTENER");
                    closeDialogBar();
                    preToast("Request could not be sent, please try again");
                }
            });

            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            queue.add(jsObjRequest);
        }
        else {
            alertBox(getString(R.string.no_internet_connection));
        }
    }


    /**
     * True when the preference heading was already hidden before the share flow hid it, so the
     * restore in takeScreenShot leaves it hidden.
     */
    private boolean hide_for_share;

    /**
     * Share Biodata Part
     */
    private void takeScreenShot()
    {
        // Sizes the bitmap to the scroll view's single child, the whole page rather than the
        // visible part. A zero width or height makes Bitmap.createBitmap throw
        // IllegalArgumentException.
        int TotalHeight = mScrollView.getChildAt(0).getHeight();
        int TotalWidth = mScrollView.getChildAt(0).getWidth();

        Bitmap bitmap = getBitmapFromView(mScrollView, TotalHeight, TotalWidth);
        // The image is saved in a folder under the external storage root, created first when
        // missing.
        String extr = Environment.getExternalStorageDirectory().getAbsolutePath() + "/KonnectBiodata";

        File folder = new File(extr);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // Names the file by the current second using the yyyyMMddHHmmss pattern. Two saves within
        // the same second get the same name, and the later one overwrites the earlier.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());

        File f = new File(folder, timeStamp + ".jpg");
        boolean saved = false;

        try {
            FileOutputStream fos = new FileOutputStream(f);
            // JPEG at quality 100. If anything in this block throws, saved stays false and the
            // share step is skipped.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            saved = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        closeDialogBar();
        if (saved)
            preToast("Biodata save in Gallery..");
        else
            preToast("Biodata could not be saved");

        // Sections are restored whether or not the save worked, and the preference heading returns
        // to the state recorded in hide_for_share.
        runOnUiThread(new Runnable() {
            @Override public void run()
            {
                txt_biodata_konnect.setVisibility(View.GONE);
                layoutPartnerPref.setVisibility(View.VISIBLE);
                layoutContact.setVisibility(View.VISIBLE);
                layoutAstro.setVisibility(View.VISIBLE);
                layoutFamily.setVisibility(View.VISIBLE);

                if (hide_for_share)
                    txtPreference.setVisibility(View.GONE);
                else
                    txtPreference.setVisibility(View.VISIBLE);
            }
        });

        // Only a file that was written is scanned and shared.
        if (!saved)
            return;

        Uri uri = Uri.fromFile(f);
        refreshAndroidGallery(uri);

        // Shares the file Uri as an image through the system chooser, with an empty subject and
        // text.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_SUBJECT, "");
        share.putExtra(Intent.EXTRA_TEXT, "");
        share.putExtra(Intent.EXTRA_STREAM, uri);

        startActivity(Intent.createChooser(share, "Sharing Konnect Biodata"));
    }

    /**
     * From API 19 it sends a scan broadcast for this one file. Below that, it sends a
     * media-mounted broadcast for the whole external storage root.
     */
    public void refreshAndroidGallery(Uri fileUr)
    {
        if (Build.VERSION.SDK_INT >= 19) {
            Intent mediaScanIntent = new Intent(
                    "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            mediaScanIntent.setData(fileUr);
            this.getApplicationContext().sendBroadcast(mediaScanIntent);
        }
        else {
            this.getApplicationContext()
                    .sendBroadcast(
                            new Intent(
                                    Intent.ACTION_MEDIA_MOUNTED,
                                    Uri.parse("file://"
                                            + Environment.getExternalStorageDirectory())));
        }
    }

    /**
     * Takes height before width but passes them to Bitmap.createBitmap width first, as that method
     * expects. It draws the view's background, or plain white when there is none, then draws the
     * view itself on top.
     */
    public Bitmap getBitmapFromView(View view, int totalHeight, int totalWidth)
    {
        Bitmap returnedBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);

        Drawable bgDrawable = view.getBackground();

        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        }
        else {
            canvas.drawColor(Color.WHITE);
        }

        view.draw(canvas);

        return returnedBitmap;
    }

    @Override public void onBackPressed()
    {
        // Opened from a notification: back finishes this screen and starts UserGroupActivity with
        // FLAG_ACTIVITY_CLEAR_TOP, which removes any activities above an existing instance of it
        // in the task.
        if (bundle.containsKey("FROM_NOTIFICATION")) {
            super.onBackPressed();
            finish();

            Intent i = new Intent(ViewBioDataFullViewAcivity.this, UserGroupActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
        else {
            super.onBackPressed();
        }
    }

}

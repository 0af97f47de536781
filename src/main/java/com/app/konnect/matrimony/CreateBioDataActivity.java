/*
 * Shows one matrimony biodata as a vertical list of section headers and label/value rows, and lets
 * the user start a new one, edit a section, replace one of its three pictures or delete it. A new
 * biodata starts with the who-is-it-for dialog: Self first fetches the user's profile, then
 * createView pre-fills the model and opens EditBioDataActivity. An existing biodata arrives as an
 * extra and fillData draws it. Editor results come back to onActivityResult, which clears
 * mainLayout and calls fillData again. The three picture paths and the tapped cover-flow position
 * live under stored keys shared by the adapter, the picture dialog, the upload and managePhoto.
 */
package com.app.konnect.matrimony;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.app.konnect.adapter.CoverFlowAdapter;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.customview.TextViewCustom;
import com.app.konnect.database.MyDBHandler;
import com.app.konnect.interfaces.Constant;
import com.app.konnect.interfaces.Globle;
import com.app.konnect.model.BioDataModel;
import com.app.konnect.model.UserModel;
import com.app.konnect.profile.CropperActivity;
import com.bumptech.glide.Glide;
import com.victor.loading.rotate.RotateLoading;

import de.hdodenhof.circleimageview.CircleImageView;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request 101 opens EditBioDataActivity and request 301 opens the crop screen. The fields below
 * carry the state that these round trips and the network callbacks share.
 */
public class CreateBioDataActivity extends BaseAppCompatActivity {
    /**
     * Request code for the camera capture started in callChangePic. onActivityResult matches it
     * with RESULT_OK and reads the picture from imageUri rather than from the result intent.
     */
    private static final int CAMERA_REQUEST = 188;
    /**
     * The only type for which getOutputMediaFile returns a file; any other value gives null.
     */
    private static final int MEDIA_TYPE_IMAGE = 2;
    /**
     * Request code for the gallery pick. Its result URI is forwarded to the crop screen and also
     * used for a preview.
     */
    private static final int RESULT_LOAD_IMG = 1;
    /**
     * Stays "-1" for a new biodata. For an existing one it is the "Biodata_count" extra, returned
     * unchanged in the delete and back results.
     */
    private String BIODATA_COUNT = "-1";
    /**
     * Label picked in the create-for dialog, and empty until a choice is tapped. The Next button
     * refuses to continue while it is empty, and the value is sent to the editor as BIODATA_FOR.
     */
    private String BIODATA_FOR = "";
    /**
     * Set only from the "Biodata_size" extra. The delete menu that reads it is built only when
     * those extras exist, and a value of "1" makes a successful delete reset pref_biodata_created
     * to "false".
     */
    private String BIODATA_SIZE;
    /**
     * Comma list of handlers, paired by index with COMPANY_NAME. Both are filled or cleared
     * together from an editor result 301.
     */
    private String COMPANY_HANDLE_BY = "";
    /**
     * When non-empty, fillData draws the family business rows from this comma list instead of from
     * the model's family business fields.
     */
    private String COMPANY_NAME = "";
    /**
     * Cover-flow position last tapped. It is also written as a string under pref_bioadta_user_pic,
     * and that stored copy is the one the picture code reads.
     */
    private int IMAGE_POSITION;
    /**
     * Becomes true once the editor or the full-finish flag has supplied a model. After that,
     * header taps pass biodataModel to the editor even when the activity started without extras.
     */
    private boolean IS_RETURN_DATA = false;
    /**
     * True only after a successful profile fetch for Self. While it is true, createView copies
     * profile fields into biodataModel and hands the model to the editor.
     */
    private boolean IS_SELF;
    /**
     * Holds the create-for dialog. Next dismisses it, and an empty choice replaces it with a fresh
     * dialog built from the same builder.
     */
    private AlertDialog alert;
    private BioDataModel biodataModel;
    /**
     * Null when the activity starts without extras, which marks a new biodata. A non-null value
     * means an existing biodata: it enables the delete menu and makes header taps send the model.
     */
    private Bundle bundle;
    /**
     * Full-screen picture dialog built in callFullscreenImage. managePhoto dismisses it after an
     * upload response has been read.
     */
    private Dialog dialog;
    private String imagepath;
    /**
     * Set while a delete is pending, from the confirm dialog until the server replies. While it is
     * set, further delete taps only show a toast.
     */
    private boolean is_deleting = false;
    /**
     * Image view inside the picture dialog, assigned in callFullscreenImage. The camera and
     * gallery previews write into it, and those flows start from that dialog's edit button.
     */
    private ImageView loadImage;
    private CoverFlowAdapter mAdapter;
    private FeatureCoverFlow mCoverFlow;
    /**
     * Container that every inflate method appends to. Callers clear it before redrawing, or new
     * rows would pile up below the old ones.
     */
    private LinearLayout mainLayout;
    /**
     * Spinner inside the picture dialog. It is stopped once a picture or the placeholder is
     * chosen, and again when the edit button is tapped.
     */
    private RotateLoading progress;
    /**
     * Profile parsed from the fetch response. Only createView reads it, and only while IS_SELF is
     * true.
     */
    private UserModel usermodel;

    /**
     * Seeds the three picture keys before any view reads them: empty strings for a new biodata,
     * the model's pictures for an existing one. A new biodata then waits on the create-for dialog,
     * while an existing one is drawn at once.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Globle.setIs_Edit_back_pressed(false);
        setContentView(R.layout.create_biodata_activity);
        // The edit-back flag and back_biodata_f both start false on every start. onActivityResult
        // reloads the model from Globle only if back_biodata_f is later set to "true".
        updatePref("back_biodata_f", "false");
        setUpActionBar(getString(R.string.create_biodata));
        ArrayList<String> myList = new ArrayList<>();
        myList.clear();
        this.bundle = getIntent().getExtras();
        // The extras decide the mode. With no extras this is a new biodata; otherwise the model
        // and both counts come from them.
        if (this.bundle == null) {
            // Fresh model for a new biodata. createView fills it for Self; for any other choice
            // the editor gets no model until one comes back.
            this.biodataModel = new BioDataModel();
            // Three empty entries give the cover flow three slots, one per picture key, in the
            // order list1, list2, list3.
            myList.add("");
            myList.add("");
            myList.add("");
            updatePref("pref_bioadta_user_pic_list1", myList.get(0));
            updatePref("pref_bioadta_user_pic_list2", myList.get(1));
            updatePref("pref_bioadta_user_pic_list3", myList.get(2));
            // The dialog is shown without blocking, so initControl still runs first. The cover
            // flow and mainLayout therefore exist before any button callback draws into them.
            biodataCreateFor();
            initControl();
            return;
        }
        // The model comes as a Serializable extra under "BiodataModel". Its picture getters may
        // return null here; fillData later turns null into empty strings and rewrites the keys.
        this.biodataModel = (BioDataModel) this.bundle.getSerializable("BiodataModel");
        myList.add(this.biodataModel.getImage_1());
        myList.add(this.biodataModel.getImage_2());
        myList.add(this.biodataModel.getImage_3());
        updatePref("pref_bioadta_user_pic_list1", myList.get(0));
        updatePref("pref_bioadta_user_pic_list2", myList.get(1));
        updatePref("pref_bioadta_user_pic_list3", myList.get(2));
        // Both counts arrive as strings from the caller. BIODATA_SIZE is compared with "1" only
        // when a delete succeeds.
        this.BIODATA_COUNT = this.bundle.getString("Biodata_count");
        this.BIODATA_SIZE = this.bundle.getString("Biodata_size");
        // initControl must come before fillData, because fillData rebuilds the cover-flow adapter
        // and appends rows to mainLayout.
        initControl();
        fillData(this.biodataModel);
    }

    /**
     * Asks who the new biodata is for. A tapped label is stored right away, but only Next acts on
     * it: Self fetches the profile first, and any other label goes straight to createView. Cancel
     * leaves the activity, and the back key cannot close the dialog.
     */
    private void biodataCreateFor() {
        // The chosen label is stored verbatim, so "Self" must stay spelled exactly as it is
        // compared in the Next handler.
        final CharSequence[] items = {"Self", "Son", "Daughter", "Brother", "Sister", "Friend", "Relative"};
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Create Biodata for");
        // An index of -1 leaves no option checked, so BIODATA_FOR stays empty until the user taps
        // one.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                CreateBioDataActivity.this.BIODATA_FOR = String.valueOf(items[item]);
            }
        });
        builder.setPositiveButton("Next", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // The created flag is set to "true" before the empty check, so even a rejected
                // Next marks it. Cancel reads this flag to decide where to go.
                CreateBioDataActivity.this.updatePref("pref_biodata_created", "true");
                // With nothing chosen, a toast is shown and a new dialog is created from the same
                // builder and shown. The pressed dialog closes on its own, so the user is simply
                // asked again.
                if (CreateBioDataActivity.this.BIODATA_FOR.equals("")) {
                    CreateBioDataActivity.this.preToast("Please select one option");
                    CreateBioDataActivity.this.alert = builder.create();
                    CreateBioDataActivity.this.alert.show();
                    return;
                }
                // A choice was made, so the create-for dialog is closed before the next step
                // starts.
                CreateBioDataActivity.this.alert.dismiss();
                // For Self the profile must arrive first. startDialogBar shows progress, and the
                // web-service callbacks close it before createView runs.
                if (CreateBioDataActivity.this.BIODATA_FOR.equals("Self")) {
                    CreateBioDataActivity.this.startDialogBar();
                    CreateBioDataActivity.this.callWebService();
                    return;
                }
                // Any other label builds the view with an empty model, because IS_SELF is still
                // false.
                CreateBioDataActivity.this.createView();
            }
        });
        // Back and outside taps cannot close the dialog, so every path leaves through Next or
        // Cancel.
        builder.setCancelable(false);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // An empty created flag means nothing has marked it yet. In that case Cancel opens
                // AddBioDataActivity after finishing this one; otherwise it only finishes.
                if (CreateBioDataActivity.this.getPref("pref_biodata_created", "").equals("")) {
                    CreateBioDataActivity.this.updatePref("pref_biodata_created", "true");
                    CreateBioDataActivity.this.finish();
                    CreateBioDataActivity.this.startActivity(new Intent(CreateBioDataActivity.this.getApplicationContext(), AddBioDataActivity.class));
                    return;
                }
                CreateBioDataActivity.this.updatePref("pref_biodata_created", "true");
                CreateBioDataActivity.this.finish();
            }
        });
        this.alert = builder.create();
        this.alert.show();
    }

    /**
     * Binds the row container and the cover flow, fills the cover flow from the picture keys, and
     * opens the picture dialog when an item is tapped.
     */
    private void initControl() {
        this.mainLayout = (LinearLayout) findViewById(R.id.layoutBiodata);
        this.mCoverFlow = (FeatureCoverFlow) findViewById(R.id.coverflow);
        setImageAdapter();
        this.mCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is saved under pref_bioadta_user_pic because the picture dialog,
                // the upload and managePhoto all read the stored value, not this field.
                CreateBioDataActivity.this.IMAGE_POSITION = position;
                CreateBioDataActivity.this.updatePref("pref_bioadta_user_pic", String.valueOf(CreateBioDataActivity.this.IMAGE_POSITION));
                CreateBioDataActivity.this.callFullscreenImage();
            }
        });
    }

    /**
     * Builds a fresh adapter from the three keys in the order list1, list2, list3, so list index i
     * shows picture i+1. It runs again after fillData normalizes the keys and after managePhoto
     * stores a new path, replacing the previous adapter.
     */
    private void setImageAdapter() {
        ArrayList<String> myList = new ArrayList<>();
        myList.add(getPref("pref_bioadta_user_pic_list1", ""));
        myList.add(getPref("pref_bioadta_user_pic_list2", ""));
        myList.add(getPref("pref_bioadta_user_pic_list3", ""));
        // The third argument is the image base path stored under IMAGE_WEB_PATH, with a built-in
        // default when that key is unset.
        this.mAdapter = new CoverFlowAdapter(this, myList, getPref("IMAGE_WEB_PATH", "https://matrimony-app.example/"));
        this.mCoverFlow.setAdapter(this.mAdapter);
    }

    /**
     * POST with the stored user id, token and auth; "0" is sent when a value is missing. IS_SELF
     * is set only on success, so createView copies profile fields only then. On error the
     * progress dialog is closed, a message is shown and the view is built without profile fields.
     */
    private void callWebService() {
        // Without a network, only the alert is shown and no request is queued.
        if (!this.otherUtils.isNetworkAvailable(getApplicationContext())) {
            alertBox(getApplicationContext().getResources().getString(R.string.no_internet_connection));
            return;
        }
        RequestQueue queue = getRequestQueue();
        Map<String, String> params = new HashMap<>();
        params.put("id", getPref("user_id", "0"));
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, "https://www.matrimony-app.example/api/v1/getProfileFamily", params, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                // The raw response is stored under pref_user_detail before parsing, so it is kept
                // even if parsing fails afterwards.
                CreateBioDataActivity.this.updatePref("pref_user_detail", response.toString());
                // IS_SELF is raised before parsing, and manageUserDetailResponse lowers it again
                // when the data cannot be read.
                CreateBioDataActivity.this.IS_SELF = true;
                CreateBioDataActivity.this.manageUserDetailResponse(response);
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                CreateBioDataActivity.this.closeDialogBar();
                CreateBioDataActivity.this.preToast("Unable to load profile details");
                CreateBioDataActivity.this.createView();
            }
        });
        // Volley's DefaultRetryPolicy here means a 60000 ms timeout, one retry and a multiplier of
        // 1.0. The retry timeout grows by timeout times multiplier, so the second attempt waits up
        // to 120000 ms, about three minutes in all.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        queue.add(jsObjRequest);
    }

    /**
     * Throws (and logs) when "data" or any field read in manageUserProfileDetails is missing. In
     * that case the dialog is closed and the view is built without profile fields.
     */
    private void manageUserDetailResponse(JSONObject jsonObject) {
        try {
            // The parsed profile is stored in Globle and read back into usermodel, which
            // createView uses while IS_SELF is true.
            Globle.setMyDetails(manageUserProfileDetails(jsonObject.getJSONObject("data")));
            // Progress is closed before createView, which starts the editor activity.
            closeDialogBar();
            this.usermodel = Globle.getMyDetails();
            createView();
        } catch (JSONException e) {
            e.printStackTrace();
            closeDialogBar();
            // Turning IS_SELF off makes createView skip the profile copy, since usermodel was
            // never set on this path.
            this.IS_SELF = false;
            createView();
        }
    }

    /**
     * Opens a full-screen viewer for the picture at the stored cover-flow position, with an edit
     * button that leads to the camera or gallery choice. A new Dialog is built on every tap and
     * kept in the dialog field so that managePhoto can close it after an upload.
     */
    private void callFullscreenImage() {
        this.dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.loading_screen_promo);
        Window window = this.dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clearing FLAG_BLUR_BEHIND leaves the screen behind unblurred, under the translucent grey
        // backdrop set on the layout.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        // The dialog window is stretched to match the parent in both directions, so the viewer
        // covers the whole screen.
        this.dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        this.dialog.setCancelable(true);
        this.dialog.show();
        ((RelativeLayout) this.dialog.findViewById(R.id.promoLayout)).setBackgroundColor(getApplicationContext().getResources().getColor(R.color.transparent_grey_900_eighty));
        ImageView imgCancel = (ImageView) this.dialog.findViewById(R.id.btnCancel);
        ImageView imgEdit = (ImageView) this.dialog.findViewById(R.id.btnEdit);
        // Edit is made visible so the picture can be replaced from the viewer. Its tap stops the
        // spinner and opens callChangePic.
        imgEdit.setVisibility(View.VISIBLE);
        this.progress = (RotateLoading) this.dialog.findViewById(R.id.progressBarFamily1);
        this.loadImage = (ImageView) this.dialog.findViewById(R.id.loadImage);
        // The spinner runs until one of the branches below picks either the stored picture or the
        // placeholder.
        this.progress.start();
        imgEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CreateBioDataActivity.this.progress.stop();
                CreateBioDataActivity.this.callChangePic();
            }
        });
        imgCancel.setPadding(5, 5, 5, 5);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CreateBioDataActivity.this.dialog.dismiss();
            }
        });
        // Cover flow position "2" shows the third picture, "3"/"0" the first and "4"/"1" the second
        if (getPref("pref_bioadta_user_pic", "").equals("2")) {
            // An empty key means this slot has no picture yet. The placeholder drawable is shown
            // with a toast, and the dialog stays open so edit can still upload one.
            if (getPref("pref_bioadta_user_pic_list3", "").equals("")) {
                CreateBioDataActivity.this.progress.stop();
                CreateBioDataActivity.this.preToast("No Picture Found");
                Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.ic_profile1)).into(this.loadImage);
                return;
            }
            CreateBioDataActivity.this.progress.stop();
            // Glide shows the placeholder until the stored path, passed through getImagePath, has
            // loaded.
            Glide.with(getApplicationContext()).load(getImagePath(getPref("pref_bioadta_user_pic_list3", ""), 9)).placeholder(R.drawable.ic_profile1).into(this.loadImage);
        } else if (getPref("pref_bioadta_user_pic", "").equals("3") || getPref("pref_bioadta_user_pic", "").equals("0")) {
            if (getPref("pref_bioadta_user_pic_list1", "").equals("")) {
                CreateBioDataActivity.this.progress.stop();
                CreateBioDataActivity.this.preToast("No Picture Found");
                Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.ic_profile1)).into(this.loadImage);
                return;
            }
            CreateBioDataActivity.this.progress.stop();
            Glide.with(getApplicationContext()).load(getImagePath(getPref("pref_bioadta_user_pic_list1", ""), 9)).placeholder(R.drawable.ic_profile1).into(this.loadImage);
        } else if (getPref("pref_bioadta_user_pic", "").equals("4") || getPref("pref_bioadta_user_pic", "").equals("1")) {
            if (getPref("pref_bioadta_user_pic_list2", "").equals("")) {
                CreateBioDataActivity.this.progress.stop();
                CreateBioDataActivity.this.preToast("No Picture Found");
                Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.ic_profile1)).into(this.loadImage);
                return;
            }
            CreateBioDataActivity.this.progress.stop();
            Glide.with(getApplicationContext()).load(getImagePath(getPref("pref_bioadta_user_pic_list2", ""), 9)).placeholder(R.drawable.ic_profile1).into(this.loadImage);
        } else {
            // A stored position outside 0 to 4 is only logged.
            deBug("WRONG IMAGE POSITION");
        }
    }

    /**
     * Draws the empty layout for a new biodata and opens the editor on the basic section straight
     * away. For Self it first copies profile fields into biodataModel and clears the rest. The
     * rows drawn here stay empty except the create-for label; real values appear after the editor
     * returns.
     */
    private void createView() {
        if (this.IS_SELF) {
            // Id "0" marks the biodata as not yet saved, and onBackPressed checks for it.
            this.biodataModel.setId("0");
            this.biodataModel.setProfile_created_for(this.BIODATA_FOR);
            // Only the profile fields named here carry over; every other field is set to an empty
            // string, so this path leaves no null fields in the model.
            this.biodataModel.setName(this.usermodel.getName());
            this.biodataModel.setGender(this.usermodel.getSex());
            this.biodataModel.setBirth_date(this.usermodel.getBirth_date());
            this.biodataModel.setCity(this.usermodel.getCity());
            this.biodataModel.setCommunity(this.usermodel.getCast());
            this.biodataModel.setMobile_no(this.usermodel.getMobile_no());
            this.biodataModel.setEmail(this.usermodel.getEmail());
            this.biodataModel.setBirth_time("");
            this.biodataModel.setBirth_place("");
            this.biodataModel.setHome_address(this.usermodel.getHome_address());
            this.biodataModel.setGotra(this.usermodel.getGotra());
            this.biodataModel.setMaternal_gotra("");
            this.biodataModel.setNative_place(this.usermodel.getNative_place());
            this.biodataModel.setState(this.usermodel.getState());
            this.biodataModel.setMother_tongue("");
            this.biodataModel.setMarital_status("");
            this.biodataModel.setHeight("");
            this.biodataModel.setWeight("");
            this.biodataModel.setSkin_tone("");
            this.biodataModel.setBody_type("");
            this.biodataModel.setDiet("");
            this.biodataModel.setDisability("");
            this.biodataModel.setEducation(this.usermodel.getEducation());
            this.biodataModel.setCompany_name("");
            this.biodataModel.setSector("");
            this.biodataModel.setBus_category(this.usermodel.getBusiness());
            this.biodataModel.setWorking_as(this.usermodel.getRole_in_company());
            this.biodataModel.setIncome("");
            this.biodataModel.setHobbies(this.usermodel.getHobbies());
            this.biodataModel.setManglik("");
            this.biodataModel.setSunsign("");
            this.biodataModel.setMoonsign("");
            this.biodataModel.setNakshatra("");
            this.biodataModel.setFamily_business("");
            this.biodataModel.setFamily_business_handle("");
            this.biodataModel.setGrandFather("");
            this.biodataModel.setFather("");
            this.biodataModel.setBrother("");
            this.biodataModel.setBrother_extra("");
            this.biodataModel.setSister("");
            this.biodataModel.setSister_extra("");
            this.biodataModel.setMaternal_grandFather("");
            this.biodataModel.setMaternal_uncle("");
            this.biodataModel.setMaternal_native_place("");
            this.biodataModel.setAbout("");
            this.biodataModel.setPref_age("");
            this.biodataModel.setPref_height("");
            this.biodataModel.setPref_manglik("");
            this.biodataModel.setPref_body("");
            this.biodataModel.setPref_marital("");
            this.biodataModel.setPref_community("");
            this.biodataModel.setPref_mothertongue("");
            this.biodataModel.setPref_edu("");
            this.biodataModel.setPref_location("");
            this.biodataModel.setPref_diet("");
            this.biodataModel.setPref_skin("");
            this.biodataModel.setPref_sunsign("");
            this.biodataModel.setPref_moonsign("");
            this.biodataModel.setPref_sector("");
            this.biodataModel.setPref_work_category("");
            this.biodataModel.setUpdated_at("");
            this.biodataModel.setQuality("");
            this.biodataModel.setPref_quality("");
        }
        // Header numbers 1 to 12 are the section ids the editor receives as TAG_YPE, and a header
        // tap sends the same number.
        inflateEditHeader(getString(R.string.edit_section_basic_details), 1);
        // A last argument of 1 marks the final row of a section and draws the section-end line; 0
        // draws the normal divider.
        inflateEditRow(getString(R.string.biodata_for), this.BIODATA_FOR, 0);
        inflateEditRow(getString(R.string.profile_title_name), "", 0);
        inflateEditRow(getString(R.string.gender), "", 0);
        inflateEditRow(getString(R.string.matrimony_title_birth_date), "", 0);
        inflateEditRow(getString(R.string.profile_title_city), "", 0);
        inflateEditRow(getString(R.string.matrimony_title_community), "", 0);
        inflateEditRow(getString(R.string.matrimony_title_cotact_no), "", 0);
        inflateEditRow(getString(R.string.matrimony_title_email), "", 1);
        // The remaining sections appear only when pref_is_biodata_created is "true"; otherwise
        // only the basic section is drawn.
        if (getPref("pref_is_biodata_created", "false").equals("true")) {
            inflateEditHeader(getString(R.string.edit_section_bg_details), 10);
            inflateEditRow(getString(R.string.matrimony_title_home_add), "", 0);
            inflateEditRow(getString(R.string.matrimony_title_birth_time), "", 0);
            inflateEditRow(getString(R.string.matrimony_title_birth_place), "", 0);
            inflateEditRow(getString(R.string.matrimony_title_gotra), "", 0);
            inflateEditRow(getString(R.string.matrimony_title_maternal_gotra), "", 0);
            inflateEditRow(getString(R.string.profile_title_native_place), "", 0);
            inflateEditRow(getString(R.string.profile_title_state), "", 0);
            inflateEditRow(getString(R.string.matrimony_title_mother_tounge), "", 0);
            inflateEditRow(getString(R.string.profile_title_marital), "", 1);
            inflateEditHeader(getString(R.string.matrimony_section_life_style), 2);
            inflateEditRow(getString(R.string.matrimony_title_height), "", 0);
            inflateEditRow(getString(R.string.matrimony_title_weight), "", 0);
            inflateEditRow(getString(R.string.matrimony_title_skin_tone), "", 0);
            inflateEditRow(getString(R.string.matrimony_title_body_type), "", 0);
            inflateEditRow(getString(R.string.matrimony_title_diet), "", 0);
            inflateEditRow(getString(R.string.matrimony_title_disability), "", 1);
            inflateEditHeader(getString(R.string.matrimony_section_edu), 3);
            inflateEditRow(getString(R.string.matrimony_title_edu), "", 1);
            inflateEditHeader(getString(R.string.matrimony_section_prof), 4);
            inflateEditRow(getString(R.string.matrimony_title_work_with), "", 0);
            inflateEditRow(getString(R.string.matrimony_title_income), "", 1);
            inflateEditHeader(getString(R.string.matrimony_section_hobby), 5);
            inflateEditRow(getString(R.string.matrimony_section_nature), "", 0);
            inflateEditRow(getString(R.string.matrimony_section_hobby), "", 1);
            inflateEditHeader(getString(R.string.matrimony_section_astro), 6);
            inflateEditRow(getString(R.string.matrimony_title_manglik), "", 0);
            inflateEditRow(getString(R.string.matrimony_title_sunsign), "", 0);
            inflateEditRow(getString(R.string.matrimony_title_naktstra), "", 1);
            inflateEditHeader(getString(R.string.matrimony_section_fam_bus), 7);
            inflateEditRow(getString(R.string.matrimony_title_com_name), "", 0);
            inflateEditRow(getString(R.string.matrimony_title_handle_by), "", 1);
            inflateEditHeader(getString(R.string.matrimony_section_fam_details), 8);
            // The family section gets one blank closing row.
            inflateEditRow("", "", 1);
            inflateEditHeader(getString(R.string.matrimony_section_maternal_fam_details), 9);
            inflateEditRow(getString(R.string.matrimony_title_name), "", 1);
            inflateEditHeader(getString(R.string.matrimony_section_about), 11);
            inflateEditRow(getString(R.string.edit_section_about), "", 1);
            inflateEditHeader(getString(R.string.matrimony_partner_pref), 12);
            inflateEditRow("AGE", "", 0);
            inflateEditRow("HEIGHT", "", 0);
            inflateEditRow("MANGLIK", "", 0);
            inflateEditRow("PARTNER QUALITY", "", 0);
            inflateEditRow("SKIN TONE", "", 0);
            inflateEditRow("BODY TYPE", "", 0);
            inflateEditRow("MARITAL STATUS", "", 0);
            inflateEditRow("COMMUNITY", "", 0);
            inflateEditRow("MOTHER TONGUE", "", 0);
            inflateEditRow("EDUCATION", "", 0);
            inflateEditRow("LOCATION", "", 0);
            inflateEditRow("DIET", "", 0);
            inflateEditRow("SUNSIGN", "", 0);
            inflateEditRow("MOONSIGN", "", 0);
            inflateEditRow("WORK SECTOR", "", 0);
            inflateEditRow("WORK CATEGORY", "", 1);
        }
        // The editor is opened at once with type 1, the basic details section, under request 101.
        Intent intent = new Intent(getApplicationContext(), EditBioDataActivity.class);
        intent.putExtra("TAG_YPE", 1);
        // The model goes along only when there are extras or the profile was copied. For a new
        // biodata that is not for Self, the editor gets only BIODATA_FOR.
        if (this.bundle != null) {
            intent.putExtra("biodatamodel", this.biodataModel);
        }
        if (this.IS_SELF) {
            intent.putExtra("biodatamodel", this.biodataModel);
            // is_self_biodata is added with a fixed marker string, and only on the Self path.
            intent.putExtra("is_self_biodata", "Rahul");
        }
        intent.putExtra("BIODATA_FOR", this.BIODATA_FOR);
        // Results 201, 301 and 501 for request 101 are handled in onActivityResult.
        startActivityForResult(intent, 101);
    }

    /**
     * Redraws every section from the model in a fixed order, ending with the last-update footer.
     * Callers must clear mainLayout first: onActivityResult does so before each call, and onCreate
     * calls it on an empty layout. Empty values show a dash placeholder, and empty partner
     * preferences fall back to the doesnt_matter text.
     */
    private void fillData(BioDataModel model) {
        // Null pictures become empty strings and their keys are rewritten. Non-empty pictures are
        // written below. An empty, non-null picture leaves its key unchanged.
        if (model.getImage_1() == null) {
            model.setImage_1("");
            updatePref("pref_bioadta_user_pic_list1", model.getImage_1());
        }
        if (model.getImage_2() == null) {
            model.setImage_2("");
            updatePref("pref_bioadta_user_pic_list2", model.getImage_2());
        }
        if (model.getImage_3() == null) {
            model.setImage_3("");
            updatePref("pref_bioadta_user_pic_list3", model.getImage_3());
        }
        if (!model.getImage_1().equals("")) {
            updatePref("pref_bioadta_user_pic_list1", model.getImage_1());
        }
        if (!model.getImage_2().equals("")) {
            updatePref("pref_bioadta_user_pic_list2", model.getImage_2());
        }
        if (!model.getImage_3().equals("")) {
            updatePref("pref_bioadta_user_pic_list3", model.getImage_3());
        }
        // The adapter is rebuilt so the cover flow shows the keys just written.
        setImageAdapter();
        inflateEditHeader(getString(R.string.edit_section_basic_details), 1);
        inflateEditRow(getString(R.string.biodata_for), model.getProfile_created_for(), 0);
        inflateEditRow(getString(R.string.profile_title_name), model.getName(), 0);
        inflateEditRow(getString(R.string.gender), model.getGender(), 0);
        String birthDate;
        // A missing or all-zero birth date is stored back as empty and shown blank; any other
        // value is formatted by convertDate.
        if (model.getBirth_date() == null || model.getBirth_date().equals("") || model.getBirth_date().equals("0000-00-00")) {
            model.setBirth_date("");
            birthDate = "";
        } else {
            birthDate = convertDate(model.getBirth_date());
        }
        inflateEditRow(getString(R.string.matrimony_title_birth_date), birthDate, 0);
        inflateEditRow(getString(R.string.profile_title_city), model.getCity(), 0);
        // The stored community value is shown through getCastName.
        inflateEditRow(getString(R.string.matrimony_title_community), getCastName(model.getCommunity()), 0);
        inflateEditRow(getString(R.string.matrimony_title_cotact_no), model.getMobile_no(), 0);
        // An empty field shows "-   " instead of a blank. The same placeholder is used for every
        // optional row below.
        if (model.getEmail() == null || model.getEmail().equals("")) {
            inflateEditRow(getString(R.string.matrimony_title_email), "-   ", 1);
        } else {
            inflateEditRow(getString(R.string.matrimony_title_email), model.getEmail(), 1);
        }
        inflateEditHeader(getString(R.string.edit_section_bg_details), 10);
        if (model.getBirth_time() == null || model.getBirth_time().equals("")) {
            inflateEditRow(getString(R.string.matrimony_title_birth_time), "-   ", 0);
        } else {
            inflateEditRow(getString(R.string.matrimony_title_birth_time), model.getBirth_time(), 0);
        }
        if (model.getBirth_place() == null || model.getBirth_place().equals("")) {
            inflateEditRow(getString(R.string.matrimony_title_birth_place), "-   ", 0);
        } else {
            inflateEditRow(getString(R.string.matrimony_title_birth_place), model.getBirth_place(), 0);
        }
        if (model.getHome_address() == null || model.getHome_address().equals("")) {
            inflateEditRow(getString(R.string.matrimony_title_home_add), "-   ", 0);
        } else {
            inflateEditRow(getString(R.string.matrimony_title_home_add), model.getHome_address(), 0);
        }
        if (model.getGotra() == null || model.getGotra().equals("")) {
            inflateEditRow(getString(R.string.matrimony_title_gotra), "-   ", 0);
        } else {
            inflateEditRow(getString(R.string.matrimony_title_gotra), model.getGotra(), 0);
        }
        if (model.getMaternal_gotra() == null || model.getMaternal_gotra().equals("")) {
            inflateEditRow(getString(R.string.matrimony_title_maternal_gotra), "-   ", 0);
        } else {
            inflateEditRow(getString(R.string.matrimony_title_maternal_gotra), model.getMaternal_gotra(), 0);
        }
        if (model.getNative_place() == null || model.getNative_place().equals("")) {
            inflateEditRow(getString(R.string.profile_title_native_place), "-   ", 0);
        } else {
            inflateEditRow(getString(R.string.profile_title_native_place), model.getNative_place(), 0);
        }
        if (model.getState() == null || model.getState().equals("")) {
            inflateEditRow(getString(R.string.profile_title_state), "-   ", 0);
        } else {
            inflateEditRow(getString(R.string.profile_title_state), model.getState(), 0);
        }
        if (model.getMother_tongue() == null || model.getMother_tongue().equals("")) {
            inflateEditRow(getString(R.string.matrimony_title_mother_tounge), "-   ", 0);
        } else {
            inflateEditRow(getString(R.string.matrimony_title_mother_tounge), model.getMother_tongue(), 0);
        }
        if (model.getMarital_status() == null || model.getMarital_status().equals("")) {
            inflateEditRow(getString(R.string.profile_title_marital), "-   ", 1);
        } else {
            inflateEditRow(getString(R.string.profile_title_marital), model.getMarital_status(), 1);
        }
        inflateEditHeader(getString(R.string.matrimony_section_life_style), 2);
        // A height of "0.0" counts as unset. Otherwise " ft" is appended, so "5.6" shows as "5.6
        // ft".
        if (model.getHeight() == null || model.getHeight().equals("") || model.getHeight().equals("0.0")) {
            inflateEditRow(getString(R.string.matrimony_title_height), "-   ", 0);
        } else {
            inflateEditRow(getString(R.string.matrimony_title_height), model.getHeight() + " ft", 0);
        }
        // A weight of only " Kgs" has no number and counts as unset; any other value is shown as
        // stored.
        if (model.getWeight() == null || model.getWeight().equals("") || model.getWeight().equals(" Kgs")) {
            inflateEditRow(getString(R.string.matrimony_title_weight), "-   ", 0);
        } else {
            inflateEditRow(getString(R.string.matrimony_title_weight), model.getWeight(), 0);
        }
        if (model.getSkin_tone() == null || model.getSkin_tone().equals("")) {
            inflateEditRow(getString(R.string.matrimony_title_skin_tone), "-   ", 0);
        } else {
            inflateEditRow(getString(R.string.matrimony_title_skin_tone), model.getSkin_tone(), 0);
        }
        if (model.getBody_type() == null || model.getBody_type().equals("")) {
            inflateEditRow(getString(R.string.matrimony_title_body_type), "-   ", 0);
        } else {
            inflateEditRow(getString(R.string.matrimony_title_body_type), model.getBody_type(), 0);
        }
        if (model.getDiet() == null || model.getDiet().equals("")) {
            inflateEditRow(getString(R.string.matrimony_title_diet), "-   ", 1);
        } else {
            inflateEditRow(getString(R.string.matrimony_title_diet), model.getDiet(), 1);
        }
        inflateEditHeader(getString(R.string.matrimony_section_edu), 3);
        // Education is a comma list. An item containing a Latin letter is appended as typed; any
        // other item goes through getEducationName and is followed by a newline. For example,
        // "12,MBA" gives getEducationName("12"), a newline, then "MBA". On an exception, the raw
        // string is appended after whatever was already built.
        String completeEdu = model.getEducation();
        if (completeEdu == null) {
            completeEdu = "";
        }
        StringBuffer buffer = new StringBuffer();
        if (!completeEdu.equals("")) {
            List<String> array_list = new ArrayList<>(Arrays.asList(completeEdu.split(",")));
            Pattern pattern = Pattern.compile("[a-zA-Z]");
            try {
                for (int i = 0; i < array_list.size(); i++) {
                    if (pattern.matcher(array_list.get(i)).find()) {
                        buffer.append(array_list.get(i));
                    } else {
                        buffer.append(getEducationName(array_list.get(i)));
                        buffer.append("\n");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                buffer.append(completeEdu);
            }
        }
        if (buffer.toString().equals("")) {
            inflateEditRow(getString(R.string.matrimony_title_edu), "-   ", 1);
        } else {
            inflateEditRow(getString(R.string.matrimony_title_edu), buffer.toString(), 1);
        }
        inflateEditHeader(getString(R.string.matrimony_section_prof), 4);
        if (model.getCompany_name() == null || model.getCompany_name().equals("")) {
            inflateEditRow(getString(R.string.matrimony_title_work_with), "-   ", 0);
        } else {
            inflateEditRow(getString(R.string.matrimony_title_work_with), model.getCompany_name(), 0);
        }
        if (model.getSector() == null || model.getSector().equals("")) {
            inflateEditRow(getString(R.string.matrimony_title_sector), "-   ", 0);
        } else {
            inflateEditRow(getString(R.string.matrimony_title_sector), model.getSector(), 0);
        }
        // A business category or role of "0" counts as unset. Other values are shown through
        // getBusiName and getRoleCompName.
        if (model.getBus_category() == null || model.getBus_category().equals("") || model.getBus_category().equals("0")) {
            inflateEditRow(getString(R.string.matrimony_title_bus_type), "-   ", 0);
        } else {
            inflateEditRow(getString(R.string.matrimony_title_bus_type), getBusiName(model.getBus_category()), 0);
        }
        if (model.getWorking_as() == null || model.getWorking_as().equals("") || model.getWorking_as().equals("0")) {
            inflateEditRow(getString(R.string.matrimony_title_work_as), "-   ", 0);
        } else {
            inflateEditRow(getString(R.string.matrimony_title_work_as), getRoleCompName(model.getWorking_as()), 0);
        }
        if (model.getIncome() == null || model.getIncome().equals("")) {
            inflateEditRow(getString(R.string.matrimony_title_income), "-   ", 1);
        } else {
            inflateEditRow(getString(R.string.matrimony_title_income), model.getIncome(), 1);
        }
        inflateEditHeader(getString(R.string.matrimony_section_hobby), 5);
        // The nature row shows the model's quality field.
        if (model.getQuality() == null || model.getQuality().equals("")) {
            inflateEditRow(getString(R.string.matrimony_section_nature), "-   ", 0);
        } else {
            inflateEditRow(getString(R.string.matrimony_section_nature), model.getQuality(), 0);
        }
        if (model.getHobbies() == null || model.getHobbies().equals("")) {
            inflateEditRow("HOBBIES", "-   ", 1);
        } else {
            inflateEditRow("HOBBIES", model.getHobbies(), 1);
        }
        inflateEditHeader(getString(R.string.matrimony_section_astro), 6);
        if (model.getManglik() == null || model.getManglik().equals("")) {
            inflateEditRow(getString(R.string.matrimony_title_manglik), "-   ", 0);
        } else {
            inflateEditRow(getString(R.string.matrimony_title_manglik), model.getManglik(), 0);
        }
        if (model.getSunsign() == null || model.getSunsign().equals("")) {
            inflateEditRow(getString(R.string.matrimony_title_sunsign), "-   ", 0);
        } else {
            inflateEditRow(getString(R.string.matrimony_title_sunsign), model.getSunsign(), 0);
        }
        if (model.getMoonsign() == null || model.getMoonsign().equals("")) {
            inflateEditRow(getString(R.string.matrimony_title_moonsign), "-   ", 0);
        } else {
            inflateEditRow(getString(R.string.matrimony_title_moonsign), model.getMoonsign(), 0);
        }
        if (model.getNakshatra() == null || model.getNakshatra().equals("")) {
            inflateEditRow(getString(R.string.matrimony_title_naktstra), "-   ", 1);
        } else {
            inflateEditRow(getString(R.string.matrimony_title_naktstra), model.getNakshatra(), 1);
        }
        inflateEditHeader(getString(R.string.matrimony_section_fam_bus), 7);
        // With no editor override, the model's family business fields are used. Names and handlers
        // are comma lists paired by index, so the handler list needs at least as many entries as
        // names. Brackets are stripped, blank names are skipped, and the last index gets the
        // closing line. For example, "[A,B]" with "[X,Y]" gives A handled by X, then B handled by
        // Y.
        if (this.COMPANY_NAME.equals("")) {
            String businessname = model.getFamily_business();
            String businesshandle = model.getFamily_business_handle();
            // "[]" and ",,,," are the empty forms and lead to the no-business row.
            if (businessname == null || businessname.equals("[]")) {
                businessname = "";
            }
            if (businessname.equals("") || businessname.equals(",,,,")) {
                inflateEditRow(getString(R.string.no_business_added), "", 1);
            } else {
                List<String> businessname_list = new ArrayList<>(Arrays.asList(businessname.split(",")));
                List<String> handle_list = new ArrayList<>(Arrays.asList(businesshandle.split(",")));
                for (int i = 0; i < businessname_list.size(); i++) {
                    if (!businessname_list.get(i).replaceAll("\\[", "").replaceAll("\\]", "").equals("")) {
                        if (i == businessname_list.size() - 1) {
                            inflateFamilyRow(businessname_list.get(i).replaceAll("\\[", "").replaceAll("\\]", "").trim(), "", "Handled By : " + handle_list.get(i).replaceAll("\\[", "").replaceAll("\\]", ""), 1);
                        } else {
                            inflateFamilyRow(businessname_list.get(i).replaceAll("\\[", "").replaceAll("\\]", "").trim(), "", "Handled By : " + handle_list.get(i).replaceAll("\\[", "").replaceAll("\\]", ""), 0);
                        }
                    }
                }
            }
        } else {
            // The override lists are also parallel by index with handlers.
            String[] companyNames = this.COMPANY_NAME.split(",");
            String[] handlers = this.COMPANY_HANDLE_BY.split(",");
            // String.split drops trailing empty strings, so an override made only of commas splits
            // into zero items and shows the no-business row. Blank items in the middle are skipped
            // by the loop.
            if (companyNames.length == 0) {
                inflateEditRow(getString(R.string.no_business_added), "", 1);
            } else {
                for (int i = 0; i < companyNames.length; i++) {
                    if (!companyNames[i].equals("")) {
                        if (i == companyNames.length - 1) {
                            inflateFamilyRow(companyNames[i].trim(), "", "Handled By : " + handlers[i], 1);
                        } else {
                            inflateFamilyRow(companyNames[i].trim(), "", "Handled By : " + handlers[i], 0);
                        }
                    }
                }
            }
        }
        // Family rows: null names become empty, and ",,,," counts as no brothers or sisters. Each
        // of the 16 combinations of empty and non-empty grandfather, father, brother and sister
        // has its own branch below. Every branch draws in that order and puts the closing line on
        // the last row it draws.
        inflateEditHeader(getString(R.string.matrimony_section_fam_details), 8);
        if (model.getGrandFather() == null) {
            model.setGrandFather("");
        }
        if (model.getFather() == null) {
            model.setFather("");
        }
        if (model.getBrother() == null || model.getBrother().equals(",,,,")) {
            model.setBrother("");
        }
        if (model.getSister() == null || model.getSister().equals(",,,,")) {
            model.setSister("");
        }
        // When all four are empty, a single no-family-details row is shown.
        if (model.getGrandFather().equals("") && model.getFather().equals("") && model.getBrother().equals("") && model.getSister().equals("")) {
            inflateEditRow(getString(R.string.no_family_details_found), "", 1);
        } else if (!model.getGrandFather().equals("") && model.getFather().equals("") && model.getBrother().equals("") && model.getSister().equals("")) {
            inflateFamilyRow(model.getGrandFather(), "Grandfather", "", 1);
        } else if (!model.getGrandFather().equals("") && !model.getFather().equals("") && model.getBrother().equals("") && model.getSister().equals("")) {
            inflateFamilyRow(model.getGrandFather(), "Grandfather", "", 0);
            inflateFamilyRow(model.getFather(), "Father", "", 1);
        } else if (model.getGrandFather().equals("") && !model.getFather().equals("") && model.getBrother().equals("") && model.getSister().equals("")) {
            inflateFamilyRow(model.getFather(), "Father", "", 1);
        } else if (!model.getGrandFather().equals("") && !model.getFather().equals("") && !model.getBrother().equals("") && model.getSister().equals("")) {
            inflateFamilyRow(model.getGrandFather(), "Grandfather", "", 0);
            inflateFamilyRow(model.getFather(), "Father", "", 0);
            // Brother names are split with the default limit, which drops trailing blanks. Extras
            // are split with limit -1, which keeps empty slots so the indexes stay aligned: "x,,y"
            // gives three extras. The extras list needs at least as many entries as names, and
            // getBrother_extra must not be null here.
            List<String> brotherNames = new ArrayList<>(Arrays.asList(model.getBrother().split(",")));
            List<String> brotherExtras = new ArrayList<>(Arrays.asList(model.getBrother_extra().split(",", -1)));
            for (int i = 0; i < brotherNames.size(); i++) {
                // Only the last brother gets the closing line here, because no sisters follow in
                // this branch.
                if (i == brotherNames.size() - 1) {
                    // An extra containing the studying_in text is rebuilt: the text is removed,
                    // colons become commas, and each code goes through getEducationName, joined by
                    // a comma and newline. For example, the text followed by "5:7" yields
                    // getEducationName("5"), a comma and newline, then getEducationName("7"). If a
                    // lookup throws, the raw remainder is appended instead.
                    if (brotherExtras.get(i).contains(getString(R.string.studying_in))) {
                        StringBuffer eduBuffer = new StringBuffer();
                        // replaceAll treats the studying_in text as a regular expression, so it is
                        // removed literally only while it contains no regex metacharacters.
                        String shool_string = brotherExtras.get(i).replaceAll(getString(R.string.studying_in), "").replaceAll(":", ",").trim();
                        if (!shool_string.equals("")) {
                            List<String> array_list = new ArrayList<>(Arrays.asList(shool_string.split(",")));
                            try {
                                for (int j = 0; j < array_list.size(); j++) {
                                    eduBuffer.append(getEducationName(array_list.get(j)));
                                    if (j != array_list.size() - 1) {
                                        eduBuffer.append(",\n");
                                    }
                                }
                            } catch (Exception e) {
                                eduBuffer.append(shool_string);
                            }
                        }
                        inflateFamilyRow(brotherNames.get(i), "Brother", getString(R.string.studying_in) + " " + eduBuffer.toString(), 1);
                    } else {
                        inflateFamilyRow(brotherNames.get(i), "Brother", brotherExtras.get(i), 1);
                    }
                } else if (brotherExtras.get(i).contains(getString(R.string.studying_in))) {
                    StringBuffer eduBuffer = new StringBuffer();
                    String shool_string = brotherExtras.get(i).replaceAll(getString(R.string.studying_in), "").replaceAll(":", ",").trim();
                    if (!shool_string.equals("")) {
                        List<String> array_list = new ArrayList<>(Arrays.asList(shool_string.split(",")));
                        try {
                            for (int j = 0; j < array_list.size(); j++) {
                                eduBuffer.append(getEducationName(array_list.get(j)));
                                if (j != array_list.size() - 1) {
                                    eduBuffer.append(",\n");
                                }
                            }
                        } catch (Exception e) {
                            eduBuffer.append(shool_string);
                        }
                    }
                    inflateFamilyRow(brotherNames.get(i), "Brother", getString(R.string.studying_in) + " " + eduBuffer.toString(), 0);
                } else {
                    inflateFamilyRow(brotherNames.get(i), "Brother", brotherExtras.get(i), 0);
                }
            }
        } else if (!model.getGrandFather().equals("") && !model.getFather().equals("") && model.getBrother().equals("") && !model.getSister().equals("")) {
            inflateFamilyRow(model.getGrandFather(), "Grandfather", "", 0);
            inflateFamilyRow(model.getFather(), "Father", "", 0);
            // Sisters are parsed like brothers. For example, names "A,B" with extras ",X" give "A
            // (Sister)" with empty detail, then "B (Sister)" with "X", and the second row closes
            // the section.
            List<String> sisterNames = new ArrayList<>(Arrays.asList(model.getSister().split(",")));
            List<String> sisterExtras = new ArrayList<>(Arrays.asList(model.getSister_extra().split(",", -1)));
            for (int i = 0; i < sisterNames.size(); i++) {
                if (i == sisterNames.size() - 1) {
                    if (sisterExtras.get(i).contains(getString(R.string.studying_in))) {
                        StringBuffer eduBuffer = new StringBuffer();
                        String shool_string = sisterExtras.get(i).replaceAll(getString(R.string.studying_in), "").replaceAll(":", ",").trim();
                        if (!shool_string.equals("")) {
                            List<String> array_list = new ArrayList<>(Arrays.asList(shool_string.split(",")));
                            try {
                                for (int j = 0; j < array_list.size(); j++) {
                                    eduBuffer.append(getEducationName(array_list.get(j)));
                                    if (j != array_list.size() - 1) {
                                        eduBuffer.append(",\n");
                                    }
                                }
                            } catch (Exception e) {
                                eduBuffer.append(shool_string);
                            }
                        }
                        inflateFamilyRow(sisterNames.get(i), "Sister", getString(R.string.studying_in) + " " + eduBuffer.toString(), 1);
                    } else {
                        inflateFamilyRow(sisterNames.get(i), "Sister", sisterExtras.get(i), 1);
                    }
                } else if (sisterExtras.get(i).contains(getString(R.string.studying_in))) {
                    StringBuffer eduBuffer = new StringBuffer();
                    String shool_string = sisterExtras.get(i).replaceAll(getString(R.string.studying_in), "").replaceAll(":", ",").trim();
                    if (!shool_string.equals("")) {
                        List<String> array_list = new ArrayList<>(Arrays.asList(shool_string.split(",")));
                        try {
                            for (int j = 0; j < array_list.size(); j++) {
                                eduBuffer.append(getEducationName(array_list.get(j)));
                                if (j != array_list.size() - 1) {
                                    eduBuffer.append(",\n");
                                }
                            }
                        } catch (Exception e) {
                            eduBuffer.append(shool_string);
                        }
                    }
                    inflateFamilyRow(sisterNames.get(i), "Sister", getString(R.string.studying_in) + " " + eduBuffer.toString(), 0);
                } else {
                    inflateFamilyRow(sisterNames.get(i), "Sister", sisterExtras.get(i), 0);
                }
            }
        } else if (!model.getGrandFather().equals("") && !model.getFather().equals("") && !model.getBrother().equals("") && !model.getSister().equals("")) {
            inflateFamilyRow(model.getGrandFather(), "Grandfather", "", 0);
            inflateFamilyRow(model.getFather(), "Father", "", 0);
            List<String> brotherNames = new ArrayList<>(Arrays.asList(model.getBrother().split(",")));
            List<String> brotherExtras = new ArrayList<>(Arrays.asList(model.getBrother_extra().split(",", -1)));
            for (int i = 0; i < brotherNames.size(); i++) {
                String brother_extra_value = "";
                // An empty extra stays an empty string, so the row shows no detail text.
                if (!brotherExtras.get(i).isEmpty()) {
                    brother_extra_value = brotherExtras.get(i);
                }
                if (brother_extra_value.contains(getString(R.string.studying_in))) {
                    StringBuffer eduBuffer = new StringBuffer();
                    String shool_string = brother_extra_value.replaceAll(getString(R.string.studying_in), "").replaceAll(":", ",").trim();
                    if (!shool_string.equals("")) {
                        List<String> array_list = new ArrayList<>(Arrays.asList(shool_string.split(",")));
                        try {
                            for (int j = 0; j < array_list.size(); j++) {
                                eduBuffer.append(getEducationName(array_list.get(j)));
                                if (j != array_list.size() - 1) {
                                    eduBuffer.append(",\n");
                                }
                            }
                        } catch (Exception e) {
                            eduBuffer.append(shool_string);
                        }
                    }
                    inflateFamilyRow(brotherNames.get(i), "Brother", getString(R.string.studying_in) + " " + eduBuffer.toString(), 0);
                } else {
                    inflateFamilyRow(brotherNames.get(i), "Brother", brother_extra_value, 0);
                }
            }
            List<String> sisterNames = new ArrayList<>(Arrays.asList(model.getSister().split(",")));
            List<String> sisterExtras = new ArrayList<>(Arrays.asList(model.getSister_extra().split(",", -1)));
            for (int i = 0; i < sisterNames.size(); i++) {
                String sister_extra_value = "";
                if (!sisterExtras.get(i).isEmpty()) {
                    sister_extra_value = sisterExtras.get(i);
                }
                if (i == sisterNames.size() - 1) {
                    if (sister_extra_value.contains(getString(R.string.studying_in))) {
                        StringBuffer eduBuffer = new StringBuffer();
                        String shool_string = sister_extra_value.replaceAll(getString(R.string.studying_in), "").replaceAll(":", ",").trim();
                        if (!shool_string.equals("")) {
                            List<String> array_list = new ArrayList<>(Arrays.asList(shool_string.split(",")));
                            try {
                                for (int j = 0; j < array_list.size(); j++) {
                                    eduBuffer.append(getEducationName(array_list.get(j)));
                                    if (j != array_list.size() - 1) {
                                        eduBuffer.append(",\n");
                                    }
                                }
                            } catch (Exception e) {
                                eduBuffer.append(shool_string);
                            }
                        }
                        inflateFamilyRow(sisterNames.get(i), "Sister", getString(R.string.studying_in) + " " + eduBuffer.toString(), 1);
                    } else {
                        inflateFamilyRow(sisterNames.get(i), "Sister", sister_extra_value, 1);
                    }
                } else if (sister_extra_value.contains(getString(R.string.studying_in))) {
                    StringBuffer eduBuffer = new StringBuffer();
                    String shool_string = sisterExtras.get(i).replaceAll(getString(R.string.studying_in), "").replaceAll(":", ",").trim();
                    if (!shool_string.equals("")) {
                        List<String> array_list = new ArrayList<>(Arrays.asList(shool_string.split(",")));
                        try {
                            for (int j = 0; j < array_list.size(); j++) {
                                eduBuffer.append(getEducationName(array_list.get(j)));
                                if (j != array_list.size() - 1) {
                                    eduBuffer.append(",\n");
                                }
                            }
                        } catch (Exception e) {
                            eduBuffer.append(shool_string);
                        }
                    }
                    inflateFamilyRow(sisterNames.get(i), "Sister", getString(R.string.studying_in) + " " + eduBuffer.toString(), 0);
                } else {
                    inflateFamilyRow(sisterNames.get(i), "Sister", sister_extra_value, 0);
                }
            }
        } else if (model.getGrandFather().equals("") && model.getFather().equals("") && !model.getBrother().equals("") && !model.getSister().equals("")) {
            List<String> brotherNames = new ArrayList<>(Arrays.asList(model.getBrother().split(",")));
            List<String> brotherExtras = new ArrayList<>(Arrays.asList(model.getBrother_extra().split(",", -1)));
            for (int i = 0; i < brotherNames.size(); i++) {
                if (brotherExtras.get(i).contains(getString(R.string.studying_in))) {
                    StringBuffer eduBuffer = new StringBuffer();
                    String shool_string = brotherExtras.get(i).replaceAll(getString(R.string.studying_in), "").replaceAll(":", ",").trim();
                    if (!shool_string.equals("")) {
                        List<String> array_list = new ArrayList<>(Arrays.asList(shool_string.split(",")));
                        try {
                            for (int j = 0; j < array_list.size(); j++) {
                                eduBuffer.append(getEducationName(array_list.get(j)));
                                if (j != array_list.size() - 1) {
                                    eduBuffer.append(",\n");
                                }
                            }
                        } catch (Exception e) {
                            eduBuffer.append(shool_string);
                        }
                    }
                    inflateFamilyRow(brotherNames.get(i), "Brother", getString(R.string.studying_in) + " " + eduBuffer.toString(), 0);
                } else {
                    inflateFamilyRow(brotherNames.get(i), "Brother", brotherExtras.get(i), 0);
                }
            }
            List<String> sisterNames = new ArrayList<>(Arrays.asList(model.getSister().split(",")));
            List<String> sisterExtras = new ArrayList<>(Arrays.asList(model.getSister_extra().split(",", -1)));
            for (int i = 0; i < sisterNames.size(); i++) {
                if (i == sisterNames.size() - 1) {
                    if (sisterExtras.get(i).contains(getString(R.string.studying_in))) {
                        StringBuffer eduBuffer = new StringBuffer();
                        String shool_string = sisterExtras.get(i).replaceAll(getString(R.string.studying_in), "").replaceAll(":", ",").trim();
                        if (!shool_string.equals("")) {
                            List<String> array_list = new ArrayList<>(Arrays.asList(shool_string.split(",")));
                            try {
                                for (int j = 0; j < array_list.size(); j++) {
                                    eduBuffer.append(getEducationName(array_list.get(j)));
                                    if (j != array_list.size() - 1) {
                                        eduBuffer.append(",\n");
                                    }
                                }
                            } catch (Exception e) {
                                eduBuffer.append(shool_string);
                            }
                        }
                        inflateFamilyRow(sisterNames.get(i), "Sister", getString(R.string.studying_in) + " " + eduBuffer.toString(), 1);
                    } else {
                        inflateFamilyRow(sisterNames.get(i), "Sister", sisterExtras.get(i), 1);
                    }
                } else if (sisterExtras.get(i).contains(getString(R.string.studying_in))) {
                    StringBuffer eduBuffer = new StringBuffer();
                    String shool_string = sisterExtras.get(i).replaceAll(getString(R.string.studying_in), "").replaceAll(":", ",").trim();
                    if (!shool_string.equals("")) {
                        List<String> array_list = new ArrayList<>(Arrays.asList(shool_string.split(",")));
                        try {
                            for (int j = 0; j < array_list.size(); j++) {
                                eduBuffer.append(getEducationName(array_list.get(j)));
                                if (j != array_list.size() - 1) {
                                    eduBuffer.append(",\n");
                                }
                            }
                        } catch (Exception e) {
                            eduBuffer.append(shool_string);
                        }
                    }
                    inflateFamilyRow(sisterNames.get(i), "Sister", getString(R.string.studying_in) + " " + eduBuffer.toString(), 0);
                } else {
                    inflateFamilyRow(sisterNames.get(i), "Sister", sisterExtras.get(i), 0);
                }
            }
        } else if (model.getGrandFather().equals("") && model.getFather().equals("") && !model.getBrother().equals("") && model.getSister().equals("")) {
            List<String> brotherNames = new ArrayList<>(Arrays.asList(model.getBrother().split(",")));
            List<String> brotherExtras = new ArrayList<>(Arrays.asList(model.getBrother_extra().split(",", -1)));
            for (int i = 0; i < brotherNames.size(); i++) {
                if (i == brotherNames.size() - 1) {
                    if (brotherExtras.get(i).contains(getString(R.string.studying_in))) {
                        StringBuffer eduBuffer = new StringBuffer();
                        String shool_string = brotherExtras.get(i).replaceAll(getString(R.string.studying_in), "").replaceAll(":", ",").trim();
                        if (!shool_string.equals("")) {
                            List<String> array_list = new ArrayList<>(Arrays.asList(shool_string.split(",")));
                            try {
                                for (int j = 0; j < array_list.size(); j++) {
                                    eduBuffer.append(getEducationName(array_list.get(j)));
                                    if (j != array_list.size() - 1) {
                                        eduBuffer.append(",\n");
                                    }
                                }
                            } catch (Exception e) {
                                eduBuffer.append(shool_string);
                            }
                        }
                        inflateFamilyRow(brotherNames.get(i), "Brother", getString(R.string.studying_in) + " " + eduBuffer.toString(), 1);
                    } else {
                        inflateFamilyRow(brotherNames.get(i), "Brother", brotherExtras.get(i), 1);
                    }
                } else if (brotherExtras.get(i).contains(getString(R.string.studying_in))) {
                    StringBuffer eduBuffer = new StringBuffer();
                    String shool_string = brotherExtras.get(i).replaceAll(getString(R.string.studying_in), "").replaceAll(":", ",").trim();
                    if (!shool_string.equals("")) {
                        List<String> array_list = new ArrayList<>(Arrays.asList(shool_string.split(",")));
                        try {
                            for (int j = 0; j < array_list.size(); j++) {
                                eduBuffer.append(getEducationName(array_list.get(j)));
                                if (j != array_list.size() - 1) {
                                    eduBuffer.append(",\n");
                                }
                            }
                        } catch (Exception e) {
                            eduBuffer.append(shool_string);
                        }
                    }
                    inflateFamilyRow(brotherNames.get(i), "Brother", getString(R.string.studying_in) + " " + eduBuffer.toString(), 0);
                } else {
                    inflateFamilyRow(brotherNames.get(i), "Brother", brotherExtras.get(i), 0);
                }
            }
        } else if (model.getGrandFather().equals("") && model.getFather().equals("") && model.getBrother().equals("") && !model.getSister().equals("")) {
            List<String> sisterNames = new ArrayList<>(Arrays.asList(model.getSister().split(",")));
            List<String> sisterExtras = new ArrayList<>(Arrays.asList(model.getSister_extra().split(",", -1)));
            for (int i = 0; i < sisterNames.size(); i++) {
                if (i == sisterNames.size() - 1) {
                    if (sisterExtras.get(i).contains(getString(R.string.studying_in))) {
                        StringBuffer eduBuffer = new StringBuffer();
                        String shool_string = sisterExtras.get(i).replaceAll(getString(R.string.studying_in), "").replaceAll(":", ",").trim();
                        if (!shool_string.equals("")) {
                            List<String> array_list = new ArrayList<>(Arrays.asList(shool_string.split(",")));
                            try {
                                for (int j = 0; j < array_list.size(); j++) {
                                    eduBuffer.append(getEducationName(array_list.get(j)));
                                    if (j != array_list.size() - 1) {
                                        eduBuffer.append(",\n");
                                    }
                                }
                            } catch (Exception e) {
                                eduBuffer.append(shool_string);
                            }
                        }
                        inflateFamilyRow(sisterNames.get(i), "Sister", getString(R.string.studying_in) + " " + eduBuffer.toString(), 1);
                    } else {
                        inflateFamilyRow(sisterNames.get(i), "Sister", sisterExtras.get(i), 1);
                    }
                } else if (sisterExtras.get(i).contains(getString(R.string.studying_in))) {
                    StringBuffer eduBuffer = new StringBuffer();
                    String shool_string = sisterExtras.get(i).replaceAll(getString(R.string.studying_in), "").replaceAll(":", ",").trim();
                    if (!shool_string.equals("")) {
                        List<String> array_list = new ArrayList<>(Arrays.asList(shool_string.split(",")));
                        try {
                            for (int j = 0; j < array_list.size(); j++) {
                                eduBuffer.append(getEducationName(array_list.get(j)));
                                if (j != array_list.size() - 1) {
                                    eduBuffer.append(",\n");
                                }
                            }
                        } catch (Exception e) {
                            eduBuffer.append(shool_string);
                        }
                    }
                    inflateFamilyRow(sisterNames.get(i), "Sister", getString(R.string.studying_in) + " " + eduBuffer.toString(), 0);
                } else {
                    inflateFamilyRow(sisterNames.get(i), "Sister", sisterExtras.get(i), 0);
                }
            }
        } else if (!model.getGrandFather().equals("") && model.getFather().equals("") && !model.getBrother().equals("") && model.getSister().equals("")) {
            inflateFamilyRow(model.getGrandFather(), "Grandfather", "", 0);
            List<String> brotherNames = new ArrayList<>(Arrays.asList(model.getBrother().split(",")));
            List<String> brotherExtras = new ArrayList<>(Arrays.asList(model.getBrother_extra().split(",", -1)));
            for (int i = 0; i < brotherNames.size(); i++) {
                if (i == brotherNames.size() - 1) {
                    if (brotherExtras.get(i).contains(getString(R.string.studying_in))) {
                        StringBuffer eduBuffer = new StringBuffer();
                        String shool_string = brotherExtras.get(i).replaceAll(getString(R.string.studying_in), "").replaceAll(":", ",").trim();
                        if (!shool_string.equals("")) {
                            List<String> array_list = new ArrayList<>(Arrays.asList(shool_string.split(",")));
                            try {
                                for (int j = 0; j < array_list.size(); j++) {
                                    eduBuffer.append(getEducationName(array_list.get(j)));
                                    if (j != array_list.size() - 1) {
                                        eduBuffer.append(",\n");
                                    }
                                }
                            } catch (Exception e) {
                                eduBuffer.append(shool_string);
                            }
                        }
                        inflateFamilyRow(brotherNames.get(i), "Brother", getString(R.string.studying_in) + " " + eduBuffer.toString(), 1);
                    } else {
                        inflateFamilyRow(brotherNames.get(i), "Brother", brotherExtras.get(i), 1);
                    }
                } else if (brotherExtras.get(i).contains(getString(R.string.studying_in))) {
                    StringBuffer eduBuffer = new StringBuffer();
                    String shool_string = brotherExtras.get(i).replaceAll(getString(R.string.studying_in), "").replaceAll(":", ",").trim();
                    if (!shool_string.equals("")) {
                        List<String> array_list = new ArrayList<>(Arrays.asList(shool_string.split(",")));
                        try {
                            for (int j = 0; j < array_list.size(); j++) {
                                eduBuffer.append(getEducationName(array_list.get(j)));
                                if (j != array_list.size() - 1) {
                                    eduBuffer.append(",\n");
                                }
                            }
                        } catch (Exception e) {
                            eduBuffer.append(shool_string);
                        }
                    }
                    inflateFamilyRow(brotherNames.get(i), "Brother", getString(R.string.studying_in) + " " + eduBuffer.toString(), 0);
                } else {
                    inflateFamilyRow(brotherNames.get(i), "Brother", brotherExtras.get(i), 0);
                }
            }
        } else if (!model.getGrandFather().equals("") && model.getFather().equals("") && model.getBrother().equals("") && !model.getSister().equals("")) {
            inflateFamilyRow(model.getGrandFather(), "Grandfather", "", 0);
            List<String> sisterNames = new ArrayList<>(Arrays.asList(model.getSister().split(",")));
            List<String> sisterExtras = new ArrayList<>(Arrays.asList(model.getSister_extra().split(",", -1)));
            for (int i = 0; i < sisterNames.size(); i++) {
                if (i == sisterNames.size() - 1) {
                    if (sisterExtras.get(i).contains(getString(R.string.studying_in))) {
                        StringBuffer eduBuffer = new StringBuffer();
                        String shool_string = sisterExtras.get(i).replaceAll(getString(R.string.studying_in), "").replaceAll(":", ",").trim();
                        if (!shool_string.equals("")) {
                            List<String> array_list = new ArrayList<>(Arrays.asList(shool_string.split(",")));
                            try {
                                for (int j = 0; j < array_list.size(); j++) {
                                    eduBuffer.append(getEducationName(array_list.get(j)));
                                    if (j != array_list.size() - 1) {
                                        eduBuffer.append(",\n");
                                    }
                                }
                            } catch (Exception e) {
                                eduBuffer.append(shool_string);
                            }
                        }
                        inflateFamilyRow(sisterNames.get(i), "Sister", getString(R.string.studying_in) + " " + eduBuffer.toString(), 1);
                    } else {
                        inflateFamilyRow(sisterNames.get(i), "Sister", sisterExtras.get(i), 1);
                    }
                } else if (sisterExtras.get(i).contains(getString(R.string.studying_in))) {
                    StringBuffer eduBuffer = new StringBuffer();
                    String shool_string = sisterExtras.get(i).replaceAll(getString(R.string.studying_in), "").replaceAll(":", ",").trim();
                    if (!shool_string.equals("")) {
                        List<String> array_list = new ArrayList<>(Arrays.asList(shool_string.split(",")));
                        try {
                            for (int j = 0; j < array_list.size(); j++) {
                                eduBuffer.append(getEducationName(array_list.get(j)));
                                if (j != array_list.size() - 1) {
                                    eduBuffer.append(",\n");
                                }
                            }
                        } catch (Exception e) {
                            eduBuffer.append(shool_string);
                        }
                    }
                    inflateFamilyRow(sisterNames.get(i), "Sister", getString(R.string.studying_in) + " " + eduBuffer.toString(), 0);
                } else {
                    inflateFamilyRow(sisterNames.get(i), "Sister", sisterExtras.get(i), 0);
                }
            }
        } else if (!model.getGrandFather().equals("") && model.getFather().equals("") && !model.getBrother().equals("") && !model.getSister().equals("")) {
            inflateFamilyRow(model.getGrandFather(), "Grandfather", "", 0);
            List<String> brotherNames = new ArrayList<>(Arrays.asList(model.getBrother().split(",")));
            List<String> brotherExtras = new ArrayList<>(Arrays.asList(model.getBrother_extra().split(",", -1)));
            for (int i = 0; i < brotherNames.size(); i++) {
                if (brotherExtras.get(i).contains(getString(R.string.studying_in))) {
                    StringBuffer eduBuffer = new StringBuffer();
                    String shool_string = brotherExtras.get(i).replaceAll(getString(R.string.studying_in), "").replaceAll(":", ",").trim();
                    if (!shool_string.equals("")) {
                        List<String> array_list = new ArrayList<>(Arrays.asList(shool_string.split(",")));
                        try {
                            for (int j = 0; j < array_list.size(); j++) {
                                eduBuffer.append(getEducationName(array_list.get(j)));
                                if (j != array_list.size() - 1) {
                                    eduBuffer.append(",\n");
                                }
                            }
                        } catch (Exception e) {
                            eduBuffer.append(shool_string);
                        }
                    }
                    inflateFamilyRow(brotherNames.get(i), "Brother", getString(R.string.studying_in) + " " + eduBuffer.toString(), 0);
                } else {
                    inflateFamilyRow(brotherNames.get(i), "Brother", brotherExtras.get(i), 0);
                }
            }
            List<String> sisterNames = new ArrayList<>(Arrays.asList(model.getSister().split(",")));
            List<String> sisterExtras = new ArrayList<>(Arrays.asList(model.getSister_extra().split(",", -1)));
            for (int i = 0; i < sisterNames.size(); i++) {
                if (i == sisterNames.size() - 1) {
                    if (sisterExtras.get(i).contains(getString(R.string.studying_in))) {
                        StringBuffer eduBuffer = new StringBuffer();
                        String shool_string = sisterExtras.get(i).replaceAll(getString(R.string.studying_in), "").replaceAll(":", ",").trim();
                        if (!shool_string.equals("")) {
                            List<String> array_list = new ArrayList<>(Arrays.asList(shool_string.split(",")));
                            try {
                                for (int j = 0; j < array_list.size(); j++) {
                                    eduBuffer.append(getEducationName(array_list.get(j)));
                                    if (j != array_list.size() - 1) {
                                        eduBuffer.append(",\n");
                                    }
                                }
                            } catch (Exception e) {
                                eduBuffer.append(shool_string);
                            }
                        }
                        inflateFamilyRow(sisterNames.get(i), "Sister", getString(R.string.studying_in) + " " + eduBuffer.toString(), 1);
                    } else {
                        inflateFamilyRow(sisterNames.get(i), "Sister", sisterExtras.get(i), 1);
                    }
                } else if (sisterExtras.get(i).contains(getString(R.string.studying_in))) {
                    StringBuffer eduBuffer = new StringBuffer();
                    String shool_string = sisterExtras.get(i).replaceAll(getString(R.string.studying_in), "").replaceAll(":", ",").trim();
                    if (!shool_string.equals("")) {
                        List<String> array_list = new ArrayList<>(Arrays.asList(shool_string.split(",")));
                        try {
                            for (int j = 0; j < array_list.size(); j++) {
                                eduBuffer.append(getEducationName(array_list.get(j)));
                                if (j != array_list.size() - 1) {
                                    eduBuffer.append(",\n");
                                }
                            }
                        } catch (Exception e) {
                            eduBuffer.append(shool_string);
                        }
                    }
                    inflateFamilyRow(sisterNames.get(i), "Sister", getString(R.string.studying_in) + " " + eduBuffer.toString(), 0);
                } else {
                    inflateFamilyRow(sisterNames.get(i), "Sister", sisterExtras.get(i), 0);
                }
            }
        } else if (model.getGrandFather().equals("") && !model.getFather().equals("") && !model.getBrother().equals("") && model.getSister().equals("")) {
            inflateFamilyRow(model.getFather(), "Father", "", 0);
            List<String> brotherNames = new ArrayList<>(Arrays.asList(model.getBrother().split(",")));
            List<String> brotherExtras = new ArrayList<>(Arrays.asList(model.getBrother_extra().split(",", -1)));
            for (int i = 0; i < brotherNames.size(); i++) {
                if (i == brotherNames.size() - 1) {
                    if (brotherExtras.get(i).contains(getString(R.string.studying_in))) {
                        StringBuffer eduBuffer = new StringBuffer();
                        String shool_string = brotherExtras.get(i).replaceAll(getString(R.string.studying_in), "").replaceAll(":", ",").trim();
                        if (!shool_string.equals("")) {
                            List<String> array_list = new ArrayList<>(Arrays.asList(shool_string.split(",")));
                            try {
                                for (int j = 0; j < array_list.size(); j++) {
                                    eduBuffer.append(getEducationName(array_list.get(j)));
                                    if (j != array_list.size() - 1) {
                                        eduBuffer.append(",\n");
                                    }
                                }
                            } catch (Exception e) {
                                eduBuffer.append(shool_string);
                            }
                        }
                        inflateFamilyRow(brotherNames.get(i), "Brother", getString(R.string.studying_in) + " " + eduBuffer.toString(), 1);
                    } else {
                        inflateFamilyRow(brotherNames.get(i), "Brother", brotherExtras.get(i), 1);
                    }
                } else if (brotherExtras.get(i).contains(getString(R.string.studying_in))) {
                    StringBuffer eduBuffer = new StringBuffer();
                    String shool_string = brotherExtras.get(i).replaceAll(getString(R.string.studying_in), "").replaceAll(":", ",").trim();
                    if (!shool_string.equals("")) {
                        List<String> array_list = new ArrayList<>(Arrays.asList(shool_string.split(",")));
                        try {
                            for (int j = 0; j < array_list.size(); j++) {
                                eduBuffer.append(getEducationName(array_list.get(j)));
                                if (j != array_list.size() - 1) {
                                    eduBuffer.append(",\n");
                                }
                            }
                        } catch (Exception e) {
                            eduBuffer.append(shool_string);
                        }
                    }
                    inflateFamilyRow(brotherNames.get(i), "Brother", getString(R.string.studying_in) + " " + eduBuffer.toString(), 0);
                } else {
                    inflateFamilyRow(brotherNames.get(i), "Brother", brotherExtras.get(i), 0);
                }
            }
        } else if (model.getGrandFather().equals("") && !model.getFather().equals("") && model.getBrother().equals("") && !model.getSister().equals("")) {
            inflateFamilyRow(model.getFather(), "Father", "", 0);
            List<String> sisterNames = new ArrayList<>(Arrays.asList(model.getSister().split(",")));
            List<String> sisterExtras = new ArrayList<>(Arrays.asList(model.getSister_extra().split(",", -1)));
            for (int i = 0; i < sisterNames.size(); i++) {
                if (i == sisterNames.size() - 1) {
                    if (sisterExtras.get(i).contains(getString(R.string.studying_in))) {
                        StringBuffer eduBuffer = new StringBuffer();
                        String shool_string = sisterExtras.get(i).replaceAll(getString(R.string.studying_in), "").replaceAll(":", ",").trim();
                        if (!shool_string.equals("")) {
                            List<String> array_list = new ArrayList<>(Arrays.asList(shool_string.split(",")));
                            try {
                                for (int j = 0; j < array_list.size(); j++) {
                                    eduBuffer.append(getEducationName(array_list.get(j)));
                                    if (j != array_list.size() - 1) {
                                        eduBuffer.append(",\n");
                                    }
                                }
                            } catch (Exception e) {
                                eduBuffer.append(shool_string);
                            }
                        }
                        inflateFamilyRow(sisterNames.get(i), "Sister", getString(R.string.studying_in) + " " + eduBuffer.toString(), 1);
                    } else {
                        inflateFamilyRow(sisterNames.get(i), "Sister", sisterExtras.get(i), 1);
                    }
                } else if (sisterExtras.get(i).contains(getString(R.string.studying_in))) {
                    StringBuffer eduBuffer = new StringBuffer();
                    String shool_string = sisterExtras.get(i).replaceAll(getString(R.string.studying_in), "").replaceAll(":", ",").trim();
                    if (!shool_string.equals("")) {
                        List<String> array_list = new ArrayList<>(Arrays.asList(shool_string.split(",")));
                        try {
                            for (int j = 0; j < array_list.size(); j++) {
                                eduBuffer.append(getEducationName(array_list.get(j)));
                                if (j != array_list.size() - 1) {
                                    eduBuffer.append(",\n");
                                }
                            }
                        } catch (Exception e) {
                            eduBuffer.append(shool_string);
                        }
                    }
                    inflateFamilyRow(sisterNames.get(i), "Sister", getString(R.string.studying_in) + " " + eduBuffer.toString(), 0);
                } else {
                    inflateFamilyRow(sisterNames.get(i), "Sister", sisterExtras.get(i), 0);
                }
            }
        } else if (model.getGrandFather().equals("") && !model.getFather().equals("") && !model.getBrother().equals("") && !model.getSister().equals("")) {
            inflateFamilyRow(model.getFather(), "Father", "", 0);
            List<String> brotherNames = new ArrayList<>(Arrays.asList(model.getBrother().split(",")));
            List<String> brotherExtras = new ArrayList<>(Arrays.asList(model.getBrother_extra().split(",", -1)));
            for (int i = 0; i < brotherNames.size(); i++) {
                if (brotherExtras.get(i).contains(getString(R.string.studying_in))) {
                    StringBuffer eduBuffer = new StringBuffer();
                    String shool_string = brotherExtras.get(i).replaceAll(getString(R.string.studying_in), "").replaceAll(":", ",").trim();
                    if (!shool_string.equals("")) {
                        List<String> array_list = new ArrayList<>(Arrays.asList(shool_string.split(",")));
                        try {
                            for (int j = 0; j < array_list.size(); j++) {
                                eduBuffer.append(getEducationName(array_list.get(j)));
                                if (j != array_list.size() - 1) {
                                    eduBuffer.append(",\n");
                                }
                            }
                        } catch (Exception e) {
                            eduBuffer.append(shool_string);
                        }
                    }
                    inflateFamilyRow(brotherNames.get(i), "Brother", getString(R.string.studying_in) + " " + eduBuffer.toString(), 0);
                } else {
                    inflateFamilyRow(brotherNames.get(i), "Brother", brotherExtras.get(i), 0);
                }
            }
            List<String> sisterNames = new ArrayList<>(Arrays.asList(model.getSister().split(",")));
            List<String> sisterExtras = new ArrayList<>(Arrays.asList(model.getSister_extra().split(",", -1)));
            for (int i = 0; i < sisterNames.size(); i++) {
                if (i == sisterNames.size() - 1) {
                    if (sisterExtras.get(i).contains(getString(R.string.studying_in))) {
                        StringBuffer eduBuffer = new StringBuffer();
                        String shool_string = sisterExtras.get(i).replaceAll(getString(R.string.studying_in), "").replaceAll(":", ",").trim();
                        if (!shool_string.equals("")) {
                            List<String> array_list = new ArrayList<>(Arrays.asList(shool_string.split(",")));
                            try {
                                for (int j = 0; j < array_list.size(); j++) {
                                    eduBuffer.append(getEducationName(array_list.get(j)));
                                    if (j != array_list.size() - 1) {
                                        eduBuffer.append(",\n");
                                    }
                                }
                            } catch (Exception e) {
                                eduBuffer.append(shool_string);
                            }
                        }
                        inflateFamilyRow(sisterNames.get(i), "Sister", getString(R.string.studying_in) + " " + eduBuffer.toString(), 1);
                    } else {
                        inflateFamilyRow(sisterNames.get(i), "Sister", sisterExtras.get(i), 1);
                    }
                } else if (sisterExtras.get(i).contains(getString(R.string.studying_in))) {
                    StringBuffer eduBuffer = new StringBuffer();
                    String shool_string = sisterExtras.get(i).replaceAll(getString(R.string.studying_in), "").replaceAll(":", ",").trim();
                    if (!shool_string.equals("")) {
                        List<String> array_list = new ArrayList<>(Arrays.asList(shool_string.split(",")));
                        try {
                            for (int j = 0; j < array_list.size(); j++) {
                                eduBuffer.append(getEducationName(array_list.get(j)));
                                if (j != array_list.size() - 1) {
                                    eduBuffer.append(",\n");
                                }
                            }
                        } catch (Exception e) {
                            eduBuffer.append(shool_string);
                        }
                    }
                    inflateFamilyRow(sisterNames.get(i), "Sister", getString(R.string.studying_in) + " " + eduBuffer.toString(), 0);
                } else {
                    inflateFamilyRow(sisterNames.get(i), "Sister", sisterExtras.get(i), 0);
                }
            }
        }
        // Maternal rows: null values become empty, and ",," counts as no uncles. Each of the 8
        // combinations of grandfather, native place and uncles has a branch, drawing grandfather,
        // then native place, then uncles, with the closing line on the last one.
        inflateEditHeader(getString(R.string.matrimony_section_maternal_fam_details), 9);
        if (model.getMaternal_grandFather() == null) {
            model.setMaternal_grandFather("");
        }
        if (model.getMaternal_native_place() == null) {
            model.setMaternal_native_place("");
        }
        if (model.getMaternal_uncle() == null || model.getMaternal_uncle().equals(",,")) {
            model.setMaternal_uncle("");
        }
        if (model.getMaternal_grandFather().equals("") && model.getMaternal_uncle().equals("") && model.getMaternal_native_place().equals("")) {
            inflateEditRow(getString(R.string.no_family_details_found), "", 1);
        } else if (!model.getMaternal_grandFather().equals("") && model.getMaternal_uncle().equals("") && model.getMaternal_native_place().equals("")) {
            inflateFamilyRow(model.getMaternal_grandFather(), "", "Maternal Grandfather", 1);
        } else if (model.getMaternal_grandFather().equals("") && model.getMaternal_uncle().equals("") && !model.getMaternal_native_place().equals("")) {
            inflateFamilyRow(model.getMaternal_native_place(), "", "Maternal Nativeplace", 1);
        } else if (model.getMaternal_grandFather().equals("") && !model.getMaternal_uncle().equals("") && model.getMaternal_native_place().equals("")) {
            if (!model.getMaternal_uncle().equals("")) {
                // Uncles are a comma list. Empty items are skipped and names are trimmed, so "A,
                // B" shows "A" and "B".
                String[] uncles = model.getMaternal_uncle().split(",");
                for (int i = 0; i < uncles.length; i++) {
                    if (i == uncles.length - 1) {
                        if (!uncles[i].isEmpty()) {
                            inflateFamilyRow(uncles[i].trim(), "", "Maternal Uncle", 1);
                        }
                    } else if (!uncles[i].isEmpty()) {
                        inflateFamilyRow(uncles[i].trim(), "", "Maternal Uncle", 0);
                    }
                }
            }
        } else if (!model.getMaternal_grandFather().equals("") && model.getMaternal_uncle().equals("") && !model.getMaternal_native_place().equals("")) {
            inflateFamilyRow(model.getMaternal_grandFather(), "", "Maternal Grandfather", 0);
            inflateFamilyRow(model.getMaternal_native_place(), "", "Maternal Nativeplace", 1);
        } else if (!model.getMaternal_grandFather().equals("") && !model.getMaternal_uncle().equals("") && model.getMaternal_native_place().equals("")) {
            inflateFamilyRow(model.getMaternal_grandFather(), "", "Maternal Grandfather", 0);
            String[] uncles = model.getMaternal_uncle().split(",");
            for (int i = 0; i < uncles.length; i++) {
                if (i == uncles.length - 1) {
                    if (!uncles[i].isEmpty()) {
                        inflateFamilyRow(uncles[i].trim(), "", "Maternal Uncle", 1);
                    }
                } else if (!uncles[i].isEmpty()) {
                    inflateFamilyRow(uncles[i].trim(), "", "Maternal Uncle", 0);
                }
            }
        } else if (model.getMaternal_grandFather().equals("") && !model.getMaternal_uncle().equals("") && !model.getMaternal_native_place().equals("")) {
            inflateFamilyRow(model.getMaternal_native_place(), "", "Maternal Nativeplace", 0);
            String[] uncles = model.getMaternal_uncle().split(",");
            for (int i = 0; i < uncles.length; i++) {
                if (i == uncles.length - 1) {
                    if (!uncles[i].isEmpty()) {
                        inflateFamilyRow(uncles[i].trim(), "", "Maternal Uncle", 1);
                    }
                } else if (!uncles[i].isEmpty()) {
                    inflateFamilyRow(uncles[i].trim(), "", "Maternal Uncle", 0);
                }
            }
        } else if (!model.getMaternal_grandFather().equals("") && !model.getMaternal_uncle().equals("") && !model.getMaternal_native_place().equals("")) {
            inflateFamilyRow(model.getMaternal_grandFather(), "", "Maternal Grandfather", 0);
            inflateFamilyRow(model.getMaternal_native_place(), "", "Maternal Nativeplace", 0);
            String[] uncles = model.getMaternal_uncle().split(",");
            for (int i = 0; i < uncles.length; i++) {
                if (i == uncles.length - 1) {
                    if (!uncles[i].isEmpty()) {
                        inflateFamilyRow(uncles[i].trim(), "", "Maternal Uncle", 1);
                    }
                } else if (!uncles[i].isEmpty()) {
                    inflateFamilyRow(uncles[i].trim(), "", "Maternal Uncle", 0);
                }
            }
        }
        inflateEditHeader(getString(R.string.matrimony_section_about), 11);
        // Empty about text shows a wider placeholder. inflateEditRow puts this row's data into its
        // title view.
        if (model.getAbout() == null || model.getAbout().equals("")) {
            inflateEditRow(getString(R.string.edit_section_about), "     -   ", 1);
        } else {
            inflateEditRow(getString(R.string.edit_section_about), model.getAbout(), 1);
        }
        // Partner preferences: each unset value shows the doesnt_matter text.
        inflateEditHeader(getString(R.string.matrimony_partner_pref), 12);
        String age = model.getPref_age();
        if (age == null || age.equals("")) {
            age = getString(R.string.doesnt_matter);
        }
        // Ranges are stored as "min,max", so "25,30" is shown as "25 To 30".
        inflateEditRow("AGE", age.replaceAll(",", " To "), 0);
        String height = model.getPref_height();
        if (height == null || height.equals("")) {
            height = getString(R.string.doesnt_matter);
        }
        inflateEditRow("HEIGHT", height.replaceAll(",", " To "), 0);
        String pref_manglik = model.getPref_manglik();
        if (pref_manglik == null) {
            pref_manglik = "";
        }
        // "Yes" and "No" map to readable labels; anything else, including null, shows
        // doesnt_matter.
        if (pref_manglik.equals("Yes")) {
            inflateEditRow("MANGLIK", "Manglik", 0);
        } else if (pref_manglik.equals("No")) {
            inflateEditRow("MANGLIK", "Non Manglik", 0);
        } else {
            inflateEditRow("MANGLIK", getString(R.string.doesnt_matter), 0);
        }
        String pref_body = model.getPref_body();
        if (pref_body == null || pref_body.equals("")) {
            pref_body = getString(R.string.doesnt_matter);
        }
        // Body type, required quality and marital status are shown as stored, or as doesnt_matter
        // when empty.
        inflateEditRow("BODY TYPE", pref_body, 0);
        String pref_requiredquality = model.getPref_quality();
        if (pref_requiredquality == null || pref_requiredquality.equals("")) {
            pref_requiredquality = getString(R.string.doesnt_matter);
        }
        inflateEditRow("REQUIRED QUALITY", pref_requiredquality, 0);
        String pref_mstatus = model.getPref_marital();
        if (pref_mstatus == null || pref_mstatus.equals("")) {
            pref_mstatus = getString(R.string.doesnt_matter);
        }
        inflateEditRow("MARITAL STATUS", pref_mstatus, 0);
        // Community preferences are a comma list. Each trimmed item goes through getCastName, one
        // per line, with no newline after the last.
        String pref_caste = model.getPref_community();
        if (pref_caste == null || pref_caste.equals("")) {
            pref_caste = getString(R.string.doesnt_matter);
        } else {
            String[] temp = model.getPref_community().split(",");
            StringBuilder container = new StringBuilder();
            for (int i = 0; i < temp.length; i++) {
                if (i == temp.length - 1) {
                    container.append(getCastName(temp[i].trim()));
                } else {
                    container.append(getCastName(temp[i].trim()) + "\n");
                }
            }
            pref_caste = container.toString();
        }
        inflateEditRow("COMMUNITY", pref_caste, 0);
        String pref_motherTongue = model.getPref_mothertongue();
        if (pref_motherTongue == null || pref_motherTongue.equals("")) {
            pref_motherTongue = getString(R.string.doesnt_matter);
        }
        inflateEditRow("MOTHER TONGUE", pref_motherTongue, 0);
        String pref_edu = model.getPref_edu();
        if (pref_edu == null) {
            pref_edu = "";
        }
        StringBuffer strEduName = new StringBuffer();
        // "0" also means no preference. Items with a Latin letter are appended as typed; others go
        // through getEducationName with a newline between them but not after the last one. For
        // example, "3,4" gives getEducationName("3"), a newline, then getEducationName("4").
        if (pref_edu.equals("") || pref_edu.equals("0")) {
            strEduName.append(getString(R.string.doesnt_matter));
        } else {
            List<String> array_list = new ArrayList<>(Arrays.asList(pref_edu.split(",")));
            Pattern pattern = Pattern.compile("[a-zA-Z]");
            try {
                for (int i = 0; i < array_list.size(); i++) {
                    if (pattern.matcher(array_list.get(i)).find()) {
                        strEduName.append(array_list.get(i));
                    } else {
                        strEduName.append(getEducationName(array_list.get(i)));
                        if (array_list.size() - 1 != i) {
                            strEduName.append("\n");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                strEduName.append(pref_edu);
            }
        }
        inflateEditRow("EDUCATION", strEduName.toString(), 0);
        String pref_location = model.getPref_location();
        if (pref_location == null || pref_location.equals("")) {
            pref_location = getString(R.string.doesnt_matter);
        }
        // Location, diet, skin tone, signs and sector are shown as stored, or as doesnt_matter
        // when empty.
        inflateEditRow("LOCATION", pref_location, 0);
        String pref_diet = model.getPref_diet();
        if (pref_diet == null || pref_diet.equals("")) {
            pref_diet = getString(R.string.doesnt_matter);
        }
        inflateEditRow("DIET", pref_diet, 0);
        String pref_skintone = model.getPref_skin();
        if (pref_skintone == null || pref_skintone.equals("")) {
            pref_skintone = getString(R.string.doesnt_matter);
        }
        inflateEditRow("SKIN TONE", pref_skintone, 0);
        String pref_sunsign = model.getPref_sunsign();
        if (pref_sunsign == null || pref_sunsign.equals("")) {
            pref_sunsign = getString(R.string.doesnt_matter);
        }
        inflateEditRow("SUNSIGN", pref_sunsign, 0);
        String pref_moonsign = model.getPref_moonsign();
        if (pref_moonsign == null || pref_moonsign.equals("")) {
            pref_moonsign = getString(R.string.doesnt_matter);
        }
        inflateEditRow("MOONSIGN", pref_moonsign, 0);
        String pref_sector = model.getPref_sector();
        if (pref_sector == null || pref_sector.equals("")) {
            pref_sector = getString(R.string.doesnt_matter);
        }
        inflateEditRow("WORK SECTOR", pref_sector, 0);
        // The raw value goes through getBusiName first, and only the result is tested for empty.
        String pref_work_category = getBusiName(model.getPref_work_category());
        if (pref_work_category == null || pref_work_category.equals("")) {
            pref_work_category = getString(R.string.doesnt_matter);
        }
        inflateEditRow("WORK CATEGORY", pref_work_category, 1);
        // The footer is always the last view added. It shows updated_at formatted through
        // convertDate2.
        inflateLastupdate(convertDate2(model.getUpdated_at()));
    }

    /**
     * Appends the footer row with the last-update text built from the given time.
     */
    private void inflateLastupdate(String updated_time) {
        View convertView = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_last_update, null);
        ((TextViewCustom) convertView.findViewById(R.id.textLastUpdate)).setText("Biodata last updated on " + updated_time);
        this.mainLayout.addView(convertView);
    }

    /**
     * Appends a section header whose tap opens EditBioDataActivity on that section's type under
     * request 101. The model is attached when there are extras or IS_RETURN_DATA is set. The field
     * is read at tap time, so headers drawn before an edit result still send the latest model.
     */
    private void inflateEditHeader(String title, final int type) {
        View convertView = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_header_view, null);
        TextViewCustom textview = (TextViewCustom) convertView.findViewById(R.id.textHeader);
        ((LinearLayout) convertView.findViewById(R.id.layoutHeaderChild)).setTag(Integer.valueOf(type));
        ((LinearLayout) convertView.findViewById(R.id.layoutHeaderChild)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A header of type 20 is drawn but does nothing when tapped.
                if (type != 20) {
                    Intent intent = new Intent(CreateBioDataActivity.this.getApplicationContext(), EditBioDataActivity.class);
                    intent.putExtra("TAG_YPE", type);
                    if (CreateBioDataActivity.this.bundle != null) {
                        intent.putExtra("biodatamodel", CreateBioDataActivity.this.biodataModel);
                    }
                    if (CreateBioDataActivity.this.IS_RETURN_DATA) {
                        intent.putExtra("biodatamodel", CreateBioDataActivity.this.biodataModel);
                    }
                    intent.putExtra("BIODATA_FOR", CreateBioDataActivity.this.BIODATA_FOR);
                    CreateBioDataActivity.this.startActivityForResult(intent, 101);
                }
            }
        });
        textview.setText(title);
        this.mainLayout.addView(convertView);
    }

    /**
     * Appends a label/value row. noBoarder 0 shows the normal divider; any other value shows the
     * section-end line instead.
     */
    public void inflateEditRow(String title, String data, int noBoarder) {
        View convertView = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_details_view, null);
        TextViewCustom textTitle = (TextViewCustom) convertView.findViewById(R.id.textTitle);
        TextViewCustom textData = (TextViewCustom) convertView.findViewById(R.id.textData);
        // The "about" row shows only its text, in the title view
        if (title.equals(getString(R.string.edit_section_about))) {
            textData.setVisibility(View.GONE);
            textTitle.setText(data);
        } else {
            textTitle.setText(title);
            textData.setText(data);
        }
        if (noBoarder == 0) {
            convertView.findViewById(R.id.viewHor).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.viewHor1).setVisibility(View.VISIBLE);
        }
        this.mainLayout.addView(convertView);
    }

    /**
     * Appends a person or business row. A given relation is added in brackets after the name, and
     * Grandfather and Father rows hide the info line. Maternal labels and "Handled By" text are
     * drawn light grey. noBoarder 1 swaps the divider for the section-end line, while 0 keeps the
     * layout's own dividers.
     */
    public void inflateFamilyRow(String name, String relation, String info, int noBoarder) {
        View convertView = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_family_view, null);
        TextViewCustom textUserName = (TextViewCustom) convertView.findViewById(R.id.textUserName);
        CircleImageView circleImageView = (CircleImageView) convertView.findViewById(R.id.imgFamilyThumb);
        TextViewCustom textUserRelationAge = (TextViewCustom) convertView.findViewById(R.id.textUserRelationAge);
        // The thumbnail and forward arrow are hidden, so the row shows text only.
        circleImageView.setVisibility(View.GONE);
        convertView.findViewById(R.id.layoutFrwdArrow).setVisibility(View.GONE);
        if (relation.equals("")) {
            textUserName.setText(name);
        } else {
            textUserName.setText(name + " (" + relation + ")");
        }
        if (relation.equals("Grandfather") || relation.equals("Father")) {
            textUserRelationAge.setVisibility(View.GONE);
        } else {
            textUserRelationAge.setText(info);
        }
        if (info.equals("Maternal Grandfather") || info.equals("Maternal Nativeplace") || info.equals("Maternal Uncle") || info.contains("Handled By")) {
            textUserRelationAge.setTextColor(getResources().getColor(R.color.font_light_gray));
        }
        if (noBoarder == 1) {
            convertView.findViewById(R.id.viewHor).setVisibility(View.GONE);
            convertView.findViewById(R.id.viewHor1).setVisibility(View.VISIBLE);
        }
        this.mainLayout.addView(convertView);
    }

    /**
     * Handles results from the editor (101), the crop screen (301), the camera and the gallery.
     * Editor results 201 and 301 replace the model and redraw, and 501 closes the screen. If none
     * of those match, stored flags may reload the model from Globle or finish. Separately, every
     * result code 301 goes to manageImage, and camera or gallery picks go on to the crop screen.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Editor result 201: take the returned model, note that a model now exists, and redraw
        // from scratch.
        if (requestCode == 101 && resultCode == 201 && intent != null) {
            this.biodataModel = (BioDataModel) intent.getSerializableExtra("data");
            this.IS_RETURN_DATA = true;
            this.mainLayout.removeAllViews();
            fillData(this.biodataModel);
        } else if (requestCode == 101 && resultCode == 301 && intent != null) {
            BioDataModel returnedModel = (BioDataModel) intent.getSerializableExtra("data");
            // The company override is kept only when the "compay_name" extra is longer than five
            // characters. For example, "A,B,C" (five characters) clears it and "Alpha,Beta" keeps
            // it. That extra must be present for this result.
            if (intent.getStringExtra("compay_name").length() > 5) {
                this.COMPANY_NAME = intent.getStringExtra("compay_name");
                this.COMPANY_HANDLE_BY = intent.getStringExtra("handle_by");
            } else {
                this.COMPANY_NAME = "";
                this.COMPANY_HANDLE_BY = "";
            }
            this.biodataModel = returnedModel;
            this.mainLayout.removeAllViews();
            fillData(this.biodataModel);
        } else if (requestCode == 101 && resultCode == 501) {
            finish();
        } else if (getPref("back_biodata_f", "t").equals("true")) {
            updatePref("back_biodata_f", "t");
            this.biodataModel = Globle.getBiodataModel();
            this.mainLayout.removeAllViews();
            fillData(this.biodataModel);
        } else if (getPref("IS_SELF_RECREATION", "").equals("true")) {
            updatePref("IS_SELF_RECREATION", "false");
            finish();
        } else if (getPref("BIODATA_FULL_FINISH", "").equals("true")) {
            updatePref("BIODATA_FULL_FINISH", "false");
            this.biodataModel = Globle.getBiodataModel();
            this.IS_RETURN_DATA = true;
            this.mainLayout.removeAllViews();
            fillData(this.biodataModel);
        }
        // Result 301 is used by both the editor and the crop screen, so every 301 reaches
        // manageImage. manageImage expects a byte array under "data" and prints any failure
        // instead of throwing.
        if (resultCode == 301) {
            manageImage(intent);
            return;
        }
        try {
            Bitmap thumbImage = null;
            // The picked URI goes to the crop screen, and the upload happens only when that screen
            // returns 301.
            if (requestCode == RESULT_LOAD_IMG && resultCode == RESULT_OK && intent != null) {
                Uri selectedImageUri = intent.getData();
                callDropperView(selectedImageUri);
                // The preview is scaled to a width of 512 while keeping the aspect ratio, so a
                // 1024×768 picture becomes 512×384. A null path leaves thumbImage null, which
                // clears the preview.
                String path = getPath(selectedImageUri);
                if (path != null) {
                    Bitmap bitmap = new BitmapDrawable(getApplicationContext().getResources(), path).getBitmap();
                    thumbImage = Bitmap.createScaledBitmap(bitmap, 512, (int) (((double) bitmap.getHeight()) * (512.0d / ((double) bitmap.getWidth()))), true);
                }
                this.loadImage.setImageBitmap(thumbImage);
            } else if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
                // With EXTRA_OUTPUT set, the camera writes to the file chosen in callChangePic, so
                // that saved imageUri is used rather than the result intent.
                Uri uri = this.imageUri;
                callDropperView(uri);
                String path = getPath(uri);
                if (path != null) {
                    Bitmap bitmap = new BitmapDrawable(getApplicationContext().getResources(), path).getBitmap();
                    thumbImage = Bitmap.createScaledBitmap(bitmap, 512, (int) (((double) bitmap.getHeight()) * (512.0d / ((double) bitmap.getWidth()))), true);
                }
                this.loadImage.setImageBitmap(thumbImage);
            }
        } catch (Exception e) {
            // Any failure while building the preview is printed and ignored; by then the crop
            // screen has already been started.
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * The menu exists only for a biodata opened from extras.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        if (this.bundle != null) {
            getMenuInflater().inflate(R.menu.menu_add_biodata, menu);
        }
        return true;
    }

    /**
     * The menu item's custom view becomes a delete button. The container, icon and text all call
     * deleteBioData, so a tap anywhere on it works. findItem finds the item because the same
     * bundle check inflated the menu.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (this.bundle != null) {
            RelativeLayout v = (RelativeLayout) menu.findItem(R.id.action_save_biodata).getActionView();
            RelativeLayout layoutSave = (RelativeLayout) v.findViewById(R.id.layoutSave);
            ImageView imgSave = (ImageView) v.findViewById(R.id.second);
            TextView textSave = (TextView) v.findViewById(R.id.third);
            imgSave.setImageResource(R.drawable.ic_action_delete1);
            textSave.setText("DELETE");
            layoutSave.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CreateBioDataActivity.this.deleteBioData();
                }
            });
            imgSave.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CreateBioDataActivity.this.deleteBioData();
                }
            });
            textSave.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CreateBioDataActivity.this.deleteBioData();
                }
            });
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Confirms before deleting. It checks the network first, then shows a Yes/No dialog naming the
     * biodata, and only Yes calls deleteBioDataService.
     */
    private void deleteBioData() {
        // is_deleting blocks repeat taps from the confirm dialog until "No", the server response
        // or an error clears it. Cancelling the dialog by tapping outside or pressing back also
        // clears it.
        if (!this.is_deleting) {
            if (this.otherUtils.isNetworkAvailable(getApplicationContext())) {
                // The flag is raised before the dialog shows, so a second tap while the dialog is
                // open only shows the toast.
                this.is_deleting = true;
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("Delete Biodata");
                alertDialogBuilder.setMessage("Are you sure want to Delete " + this.biodataModel.getName() + "'s Biodata");
                alertDialogBuilder.setCancelable(true);
                alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        CreateBioDataActivity.this.is_deleting = false;
                    }
                });
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes leaves is_deleting set; the service callbacks clear it once the
                        // server answers.
                        CreateBioDataActivity.this.deleteBioDataService(CreateBioDataActivity.this.biodataModel.getId(), CreateBioDataActivity.this.biodataModel.getName());
                    }
                });
                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        CreateBioDataActivity.this.is_deleting = false;
                    }
                });
                alertDialogBuilder.create().show();
                return;
            }
            alertBox(getString(R.string.no_internet_connection));
            return;
        }
        preToast("Please wait while deleting biodata.");
    }

    /**
     * Sends the delete request. On success it removes the local notification record for this id,
     * returns result 201 with the count and model, and finishes.
     */
    private void deleteBioDataService(final String biodataId, final String biodataName) {
        startDialogBar();
        RequestQueue queue = getRequestQueue();
        Map<String, String> params = new HashMap<>();
        params.put("biodataId", biodataId);
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));
        deBug(params.toString());
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, "https://www.matrimony-app.example/api/v1/deleteBiodata", params, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                CreateBioDataActivity.this.is_deleting = false;
                CreateBioDataActivity.this.closeDialogBar();
                try {
                    // The local database cleanup is best effort: an exception is printed and the
                    // success path continues.
                    MyDBHandler db = new MyDBHandler(CreateBioDataActivity.this.getApplicationContext(), null, null, 1);
                    db.deleteBiodataRequest(biodataId, Constant.NOTIFY_TYPE_BIODATA_APPV);
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CreateBioDataActivity.this.preToast(biodataName + "'s biodata deleted");
                // When the caller reported a size of "1", the created flag is reset to "false".
                if (CreateBioDataActivity.this.BIODATA_SIZE.equals("1")) {
                    CreateBioDataActivity.this.updatePref("pref_biodata_created", "false");
                }
                Intent returnIntent = new Intent();
                returnIntent.putExtra("biodata_count", CreateBioDataActivity.this.BIODATA_COUNT);
                returnIntent.putExtra("biodata_model", CreateBioDataActivity.this.biodataModel);
                // Result 201 carries the count and the deleted model back to the caller.
                CreateBioDataActivity.this.setResult(201, returnIntent);
                CreateBioDataActivity.this.finish();
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                // On failure the flag is cleared so the user can try again, and the screen stays
                // open.
                CreateBioDataActivity.this.is_deleting = false;
                CreateBioDataActivity.this.closeDialogBar();
                Log.e("TAG", "ERROR in DELETE BIODATA RESPONSE LISTENER");
            }
        });
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        queue.add(jsObjRequest);
    }

    /**
     * Unsaved biodatas (id null or "0") set result 301 with the model before finish is called.
     * Saved ones also return the count.
     */
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        if (this.biodataModel.getId() == null || this.biodataModel.getId().equals("0")) {
            // Unsaved biodata: the model is returned so the caller can keep what was entered.
            returnIntent.putExtra("biodata_model", this.biodataModel);
            setResult(301, returnIntent);
            finish();
        } else {
            returnIntent.putExtra("biodata_count", this.BIODATA_COUNT);
            // biodata_new is added with a fixed marker string, and only for a saved biodata.
            returnIntent.putExtra("biodata_new", "Rahul");
        }
        // Result 301 with the current model is set on both paths, just before the default back
        // handling.
        returnIntent.putExtra("biodata_model", this.biodataModel);
        setResult(301, returnIntent);
        super.onBackPressed();
    }

    /**
     * Offers camera or gallery after a network check, since the chosen picture is uploaded after
     * cropping.
     */
    private void callChangePic() {
        if (this.otherUtils.isNetworkAvailable(getApplicationContext())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final CharSequence[] items = {"Camera", "Gallery"};
            builder.setTitle("Choose an action").setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The output file is chosen up front and kept in imageUri, because
                        // onActivityResult reads the captured picture from it.
                        CreateBioDataActivity.this.imageUri = Uri.fromFile(CreateBioDataActivity.getOutputMediaFile(CreateBioDataActivity.MEDIA_TYPE_IMAGE));
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, CreateBioDataActivity.this.imageUri);
                        CreateBioDataActivity.this.startActivityForResult(cameraIntent, CreateBioDataActivity.CAMERA_REQUEST);
                        return;
                    }
                    // The gallery result carries the picked URI and is handled under
                    // RESULT_LOAD_IMG.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    CreateBioDataActivity.this.startActivityForResult(intent, CreateBioDataActivity.RESULT_LOAD_IMG);
                }
            });
            builder.create();
            builder.show();
            return;
        }
        alertBox(getString(R.string.no_internet_connection));
    }

    /**
     * Returns a new, not yet created file in a subfolder of the public Pictures directory,
     * creating the folder if needed. The name is IMG_ plus a yyyyMMdd_HHmmss timestamp and .jpg.
     * It returns null when the folder cannot be made or the type is not MEDIA_TYPE_IMAGE. Two
     * calls within the same second give the same name.
     */
    private static File getOutputMediaFile(int type) {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "konnect");
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            return null;
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        if (type != MEDIA_TYPE_IMAGE) {
            return null;
        }
        return new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
    }

    /**
     * Hands the picked URI to CropperActivity under request 301, with "currentSelect" set to "1"
     * and a fixed marker extra. Its 301 result goes to manageImage, which expects bytes under
     * "data".
     */
    private void callDropperView(Uri imagePath) {
        Intent intent = new Intent(getApplicationContext(), CropperActivity.class);
        intent.putExtra("data", imagePath);
        intent.putExtra("currentSelect", "1");
        intent.putExtra("Biodata_pic", "Rahul");
        startActivityForResult(intent, 301);
    }

    /**
     * Decodes the byte array under "data" into a Bitmap, turns it into a base64 string and uploads
     * it. A missing array throws, the exception is printed, and nothing is uploaded.
     */
    private void manageImage(Intent intent) {
        try {
            byte[] myByteArray = intent.getByteArrayExtra("data");
            uploadImageServer(getEncoded64ImageStringFromBitmap(BitmapFactory.decodeByteArray(myByteArray, 0, myByteArray.length)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The picture is sent base64-encoded in a form field. On error the progress dialog is closed
     * and a message is shown.
     */
    private void uploadImageServer(final String base64Photo) {
        if (!this.otherUtils.isNetworkAvailable(getApplicationContext())) {
            preToast(getString(R.string.no_internet_connection));
            return;
        }
        startDialogBar(getResources().getString(R.string.please_wait), getString(R.string.please_wait_while_uploading));
        RequestQueue queue = getRequestQueue();
        Map<String, String> params = new HashMap<>();
        params.put("biodata_id", this.biodataModel.getId());
        params.put("photo", base64Photo);
        // The flag names the picture slot from the stored position: "2" sends 3, "0" or "3" send
        // 1, and "1" or "4" send 2. These match the list keys that managePhoto updates. Any other
        // position sends no flag.
        if (getPref("pref_bioadta_user_pic", "").equals("2")) {
            params.put("flag", String.valueOf(3));
        } else if (getPref("pref_bioadta_user_pic", "").equals("3") || getPref("pref_bioadta_user_pic", "").equals("0")) {
            params.put("flag", String.valueOf(1));
        } else if (getPref("pref_bioadta_user_pic", "").equals("4") || getPref("pref_bioadta_user_pic", "").equals("1")) {
            params.put("flag", String.valueOf(2));
        }
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));
        deBug(params.toString());
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, "https://www.matrimony-app.example/api/v1/updateBiodataPic", params, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                CreateBioDataActivity.this.closeDialogBar();
                // Only position "3" gets the profile-picture message; position "0", which uses the
                // same slot, gets the general one.
                if (CreateBioDataActivity.this.getPref("pref_bioadta_user_pic", "").equals("3")) {
                    CreateBioDataActivity.this.preToast("Profile picture Uploaded Successfully");
                } else {
                    CreateBioDataActivity.this.preToast("Photo Uploaded Successfully");
                }
                // The response goes on to managePhoto for the new path; the spinner is already
                // closed.
                CreateBioDataActivity.this.managePhoto(response);
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                CreateBioDataActivity.this.closeDialogBar();
                CreateBioDataActivity.this.preToast("Photo upload failed, please try again");
                Log.e("TAG", "ERROR BIODATA PIC UPLOADS RESPONSE LISTENER");
            }
        });
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        queue.add(jsObjRequest);
    }

    /**
     * Reads the new picture path from "data", closes the picture dialog, stores the path in the
     * slot chosen by the stored position, and rebuilds the cover flow. If "data" is missing, the
     * exception is printed before anything changes and the dialog stays open.
     */
    private void managePhoto(JSONObject object) {
        try {
            String imagePath = object.getString("data");
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            if (getPref("pref_bioadta_user_pic", "").equals("2")) {
                updatePref("pref_bioadta_user_pic_list3", imagePath);
                this.biodataModel.setImage_3(imagePath);
            } else if (getPref("pref_bioadta_user_pic", "").equals("3") || getPref("pref_bioadta_user_pic", "").equals("0")) {
                updatePref("pref_bioadta_user_pic_list1", imagePath);
                this.biodataModel.setImage_1(imagePath);
            } else if (getPref("pref_bioadta_user_pic", "").equals("4") || getPref("pref_bioadta_user_pic", "").equals("1")) {
                updatePref("pref_bioadta_user_pic_list2", imagePath);
                this.biodataModel.setImage_2(imagePath);
            }
            setImageAdapter();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves a content URI to a file path using the DATA column of the first row. When the query
     * returns no cursor, the URI's own path is returned.
     */
    private String getRealPathFromURI(Uri contentURI) {
        Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            return contentURI.getPath();
        }
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
        cursor.close();
        return path;
    }

    /**
     * Copies the profile fields from the "data" object into a new UserModel. getString throws
     * JSONException for any missing key, which manageUserDetailResponse catches. createView uses
     * only some of these fields.
     */
    public UserModel manageUserProfileDetails(JSONObject jsonObject) throws JSONException {
        UserModel user = new UserModel();
        user.setName(jsonObject.getString("name"));
        user.setPhoto(jsonObject.getString("photo"));
        user.setSex(jsonObject.getString("sex"));
        user.setBirth_date(jsonObject.getString("birth_date"));
        user.setNative_place(jsonObject.getString("native_place"));
        user.setGotra(jsonObject.getString("gotra"));
        user.setMarital_status(jsonObject.getString("marital_status"));
        user.setMobile_no(jsonObject.getString("mobile_no"));
        user.setEmail(jsonObject.getString("email"));
        user.setBusiness(jsonObject.getString("business"));
        user.setBusiness_name(jsonObject.getString("business_name"));
        user.setRole_in_company(jsonObject.getString("role_in_company"));
        user.setBusiness_product(jsonObject.getString("business_product"));
        user.setBusiness_info(jsonObject.getString("business_info"));
        user.setHome_address(jsonObject.getString("home_address"));
        user.setState(jsonObject.getString("state"));
        user.setCity(jsonObject.getString("city"));
        user.setOffice_address(jsonObject.getString("office_address"));
        user.setOffice_address2(jsonObject.getString("office_address2"));
        user.setNative_place(jsonObject.getString("native_place"));
        user.setNative_address(jsonObject.getString("native_address"));
        user.setEducation(jsonObject.getString("education"));
        user.setHonours_Awards(jsonObject.getString("honours_Awards"));
        user.setProfessional_member(jsonObject.getString("professional_member"));
        user.setHobbies(jsonObject.getString("hobbies"));
        user.setInterested_in(jsonObject.getString("interested_in"));
        user.setCast(jsonObject.getString("cast"));
        user.setAbout(jsonObject.getString("about"));
        user.setFavourite_quote(jsonObject.getString("favourite_quote"));
        return user;
    }
}

/*
 * Shows a full-screen advertisement before moving on to the home screen, the member list or the
 * search results, depending on the "grade_type" extra ("A", "B" or "C"). initControl picks the ad
 * background from a stored drawable, from a temporary drawable while a download runs, or from no
 * image at all, and then calls startDefaultView. For type A, startDefaultView shows the action
 * buttons at once; for other types it starts loading data through callSearchWs. For B and C, the
 * buttons appear only after both a four-second timer and the web request have finished, which the
 * two volatile flags and callResultView coordinate. Skipping, by button or by tapping the ad once
 * the buttons show, passes userDetailArrayList to the next screen through Globle and finishes this
 * activity.
 */
package com.app.konnect.advs;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.home.KonnectWebView;
import com.app.konnect.home.MainActivity;
import com.app.konnect.home.SearchResultActivity;
import com.app.konnect.home.ViewMembersActivity;
import com.app.konnect.home.ViewProfileActivity;
import com.app.konnect.interfaces.Constant;
import com.app.konnect.interfaces.Globle;
import com.app.konnect.model.UserContactData;
import com.app.konnect.model.UserModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Preference, tracking, ad lookup, dialog and request-queue helpers, and the unqualified VISIBLE
 * and GONE constants, all come from BaseAppCompatActivity.
 */
public class AdsActivity extends BaseAppCompatActivity {

    private LinearLayout layoutAdvPage;
    private RelativeLayout layoutBottomButton;
    private ProgressBar progressBarMain;
    /**
     * advType drives every branch below; search_data is the search key sent for type C, and
     * group_id is the group sent for type B.
     */
    private String advType, search_data, group_id;
    private String webUrl;
    public UserContactData userContactData = new UserContactData();
    private Animation animBounce;
    // web service finished / minimum display time elapsed
    private volatile boolean isResult, isThread;
    private Button butViewProfile, butCall;
    private String trakerScreenName, screentype;
    /**
     * Target of the view-profile button. initControl overwrites it with the ad owner's id, or with
     * the marker "1_0_9_1" when there is no ad image, and callProfileView branches on "0" and on
     * that marker.
     */
    private String user_id = "465";
    private ArrayList<UserContactData> groupData = new ArrayList<>();
    /**
     * Gate for tap-to-skip on the ad layout; it becomes true only when the bottom buttons are made
     * visible.
     */
    private boolean isOtherAds = false;
    /**
     * Filled by the type B or C request and handed to the next screen by proceedToSkip.
     */
    private ArrayList<UserModel> userDetailArrayList = new ArrayList<>();
    /**
     * page is only ever sent as 1 here; total_count comes from the type B response and is
     * forwarded as the "count" extra.
     */
    private int page = 1, total_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes before
        // super.onCreate and setContentView; calling it later throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads);
        // initControl looks up views, so it must run after setContentView.
        initControl();
        // Hide the Actionbar
        getSupportActionBar().hide();
    }

    @Override
    public void onBackPressed() {
        // Back closes the ad without opening the next screen and resets the
        // PREF_EDIT_PROFILE_ADMIN preference.
        finish();
        updatePref("PREF_EDIT_PROFILE_ADMIN", "False");
    }

    /**
     * Enforces a minimum display time: a background thread sleeps 4000 ms, then sets isThread and
     * tries to show the result. The View argument is not used.
     */
    public void callTimerThread(View v) {
        Thread timerThread = new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(4000);
                    isThread = true;
                    // Runs off the UI thread, which is why callResultView posts its view changes
                    // through runOnUiThread.
                    callResultView();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        timerThread.start();
    }

    protected void callResultView() {
        // Whichever of the timer and the request finishes second sees both flags set and shows the
        // buttons. For example, a response at 1 s does nothing, and the timer shows the buttons at
        // 4 s; a response at 6 s finds isThread already set and shows them itself.
        if (isResult && isThread) {
            runOnUiThread(new Runnable() {

                public void run() {
                    isOtherAds = true;
                    progressBarMain.setVisibility(GONE);
                    layoutBottomButton.setVisibility(View.VISIBLE);
                    // A failure to load or start the animation is ignored; the buttons stay
                    // visible without it.
                    try {
                        animBounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.activity_open_scale);
                        layoutBottomButton.startAnimation(animBounce);
                    } catch (Exception e) {

                    }
                }
            });

        }
    }

    /**
     * Initialise the UI Control and display the loading screen
     */
    private void initControl() {
        layoutAdvPage = (LinearLayout) findViewById(R.id.layoutAdvPage);
        layoutBottomButton = (RelativeLayout) findViewById(R.id.layoutBottomButton);
        progressBarMain = (ProgressBar) findViewById(R.id.progressBarMain);
        butViewProfile = (Button) findViewById(R.id.butViewProfile);
        butCall = (Button) findViewById(R.id.butCall);
        // The skip tooltip is shown only the first time, as long as ADS_TOOLTIP is still "false".
        if (getPref("ADS_TOOLTIP", "false").equals("false")) {
            callTooltipDialog();
            updatePref("ADS_TOOLTIP", "true");
        }
        layoutAdvPage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Taps before the buttons appear are ignored, so the ad cannot be skipped while
                // data is still loading.
                if (isOtherAds)
                    callDialogView();
            }
        });

        Bundle rBundle = getIntent().getExtras();
        if (rBundle != null) {
            advType = rBundle.getString("grade_type");
            search_data = rBundle.getString("search_data");
            if (rBundle.containsKey("group_id"))
                group_id = rBundle.getString("group_id");
        }
        // Maps the ad type to a screen label for tracking; for example, "C" gives the
        // advertisement screen name followed by " Search", and any unknown type gives "Other".
        screentype = "";
        if (advType.equals("A"))
            screentype = "Home";
        else if (advType.equals("B"))
            screentype = "All Member";
        else if (advType.equals("C"))
            screentype = "Search";
        else
            screentype = "Other";
        trakerScreenName = getString(R.string.t_advertisement_screen) + " " + screentype;

        // The screen view is tracked only when the ad owner differs from the default user id
        // resource.
        if (!getAds_user_id().equals(getString(R.string.d_user_id)))
            trackerScreen(trakerScreenName);

        callTrackerEvents(trakerScreenName, getString(R.string.t_view_ads), getPref("user_id", "1"));
        // Tints the spinner with the top bar colour before it is shown.
        progressBarMain.getIndeterminateDrawable().setColorFilter(
                getResources().getColor(R.color.top_bar_color),
                android.graphics.PorterDuff.Mode.MULTIPLY);
        progressBarMain.setVisibility(VISIBLE);
        layoutBottomButton.setVisibility(GONE);

        // runOnUiThread called from the main thread runs the Runnable immediately, so this block
        // runs synchronously inside onCreate.
        runOnUiThread(new Runnable() {

            public void run() {
                // A stored drawable for this ad type means the image is already available;
                // otherwise an empty URL means there is no ad image, and a non-empty one starts a
                // download.
                Drawable dr = manageAdvertisment(advType);
                if (dr != null) {
                    String adId = getAds_id();
                    layoutAdvPage.setBackgroundDrawable(dr);
                    user_id = getAds_user_id();
                    // A per-ad preference "pref" + adId (default "-1") chooses the button labels:
                    // "2" relabels the call button as View Site, "3" relabels the profile button
                    // as View Site, and "4" relabels it as View App. Any other value keeps the
                    // layout's labels.
                    String CheckSite = getPref("pref" + adId, "-1");
                    if (CheckSite.equals("2")) {
                        butCall.setText("View Site");
                        butCall.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.icon_web, 0, 0);
                    }
                    if (CheckSite.equals("3")) {
                        butViewProfile.setText("View Site");
                        butViewProfile
                                .setCompoundDrawablesWithIntrinsicBounds(0,
                                        R.drawable.icon_web, 0, 0);
                    }
                    if (CheckSite.equals("4")) {
                        butViewProfile.setText("View App");
                        butViewProfile
                                .setCompoundDrawablesWithIntrinsicBounds(0,
                                        R.drawable.icon_app_mobile, 0, 0);
                    }
                    startDefaultView();
                } else {
                    String path = getImageURL();
                    deBug("URL => " + path);
                    // With no image URL, the profile button becomes View Site and user_id gets the
                    // marker that callProfileView routes to KonnectWebView.
                    if (path.length() == 0) {
                        user_id = "1_0_9_1";
                        butViewProfile.setText("View Site");
                        startDefaultView();
                    } else {
                        user_id = getAds_user_id();
                        // startDefaultView is not called here; the download task calls it when it
                        // finishes.
                        startDownloadAds(path);
                    }
                }

            }
        });
    }

    /**
     * Builds a full-screen, centred dialog that shows the skip-ad tip image over a
     * tooltip-coloured background.
     */
    private void callTooltipDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loading_screen_promo);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the blur-behind flag so the content under the dialog is not blurred.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();
        RelativeLayout promoLayout = (RelativeLayout) dialog.findViewById(R.id.promoLayout);
        promoLayout.setBackgroundColor(getResources().getColor(R.color.tooltip_color));
        ImageView btnCancel = (ImageView) dialog.findViewById(R.id.btnCancel);
        // The close icon is hidden, so tapping the tip image is the in-dialog way to dismiss it.
        btnCancel.setVisibility(View.GONE);
        final ImageView loadImage = (ImageView) dialog.findViewById(R.id.loadImage);
        loadImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // DiskCacheStrategy.SOURCE makes Glide cache the original, undecoded source data.
        Glide.with(getApplicationContext()).load(R.drawable.ic_skip_ad_tip).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadImage);
    }

    /**
     * On Layout Click skip the advertisement
     */
    protected void callDialogView() {
        // Tapping the ad takes the same path as the skip button, including the skip tracking
        // event.
        callCancel(getCurrentFocus());
    }

    /**
     * initialise the Downloading process
     *
     * @param path
     */
    protected void startDownloadAds(String path) {
        // Offline, the download is skipped and the flow goes straight on to the data load, with
        // whatever background the layout already has.
        if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
            startDefaultView();
        } else {
            // A temporary drawable, if one exists, is shown while the full image downloads.
            Drawable dr = manageTempAdvertisment(advType);
            if (dr != null) {
                deBug("Print Image");
                layoutAdvPage.setBackgroundDrawable(dr);
            } else {
                deBug("Print NOOOOOOO Image");
            }
            // The task's onPostExecute calls startDefaultView, so the data request for B and C
            // starts only after the download ends.
            new DownloadFullAdsImages().execute(path);
        }
    }

    /**
     * initialise the Activity for showing the results
     */
    protected void startDefaultView() {
        // The home screen needs no preloaded data, so the buttons are shown at once and
        // tap-to-skip is enabled.
        if (advType.equals("A")) {
            progressBarMain.setVisibility(GONE);
            layoutBottomButton.setVisibility(View.VISIBLE);
            isOtherAds = true;
        } else {
            // Any other type keeps the spinner up and the buttons hidden until callSearchWs
            // reports completion through callResultView.
            progressBarMain.getIndeterminateDrawable().setColorFilter(
                    getResources().getColor(R.color.top_bar_color),
                    android.graphics.PorterDuff.Mode.MULTIPLY);
            progressBarMain.setVisibility(View.VISIBLE);
            layoutBottomButton.setVisibility(GONE);
            callSearchWs();
        }
    }

    /**
     * Call the search Web Service
     */
    private void callSearchWs() {
        // The timer starts before the request, so the four seconds are counted from the moment
        // loading begins.
        callTimerThread(getCurrentFocus());
        if (advType.equals("B")) {
            if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
                // Offline, type B is treated as finished with an empty list, and the timer then
                // reveals the buttons.
                isResult = true;
            } else {
                RequestQueue queue = getRequestQueue();
                final Map<String, String> jsonParams = new HashMap<String, String>();
                jsonParams.put("gid", group_id);
                jsonParams.put("sub_group_id_id", getPref("sub_group_id_id", "0"));
                jsonParams.put("page", String.valueOf(page));
                jsonParams.put("token", getPref("token", "0"));
                jsonParams.put("auth", getPref("auth", "0"));

                final CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST,
                        "https://www.members-directory.example/api/v1/getMembers",
                        jsonParams,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // The list is cleared so that the response replaces its
                                    // contents rather than appending to them.
                                    userDetailArrayList.clear();
                                    JSONObject data = response.getJSONObject("data");
                                    // total_count arrives as a string in the response and is
                                    // parsed to an int.
                                    total_count = Integer.valueOf(data.getString("total_count"));
                                    JSONArray userArray = data.getJSONArray("members");
                                    userDetailArrayList.addAll(manageUserResponse(userArray, "0"));
                                    isResult = true;
                                    callResultView();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    isResult = true;
                                    callResultView();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On error isResult is still set, so the buttons appear with an empty list.
                        Log.e("TAG", "ERROR in MEMBER DETAILS RESPONSE LISTENER");
                        isResult = true;
                        callResultView();
                    }
                });
                // The request times out after 60 seconds and is retried once, with a backoff
                // multiplier of 1.
                jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1f));
                queue.add(jsonObjReq);
            }
        }

        if (advType.equals("C")) {
            if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
                // Offline search shows alertBoxFinish and never sets isResult, so the buttons are
                // not revealed on this path.
                alertBoxFinish(getString(R.string.no_internet_connection));
            } else {
                RequestQueue queue = getRequestQueue();
                final Map<String, String> jsonParams = new HashMap<String, String>();
                // The search group comes from the stored group_id preference, not from the intent
                // extra used by type B.
                jsonParams.put("group_id", getPref("group_id", ""));
                jsonParams.put("key", search_data);
                jsonParams.put("token", getPref("token", "0"));
                jsonParams.put("auth", getPref("auth", "0"));
                CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST,
                        "https://www.members-directory.example/api/v1/searchDataDemo",
                        jsonParams,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    final JSONObject data = response.getJSONObject("data");
                                    userDetailArrayList.clear();
                                    // Volley delivers the listener on the main thread, so this
                                    // Handler posts there. Parsing waits a further 4000 ms, so for
                                    // type C the buttons appear no sooner than four seconds after
                                    // the response.
                                    Handler hr = new Handler();
                                    hr.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Each result array is tagged with its category
                                                // code: "1" blood group, "2" name, "3" address, "4"
                                                // number, "5" business, "6" family, "7" gotra. A
                                                // missing key throws JSONException; isResult is
                                                // still set.
                                                JSONArray userArray = data.getJSONArray("byBloodGroup");
                                                if (userArray.length() != 0)
                                                    userDetailArrayList.addAll(manageUserResponse(userArray, "1"));

                                                userArray = data.getJSONArray("byName");
                                                if (userArray.length() != 0)
                                                    userDetailArrayList.addAll(manageUserResponse(userArray, "2"));

                                                userArray = data.getJSONArray("byAddress");
                                                if (userArray.length() != 0)
                                                    userDetailArrayList.addAll(manageUserResponse(userArray, "3"));

                                                userArray = data.getJSONArray("byNumber");
                                                if (userArray.length() != 0)
                                                    userDetailArrayList.addAll(manageUserResponse(userArray, "4"));

                                                userArray = data.getJSONArray("byBusiness");
                                                if (userArray.length() != 0)
                                                    userDetailArrayList.addAll(manageUserResponse(userArray, "5"));

                                                userArray = data.getJSONArray("byFamily");
                                                if (userArray.length() != 0)
                                                    userDetailArrayList.addAll(manageUserResponse(userArray, "6"));

                                                userArray = data.getJSONArray("byGotra");
                                                if (userArray.length() != 0)
                                                    userDetailArrayList.addAll(manageUserResponse(userArray, "7"));
                                                // The flag and count writes come after every array
                                                // has been added, so a missing flag key leaves the
                                                // list filled while the remaining preferences keep
                                                // their older values.
                                                updatePref("pref_search_name_flag", data.getString("byNameFlag"));
                                                updatePreInt("pref_search_name_count", data.getJSONArray("byName").length());
                                                updatePref("pref_search_add_flag", data.getString("byAddressFlag"));
                                                updatePreInt("pref_search_add_count", data.getJSONArray("byAddress").length());
                                                updatePref("pref_search_num_flag", data.getString("byNumberFlag"));
                                                updatePreInt("pref_search_num_count", data.getJSONArray("byNumber").length());
                                                updatePref("pref_search_bus_flag", data.getString("byBusinessFlag"));
                                                updatePreInt("pref_search_bus_count", data.getJSONArray("byBusiness").length());
                                                updatePref("pref_search_gotra_flag", data.getString("byGotraFlag"));
                                                updatePreInt("pref_search_gotra_count", data.getJSONArray("byGotra").length());
                                                updatePref("pref_search_family_flag", data.getString("byFamilyFlag"));
                                                updatePreInt("pref_search_family_count", data.getJSONArray("byFamily").length());
                                                updatePref("pref_search_blood_flag", data.getString("byBloodFlag"));
                                                updatePreInt("pref_search_blood_count", data.getJSONArray("byBloodGroup").length());
                                                isResult = true;
                                                callResultView();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                isResult = true;
                                                callResultView();
                                            }
                                        }
                                    }, 4000);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    isResult = true;
                                    callResultView();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("TAG", "ERROR in SEARCH RESPONSE LISTENER");
                        isResult = true;
                        callResultView();
                    }
                });
                jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1f));
                queue.add(jsonObjReq);
            }
        }
    }

    /**
     * Call the view profile onClick Listener
     *
     * @param v
     */
    public void callProfileView(View v) {
        // Offline, only an alert is shown and the activity stays on the ad.
        if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
            alertBox(getString(R.string.no_internet_connection));
        } else {
            // The click is tracked with the current user_id before branching on it.
            callTrackerEvents(trakerScreenName, getString(R.string.t_view_user), user_id);
            // An owner id of "0" means the ad links to a site or app: it is opened through
            // callAppSite and the flow then skips forward.
            if (user_id.equals("0")) {
                callAppSite(webUrl);
                callCancel(getCurrentFocus());
            } else if (user_id.equals("1_0_9_1")) {
                // The no-image marker opens KonnectWebView without finishing this activity.
                startActivity(new Intent(getApplicationContext(), KonnectWebView.class));
            } else {
                // The progress dialog stays up until one of the two listeners closes it.
                startDialogBar("Please Wait", "Please Wait");
                RequestQueue queue = getRequestQueue();
                final Map<String, String> jsonParams = new HashMap<String, String>();
                jsonParams.put("id", user_id);
                jsonParams.put("token", getPref("token", "0"));
                jsonParams.put("auth", getPref("auth", "0"));

                CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST,
                        "https://www.members-directory.example/api/v1/getUser",
                        jsonParams,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // The dialog is closed here and in the error listener.
                                closeDialogBar();
                                manageUserDetailResponse(response);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("TAG", "ERROR in USER DETAILS RESPONSE LISTENER");
                        closeDialogBar();
                    }
                });
                jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1f));
                queue.add(jsonObjReq);
            }
        }
    }

    /**
     * Display the Data in View profile using the user Data from Ad
     *
     * @param response
     */
    private void manageUserDetailResponse(JSONObject response) {
        try {
            JSONObject dataObject = response.getJSONObject("data");
            Intent intent = new Intent(getApplicationContext(), ViewProfileActivity.class);
            // The profile object is built from the response's "data" object with the tag "0", and
            // ViewProfileActivity receives it as the "UserData" extra.
            intent.putExtra("UserData", returnUserObject(dataObject, "0"));
            intent.putExtra("Search", "");
            intent.putExtra("REMINDER", "REMINDER");
            // Request code 111 makes onActivityResult skip forward when the profile screen
            // returns.
            startActivityForResult(intent, 111);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code for request 111 moves on to the next screen, whether or not the profile
        // screen set a result.
        if (requestCode == 111)
            callCancel(getCurrentFocus());

    }

    /**
     * On call button Click
     *
     * @param v
     */
    public void callAdvCall(View v) {
        // The call click is tracked only when the ad owner differs from the default user id
        // resource.
        if (!getAds_user_id().equals(getString(R.string.d_user_id)))
            callTrackerEvents(trakerScreenName, getString(R.string.t_call_button_click), getAds_user_id());
        // Dials the number attached to the current ad.
        callNewVoice(getAdsCallNumber(), "");
    }

    public void callCancel(View v) {
        // The skip is always tracked before navigating.
        callTrackerEvents(trakerScreenName, getString(R.string.t_skip_button_click), getAds_user_id());
        proceedToSkip();
    }

    private void proceedToSkip() {
        // Type A goes to MainActivity and logs the group selection. B and C hand over the loaded
        // list. Any other type does nothing, so the activity stays open.
        if (advType.equals("A")) {
            callTrackerEvents("Group Selection", "GroupId:" + getPref("group_id", ""), "UserId:" + getPref("user_id", ""));
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        } else if (advType.equals("B")) {
            Intent i = new Intent(getApplicationContext(), ViewMembersActivity.class);
            // The member list goes through Globle rather than through intent extras; only the
            // group, category and count travel in the intent.
            Globle.setUserModels(userDetailArrayList);
            i.putExtra("CategoryName", "0");
            i.putExtra("group_id", group_id);
            i.putExtra("count", total_count);
            startActivity(i);
            finish();
        } else if (advType.equals("C")) {
            Intent intent = new Intent(getApplicationContext(), SearchResultActivity.class);
            // Only the search key is sent as an extra; the results themselves go through Globle.
            intent.putExtra("Search", search_data);
            Globle.setUserModels(userDetailArrayList);
            startActivity(intent);
            finish();

        }
    }

    /**
     * Downloads the full ad image in the background, saves it to external storage, then shows it
     * and continues with startDefaultView on the main thread.
     */
    public class DownloadFullAdsImages extends AsyncTask<String, String, String> implements Constant {
        @Override
        protected String doInBackground(String... params) {

            // The URL handed in is turned into the actual download path by getImagePath before
            // fetching.
            String path = getImagePath(params[0], 7);

            Bitmap bitmap = getBitmapFromURL(path);
            if (bitmap != null) {
                // The file is stored under external storage in "/.ads/.konnect", named after the
                // last segment of the path.
                saveImageBitmap(bitmap, path, "/.ads/.konnect");
                // The bitmap is recycled once saved; onPostExecute decodes a fresh copy from the
                // stored file.
                bitmap.recycle();
                deBug("DONE");
            }
            // The result is "done" even when the download failed, so onPostExecute always tries
            // the stored file.
            return "done";
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equals("done")) {
                // The image is read back by getImageURL, not by the download path; if nothing was
                // saved, the bitmap is null and the temporary background stays.
                Bitmap bitmap = getImageFromPhone(getImageURL(), "/.ads/.konnect");
                if (bitmap != null) {
                    BitmapDrawable background = new BitmapDrawable(getResources(), bitmap);
                    layoutAdvPage = (LinearLayout) findViewById(R.id.layoutAdvPage);
                    layoutAdvPage.setBackgroundDrawable(background);
                    layoutAdvPage.invalidate();
                }
            }
            // The data load starts whatever the download's outcome was.
            startDefaultView();
            super.onPostExecute(result);
        }

        /**
         * Returns the decoded image, or null on any I/O failure.
         */
        public Bitmap getBitmapFromURL(String src) {
            try {
                URL url = new URL(src);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                try {
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    try {
                        // decodeStream returns null when the bytes are not a decodable image; that
                        // null is returned as is.
                        return BitmapFactory.decodeStream(input);
                    } finally {
                        // The nested finally blocks close the stream and then disconnect, even
                        // when decoding throws.
                        input.close();
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        public String saveImageBitmap(Bitmap finalBitmap, String image_name, String filePath) {
            File file = null;

            try {
                String root = Environment.getExternalStorageDirectory().toString();
                File myDir = new File(root + filePath);
                // The file name is the text after the last "/", so a path ending in
                // "/ads/banner.jpg" is saved as "banner.jpg".
                String array[] = image_name.split("/");
                String fname = array[array.length - 1];
                myDir.mkdirs();
                file = new File(myDir, fname);
                // An existing file with the same name is deleted so the new image replaces it.
                if (file.exists())
                    file.delete();
                FileOutputStream out = new FileOutputStream(file);
                // Saved as JPEG at quality 90 whatever the source format was.
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                out.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return file.toString();
        }
    }
}

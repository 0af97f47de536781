/*
 * Shows the user's profile as stacked sections of rows, with a completion wheel, a family list
 * and, for group type "6" while online, product images; tapping a section header opens the
 * matching editor. Loading starts in onResume once per created view. It posts a Volley request and
 * caches the raw JSON in preferences, or renders that cache when offline, when isFresh is set, or
 * when the request fails. manageUserDetailResponse parses the user, starts the wheel and fills the
 * family list, then updateProfileView empties layoutMainData and rebuilds every section in a fixed
 * order, so the section methods only append rows. A background thread animates the wheel toward
 * the percent from checkProfile, sharing progress, maxProgress and mWheelThread with the UI thread
 * under the runnable's lock, and onActivityResult either rebuilds the view, reloads from the
 * server or refreshes only the product rows.
 */
package com.app.konnect.profile;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseFragment;
import com.app.konnect.R;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.broadcast.CustomProfilePicNotificationReceiver;
import com.app.konnect.broadcast.CustomProfileUpdateNotificationReceiver;
import com.app.konnect.customview.ProgressWheel;
import com.app.konnect.customview.TextViewCustom;
import com.app.konnect.home.AddFamilyMemberActivity;
import com.app.konnect.home.AddFamilyMemberViewActivity;
import com.app.konnect.interfaces.Globle;
import com.app.konnect.model.FamilyModel;
import com.app.konnect.model.HolderImages;
import com.app.konnect.model.UserModel;
import com.app.konnect.product.ProductGalleryActivity;
import com.app.konnect.product.ProductImageActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nhaarman.supertooltips.ToolTip;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nhaarman.supertooltips.ToolTipView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentProfile extends BaseFragment {
    /**
     * The inflated root; initControl looks up every child view in it on the first visible resume.
     */
    private View mViewData = null;
    private CircleImageView userProfilePic;
    private String user_pic;
    private TextViewCustom txtUserName;
    private ProgressBar mProgressBar;
    /**
     * Family members from the latest response; cleared and refilled by manageFamilyResponse and
     * published to Globle, so updateProfileView can fall back to the global list when this one is
     * empty.
     */
    private ArrayList<FamilyModel> familyModelArrayList = new ArrayList<>();

    private Resources resource;
    private String name;
    /**
     * layoutMainData receives every header and row; updateProfileView empties it before each
     * rebuild, and the product refresh removes only its own views from it.
     */
    private LinearLayout layoutMainData, layoutProfile, layoutPrgData;
    /**
     * Kept from onCreateView because every header, row, tile and tooltip view here is inflated
     * later, in methods that receive no inflater.
     */
    private LayoutInflater mInflater;
    /**
     * The parsed user; checkProfile reads it, the editors and the picture changer receive it, and
     * an edit result replaces it directly.
     */
    private UserModel userModelData;
    /**
     * Held in fields so onActivityResult can remove the product header, the tile strip and the
     * last-update row without rebuilding the other sections.
     */
    private View productView, productViewHeader, lastUpdateView;
    private ProgressWheel mProgressWheel;
    /**
     * maxProgress is the wheel target in degrees (percent times 3.6) and progress the degree
     * reached so far; both are written only while holding the runnable's lock.
     */
    private int maxProgress;
    /**
     * PROFILE_STATUS_COUNT is incremented by checkProfile once per empty field, then overwritten
     * by generateProgressWheel with checkProfile's return value, so afterwards it holds a percent,
     * not a count.
     */
    private int progress, PROFILE_STATUS_COUNT;
    /**
     * Toggled between 0 and 1 by generateProgressWheel; both branches do the same work, so its
     * value never changes the result.
     */
    int count = 0;
    /**
     * Group type read from preferences ("1" when unset); "1" and "2" add family and native-place
     * content, "4" adds college fields, and "6" adds product images and moves the last-update row
     * below them.
     */
    private String mGroup_Type;
    /**
     * Product images from the stall response, already filtered to type "product"; tile indices and
     * the viewer position index into this list.
     */
    private ArrayList<HolderImages> mEventImage;
    private Activity mActivity;
    /**
     * Makes onResume bind and load only once per created view; onCreateView sets it back to false,
     * so a rebuilt view loads again.
     */
    private boolean applyOffline = false;
    /**
     * When true, an online resume renders the cached JSON instead of calling the server; every
     * activity result sets it to false.
     */
    private boolean isFresh=false;
    private RelativeLayout layoutProgressBar;
    /**
     * Non-null while a stepping thread runs; the runnable sets it to null under its lock as it
     * finishes, which lets generateProgressWheel start a new one.
     */
    private Thread mWheelThread;
    /**
     * Inflates the layout and resets applyOffline but loads nothing; the load waits for onResume,
     * when the page is both resumed and visible.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        trackerScreen(getString(R.string.analytics_profile_fragment));
        hideSoftKeyboard();
        mInflater = inflater;
        mViewData = inflater.inflate(R.layout.fragment_second, container, false);
        applyOffline = false;
        resource = getActivity().getResources();
        return mViewData;
    }


    /**
     * Passes the visible-and-resumed case to onResume, so a page that becomes visible after it was
     * resumed still loads; if it is not yet resumed, the later onResume does the work.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        hideSoftKeyboard();
        // A resumed page the user cannot see does nothing; setUserVisibleHint calls onResume again
        // once it becomes visible.
        if (!this.getUserVisibleHint()) {
            return;
        }

        if (!applyOffline) {
            // Set before loading, so a repeated resume, such as the one from setUserVisibleHint,
            // does not bind the views or request data a second time.
            applyOffline = true;
            initControl(mViewData);
            // Offline always uses the cache. Online uses the cache only when isFresh is true;
            // otherwise it asks the server, whose error path also falls back to the cache.
            if (!otherUtils.isNetworkAvailable(getActivity())) {
                getOfflineData();
            } else {
                if(isFresh){
                    getOfflineData();
                }else {
                    callWebService();
                }
            }
        }
    }

    private void initControl(View mViewData) {
        // Schedules the profile-update reminder. Its own preference flag limits it to one
        // schedule, whether or not the profile loads.
        callLocalNotification();

        // Read on each bind, so a changed group type takes effect when the view is next built.
        mGroup_Type = getPref("group_type_id", "1");

        layoutPrgData = (LinearLayout) mViewData.findViewById(R.id.layoutPrgData);
        layoutProfile = (LinearLayout) mViewData.findViewById(R.id.layoutProfile);
        userProfilePic = (CircleImageView) mViewData.findViewById(R.id.imgUserPic);
        txtUserName = (TextViewCustom) mViewData.findViewById(R.id.txtUserName);
        layoutMainData = (LinearLayout) mViewData.findViewById(R.id.layoutMainData);
        mProgressBar = (ProgressBar) mViewData.findViewById(R.id.progressProfile);
        // Tints the loading spinner, which stays visible until a response or the cache is
        // rendered, or the request fails.
        mProgressBar.getIndeterminateDrawable().setColorFilter(resource.getColor(R.color.top_bar_color),
                PorterDuff.Mode.MULTIPLY);

        // Opens the picture changer with the current name, photo and user model; these stay null
        // until a profile has been rendered once.
        userProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChangeProfilePicActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("image", user_pic);
                intent.putExtra("data", userModelData);
                // Request code 101 shares its result handling with the section editors: a 201
                // result with user data stores the new user and rebuilds the view.
                startActivityForResult(intent, 101);
            }
        });
        mProgressWheel = (ProgressWheel) mViewData.findViewById(R.id.progressBar);
    }

    /**
     * Get Offline Data from Shared Preferences
     */
    private void getOfflineData() {
        // Both preferences hold raw JSON. An empty user string means nothing was cached, and
        // nothing is rendered.
        String data = getPref("pref_user_detail", "");
        String family = getPref("pref_family_detail", "");
        if (!data.equals("")) {
            try {
                JSONObject jobjData = new JSONObject(data);
                manageUserDetailResponse(jobjData);

                // Runs after the profile has already been built, so it only refreshes
                // familyModelArrayList and the global list for later renders. An empty or
                // unparsable family string throws a JSONException that is caught here, with the
                // profile already on screen.
                JSONArray jArArray = new JSONArray(family);
                manageFamilyResponse(jArArray);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Call Webservice To get the profile and Family Details
     */
    private void callWebService() {

        // getRequestQueue is inherited; the request is only queued here, and Volley delivers its
        // callbacks later on the main thread.
        RequestQueue queue = getRequestQueue();

        Map<String, String> params = new HashMap<String, String>();
        // Any missing preference falls back to "0" for the id, token and auth parameters.
        params.put("id", getPref("user_id", "0"));

        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));

        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, "https://www.profileapp.example/api/v1/getProfileFamily",
                params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // The whole response is cached before it is parsed, so getOfflineData later sees
                // exactly what the server sent, even if parsing it fails now.
                updatePref("pref_user_detail", response.toString());
                manageUserDetailResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On failure the cached profile, if any, is shown instead.
                Log.e("TAG", "ERROR in USER DETAILS RESPONSE LISTENER");
                mProgressBar.setVisibility(View.GONE);
                getOfflineData();
            }
        });

        // Each attempt has a 60-second timeout, with Volley's default retry count and backoff
        // multiplier.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                60 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(jsObjRequest);

    }

    /**
     * Manage User Detail Response
     *
     * @param response
     */
    private void manageUserDetailResponse(JSONObject response) {
        // The spinner is hidden and the container shown before parsing, so even a response without
        // "data" leaves the container visible with whatever rows it already holds.
        mProgressBar.setVisibility(View.GONE);
        layoutProfile.setVisibility(View.VISIBLE);
        try {
            // A missing "data" object or "family" array throws a JSONException, which skips every
            // later step, including updateProfileView.
            JSONObject jDetailData = response.getJSONObject("data");

            userModelData = new UserModel();
            // manageUserProfileDetails is inherited and builds the model from "data"; its result
            // replaces the empty UserModel created just before.
            userModelData = manageUserProfileDetails(jDetailData);

            //For Progessbar
            generateProgressWheel();

            JSONArray jsonArray = jDetailData.getJSONArray("family");

            // An empty family array clears the earlier list and the global family list.
            if (jsonArray.length() != 0) {
                // manageFamilyResponse republishes to Globle only when it ends up with entries, so
                // the empty case is cleared explicitly in the else branch.
                manageFamilyResponse(jsonArray);
            } else {
                familyModelArrayList.clear();
                Globle.setFamilyModel(familyModelArrayList);
            }
            // Rendering reads familyModelArrayList, so it has to come after the family array is
            // handled.
            updateProfileView(userModelData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Generate Progressweel
     */
    private void generateProgressWheel() {
        // Both branches reset PROFILE_STATUS_COUNT to 0 first, because checkProfile increments
        // that field rather than a local; without the reset a second call would add to the
        // previous result.
        if (count == 0) {
            count = 1;
            PROFILE_STATUS_COUNT = 0;
            // The returned completion percent is stored back in the same field.
            PROFILE_STATUS_COUNT = checkProfile();
        } else {
            count = 0;
            PROFILE_STATUS_COUNT = 0;
            PROFILE_STATUS_COUNT = checkProfile();
        }
        mProgressWheel.spin();
        // Locks the same object the runnable locks with synchronized(this), since this inside the
        // anonymous Runnable is runnable itself; that keeps maxProgress, progress and mWheelThread
        // consistent between the two threads.
        synchronized (runnable) {
            // Converts the percent to wheel degrees: 80 percent gives (int)(80 * 3.6), about 288
            // steps, which at one step per 15 ms is the roughly 4.3 seconds noted on the runnable.
            maxProgress = (int) (PROFILE_STATUS_COUNT * 3.6);
            // Resetting progress makes a thread that is still stepping start again from zero
            // toward the new target instead of carrying on from where it was.
            progress = 0;

            // Start lengthy operation in a background thread, unless one is still stepping
            if (mWheelThread == null) {
                mWheelThread = new Thread(runnable);
                mWheelThread.start();
            }
        }
    }

    /**
     * Update UI
     *
     * @param userModel
     */
    private void updateProfileView(UserModel userModel) {

        // Publishes the model globally before any row is built, so the global copy is updated even
        // if a later step throws.
        Globle.setMyDetails(userModel);
        //For Remove All View
        layoutMainData.removeAllViews();

        // The name must be non-null; it is split on whitespace and only the first piece goes in
        // the header. An empty name, or one with leading spaces such as " A B", puts an empty
        // first piece there.
        name = userModel.getName();
        String[] fullName = name.split("\\s+");
        txtUserName.setText(fullName[0]);
        user_pic = userModel.getPhoto();

        // An empty photo schedules the add-photo reminder; that method's own flag keeps it from
        // being scheduled twice.
        if (user_pic.equals("")) {
            callAddPhotoNotification();
        }

        //For ImageWork
        callCircleImage(user_pic);

        //For STATUS/Quotes
        callStatus(userModel.getFavourite_quote());

        //For BASIC DETAILS
        callBasic(name, userModel.getMobile_no(), userModel.getSex(),
                userModel.getBirth_date(), userModel.getBlood_group(),
                userModel.getNative_place(), userModel.getGotra(),
                userModel.getMarital_status(), userModel.getAnniversary_date(),
                userModel.getCast());

        //For EDUCATION DETAILS
        callEducation(userModel.getEducation(), userModel.getStream(),
                userModel.getGraduation_clg(), userModel.getSpecialisation(),
                userModel.getYear_from_to(), userModel.getBatch_no());

        //For ADDRESS DETAILS
        callAddress(userModel.getHome_address(), userModel.getCity(), userModel.getState(),
                userModel.getOffice_address(), userModel.getOffice_address2(),
                userModel.getNative_address());

        //For BUSINESS ADDRESS DETAILS
        callBusiness(userModel.getBusiness_name(), userModel.getBusiness(),
                userModel.getRole_in_company(), userModel.getBusiness_product(),
                userModel.getBusiness_info(), userModel.getFax_number());

        //For CONTACT DETAILS
        callContact(userModel.getMobile_other(), userModel.getLandline_number(),
                userModel.getOffice_number(), userModel.getEmail(), userModel.getFacebook(),
                userModel.getWebsite(), userModel.getTwitter(), userModel.getLinkdin());
        // Family rows appear only for group types "1" and "2"; when this load produced no members,
        // the list published to Globle earlier is shown instead.
        if (mGroup_Type.equals("1") ||
                mGroup_Type.equals("2")) {
            //For FAMILY DETAILS
            if(familyModelArrayList.size()==0){
                updateFamailyView(Globle.getFamilyModel());
            }else {
                updateFamailyView(familyModelArrayList);
            }
        }
        //For OTHER DETAILS
        callOther(userModel.getHonours_Awards(),
                userModel.getProfessional_member(), userModel.getHobbies(),
                userModel.getInterested_in(), userModel.getCast());

        // The product request is asynchronous, so its header and tiles are appended after it
        // returns, below every section built here. It is sent only while the network is available.
        if (mGroup_Type.equals("6") && otherUtils.isNetworkAvailable(getActivity())) {
            //For Call Holder Image
            callProductDetailService();
        }

        //For Update Time
        if (!userModel.getProfile_update_at().equals("0000-00-00 00:00:00") && !mGroup_Type.equals("6")) {
            // Group type "6" skips this row because manageStallResponse adds it below the product
            // images instead, and an all-zero timestamp adds no row. When created_by is set, it
            // appears on a second line under the formatted date.
            if (userModel.getCreated_by().equals("")) {
                String date = convertDate2(userModel.getProfile_update_at());
                callLastUpdate(date);
            } else {
                String date = convertDate2(userModel.getProfile_update_at());
                callLastUpdate(date + "\n" + userModel.getCreated_by());
            }
        }

        // The loading block is hidden only after every synchronous row has been added.
        layoutPrgData.setVisibility(View.GONE);
        layoutProfile.setVisibility(View.VISIBLE);

        // The wheel is started a second time here. A stepping thread still running restarts
        // from zero, and no second thread is started.
        generateProgressWheel();
        // The tooltip shows while the flag is "false". A tap or the 6-second timer removes it and
        // sets the flag to "true", after which it is not shown again.
        if (getPref("EDIT_PROFILE_TOOLTIP", "false").equals("false")) {
            try {
                // Looked up in the host activity rather than this fragment's view; any failure,
                // such as a missing container, is caught below and only skips the tooltip.
                final ToolTipRelativeLayout toolTipRelativeLayout = (ToolTipRelativeLayout) mActivity.findViewById(R.id.activity_main_tooltipRelativeLayoutEditProfile);
                View t_view = mInflater.inflate(R.layout.tooltip_view_main_activity, null);
                TextView textTooltip = ((TextView) t_view.findViewById(R.id.textTooltip));
                textTooltip.setText(R.string.tooltip_edit_text);
                final ToolTipView myToolTipView = toolTipRelativeLayout.showToolTipForView(new ToolTip()
                                .withContentView(t_view)
                                .withColor(resource.getColor(R.color.actionbar_color))
                                .withAnimationType(ToolTip.AnimationType.FROM_TOP),
                        mActivity.findViewById(R.id.tootip_edit_profile));

                myToolTipView.setOnToolTipViewClickedListener(new ToolTipView.OnToolTipViewClickedListener() {
                    @Override
                    public void onToolTipViewClicked(ToolTipView toolTipView) {
                        myToolTipView.remove();
                        updatePref("EDIT_PROFILE_TOOLTIP", "true");
                    }
                });

                myToolTipView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        myToolTipView.remove();
                        updatePref("EDIT_PROFILE_TOOLTIP", "true");
                    }
                }, 6000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Manage Call Add photo notification
     */
    private void callAddPhotoNotification() {
        // The flag is set to "TRUE" before scheduling, so the reminder is scheduled only once
        // while the preference keeps that value.
        String state = getPref("local_noti_pic_state", "FALSE");

        if (state.equals("FALSE")) {
            deBug("Add photo local notification");

            updatePref("local_noti_pic_state", "TRUE");
            Intent intent = new Intent(getActivity(), CustomProfilePicNotificationReceiver.class);
            // Uses request code 0 like the profile-update reminder, but the intents name different
            // receiver classes, so the two PendingIntents do not replace each other.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), 0, intent, 0);
            AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(getActivity().ALARM_SERVICE);
            Calendar updateDate = Calendar.getInstance();
            Calendar currentDate = Calendar.getInstance();
            updateDate.setTimeInMillis(System.currentTimeMillis());
            // The first alarm falls at 10:00:00 today, moved to tomorrow when that time has
            // passed: at 14:30 it becomes tomorrow 10:00, while at 09:15 it stays today.
            updateDate.set(Calendar.HOUR_OF_DAY, 10);
            updateDate.set(Calendar.MINUTE, 0);
            updateDate.set(Calendar.SECOND, 0);
            if (updateDate.before(currentDate)) {
                updateDate.add(Calendar.DAY_OF_MONTH, 1);
            }
            // Repeats every three days
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, updateDate.getTimeInMillis(), 259200000L, pendingIntent);

        }
    }

    /**
     * Call Local Notification
     */
    private void callLocalNotification() {
        // Same 10:00 schedule and interval as the add-photo reminder, but here the flag is written
        // only after setRepeating, so an exception while scheduling leaves it "FALSE" and the next
        // bind tries again.
        String state = getPref("local_noti_state", "FALSE");

        if (state.equals("FALSE")) {
            Intent intent = new Intent(getActivity(), CustomProfileUpdateNotificationReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), 0, intent, 0);
            AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(getActivity().ALARM_SERVICE);
            Calendar updateDate = Calendar.getInstance();
            Calendar currentDate = Calendar.getInstance();
            updateDate.setTimeInMillis(System.currentTimeMillis());
            updateDate.set(Calendar.HOUR_OF_DAY, 10);
            updateDate.set(Calendar.MINUTE, 0);
            updateDate.set(Calendar.SECOND, 0);
            if (updateDate.before(currentDate)) {
                updateDate.add(Calendar.DAY_OF_MONTH, 1);
            }
            // Repeats every three days
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, updateDate.getTimeInMillis(), 259200000L, pendingIntent);
            updatePref("local_noti_state", "TRUE");
        }
    }

    /**
     * Get Product Image Detail from Server
     */
    private void callProductDetailService() {

        // Called only for group type "6" while online, from updateProfileView or after the product
        // gallery returns result 301.
        RequestQueue queue = getRequestQueue();
        Map<String, String> params2 = new HashMap<String, String>();
        params2.put("user_id", getPref("user_id", "0"));
        params2.put("group_id", getPref("group_id", "0"));
        params2.put("token", getPref("token", "0"));
        params2.put("auth", getPref("auth", "0"));

        CustomRequest jsObjRequest2 = new CustomRequest(Request.Method.POST, "https://www.profileapp.example/api/v1/getStallInfo", params2, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // An empty image list gets an "ADD" header with tag 0, which opens the
                    // gallery, followed by a spacer row instead of the tile strip.
                    if (response.getJSONObject("data").getJSONArray("event_images").length() != 0) {
                        manageStallResponse(response.toString());
                    } else {
                        inflateEditHeader("ADD " + getString(R.string.edit_section_product), 0);
                        inflateSpace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Failures are only logged, and no product rows are added.
                Log.e("TAG", "ERROR in Product Detail RESPONSE LISTENER");
            }
        });
        queue.add(jsObjRequest2);
    }

    /**
     * Adds a section header; tapping it opens the screen for the given tag type
     *
     * @param title
     * @param tagType
     */
    private void inflateEditHeader(String title, int tagType) {

        // Only the product header is kept, in productViewHeader, so onActivityResult can remove
        // it. The match is on the text "PRODUCT IMAGES", which manageStallResponse puts in its
        // title.
        if (title.contains("PRODUCT IMAGES")) {

            productViewHeader = mInflater.inflate(R.layout.list_header_view, null);
            TextViewCustom textHeader = (TextViewCustom) productViewHeader.findViewById(R.id.textHeader);
            LinearLayout layoutHeaderChild = (LinearLayout) productViewHeader.findViewById(R.id.layoutHeaderChild);
            // The int tag is boxed as an Integer, so v.getTag().toString() in the listener gives
            // its decimal text; for example, 6 becomes "6".
            layoutHeaderChild.setTag(tagType);
            layoutHeaderChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tag "0" opens the product gallery (request 303) and "3" the family member
                    // view (request 101). Every other tag opens the profile editor with that tag
                    // and the user model (request 101); callers use 1 basic, 2 contact, 4
                    // business, 5 address, 6 education, 7 other and 8 status.
                    String tag = v.getTag().toString();
                    if (tag.equals("0")) {
                        Intent intent = new Intent(getActivity(), ProductGalleryActivity.class);
                        intent.putExtra("tag", "3");
                        startActivityForResult(intent, 303);
                    }else if (tag.equals("3")) {
                            Intent intent = new Intent(getActivity(), AddFamilyMemberViewActivity.class);
                            startActivityForResult(intent, 101);
                    }else{
                        Intent intent = new Intent(getActivity(), EditProfileActivity.class);
                        intent.putExtra("TagType", tag);
                        intent.putExtra("data", userModelData);
                        startActivityForResult(intent, 101);
                    }
                }
            });
            textHeader.setText(title);
            layoutMainData.addView(productViewHeader);
        } else {
            View viewHeader = mInflater.inflate(R.layout.list_header_view, null);
            TextViewCustom textHeader = (TextViewCustom) viewHeader.findViewById(R.id.textHeader);
            LinearLayout layoutHeaderChild = (LinearLayout) viewHeader.findViewById(R.id.layoutHeaderChild);
            layoutHeaderChild.setTag(tagType);
            // Same tag dispatch as the product branch; this header is not kept in any field.
            layoutHeaderChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = v.getTag().toString();
                    if (tag.equals("0")) {
                        Intent intent = new Intent(getActivity(), ProductGalleryActivity.class);
                        intent.putExtra("tag", "3");
                        startActivityForResult(intent, 303);
                    }else if (tag.equals("3")) {
                        Intent intent = new Intent(getActivity(), AddFamilyMemberViewActivity.class);
                        startActivityForResult(intent, 101);
                    }else{
                        Intent intent = new Intent(getActivity(), EditProfileActivity.class);
                        intent.putExtra("TagType", tag);
                        intent.putExtra("data", userModelData);
                        startActivityForResult(intent, 101);
                    }
                }
            });
            textHeader.setText(title);
            layoutMainData.addView(viewHeader);
        }
    }

    /**
     * Parses the product images of the stall response and shows them
     *
     * @param response
     */
    private void manageStallResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The response is parsed again from its string form, and only entries whose image_type
            // is "product" are kept.
            jsonObject = jsonObject.getJSONObject("data");
            mEventImage = new ArrayList<>();
            JSONArray jsonArray = jsonObject.getJSONArray("event_images");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonEvent = jsonArray.getJSONObject(i);
                HolderImages images = new HolderImages();
                images.setCaption(jsonEvent.getString("caption"));
                // Numeric fields arrive as strings and are converted with Integer.valueOf.
                images.setGroup_id(Integer.valueOf(jsonEvent.getString("group_id")));
                images.setId(Integer.valueOf(jsonEvent.getString("id")));
                images.setImage_path(jsonEvent.getString("image_path"));
                images.setImage_type(jsonEvent.getString("image_type"));
                images.setIsVisible(Integer.valueOf(jsonEvent.getString("isVisible")));
                images.setThumb_path(jsonEvent.getString("thumb_path"));
                images.setUser_id(Integer.valueOf(jsonEvent.getString("user_id")));
                if (images.getImage_type().equals("product"))
                    mEventImage.add(images);
            }

            // The title carries the count, so 7 product images give "PRODUCT IMAGES (7)", which
            // sends inflateEditHeader into its tracked product branch.
            if (mEventImage.size() != 0) {
                inflateEditHeader("PRODUCT IMAGES" + " (" + mEventImage.size() + ")", 0);
                inflateHolderDetails();
                // The last-update row goes below the images because updateProfileView leaves it
                // out for group type "6".
                if (!userModelData.getProfile_update_at().equals("0000-00-00 00:00:00")) {
                    String date =  convertDate2(userModelData.getProfile_update_at());
                    callLastUpdate(date);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Inflate Product Image
     */
    private void inflateHolderDetails() {

            // One strip holds at most five tiles: the first four thumbnails and a fifth tile that
            // stands for the rest.
            productView = mInflater.inflate(R.layout.view_product_image, null);
            LinearLayout mLayoutProductTems = (LinearLayout) productView.findViewById(R.id.layoutlayoutProducttems);

            int mScreenWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
            boolean first = false;
            int remaining = 0;
            int imagepos=0;
            for (int i = 0; i < mEventImage.size(); i++) {
                View v = mInflater.inflate(R.layout.view_full_image_profile, null);
                ImageView img_product = (ImageView) v.findViewById(R.id.imageViewMainProfile);
                // Five tiles share the screen width less 40 px, each 9 px smaller than its share:
                // a 1080 px screen gives (1080 - 40) / 5 = 208, so tiles of 199 by 199 px.
                int width_gallery_image = (mScreenWidth - 40) / 5;
                img_product.setLayoutParams(new LinearLayout.LayoutParams(width_gallery_image - 9, width_gallery_image - 9));
                String path = getImagePath(mEventImage.get(i).getThumb_path(), 4);
                // Indices 0 to 3 load thumbnails and index 4 shows a count badge. The first flag
                // stops higher indices from loading a badge, and their views are never added to
                // the strip.
                if (i > 3) {
                    // The fifth tile shows how many more images there are
                    if (!first) {
                        // The badge counts the images beyond the fourth: 7 images give 3, 5 images
                        // give 1 in place of the fifth thumbnail, and any count above nine shares
                        // one drawable.
                        remaining = mEventImage.size() - 4;
                        if (remaining == 1) {
                            Glide.with(getActivity()).load(R.drawable.ic_image_filter_1).into(img_product);
                        } else if (remaining == 2) {
                            Glide.with(getActivity()).load(R.drawable.ic_image_filter_2).into(img_product);
                        } else if (remaining == 3) {
                            Glide.with(getActivity()).load(R.drawable.ic_image_filter_3).into(img_product);
                        } else if (remaining == 4) {
                            Glide.with(getActivity()).load(R.drawable.ic_image_filter_4).into(img_product);
                        } else if (remaining == 5) {
                            Glide.with(getActivity()).load(R.drawable.ic_image_filter_5).into(img_product);
                        } else if (remaining == 6) {
                            Glide.with(getActivity()).load(R.drawable.ic_image_filter_6).into(img_product);
                        } else if (remaining == 7) {
                            Glide.with(getActivity()).load(R.drawable.ic_image_filter_7).into(img_product);
                        } else if (remaining == 8) {
                            Glide.with(getActivity()).load(R.drawable.ic_image_filter_8).into(img_product);
                        } else if (remaining == 9) {
                            Glide.with(getActivity()).load(R.drawable.ic_image_filter_9).into(img_product);
                        } else if (remaining > 9) {
                            Glide.with(getActivity()).load(R.drawable.ic_image_filter_9_plus).into(img_product);
                        }
                        first = true;
                    }
                } else {
                    Glide.with(getActivity()).load(path)
                            .placeholder(R.drawable.ic_default_fgallery_load1).into(img_product);
                }
                // Copied to a final local so the click listener can read the loop index.
                final int finalI = i;
                img_product.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A thumbnail opens the viewer at its own position; the count tile opens
                        // the full gallery with request 303.
                        if (finalI < 4) {
                            callProductImage(v);
                        } else if (finalI > 3 ) {
                            Intent intent = new Intent(getActivity(), ProductGalleryActivity.class);
                            intent.putExtra("tag", "3");
                            startActivityForResult(intent, 303);
                        }
                    }
                });
                // Every entry in mEventImage has type "product", so imagepos always equals i and
                // becomes the viewer position. Only indices below 5 are added to the strip.
                if (mEventImage.get(i).getImage_type().equals("product")) {
                    img_product.setTag(R.id.IMAGE_TYPE, "product");
                    if (i < 5) {
                        mLayoutProductTems.addView(v);
                    }
                    img_product.setTag(R.id.NO_0, imagepos);
                    imagepos++;
                }
            }
            layoutMainData.addView(productView);

    }

    /**
     * Opens the product image viewer at the tapped image
     *
     * @param view
     */
    private void callProductImage(View view) {

        // Position and type come from the view tags set in inflateHolderDetails. The whole list
        // goes to the viewer, which opens at that position.
        int mPoistion = Integer.valueOf(view.getTag(R.id.NO_0).toString());
        String type = String.valueOf(view.getTag(R.id.IMAGE_TYPE).toString());

        // Stores the owner id of the first image in preferences before the viewer opens.
        updatePref("user_id_ME_",String.valueOf(mEventImage.get(0).getUser_id()));
        Intent intent = new Intent(getActivity(), ProductImageActivity.class);
        intent.putExtra("image", mEventImage);
        intent.putExtra("name", "Robin");
        intent.putExtra("type", type);
        intent.putExtra("mPoistion", mPoistion);
        startActivityForResult(intent, 111);

    }

    /**
     * Callers pass a formatted date, sometimes followed by a newline and the creator's name.
     */
    private void callLastUpdate(String date) {

            inflateLastupdate(date);

    }

    /**
     * Call circle Image
     *
     * @param user_pic
     */
    private void callCircleImage(final String user_pic) {
        // A photo name containing "_th" is loaded with a "thumb_" prefix, so "abc_th.jpg" becomes
        // "thumb_abc_th.jpg"; any other name is loaded as it is.
        String img;
        if (user_pic.contains("_th")) {
            img = "thumb_" + user_pic;
        } else {
            img = user_pic;
        }
        try {
            // Errors while setting up the Glide load are only printed.
            Glide.with(getActivity()).load(getImagePath(img, 1)).placeholder(R.drawable.ic_profile1)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(userProfilePic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * UPDATE FAMILY DETAILS
     *
     * @param array
     */
    private void manageFamilyResponse(JSONArray array) {
        // The list is cleared first so a new response replaces it instead of appending. optString
        // returns "" for any missing key, so partial entries still produce a model.
        familyModelArrayList.clear();
        for (int index = 0; index < array.length(); index++) {
            // The try covers one entry at a time, so an entry that is not a JSON object is skipped
            // and the rest are still read.
            try {
                FamilyModel model = new FamilyModel();
                JSONObject obj = array.getJSONObject(index);
                model.setId(obj.optString("id"));
                model.setUser_id(obj.optString("user_id"));
                model.setName(obj.optString("name"));
                model.setMobile_no(obj.optString("mobile_no"));
                model.setBlood_group(obj.optString("blood_group"));
                model.setEducation(obj.optString("education"));
                model.setSex(obj.optString("sex"));
                model.setAge(obj.optString("age"));
                model.setRelation_id(obj.optString("relation_id"));
                model.setMat_surname(obj.optString("mat_surname"));
                model.setProfile_image(obj.optString("profile_image"));
                model.setProfile_thumb(obj.optString("profile_thumb"));
                model.setMarital_status(obj.optString("marital_status"));
                model.setDate_of_birth(obj.optString("date_of_birth"));
                model.setIs_hide_num(obj.optString("is_hide_num"));
                // A missing is_mat defaults to "0"; a present one is copied as text, even when
                // empty.
                if (obj.has("is_mat")) {
                    model.setIs_mat(obj.optString("is_mat"));
                } else {
                    model.setIs_mat("0");
                }
                familyModelArrayList.add(model);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Globle keeps its earlier list when this array yields no entries;
        // manageUserDetailResponse clears it separately for an empty array.
        if (familyModelArrayList.size() != 0) {
            Globle.setFamilyModel(familyModelArrayList);
        }
    }

    /**
     * UPDATE FAMILY DETAILS VIEW
     */
    public void updateFamailyView(ArrayList<FamilyModel> familyModelArrayList) {
        // Tag 3 makes this header open the family member view.
        inflateEditHeader(resource.getString(R.string.edit_section_family_details), 3);

        // The first row is always the add-member row, and it gets the closing divider only when no
        // members follow. For two members the rows are add (0), first member (0), second member
        // (1).
        if (familyModelArrayList.size() == 0) {
            inflateFamilyRow("", "", "", "", null, "", 1);
        } else {
            inflateFamilyRow("", "", "", "", null, "", 0);
        }
        for (int i = 0; i < familyModelArrayList.size(); i++) {
            FamilyModel familyModel = familyModelArrayList.get(i);
            if (i == familyModelArrayList.size() - 1) {
                inflateFamilyRow(familyModel.getName(), getRelationName(familyModel.getRelation_id()),
                        familyModel.getAge(), familyModel.getUser_id(), familyModel, familyModel.getProfile_thumb(), 1);
            } else {
                inflateFamilyRow(familyModel.getName(), getRelationName(familyModel.getRelation_id()),
                        familyModel.getAge(), familyModel.getUser_id(), familyModel, familyModel.getProfile_thumb(), 0);
            }
        }
    }

    /**
     * INFLATE DATA
     *
     * @param name
     * @param relation
     * @param age
     * @param userID
     * @param model
     * @param thumb
     * @param isBottom
     */
    private void inflateFamilyRow(String name, String relation, String age, final String
            userID, final FamilyModel model, String thumb, int isBottom) {

        View v = mInflater.inflate(R.layout.list_family_view, null);

        // Empty name, relation and age turn the row into the add-member row, so a member whose
        // three fields are all empty also shows as one.
        if (name.equals("") && relation.equals("") && age.equals("")) {
            v.findViewById(R.id.layoutFamilyMember).setVisibility(View.GONE);
            v.findViewById(R.id.layoutAddMember).setVisibility(View.VISIBLE);
        }

        TextViewCustom textUserName = ((TextViewCustom) v.findViewById(R.id.textUserName));
        CircleImageView imgUserPic = (CircleImageView) v.findViewById(R.id.imgFamilyThumb);
        // An empty thumbnail shows the grey placeholder without starting a load.
        if (thumb.equals("")) {
            imgUserPic.setImageResource(R.drawable.ic_profile_grey);
        } else {
            try {
                Glide.with(getActivity()).load(getImagePath(thumb, 1)).
                        placeholder(R.drawable.ic_profile_grey)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(imgUserPic);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The relation and age line is filled even on the add row, where the member layout is
        // hidden.
        textUserName.setText(name);
        ((TextViewCustom) v.findViewById(R.id.textUserRelationAge)).setText(relation + ",  " + age + " years");

        // isBottom 1 swaps the in-section divider for the section-end divider on the last row.
        if (isBottom == 1) {
            v.findViewById(R.id.viewHor).setVisibility(View.GONE);
            v.findViewById(R.id.viewHor1).setVisibility(View.VISIBLE);
        }

        // On the add row the model is null, but that row's member layout is GONE and cannot be
        // tapped.
        v.findViewById(R.id.layoutFamilyMember).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddFamilyMemberActivity.class);
                intent.putExtra("FamilyDetailData", model);
                // Sets u_fami_new to "false" before opening with an existing member, while the add
                // listener sets "true" and sends no model. Both use request 401, and its 201
                // result reloads from the server.
                updatePre("u_fami_new", "false");
                startActivityForResult(intent, 401);
            }
        });
        v.findViewById(R.id.layoutAddMember).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePre("u_fami_new", "true");
                Intent intent = new Intent(getActivity(), AddFamilyMemberActivity.class);
                startActivityForResult(intent, 401);
            }
        });


        layoutMainData.addView(v);
    }

    /**
     * Appended after the "ADD" product header when the stall has no images.
     */
    private void inflateSpace() {
        View space = mInflater.inflate(R.layout.space, null);
        layoutMainData.addView(space);
    }

    /**
     * EDIT STATUS
     *
     * @param status
     */
    private void callStatus(String status) {
        // Tag 8 makes this header open the editor on the status section.
        inflateEditHeader("STATUS", 8);
        // A non-empty status is passed as the title with the literal "STATUS" as data, which
        // inflateEditRow draws as one full-width black line. An empty status shows the default
        // status text with the section label as data.
        if (status.equals("")) {
            inflateEditRow(resource.getString(R.string.app_default_status), resource.getString(R.string.edit_section_status), 1);
        } else {
            inflateEditRow(status, "STATUS", 1);
        }
    }

    /**
     * EDIT OTHER DETAILS
     *
     * @param honours_awards
     * @param professional_member
     * @param hobbies
     * @param interested_in
     */
    private void callOther(String honours_awards, String professional_member,
                           String hobbies, String interested_in, String cast) {

        // Tag 7 makes this header open the editor on this section.
        inflateEditHeader(resource.getString(R.string.edit_section_other), 7);
        inflateEditRow(resource.getString(R.string.profile_title_awards), honours_awards, 0);
        inflateEditRow(resource.getString(R.string.profe_title_member), professional_member, 0);
        inflateEditRow(resource.getString(R.string.profile_title_hobbies), hobbies, 0);
        // interested_in is a comma list resolved by getIntName, one name per line, so "2,5" gives
        // the names for 2 and 5, each followed by a newline. If a lookup throws, the names
        // appended so far are kept.
        if (!interested_in.equals("")) {
            List<String> myList = new ArrayList<String>(Arrays.asList(interested_in.split(",")));
            StringBuffer buffer = new StringBuffer();
            try {
                for (int i = 0; i < myList.size(); i++) {
                    buffer.append(getIntName(myList.get(i)));
                    buffer.append("\n");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            inflateEditRow(resource.getString(R.string.profile_title_intrested), buffer.toString(), 1);
        } else {
            inflateEditRow(resource.getString(R.string.profile_title_intrested), "", 1);
        }
    }

    /**
     * EDIT EDUCATION DETAILS
     *
     * @param education
     * @param stream
     * @param graduation_clg
     * @param specialisation
     * @param year_from_to
     * @param batch_no
     */
    private void callEducation(String education, String stream, String graduation_clg, String specialisation, String year_from_to, String batch_no) {
        inflateEditHeader(resource.getString(R.string.edit_section_education), 6);
        // The education row closes the section (1) unless the group type is "4", where four more
        // rows follow and the batch row closes it.
        int endflag = 1;
        // Reads group_type_id again, here with default "0", unlike mGroup_Type, which defaults to
        // "1".
        if (getPref("group_type_id", "0").equals("4")) {//college

            endflag = 0;

        }
        if (!education.equals("")) {
            List<String> myList = new ArrayList<String>(Arrays.asList(education.split(",")));
            // Entries containing a Latin letter are shown as typed and the rest are looked up as
            // ids, so "MBA,3" gives "MBA" and the name for 3 on separate lines.
            Pattern pattern = Pattern.compile("[a-zA-Z]");
            StringBuffer buffer = new StringBuffer();


                   // Entries with letters are free text, others are education ids
                   try{ for(int i=0;i<myList.size();i++){
                       if (pattern.matcher(myList.get(i)).find()) {
                           buffer.append(myList.get(i));
                           buffer.append("\n");
                       }else {
                           buffer.append(getEducationName(myList.get(i)));
                           buffer.append("\n");
                       }
                   }
            }catch (Exception e){
                       e.printStackTrace();
                       // After a failed lookup, the raw education string is appended after
                       // whatever was already built.
                       buffer.append(education);
                   }
            inflateEditRow(resource.getString(R.string.profile_title_edu), buffer.toString(), endflag);

        } else {
            // An empty value shows the "no education" text instead of a blank row.
            inflateEditRow(resource.getString(R.string.profile_title_edu), resource.getString(R.string.no_education_select), endflag);
        }

        if (getPref("group_type_id", "0").equals("4")) {//college

            inflateEditRow(resource.getString(R.string.profile_title_clg_name), graduation_clg, 0);
            inflateEditRow(resource.getString(R.string.profile_title_stream), stream, 0);
            inflateEditRow(resource.getString(R.string.profile_title_spe), specialisation, 0);
            inflateEditRow(resource.getString(R.string.profile_title_batch_no), batch_no, 1);
        }

    }

    /**
     * EDIT ADDRESS DETAILS
     *
     * @param home_address
     * @param city
     * @param state
     * @param office_address
     * @param office_address2
     * @param native_address
     */
    private void callAddress(String home_address, String city, String state,
                             String office_address, String office_address2, String native_address) {
        // Tag 5. For group types "1" and "2" the native address row comes last and closes the
        // section; otherwise the second office address closes it.
        inflateEditHeader(resource.getString(R.string.edit_section_address), 5);
        inflateEditRow(resource.getString(R.string.profile_title_home_add), home_address, 0);
        inflateEditRow(resource.getString(R.string.profile_title_city), city, 0);
        inflateEditRow(resource.getString(R.string.profile_title_state), state, 0);
        inflateEditRow(resource.getString(R.string.profe_title_off_address), office_address, 0);
        if (getPref("group_type_id", "0").equals("1") ||
                getPref("group_type_id", "0").equals("2")) {
            inflateEditRow(resource.getString(R.string.profe_title_off_address2), office_address2, 0);
        } else {
            inflateEditRow(resource.getString(R.string.profe_title_off_address2), office_address2, 1);
        }

        if (getPref("group_type_id", "0").equals("1") ||
                getPref("group_type_id", "0").equals("2")) {
            inflateEditRow(resource.getString(R.string.profile_title_native_place_add), native_address, 1);
        }

    }

    /**
     * EDIT BUSINESS ADDRESS DETAILS
     *
     * @param business_name
     * @param business
     * @param role_in_company
     * @param business_product
     * @param business_info
     * @param fax_number
     */
    private void callBusiness(String business_name, String business, String role_in_company,
                              String business_product, String business_info, String fax_number) {
        // Tag 4 makes this header open the editor on the business section.
        inflateEditHeader(resource.getString(R.string.edit_section_business_details), 4);

        inflateEditRow(resource.getString(R.string.profe_title_busi_name), business_name, 0);
        // Categories and roles are comma lists resolved by getBusiName and getRoleCompName, one
        // per line. A failed category lookup appends the raw string after the partial result,
        // while a failed role lookup keeps only the partial result. An empty value still splits
        // into one empty entry, which is looked up.
        List<String> myList1 = new ArrayList<String>(Arrays.asList(business.split(",")));
        StringBuffer buffer1 = new StringBuffer();
        try {
        for (int i = 0; i < myList1.size(); i++) {
            buffer1.append(getBusiName(myList1.get(i)));
            buffer1.append("\n");
        }
        }catch (Exception e){
            e.printStackTrace();
            buffer1.append(business);
        }
        inflateEditRow(resource.getString(R.string.profe_title_busi_cat), buffer1.toString(), 0);

        List<String> myList2 = new ArrayList<String>(Arrays.asList(role_in_company.split(",")));
        StringBuffer buffer2 = new StringBuffer();
        try{
        for (int i = 0; i < myList2.size(); i++) {
            buffer2.append(getRoleCompName(myList2.get(i)));
            buffer2.append("\n");
        }
        }catch (Exception e){
            e.printStackTrace();
        }
        inflateEditRow(resource.getString(R.string.profe_title_role), buffer2.toString(), 0);
        inflateEditRow(resource.getString(R.string.profe_title_product), business_product, 0);
        inflateEditRow(resource.getString(R.string.profe_title_busi_info), business_info, 0);
        inflateEditRow(resource.getString(R.string.profe_title_fax), fax_number, 1);
    }

    /**
     * EDIT CONTACT DETAILS
     *
     * @param mobile_other
     * @param landline_number
     * @param office_number
     * @param email
     * @param facebook
     * @param website
     * @param twitter
     * @param linkdin
     */
    private void callContact(String mobile_other, String landline_number,
                             String office_number, String email, String facebook, String website,
                             String twitter, String linkdin) {

        // Tag 2 makes this header open the editor on the contact section.
        inflateEditHeader(resource.getString(R.string.edit_section_contact_details), 2);

        // The phone fields hold several numbers as a comma list and show one per line, so
        // "111,222" becomes two lines.
        if (mobile_other.contains(",")) {
            mobile_other = mobile_other.replace(",", "\n");
        }

        if (landline_number.contains(",")) {
            landline_number = landline_number.replace(",", "\n");
        }
        if (office_number.contains(",")) {
            office_number = office_number.replace(",", "\n");
        }

        inflateEditRow(resource.getString(R.string.profe_title_other_num), mobile_other, 0);
        inflateEditRow(resource.getString(R.string.profile_title_landline), landline_number, 0);
        inflateEditRow(resource.getString(R.string.profe_title_off_num), office_number, 0);
        inflateEditRow(resource.getString(R.string.profe_title_email), email, 0);
        // A value equal to the bare prefix text from resources counts as not filled in and shows
        // as an empty row; the website, twitter and linkedin values are treated the same way.
        if (facebook.equals(resource.getString(R.string.facebook_url_text))) {
            inflateEditRow(resource.getString(R.string.profile_title_fb), "", 0);
        } else {
            inflateEditRow(resource.getString(R.string.profile_title_fb), facebook, 0);
        }

        // Only group type "4" shows the twitter and linkedin rows, with linkedin closing the
        // section; for other groups the website row closes it.
        if (getPref("group_type_id", "0").equals("4")) {//college

            if (website.equals("www.")) {
                inflateEditRow(resource.getString(R.string.profe_title_website), "", 0);
            } else {
                inflateEditRow(resource.getString(R.string.profe_title_website), website, 0);
            }
            if (twitter.equals(resource.getString(R.string.twt_url_text))) {
                inflateEditRow(resource.getString(R.string.profe_title_twt), "", 0);
            } else {
                inflateEditRow(resource.getString(R.string.profe_title_twt), twitter, 0);
            }
            if (linkdin.equals(resource.getString(R.string.linkedin_url_text))) {
                inflateEditRow(resource.getString(R.string.profe_title_linkedin), "", 1);
            } else {

                inflateEditRow(resource.getString(R.string.profe_title_linkedin), linkdin, 1);
            }
        } else {
            if (website.equals("www.")) {
                inflateEditRow(resource.getString(R.string.profe_title_website), "", 1);
            } else {
                inflateEditRow(resource.getString(R.string.profe_title_website), website, 1);
            }
        }

    }

    /**
     * EDIT BASIC DETAILS
     *
     * @param name
     * @param mobile_no
     * @param sex
     * @param birth_date
     * @param blood_group
     * @param native_place
     * @param gotra
     * @param marital_status
     * @param anniversary_date
     * @param cast
     */
    private void callBasic(String name, String mobile_no, String sex, String birth_date, String blood_group, String native_place, String gotra, String marital_status, String anniversary_date, String cast) {

        //For Date Set
        String bDate = "", aDate = "";
        // "0000-00-00" and empty dates stay blank; any other value is formatted by the inherited
        // convertDate.
        if (!birth_date.equals("0000-00-00") && !birth_date.equals("")) {
            bDate = convertDate(birth_date);
        }
        if (!anniversary_date.equals("0000-00-00") && !anniversary_date.equals("")) {
            aDate = convertDate(anniversary_date);
        }
        // Tag 1 makes this header open the editor on the basic section.
        inflateEditHeader(resource.getString(R.string.edit_section_basic_details), 1);
        inflateEditRow(resource.getString(R.string.profile_title_name), name, 0);
        inflateEditRow(resource.getString(R.string.profile_title_mobile), mobile_no, 0);
        inflateEditRow(resource.getString(R.string.gender), sex, 0);
        inflateEditRow(resource.getString(R.string.profile_title_birth_date), bDate, 0);
        inflateEditRow(resource.getString(R.string.profile_title_blood), blood_group, 0);

        // Group types "1" and "2" add native place and gotra here and end the section with the
        // cast row from getCastName; otherwise the anniversary row closes it.
        if (getPref("group_type_id", "0").equals("1") ||
                getPref("group_type_id", "0").equals("2")) {
            inflateEditRow(resource.getString(R.string.profile_title_native_place), native_place, 0);
            inflateEditRow(resource.getString(R.string.profile_title_gotra_1), gotra, 0);
        }

        inflateEditRow(resource.getString(R.string.profile_title_marital), marital_status, 0);
        if (getPref("group_type_id", "0").equals("1") || getPref("group_type_id", "0").equals("2")) {

            // "Child" and "Single" show an empty anniversary row even when a date is stored.
            if (marital_status.equals("Child") || marital_status.equals("Single")) {
                inflateEditRow(resource.getString(R.string.profile_title_anni_date), "", 0);
            } else {
                inflateEditRow(resource.getString(R.string.profile_title_anni_date), aDate, 0);
            }
        } else {
            if (marital_status.equals("Child") || marital_status.equals("Single")) {
                inflateEditRow(resource.getString(R.string.profile_title_anni_date), "", 1);
            } else {
                inflateEditRow(resource.getString(R.string.profile_title_anni_date), aDate, 1);
            }
        }

        if (getPref("group_type_id", "0").equals("1") || getPref("group_type_id", "0").equals("2")) {
            inflateEditRow(resource.getString(R.string.profile_title_cast), getCastName(cast), 1);
        }
    }

    /**
     * Inflate Column for Edit Codition
     *
     * @param title
     * @param data
     * @param isEnd
     */
    public void inflateEditRow(String title, String data, int isEnd) {
        // Each row is a fresh inflation appended to layoutMainData. isEnd 0 shows the in-section
        // divider, and any other value the section-end divider.
        View v = mInflater.inflate(R.layout.list_details_view, null);
        TextViewCustom textTitle = ((TextViewCustom) v.findViewById(R.id.textTitle));
        TextViewCustom textData = ((TextViewCustom) v.findViewById(R.id.textData));

        // The data value "STATUS" turns the row into a title-only, full-width line in black, which
        // callStatus relies on.
        if (data.equals("STATUS")) {
            textData.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = textTitle.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            textTitle.setLayoutParams(params);
            textTitle.setText(title);
            textTitle.setTextColor(resource.getColor(R.color.fab_material_black));
        } else {
            textTitle.setText(title);
            textData.setText(data);
        }
        if (isEnd == 0) {
            v.findViewById(R.id.viewHor).setVisibility(View.VISIBLE);
        } else {
            v.findViewById(R.id.viewHor1).setVisibility(View.VISIBLE);
        }

        // Linkify.ALL makes web addresses, email addresses, phone numbers and map addresses in the
        // data text tappable.
        Linkify.addLinks(textData, Linkify.ALL);
        layoutMainData.addView(v);
    }

    /**
     * The row is kept in lastUpdateView so a product refresh can remove it; its text is the
     * resource label followed directly by the date.
     */
    private void inflateLastupdate(String date) {
        lastUpdateView = mInflater.inflate(R.layout.activity_last_update, null);
        ((TextViewCustom) lastUpdateView.findViewById(R.id.textLastUpdate)).setText(resource.getString(R.string.profile_last_updated_on) + date);
        layoutMainData.addView(lastUpdateView);
    }

    /**
     * Count empty profile fields and return the completion percentage
     */
    private int checkProfile() {

        // Each getter result is trimmed, so every field must be non-null, and whitespace-only
        // values count as empty.
        if (userModelData.getFavourite_quote().trim().length() == 0) {
            PROFILE_STATUS_COUNT++;
        }
        if (userModelData.getName().trim().length() == 0) {
            PROFILE_STATUS_COUNT++;
        }
        if (userModelData.getPhoto().trim().length() == 0) {
            PROFILE_STATUS_COUNT++;
        }
        if (userModelData.getHome_address().trim().length() == 0) {
            PROFILE_STATUS_COUNT++;
        }
        if (userModelData.getCity().trim().length() == 0) {
            PROFILE_STATUS_COUNT++;
        }
        if (userModelData.getState().trim().length() == 0) {
            PROFILE_STATUS_COUNT++;
        }
        if (userModelData.getGotra().trim().length() == 0) {
            PROFILE_STATUS_COUNT++;
        }
        if (userModelData.getLandline_number().trim().length() == 0) {
            PROFILE_STATUS_COUNT++;
        }
        if (userModelData.getMobile_no().trim().length() == 0) {
            PROFILE_STATUS_COUNT++;
        }
        if (userModelData.getMobile_other().trim().length() == 0) {
            PROFILE_STATUS_COUNT++;
        }
        if (userModelData.getSex().trim().length() == 0) {
            PROFILE_STATUS_COUNT++;
        }
        if (userModelData.getMarital_status().trim().length() == 0) {
            PROFILE_STATUS_COUNT++;
        }
        if (userModelData.getEducation().trim().length() == 0) {
            PROFILE_STATUS_COUNT++;
        }
        // Dates also count as empty when they are "0000-00-00", and website and facebook (later
        // twitter and linkedin too) when they hold only their bare prefix.
        if (userModelData.getAnniversary_date().trim().length() == 0 ||
                userModelData.getAnniversary_date().equals("0000-00-00")) {
            PROFILE_STATUS_COUNT++;
        }
        if (userModelData.getBirth_date().trim().length() == 0 ||
                userModelData.getBirth_date().equals("0000-00-00")) {
            PROFILE_STATUS_COUNT++;
        }
        if (userModelData.getBlood_group().trim().length() == 0) {
            PROFILE_STATUS_COUNT++;
        }
        if (userModelData.getOffice_address().trim().length() == 0) {
            PROFILE_STATUS_COUNT++;
        }
        if (userModelData.getOffice_address2().trim().length() == 0) {
            PROFILE_STATUS_COUNT++;
        }
        if (userModelData.getCast().trim().length() == 0) {
            PROFILE_STATUS_COUNT++;
        }
        if (userModelData.getOffice_number().trim().length() == 0) {
            PROFILE_STATUS_COUNT++;
        }
        if (userModelData.getFax_number().trim().length() == 0) {
            PROFILE_STATUS_COUNT++;
        }
        if (userModelData.getBusiness().trim().length() == 0) {
            PROFILE_STATUS_COUNT++;
        }
        if (userModelData.getBusiness_name().trim().length() == 0) {
            PROFILE_STATUS_COUNT++;
        }
        if (userModelData.getBusiness_info().trim().length() == 0) {
            PROFILE_STATUS_COUNT++;
        }
        if (userModelData.getRole_in_company().trim().length() == 0) {
            PROFILE_STATUS_COUNT++;
        }
        if (userModelData.getWebsite().trim().length() == 0 || userModelData.getWebsite().equals("www.")) {
            PROFILE_STATUS_COUNT++;
        }
        if (userModelData.getEmail().trim().length() == 0) {
            PROFILE_STATUS_COUNT++;
        }
        if (userModelData.getFacebook().trim().length() == 0 ||
                userModelData.getFacebook().equals("www.facebook.com/")) {
            PROFILE_STATUS_COUNT++;
        }
        if (userModelData.getBusiness_product().trim().length() == 0) {
            PROFILE_STATUS_COUNT++;
        }
        if (userModelData.getHonours_Awards().trim().length() == 0) {
            PROFILE_STATUS_COUNT++;
        }
        if (userModelData.getHobbies().trim().length() == 0) {
            PROFILE_STATUS_COUNT++;
        }
        if (userModelData.getInterested_in().trim().length() == 0) {
            PROFILE_STATUS_COUNT++;
        }
        if (userModelData.getProfessional_member().trim().length() == 0) {
            PROFILE_STATUS_COUNT++;
        }
        // Group types "1" and "2" check two more fields, and "4" checks six more.
        if (mGroup_Type.equals("1") ||
                mGroup_Type.equals("2")) {
            if (userModelData.getNative_place().trim().length() == 0) {
                PROFILE_STATUS_COUNT++;
            }

            if (userModelData.getNative_address().trim().length() == 0) {
                PROFILE_STATUS_COUNT++;
            }
        }

        if (mGroup_Type.equals("4")) {
            if (userModelData.getTwitter().trim().length() == 0 || userModelData.getTwitter().equals("www.twitter.com/")) {
                PROFILE_STATUS_COUNT++;
            }
            if (userModelData.getLinkdin().trim().length() == 0 || userModelData.getLinkdin().equals("www.linkedin.com/")) {
                PROFILE_STATUS_COUNT++;
            }
            if (userModelData.getSpecialisation().trim().length() == 0) {
                PROFILE_STATUS_COUNT++;
            }
            if (userModelData.getBatch_no().trim().length() == 0) {
                PROFILE_STATUS_COUNT++;
            }
            if (userModelData.getStream().trim().length() == 0) {
                PROFILE_STATUS_COUNT++;
            }
            if (userModelData.getGraduation_clg().trim().length() == 0) {
                PROFILE_STATUS_COUNT++;
            }
        }
        int totalCount;
        // The totals equal the number of checks made: 33 shared ones, 35 for "1" and "2", 39 for
        // "4".
        if (mGroup_Type.equals("1") || mGroup_Type.equals("2")) {
            totalCount = 35;
        } else {
            if (mGroup_Type.equals("4"))
                totalCount = 39;
            else
                totalCount = 33;
        }

        //Set PREF_PROFILE_COUNT
        int count = 100 - ((PROFILE_STATUS_COUNT * 100) / totalCount);
        // Integer division rounds the missing share down, so the percent rounds up: 7 empty of 35
        // gives 100 - 20 = 80, and 5 empty of 33 gives 100 - 15 = 85. The local count shadows the
        // field of the same name, and the result is also saved as pref_profile_count.
        updatePreInt("pref_profile_count", count);
        return count;
    }

    /**
     * Runs on a background thread and steps the wheel one degree every 15 ms until it reaches
     * maxProgress. 288 steps take about 4.3 seconds. The wheel update is posted to the wheel's own
     * thread with the step that posted it.
     */
    final Runnable runnable = new Runnable() {
        public void run() {
            while (true) {
                final int step;
                // this here is the runnable itself, the lock that generateProgressWheel holds
                // while it resets progress and maxProgress.
                synchronized (this) {
                    if (progress >= maxProgress) {
                        // Clearing the field and returning inside the lock means
                        // generateProgressWheel either sees a running thread that will pick up the
                        // new target, or sees null and starts a new one.
                        mWheelThread = null;
                        return;
                    }
                    progress++;
                    // Copied to a final local so the posted update shows the degree for this step
                    // even if progress moves before it runs.
                    step = progress;
                }
                // View.post runs the update on the UI thread, because this loop runs on a
                // background thread.
                mProgressWheel.post(new Runnable() {
                    @Override
                    public void run() {
                        // The label turns degrees back into a truncated percent, so a step near
                        // 288 reads about 80%.
                        mProgressWheel.setProgress(step);

                        // The wheel runs over 360 degrees
                        mProgressWheel.setText((int) (step / 3.6) + "%");
                    }
                });
                try {
                    // 15 ms per degree sets the animation speed; an interrupt is printed and
                    // stepping continues.
                    Thread.sleep(15);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Every returned result clears isFresh, whatever its codes.
        isFresh=false;
        // An edit or picture result (101/201 with data) stores the name, dates and photo in
        // preferences and publishes the model. Detaching and reattaching then rebuilds the view,
        // where onCreateView sets applyOffline back to false, so the next onResume loads the
        // profile again.
        if (requestCode == 101 && resultCode == 201 && data != null) {

            UserModel model = (UserModel) data.getSerializableExtra("data");

            updatePref("user_name", model.getName());
            updatePre("birth_date", model.getBirth_date());
            updatePre("anniversary_date", model.getAnniversary_date());
            updatePre("photo", model.getPhoto());
            userModelData = model;
            Globle.setMyDetails(model);
            applyOffline = true;
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        } else if (requestCode == 401 && resultCode == 201) {
            callWebService();
        } else if (resultCode == 202&& data!=null) {
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }else if(requestCode==303  && resultCode==301){
            try{
            layoutMainData.removeView(productViewHeader);
                layoutMainData.removeView(productView);
            layoutMainData.removeView(lastUpdateView);
            if (otherUtils.isNetworkAvailable(getActivity())) {

                //For Call Holder Image
                callProductDetailService();
            }
            }
            catch (Exception e){
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored for the tooltip container lookup and the screen width, both of which use the host
        // activity directly.
        mActivity = activity;
    }
}

/*
 * Shows the user's groups either as a swipeable pager with a page indicator or as a grid, drawing
 * them from the local database, and keeps that data current from the server. On each resume it
 * fetches ads and lookup lists (education, caste, relations, business types and others) into the
 * database, and only after that request finishes does it ask for the group list. That response
 * rewrites user preferences and the group table, then reloads and redraws the groups. Picking a
 * group copies its fields into shared preferences before the main, ads, chat or event screen
 * opens, and interstitial ads can sit in front of the reminder and home screens. The shared state
 * is the groupModels list, the "grouphomeview" preference that picks the layout (1 pager, 2 grid),
 * and the "page_num" and "Grid_pos" keys that remember where the user was.
 */
package com.app.konnect;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.adapter.UserBaseAdapter;
import com.app.konnect.adapter.UserPagerAdapter;
import com.app.konnect.advs.AdsActivity;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.broadcast.NotificationReceiver;
import com.app.konnect.database.MyDBHandler;
import com.app.konnect.event.EventViewActivity;
import com.app.konnect.gcm.RegistrationIntentService;
import com.app.konnect.home.MainActivity;
import com.app.konnect.interfaces.Constant;
import com.app.konnect.login.RegistrationActivity;
import com.app.konnect.model.Adsdetail;
import com.app.konnect.model.BusinessTypeModel;
import com.app.konnect.model.CastModel;
import com.app.konnect.model.EducationModel;
import com.app.konnect.model.EventModel;
import com.app.konnect.model.FamilyRelationModel;
import com.app.konnect.model.GroupModel;
import com.app.konnect.model.InterestInModel;
import com.app.konnect.model.PostTypeModel;
import com.app.konnect.model.RoleInCompModel;
import com.app.konnect.model.SubCastModel;
import com.app.konnect.model.SubEducationModel;
import com.app.konnect.reminder.ReminderActivity;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nhaarman.supertooltips.ToolTip;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nhaarman.supertooltips.ToolTipView;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Holds both group layouts in one screen. Only one of the pager container and the grid is visible
 * at a time, and updatePagerView and updateGridview swap between them.
 */
public class UserGroupActivity extends BaseAppCompatActivity {

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult. A result carrying
     * any other code falls through that switch untouched.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    // ViewPager
    private ViewPager groupPager;
    /**
     * Built anew on every updatePagerView call from whatever groupModels holds at that moment.
     */
    private UserPagerAdapter adapterPager;
    private boolean isPagerView;
    /**
     * Wraps the pager and its indicator. It is hidden whenever the grid is shown, and shown again
     * by updatePagerView.
     */
    private LinearLayout layoutPagerView;
    /**
     * Attached to the pager at the end of updatePagerView. Page changes are heard through it so
     * the selected page can be saved as "page_num".
     */
    private CirclePageIndicator circlePageIndicator;

    // gridView
    private GridView gridViewGroup;
    /**
     * Recreated on every updateGridview call, so it always wraps the groupModels list of that
     * moment.
     */
    private UserBaseAdapter baseAdapter;

    private boolean isWork = false;
    /**
     * The groups on screen and the source for updateAllPref indexes. callGroupList rebinds it to
     * the list read from the database, and updateGroupView rebuilds it from the server reply
     * before writing it back.
     */
    private ArrayList<GroupModel> groupModels = new ArrayList<>();
    /**
     * Filled only by generateAds, which clears it first, and then written to the database by
     * updateInsertAds.
     */
    private ArrayList<Adsdetail> adsList = new ArrayList<>();
    private boolean prgWorking = false;
    /**
     * Created in gererateDeviceKey only when no "device_id" preference is stored, so it stays null
     * otherwise. That is why onPause checks it before unregistering.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * Looked up from the notification menu item's action view in onPrepareOptionsMenu. They stay
     * null until the menu has been prepared.
     */
    private ImageView reminderImage, actionNotification, actionGroup;
    /**
     * Null until onPrepareOptionsMenu runs, which is why getUnReadCount checks it before touching
     * the badge.
     */
    private TextView textNotification;
    /**
     * Raw unread total from the last getUnReadCount call. Tapping the notification icon saves it
     * as "NOTIFICATION_CLICKED", which hides the badge until the total grows past it.
     */
    private int notification_count = 0;
    /**
     * Shown before the reminder screen. Its close listener opens that screen, so a shown ad never
     * swallows the navigation.
     */
    private InterstitialAd mInterstitialAdReminder;
    /**
     * Shown before MainActivity when a group is opened without group ads. Its close listener
     * starts MainActivity.
     */
    private InterstitialAd mInterstitialAdHome;
    /**
     * Order matters here. The layout is set before initControl looks up views, and callGroupList
     * runs before initControl so the first generateGroupUI draws the cached groups. The
     * notification extras below also search that cached list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackerScreen(getString(R.string.analytics_group_selection_screen));

        // Both interstitials start loading at once so one may be ready by the first tap. onResume
        // reloads any that are not loaded, for example after one has been shown.
        mInterstitialAdReminder = new InterstitialAd(this);
        mInterstitialAdReminder.setAdUnitId(getString(R.string.interstitial_id_reminder));

        AdRequest adRequestReminder = new AdRequest.Builder().build();
        mInterstitialAdReminder.loadAd(adRequestReminder);

        // Closing the ad continues to the reminder screen, the same place the icon goes when no ad
        // is loaded.
        mInterstitialAdReminder.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                callReminder();
            }
        });

        //-----------------------Home----------------

        mInterstitialAdHome = new InterstitialAd(this);
        mInterstitialAdHome.setAdUnitId(getString(R.string.interstitial_id_home));

        AdRequest adRequestHome = new AdRequest.Builder().build();
        mInterstitialAdHome.loadAd(adRequestHome);

        // Closing the home ad opens MainActivity, matching startIntent's path when no ad is
        // loaded.
        mInterstitialAdHome.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        });
        //-----------------------------------------------
        setContentView(R.layout.activity_user_group);
        // Every creation resets the saved pager page and grid position to the first group. It also
        // forces "grouphomeview" to 1, so the screen always opens in pager mode whatever the user
        // picked last time.
        updatePre("page_num", "0");
        updatePref("Grid_pos", "0");
        updatePreInt("grouphomeview", 1);
        setAppTitle(getString(R.string.title_group_user));

        // Asks for storage permission before anything else on screen. On API levels below 23 there
        // is nothing to ask for at runtime.
        checkStorage();
        // Must run before initControl, because generateGroupUI inside it builds the adapters from
        // groupModels.
        callGroupList();
        initControl();

        AppRater.onStart(this);
        AppRater.showRateDialogIfNeeded(this);


        // Notification launches pass their extras here. "other_noti" wins, then "noti_UI", then
        // "noti_type". A launch with extras but without these keys matches none of them.
        Bundle extraBundle = getIntent().getExtras();

        // Extras are read only on creation. A notification that reaches an already running
        // instance through another intent is not handled here.
        if (extraBundle != null) {
            String noti_type = extraBundle.getString("noti_type");
            String groupId = extraBundle.getString("groupId");
            String UI_noti = extraBundle.getString("noti_UI");
            if (extraBundle.containsKey("other_noti")) {
                alertBox(extraBundle.getString("other_noti"));
            } else if ("true".equals(UI_noti)) {
                callNotificationView();

            } else if ("chat".equals(noti_type)) {
                // Finds the first cached group whose id equals the notification's groupId and
                // makes it current before opening chat. If no cached group matches, including when
                // the cache is empty, nothing opens.
                for (int i = 0; i < groupModels.size(); i++) {
                    if (groupModels.get(i).getGroup_id().equals(groupId)) {
                        updateAllPref(i);
                        // Passing 0 for the event flag means no EventDetail extra is attached to
                        // the chat launch.
                        callChatSelectUi("chat", 0, null);
                        break;
                    }
                }
            } else if ("event".equals(noti_type)) {
                // Same lookup as for chat. The matching group is saved as current so the event
                // screen runs in that group's context.
                for (int i = 0; i < groupModels.size(); i++) {
                    if (groupModels.get(i).getGroup_id().equals(groupId)) {
                        updateAllPref(i);
                        // The EventModel arrives serialized in the launching extras and is passed
                        // on under the same key without change.
                        EventModel eventModel = (EventModel) extraBundle.getSerializable("EventDetail");
                        Intent i1 = new Intent(getApplicationContext(), EventViewActivity.class);
                        i1.putExtra("EventDetail", eventModel);
                        startActivity(i1);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Runtime permissions exist only from Marshmallow (API 23). Earlier versions grant manifest
     * permissions at install, so no check is made there.
     */
    private void checkStorage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkPermission()) {
                requestPermission();
            }
        }
    }

    /**
     * Undoes the registration made in onResume. The null check covers launches where a device id
     * was already stored, because then no receiver was ever created.
     */
    @Override
    protected void onPause() {

        if (mRegistrationBroadcastReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    /**
     * Resume is where the data refresh happens, so returning from any child screen fetches ads and
     * groups again unless the skip flag below is set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // An interstitial that has been shown is no longer loaded, so a new request is made here
        // to have one ready for the next tap.
        if (!mInterstitialAdReminder.isLoaded()) {
            AdRequest adRequestReminder = new AdRequest.Builder().build();
            mInterstitialAdReminder.loadAd(adRequestReminder);
        }
        if (!mInterstitialAdHome.isLoaded()) {
            AdRequest adRequestHome = new AdRequest.Builder().build();
            mInterstitialAdHome.loadAd(adRequestHome);
        }
        // Registers for the "registrationComplete" local broadcast only while no device id is
        // saved. This matches the condition under which gererateDeviceKey created the receiver.
        if (getPref("device_id", "").equals(""))
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter("registrationComplete"));

        debugNew("ON RESUME");
        // Refreshes the badge from the database and schedules the daily event alarm if it has not
        // been scheduled before.
        getUnReadCount();
        callEventService();

        // A "call_generate_code_t" value of "true" skips the network refresh for exactly one
        // resume and resets the flag to "false". A flag set once suppresses one fetch, and the
        // next resume fetches again.
        if (getPref("call_generate_code_t", "false").equals("true"))
            updatePre("call_generate_code_t", "false");
        else {
            if (otherUtils.isNetworkAvailable(getApplicationContext())) {
                // Only the very first ads fetch shows a blocking dialog. The success handler sets
                // FIRST_ADS_LOAD to "1" and closes it; the error handler closes it too.
                if (getPref("FIRST_ADS_LOAD", "0").equals("0")) {
                    startDialogBar(getString(R.string.please_wait), getString(R.string.please_wait));
                    prgWorking = true;
                }
                // Starts the chained refresh. updateAds calls loadGroupData from both its success
                // and error paths, so groups are always requested after ads when the network is
                // up.
                updateAds();
            }
        }
    }

    /**
     * Opens MainActivity with a "type" extra. The EventDetail extra is attached only when event
     * equals 1, and any other value ignores eventModel.
     */
    private void callChatSelectUi(String type, int event, EventModel eventModel) {
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        i.putExtra("type", type);
        if (event == 1)
            i.putExtra("EventDetail", eventModel);
        startActivity(i);
    }

    /**
     * Only inflates the menu. The notification item's custom action view gets its views and
     * listeners in onPrepareOptionsMenu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_group_user, menu);
        return true;
    }


    /**
     * Schedules a daily wake-up broadcast to NotificationReceiver at the hour, minute and second
     * from Constant, on today's date. The "callSERV" flag makes this happen once per install
     * rather than on every resume. If today's time has already passed, AlarmManager fires the
     * first alarm soon and then repeats about once a day.
     */
    public void callEventService() {
        if (getPref("callSERV", "false").equals("false")) {

            Intent myIntent = new Intent(getApplicationContext(), NotificationReceiver.class);
            // FLAG_CANCEL_CURRENT replaces any existing broadcast PendingIntent with request code
            // 0 for this receiver, so an alarm set earlier with it will not fire alongside the new
            // one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, myIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

            Calendar calendar = Calendar.getInstance();

            calendar.set(Calendar.HOUR_OF_DAY, Constant.CRON_EVENT_HH);
            calendar.set(Calendar.MINUTE, Constant.CRON_EVENT_MM);
            calendar.set(Calendar.SECOND, Constant.CRON_EVENT_SS);

            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            updatePre("callSERV", "true");
        }
    }

    /**
     * Reads the total notification count from the database and hides the badge when it does not
     * exceed "NOTIFICATION_CLICKED". Otherwise the badge shows the total itself, not the
     * difference. For example, a total of 5 with 3 clicked shows "5", a total of 15 with 12
     * clicked shows "9+", and a total of 12 with 12 clicked shows nothing.
     */
    public void getUnReadCount() {
        MyDBHandler dbHandler = new MyDBHandler(getApplicationContext(), null,
                null, 1);
        int unReadCount = dbHandler.getNotificationCount();
        // Keeps the unmodified total so the notification click handler can store it as the number
        // already seen.
        notification_count = unReadCount;
        // Hide the badge once the user has already seen this many notifications
        if (unReadCount <= getPrefInt("NOTIFICATION_CLICKED", 0))
            unReadCount = 0;
        dbHandler.close();
        // Called from onResume before the menu exists, when textNotification is still null, so the
        // badge is only updated once the menu has been prepared.
        if (textNotification != null ) {
            try {
                if (unReadCount == 0)
                    textNotification.setVisibility(View.GONE);
                else if (unReadCount > 9) {
                    textNotification.setVisibility(View.VISIBLE);
                    textNotification.setText("9+");
                } else {
                    textNotification.setVisibility(View.VISIBLE);
                    textNotification.setText(unReadCount + "");
                }
            } catch (Exception e) {
                textNotification.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs whenever the menu is prepared. It looks up the action views again, refreshes the badge
     * and reattaches every click listener, so the fields above always point at the current menu's
     * views.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        final RelativeLayout actionView = (RelativeLayout) menu.findItem(R.id.action_notification).getActionView();
        textNotification = (TextView) actionView.findViewById(R.id.textNotification);
        textNotification.setVisibility(View.GONE);
        getUnReadCount();
        reminderImage = (ImageView) actionView.findViewById(R.id.actionNotify);
        actionNotification = (ImageView) actionView.findViewById(R.id.actionNotification);

        actionGroup = (ImageView) actionView.findViewById(R.id.actionGroup);
        // The layout switch icon is hidden when exactly one group is cached. With zero or several
        // groups it stays visible.
        if (groupModels.size() == 1)
            actionGroup.setVisibility(GONE);
        else
            actionGroup.setVisibility(VISIBLE);

        // The icon shows the current mode: swap_vert in pager mode (1) and swap_horiz in grid mode
        // (2).
        if (preferencesVal.getInt("grouphomeview", 1) == 1)
            actionGroup.setImageResource(R.drawable.ic_action_swap_vert);
        else
            actionGroup.setImageResource(R.drawable.ic_action_swap_horiz);
        actionGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips "grouphomeview" between 1 and 2 and redraws straight away. The choice
                // lasts only until the next onCreate, which resets it to 1.
                if (preferencesVal.getInt("grouphomeview", 1) == 1) {
                    updatePreInt("grouphomeview", 2);
                    updateGridview();
                    actionGroup.setImageResource(R.drawable.ic_action_swap_horiz);

                } else {
                    updatePreInt("grouphomeview", 1);
                    actionGroup.setImageResource(R.drawable.ic_action_swap_vert);
                    updatePagerView();
                }
            }
        });


        // The reminder tooltip appears until it is tapped or 30 seconds pass. Either way
        // "REMINDER_TOOLTIP" becomes "true", so it never shows again.
        if (getPref("REMINDER_TOOLTIP", "false").equals("false")) {
            ToolTipRelativeLayout toolTipRelativeLayout = (ToolTipRelativeLayout) findViewById(R.id.activity_main_tooltipRelativeLayout);
            // Inflate the view
            View tooltipView = LayoutInflater.from(this)
                    .inflate(R.layout.tooltip_view_activity, null, false);

            // Get the view for the button for which you want to show the tip for
            final ToolTipView myToolTipView = toolTipRelativeLayout.showToolTipForView(
                    new ToolTip().withContentView(tooltipView)
                            .withColor(getResources().getColor(R.color.white))
                            .withAnimationType(ToolTip.AnimationType.FROM_TOP),
                    actionView.findViewById(R.id.actionNotify));
            // Remove the tooltip when it is clicked
            myToolTipView.setOnToolTipViewClickedListener(new ToolTipView.OnToolTipViewClickedListener() {
                @Override
                public void onToolTipViewClicked(ToolTipView toolTipView) {
                    myToolTipView.remove();
                    updatePref("REMINDER_TOOLTIP", "true");
                }
            });
            // 30000 ms is the 30-second limit after which the tooltip removes itself even if
            // untouched.
            myToolTipView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myToolTipView.remove();
                    updatePref("REMINDER_TOOLTIP", "true");
                    deBug("TOOLTIP GONE AUTOMATICALLY");
                }
            }, 30000);
        }

        reminderImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the grid's last visible index so updateGridview can scroll back to it when
                // the screen is rebuilt after returning.
                updatePref("Grid_pos", String.valueOf(gridViewGroup.getLastVisiblePosition()));
                // Shows the ad only if one has finished loading. Its close listener then opens the
                // reminder screen. Otherwise the reminder opens directly.
                if (mInterstitialAdReminder.isLoaded()) {
                    mInterstitialAdReminder.show();
                } else {
                    callReminder();
                }
            }
        });

        actionNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording the current total as seen makes getUnReadCount hide the badge until
                // the database holds more notifications than this.
                updatePreInt("NOTIFICATION_CLICKED", notification_count);
                updatePref("Grid_pos", String.valueOf(gridViewGroup.getLastVisiblePosition()));
                callNotificationView();
            }
        });
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Hands the whole cached group list to the notification screen as the "data" extra.
     */
    private void callNotificationView() {
        Intent intent = new Intent(getApplicationContext(), NotificationManageActivity.class);
        intent.putExtra("data", groupModels);
        startActivity(intent);
    }

    /**
     * Shows a full-screen translucent dialog containing a remotely loaded image. Glide shows the
     * placeholder drawable until the image arrives, and the cancel image dismisses the dialog.
     */
    private void callPromoteView() {

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loading_screen_promo);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the blur-behind flag so the screen under the translucent dialog is not blurred.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
        final ImageView cancelButton = (ImageView) dialog.findViewById(R.id.btnCancel);
        final ImageView loadImage = (ImageView) dialog.findViewById(R.id.loadImage);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        Glide.with(getApplicationContext()).load("https://images.example/promo/promo_image.jpg")
                .placeholder(R.drawable.ic_default_fgallery_load1).into(loadImage);
    }


    private void callReminder() {
        startActivity(new Intent(getApplicationContext(), ReminderActivity.class));
    }

    /**
     * Stores the raw response under "PREF_GROUP_INFO_DETAILS" before parsing, so even a logout or
     * a malformed reply is kept. A JSONException on any required key stops the parse at that
     * point. Preferences written before the failure stay, while the group list and table stay as
     * they were.
     */
    private void updateGroupView(String result) {
        updatePref("PREF_GROUP_INFO_DETAILS", result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            String s = jsonObject.getString("message");

            // A "logout" message resets the registration flags, opens RegistrationActivity with
            // CLEAR_TOP on a new task and finishes this screen, skipping all other processing.
            if (s.equals("logout")) {
                updatePref("is_registration", "false");
                updatePref("is_start_new_app", "false");
                Intent i = new Intent(getApplicationContext(), RegistrationActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                return;
            }

            JSONObject jsonObjectData = jsonObject.getJSONObject("data");

            // Each of these keys must be present, because getString throws when one is missing and
            // everything after it is skipped.
            updatePre("user_id", jsonObjectData.getString("user_id"));
            updatePre("user_name", jsonObjectData.getString("name"));
            updatePre("photo", jsonObjectData.getString("photo"));
            updatePre("mobile_no", jsonObjectData.getString("mobile_no"));
            updatePre("anniversary_date", jsonObjectData.getString("anniversary_date"));
            updatePre("birth_date", jsonObjectData.getString("birth_date"));

            // "mat_count" is optional. When it is absent the previously saved count stays and
            // checkMatDialog keeps using it.
            if (jsonObjectData.has("mat_count"))
                updatePre("mat_count", jsonObjectData.getString("mat_count"));

            JSONArray jsonArray = jsonObjectData.getJSONArray("GroupDetails");

            // An empty GroupDetails array leaves groupModels, the group table and the screen as
            // they were.
            if (jsonArray.length() == 0) {
                return;
            }


            // Cleared only after the data is known to hold at least one group. A parse failure
            // inside the loop leaves groupModels partly rebuilt, with the group table not yet
            // rewritten.
            groupModels.clear();
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObjectGroup = jsonArray.getJSONObject(j);
                GroupModel groupModel = new GroupModel();
                groupModel.setGroup_id(jsonObjectGroup.getString("group_id"));
                groupModel.setGroup_type(jsonObjectGroup.getString("group_type_id"));
                groupModel.setName(jsonObjectGroup.getString("name"));
                groupModel.setGroup_name(jsonObjectGroup.getString("group_name"));
                groupModel.setEmail(jsonObjectGroup.getString("email"));
                // The number and image path are kept encrypted inside the model, while the
                // per-group contact preference below stores the decrypted number.
                groupModel.setNumber(encryptString(jsonObjectGroup.getString("number")));
                groupModel.setAddress(jsonObjectGroup.getString("address"));
                groupModel.setGroup_image(encryptString(getImagePath(jsonObjectGroup.getString("image").toString(), 6)));
                groupModel.setUser_id(jsonObjectGroup.getString("user_id"));
                groupModel.setIsSuperGroup(jsonObjectGroup.getString("isSuperGroup"));
                groupModel.setIsBuyPayment(jsonObjectGroup.getString("isBuyPayment"));
                groupModel.setCode(jsonObjectGroup.getString("code"));
                groupModel.setIsVerify(jsonObjectGroup.getString("isVerify"));
                groupModel.setGroup_about(jsonObjectGroup.getString("other"));
                groupModel.setFilter(jsonObjectGroup.getString("filter"));
                groupModel.setSms_sender(jsonObjectGroup.getString("sms_sender"));
                groupModel.setCaste(jsonObjectGroup.getString("cast"));
                groupModel.setIsAdmin(jsonObjectGroup.getString("isAdmin"));
                groupModel.setIsVisible(jsonObjectGroup.getString("isVisible"));
                groupModel.setCreated_at(jsonObjectGroup.getString("created_at"));
                groupModel.setUpdated_at(jsonObjectGroup.getString("updated_at"));
                groupModel.setDeleted_at(jsonObjectGroup.getString("deleted_at"));
                // Per-group settings use the group id as a key suffix. For group id "42" the
                // contact number lands under "pref_group_contact_no42".
                updatePref("pref_group_contact_about" + jsonObjectGroup.getString("group_id"), groupModel.getGroup_about());
                updatePref("pref_group_contact_no" + jsonObjectGroup.getString("group_id"), decryptString(groupModel.getNumber()));
                updatePref("pref_group_contact_email" + jsonObjectGroup.getString("group_id"), groupModel.getEmail());
                updatePref("pref_group_contact_address" + jsonObjectGroup.getString("group_id"), groupModel.getAddress());
                updatePref("pref_matrimony_sponsored_by" + jsonObjectGroup.getString("group_id"), jsonObjectGroup.getString("matrimony_sponsored"));
                updatePref("pref_matrimony_sponsored_flag" + jsonObjectGroup.getString("group_id"), jsonObjectGroup.getString("matrimony_flag"));

                groupModels.add(groupModel);
            }
            // Closes any open progress dialog, replaces the whole group table with the new list,
            // reloads the list from that table and redraws. This way the screen shows exactly what
            // the database now holds.
            closeDialogBar();
            updateInsertGroup();
            callGroupList();
            generateGroupUI();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Rebinds groupModels to the list read from the group table. Callers that need the screen
     * updated must call generateGroupUI afterwards, as updateGroupView does.
     */
    private void callGroupList() {
        groupModels.clear();
        MyDBHandler myDBHandler = new MyDBHandler(UserGroupActivity.this, null,
                null, 3);

        groupModels = myDBHandler.getGroupList();
        myDBHandler.close();
    }

    /**
     * Deletes every stored group before inserting the current list, so groups missing from the
     * latest reply disappear from the cache.
     */
    private void updateInsertGroup() {
        MyDBHandler myDBHandler = new MyDBHandler(UserGroupActivity.this, null, null, 3);
        myDBHandler.deleteGroup();
        myDBHandler.updateInsertGroup(groupModels);
        myDBHandler.close();
    }

    /**
     * Clears the launcher icon badge and resets "BADGE_COUNT" to "0" each time the screen is
     * created.
     */
    private void initControl() {
        ShortcutBadger.removeCount(getApplicationContext());
        updatePref("BADGE_COUNT", String.valueOf(0));
        // --------------------------ViewPagerGroup-------------------------------------

        groupPager = (ViewPager) findViewById(R.id.imageViewPager);
        layoutPagerView = (LinearLayout) findViewById(R.id.layoutPagerView);

        circlePageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);


        //----------------------GridGroup---------------------------------------------

        gridViewGroup = (GridView) findViewById(R.id.gridGroups);

        //----------------------------------------------------------------------------
        generateGroupUI();

        // Saving the selected page lets updatePagerView return to it the next time the pager is
        // rebuilt, for example after a group refresh.
        circlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updatePre("page_num", position + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        // A device key is requested only when none has been saved.
        if (getPref("device_id", "").equals(""))
            gererateDeviceKey();
    }

    /**
     * Builds the receiver that onResume registers for "registrationComplete". It only logs whether
     * "sentTokenToServer" is true. RegistrationIntentService is started only when
     * checkPlayServices passes.
     */
    private void gererateDeviceKey() {
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SharedPreferences sharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(context);
                boolean sentToken = sharedPreferences
                        .getBoolean("sentTokenToServer", false);
                if (sentToken) {
                    deBug("==================================== Done =================================");

                } else {
                    deBug("==================================== Error =================================");
                }
            }
        };

        if (checkPlayServices()) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);

        }
    }

    /**
     * The saved mode decides the layout: 1 shows the pager, any other value shows the grid. The
     * matrimony prompt check runs after every redraw, so it can appear on creation and again after
     * each successful group refresh.
     */
    private void generateGroupUI() {


        if (preferencesVal.getInt("grouphomeview", 1) == 1)
            updatePagerView();
        else
            updateGridview();
        checkMatDialog();

    }

    /**
     * "0", or no saved value, shows nothing. "1" uses the singular wording, and any other value
     * uses the plural, so "3" becomes "3 members in your Family Details ...".
     */
    private void checkMatDialog() {

        String matCount = getPref("mat_count", "0");

        if (matCount.equals("0")) {
            return;
        } else {
            if (matCount.equals("1"))
                alertBoxMat(matCount + " member in your Family Details are marked as Single. Would you like to create Biodata in Matrimony feature in GroupApp?");
            else
                alertBoxMat(matCount + " members in your Family Details are marked as Single. Would you like to create Biodata in Matrimony feature in GroupApp?");
        }
    }

    /**
     * Cancelable prompt whose positive button posts the matrimony request. The negative button
     * only lets the dialog close.
     */
    public void alertBoxMat(String text) {
        new AlertDialog.Builder(UserGroupActivity.this)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(text)
                .setCancelable(true)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                callUpdateMatInfo();
                            }
                        })
                .setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                })
                .show();
    }

    /**
     * Posts for the first group only, which assumes groupModels is not empty. On an error, the
     * dialog opened here is closed.
     */
    private void callUpdateMatInfo() {
        // Returns silently when offline, before any dialog is opened, so the user gets no feedback
        // in that case.
        if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
            return;
        }

        // The progress dialog is also closed on success, before the response is handled.
        startDialogBar();

        RequestQueue queue = getRequestQueue();
        Map<String, String> params = new HashMap<String, String>();
        // Missing preferences fall back to "1" for the id and "0" for the token.
        params.put("id", getPref("user_id", "1"));
        params.put("token", getPref("token", "0"));
        params.put("group_id", groupModels.get(0).getGroup_id());

        CustomRequest customRequest = new CustomRequest(Request.Method.POST, "https://www.groupapp.example/api/v1/setMatFamily", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        closeDialogBar();
                        manageResponseMat(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeDialogBar();
            }
        });
        // Volley's DefaultRetryPolicy here allows one retry with backoff 1.0. The first attempt
        // waits 60 s and the retry 120 s, because each timeout grows by itself times the
        // multiplier.
        customRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                1.0f));
        queue.add(customRequest);
    }

    /**
     * Shows the server message only when "error" is exactly the string "false". Any other value
     * does nothing, and a missing key is caught and only logged.
     */
    private void manageResponseMat(JSONObject response) {
        try {
            if (response.getString("error").equals("false")) {
                preToast(response.getString("message"));
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The birthday time is sent as hour and minute joined by ":" without zero padding. The
     * defaults give "7:0". Request errors are ignored, so on failure the cached groups stay on
     * screen.
     */
    private void loadGroupData() {
        String pref_hr = String.valueOf(getPrefInt("PREF_HR", 7));
        String pref_min = String.valueOf(getPrefInt("PREF_MIN", 0));
        if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
            return;
        }
        String app_version = "";
        try {
            // The installed versionCode is sent as a string. If the package lookup fails, an empty
            // "app_ver" is sent instead.
            app_version = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        RequestQueue queue = getRequestQueue();
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", getPref("user_id", "1"));
        params.put("app_ver", app_version);
        params.put("ver", getPref("ver", "0"));
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));
        params.put("d_id", getPref("device_id", ""));
        params.put("bday_time", pref_hr + ":" + pref_min);
        deBug("GET_GROUP_API..........");
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, "https://www.groupapp.example/api/v1/getGroup", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        manageResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        customRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                1.0f));
        queue.add(customRequest);

    }

    /**
     * The response is turned back into a string because updateGroupView stores the raw text in
     * preferences before parsing it.
     */
    private void manageResponse(JSONObject response) {
        String result = response.toString();
        updateGroupView(result);
    }

    /**
     * Sends the two dates saved from the previous ads response. On first use the defaults are "0"
     * and "2000-01-01". manageAdsResponse replaces them with the dates from each successful reply.
     */
    private void updateAds() {
        RequestQueue queue = getRequestQueue();
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", getPref("user_id", "0"));
        params.put("date", getPref("ads_max_date", "0"));
        params.put("drop_date", getPref("drop_max_date", "2000-01-01"));
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));
        deBug("GET_ADVERTISE..........");
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, "https://www.groupapp.example/api/v1/getAds", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // "FIRST_ADS_LOAD" is "0" only until the first successful reply. That is
                        // the only case in which onResume opened the blocking dialog, so it is
                        // closed here once and the flag flips to "1".
                        if (getPref("FIRST_ADS_LOAD", "0").equals("0")) {
                            updatePre("FIRST_ADS_LOAD", "1");
                            closeDialogBar();
                        }
                        deBug(response.toString());
                        manageAdsResponse(response);
                        // The group list is requested only after the ads response or error is
                        // handled.
                        loadGroupData();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the first-load dialog is closed but "FIRST_ADS_LOAD" stays "0", so
                // the next resume shows the blocking dialog again.
                Log.e("TAG", "ERROR in USER GROUP RESPONSE LISTENER");
                if (getPref("FIRST_ADS_LOAD", "0").equals("0"))
                    closeDialogBar();
                loadGroupData();
            }
        });
        customRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                1.0f));
        queue.add(customRequest);
    }

    /**
     * Saves the new dates first, then stores each lookup list in order. Every array except
     * "version" is required. A missing key throws and skips every list after it: without "cast",
     * for example, education and sub-education are still stored but caste and everything later are
     * not. Empty arrays are skipped, leaving the earlier table contents in place.
     */
    private void manageAdsResponse(JSONObject response) {


        try {
            JSONObject jsonObjectData = response.getJSONObject("data");
            String ads_date = jsonObjectData.getString("ads_max_date");
            String drop_date = jsonObjectData.getString("drop_max_date");

            updatePre("ads_max_date", ads_date);
            updatePre("drop_max_date", drop_date);

            JSONArray jsonArrayAds = jsonObjectData.getJSONArray("ads");

            if (jsonArrayAds.length() != 0)
                generateAds(jsonArrayAds);

            JSONArray jsonArrayEduction = jsonObjectData.getJSONArray("education");

            if (jsonArrayEduction.length() != 0)
                generateEdu(jsonArrayEduction);

            JSONArray jsonArrayEductionSub = jsonObjectData.getJSONArray("sub_education");

            if (jsonArrayEductionSub.length() != 0)
                generatSubeEdu(jsonArrayEductionSub);

            JSONArray jsonArrayCast = jsonObjectData.getJSONArray("cast");

            if (jsonArrayCast.length() != 0)
                generatCast(jsonArrayCast);

            JSONArray jsonArrayCastSub = jsonObjectData.getJSONArray("sub_cast");

            if (jsonArrayCastSub.length() != 0)
                generatSubCast(jsonArrayCastSub);

            JSONArray jsonArrayFamilyRelation = jsonObjectData.getJSONArray("family_relation");

            if (jsonArrayFamilyRelation.length() != 0)
                generatFamilyRelation(jsonArrayFamilyRelation);

            JSONArray jsonArrayBusinessType = jsonObjectData.getJSONArray("business_type");
            if (jsonArrayBusinessType.length() != 0)
                generatBusinessType(jsonArrayBusinessType);

            JSONArray jsonArrayIntrestIn = jsonObjectData.getJSONArray("interested_in");
            if (jsonArrayIntrestIn.length() != 0)
                generatInterestIn(jsonArrayIntrestIn);

            JSONArray jsonArrayRoleInComp = jsonObjectData.getJSONArray("role_in_company");
            if (jsonArrayRoleInComp.length() != 0)
                generatRoleInComp(jsonArrayRoleInComp);

            JSONArray jsonArrayPostType = jsonObjectData.getJSONArray("post_type");
            if (jsonArrayPostType.length() != 0)
                generatPostType(jsonArrayPostType);

            // "version" is optional. Without it no upgrade check runs.
            if (jsonObjectData.has("version")) {
                JSONArray jsonArrayVersionType = jsonObjectData.getJSONArray("version");
                if (jsonArrayVersionType.length() != 0)
                    generatVersionType(jsonArrayVersionType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads only the first entry and acts only when its device_type is "1". It compares the server
     * version with the installed versionCode and checks how long ago the entry was updated. Any
     * exception, such as a non-numeric "days" or "version", is swallowed and no dialog appears.
     */
    private void generatVersionType(JSONArray array) {
        JSONObject jsonObject = null;
        try {
            jsonObject = array.getJSONObject(0);
            if (jsonObject.getString("device_type").equals("1")) {
                String a_ver = jsonObject.getString("version");
                String date1Str = jsonObject.getString("updated_at");

                String aaa = jsonObject.getString("days");
                // The current time is formatted in the same pattern as "updated_at" so both
                // strings go through getDateVersion the same way before getDaysDiff compares them.
                String date2Str = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());

                long diff = getDaysDiff(getDateVersion(date1Str), getDateVersion(date2Str));

                int days = Integer.valueOf(aaa);
                int app_ver = Integer.valueOf(a_ver);
                int a = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                // A yyyyMMdd stamp of today, used to limit the soft reminder to once per calendar
                // day.
                String currentDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());

                // Force the upgrade once the grace period has passed, otherwise remind once a day
                if (app_ver > a && days != 0) {
                    if (diff >= days) {
                        if (app_ver > a) {
                            alertBoxUpgrade(getString(R.string.set_upgrade_message), getString(R.string.software_require_upgrade));
                        }
                    } else {
                        // With diff 3 and days 7, the reminder says 4 days remain, since (int)(7 -
                        // 3) = 4. It is shown only if "pre_version_date" is not already today's
                        // stamp, and that stamp is saved before the dialog opens.
                        if (!currentDate.equals(getPref("pre_version_date", ""))) {
                            String text = getString(R.string.expire_1) + " " + (int) (days - diff) + getString(R.string.expire_2);
                            updatePre("pre_version_date", currentDate);
                            alertBoxUpdate(getString(R.string.software_require_upgrade), text);
                        }
                    }

                }

            }
        } catch (Exception e) {
        }

    }

    /**
     * Turns each family relation row into a model and hands the whole list to the database in one
     * call. A missing field in any row throws, so nothing from this array is written.
     */
    private void generatFamilyRelation(JSONArray array) {

        try {
            if (array.length() != 0) {
                ArrayList<FamilyRelationModel> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    FamilyRelationModel familyRelationModel = new FamilyRelationModel();
                    familyRelationModel.setId(jsonObject.getString("id"));
                    familyRelationModel.setRelation_id(jsonObject.getString("relation_id"));
                    familyRelationModel.setName(jsonObject.getString("name"));
                    familyRelationModel.setIsVisible(jsonObject.getString("isVisible"));
                    familyRelationModel.setCreated_at(jsonObject.getString("created_at"));
                    familyRelationModel.setUpdated_at(jsonObject.getString("updated_at"));
                    list.add(familyRelationModel);
                }

                MyDBHandler myDBHandler = new MyDBHandler(UserGroupActivity.this, null, null, 3);

                myDBHandler.updateInsertFamilyRelation(list);
                myDBHandler.close();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern for the interest list. Note the capitalised "Title" key, which must match the
     * server field exactly.
     */
    private void generatInterestIn(JSONArray array) {

        try {
            if (array.length() != 0) {
                ArrayList<InterestInModel> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    InterestInModel interestInModel = new InterestInModel();
                    interestInModel.setId(jsonObject.getString("id"));
                    interestInModel.setTitle(jsonObject.getString("Title"));
                    interestInModel.setIsVisible(jsonObject.getString("isVisible"));
                    interestInModel.setCreated_at(jsonObject.getString("created_at"));
                    interestInModel.setUpdated_at(jsonObject.getString("updated_at"));
                    list.add(interestInModel);
                }

                MyDBHandler myDBHandler = new MyDBHandler(UserGroupActivity.this, null, null, 3);

                myDBHandler.updateInsertInterestIn(list);
                myDBHandler.close();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the role-in-company rows and passes them to the database in one call. A parse failure
     * in any row means no rows are written.
     */
    private void generatRoleInComp(JSONArray array) {

        try {
            if (array.length() != 0) {
                ArrayList<RoleInCompModel> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    RoleInCompModel roleInCompModel = new RoleInCompModel();
                    roleInCompModel.setId(jsonObject.getString("id"));
                    roleInCompModel.setTitle(jsonObject.getString("Title"));
                    roleInCompModel.setIsVisible(jsonObject.getString("isVisible"));
                    roleInCompModel.setCreated_at(jsonObject.getString("created_at"));
                    roleInCompModel.setUpdated_at(jsonObject.getString("updated_at"));
                    list.add(roleInCompModel);
                }

                MyDBHandler myDBHandler = new MyDBHandler(UserGroupActivity.this, null, null, 3);

                myDBHandler.updateInsertRoleInComp(list);
                myDBHandler.close();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Business types use their own key names ("businesses_id", "businesses_name", "and_image")
     * rather than the id/Title pair the other lookups use.
     */
    private void generatBusinessType(JSONArray array) {

        try {
            if (array.length() != 0) {
                ArrayList<BusinessTypeModel> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    BusinessTypeModel bModel = new BusinessTypeModel();
                    bModel.setBusinesses_id(jsonObject.getString("businesses_id"));
                    bModel.setBusinesses_name(jsonObject.getString("businesses_name"));
                    bModel.setAnd_image(jsonObject.getString("and_image"));
                    bModel.setIsVisible(jsonObject.getString("isVisible"));
                    bModel.setCreated_at(jsonObject.getString("created_at"));
                    bModel.setUpdated_at(jsonObject.getString("updated_at"));
                    list.add(bModel);
                }

                MyDBHandler myDBHandler = new MyDBHandler(UserGroupActivity.this, null, null, 3);

                myDBHandler.updateInsertBusinessType(list);
                myDBHandler.close();


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each sub-caste row carries the "cast_id" of its parent caste. The rows are written in one
     * call after every row has parsed.
     */
    private void generatSubCast(JSONArray array) {
        try {
            if (array.length() != 0) {
                ArrayList<SubCastModel> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    SubCastModel subCastModel = new SubCastModel();
                    subCastModel.setId(jsonObject.getString("id"));
                    subCastModel.setCast_id(jsonObject.getString("cast_id"));
                    subCastModel.setTitle(jsonObject.getString("Title"));
                    subCastModel.setIsVisible(jsonObject.getString("isVisible"));
                    subCastModel.setCreated_at(jsonObject.getString("created_at"));
                    subCastModel.setUpdated_at(jsonObject.getString("updated_at"));
                    list.add(subCastModel);
                }

                MyDBHandler myDBHandler = new MyDBHandler(UserGroupActivity.this, null, null, 3);

                myDBHandler.updateInsertSubCast(list);
                myDBHandler.close();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each sub-education row carries the "education_id" of its parent. All rows must parse before
     * any are stored.
     */
    private void generatSubeEdu(JSONArray array) {
        try {
            if (array.length() != 0) {
                ArrayList<SubEducationModel> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    SubEducationModel subEducationModel = new SubEducationModel();
                    subEducationModel.setId(jsonObject.getString("id"));
                    subEducationModel.setEducation_id(jsonObject.getString("education_id"));
                    subEducationModel.setTitle(jsonObject.getString("Title"));
                    subEducationModel.setIsVisible(jsonObject.getString("isVisible"));
                    subEducationModel.setCreated_at(jsonObject.getString("created_at"));
                    subEducationModel.setUpdated_at(jsonObject.getString("updated_at"));
                    list.add(subEducationModel);
                }

                MyDBHandler myDBHandler = new MyDBHandler(UserGroupActivity.this, null, null, 3);

                myDBHandler.updateInsertSubEdu(list);
                myDBHandler.close();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Education rows map id, Title, visibility and timestamps. The list is stored only if every
     * row parses.
     */
    private void generateEdu(JSONArray array) {
        try {
            if (array.length() != 0) {
                ArrayList<EducationModel> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    EducationModel educationModel = new EducationModel();
                    educationModel.setId(jsonObject.getString("id"));
                    educationModel.setTitle(jsonObject.getString("Title"));
                    educationModel.setIsVisible(jsonObject.getString("isVisible"));
                    educationModel.setCreated_at(jsonObject.getString("created_at"));
                    educationModel.setUpdated_at(jsonObject.getString("updated_at"));
                    list.add(educationModel);
                }

                MyDBHandler myDBHandler = new MyDBHandler(UserGroupActivity.this, null, null, 3);

                myDBHandler.updateInsertEducation(list);
                myDBHandler.close();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Caste rows share the education row layout and are written to the caste table in one call.
     */
    private void generatCast(JSONArray array) {
        try {
            if (array.length() != 0) {
                ArrayList<CastModel> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    CastModel castModel = new CastModel();
                    castModel.setId(jsonObject.getString("id"));
                    castModel.setTitle(jsonObject.getString("Title"));
                    castModel.setIsVisible(jsonObject.getString("isVisible"));
                    castModel.setCreated_at(jsonObject.getString("created_at"));
                    castModel.setUpdated_at(jsonObject.getString("updated_at"));
                    list.add(castModel);
                }

                MyDBHandler myDBHandler = new MyDBHandler(UserGroupActivity.this, null, null, 3);

                myDBHandler.updateInsertCast(list);
                myDBHandler.close();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Post types read a lowercase "title" and a "defaultStatus". Every stored post type is marked
     * visible with "1" no matter what the server sends.
     */
    private void generatPostType(JSONArray array) {
        try {
            if (array.length() != 0) {

                ArrayList<PostTypeModel> postTypeModels = new ArrayList<>();

                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    PostTypeModel postTypeModel = new PostTypeModel();
                    postTypeModel.setId(jsonObject.getString("id"));
                    postTypeModel.setTitle(jsonObject.getString("title"));
                    postTypeModel.setDefaultStatus(jsonObject.getString("defaultStatus"));
                    // Visibility is fixed at "1" because the row's own visibility field is never
                    // read.
                    postTypeModel.setIsVisible("1");
                    postTypeModel.setCreated_at(jsonObject.getString("created_at"));
                    postTypeModel.setUpdated_at(jsonObject.getString("updated_at"));

                    postTypeModels.add(postTypeModel);
                }

                MyDBHandler myDBHandler = new MyDBHandler(UserGroupActivity.this, null, null, 3);

                myDBHandler.updateInsertPostType(postTypeModels);
                myDBHandler.close();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds adsList from this reply only, then writes it to the database. Image path, name,
     * number and website are encrypted before storage. A parse failure partway through stops
     * before updateInsertAds, so nothing is written but adsList keeps the rows read so far.
     */
    private void generateAds(JSONArray array) {

        try {

            adsList.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);

                String adsId = jsonObject.getString("ads_id");
                String groupId = jsonObject.getString("group_id");
                String userId = jsonObject.getString("user_id");
                String imagePath = jsonObject.getString("image_path");
                String timeStart = jsonObject.getString("time_start");
                String timwEnd = jsonObject.getString("time_end");
                String grade = jsonObject.getString("grade");
                String name = jsonObject.getString("name");
                String excludedGroup = jsonObject.getString("excluded");
                String number = jsonObject.getString("number");
                String web = jsonObject.getString("website");
                String isVisible = jsonObject.getString("isVisible");
                String timeCreated = jsonObject.getString("created_at");
                String timeUpdated = jsonObject.getString("updated_at");
                String timeDeleted = jsonObject.getString("deleted_at");

                // An ad's optional "pref" value is saved under "pref" plus its id. Ad "17" uses
                // the key "pref17". An ad without one keeps any value saved for that id earlier.
                if (jsonObject.has("pref")) {
                    String pref = jsonObject.getString("pref");
                    updatePre("pref" + adsId, pref);
                }

                deBug(getPref("pref" + adsId, "NO"));

                Adsdetail adsdesc = new Adsdetail(timeStart, timwEnd, grade, groupId, adsId, encryptString(imagePath), encryptString(name),
                        encryptString(number), encryptString(web), userId, excludedGroup, isVisible, timeCreated, timeUpdated, timeDeleted);

                adsList.add(adsdesc);

            }

            updateInsertAds();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void updateInsertAds() {
        MyDBHandler myDBHandler = new MyDBHandler(UserGroupActivity.this, null, null, 3);

        myDBHandler.updateInsertAds(adsList);
        myDBHandler.close();
    }


    /**
     * Shows the grid, hides the pager container and attaches a fresh adapter over the current
     * groupModels. It then scrolls to the saved "Grid_pos", which the icon click handlers fill
     * from the last visible index and onCreate resets to "0".
     */
    private void updateGridview() {

        gridViewGroup.setVisibility(View.VISIBLE);
        layoutPagerView.setVisibility(View.GONE);

        // Detaching the old adapter first makes the grid drop its previous views before the new
        // adapter is set.
        gridViewGroup.setAdapter(null);

        baseAdapter = new UserBaseAdapter(UserGroupActivity.this, groupModels);
        baseAdapter.notifyDataSetChanged();
        gridViewGroup.setAdapter(baseAdapter);
        int pos = Integer.parseInt(getPref("Grid_pos", "0"));
        gridViewGroup.setSelection(pos);

    }

    /**
     * Shows the pager, hides the grid and attaches a new adapter. It then restores the page saved
     * in "page_num". Any exception in this setup is swallowed, but the indicator is still attached
     * to the pager afterwards because that step sits outside the try.
     */
    private void updatePagerView() {
        try {
            gridViewGroup.setVisibility(View.GONE);
            layoutPagerView.setVisibility(View.VISIBLE);

            groupPager.setAdapter(null);

            adapterPager = new UserPagerAdapter(UserGroupActivity.this, groupModels);
            adapterPager.notifyDataSetChanged();
            groupPager.setAdapter(adapterPager);

            isPagerView = true;
            // A "page_num" beyond the last page is clamped by ViewPager. A non-numeric value
            // throws and is absorbed by the empty catch.
            int j = Integer.valueOf(getPref("page_num", "0"));
            groupPager.setCurrentItem(j);
        } catch (Exception e) {
        }


        circlePageIndicator.setViewPager(groupPager);

    }


    /**
     * True only when WRITE_EXTERNAL_STORAGE is currently granted to this activity.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(UserGroupActivity.this, WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Only logs the outcome. An empty grantResults array, as when the request is interrupted, is
     * logged as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("value", "Permission Granted, Now you can use local drive .");
                } else {
                    Log.e("value", "Permission Denied, You cannot use local drive .");
                }
                break;
        }
    }

    /**
     * When the system says a rationale is due, which happens after an earlier denial, only the
     * toast is shown and no permission request is made on this pass.
     */
    private void requestPermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(UserGroupActivity.this, WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(UserGroupActivity.this, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Makes the group at the given position current, then chooses a destination. If
     * getAdsCount("A") is 0 it shows the home interstitial, whose close opens MainActivity, or
     * opens MainActivity straight away when no ad is loaded. Any other count opens AdsActivity for
     * grade "A" with an empty search.
     */
    public void startIntent(int position) {

        updateAllPref(position);
        if (getAdsCount("A") == 0) {
            if (mInterstitialAdHome.isLoaded()) {
                mInterstitialAdHome.show();
            } else {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        } else
        {
            Intent i = new Intent(getApplicationContext(), AdsActivity.class);
            i.putExtra("grade_type", "A");
            i.putExtra("search_data", "");
            startActivity(i);
        }

    }

    /**
     * Copies the chosen group into the preferences the other screens read. position must be a
     * valid index into groupModels. The admin flag goes under both "isAdmin" and "is_admin", and
     * the image path is decrypted before saving.
     */
    private void updateAllPref(int position) {
        updatePre("group_id", groupModels.get(position).getGroup_id());
        updatePre("group_type_id", groupModels.get(position).getGroup_type());
        updatePre("group_name", groupModels.get(position).getGroup_name());
        updatePre("group_image", decryptString(groupModels.get(position).getGroup_image()));
        updatePre("group_about", groupModels.get(position).getGroup_about());
        updatePre("isSuperGroup", groupModels.get(position).getIsSuperGroup());
        updatePre("isBuyPayment", groupModels.get(position).getIsBuyPayment());
        updatePre("group_caste", groupModels.get(position).getCaste());
        updatePre("isAdmin", groupModels.get(position).getIsAdmin());
        updatePre("is_admin", groupModels.get(position).getIsAdmin());
        updatePre("name", groupModels.get(position).getName());
    }

    /**
     * The body is empty, so the debugNew call in onResume produces no output.
     */
    public void debugNew(String s) {
    }


}

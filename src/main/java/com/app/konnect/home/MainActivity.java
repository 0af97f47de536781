/*
 * Runs the app's five-tab main screen and sends incoming chat broadcasts either to the open chat
 * tab or to a system notification. onCreate sets up a ViewPager whose adapter creates the tab
 * fragments lazily and caches them in activity fields, then links the pager to the tab bar. It may
 * show a one-time tooltip, jumps to a tab named by the launch intent's "type" extra, and registers
 * a receiver that onDestroy unregisters. The receiver parses the "data" JSON and, when the chat
 * tab is showing and the message's group matches the stored one, plays a sound, vibrates and
 * passes the message to the chat fragment. Otherwise generateNotificationChat posts one
 * notification whose lines build up in static Globle fields shared between calls.
 */
package com.app.konnect.home;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.app.konnect.AudioPlayer;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.UserGroupActivity;
import com.app.konnect.customview.CustomTabLayout;
import com.app.konnect.event.FragmentEvent;
import com.app.konnect.interfaces.Globle;
import com.app.konnect.profile.FragmentProfile;
import com.app.konnect.setting.FragmentSetting;
import com.nhaarman.supertooltips.ToolTip;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nhaarman.supertooltips.ToolTipView;
import com.whl.handytabbar.HandyTabBar;
import com.whl.handytabbar.TabBarStyle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseAppCompatActivity {
    private ListPageAdapter mPageAdapter;
    private HandyTabBar mTabBar;
    private ViewPager mViewPager;

    /**
     * ListPageAdapter.getItem fills these fields and reuses them on later calls, so each stays
     * null until the pager first asks for its position; the receiver checks mFragmentChat for null
     * for this reason.
     */
    private FragmentChat mFragmentChat;
    private FragmentProfile mFragmentProfile;
    private FragmentHome mFragmentHome;
    private FragmentEvent mFragmentEvent;
    private FragmentSetting mFragmentSetting;
    private TabBarStyle mTabBarStyle;
    private CustomTabLayout customTabLayout;

    /**
     * Gets broadcasts whose action is the package name plus ".home.MainActivity"; the message JSON
     * comes as the "data" string extra.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("TAG", "onReceive: " + intent.getStringExtra("data"));
            // Stays false on any other tab, on a missing testimonialGroup key, on a different
            // group, or on a JSON error.
            boolean checkGroupIdSame = false;
            // getCurrentPage is zero-based, so 2 is the chat tab, the third entry in the adapter's
            // item list.
            if (getCurrentPage() == 2 && mFragmentChat != null) {
                try {
                    JSONObject jsonIsgroup = new JSONObject(intent.getStringExtra("data"));
                    if (jsonIsgroup.has("testimonialGroup")) {
                        JSONArray jsonArray = jsonIsgroup.getJSONArray("testimonialGroup");
                        // Only the first testimonialGroup element is checked; an empty array
                        // throws JSONException, which is caught below and leaves the flag false.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String groupId = jsonObject.getString("group_id");
                        // If no group_id is stored, the default "1" is used, so a message for
                        // group "1" counts as matching.
                        if (getPref("group_id", "1").equals(groupId)) {
                            checkGroupIdSame = true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (checkGroupIdSame) {
                // Indices 0 and 1 both map to sounds_1. Pref values 1 to 5 select a sound, and 0
                // and Mute's 6 are silent, so a value in range can index the array directly.
                Integer[] soundIds = new Integer[]{R.raw.sounds_1, R.raw.sounds_1,
                        R.raw.sounds_2, R.raw.sounds_3,
                        R.raw.sounds_4, R.raw.sounds_5
                };

                // With the default "5", index 5 selects sounds_5.
                int sound_val = Integer.valueOf(getPref("pref_notification_sound", "5"));
                String muteSound = getPref("pref_mute_sound", "false");
                String muteStatus = getPref("muteStatus", "false");

                // Sound is skipped when the value is out of 1 to 5, or when either mute flag is set.
                // Both mute flags are compared as the string "false".
                if (sound_val > 0 && sound_val < soundIds.length && muteSound.equals("false") && muteStatus.equals("false")) {
                    AudioPlayer player = new AudioPlayer();
                    player.play(getApplicationContext(), soundIds[sound_val]);
                }

                // Vibration depends on the vibrate and mute-sound prefs only; muteStatus is not
                // checked here, unlike for sound.
                String vibrate_val = getPref("pref_notification_vibrate", "true");
                if (vibrate_val.equals("true") && muteSound.equals("false")) {
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    // The pattern starts at once, vibrates 200 ms, pauses 100 ms, vibrates 300 ms,
                    // then waits 400 ms; a repeat index of -1 plays it once.
                    vibrator.vibrate(new long[]{0, 200, 100, 300, 400}, -1);
                }

                // The same first testimonialGroup entry that matched the group goes to the visible
                // chat fragment, so it can add the message to its list.
                try {
                    JSONObject jsonObject = new JSONObject(intent.getStringExtra("data"));
                    JSONArray messages = jsonObject.getJSONArray("testimonialGroup");
                    JSONObject jObjLatst = messages.getJSONObject(0);
                    mFragmentChat.updateListDBViewNotificationNew(jObjLatst);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Every case that did not match, including parse failures above, ends up as a
                // system notification.
                generateNotificationChat(intent.getStringExtra("data"));
            }
        }
    };

    /**
     * Posts or updates the chat notification from the message JSON; if the JSON has no
     * testimonialGroup key, nothing is posted.
     */
    private void generateNotificationChat(String message) {

        Context context = getApplicationContext();
        JSONObject jsonRootObject = null;
        try {
            jsonRootObject = new JSONObject(message);

            if (jsonRootObject.has("testimonialGroup")) {
                JSONArray messages = jsonRootObject.getJSONArray("testimonialGroup");
                JSONObject jObjLatst = messages.getJSONObject(0);

                String name = jObjLatst.getString("name");
                String comments = jObjLatst.getString("comments");
                String event_id = jObjLatst.getString("event_id");
                String group_id = jObjLatst.getString("group_id");
                String title = jObjLatst.getString("message");

                // The key is per event, for example "pre_latest_id" + "42" for event "42"; a
                // missing entry reads back as the default "0".
                String eventIdNoti = "pre_latest_id" + event_id;
                String storedLatestId = getPref(eventIdNoti, "0");
                final boolean isCreate;

                if (storedLatestId.equals("0")) {
                    isCreate = true;
                } else {
                    isCreate = false;
                }

                // noti_UI becomes "false" when getGlobleData reports true for this group and
                // "true" otherwise; both branches open UserGroupActivity.
                boolean activityRun = getGlobleData("chat", group_id);

                Intent intent;
                if (activityRun) {
                    intent = new Intent(context, UserGroupActivity.class);
                    intent.putExtra("noti_UI", "false");
                } else {
                    intent = new Intent(context, UserGroupActivity.class);
                    intent.putExtra("noti_UI", "true");
                }

                intent.putExtra("event_id", event_id);
                intent.putExtra("groupId", group_id);
                intent.putExtra("noti_type", "chat");

                // chatChannelId makes sure the "chat" channel exists on Android 8.0 and later
                // before the builder uses it.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, chatChannelId(context));

                builder.setContentTitle(title);
                builder.setContentText(comments);
                builder.setTicker(title);

                builder.setSmallIcon(R.drawable.icon_lanc_noti);
                // The LED, where supported, is red and cycles 3000 ms on and 3000 ms off.
                builder.setLights(Color.RED, 3000, 3000);

                Integer[] soundIds = new Integer[]{R.raw.sounds_1, R.raw.sounds_1,
                        R.raw.sounds_2, R.raw.sounds_3,
                        R.raw.sounds_4, R.raw.sounds_5
                };
                // This reads the int pref "sound_val", not the string pref
                // "pref_notification_sound" that the receiver uses.
                int sound_val = getPrefInt("sound_val", 5);

                // The sound is addressed as an android.resource URI built from the package name
                // and the raw resource id, so the default 5 points at sounds_5.
                Uri alarmSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + soundIds[sound_val]);
                String muteStatus = getPref("muteStatus", "false");

                // A sound_val of 0 or -1, or a muteStatus other than "false", leaves the
                // notification without this custom sound.
                if (sound_val != -1 && sound_val != 0 && muteStatus.equals("false")) {
                    builder.setSound(alarmSound);
                }

                try {
                    NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

                    // At a shared count of zero the line list starts over and the expanded title
                    // is this message's comments; otherwise the collapsed text and expanded title
                    // both become the app name, since several messages are grouped.
                    if (Globle.numMessages == 0) {
                        Globle.mNotifyArray.clear();
                        Globle.mNotifyArray = new ArrayList<>();
                        inboxStyle.setBigContentTitle(comments);
                    } else {
                        builder.setContentText(context.getString(R.string.app_name));
                        inboxStyle.setBigContentTitle(context.getString(R.string.app_name));
                    }

                    // Each call adds this title and raises the shared count, which setNumber shows
                    // as the badge number.
                    Globle.mNotifyArray.add(title);
                    Globle.numMessages++;

                    builder.setNumber(Globle.numMessages);

                    builder.setAutoCancel(true);

                    // The vibrate pref here is compared with "On", a different key and format from
                    // the receiver's "true"/"false" pref.
                    String vibrate = getPref("vibrate_val", "On");

                    if (vibrate.equals("On") && muteStatus.equals("false")) {
                        // The pattern waits 1000 ms and then vibrates for 1000 ms.
                        builder.setVibrate(new long[]{1000, 1000});
                    }

                    // addParentStack puts the parent activities declared for UserGroupActivity
                    // before its intent, so Back from the opened chat goes up through them.
                    TaskStackBuilder stackBuilder = TaskStackBuilder.from(context);
                    stackBuilder.addParentStack(UserGroupActivity.class);

                    // Every stored title becomes one inbox line, oldest first.
                    for (int i = 0; i < Globle.mNotifyArray.size(); i++) {
                        inboxStyle.addLine(Globle.mNotifyArray.get(i).toString());
                    }

                    stackBuilder.addNextIntent(intent);
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
                    // replaces its extras with the latest event and group.
                    PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

                    builder.setStyle(inboxStyle);
                    builder.setContentIntent(resultPendingIntent);

                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    // The fixed id 100 means each post replaces the previous notification, so one
                    // notification shows all the lines gathered so far.
                    notificationManager.notify(100, builder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException  e) {
            // JSON errors in the message are logged through deBug as well as printed.
            deBug("=> " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns the channel id "chat" on every API level; on Android 8.0 and later it first creates
     * the channel, and creating one that already exists leaves the user's settings for it in
     * place.
     */
    public static String chatChannelId(Context context) {
        String id = "chat";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(id,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // The action bar title is the stored group name, or empty if none is stored.
        setUpActionBar(getPref("group_name", ""));
        updatePre("GROUP_ID_NATIVE_NEW", "0");

        mTabBar = (HandyTabBar) findViewById(R.id.tab_bar_main);
        mViewPager = (ViewPager) findViewById(R.id.view_pager_main);

        // The tooltip shows on each launch until PROFILE_TOOLTIP is stored as "true".
        String profileToolTip = getPref("PROFILE_TOOLTIP", "false");
        if (profileToolTip.equals("false")) {
            final ToolTipRelativeLayout toolTipRelativeLayout = (ToolTipRelativeLayout) findViewById(R.id.activity_main_tooltipRelativeLayoutMain);
            View contentView = LayoutInflater.from(this).inflate(R.layout.tooltip_view_main_activity, null);
            TextView textView = (TextView) contentView.findViewById(R.id.textTooltip);
            textView.setText(R.string.tooltip_main_text);

            final ToolTipView myToolTipView = toolTipRelativeLayout.showToolTipForView(new ToolTip()
                            .withContentView(contentView)
                            .withColor(getResources().getColor(R.color.actionbar_color))
                            .withAnimationType(ToolTip.AnimationType.FROM_TOP)
                    , findViewById(R.id.toolTip));

            // A tap removes the tooltip and stores the flag, so it will not show on later
            // launches.
            myToolTipView.setOnToolTipViewClickedListener(new ToolTipView.OnToolTipViewClickedListener() {
                @Override
                public void onToolTipViewClicked(ToolTipView toolTipView) {
                    myToolTipView.remove();
                    updatePref("PROFILE_TOOLTIP", "true");
                }
            });

            // If the tooltip is not tapped, it is removed after 10000 ms and the flag is stored
            // the same way.
            myToolTipView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myToolTipView.remove();
                    updatePref("PROFILE_TOOLTIP", "true");
                }
            }, 10000);
        }

        // The adapter is set before initHandyTabBar, so the tab bar attaches to a pager that
        // already has its five pages.
        mPageAdapter = new ListPageAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPageAdapter);

        initHandyTabBar();

        Bundle bundle = getIntent().getExtras();

        if (bundle != null && bundle.containsKey("type")) {

            String str = bundle.getString("type");

            // changePage counts from 1, so "chat" gives 3 and opens pager item 2; other "type"
            // values stay on the first tab.
            if (str.equals("chat")) {
                changePage(3);

            } else if (str.equals("event")) {
                changePage(4);

            } else if (str.equals("profile")) {
                // "profile" gives 2, which opens pager item 1.
                changePage(2);
            }
        }

        // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts from this app; registering here
        // matches the unregister in onDestroy.
        registerReceiver(broadcastReceiver,
                new IntentFilter(getPackageName() + ".home.MainActivity"),
                Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Converts a 1-based tab number to the pager's zero-based index; for example, changePage(1)
     * shows the home tab.
     */
    public void changePage(int page) {
        mViewPager.setCurrentItem(page - 1);
    }

    private void initHandyTabBar() {
        // The style must be built before setCustom, which passes it to attachToViewPager.
        mTabBarStyle = new TabBarStyle.Builder(this).setDrawIndicator(3).build();
        setCustom();
    }

    private void setCustom() {
        // Both icon arrays follow the adapter's order of home, profile, chat, event, settings, one
        // entry per tab.
        int[] selectedIconIds = new int[]{R.drawable.ic_home_grey, R.drawable.ic_profile_grey,
                R.drawable.ic_chat_grey, R.drawable.ic_event_grey,
                R.drawable.ic_settings_grey};

        int[] unselectedIconIds = new int[]{R.drawable.ic_home, R.drawable.ic_profile,
                R.drawable.ic_chat, R.drawable.ic_event,
                R.drawable.ic_settings};
        customTabLayout = new CustomTabLayout(selectedIconIds, unselectedIconIds);
        mTabBar.attachToViewPager(mViewPager, customTabLayout, mTabBarStyle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(broadcastReceiver);
    }

    public int getCurrentPage() {
        return mViewPager.getCurrentItem();
    }

    /**
     * Gives the pager five pages and keeps each fragment in an activity field, so the receiver can
     * reach the chat fragment directly.
     */
    private class ListPageAdapter extends FragmentPagerAdapter {
        /**
         * The array's length sets the page count and its entries set the page titles, so its order
         * must match the branches in getItem.
         */
        private String[] items = {
                getString(R.string.tab_home),
                getString(R.string.tab_profile),
                getString(R.string.tab_chat),

                getString(R.string.tab_event),
                getString(R.string.tab_setting)
        };
        private FragmentManager mFragmentManager;

        public ListPageAdapter(FragmentManager fm) {
            super(fm);
            mFragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {

            // Each request for a page keeps the soft keyboard hidden.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            if (position == 0) {
                if (mFragmentHome == null) {
                    mFragmentHome = new FragmentHome();
                }
                return mFragmentHome;

            } else if (position == 1) {

                if (mFragmentProfile == null) {
                    mFragmentProfile = new FragmentProfile();
                }
                return mFragmentProfile;

            } else if (position == 2) {
                if (mFragmentChat == null) {
                    mFragmentChat = new FragmentChat();
                }
                return mFragmentChat;

            } else if (position == 3) {
                if (mFragmentEvent == null) {
                    mFragmentEvent = new FragmentEvent();
                }
                return mFragmentEvent;

            } else {
                if (mFragmentSetting == null) {
                    mFragmentSetting = new FragmentSetting();
                }
                return mFragmentSetting;
            }
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return items[position];
        }

        /**
         * Removes the fragment through the manager that holds it, in a transaction of its own
         * committed at once.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            Fragment fragment = (Fragment) object;

            FragmentManager manager = fragment.getFragmentManager();

            FragmentTransaction trans = manager.beginTransaction();

            trans.remove(fragment);

            trans.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true shows the menu inflated from menu_main.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Every item is passed on to the base class handling.
        return super.onOptionsItemSelected(item);
    }
}

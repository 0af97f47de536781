/*
 * Drives GcmListenerService.onMessageReceived with JSON payloads in a Robolectric app where the
 * SignedIn rule has a user signed in. It then checks what lands in the local notification table,
 * what the inbox screen lists and which activity each row starts. Before each test,
 * ActivityManager reports a running task with the group list on top, and both registration
 * preferences are set to "true". The push helpers build the "action" string that the service
 * reads. Other tests cover deleting stored events, the sound preference, clearing the inbox,
 * pushes that arrive while unregistered, and the daily alarm receiver's count of today's events.
 */
package com.app.konnect.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.konnect.KonnectTestRunner;
import com.app.konnect.NotificationManageActivity;
import com.app.konnect.R;
import com.app.konnect.Screen;
import com.app.konnect.SignedIn;
import com.app.konnect.UserGroupActivity;
import com.app.konnect.besna.BesnaMainActivity;
import com.app.konnect.broadcast.NotificationReceiver;
import com.app.konnect.database.MyDBHandler;
import com.app.konnect.event.EventViewActivity;
import com.app.konnect.home.MainActivity;
import com.app.konnect.model.NotificationModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/** Pushes GCM hands over land in the notification inbox, which opens their content. */
@RunWith(KonnectTestRunner.class)
public class PushInboxTest {

    @Rule
    public SignedIn signedIn = new SignedIn();
    private final Context app = RuntimeEnvironment.getApplication();
    private final Screen screen = new Screen();
    /**
     * JUnit builds a new instance for each test, so this timestamp is taken once per test.
     * Locale.US keeps the digits ASCII, for example "yyyy-MM-dd HH:mm:ss" formats as four-digit
     * year, two-digit month and so on.
     */
    private final String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());

    @Before
    public void appIsRunning() {
        // One fake running task with UserGroupActivity as its top activity, so any lookup of
        // running tasks while a push is handled finds the group list in front.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, UserGroupActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // aPushBeforeRegistrationIsIgnored overwrites this with "false" inside the test body,
        // which runs after this method.
        registered("true");
    }

    private void registered(String value) {
        // Both keys always get the same value. commit() writes synchronously, so the value is
        // stored before the next push is handled on this thread.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("is_registration", value).putString("is_start_new_app", value).commit();
    }

    /** GCM hands the service a push whose "action" is this JSON. */
    private void push(String key, JSONObject item) throws Exception {
        Bundle data = new Bundle();
        // The payload is one key mapped to a one-element array, for example push("AddEvents", e)
        // gives action = {"AddEvents":[e]} as a string.
        data.putString("action", new JSONObject().put(key, new JSONArray().put(item)).toString());
        // setupService creates the service and runs its onCreate, and then the message is
        // delivered directly on the test thread, so its effects are visible when push returns.
        Robolectric.setupService(GcmListenerService.class).onMessageReceived("/topics/global", data);
    }

    /**
     * Sends three pushes in a fixed order: a chat message, an event, then a post. The tests that
     * expect 3 rows count one row for each of them.
     */
    private void pushChatEventAndNotice() throws Exception {
        push("testimonialGroup", new JSONObject().put("id", "9").put("event_id", "0").put("group_id", "1").put("user_id", "2")
                .put("isVisible", "1").put("datetime", now).put("comments", "Meeting at 7").put("mobile_no", "9876500002")
                .put("name", "Sunita Shah").put("message", "New message in Patel Samaj"));
        pushEvent();
        push("AddPost", new JSONObject().put("ticker", "Samachar").put("title", "Patel Samaj").put("message", "Besna of Late Shri Mohanbhai")
                .put("group_id", "1").put("datetime", now).put("id", "3"));
    }

    private void pushEvent() throws Exception {
        push("AddEvents", new JSONObject().put("id", "7").put("group_id", "1").put("user_id", "1").put("name", "Diwali Milan")
                .put("date_time", "2026-12-30 18:00:00").put("end_date_time", "2026-12-30 22:00:00").put("place", "Samaj Bhavan")
                .put("details", "Dinner and music").put("events_image", "").put("latitude", "23.0").put("longitude", "72.6")
                .put("isVisible", "1").put("datetime", now).put("message", "Diwali Milan on 30 Dec").put("group_name", "Patel Samaj"));
    }

    private ArrayList<NotificationModel> inbox() {
        // Opens the database at version 3, reads every notification row and closes it again. The
        // returned list stays usable after close.
        MyDBHandler db = new MyDBHandler(app, null, null, 3);
        ArrayList<NotificationModel> rows = db.getNotificationList();
        db.close();
        return rows;
    }

    /** Opens the inbox from the group list's bell, once it counts this many unread notifications. */
    private NotificationManageActivity openInbox(String unread) {
        // Screen starts the group list, and its until call waits for the given unread count to
        // show before the bell is clicked.
        UserGroupActivity groups = (UserGroupActivity) screen.start(new Intent(app, UserGroupActivity.class));
        screen.until(unread);
        groups.findViewById(R.id.actionNotification).performClick();
        return screen.until(NotificationManageActivity.class);
    }

    private ListView list(NotificationManageActivity inbox) {
        return inbox.findViewById(R.id.listNotification);
    }

    /** Taps the row whose text holds details; what the tap opened, or null. */
    private Intent tap(NotificationManageActivity inbox, String details) {
        ListView rows = list(inbox);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Each row view is built fresh from the adapter with no view to recycle, so its text
            // reflects the current data. Every row whose name text contains details is clicked,
            // not only the first.
            View row = rows.getAdapter().getView(i, null, rows);
            if (((TextView) row.findViewById(R.id.txtNotifyName)).getText().toString().contains(details)) row.performClick();
        }
        // getNextStartedActivity pops the oldest started intent, or gives null when the tap
        // started nothing, so successive taps each see only their own.
        return shadowOf(inbox).getNextStartedActivity();
    }

    private void open(NotificationManageActivity inbox, String details, Class<?> expected) {
        // Compares class names of the started component, so a null intent from tap fails here with
        // an exception rather than an assertion.
        assertEquals(expected.getName(), tap(inbox, details).getComponent().getClassName());
    }

    @Test
    public void pushesReachTheInboxWhichOpensTheirContent() throws Exception {
        pushChatEventAndNotice();
        // One stored row per push sent by pushChatEventAndNotice.
        assertEquals(3, inbox().size());

        NotificationManageActivity inbox = openInbox("3");
        assertEquals(3, list(inbox).getAdapter().getCount());
        // Rows are found by a fragment of their shown text; each open consumes the intent it
        // checks.
        open(inbox, "has posted", MainActivity.class);
        open(inbox, "Diwali Milan", EventViewActivity.class);
        open(inbox, "Mohanbhai", BesnaMainActivity.class);
    }

    @Test
    public void anEventNoLongerStoredOpensNothing() throws Exception {
        pushChatEventAndNotice();
        NotificationManageActivity inbox = openInbox("3");
        MyDBHandler db = new MyDBHandler(app, null, null, 3);
        // Events are deleted only after the inbox has loaded, so the event row is still listed but
        // its tap finds nothing to open. The inbox is expected to stay open.
        db.deleteEvents("1");
        db.close();
        assertNull(tap(inbox, "Diwali Milan"));
        assertFalse(inbox.isFinishing());
    }

    @Test
    public void aMutedUserIsStillNotified() throws Exception {
        // Sets the sound preference to "6" before the push; the push must still post exactly one
        // notification.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_notification_sound", "6").commit();
        pushEvent();
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void clearAllEmptiesTheInbox() throws Exception {
        pushChatEventAndNotice();
        NotificationManageActivity inbox = openInbox("3");
        // The layoutSave click is expected to empty the stored notifications and to show the
        // list's empty text view.
        inbox.findViewById(R.id.layoutSave).performClick();
        assertEquals(0, inbox().size());
        assertTrue(((TextView) inbox.findViewById(android.R.id.empty)).isShown());
    }

    @Test
    public void aPushBeforeRegistrationIsIgnored() throws Exception {
        // Overrides the "true" written by appIsRunning, so none of the three pushes may add a row.
        registered("false");
        pushChatEventAndNotice();
        assertEquals(0, inbox().size());
    }

    @Test
    public void theDailyAlarmCountsTodaysEvents() throws Exception {
        // In the pattern "yyyy-MM-dd 09:00:00", digits and colons are not pattern letters, so they
        // are copied as they are; only the date part comes from today, giving today at 09:00:00.
        push("AddEvents", new JSONObject().put("id", "8").put("group_id", "1").put("user_id", "1").put("name", "Blood camp")
                .put("date_time", new SimpleDateFormat("yyyy-MM-dd 09:00:00", Locale.US).format(new Date()))
                .put("end_date_time", "0000-00-00 00:00:00").put("place", "Samaj Bhavan").put("details", "").put("events_image", "")
                .put("latitude", "").put("longitude", "").put("isVisible", "1").put("datetime", now).put("message", "Blood camp today")
                .put("group_name", "Patel Samaj"));
        // Calls onReceive directly, as the alarm's broadcast would, without scheduling anything.
        new NotificationReceiver().onReceive(app, new Intent(app, NotificationReceiver.class));
        boolean counted = false;
        for (NotificationModel row : inbox()) {
            // Scans every row, since the pushed event may have stored its own. The expected text
            // joins the two resources around the count, for example noti_today_event + 1 +
            // noti_events with one event today; the row's type must be "10".
            counted |= row.getNotify_type().equals("10") && row.getNotify_details().equals(app.getString(R.string.noti_today_event) + 1 + app.getString(R.string.noti_events));
        }
        assertTrue(counted);
    }
}

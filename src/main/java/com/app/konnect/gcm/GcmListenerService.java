/*
 * Turns incoming GCM push payloads into local storage updates, app badge counts and system
 * notifications. onMessageReceived reads the JSON string in the "action" extra and checks whether
 * a chat screen is in front. If it is, chat payloads are handed to that screen instead of being
 * notified. Otherwise sendNotification picks the first top-level key it recognises, stores the
 * payload through MyDBHandler or XmppDBHelper with its text fields encrypted, raises the badge
 * count, and builds a notification whose tap intent depends on the payload type. State is shared
 * through static SharedPreferences and the Globle counters, so onMessageReceived must run before
 * any other method here.
 */
package com.app.konnect.gcm;

import static com.app.konnect.BaseAppCompatActivity.getGlobleData;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.konnect.R;
import com.app.konnect.UserGroupActivity;
import com.app.konnect.besna.BesnaMainActivity;
import com.app.konnect.home.MainActivity;
import com.app.konnect.broadcast.ReminderNotificationReceiver;
import com.app.konnect.database.Encryption;
import com.app.konnect.database.MyDBHandler;
import com.app.konnect.database.XmppDBHelper;
import com.app.konnect.gallery.ImageGalleryActivity;
import com.app.konnect.interfaces.Constant;
import com.app.konnect.interfaces.Globle;
import com.app.konnect.matrimony.RequestViewBiodataActivity;
import com.app.konnect.matrimony.ViewBioDataFullViewAcivity;
import com.app.konnect.model.EventModel;
import com.app.konnect.model.EventsPhotoModel;
import com.app.konnect.model.HtmlPageModel;
import com.app.konnect.model.TestimonialModel;
import com.app.konnect.reminder.ReminderActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also implements Constant, which supplies the NOTIFY_TYPE_* values passed to the biodata and
 * Besna storage helpers.
 */
public class GcmListenerService extends com.google.android.gms.gcm.GcmListenerService implements Constant {

    private static final String TAG = "MyGcmListenerService";
    /**
     * Kept in a static field but fetched again before each notify in sendNotification, so its
     * earlier value is never relied on.
     */
    private static NotificationManager mNotificationManager;
    public static SharedPreferences.Editor editor;
    /**
     * Static and assigned only in onMessageReceived; sendNotification, updateBadgesVal, updatePref
     * and getPref all read it, so none of them may be called before a message has arrived.
     */
    public static SharedPreferences preferences;
    /**
     * Application context captured in onMessageReceived; the notification builders, intents and
     * XmppDBHelper in this class depend on it.
     */
    private Context context;
    /**
     * Holds at most one entry, the task currently in front, as requested from getRunningTasks(1).
     */
    private List<ActivityManager.RunningTaskInfo> taskInfo;

    /**
     * Entry point for each push. The payload is the JSON string under the "action" key. Chat
     * payloads are diverted when the foreground activity's class name contains "XmppChatActivity";
     * every other case, including a parse failure inside that check, falls through to
     * sendNotification.
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        String message = data.getString("action");
        Log.e("==>> ", "" + message);
        context = getApplicationContext();
        // Must be set here before any other step, because every helper reads this static field
        // rather than fetching preferences itself.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        taskInfo = activityManager.getRunningTasks(1);

        // The isEmpty check guards get(0) when the system reports no running task.
        if (!taskInfo.isEmpty() && taskInfo.get(0).topActivity.getClassName().contains("XmppChatActivity")) {
            try {
                JSONObject jsonRootObject = new JSONObject(message);
                if (jsonRootObject.has("testimonialGroup")) {
                    // With true, each chat entry is sent to the open chat screen as a local
                    // broadcast instead of being written to XmppDBHelper. The entries are still
                    // stored through MyDBHandler.
                    managePostTestimonial(message,true);

                    // The broadcast action is the foreground activity's full class name, and
                    // setPackage keeps it inside this app. The raw payload travels under the
                    // "data" extra. Returning here means no system notification is shown while the
                    // chat screen is open.
                    Intent intent = new Intent(taskInfo.get(0).topActivity.getClassName());
                    intent.putExtra("data", message);
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                    return;
                }

                // A direct chat payload that arrives while the chat screen is in front is dropped:
                // nothing is stored and no notification is posted.
                if (jsonRootObject.has("xmppChat")) {

                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached for every payload that was not consumed above, including malformed JSON, which
        // sendNotification then rejects in its own parser.
        sendNotification(message);
    }

    /**
     * Builds and posts the notification for one payload. Only the first key found in the if/else
     * chain is handled, so a payload carrying both "testimonialGroup" and "AddEvents" is treated
     * as chat. Each branch reads its text from array element 0 but adds the full array length to
     * the badge. Branches that produce no tap intent return before anything is posted, and any
     * exception in the whole method is swallowed.
     */
    private void sendNotification(String message) {
        try {
            // Both gates use string values: notifications are posted only when "is_start_new_app"
            // is anything other than "false" and "LOG_OUT_ME" is anything other than "true". A
            // missing key counts as "false" for both.
            String isStartNewApp = GcmListenerService.preferences.getString("is_start_new_app", "false");
            String loggedOut = GcmListenerService.preferences.getString("LOG_OUT_ME", "false");

            if (isStartNewApp.equals("false"))
                return;
            if (loggedOut.equals("true"))
                return;

            // types stays empty except in the two chat branches, where it is set to "chat"; the
            // mute check further down depends on that value.
            String ticker = "", messageNoti = "", title = "", types = "";
            Intent intent = null;
            try {
                // A JSONException anywhere in this block, such as a missing field in element 0,
                // returns early. By then some branches may already have raised the badge count or
                // written to storage.
                JSONObject jsonRootObject = new JSONObject(message);

                if (jsonRootObject.has("testimonialGroup")) {
                    JSONArray jsonArray = jsonRootObject.getJSONArray("testimonialGroup");
                    // Adds every entry to the stored badge count, not just the one shown. For
                    // example, a stored "4" and a three-entry array give "7".
                    updateBadgesVal(jsonArray.length());
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String notifyName = jsonObject.getString("name");
                    String notifyTestimonial = jsonObject.getString("comments");
                    String notifyEventID = jsonObject.getString("event_id");
                    String notifyGroupId = jsonObject.getString("group_id");
                    String noti_ticker = jsonObject.getString("message");
                    types = "chat";

                    String localTestimonialID = GcmListenerService.preferences.getString("pre_latest_id" + notifyEventID, "0");

                    // Called with false, so every entry in the array is written to the XMPP
                    // message table and to the per-group "CHAT_MSG_" summaries, then announced
                    // with a badge broadcast.
                    managePostTestimonial(message,false);

                    title = noti_ticker;
                    messageNoti = (notifyTestimonial);
                    ticker = noti_ticker;
                    // Both outcomes open UserGroupActivity. Only the noti_UI extra differs:
                    // "false" when getGlobleData("chat", groupId) returns true, otherwise "true".
                    if (getGlobleData("chat", notifyGroupId)) {
                        intent = new Intent(context, UserGroupActivity.class);
                        intent.putExtra("noti_UI", "false");
                    } else {
                        intent = new Intent(context, UserGroupActivity.class);
                        intent.putExtra("noti_UI", "true");

                    }
                    intent.putExtra("event_id", notifyEventID);
                    intent.putExtra("groupId", notifyGroupId);
                    intent.putExtra("noti_type", types);
                } else if (jsonRootObject.has("xmppChat")) {
                    // Mirrors the testimonialGroup branch. The difference is that photo messages,
                    // detected by the chat upload URL prefix in "comments", are shown as "<name>
                    // upload a photo" instead of the raw URL.
                    JSONArray jsonArray = jsonRootObject.getJSONArray("xmppChat");
                    updateBadgesVal(jsonArray.length());
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String notifyName = jsonObject.getString("name");
                    String notifyTestimonial = jsonObject.getString("comments");
                    String notifyEventID = jsonObject.getString("event_id");
                    String notifyGroupId = jsonObject.getString("group_id");
                    String noti_ticker = jsonObject.getString("message");
                    types = "chat";

                    if (notifyTestimonial.contains("http://media-host.example/uploads/chat/"))
                        notifyTestimonial = notifyName + " upload a photo";

                    title = noti_ticker;
                    messageNoti = (notifyTestimonial);
                    ticker = noti_ticker;
                    managePostTestimonial(message,false);

                    if (getGlobleData("chat", notifyGroupId)) {
                        intent = new Intent(context, UserGroupActivity.class);
                        intent.putExtra("noti_UI", "false");
                    } else {
                        intent = new Intent(context, UserGroupActivity.class);
                        intent.putExtra("noti_UI", "true");

                    }
                    intent.putExtra("event_id", notifyEventID);
                    intent.putExtra("groupId", notifyGroupId);
                    intent.putExtra("noti_type", types);
                } else if (jsonRootObject.has("uploadPhoto")) {

                    ArrayList<EventsPhotoModel> eventsPhotoModelArrayList = new ArrayList<EventsPhotoModel>();
                    EventsPhotoModel eventsPhotoModel = new EventsPhotoModel();

                    // The photo model is filled from element 0 only. It is passed both to the
                    // gallery intent as a one-item list and to manageImages for storage.
                    JSONArray jsonArray = jsonRootObject.getJSONArray("uploadPhoto");
                    updateBadgesVal(jsonArray.length());
                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    eventsPhotoModel.setEvent_id(String.valueOf(jsonObject.getString("event_id")));
                    eventsPhotoModel.setIsVisible(jsonObject.getString("isVisible"));  //Boolean
                    eventsPhotoModel.setUpdated_at(jsonObject.getString("datetime"));
                    String imagePhoto = jsonObject.getString("image_path");
                    // The image path is stored encrypted, like other text fields persisted by this
                    // service. If encryption fails, encryptString returns null and that null is
                    // stored instead.
                    eventsPhotoModel.setImage_path(encryptString(imagePhoto));

                    eventsPhotoModel.setUser_id(jsonObject.getString("user_id"));
                    eventsPhotoModel.setId(jsonObject.getString("photo_id"));
                    eventsPhotoModelArrayList.add(eventsPhotoModel);

                    String event_name = jsonObject.getString("name");
                    String notifyGroupId = jsonObject.getString("group_id");
                    String group_name = jsonObject.getString("group_name");

                    ticker = group_name + context.getString(R.string._has_posted_photo);
                    messageNoti = (event_name + context.getString(R.string._event_has_added_photo));
                    title = messageNoti;
                    // When getGlobleData("photo", eventId) returns true, the tap opens
                    // ImageGalleryActivity at position 0 of the one-item list; otherwise it opens
                    // UserGroupActivity with noti_UI "true".
                    if (getGlobleData("photo", eventsPhotoModel.getEvent_id())) {
                        intent = new Intent(context, ImageGalleryActivity.class);
                        intent.putExtra("noti_UI", "false");
                    } else {
                        intent = new Intent(context, UserGroupActivity.class);
                        intent.putExtra("noti_UI", "true");
                    }

                    intent.putExtra("image", eventsPhotoModelArrayList);
                    intent.putExtra("mPoistion", 0);
                    intent.putExtra("EventName", event_name);
                    intent.putExtra("event_id", eventsPhotoModel.getEvent_id());


                    String localImageID = GcmListenerService.preferences.getString("pre_latest_image" + eventsPhotoModel.getEvent_id(), "0");

                    // Stores the photo and a notification record under the group id and group name
                    // read from element 0.
                    manageImages(notifyGroupId, group_name, eventsPhotoModelArrayList);
                } else if (jsonRootObject.has("AddEvents")) {
                    // Builds one EventModel from element 0. Name, dates, place, details, image and
                    // coordinates are encrypted before storage, while id, group id, user id,
                    // visibility and timestamp stay plain.
                    JSONArray jsonArray = jsonRootObject.getJSONArray("AddEvents");
                    updateBadgesVal(jsonArray.length());
                    ArrayList<EventModel> eventModelArrayList = new ArrayList<EventModel>();
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    EventModel eventsModel = new EventModel();
                    eventsModel.setId(jsonObject.getString("id"));
                    eventsModel.setGroup_id(jsonObject.getString("group_id"));
                    eventsModel.setUser_id(jsonObject.getString("user_id"));
                    String names = (jsonObject.getString("name"));
                    eventsModel.setName(encryptString(names));
                    String start_time = jsonObject.getString("date_time");
                    eventsModel.setStart_date_time(encryptString(start_time));
                    String end_time = jsonObject.getString("end_date_time");
                    eventsModel.setEnd_date_time(encryptString(end_time));
                    String place = (jsonObject.getString("place"));
                    eventsModel.setPlace(encryptString(place));
                    String details = (jsonObject.getString("details"));
                    eventsModel.setDetails(encryptString(details));
                    eventsModel.setImages(encryptString(jsonObject.getString("events_image")));
                    String latitude = jsonObject.getString("latitude");
                    eventsModel.setLatitude(encryptString(latitude));
                    String longitude = jsonObject.getString("longitude");
                    eventsModel.setLongitude(encryptString(longitude));
                    eventsModel.setIsVisible(jsonObject.getString("isVisible"));
                    eventsModel.setUpdated_at(jsonObject.getString("datetime"));
                    String name_of_event = jsonObject.getString("name");
                    String message_Notify = jsonObject.getString("message");
                    String group_name = jsonObject.getString("group_name");


                    ticker = group_name + context.getString(R.string.new_event_posted);
                    title = (group_name + getString(R.string.has_notify_event_added));
                    messageNoti = message_Notify;
                    eventModelArrayList.add(eventsModel);

                    String localEventId = GcmListenerService.preferences.getString("pre_latest_evens" + GcmListenerService.preferences.getString("group_id", ""), "0");
                    // Persists the event and its notification text before the intent is built, so
                    // the event is stored even if the notification is never posted.
                    manageEventsData(message_Notify, eventModelArrayList);

                    // Both outcomes open UserGroupActivity. The parcelled event, position 0, group
                    // id and noti_type "event" travel as extras, and only noti_UI depends on
                    // getGlobleData("event", eventId).
                    if (getGlobleData("event", eventsModel.getId())) {
                        intent = new Intent(context, UserGroupActivity.class);
                        intent.putExtra("noti_UI", "false");
                    } else {
                        intent = new Intent(context, UserGroupActivity.class);
                        intent.putExtra("noti_UI", "true");
                    }
                    intent.putExtra("EventDetail", eventModelArrayList.get(0));
                    intent.putExtra("mPosition", 0);
                    intent.putExtra("groupId", eventModelArrayList.get(0).getGroup_id());
                    intent.putExtra("noti_type", "event");
                } else if (jsonRootObject.has("other")) {
                    JSONArray jsonArray = jsonRootObject.getJSONArray("other");
                    updateBadgesVal(jsonArray.length());
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    ticker = jsonObject.getString("ticker");
                    title = jsonObject.getString("title");
                    messageNoti = jsonObject.getString("message");
                    // The free-text message is attached as "other_noti" only when
                    // getGlobleData("other", "g") returns true.
                    if (getGlobleData("other", "g"))
                        intent = new Intent(context, UserGroupActivity.class).putExtra("other_noti", messageNoti);
                    else
                        intent = new Intent(context, UserGroupActivity.class);
                } else if (jsonRootObject.has("download")) {
                    JSONArray jsonArray = jsonRootObject.getJSONArray("download");
                    updateBadgesVal(jsonArray.length());
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    ticker = jsonObject.getString("ticker");
                    title = jsonObject.getString("title");
                    messageNoti = jsonObject.getString("message");
                    // A market: URI for this app's own package name, so the tap opens the store's
                    // listing for the installed app.
                    Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                } else if (jsonRootObject.has("autoReminder")) {
                    // Reminders bypass the shared inbox notification. They post their own
                    // notification with a fixed sound, the message suffixed with " today", and the
                    // app name as title, then return.
                    JSONArray jsonArray = jsonRootObject.getJSONArray("autoReminder");
                    updateBadgesVal(jsonArray.length());
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String reminderMsg = jsonObject.getString("message");
                    String tick = context.getString(R.string.reminder_ticker);
                    String appName = context.getString(R.string.app_name);
                    String msg = reminderMsg + " today";
                    Intent intent1 = new Intent(context, ReminderActivity.class);
                    selfNotificationReminder(intent1, msg, appName, tick, true);
                    return;
                } else if (jsonRootObject.has("AddSamaj")) {
                    ArrayList<HtmlPageModel> htmlPageModels = new ArrayList<HtmlPageModel>();
                    JSONArray jsonArray = jsonRootObject.getJSONArray("AddSamaj");
                    updateBadgesVal(jsonArray.length());
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    ticker = jsonObject.getString("ticker");
                    title = jsonObject.getString("title");
                    messageNoti = jsonObject.getString("message");
                    HtmlPageModel model = new HtmlPageModel();
                    model.setId(jsonObject.getString("id"));
                    model.setType(jsonObject.getString("type"));
                    model.setGroup_id(jsonObject.getString("group_id"));
                    model.setName(encryptString(jsonObject.getString("name")));
                    String pth = jsonObject.getString("photo");
                    model.setPhoto(encryptString(pth));
                    String html_url = jsonObject.getString("html_url");
                    model.setHtml_url(encryptString(html_url));
                    model.setFilter(jsonObject.getString("filter"));
                    model.setIsVisible(jsonObject.getString("isVisible"));
                    model.setUpdated_at(jsonObject.getString("datetime"));
                    htmlPageModels.add(model);
                    manageHtmlPage(messageNoti, htmlPageModels);
                    intent = new Intent(context, UserGroupActivity.class);
                } else if (jsonRootObject.has("AddWork")) {
                    ArrayList<HtmlPageModel> htmlPageModels = new ArrayList<HtmlPageModel>();
                    JSONArray jsonArray = jsonRootObject.getJSONArray("AddWork");
                    updateBadgesVal(jsonArray.length());
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    ticker = jsonObject.getString("ticker");
                    title = jsonObject.getString("title");
                    messageNoti = jsonObject.getString("message");
                    HtmlPageModel model = new HtmlPageModel();
                    model.setId(jsonObject.getString("id"));
                    model.setType(jsonObject.getString("type"));
                    model.setGroup_id(jsonObject.getString("group_id"));
                    model.setName(encryptString(jsonObject.getString("name")));
                    String pth = jsonObject.getString("photo");
                    model.setPhoto(encryptString(pth));
                    String html_url = jsonObject.getString("html_url");
                    model.setHtml_url(encryptString(html_url));
                    model.setFilter(jsonObject.getString("filter"));
                    model.setIsVisible(jsonObject.getString("isVisible"));
                    model.setUpdated_at(jsonObject.getString("datetime"));
                    htmlPageModels.add(model);
                    manageHtmlPage(messageNoti, htmlPageModels);
                    intent = new Intent(context, UserGroupActivity.class);
                } else if (jsonRootObject.has("AddTips")) {

                    // A tips payload clears every field and leaves intent null, so the check after
                    // the try block returns without posting, and the badge count is left
                    // unchanged.
                    messageNoti = "";
                    ticker = "";
                    title = "";
                    intent = null;
                } else if (jsonRootObject.has("biodataApproved")) {
                    // The tap opens the approved biodata directly. Its id and name from element 0
                    // are passed as extras.
                    JSONArray jsonArray = jsonRootObject.getJSONArray("biodataApproved");
                    updateBadgesVal(jsonArray.length());
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    ticker = jsonObject.getString("ticker");
                    title = jsonObject.getString("title");
                    messageNoti = jsonObject.getString("message");
                    String biodataID = jsonObject.getString("id");
                    String biodataName = jsonObject.getString("name");
                    String datetime = jsonObject.getString("datetime");
                    intent = new Intent(context, ViewBioDataFullViewAcivity.class);
                    intent.putExtra("BIODATA_ID", biodataID);
                    intent.putExtra("BIODATA_NAME", biodataName);
                    intent.putExtra("IS_REQUEST_BIODATA", "Aditya");
                    intent.putExtra("FROM_NOTIFICATION", "Aditya");
                    String notifyType = NOTIFY_TYPE_BIODATA_APPV;
                    // Stores the approval under the biodata id, with the name as payload and the
                    // shared message text.
                    manageBioData(biodataID, biodataName, notifyType, messageNoti, datetime);

                } else if (jsonRootObject.has("biodataRequest")) {

                    JSONArray jsonArray = jsonRootObject.getJSONArray("biodataRequest");
                    updateBadgesVal(jsonArray.length());
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    ticker = jsonObject.getString("ticker");
                    title = jsonObject.getString("title");
                    messageNoti = jsonObject.getString("message");
                    // The whole nested request list is passed to RequestViewBiodataActivity as a
                    // JSON string. Only its first element is used to build the storage key and
                    // date.
                    JSONArray requestArray = jsonObject.getJSONArray("requestArray");
                    intent = new Intent(context, RequestViewBiodataActivity.class);
                    intent.putExtra("DATA_ARRAY", requestArray.toString());
                    intent.putExtra("REQUEST_TYPE", "1");
                    intent.putExtra("FROM_NOTIFICATION", "Aditya");
                    JSONObject jsonObject1 = requestArray.getJSONObject(0);
                    // The key is the two biodata ids joined with no separator; for example,
                    // to_biodata "12" and from_biodata "34" give "1234".
                    String biodataID = jsonObject1.getString("to_biodata") + jsonObject1.getString("from_biodata");
                    String notifyType = NOTIFY_TYPE_BIODATA_SEND;
                    String datetime = jsonObject1.getString("created_at");
                    manageBioData(biodataID, requestArray.toString(), notifyType, messageNoti, datetime);
                } else if (jsonRootObject.has("requestAccepted")) {

                    JSONArray jsonArray = jsonRootObject.getJSONArray("requestAccepted");
                    updateBadgesVal(jsonArray.length());
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    ticker = jsonObject.getString("ticker");
                    title = jsonObject.getString("title");
                    messageNoti = jsonObject.getString("message");
                    // Reads the first accepted request. Its to_biodata is opened, from_biodata
                    // goes in BIODATA_VIEW, and the full request object is stored as the payload.
                    JSONArray requestArray = jsonObject.getJSONArray("requestArray");
                    JSONObject jsonObject1 = requestArray.getJSONObject(0);
                    intent = new Intent(context, ViewBioDataFullViewAcivity.class);
                    intent.putExtra("BIODATA_ID", jsonObject1.getString("to_biodata"));
                    intent.putExtra("BIODATA_NAME", jsonObject1.getString("to_name"));
                    intent.putExtra("BIODATA_VIEW", jsonObject1.getString("from_biodata"));
                    intent.putExtra("FROM_NOTIFICATION", "Aditya");
                    intent.putExtra("IS_REQUEST_BIODATA", "");
                    String biodataID = jsonObject1.getString("to_biodata") + jsonObject1.getString("from_biodata");
                    String notifyType = NOTIFY_TYPE_BIODATA_ACCEPT;
                    String datetime = jsonObject1.getString("datetime");
                    manageBioData(biodataID, jsonObject1.toString(), notifyType, messageNoti, datetime);
                } else if (jsonRootObject.has("advertisement")) {
                    // Unlike the other keys, "advertisement" holds an object, not an array. This
                    // branch posts nothing and returns.
                    JSONObject jsonObject = jsonRootObject.getJSONObject("advertisement");
                    String image_path = jsonObject.getString("imagePath");
                    return;
                } else if (jsonRootObject.has("AddPost")) {
                    // A post is stored through manageBesna with its group id, message, date and
                    // id. It then gets its own notification that opens BesnaMainActivity for that
                    // group, and the method returns before the shared notification code.
                    JSONArray jsonArray = jsonRootObject.getJSONArray("AddPost");
                    updateBadgesVal(jsonArray.length());
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String tick = jsonObject.getString("ticker");
                    String postTitle = jsonObject.getString("title");
                    String msg = jsonObject.getString("message");
                    Intent intent1 = new Intent(context, BesnaMainActivity.class);
                    intent1.putExtra("GROUP_ID", jsonObject.getString("group_id"));
                    manageBesna(jsonObject.getString("group_id"), jsonObject.getString("message"), NOTIFY_TYPE_BESNA, jsonObject.getString("datetime"), jsonObject.getString("id"));
                    selfNotification(intent1, msg, postTitle, tick, true);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            // Reached when no key matched or a branch left intent null. Nothing is posted in that
            // case.
            if (intent == null)
                return;

            // set badge counters
            ShortcutBadger.applyCount(context, Integer.parseInt(preferences.getString("BADGE_COUNT", "0")));

            // push notification
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, MainActivity.chatChannelId(context));
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(messageNoti);
            mBuilder.setTicker(ticker);
            mBuilder.setSmallIcon(R.drawable.icon_lanc_noti);
            mBuilder.setLights(Color.RED, 3000, 3000);

            // Six entries map the "pref_notification_sound" index to a sound resource. Indexes 0
            // and 1 both point to sounds_1.
            Integer[] soundID = new Integer[]{R.raw.sounds_1, R.raw.sounds_1, R.raw.sounds_2, R.raw.sounds_3, R.raw.sounds_4, R.raw.sounds_5};
            // Defaults to index 5 (sounds_5). A non-numeric value throws NumberFormatException,
            // which the outer catch swallows, so no notification is posted.
            int soundSelcted = Integer.valueOf(preferences.getString("pref_notification_sound", "5"));
            Uri soundLoc = soundSelcted < 0 || soundSelcted >= soundID.length ? null : Uri.parse("android.resource://" + context.getPackageName() + "/" + soundID[soundSelcted]);
            String muteSound = preferences.getString("pref_mute_sound", "false");
            String muteStatus = preferences.getString("muteStatus", "false");

            // Indexes -1 and 0 mean no sound is set. Chat notifications additionally honour
            // "muteStatus", while all types honour "pref_mute_sound".
            if (soundSelcted != -1 && soundSelcted != 0) {
                if (muteSound.equals("false"))
                    if (types.equals("chat")) {
                        if (muteStatus.equals("false"))
                            mBuilder.setSound(soundLoc);
                    } else {
                        mBuilder.setSound(soundLoc);
                    }
            }


            // Globle.numMessages and Globle.mNotifyArray are static counters shared across pushes.
            // Together with the fixed notification id below, they turn successive pushes into one
            // growing inbox-style notification.
            NotificationCompat.InboxStyle mInboxStyle = new NotificationCompat.InboxStyle();
            // On the first message the stored title list is emptied and replaced, and the expanded
            // title is the message itself. Later messages show the app name instead, because the
            // notification now stands for several pushes.
            if (Globle.numMessages == 0) {
                Globle.mNotifyArray.clear();
                Globle.mNotifyArray = new ArrayList<String>();
                mInboxStyle.setBigContentTitle(messageNoti);
            } else {
                mBuilder.setContentText(context.getString(R.string.app_name));
                mInboxStyle.setBigContentTitle(context.getString(R.string.app_name));
            }

            // Only the title is kept per push. Each title becomes one line in the expanded inbox
            // view.
            Globle.mNotifyArray.add(title);

            // Pre-increment, so the first notification shows count 1.
            mBuilder.setNumber(++Globle.numMessages);
            mBuilder.setAutoCancel(true);
            String vibrate = GcmListenerService.preferences.getString("pref_notification_vibrate", "true");
            if (vibrate.equals("true")) {
                // Vibration needs both "pref_notification_vibrate" set to "true" and sound not
                // muted.
                if (muteSound.equals("false"))
                    mBuilder.setVibrate(new long[]{1000, 1000});
            }

            TaskStackBuilder stackBuilder = TaskStackBuilder.from(context);
            // Puts UserGroupActivity's manifest-declared parent chain under the target activity,
            // so Back from a notification tap walks through those screens instead of leaving the
            // app.
            stackBuilder.addParentStack(UserGroupActivity.class);
            for (int i = 0; i < Globle.mNotifyArray.size(); i++) {
                mInboxStyle.addLine(Globle.mNotifyArray.get(i).toString());
            }

            stackBuilder.addNextIntent(intent);
            // Request code 0 with FLAG_UPDATE_CURRENT means a matching earlier pending intent gets
            // the new extras, so the tap reflects the latest payload.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

            // Moves the expanded layout object into the notification object.
            mBuilder.setStyle(mInboxStyle);
            mBuilder.setContentIntent(resultPendingIntent);

            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A fixed id of 100 makes each new push replace the previous shared notification,
            // rather than stacking a new one.
            int mNotificationId = 100;
            mNotificationManager.notify(mNotificationId, mBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts a plain, auto-cancelling notification under id 0, separate from the shared id-100
     * notification. It sets no sound, lights, vibration or badge. The ticker and flag parameters
     * are not read.
     */
    private void selfNotification(Intent intent, String message, String title, String ticker, boolean isNotificationFromReminder) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, MainActivity.chatChannelId(this))
                .setSmallIcon(R.drawable.icon_lanc_noti)
                .setContentTitle(title)
                .setContentText(message);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        taskStackBuilder.addParentStack(UserGroupActivity.class);
        taskStackBuilder.addNextIntent(intent);

        PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        builder.setAutoCancel(true);

        // This uses the same id 0 as selfNotificationReminder, so a post and a reminder replace
        // each other.
        notificationManager.notify(0, builder.build());
    }

    /**
     * Same as selfNotification, but with blue lights and a fixed sound that ignores the user's
     * sound and mute preferences.
     */
    private void selfNotificationReminder(Intent intent, String message, String title, String ticker, boolean isNotificationFromReminder) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, MainActivity.chatChannelId(this))
                .setSmallIcon(R.drawable.icon_lanc_noti)
                .setContentTitle(title)
                .setContentText(message);

        builder.setLights(Color.BLUE, 3000, 3000);

        Integer[] soundID = new Integer[]{R.raw.sounds_1, R.raw.sounds_1, R.raw.sounds_2, R.raw.sounds_3, R.raw.sounds_4, R.raw.sounds_5};
        // Always index 1 (sounds_1). It also reads the context field, so this needs
        // onMessageReceived to have run first.
        Uri soundLoc = Uri.parse("android.resource://" + context.getPackageName() + "/" + soundID[1]);
        builder.setSound(soundLoc);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        taskStackBuilder.addParentStack(UserGroupActivity.class);
        taskStackBuilder.addNextIntent(intent);

        PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        builder.setAutoCancel(true);

        notificationManager.notify(0, builder.build());
    }

    /**
     * Reads the stored string count, adds len, and writes it back synchronously. A non-numeric
     * stored value throws NumberFormatException to the caller.
     */
    public void updateBadgesVal(int len) {
        int currentBadgeVal = Integer.parseInt(preferences.getString("BADGE_COUNT", "0"));
        currentBadgeVal = currentBadgeVal + len;
        updatePref("BADGE_COUNT", String.valueOf(currentBadgeVal));
    }

    /**
     * Schedules a one-shot broadcast to ReminderNotificationReceiver for today at hour:minute.
     * With RTC_WAKEUP, a time already past today is delivered right away rather than tomorrow.
     */
    private void callReminderServices(int hour, int mintue) {
        {
            Intent intent = new Intent(context, ReminderNotificationReceiver.class);
            final PendingIntent pIntent = PendingIntent.getBroadcast(context, 0,
                    intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, mintue);
            // Milliseconds are not zeroed, so the alarm keeps the current millisecond within that
            // second; for example, hour 9 and minute 30 give 09:30:00 plus those milliseconds.
            calendar.set(Calendar.SECOND, 0);

            alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pIntent);
        }
    }


    /**
     * Each storage helper opens its own MyDBHandler, runs its writes in order, and closes it. Here
     * a notification record is written first, then the page rows are inserted or updated.
     */
    private void manageHtmlPage(String message, ArrayList<HtmlPageModel> htmlPageModels) {
        MyDBHandler con = new MyDBHandler(this, null, null, 3);
        con.insertNotifyDataHtml(message, htmlPageModels);
        con.updateInsertHtml(htmlPageModels);
        con.close();
    }

    /**
     * Writes one biodata notification row. The payload is a name, a request array or a request
     * object, depending on the calling branch.
     */
    private void manageBioData(String biodataID, String payload, String notifyType, String messageNoti, String datetime) {
        MyDBHandler con = new MyDBHandler(this, null, null, 3);
        con.insertBioDataValue(biodataID, payload, notifyType, messageNoti, datetime);
        con.close();
    }

    private void manageBesna(String group_id, String details, String notifyType, String datetime, String besnaId) {
        MyDBHandler con = new MyDBHandler(this, null, null, 3);
        con.insertBesnaValue(group_id, details, notifyType, datetime, besnaId);
        con.close();
    }

    /**
     * Records the gallery notification under the group, then inserts or updates the photo rows
     * themselves.
     */
    private void manageImages(String notifyGroupId, String group_name, ArrayList<EventsPhotoModel> eventsPhotoModelArrayList) {
        MyDBHandler con = new MyDBHandler(this, null, null, 2);
        con.insertNotifyDataGallery(notifyGroupId, group_name, eventsPhotoModelArrayList);
        con.updateInsertPhoto(eventsPhotoModelArrayList);
        con.close();
    }

    /**
     * Records the event notification text, then writes the event details.
     */
    private void manageEventsData(String message, ArrayList<EventModel> eventModelArrayList) {
        MyDBHandler con = new MyDBHandler(this, null, null, 2);
        con.insertNotifyDataEvent(message, eventModelArrayList);
        con.addEventDetailtoDB(eventModelArrayList);
        con.close();
    }

    /**
     * Walks every entry of the chat array, unlike sendNotification, which reads only entry 0. It
     * builds encrypted TestimonialModel rows and stores them all at the end. For
     * "testimonialGroup" each entry is either broadcast to the open chat screen or saved to the
     * XMPP table with a per-group summary. For "xmppChat" only the summaries and badge broadcasts
     * are produced. Missing fields make the inner catch skip the entry.
     */
    private void managePostTestimonial(String message, Boolean fromChatScreen) {
        try {
            JSONObject jsonRootObject = new JSONObject(message);

            if (jsonRootObject.has("testimonialGroup")) {
                JSONArray jsonArray = jsonRootObject.getJSONArray("testimonialGroup");
                ArrayList<TestimonialModel> testimonialModelList = new ArrayList<TestimonialModel>();
                testimonialModelList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = null;

                    jsonObject = jsonArray.getJSONObject(i);
                    // an entry with missing fields is skipped, the rest are still handled
                    try {
                        TestimonialModel model = new TestimonialModel();
                        model.setId(jsonObject.getString("id"));
                        model.setEvent_id(jsonObject.getString("event_id"));
                        model.setGroup_id(jsonObject.getString("group_id"));
                        model.setUser_id(jsonObject.getString("user_id"));
                        model.setIsVisible(jsonObject.getString("isVisible"));
                        model.setCreated_at(jsonObject.getString("datetime"));
                        model.setUpdated_at(jsonObject.getString("datetime"));
                        model.setComments(encryptString(jsonObject.getString("comments")));
                        model.setMobile_no(encryptString(jsonObject.getString("mobile_no")));
                        model.setName(encryptString(jsonObject.getString("name")));
                        testimonialModelList.add(model);

                        // Reformats the server timestamp from "yyyy-MM-dd HH:mm:ss" to "dd MMM
                        // yyyy HH:mm:ss" for the chat line. Locale.US keeps the month abbreviation
                        // in English.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                        Date date_time = null;
                        try {
                            date_time = simpleDateFormat.parse(jsonObject.getString("datetime"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        SimpleDateFormat simpleDateFormat_v1 = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.US);
                        String date_1 = simpleDateFormat_v1.format(date_time);
                        // The chat line is "<mobile>,<comments>,<date>" in plain text, unlike the
                        // encrypted model fields.
                        String xmpmessage = jsonObject.getString("mobile_no") + "," + jsonObject.getString("comments") + "," + date_1;

                        // With true, the chat screen gets the line through a
                        // "receive_notification_chat" local broadcast carrying group_id and
                        // message, and nothing is written to the XMPP table.
                        if (fromChatScreen) {
                            Intent intent = new Intent("receive_notification_chat");
                            intent.putExtra("group_id", jsonObject.getString("group_id"));
                            intent.putExtra("message", xmpmessage);
                            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                        } else {
                            // Saves the line as a received message for the group, using the
                            // original server timestamp.
                            XmppDBHelper xmppDBHelper = new XmppDBHelper(context);
                            xmppDBHelper.addMessage(xmpmessage, "receive", jsonObject.getString("group_id"), jsonObject.getString("datetime"));
                            xmppDBHelper.close();

                            // Per-group summaries are joined with "!.:.!"; for example, "A send a
                            // message" followed by B gives "A send a message!.:.!B send a
                            // message".
                            if (getPref("CHAT_MSG_" + model.getGroup_id(), "").equals("")) {
                                updatePref("CHAT_MSG_" + model.getGroup_id(), jsonObject.getString("name") + " send a message");
                            } else {
                                updatePref("CHAT_MSG_" + model.getGroup_id(), getPref("CHAT_MSG_" + model.getGroup_id(), "") + "!.:.!" + jsonObject.getString("name") + " send a message");
                            }

                            // Sent once per stored entry so that listeners can refresh their badge
                            // display.
                            Intent intent = new Intent("receive_notification_badge");
                            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                        }
                    } catch (JSONException e) {
                    }
                }

                // Runs after the loop in both modes, so chat rows are stored through MyDBHandler
                // even when they were only broadcast to the open screen.
                MyDBHandler con = new MyDBHandler(this, null, null, 3);
                con.insertNotifyDataChat(testimonialModelList);
                con.updateInsertChat(testimonialModelList);
                con.close();
            } else if (jsonRootObject.has("xmppChat")) {
                JSONArray jsonArray = jsonRootObject.getJSONArray("xmppChat");
                ArrayList<TestimonialModel> testimonialModelList = new ArrayList<TestimonialModel>();
                testimonialModelList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = null;

                    jsonObject = jsonArray.getJSONObject(i);
                    // an entry with missing fields is skipped, the rest are still handled
                    try {
                        TestimonialModel model = new TestimonialModel();
                        model.setId(jsonObject.getString("id"));
                        model.setEvent_id(jsonObject.getString("event_id"));
                        model.setGroup_id(jsonObject.getString("group_id"));
                        model.setUser_id(jsonObject.getString("user_id"));
                        model.setIsVisible(jsonObject.getString("isVisible"));
                        model.setCreated_at(jsonObject.getString("datetime"));
                        model.setUpdated_at(jsonObject.getString("datetime"));
                        model.setComments(encryptString(jsonObject.getString("comments")));
                        model.setMobile_no(encryptString(jsonObject.getString("mobile_no")));
                        model.setName(encryptString(jsonObject.getString("name")));
                        testimonialModelList.add(model);
                        // The same upload URL prefix used in sendNotification marks a photo
                        // message, which is summarised as "has upload a photo" instead of "has
                        // send a message".
                        if (jsonObject.getString("comments").contains("http://media-host.example/uploads/chat/")) {

                            if (getPref("CHAT_MSG_" + model.getGroup_id(), "").equals("")) {
                                updatePref("CHAT_MSG_" + model.getGroup_id(), jsonObject.getString("name") + " has upload a photo");
                            } else {
                                updatePref("CHAT_MSG_" + model.getGroup_id(), getPref("CHAT_MSG_" + model.getGroup_id(), "") + "!.:.!" + jsonObject.getString("name") + " has upload a photo");
                            }

                        } else {
                            if (getPref("CHAT_MSG_" + model.getGroup_id(), "").equals("")) {
                                updatePref("CHAT_MSG_" + model.getGroup_id(), jsonObject.getString("name") + " has send a message");
                            } else {
                                updatePref("CHAT_MSG_" + model.getGroup_id(), getPref("CHAT_MSG_" + model.getGroup_id(), "") + "!.:.!" + jsonObject.getString("name") + " has send a message");
                            }
                        }

                        Intent intent = new Intent("receive_notification_badge");
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    } catch (JSONException e) {
                    }
                }

                // Stores the collected rows exactly as the testimonialGroup branch does.
                MyDBHandler con = new MyDBHandler(this, null, null, 3);
                con.insertNotifyDataChat(testimonialModelList);
                con.updateInsertChat(testimonialModelList);
                con.close();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes the text as UTF-8 and encrypts it with an Encryption instance built over a 16-byte
     * array. Returns null on any failure, including null text, and callers store that null as is.
     */
    public byte[] encryptString(String text) {
        try {
            Encryption encryption = new Encryption(new byte[16]);
            byte[] encrypted = encryption.encrypt(text.getBytes("UTF-8"));
            return encrypted;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates a fresh editor from the static preferences and commits synchronously, so the next
     * getPref call sees the new value. The static editor field is overwritten each time.
     */
    private void updatePref(String key, String val) {
        GcmListenerService.editor = GcmListenerService.preferences.edit();
        GcmListenerService.editor.putString(key, val);
        GcmListenerService.editor.commit();
    }

    /**
     * Thin read from the static preferences, returning val when the key is absent.
     */
    private String getPref(String key, String val) {
        return preferences.getString(key, val);
    }

}

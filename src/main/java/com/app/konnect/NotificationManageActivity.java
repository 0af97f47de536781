/*
 * Shows the notifications stored in the local database, newest first, and opens the screen that
 * matches a tapped notification's type. Each time the screen resumes, initControl resets the
 * shared notification state in Globle, cancels the status bar notifications, reads the rows
 * through MyDBHandler, sorts them with StringDateComparator and binds them to a
 * NotificationAdapter along with the groups passed in the "data" extra. callClickFunction takes a
 * position into modelArrayList, the same sorted list the adapter was built from, so the two must
 * stay in step. The clear item in the action bar deletes every stored row and empties the list.
 */
package com.app.konnect;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.konnect.adapter.NotificationAdapter;
import com.app.konnect.besna.BesnaMainActivity;
import com.app.konnect.database.MyDBHandler;
import com.app.konnect.event.EventViewActivity;
import com.app.konnect.event.TodayEventActitity;
import com.app.konnect.gallery.ImageGalleryActivity;
import com.app.konnect.home.MainActivity;
import com.app.konnect.htmlpage.WebViewActivity;
import com.app.konnect.interfaces.Constant;
import com.app.konnect.interfaces.Globle;
import com.app.konnect.matrimony.RequestViewBiodataActivity;
import com.app.konnect.matrimony.ViewBioDataFullViewAcivity;
import com.app.konnect.model.EventModel;
import com.app.konnect.model.GroupModel;
import com.app.konnect.model.HtmlPageModel;
import com.app.konnect.model.NotificationModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationManageActivity extends BaseAppCompatActivity {
    /**
     * Rows shown in the list. They are replaced on each load and read by position in
     * callClickFunction.
     */
    private ArrayList<NotificationModel> modelArrayList = new ArrayList<>();
    /**
     * Groups taken from the "data" extra. The list stays empty when the intent has no extras.
     */
    private ArrayList<GroupModel> groupModels = new ArrayList<>();
    private ListView listNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        trackerScreen(getString(R.string.analytics_notification_screen));
        setContentView(R.layout.activity_notification);
        setUpActionBar(getString(R.string.title_notification));
    }

    @Override
    protected void onResume() {
        // Loading is done on resume rather than in onCreate, so the list and the shared state are
        // refreshed each time the user comes back, such as after leaving a screen opened by a tap.
        super.onResume();

        //Call init
        initControl();
    }

    //init
    private void initControl() {
        // The shared in-memory notification state is reset to nothing pending because the user is
        // now looking at every stored notification.
        Globle.mNotifyArray.clear();
        Globle.numMessages = 0;
        Globle.getNotyModels().clear();
        // Clears any selected event. A tap on an event notification later stores that event's id
        // under this key.
        updatePre("event_select_true", "false");

        Bundle b = getIntent().getExtras();
        if (b != null) {
            // This is an unchecked cast, so the extra must be an ArrayList of GroupModel.
            groupModels = (ArrayList<GroupModel>) b.getSerializable("data");
        }

        NotificationManager nMgr = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes all of this app's notifications from the status bar, since the stored rows now
        // show them here.
        nMgr.cancelAll();

        //init control
        listNotification = findViewById(R.id.listNotification);
        // The empty view appears whenever the list has no adapter or an empty one.
        listNotification.setEmptyView(findViewById(android.R.id.empty));

        //call method
        loadDataFromDb();
    }

    private void loadDataFromDb() {
        MyDBHandler dbHandler = new MyDBHandler(getApplicationContext(), null, null, 1);
        modelArrayList = dbHandler.getNotificationList();
        dbHandler.close();
        // With no rows, only a toast is shown and no adapter is set, so the empty view stays
        // visible.
        if (modelArrayList.size() != 0) {
            // Sorting happens before binding, so adapter positions and modelArrayList indexes
            // match.
            Collections.sort(modelArrayList, new StringDateComparator());

            //call method
            loadListView();
        } else {
            preToast("Notification not found.");
        }
    }

    private void loadListView() {
        NotificationAdapter adapter = new NotificationAdapter(this, modelArrayList, groupModels);
        listNotification.setAdapter(adapter);
    }

    //comparator for sorting notification based on date and time
    class StringDateComparator implements Comparator<NotificationModel> {
        /**
         * The format is created once per comparator and reused by every compare call in one sort.
         */
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        /**
         * For lhs at 09:00:00 and rhs at 10:00:00 on the same day, rhs.compareTo(lhs) is positive,
         * so lhs goes after rhs and the later row comes first. If either value does not parse, the
         * method returns 1, which puts lhs after rhs for that pair.
         */
        public int compare(NotificationModel lhs, NotificationModel rhs) {
            try {
                //descending order
                return dateFormat.parse(rhs.getNotify_date_time()).compareTo(dateFormat.parse(lhs.getNotify_date_time()));
            } catch (ParseException e) {
                e.printStackTrace();
                return 1;
            }
        }
    }

    /**
     * An empty list finishes the screen. Otherwise pos is used without a bounds check. The type is
     * tested against the Constant values in order, and the first match wins. A type with no branch
     * can still store the selected group, but nothing opens.
     */
    public void callClickFunction(int pos) {
        if (modelArrayList.size() == 0) {
            finish();
        } else {
            String groupId = modelArrayList.get(pos).getNotify_group_id();
            String type = modelArrayList.get(pos).getNotify_type();

            //Store the notification's group as the selected group
            if (!type.equals(Constant.NOTIFY_TYPE_BIODATA_APPV) && !type.equals(Constant.NOTIFY_TYPE_BIODATA_ACCEPT) && !type.equals(Constant.NOTIFY_TYPE_BIODATA_SEND)) {
                for (int i = 0; i < groupModels.size(); i++) {
                    if (groupId.equals(groupModels.get(i).getGroup_id())) {
                        // The matching group's index in groupModels becomes the selected group in
                        // preferences before any screen opens. The break keeps the first match.
                        updateAllPref(i);
                        break;
                    }
                }
            }


            if (modelArrayList.get(pos).getNotify_type().equals(Constant.NOTIFY_TYPE_CHAT)) {
                // Passing 0 makes callChatSelectUi open MainActivity with type "chat".
                callChatSelectUi("chat", 0, null);
            } else if (modelArrayList.get(pos).getNotify_type().equals(Constant.NOTIFY_TYPE_EVENT)) {
                String idEvent = modelArrayList.get(pos).getNotify_group_sub_id();
                // For event rows, the sub id field holds the event id, and only the first result
                // is used.
                MyDBHandler dbHandler = new MyDBHandler(NotificationManageActivity.this, null, null, 2);
                ArrayList<EventModel> eventsDetail = dbHandler.getEventDataSingle(idEvent);
                dbHandler.close();

                // An empty result means the event is no longer stored, so nothing is opened.
                if (eventsDetail.size() != 0) {
                    EventModel event = eventsDetail.get(0);
                    // The event id is stored before EventViewActivity opens. It replaces the
                    // "false" that was set on resume.
                    updatePre("event_select_true", event.getId());
                    callChatSelectUi("event", 1, event);
                }
            } else if (modelArrayList.get(pos).getNotify_type().equals(Constant.NOTIFY_TYPE_GALLERY)) {
                // For gallery rows, the sub id is handed to the gallery as its event id.
                callGalleryView(modelArrayList.get(pos).getNotify_group_sub_id());
            } else if (modelArrayList.get(pos).getNotify_type().equals(Constant.NOTIFY_TYPE_SAMAAJ_RATNA)) {
                // The sub id and the page string "16" pick the page through getHtmlSinglePage.
                callHtmlPage(modelArrayList.get(pos).getNotify_group_sub_id(), "16");
            } else if (modelArrayList.get(pos).getNotify_type().equals(Constant.NOTIFY_TYPE_WORK_DONE)) {
                callHtmlPage(modelArrayList.get(pos).getNotify_group_sub_id(), "17");
            } else if (modelArrayList.get(pos).getNotify_type().equals(Constant.NOTIFY_TYPE_UPCOMING_EVENT)) {
                String strDateTimeYear = modelArrayList.get(pos).getNotify_date_time();
                String strDate = "";
                // DateFormat.parse reads from the start of the text and does not need to use all
                // of it. So a value shaped like yyyy-MM-dd HH:mm:ss comes back as just its
                // yyyy-MM-dd part. If parsing fails, strDate stays empty and getEventToday is
                // still called with it.
                try {
                    //reduce the date time string to its date part
                    SimpleDateFormat defaultFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    Date date = defaultFormat.parse(strDateTimeYear);
                    strDate = defaultFormat.format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                //mark this upcoming event notification as read
                MyDBHandler dbHandler = new MyDBHandler(getApplicationContext(), null, null, 1);
                // The row is marked read before the day's events are queried, even when there turn
                // out to be no events that day.
                dbHandler.updateNotifyUpComingEvent(modelArrayList.get(pos).getNotify_id());

                ArrayList<EventModel> todayEvents = dbHandler.getEventToday(strDate);
                dbHandler.close();
                // If no events are found for that date, nothing opens.
                if (todayEvents.size() != 0) {
                    //Open list of today event
                    Intent intent = new Intent(getApplicationContext(), TodayEventActitity.class);
                    intent.putExtra("data", todayEvents);
                    startActivity(intent);
                }
            } else if (modelArrayList.get(pos).getNotify_type().equals(Constant.NOTIFY_TYPE_BIODATA_SEND)) {
                //Request send by other user
                if (modelArrayList.get(pos).getNotify_read().equals("yes")) {
                    // The toast only informs. The branch carries on, updates the row and opens the
                    // request screen again.
                    preToast("You already accepted this request");
                }

                try {
                    // For send rows, the sub id holds a JSON array whose first object has
                    // to_biodata and from_biodata. The row key is those two strings joined and
                    // then parsed: "12" and "34" give 1234. A value beyond the int range makes
                    // parseInt throw. Any failure is only logged, and the request screen still
                    // opens.
                    JSONObject request = new JSONArray(modelArrayList.get(pos).getNotify_group_sub_id()).getJSONObject(0);

                    //First we update biodata table row
                    MyDBHandler dbHandler = new MyDBHandler(getApplicationContext(), null, null, 1);
                    dbHandler.updateBiodataTableData(Integer.parseInt(request.getString("to_biodata") + request.getString("from_biodata")), Constant.NOTIFY_TYPE_BIODATA_SEND);
                    dbHandler.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                //open activity

                Intent intent = new Intent(getApplicationContext(), RequestViewBiodataActivity.class);
                // The raw JSON string is forwarded unchanged, with REQUEST_TYPE "1".
                intent.putExtra("DATA_ARRAY", modelArrayList.get(pos).getNotify_group_sub_id());
                intent.putExtra("REQUEST_TYPE", "1");
                startActivity(intent);
            } else if (modelArrayList.get(pos).getNotify_type().equals(Constant.NOTIFY_TYPE_BIODATA_ACCEPT)) {
                try {
                    // For accept rows, the sub id is a single JSON object instead of an array, and
                    // the key is built the same joined way. Because the intent is built inside the
                    // try, the biodata screen opens only if every field reads without error.
                    JSONObject request = new JSONObject(modelArrayList.get(pos).getNotify_group_sub_id());

                    //First we update biodata table row
                    MyDBHandler dbHandler = new MyDBHandler(getApplicationContext(), null, null, 1);
                    dbHandler.updateBiodataTableData(Integer.parseInt(request.getString("to_biodata") + request.getString("from_biodata")), Constant.NOTIFY_TYPE_BIODATA_ACCEPT);
                    dbHandler.close();

                    Intent intent = new Intent(getApplicationContext(), ViewBioDataFullViewAcivity.class);
                    intent.putExtra("BIODATA_ID", request.getString("to_biodata"));
                    intent.putExtra("BIODATA_NAME", request.getString("to_name"));
                    intent.putExtra("BIODATA_VIEW", request.getString("from_biodata"));
                    intent.putExtra("IS_REQUEST_BIODATA", "");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    deBug("Something goes wrong in accept biodata request local notification");
                }
            } else if (modelArrayList.get(pos).getNotify_type().equals(Constant.NOTIFY_TYPE_BIODATA_APPV)) {
                //We update this row to read type
                MyDBHandler dbHandler = new MyDBHandler(getApplicationContext(), null, null, 1);
                // Approval rows keep the biodata id in the group id field and the name in the sub
                // id field. The parseInt here is not caught, so a non-numeric id throws out of the
                // click.
                dbHandler.updateBiodataTableData(Integer.parseInt(modelArrayList.get(pos).getNotify_group_id()), Constant.NOTIFY_TYPE_BIODATA_APPV);
                dbHandler.close();

                Intent intent = new Intent(getApplicationContext(), ViewBioDataFullViewAcivity.class);
                intent.putExtra("BIODATA_ID", modelArrayList.get(pos).getNotify_group_id());
                intent.putExtra("BIODATA_NAME", modelArrayList.get(pos).getNotify_group_sub_id());
                intent.putExtra("IS_REQUEST_BIODATA", "Jordan");
                startActivity(intent);
            } else if (modelArrayList.get(pos).getNotify_type().equals(Constant.NOTIFY_TYPE_BESNA)) {
                //We update this row to read type
                MyDBHandler dbHandler = new MyDBHandler(getApplicationContext(), null, null, 1);
                // For besna rows, the sub id is parsed as the row id without a catch, and the
                // group id is forwarded as GROUP_ID.
                dbHandler.updateBesnaTableData(Integer.parseInt(modelArrayList.get(pos).getNotify_group_sub_id()), Constant.NOTIFY_TYPE_BESNA);
                dbHandler.close();

                Intent intent = new Intent(getApplicationContext(), BesnaMainActivity.class);
                intent.putExtra("GROUP_ID", modelArrayList.get(pos).getNotify_group_id());
                startActivity(intent);
            }
        }
    }

    //fetch data and send to html page
    private void callHtmlPage(String sLocaldbId, String top_page) {
        MyDBHandler objDb = new MyDBHandler(NotificationManageActivity.this, null, null, 3);
        // The query result is passed on as it is, with position 0, even when it has no rows.
        ArrayList<HtmlPageModel> mPageDetailsArray = objDb.getHtmlSinglePage(top_page, sLocaldbId, "0");
        objDb.close();

        Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
        intent.putExtra("html_details", mPageDetailsArray);
        intent.putExtra("pos", 0);
        startActivity(intent);
    }


    //method to display image gallery view
    private void callGalleryView(String id) {
        Intent intent = new Intent(getApplicationContext(), ImageGalleryActivity.class);
        intent.putExtra("event_id", id);
        startActivity(intent);
    }

    //method to perform click action
    private void callChatSelectUi(String resultValue, int param, EventModel eventModel) {
        // The param value picks the screen, and values other than 0 and 1 open nothing. eventModel
        // is read only when param is 1.
        if (param == 0) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.putExtra("type", resultValue);
            startActivity(intent);
        } else if (param == 1) {
            Intent intent = new Intent(getApplicationContext(), EventViewActivity.class);
            intent.putExtra("type", resultValue);
            intent.putExtra("EventDetail", eventModel);
            startActivity(intent);
        }
    }

    //method to update selected group values in preference
    private void updateAllPref(int pos) {
        // Here pos indexes groupModels, not modelArrayList. The admin value is written under both
        // "isAdmin" and "is_admin", and the image is stored after passing through decryptString.
        updatePre("group_id", groupModels.get(pos).getGroup_id());
        updatePre("group_type_id", groupModels.get(pos).getGroup_type());
        updatePre("group_name", groupModels.get(pos).getGroup_name());
        updatePre("group_image", decryptString(groupModels.get(pos).getGroup_image()));
        updatePre("group_about", groupModels.get(pos).getGroup_about());
        updatePre("isSuperGroup", groupModels.get(pos).getIsSuperGroup());
        updatePre("isBuyPayment", groupModels.get(pos).getIsBuyPayment());
        updatePre("group_caste", groupModels.get(pos).getCaste());
        updatePre("isAdmin", groupModels.get(pos).getIsAdmin());
        updatePre("is_admin", groupModels.get(pos).getIsAdmin());
        updatePre("name", groupModels.get(pos).getName());
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_clear_notification, menu);
        return true;
    }

    //Display menu options
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // The action view is reused to show only the clear icon, with first and third hidden.
        MenuItem item = menu.findItem(R.id.action_clear_noti);
        RelativeLayout layout = (RelativeLayout) item.getActionView();
        RelativeLayout layoutSave = layout.findViewById(R.id.layoutSave);
        View first = layout.findViewById(R.id.first);
        ImageView second = layout.findViewById(R.id.second);
        TextView third = layout.findViewById(R.id.third);

        first.setVisibility(View.GONE);
        second.setImageResource(R.drawable.ic_communication_clear_all);
        third.setVisibility(View.GONE);

        // Both the container and the icon get the same listener, so a tap on either one clears the
        // list. Each time the menu is prepared, these listeners are set again and replace the old
        // ones.
        layoutSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //call method
                clearNotification();
            }
        });
        second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //call method
                clearNotification();
            }
        });

        return super.onPrepareOptionsMenu(menu);
    }

    //method to clear notification list
    private void clearNotification() {
        MyDBHandler dbHandler = new MyDBHandler(getApplicationContext(), null, null, 1);
        // Deletes every stored notification row, not only the ones currently shown.
        dbHandler.deleteNotificationList();
        dbHandler.close();

        //empty listview
        listNotification.setAdapter(null);
        listNotification.setEmptyView(findViewById(android.R.id.empty));
        preToast("Notification cleared");
    }
}

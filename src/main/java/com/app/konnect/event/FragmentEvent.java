/*
 * Shows a group's events in one sectioned list, split into current, upcoming and past. When the
 * page is resumed and visible, initControl first loads the group's events from the local database
 * through getUpdateEvents. getUpdateEvents classifies each visible event by its decrypted start
 * and end times, writes the category back to the database, sorts the three lists and passes the
 * combined list to updateListView. When the network is available, callEventService then posts to
 * the event service, stores the returned events and runs getUpdateEvents again. The three lists
 * and mEventView are shared state, so getUpdateEvents must fill them before updateListView places
 * the section headers.
 */
package com.app.konnect.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseFragment;
import com.app.konnect.R;
import com.app.konnect.adapter.EventAdapter;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.database.MyDBHandler;
import com.app.konnect.model.EventModel;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Events class which show all past, current and upcoming events
 */

public class FragmentEvent extends BaseFragment {

    /**
     * Working list of the group's visible events. getUpdateEvents reassigns it from the database,
     * and manageEventResponse fills it with parsed service results before they are stored.
     */
    private ArrayList<EventModel> eventModelArrayList = new ArrayList<>();
    private ArrayList<EventModel> visibleEvents = new ArrayList<>();
    /**
     * The upcoming, current and past lists are rebuilt on every getUpdateEvents call, and their
     * sizes give the section header positions in updateListView.
     */
    private ArrayList<EventModel> upcomingList = new ArrayList<>();
    private ArrayList<EventModel> currentList = new ArrayList<>();
    private ArrayList<EventModel> pastList = new ArrayList<>();
    private ImageView emptyView;
    private ProgressBar progressBar;
    private ListView list;
    /**
     * Activity saved in onAttach, so updateListView can still build its adapter when getActivity
     * returns null.
     */
    private Activity mactivity;
    private View view;
    /**
     * Code from 1 to 8 that records which of the three lists are non-empty. getUpdateEvents sets
     * it and updateListView reads it to choose headers; it is 0 only before those checks run.
     */
    private int mEventView;
    private boolean isEventPast;

    //--------------------------------------------------------------------------------------------
    // Fragment Life Cycle Methods
    //--------------------------------------------------------------------------------------------

    /*
     * inflate corresponding screen layout
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        trackerScreen(getString(R.string.analytics_event_fragment));
        hideSoftKeyboard();
        view = inflater.inflate(
                R.layout.fragment_third, container, false);

        return view;
    }


    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Becoming visible while already resumed brings no new lifecycle callback, so onResume is
        // called here to load the events.
        if (visible && isResumed()) {
            onResume();
        }
    }

    /*
         * @param mactivity is a actual screen where we have to load screen
         * */
    @Override
    public void onAttach(Activity mactivity) {
        super.onAttach(mactivity);
        this.mactivity = mactivity;
    }


    /*
     * This is called to do initialization of a fragment
     */
    @Override
    public void onResume() {

        super.onResume();

        // Hidden pages skip loading, and setUserVisibleHint calls onResume again once the page is
        // shown.
        if (!getUserVisibleHint()) {
            return;
        }

        // getCurrentFocus can return null when no view has focus; the resulting exception is
        // caught so loading still goes on.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs on every visible resume, so the list is rebuilt each time the page is shown.
        initControl(view);

    }


    //--------------------------------------------------------------------------------------------
    // Basic Methods
    //--------------------------------------------------------------------------------------------

    /*
     * initalizing layout controller variables and loading events
     * @param view
     */
    private void initControl(View view) {

        progressBar = (ProgressBar) view.findViewById(R.id.progressBarEvent);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.top_bar_color), PorterDuff.Mode.MULTIPLY);
        progressBar.setVisibility(View.VISIBLE);

        emptyView = (ImageView) view.findViewById(R.id.emptyEventView);

        list = (ListView) view.findViewById(R.id.listEvent);

        // The list stays hidden and the progress bar shows until updateListView has built a
        // non-empty adapter.
        list.setVisibility(View.GONE);

        // Offline, only the stored events are shown. Online, the stored events are shown first,
        // and callEventService refreshes them when its answer arrives.
        if (!otherUtils.isNetworkAvailable(getActivity())) {
            getUpdateEvents();
            if (eventModelArrayList.size() != 0) {
                updateListView(eventModelArrayList);
            }
        } else {
            getUpdateEvents();
            callEventService();
        }
    }

    //--------------------------------------------------------------------------------------------
    // Service Related Methods
    //--------------------------------------------------------------------------------------------

    /*
     * calling event service using volley
     */
    public void callEventService() {

        // The fragment's one request queue is reused by later calls.
        RequestQueue queue = getRequestQueue();
        // Every value is read from preferences with "0" as the fallback, so a missing group id,
        // token or auth is sent as "0".
        Map<String, String> userParams = new HashMap<String, String>();
        // calling post params
        userParams.put("id", getPref("group_id", "0"));
        // Sends the date stored under "<group id>_pref_event_date" from the previous answer, or
        // "0" when none has been stored yet.
        userParams.put("date", getPref(getPref("group_id", "0") + "_pref_event_date", "0"));
        userParams.put("token", getPref("token", "0"));
        userParams.put("auth", getPref("auth", "0"));
        // getting volley response and manage according to response
        CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, "https://www.eventsapp.example/api/v1/getEvent", userParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // An answer that arrives after the fragment is detached is dropped.
                        if (getActivity() == null) return;
                        // getting success response
                        deBug("Event ; " + response.toString());
                        try {
                            // Expects data.eventDetails and data.max_date. A missing key throws
                            // JSONException, which is logged and leaves the stored date, the
                            // database and the list unchanged.
                            JSONObject jsonObject = response.getJSONObject("data");
                            JSONArray jsonArrayResponse = jsonObject.getJSONArray("eventDetails");
                            // An empty eventDetails array leaves the stored date, the database and
                            // the displayed list as they are.
                            if (jsonArrayResponse.length() != 0) {
                                String max_date = jsonObject.getString("max_date");
                                // Saving max_date makes the next request send it as "date".
                                updatePref(getPref("group_id", "0") + "_pref_event_date", max_date);
                                progressBar.setVisibility(View.GONE);
                                manageEventResponse(jsonArrayResponse);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Runs once the request has used up its timeout and single retry, or the server
            // answers with an error. The list already loaded from the database stays shown.
            @Override
            public void onErrorResponse(VolleyError error) {
                // Error handling
                Log.e("TAG", "ERROR in EVENT DETAILS RESPONSE LISTENER");
            }
        });
        // timeout and retry policy applying on service
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(60000,
                1, 1.0f));
        // adding request for event details
        queue.add(jsonObjReq);
    }

    /*
     * manage event api response
     * @param response
     */
    private void manageEventResponse(JSONArray response) {
        // Builds models from the response and keeps those with isVisible "1". It then replaces the
        // group's stored events with them and redraws from the database.
        eventModelArrayList.clear();
        upcomingList.clear();
        pastList.clear();
        // get service response data array and add to array list
        for (int i = 0; i < response.length(); i++) {
            try {
                EventModel eventModel = new EventModel();
                JSONObject jb = response.getJSONObject(i);
                eventModel.setId(jb.optString("id"));
                eventModel.setGroup_id(jb.optString("group_id"));
                eventModel.setUser_id(jb.optString("user_id"));
                // Text fields pass through encryptString before storage, and getUpdateEvents and
                // the comparators read them back with decryptString. Ids, flags and the created,
                // updated and deleted stamps are stored as received.
                eventModel.setName(encryptString(jb.optString("name")));
                eventModel.setStart_date_time(encryptString(jb.optString("start_date_time")));
                eventModel.setEnd_date_time(encryptString(jb.optString("end_date_time")));
                eventModel.setPlace(encryptString(jb.optString("place")));
                eventModel.setDetails(encryptString(jb.optString("details")));
                eventModel.setImages(encryptString(jb.optString("images")));
                eventModel.setLatitude(encryptString(jb.optString("latitude")));
                eventModel.setLongitude(encryptString(jb.optString("longitude")));
                eventModel.setIsVisible(jb.optString("isVisible"));
                eventModel.setCreated_at(jb.optString("created_at"));
                eventModel.setUpdated_at(jb.optString("updated_at"));
                eventModel.setDeleted_at(jb.optString("deleted_at"));
                eventModel.setAttendance("");

                // Events not flagged "1" are left out of the database write below.
                if (eventModel.getIsVisible().equals("1")) {
                    eventModelArrayList.add(eventModel);
                }

            } catch (JSONException e) {
                // A malformed element is skipped, and the rest of the array is still read.
                e.printStackTrace();
            }
        }
        // update event into db
        updateEvents(eventModelArrayList);
        // load data from db and update listview


        getUpdateEvents();
    }


    //--------------------------------------------------------------------------------------------
    // Custom Methods for logical implementations
    //--------------------------------------------------------------------------------------------

    /*
     * Fetching updated data from DB and update listView
     */
    private void getUpdateEvents() {
        // Each run starts from cleared lists, so repeated calls do not duplicate rows.
        MyDBHandler dbHandler = new MyDBHandler(getActivity(), null, null, 3);
        eventModelArrayList.clear();
        visibleEvents.clear();
        upcomingList.clear();
        pastList.clear();
        currentList.clear();
        eventModelArrayList = dbHandler.getEventData(getPref("group_id", "0"));
        for (int i = 0; i < eventModelArrayList.size(); i++) {
            EventModel eventModel = eventModelArrayList.get(i);
            if (eventModel.getIsVisible().equals("1")) {
                visibleEvents.add(eventModel);
            }
        }
        // eventModelArrayList ends up holding just the visible events, in database order.
        eventModelArrayList.clear();
        eventModelArrayList.addAll(visibleEvents);
        // checking if there is no data set image to emptyview
        if (eventModelArrayList == null) {
            emptyView.setVisibility(View.VISIBLE);
        } else if (eventModelArrayList.size() != 0) {
            emptyView.setVisibility(View.GONE);
            for (int i = 0; i < eventModelArrayList.size(); i++) {
                // get eventDetail
                EventModel eventModel = eventModelArrayList.get(i);
                String start_date = decryptString(eventModelArrayList.get(i).getStart_date_time());
                String end_date = decryptString(eventModelArrayList.get(i).getEnd_date_time());
                boolean isDateToday = false;
                boolean isCurrent = false;
                // Start and end strings are parsed as "yyyy-MM-dd HH:mm:ss" for the time
                // difference and as "yyyy-MM-dd" for day-level checks. If a string fails to parse,
                // both flags stay false and the event goes to the past list.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                // dayFormat.parse reads only the leading date of a full "yyyy-MM-dd HH:mm:ss"
                // string and gives that day's midnight, so startDay, endDay and today compare by
                // day only.
                SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                try {
                    // getting difference of date and category type
                    String currentDate = simpleDateFormat.format(new Date());
                    Date startTime = simpleDateFormat.parse(start_date);
                    Date startDay = dayFormat.parse(start_date);
                    Date endDay = dayFormat.parse(end_date);
                    // now is the current time formatted and parsed back, so it carries whole
                    // seconds like startTime; today is its midnight.
                    Date now = simpleDateFormat.parse(currentDate);
                    Date today = dayFormat.parse(currentDate);
                    // printDifference compares the start time with now, and a result of "0" is
                    // what marks an event as upcoming below.
                    String difference = printDifference(startTime, now);
                    // A current event takes precedence, and for it the printDifference result is
                    // ignored.
                    if (checkCurrentEvent(startDay, endDay, today).equals("1")) {
                        isCurrent = true;
                        isDateToday = false;
                    } else {

                        if (difference.equals("0")) {

                            isDateToday = true;
                            isCurrent = false;

                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // add current,upcoming and past events into their lists according to date difference
                isEventPast = true;
                // Each event lands in exactly one list: current when checkCurrentEvent matched,
                // otherwise upcoming when printDifference gave "0", otherwise past, including
                // events whose dates failed to parse. The chosen type is stored with
                // updateEventType.
                if (isEventPast && isCurrent) {
                    currentList.add(eventModel);
                    dbHandler.updateEventType(eventModel.getId(), "current");
                } else {
                    if (isEventPast && isDateToday) {
                        upcomingList.add(eventModel);
                        dbHandler.updateEventType(eventModel.getId(), "upcoming");
                    }
                    if (isEventPast && !isDateToday) {
                        pastList.add(eventModel);
                        dbHandler.updateEventType(eventModel.getId(), "past");
                    }
                }
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        // The handler is closed only after the loop because updateEventType uses it for each
        // event.
        dbHandler.close();
        mEventView = 0;
        // checking which type of events are there
        if (currentList.size() != 0 && upcomingList.size() == 0 & pastList.size() == 0) {
            mEventView = 1;
        }
        if (upcomingList.size() != 0 && pastList.size() == 0 & currentList.size() == 0) {
            mEventView = 2;
        }
        if (pastList.size() != 0 && upcomingList.size() == 0 & currentList.size() == 0) {
            mEventView = 3;
        }
        if (currentList.size() != 0 && upcomingList.size() != 0 & pastList.size() == 0) {
            mEventView = 4;
        }
        if (currentList.size() != 0 && upcomingList.size() == 0 & pastList.size() != 0) {
            mEventView = 5;
        }
        if (currentList.size() == 0 && upcomingList.size() != 0 & pastList.size() != 0) {
            mEventView = 6;
        }
        if (currentList.size() == 0 && upcomingList.size() == 0 & pastList.size() == 0) {
            mEventView = 7;
        }
        if (currentList.size() != 0 && upcomingList.size() != 0 & pastList.size() != 0) {
            mEventView = 8;
        }
        // according to above event type sort events according to date
        ArrayList<EventModel> sortedEvents = new ArrayList<>();
        // The order is current as read from the database, then upcoming by ascending start, then
        // past by descending start; updateListView relies on this order for header positions.
        sortedEvents.addAll(currentList);
        if (upcomingList.size() != 0) {
            Collections.sort(upcomingList, new Comparator<EventModel>() {
                @Override
                public int compare(EventModel o1, EventModel o2) {
                    // Decrypted start strings compare as text, which for the "yyyy-MM-dd HH:mm:ss"
                    // shape is chronological order. A null string counts as equal.
                    if (decryptString(o1.getStart_date_time()) != null && decryptString(o2.getStart_date_time()) != null) {
                        return decryptString(o1.getStart_date_time()).compareTo(decryptString(o2.getStart_date_time()));
                    } else {
                        return 0;
                    }
                }
            });
        }
        sortedEvents.addAll(upcomingList);
        if (pastList.size() != 0) {
            Collections.sort(pastList, new Comparator<EventModel>() {
                @Override
                public int compare(EventModel o1, EventModel o2) {
                    if (decryptString(o1.getStart_date_time()) != null && decryptString(o2.getStart_date_time()) != null) {
                        // The arguments are swapped, so the most recent past event comes first.
                        return decryptString(o2.getStart_date_time()).compareTo(decryptString(o1.getStart_date_time()));
                    } else {
                        return 0;
                    }
                }
            });
        }
        sortedEvents.addAll(pastList);
        // update the list view with sorted event array
        updateListView(sortedEvents);
    }

    /*
     * updating event data into db means complete delete and insert
     * @param eventDetails
     */
    private void updateEvents(ArrayList<EventModel> eventDetails) {
        // Clears the group's stored events with deleteEvents before inserting the given list, so
        // the order of these two calls matters.
        MyDBHandler dbHandler = new MyDBHandler(getActivity(), null, null, 3);
        dbHandler.deleteEvents(getPref("group_id", "0"));
        dbHandler.addEventDetailtoDB(eventDetails);
        dbHandler.close();
    }

    /*
     * update listview with new listAdapater and manage view according to data availabilty and event type
     * @param eventModelArrayList
     */
    private void updateListView(ArrayList<EventModel> eventModelArrayList) {

        EventAdapter eventAdapter;
        // After detachment getActivity returns null, so the activity saved in onAttach builds the
        // adapter instead.
        if (getActivity() == null) {
            eventAdapter = new EventAdapter(mactivity, eventModelArrayList, false);
        } else {
            eventAdapter = new EventAdapter(getActivity(), eventModelArrayList, false);
        }
        // With no events, the list stays hidden as initControl left it, and only the progress bar
        // is removed.
        if (eventAdapter.getCount() == 0) {
            progressBar.setVisibility(View.GONE);
            return;
        }
        progressBar.setVisibility(View.GONE);
        SimpleSectionedListAdapter adapter = new SimpleSectionedListAdapter(getActivity(), eventAdapter,
                R.layout.event_list_item_header, R.id.header);
        ArrayList<SimpleSectionedListAdapter.Section> sections =
                new ArrayList<>();
        // Section positions are indexes into the combined list. Example with code 8 and 2 current,
        // 3 upcoming and 4 past events: headers at 0, 2 and 5.
        if (mEventView == 1) {
            sections.add(new SimpleSectionedListAdapter.Section(0,
                    getActivity().getResources().getString(R.string.current_event)));
        }
        if (mEventView == 2) {
            sections.add(new SimpleSectionedListAdapter.Section(0,
                    getActivity().getResources().getString(R.string.up_coming)));
        }
        if (mEventView == 3) {
            sections.add(new SimpleSectionedListAdapter.Section(0,
                    getActivity().getResources().getString(R.string.past)));
        }
        if (mEventView == 4) {
            sections.add(new SimpleSectionedListAdapter.Section(0,
                    getActivity().getResources().getString(R.string.current_event)));
            sections.add(new SimpleSectionedListAdapter.Section(currentList.size(),
                    getActivity().getResources().getString(R.string.up_coming)));
        }
        if (mEventView == 5) {
            sections.add(new SimpleSectionedListAdapter.Section(0,
                    getActivity().getResources().getString(R.string.current_event)));
            sections.add(new SimpleSectionedListAdapter.Section(currentList.size(),
                    getActivity().getResources().getString(R.string.past)));
        }
        if (mEventView == 6) {
            sections.add(new SimpleSectionedListAdapter.Section(0,
                    getActivity().getResources().getString(R.string.up_coming)));
            // Past starts right after the upcoming rows because no current rows precede them.
            sections.add(new SimpleSectionedListAdapter.Section(upcomingList.size(),
                    getActivity().getResources().getString(R.string.past)));
        }
        if (mEventView == 7) {
            sections.add(new SimpleSectionedListAdapter.Section(0,
                    getActivity().getResources().getString(R.string.no_event)));
        }
        if (mEventView == 8) {
            sections.add(new SimpleSectionedListAdapter.Section(0,
                    getActivity().getResources().getString(R.string.current_event)));
            sections.add(new SimpleSectionedListAdapter.Section(currentList.size(),
                    getActivity().getResources().getString(R.string.up_coming)));
            sections.add(new SimpleSectionedListAdapter.Section((currentList.size()) + (upcomingList.size()),
                    getActivity().getResources().getString(R.string.past)));
        }

        // The array is sized to the list, so toArray fills it rather than allocating another.
        SimpleSectionedListAdapter.Section[] dummy =
                new SimpleSectionedListAdapter.Section[sections.size()];
        adapter.setSections(sections.toArray(dummy));
        progressBar.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
        list.setAdapter(adapter);
        // The preference "event_select_true" holds either "false" or the id of an event to open
        // once the list is shown.
        String put = getPref("event_select_true", "false");

        if (!put.equals("false")) {
            // When no shown event has that id, the preference keeps its value and is checked again
            // on the next refresh.
            for (int i = 0; i < eventModelArrayList.size(); i++) {
                if (eventModelArrayList.get(i).getId().equals(put)) {
                    // The preference is reset before the activity starts, so later list refreshes
                    // do not open the same event again.
                    updatePre("event_select_true", "false");
                    Intent mIntent = new Intent(getActivity(), EventViewActivity.class);
                    mIntent.putExtra("EventDetail", eventModelArrayList.get(i));
                    startActivity(mIntent);
                    break;
                }
            }
        }
    }

    /*
     * checking data validation for current event type
     * @param startDate
     * @param endDate
     * @param currentDate
     * @return "1" for a current event, otherwise an empty string
     */
    public String checkCurrentEvent(Date startDate, Date endDate, Date currentDate) {
        // Returns "1" when today is the start day, or when today is after the start day and no
        // later than the end day. Example: a start day two days ago with an end day tomorrow gives
        // "1", and with an end day yesterday gives "". Any exception, such as one from a null
        // date, gives "".
        try {
            if (currentDate.getTime() == startDate.getTime()) {
                return "1";
            } else if (!endDate.equals("0000-00-00 00:00:00")) {
                if (currentDate.getTime() > startDate.getTime() && currentDate.getTime() <= endDate.getTime()) {
                    return "1";
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

}

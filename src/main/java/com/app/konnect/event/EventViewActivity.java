/*
 * Shows one event passed in through the launching intent and lets the user answer whether they
 * will attend, open the event's map or gallery, and, for admins, edit or delete it. onCreate runs
 * initControl to bind views and wire the buttons, then callEventShow fills the views from the
 * EventModel, which every later action reads. Scrolling fades the toolbar background in.
 * Attendance answers and deletion go out as Volley POST requests whose callbacks either update the
 * attendance views or close the screen. Opening the map first checks coarse-location permission,
 * and the result of that check comes back through onRequestPermissionsResult.
 */
package com.app.konnect.event;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.customview.MovingImageView;
import com.app.konnect.customview.TextViewCustom;
import com.app.konnect.database.MyDBHandler;
import com.app.konnect.gallery.ImageGalleryActivity;
import com.app.konnect.interfaces.Constant;
import com.app.konnect.model.EventModel;
import com.bumptech.glide.Glide;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.victor.loading.rotate.RotateLoading;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the scroll callbacks so the toolbar colour can follow the scroll position of the
 * observable scroll view.
 */
public class EventViewActivity extends BaseAppCompatActivity implements ObservableScrollViewCallbacks {

    /**
     * Request code sent with the location permission request and matched again in
     * onRequestPermissionsResult; any other code is ignored there.
     */
    private static final int PERMISSION_ACCESS_COARSE_LOCATION = 204;
    private ObservableScrollView mScrollView;
    private int mParallaxImageHeight;
    private View mImageView;
    private View mToolbarView;

    /**
     * eventTitle is not bound in initControl; it is looked up from the delete dialog each time
     * that dialog is built.
     */
    private TextViewCustom tvEvent, tvPlace, tvDetails, tvDate, tvTime,eventTitle;
    private EventModel eventModel;
    /**
     * Set while parsing the start date-time in callEventShow and reused when the date and time
     * text is built, with or without an end part.
     */
    private String startTime, startDate;
    private MovingImageView eventImage;
    private ImageView  imgGallery,imgMap;
    private LinearLayout editEvent,deleteEvent;
    private View view;
    private RelativeLayout mapLayout;
    private RotateLoading rotateLoadingEvent ,rotateLoadingMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        trackerScreen(getString(R.string.analytics_View_event_screen));

        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar
        // colour.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().
                    setStatusBarColor(getResources().getColor(R.color.top_bar_color_status));
        }
        setContentView(R.layout.event_view_activity);

        initControl();
        // The extras null check runs before callEventShow, which reads the EventModel from the
        // intent. Without extras the views stay unfilled, and the map and gallery clicks are never
        // wired.
        if(getIntent().getExtras()!=null)
        {
            callEventShow();
        }
    }

    /**
     * Must run after setContentView, since every field here comes from findViewById on that
     * layout.
     */
    private void initControl() {

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        mImageView = findViewById(R.id.image);
        mToolbarView = findViewById(R.id.toolbar);

        // getSupportActionBar is non-null only because setSupportActionBar was called first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Event");
        // Toolbar starts fully transparent
        mToolbarView.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, getResources().getColor(R.color.actionbar_color)));

        mScrollView = (ObservableScrollView) findViewById(R.id.scroll);
        mScrollView.setScrollViewCallbacks(this);
        mParallaxImageHeight = getResources().getDimensionPixelSize(R.dimen.parallax_image_height);

        tvEvent = (TextViewCustom) findViewById(R.id.tvEvent);
        tvPlace = (TextViewCustom) findViewById(R.id.tvPlace);
        tvDetails = (TextViewCustom) findViewById(R.id.tvDetails);
        tvDate = (TextViewCustom) findViewById(R.id.tvDate);
        tvTime = (TextViewCustom) findViewById(R.id.tvTime);
        imgMap = (ImageView) findViewById(R.id.imgMap);
        imgGallery = (ImageView) findViewById(R.id.imgGallery);
        mapLayout = (RelativeLayout) findViewById(R.id.layoutMap);
        eventImage = (MovingImageView) findViewById(R.id.imgEventPhoto);

        rotateLoadingEvent = (RotateLoading) findViewById(R.id.rotateloadingEvent);
        rotateLoadingMap = (RotateLoading) findViewById(R.id.rotateloadingMap);


        view = findViewById(R.id.view);
        editEvent = (LinearLayout) findViewById(R.id.layoutEditEvent);
        deleteEvent = (LinearLayout) findViewById(R.id.layoutDeleteEvent);


        // Either preference counts as admin, and each is compared without regard to case, so
        // "True" or "TRUE" also qualify. This code only ever sets the edit and delete controls
        // visible and never hides them.
        if (getPref("is_admin","").toLowerCase(Locale.US).equals("true") || getPref("pref_admin_type","").toUpperCase().equals("TRUE"))
        {
            editEvent.setVisibility(View.VISIBLE);
            deleteEvent.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        }

        // Update Event
        editEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Editing is not a request made from here, but the network check still runs before
                // AddEventActivity is opened.
                if(otherUtils.isNetworkAvailable(getApplicationContext())) {
                    callUpdateEventService();
                }
                else
                {
                    alertBox(getString(R.string.no_internet_connection));
                }
            }
        });

        // Delete Event Service
        deleteEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(otherUtils.isNetworkAvailable(getApplicationContext())) {
                    callDeleteEventService();
                }
                else
                {
                    alertBox(getString(R.string.no_internet_connection));
                }
            }
        });


        // Attending Yes
        ((LinearLayout)findViewById(R.id.layoutYes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(otherUtils.isNetworkAvailable(getApplicationContext())) {
                    // "1" is sent as the flag for attending; callASVPEventAPI also uses it to
                    // decide which state to show after success.
                    callASVPEventAPI("1");
                }
                else
                {
                    alertBox(getString(R.string.no_internet_connection));
                }
            }
        });

        // Attending No
        ((LinearLayout)findViewById(R.id.layoutNo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(otherUtils.isNetworkAvailable(getApplicationContext())) {
                    // "0" marks not attending; any flag other than "1" is shown as "Not Attending"
                    // when the request succeeds.
                    callASVPEventAPI("0");
                }
                else
                {
                    alertBox(getString(R.string.no_internet_connection));
                }

            }
        });

    }


    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Fade the toolbar in over the first 140px of scrolling
        int toolbarColor = getResources().getColor(R.color.actionbar_color);
        // The cast to float keeps the division from truncating. For example, scrollY 70 gives
        // alpha 0.5, and any scrollY of 140 or more is capped at 1, a fully opaque toolbar.
        float alpha = Math.min(1, (float)scrollY / 140);
        mToolbarView.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, toolbarColor));
    }

    /**
     * Left empty on purpose; only the scroll position drives the toolbar, so touch start and end
     * events are not needed.
     */
    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    /**
     * Requires an EventModel under the "EventDetail" extra; every step below reads eventModel.
     * Text fields are passed through decryptString before display, and the model is also kept for
     * the attendance, map, gallery, edit and delete actions.
     */
    private void callEventShow()
    {
        SimpleDateFormat originalformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
        // The output pattern uses "-" as a field separator so the result can be split into exactly
        // five parts: weekday, two-digit year, month name, day of month, and time with AM/PM.
        SimpleDateFormat targetFormat = new SimpleDateFormat("EEE-yy-MMM-dd-hh:mm a",Locale.US);
        Date date;

        eventModel = (EventModel)getIntent().getSerializableExtra("EventDetail");

        // Event Name
        tvEvent.setText(decryptString(eventModel.getName()));

        // Set images
        String imageName = decryptString(eventModel.getImages());
        // An empty image name hides the loading view and shows the default placeholder image in
        // its place.
        if(imageName.equals(""))
        {
            eventImage.setVisibility(View.GONE);
            findViewById(R.id.imgEventDefault).setVisibility(View.VISIBLE);
        }
        else
        {
            String eventURL = getImagePath(imageName, 2);
            Glide.with(getApplicationContext())
                    .load(eventURL).into(eventImage);
        }


        // Show attending layout
        if(eventModel.getEvent_type()!=null)
        {
            // Only "upcoming" events offer the Yes and No buttons, and only when no answer has
            // been recorded yet. An existing YES or NO answer shows as fixed text, compared
            // without regard to case.
            if(eventModel.getEvent_type().equals("upcoming"))
            {
                findViewById(R.id.attendLayout).setVisibility(View.VISIBLE);
                // getAttendance must be non-null for upcoming and current events, because it is
                // upper-cased with no check.
                if(eventModel.getAttendance().toUpperCase().equals("YES"))
                {
                    ((TextView)findViewById(R.id.txtAttending)).setText(" Attending ");
                    ((TextView)findViewById(R.id.txtAttending)).setTextColor(getResources().getColor(R.color.actionbar_color));
                    ((LinearLayout)findViewById(R.id.layoutYes)).setVisibility(View.GONE);
                    ((LinearLayout)findViewById(R.id.layoutNo)).setVisibility(View.GONE);
                }

                else if(eventModel.getAttendance().toUpperCase().equals("NO"))
                {
                    ((TextView)findViewById(R.id.txtAttending)).setText(" Not Attending ");
                    ((TextView)findViewById(R.id.txtAttending)).setTextColor(getResources().getColor(R.color.red_500));
                    ((LinearLayout)findViewById(R.id.layoutYes)).setVisibility(View.GONE);
                    ((LinearLayout)findViewById(R.id.layoutNo)).setVisibility(View.GONE);
                }
                else
                {
                    ((TextView)findViewById(R.id.txtAttending)).setText(" Are you Attending? ");
                    ((LinearLayout)findViewById(R.id.layoutYes)).setVisibility(View.VISIBLE);
                    ((LinearLayout)findViewById(R.id.layoutNo)).setVisibility(View.VISIBLE);
                }
            }
            else if(eventModel.getEvent_type().equals("current"))
            {
                // A current event can no longer be answered, so both buttons are hidden. Any
                // attendance other than YES, including an empty value, is shown as "Not
                // Attending".
                findViewById(R.id.attendLayout).setVisibility(View.VISIBLE);
                ((LinearLayout)findViewById(R.id.layoutYes)).setVisibility(View.GONE);
                ((LinearLayout)findViewById(R.id.layoutNo)).setVisibility(View.GONE);
                if(eventModel.getAttendance().toUpperCase().equals("YES"))
                {
                    ((TextView)findViewById(R.id.txtAttending)).setText(" Attending ");
                    ((TextView)findViewById(R.id.txtAttending)).setTextColor(getResources().getColor(R.color.actionbar_color));
                }
                else
                {
                    ((TextView)findViewById(R.id.txtAttending)).setText(" Not Attending ");
                    ((TextView)findViewById(R.id.txtAttending)).setTextColor(getResources().getColor(R.color.red_500));
                }

            }
            else
            {
                // Any other event type, such as a past one, or a missing type hides the whole
                // attendance block.
                findViewById(R.id.attendLayout).setVisibility(View.GONE);
            }
        }
        else
        {
            findViewById(R.id.attendLayout).setVisibility(View.GONE);
        }

        // Event Place
        tvPlace.setText(decryptString(eventModel.getPlace()));

        // Event Details
        tvDetails.setText(decryptString(eventModel.getDetails()));
        // Turns web addresses, email addresses and phone numbers in the details into tappable
        // links.
        Linkify.addLinks(tvDetails, Linkify.ALL);

        // Map Latitude
        String lat  = decryptString(eventModel.getLatitude());
        String lng  = decryptString(eventModel.getLongitude());

        // A coordinate of exactly "0.0" or an empty string on either axis counts as no location,
        // and the whole map block is hidden.
        if(lat.equals("0.0") || lat.equals("") || lng.equals("0.0") || lng.equals(""))
        {
            mapLayout.setVisibility(View.GONE);
        }
        else
        {
            // Set map
            String googleUrl = "https://maps.googleapis.com/maps/api/staticmap?center="+lat
                    +","+lng+"&zoom=13&size=400x200&maptype=normal&markers=color:red|label:@|"+lat+","+lng;
            // The request asks for a 400x200 static map at zoom 13, centred on the event with one
            // red marker at the same point.
            Glide.with(getApplicationContext())
                    .load(googleUrl).into(imgMap);
        }


        String startDateTime = decryptString(eventModel.getStart_date_time());
        String endDateTime = decryptString(eventModel.getEnd_date_time());


        try {
            date = originalformat.parse(startDateTime);

            // Integer.parseInt removes leading zeros, so a day of "05" is shown as 5 and a year of
            // "07" as 7. The date then reads weekday, day, month and two-digit year, separated by
            // spaces.
            String str[] = targetFormat.format(date).split("-");
            String day = str[0];
            int year = Integer.parseInt(str[1]);
            String month = str[2];
            int dayInt = Integer.parseInt(str[3]);
            String time = str[4];
            startDate = day + " " + dayInt + " " + month + " " + year;
            startTime = time;

        } catch (ParseException e) {
            // On a parse failure startDate and startTime keep whatever value they held before, and
            // no exception reaches the caller.
            e.printStackTrace();
        }


        // An all-zero end date-time is treated as no end, so only the start date and time are
        // shown.
        if (endDateTime.equals("0000-00-00 00:00:00"))
        {
            tvDate.setText(startDate);
            tvTime.setText(startTime);
        }
        else
        {

            try {
                date = originalformat.parse(endDateTime);
                String str[] = targetFormat.format(date).split("-");
                String day = str[0];
                int year = Integer.parseInt(str[1]);
                String month = str[2];
                int dayInt = Integer.parseInt(str[3]);
                String time = str[4];
                // With an end, each view shows the start part, then "To" on a new line, then the
                // end part built the same way as the start.
                tvDate.setText(startDate + "  To\n" + day + " " + dayInt + " " + month + " " + year);
                tvTime.setText(startTime + "  To\n" + time);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


        // Gallery Service
        imgGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callCustomGallery();
            }
        });


        // Map Service
        imgMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the permission was already granted, the map opens at once. Otherwise the
                // request is made here and the map opens later from onRequestPermissionsResult,
                // and only if the user grants it.
                if (ContextCompat.checkSelfPermission(EventViewActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    // Already have permission, call the method
                    moveToMap();
                } else {
                    // Do not have permissions, request them now
                    ActivityCompat.requestPermissions(EventViewActivity.this,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                            PERMISSION_ACCESS_COARSE_LOCATION);
                }
            }
        });

        // Update Database
        MyDBHandler dbHandler = new MyDBHandler(EventViewActivity.this,null,null,2);
        // Records in the local database that this event has been viewed; the handler is closed
        // right after so no connection stays open.
        dbHandler.updateNotifyEvent(eventModel);
        dbHandler.close();
    }


    private void moveToMap()
    {
        String lat  = decryptString(eventModel.getLatitude());
        String lng  = decryptString(eventModel.getLongitude());

        // Checks only for empty coordinates, then passes the displayed event name and the
        // decrypted latitude and longitude as string extras.
        if(lat.equals("") || lng.equals(""))
        {
            preToast("Event not saved in Map..");
        }
        else
        {
            Intent mapIntent = new Intent(getApplicationContext(),EventMapActivity.class);
            mapIntent.putExtra("Event",tvEvent.getText().toString());
            mapIntent.putExtra("Lat",lat);
            mapIntent.putExtra("Lng",lng);
            startActivity(mapIntent);
        }
    }


    private void callCustomGallery()
    {
        Intent customIntent = new Intent(getApplicationContext(),ImageGalleryActivity.class);
        // The id is sent as a String extra under "event_id", built by joining it onto an empty
        // string.
        customIntent.putExtra("event_id",""+eventModel.getId());
        startActivity(customIntent);
    }

    private void callUpdateEventService()
    {
        Intent addEvent = new Intent(getApplicationContext(),AddEventActivity.class);
        addEvent.putExtra("Event",eventModel);
        startActivity(addEvent);
        // Closes this screen once the edit screen opens, so pressing back from editing does not
        // come back to details that may now be out of date.
        finish();
    }



    /**
     * Posts the current user, the event and the attendance flag. On success it changes the
     * attendance views in place, in the same way callEventShow shows a recorded answer, so the
     * screen does not have to reload.
     */
    private void callASVPEventAPI(final String flag)
    {

        startDialogBar();
        RequestQueue queue = getRequestQueue();
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", getPref("user_id",""));
        params.put("event_id", eventModel.getId());
        params.put("flag", flag);

        deBug(params.toString());
        CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST,
                "https://api.eventapp.example/api/v1/", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // The progress dialog is closed before the body is read, so it is gone
                        // whether parsing succeeds or fails.
                        closeDialogBar();
                        try {
                            // Read the result fields
                            String err = response.getString("error");
                            String message  = response.getString("message");

                            // The server signals success by an "error" field equal to "false" in
                            // any letter case; in both cases its "message" is shown as a toast.
                            if(err.toUpperCase().equals("FALSE"))
                            {
                                preToast(message);
                                if(flag.equals("1"))
                                {
                                    ((TextView)findViewById(R.id.txtAttending)).setText(" Attending ");
                                    ((TextView)findViewById(R.id.txtAttending)).setTextColor(getResources().getColor(R.color.actionbar_color));
                                    ((LinearLayout)findViewById(R.id.layoutYes)).setVisibility(View.GONE);
                                    ((LinearLayout)findViewById(R.id.layoutNo)).setVisibility(View.GONE);
                                }
                                else
                                {
                                    ((TextView)findViewById(R.id.txtAttending)).setText(" Not Attending ");
                                    ((TextView)findViewById(R.id.txtAttending)).setTextColor(getResources().getColor(R.color.red_500));
                                    ((LinearLayout)findViewById(R.id.layoutYes)).setVisibility(View.GONE);
                                    ((LinearLayout)findViewById(R.id.layoutNo)).setVisibility(View.GONE);
                                }



                            }
                            else
                            {
                                preToast(message);
                            }


                        } catch (JSONException e) {
                            // Reached when "error" or "message" is missing from the response; the
                            // views are left unchanged and the user is asked to try again.
                            closeDialogBar();
                            preToast("Try again");
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                closeDialogBar();
                preToast("Please try again");
                Log.e("TAG", "ERROR in Event list RESPONSE LISTENER");
            }
        });

        // Volley waits 60 seconds, retries once, and with a backoff multiplier of 1.0 doubles the
        // timeout to 120 seconds for that retry.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        queue.add(jsonObjReq);
    }



    private void callDeleteEventService()
    {
        // Deletion is confirmed first in a dialog. Cancel only closes it, while Delete closes it
        // and then starts the request. Tapping outside also closes it, because it is cancelable.
        final DialogPlus dialog = DialogPlus.newDialog(EventViewActivity.this)
                .setContentHolder(new ViewHolder(R.layout.event_delete_dialog_activity))
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final DialogPlus dialog, View view) {

                        switch (view.getId()) {
                            case R.id.btnEventCancel:
                                dialog.dismiss();
                                break;
                            case R.id.btnEventDelete:
                                dialog.dismiss();
                                deleteEventService();
                                break;
                        }
                    }
                })
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .setExpanded(true)
                .create();
        dialog.show();


        // The title view is looked up on the dialog after show, once its content layout has been
        // inflated, so the user can see which event is about to be deleted.
        eventTitle = (TextViewCustom) dialog.findViewById(R.id.etEvent);
        eventTitle.setText(decryptString(eventModel.getName()));

    }

    /* Delete Event API*/
    private void deleteEventService()
    {
        // Deletion is sent as an update that sets "visible" to "0". The token and auth values fall
        // back to "0" when no preference is stored.
        startDialogBar();
        RequestQueue queue = getRequestQueue();
        Map<String, String> params = new HashMap<>();
        params.put("event_id", eventModel.getId());
        params.put("visible","0");
        params.put("token", getPref("token","0"));
        params.put("auth", getPref("auth","0"));
        // Keep credentials out of the debug log
        Map<String, String> logParams = new HashMap<>(params);
        // The entries are removed from a copy, so the map actually sent still carries the token
        // and auth.
        logParams.remove("token");
        logParams.remove("auth");
        deBug(logParams.toString());
        CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST,
                "https://api.eventapp.example/api/v1/updateEvent",params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The response body is not read; any successful reply counts as a
                        // deletion.
                        closeDialogBar();

                        try
                        {
                            // Removes this event's notification entry; any exception is caught so
                            // that finish below still runs.
                            MyDBHandler dbHandler = new MyDBHandler(getApplicationContext(),null,null,1);
                            dbHandler.deleteEventNotification(eventModel.getId(),Constant.NOTIFY_TYPE_EVENT);
                            dbHandler.close();
                        }
                        catch (Exception e)
                        {
                                e.printStackTrace();
                        }

                        // Closes the details screen so a deleted event is no longer shown.
                        finish();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the progress dialog is closed; the screen stays open so the user
                // can try again.
                closeDialogBar();
                Log.e("TAG", "ERROR in DELETE EVENT RESPONSE LISTENER");
            }
        });
        // The retry policy is applied before the request is queued.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        queue.add(jsonObjReq);
    }



    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only the location request code is handled. An empty result array means the request was
        // cancelled, and that case shows the same toast as a denial.
        switch (requestCode) {
            case PERMISSION_ACCESS_COARSE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    moveToMap();
                } else {
                    preToast("Application need your location");
                }
                return;
            }
        }
    }

}

/*
 * Creates or edits a group event from a form and posts it to the server. onCreate fills the fields
 * from the passed EventModel when editing. The start and end labels open pickTime, the location
 * label opens EventMapActivity and the picture calls callUpload; the map and picture answers come
 * back through onActivityResult. The fields start, end, latitude, longitude and picturePath hold
 * what the pickers chose, and showTimes and showLocation redraw the labels from them. saveEvent
 * checks those fields, sends them with values read from preferences, and finishes the screen on
 * success.
 */
package com.app.konnect.event;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.interfaces.Webkey;
import com.app.konnect.model.EventModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The admin's form for a group event: name, start and (optional) end, place, details, the place
 * pinned on EventMapActivity and a picture. Without extras it adds an event (addEvent); with the
 * EventModel of an event under "Event" it edits that one (updateEvent).
 */
public class AddEventActivity extends BaseAppCompatActivity {

    /** The end the server and EventViewActivity read as "no end". */
    private static final String NO_END = "0000-00-00 00:00:00";
    /**
     * Request code for EventMapActivity; onActivityResult accepts its answer only when the result
     * code is 102.
     */
    private static final int REQUEST_LOCATION = 101;

    private EditText editName, editPlace, editDetails;
    private TextView textStart, textEnd, textLocation;
    private ImageView imgPicture;
    private EventModel event;
    /** Times as "yyyy-MM-dd HH:mm:ss"; the picture as a file on the phone, "" for none (or unchanged). */
    private String start = "", end = NO_END, latitude = "", longitude = "", picturePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_event);
        // Null when started without the extra, which puts the whole screen in add mode; saveEvent
        // uses the same null test to pick the URL.
        event = (EventModel) getIntent().getSerializableExtra("Event");
        setUpActionBar(getString(event == null ? R.string.add_event : R.string.edit_event));

        editName = (EditText) findViewById(R.id.editEventName);
        editPlace = (EditText) findViewById(R.id.editEventPlace);
        editDetails = (EditText) findViewById(R.id.editEventDetails);
        textStart = (TextView) findViewById(R.id.textEventStart);
        textEnd = (TextView) findViewById(R.id.textEventEnd);
        textLocation = (TextView) findViewById(R.id.textEventLocation);
        imgPicture = (ImageView) findViewById(R.id.imgEventPicture);

        if (event != null) {
            editName.setText(decryptString(event.getName()));
            editPlace.setText(decryptString(event.getPlace()));
            editDetails.setText(decryptString(event.getDetails()));
            start = decryptString(event.getStart_date_time());
            // A stored empty end becomes NO_END, so showTimes leaves the end label blank and
            // saveEvent skips the end-before-start check.
            end = decryptString(event.getEnd_date_time()).isEmpty() ? NO_END : decryptString(event.getEnd_date_time());
            latitude = decryptString(event.getLatitude());
            longitude = decryptString(event.getLongitude());
        }
        // Runs after the edit values are loaded so an edited event shows its times and
        // coordinates; with no coordinates, showLocation leaves the label's layout text in place.
        showTimes();
        showLocation("");

        textStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickTime(true);
            }
        });
        textEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickTime(false);
            }
        });
        textLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen point returns with result code 102 and the extras lat, lng and
                // address.
                startActivityForResult(new Intent(getApplicationContext(), EventMapActivity.class), REQUEST_LOCATION);
            }
        });
        imgPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callUpload(getCurrentFocus());
            }
        });
        findViewById(R.id.btnSaveEvent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveEvent();
            }
        });
    }

    private void showTimes() {
        // An empty start shows a blank label instead of passing "" to convertDate2.
        textStart.setText(start.isEmpty() ? "" : convertDate2(start));
        textEnd.setText(end.equals(NO_END) ? "" : convertDate2(end));
    }

    private void showLocation(String address) {
        if (!latitude.isEmpty() && !longitude.isEmpty()) {
            // Shows the address when one is given, else the raw coordinates: latitude 12.5 and
            // longitude 77.25 give the prefix followed by "12.5, 77.25". Nothing changes until
            // both coordinates are set.
            textLocation.setText(getString(R.string.event_location_set) + (address.isEmpty() ? latitude + ", " + longitude : address));
        }
    }

    /** A date, then a time of day, for the start or the end. */
    private void pickTime(final boolean isStart) {
        // The date picker opens on today, and the time picker on the current hour with minute 0,
        // in 12-hour view.
        final Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int month, final int day) {
                new TimePickerDialog(AddEventActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        // DatePicker months count from 0, hence month + 1: month 0, hour 9 and
                        // minute 5 give "-01-" and "09:05:00". The fixed-width, zero-padded form
                        // lets saveEvent order times by plain string comparison.
                        String time = String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:00", year, month + 1, day, hour, minute);
                        if (isStart) start = time;
                        else end = time;
                        showTimes();
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), 0, false).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Double extras default to 0, so a missing lat or lng is stored as "0.0" and still counts
        // as set in showLocation.
        if (requestCode == REQUEST_LOCATION && resultCode == 102 && data != null) {
            latitude = String.valueOf(data.getDoubleExtra("lat", 0));
            longitude = String.valueOf(data.getDoubleExtra("lng", 0));
            showLocation(data.getStringExtra("address"));
        } else if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            String[] paths = data.getStringArrayExtra("all_path");
            // Only the first of the returned paths is used.
            if (paths != null && paths.length > 0) showPicture(paths[0]);
        } else if (requestCode == 2 && resultCode == RESULT_OK && imageUri != null) {
            // imageUri comes from the base activity and is turned into a file path before
            // showPicture decodes it.
            showPicture(getPath(imageUri));
        }
    }

    private void showPicture(String path) {
        // The path is kept for saveEvent, which sends the file through convertData.
        picturePath = path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at a quarter of the width and height, which is a sixteenth of the pixels. The
        // upload reads the file again from picturePath, so only the preview is scaled down.
        options.inSampleSize = 4;
        imgPicture.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }

    private void saveEvent() {
        String name = editName.getText().toString().trim();
        if (name.isEmpty()) {
            preToast(getString(R.string.enter_event_name));
            return;
        }
        if (start.isEmpty()) {
            preToast(getString(R.string.enter_event_start));
            return;
        }
        // Both strings share the zero-padded format, so compareTo orders them by time. On one day,
        // a start of 10:00:00 and an end of 09:30:00 compare below zero and are refused. NO_END
        // skips the test.
        if (!end.equals(NO_END) && end.compareTo(start) < 0) {
            preToast(getString(R.string.event_end_before_start));
            return;
        }
        // Validation runs before the network check, so input mistakes are reported even offline.
        if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
            alertBox(getString(R.string.no_internet_connection));
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("group_id", getPref("group_id", "0"));
        params.put("user_id", getPref("user_id", "0"));
        params.put("name", name);
        params.put("start_date_time", start);
        params.put("end_date_time", end);
        params.put("place", editPlace.getText().toString().trim());
        params.put("details", editDetails.getText().toString().trim());
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        // A picture is sent only when one was chosen on this screen; otherwise image is empty.
        params.put("image", picturePath.isEmpty() ? "" : convertData(picturePath));
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));
        String url = Webkey.WEB_URL + "addEvent";
        // Editing adds the event's id and posts to UPDATE_EVENT instead of addEvent; every other
        // parameter is the same.
        if (event != null) {
            params.put("event_id", event.getId());
            url = Webkey.WEB_URL + Webkey.UPDATE_EVENT;
        }
        startDialogBar();
        CustomRequest request = new CustomRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        closeDialogBar();
                        try {
                            // Success is error equal to the text "false" in any letter case; its
                            // message is toasted and the form closes. A missing key throws and
                            // shows the retry alert.
                            if (response.getString("error").equalsIgnoreCase("false")) {
                                preToast(response.getString("message"));
                                finish();
                            } else {
                                alertBox(response.getString("message"));
                            }
                        } catch (JSONException e) {
                            alertBox(getString(R.string.dialog_try_again));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeDialogBar();
                alertBox(getString(R.string.dialog_try_again));
            }
        });
        // 60-second timeout, one retry and a backoff multiplier of 1.0, so the retry also gets 60
        // seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        sharedRequestQueue(getApplicationContext()).add(request);
    }
}

package com.app.konnect.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.admin.EventSmsActivity;
import com.app.konnect.database.MyDBHandler;
import com.app.konnect.event.EventViewActivity;
import com.app.konnect.model.EventModel;

import java.util.ArrayList;

/**
 * Rows of a group's events: name, start and place, decrypted from the stored model. A tap opens
 * the event; in the SMS screen (pickForSms) it picks the event to write an SMS about instead.
 */
public class EventAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<EventModel> events;
    private final boolean pickForSms;

    public EventAdapter(Activity activity, ArrayList<EventModel> events, boolean pickForSms) {
        this.activity = activity;
        this.events = events;
        this.pickForSms = pickForSms;
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public EventModel getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        if (row == null) {
            row = LayoutInflater.from(activity).inflate(R.layout.event_list_item, parent, false);
        }
        EventModel event = events.get(position);
        ((TextView) row.findViewById(R.id.textEventName)).setText(BaseAppCompatActivity.decryptString(event.getName()));
        ((TextView) row.findViewById(R.id.textEventDate)).setText(
                BaseAppCompatActivity.convertDate2(BaseAppCompatActivity.decryptString(event.getStart_date_time())));
        ((TextView) row.findViewById(R.id.textEventPlace)).setText(BaseAppCompatActivity.decryptString(event.getPlace()));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pickForSms) {
                    pickForSms(position);
                } else {
                    openEvent(events.get(position));
                }
            }
        });
        return row;
    }

    /** Opens the event as stored, with the Current/Upcoming/Past type the list just gave it. */
    private void openEvent(EventModel event) {
        MyDBHandler dbHandler = new MyDBHandler(activity, null, null, 3);
        ArrayList<EventModel> stored = dbHandler.getEventDataSingle(event.getId());
        dbHandler.close();
        Intent intent = new Intent(activity, EventViewActivity.class);
        intent.putExtra("EventDetail", stored == null || stored.isEmpty() ? event : stored.get(0));
        activity.startActivity(intent);
    }

    /** Hands the picked row to the SMS screen, the only one that lists events in this mode. */
    private void pickForSms(int position) {
        ((EventSmsActivity) activity).callSelectEvent(position);
    }
}

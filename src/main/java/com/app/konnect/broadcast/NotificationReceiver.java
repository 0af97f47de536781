/*
 * Looks up the events stored for today's date in the local database. When there is at least one,
 * it records the count through insertNotifyUpComingEvent and starts NotificationService with that
 * count under "EventCount". The database handler is closed on both branches.
 */
package com.app.konnect.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.konnect.database.MyDBHandler;
import com.app.konnect.model.EventModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class NotificationReceiver extends BroadcastReceiver {

    public NotificationReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Today's date is passed to getEventToday as a yyyy-MM-dd string with ASCII digits.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        MyDBHandler myDBHandler = new MyDBHandler(context, null, null, 1);
        ArrayList<EventModel> eventModelArrayList = myDBHandler.getEventToday(currentDate);

        // With no events today nothing is recorded and no notification service is started.
        if(eventModelArrayList.size() != 0){
            myDBHandler.insertNotifyUpComingEvent(eventModelArrayList.size());
            myDBHandler.close();
            Intent serviceInt = new Intent(context,NotificationService.class);
            serviceInt.putExtra("EventCount",eventModelArrayList.size());
            context.startService(serviceInt);
        } else {
            myDBHandler.close();
        }

    }
}

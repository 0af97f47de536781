/*
 * Contract pairing getResult and setresult to exchange an EventModel list.
 */
package com.app.konnect.interfaces;

import com.app.konnect.model.EventModel;

import java.util.ArrayList;

public interface Eventsdata {

   public ArrayList<EventModel> getResult();

    public void setresult(ArrayList<EventModel> result);

}

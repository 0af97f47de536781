/*
 * Lists upcoming birthdays in one tab and, on a tap, loads that member's profile and opens it.
 * onCreateView copies the "data" argument into the class's static list, then either binds it to
 * the ListView via AppAdapter or replaces the list with the no-birthday message. The row's user id
 * is posted by callProfile. The reply's "data" object is passed to ViewProfileActivity by
 * manageUserDetailResponse.
 */
package com.app.konnect.reminder;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseFragment;
import com.app.konnect.R;
import com.app.konnect.adapter.AppAdapter;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.home.ViewProfileActivity;
import com.app.konnect.model.UpcomingModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentBirth extends BaseFragment {


    /**
     * Shared by all instances of this class because it is static; the latest of onCreateView or
     * setUpcomingList decides what taps read.
     */
    private static ArrayList<UpcomingModel> userArryList;

    public void setUpcomingList(ArrayList<UpcomingModel> list) {
        userArryList = list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        trackerScreen(getString(R.string.analytics_upcoming_reminder_bday_fragment));
        View view = inflater.inflate(R.layout.imp_num_tab1_activity, container,
                false);
        // Requires an ArrayList stored under "data" in the arguments; a null value would fail at
        // the size check that follows.
        userArryList = (ArrayList<UpcomingModel>) this.getArguments()
                .getSerializable("data");
        ListView listView = (ListView) view
                .findViewById(R.id.listCommitteeNo);
        TextView txtNoData = (TextView) view
                .findViewById(R.id.txtNoData);

        if (userArryList.size() == 0) {
            listView.setVisibility(View.GONE);
            txtNoData.setText(R.string.no_upcoming_bday);
            txtNoData.setVisibility(View.VISIBLE);
        } else {
            listView.setAdapter(new AppAdapter(this, getActivity(),
                    userArryList));
        }
        // Set even when the list is hidden; the tapped position is looked up in userArryList,
        // which is also the adapter's list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                callProfile(userArryList.get(position).getUser_id());
            }
        });
        return view;
    }

    /**
     * Sends id, token and auth as POST parameters, with missing preferences defaulting to "0". The
     * wait dialog shown first is closed by whichever listener fires.
     */
    private void callProfile(String user_id) {
        startDialogBar("Please Wait", "Please Wait");
        RequestQueue requestQueue = getRequestQueue();
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", user_id);
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));
        CustomRequest jsObjectRequest = new CustomRequest(Request.Method.POST, "https://api.reminder-service.example/api/v1/getUser", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                closeDialogBar();
                manageUserDetailResponse(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeDialogBar();
                Log.e("TAG", "ERROR in USER DETAILS RESPONSE LISTENER");
                preatoast("Unable to load profile. Please try again.");
            }
        });
        // One retry after a 60 s timeout; Volley adds timeout × 1.0 on retry, giving up to 120 s
        // for the second attempt.
        jsObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0F));
        requestQueue.add(jsObjectRequest);
    }

    /**
     * Reads "data" from the reply and starts ViewProfileActivity for result, code 111, with the
     * converted user under "UserData", an empty "Search" and "REMINDER" set. A reply without
     * "data" only shows a toast.
     */
    private void manageUserDetailResponse(JSONObject response) {
        try {
            JSONObject obj = response.getJSONObject("data");
            Intent viewIntent = new Intent(getActivity(), ViewProfileActivity.class);
            viewIntent.putExtra("UserData", returnUserObject(obj, "0"));
            viewIntent.putExtra("Search", "");
            viewIntent.putExtra("REMINDER", "REMINDER");
            startActivityForResult(viewIntent, 111);
        } catch (JSONException e) {
            e.printStackTrace();
            preatoast("Unable to load profile");
        }
    }

}

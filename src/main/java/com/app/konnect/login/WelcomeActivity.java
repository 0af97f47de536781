/*
 * Gets a newly logged-in user ready to enter the app by waiting on three flags before opening
 * UserGroupActivity. The first is push registration, signalled by a "registrationComplete" local
 * broadcast or by the p_direct preference. The second is the user's profile and group list,
 * fetched from the server and saved to preferences and the local database. The third is a one-time
 * seeding of default database rows. Each completion calls updateView, which starts the app once
 * all three are set; users whose old_user_app preference isn't "false" go through callFinalizePwd
 * instead of the group fetch.
 */
package com.app.konnect.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.UserGroupActivity;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.database.MyDBHandler;
import com.app.konnect.gcm.RegistrationIntentService;
import com.app.konnect.model.GroupModel;
import com.gc.materialdesign.views.ButtonRectangle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseAppCompatActivity {
    private TextView textStart;
    private ButtonRectangle  butResend;

    /**
     * isGcm becomes true from p_direct or the broadcast receiver, and isUser becomes true once a
     * group response has been handled.
     */
    private Boolean isGcm = false, isUser = false;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private static final String TAG = "MainActivity";
    private ArrayList<GroupModel> groupModels = new ArrayList<>();
    /**
     * Set by callFefaultDb, which runs right after each group response.
     */
    private boolean isDbVal = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initControl();
        // The "false" default sends a user with no stored flag down the new-user path.
        if(getPref("old_user_app","false").equals("false"))
            loadUserGroup();
        else
        callFinalizePwd(getPref("pre_mobileno",""),2);
    }


    public void loadUserGroup() {
        // Without a network, only an alert is shown, so isUser stays false and the start text
        // keeps tag 1.
        if (!otherUtils.isNetworkAvailable(getApplicationContext()))// Internet Not Available
        {
            alertBox(getString(R.string.no_internet_connection));
        } else{
            RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
            Map<String, String> params = new HashMap<String, String>();
            // Missing identifiers are sent as "0", and the device id as an empty string.
            params.put("id",getPref("user_id", "0"));
            params.put("token",getPref("token", "0"));
            params.put("app_ver",getPref("app_ver", "0"));
            params.put("ver",getPref("ver", "0"));
            params.put("d_id",getPref("device_id",""));
            CustomRequest customRequest = new CustomRequest(com.android.volley.Request.Method.POST, "https://www.appserver.example/api/v1/getGroup", params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    deBug(response.toString());
                    manageResponse(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    alertBox(getString(R.string.dialog_try_again));
                }
            });
            // Each attempt may wait 60 seconds, with Volley's default retry count and backoff
            // multiplier.
            customRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(customRequest);
        }
    }

    /**
     * Stores the raw JSON and clears SERVER_SMS before parsing. updateGroupView swallows JSON
     * errors, so isUser is set even when parsing fails; callFefaultDb then sets isDbVal, so one
     * response covers two of the three flags.
     */
    private void manageResponse(JSONObject obj) {
        updatePref("PREF_GROUP_INFO_DETAILS", obj.toString());
        updatePref("SERVER_SMS","");
        updateGroupView(obj.toString());
        isUser=true;
        updateView();
        callFefaultDb();
    }

    private void updateGroupView(String response)
    {
        try
        {
            // Any missing key throws JSONException, which stops parsing at that point; profile
            // values already written stay saved, and later groups are not stored.
            JSONObject jObj = new JSONObject(response);
            JSONObject jsonObject = jObj.getJSONObject("data");
            updatePre("user_id", jsonObject.getString("user_id"));
            updatePre("name", jsonObject.getString("name"));
            updatePre("photo", jsonObject.getString("photo"));
            updatePre("mobile_no", jsonObject.getString("mobile_no"));
            updatePre("anniversary_date", jsonObject.getString("anniversary_date"));
            updatePre("birth_date", jsonObject.getString("birth_date"));
            JSONArray jsonArray = jsonObject.getJSONArray("GroupDetails");
            // An empty GroupDetails array leaves the in-memory list and the database untouched.
            if(jsonArray.length()!=0)
            {
                // Clearing first keeps a second response from adding duplicate entries.
                groupModels.clear();
                for (int index = 0; index < jsonArray.length(); index++)
                {
                    GroupModel groupModel = new GroupModel();
                    JSONObject obj = jsonArray.getJSONObject(index);
                    groupModel.setGroup_id(obj.getString("group_id"));
                    groupModel.setGroup_type(obj.getString("group_type_id"));
                    groupModel.setName(obj.getString("name"));
                    groupModel.setGroup_name(obj.getString("group_name"));
                    groupModel.setEmail(obj.getString("email"));
                    // The phone number and the resolved image path pass through encryptString
                    // before being kept in the model.
                    groupModel.setNumber(encryptString(obj.getString("number")));
                    groupModel.setGroup_image(encryptString(getImagePath(obj.getString("image"), 6)));
                    groupModel.setUser_id(obj.getString("user_id"));
                    groupModel.setIsSuperGroup(obj.getString("isSuperGroup"));
                    groupModel.setIsBuyPayment(obj.getString("isBuyPayment"));
                    groupModel.setCode(obj.getString("code"));
                    groupModel.setIsVerify(obj.getString("isVerify"));
                    groupModel.setGroup_about(obj.getString("other"));
                    groupModel.setFilter(obj.getString("filter"));
                    groupModel.setSms_sender(obj.getString("sms_sender"));
                    groupModel.setCaste(obj.getString("cast"));
                    groupModel.setIsAdmin(obj.getString("isAdmin"));
                    groupModel.setIsVisible(obj.getString("isVisible"));
                    groupModel.setCreated_at(obj.getString("created_at"));
                    groupModel.setUpdated_at(obj.getString("updated_at"));
                    groupModel.setDeleted_at(obj.getString("deleted_at"));
                    groupModels.add(groupModel);
                }
                updateInsertGroup();
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void updateInsertGroup() {
        // Opens the handler with version 3, hands it the whole list in one call, then closes it.
        MyDBHandler myDBHandler = new MyDBHandler(this, null, null, 3);
        myDBHandler.updateInsertGroup(groupModels);
        myDBHandler.close();
    }
    public void  callStartApp()
    {
        // The tag is stored as an Integer and read back through toString and Integer.valueOf. A
        // value of 1 means not ready and 2 means ready; both textStart and butResend come here.
        if (Integer.valueOf(textStart.getTag().toString()) == 2)
        {
            startUserApp();
        }
        else
        {
            preToast("Please wait");
        }
    }

    private void startUserApp()
    {

        // Stores the current day as an eight-digit yyyyMMdd string, using Locale.US so the digits
        // don't depend on the device locale.
        updatePre("DAILY_TOKEN_DATE",new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
        updatePre("is_registration","true");
        // These preferences are written before the next screen starts, so UserGroupActivity can
        // read them at launch.
        updatePre("is_start_new_app","true");
        Intent intent = new Intent(getApplicationContext(), UserGroupActivity.class);
        // finish() clears this activity from the back stack, so Back from UserGroupActivity does
        // not return to this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so the receiver only sees broadcasts
        // while this screen is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));
    }

    @Override
    public void deBug(String msg) {
        Log.e(TAG,msg);
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    private void initControl() {
        // Resets the logout flag each time this screen is built.
        updatePre("LOG_OUT_ME", "false");
        textStart = (TextView) findViewById(R.id.textStart);
        butResend=(ButtonRectangle) findViewById(R.id.butResend);
        textStart.setText("Please wait...");
        // Tag 1 is the waiting state that callStartApp answers with a toast.
        textStart.setTag(1);
        textStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callStartApp();
            }
        });

        // A stored "true" counts push registration as done without waiting for the broadcast.
        if(getPref("p_direct", "false").equals("true"))
            isGcm=true;
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                // The token result is only logged; success and failure both set isGcm, so a failed
                // send doesn't block the start.
                boolean sentToken = sharedPreferences.getBoolean("sentTokenToServer", false);
                if(sentToken)
                    deBug("==================================== Done =================================");
                else
                    deBug("==================================== Error =================================");
                isGcm=true;
                updateView();
            }
        };
        // If checkPlayServices returns false, no registration runs, and isGcm can only be set
        // through p_direct.
        if (checkPlayServices())
        {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }

        butResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callStartApp();
            }
        });

    }

    public void updateView()
    {
        // All three flags must be set; this runs after each of them is set, so whichever arrives
        // last triggers the start.
        if(isGcm && isUser && isDbVal)
        {
            textStart.setText("Start Konnecting People");
            textStart.setTag(2);
            // Starts the app straight away, so the user doesn't need to tap once everything is
            // ready.
            callStartApp();
        }
    }
    private void callFefaultDb()
    {
        // Default rows are inserted only while start_db_conn is still "false", which limits the
        // seeding to once per install. Later calls skip the insert but still set isDbVal.
        if(getPref("start_db_conn", "false").equals("false"))
        {
            MyDBHandler myDBHandler = new MyDBHandler(this, null, null, 3);
            myDBHandler.insertDefaultValue();
            myDBHandler.close();
        }
        updatePre("start_db_conn","true");
        isDbVal=true;
        updateView();

    }
}

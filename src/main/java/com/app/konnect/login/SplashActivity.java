/*
 * Shows the splash logo, refreshes the server token when it is due, and after a delay routes the
 * user to the logout screen, the intro screen or the user group screen. onCreate runs initControl
 * before runThread because initControl may send the token request and raise timerSec, which the
 * timer thread reads after it starts. The token request and the timer thread share jsObjRequest,
 * so the thread can cancel a request that is still pending when the delay ends. Token freshness is
 * tracked in preferences as a yyyyMMdd date ten days ahead plus a DAILY_TOKEN_DATECHECK flag.
 */
package com.app.konnect.login;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseActivity;
import com.app.konnect.R;
import com.app.konnect.UserGroupActivity;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.interfaces.MCrypt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    // Views
    private ImageView imgLogo;

    /**
     * Splash delay in milliseconds. It is raised to 5000 whenever a token request is sent, giving
     * the response time to arrive before the thread moves on.
     */
    int timerSec = 500;
    /**
     * Shared by initControl and getDateDiff. Formatting without a time of day makes stored dates
     * comparable by whole days.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
    /**
     * Kept as a field so the timer thread can cancel the token request if it is still running.
     */
    private CustomRequest jsObjRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // opt out of having an ActionBar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        // The flag is reset before initControl and the timer thread read it.
        updatePre("LOG_OUT_ME", "false");
        initControl();
        runThread();
    }

    private void runThread() {

        // Sleeps for timerSec, then picks the next screen from the preferences read at that
        // moment.
        Thread splashTimer = new Thread() {
            public void run() {
                try {
                    sleep(timerSec);

                    // The checks run in order: logged out, then first run (is_start_new_app still
                    // "false"), and otherwise the normal start.
                    if ((getPref("LOG_OUT_ME", "false").equals("true"))) {
                        Intent i = new Intent(getApplicationContext(), LogoutActivity.class);
                        startActivity(i);
                    } else if (getPref("is_start_new_app", "false").equals("false")) {
                        startActivity(new Intent(getApplicationContext(), SplashAboutActivity.class));
                    } else {
                        try {
                            // A token response that arrived after this point would update
                            // preferences after the splash has finished, so a pending request is
                            // cancelled here.
                            if (jsObjRequest != null && !jsObjRequest.isCanceled()) {
                                jsObjRequest.cancel();
                            }
                        } catch (Exception e) {
                            deBug("JSONREQUEST CANCEL SPLASH");
                        }
                        updatePre("call_generate_code_t", "true");
                        Intent intentMain = new Intent(getApplicationContext(), UserGroupActivity.class);
                        startActivity(intentMain);
                    }
                    // Runs after whichever screen was started, so Back does not return to the
                    // splash.
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        splashTimer.start();
    }

    private void initControl() {
        updatePre("need_logout", "f");
        imgLogo = (ImageView) findViewById(R.id.imgLogo_splash);
        imgLogo.setImageBitmap(decodeSampledBitmapFromResource(getResources(), R.drawable.icon_app_white1, 150, 150));
        // Token handling only runs for a user who is not logged out and is past the first run.
        if (!getPref("LOG_OUT_ME", "false").equals("true")) {
            updatePre("SEND_PASSCODE", "false");
            if (!getPref("is_start_new_app", "false").equals("false")) {
                String today_date = sdf.format(new Date());
                // On the first eligible launch, a token is requested once, and only if a network
                // is available. The flag is cleared before the response arrives.
                if (getPref("TOKEN_CREATE_ONCE_ONLY", "true").equals("true")) {
                    if (otherUtils.isNetworkAvailable(getApplicationContext())) {
                        timerSec = 5000;
                        updatePre("TOKEN_CREATE_ONCE_ONLY", "false");
                        generateNewToken();
                    }
                } else {
                    // A refresh happens when the stored date is already past (diff below 0) or
                    // more than 10 days ahead, and only while DATECHECK is "false". For example, a
                    // stored date 3 days in the past gives -3 and triggers a refresh.
                    if (getDateDiff(getPref("DAILY_TOKEN_DATE", ""), today_date) < 0 && getPref("DAILY_TOKEN_DATECHECK", "false").equals("false")) {
                        if (otherUtils.isNetworkAvailable(getApplicationContext())) {
                            timerSec = 5000;
                            generateNewToken();
                        }
                    } else if (getDateDiff(getPref("DAILY_TOKEN_DATE", ""), today_date) > 10 && getPref("DAILY_TOKEN_DATECHECK", "false").equals("false")) {
                        if (otherUtils.isNetworkAvailable(getApplicationContext())) {
                            timerSec = 5000;
                            generateNewToken();
                        }
                    } else {
                        // Reached while DATECHECK is "true" or the date is within range. The flag
                        // is reset on any day other than the stored date, so a later launch can
                        // refresh again.
                        if (!getPref("DAILY_TOKEN_DATE", "").equals(today_date))
                            updatePre("DAILY_TOKEN_DATECHECK", "false");
                    }
                }
            }
        }
    }

    /**
     * Returns date1 minus date2 in whole days. If either string fails to parse, it returns 0.
     */
    private int getDateDiff(String date1, String date2) {
        long diff = 0;
        long diffDays = 0;
        try {
            Date d1 = sdf.parse(date2);
            Date d2 = sdf.parse(date1);
            diff = d2.getTime() - d1.getTime();
            // Long division truncates toward zero. A difference of 36 hours gives 1, and one of
            // -12 hours gives 0.
            diffDays = diff / (24 * 60 * 60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (int) diffDays;
    }

    @Override
    public Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4, halving the logo's memory.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // The first decode only fills in the image's outer dimensions without allocating pixels,
        // so calculateInSampleSize can choose a scale factor before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Sends the current token plus encrypted device details and lets manageTokenResponse store the
     * new token. A fresh request queue is created on each call.
     */
    private void generateNewToken() {
        String crypt = "";
        deBug("start generate token");
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        Map<String, String> params = new HashMap<String, String>();
        JSONObject obj = new JSONObject();
        try {
            obj.put("deviceAuth", getPref("auth", ""));
            obj.put("mobileNo", getPref("mobile_no", "0"));
            obj.put("userId", getPref("user_id", "0"));
            MCrypt mcrypt = new MCrypt();
            // The encrypted bytes are sent as hex text. If building or encrypting the JSON throws,
            // details is sent as an empty string.
            crypt = MCrypt.bytesToHex(mcrypt.encrypt(obj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("token", getPref("token", "0"));
        params.put("details", crypt);
        deBug("GET_NEW TOKEN");
        jsObjRequest = new CustomRequest(Request.Method.POST, "https://www.service.example/api/v1/getNewToken", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                deBug("end generate token");
                manageTokenResponse(response);
            }
        }, new Response.ErrorListener() {
            // Failures are ignored, so the token preferences stay unchanged and the due check
            // repeats on the next launch.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        int socketTimeout = 60000;// 60 seconds
        // 60 second timeout, one retry, and a backoff multiplier of 1.0 so the retry keeps the
        // same timeout.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        jsObjRequest.setRetryPolicy(policy);
        queue.add(jsObjRequest);
    }


    /**
     * Stores a non-empty token and marks it as refreshed. A missing "token" key raises
     * JSONException, which is caught, and nothing is stored.
     */
    private void manageTokenResponse(JSONObject response) {
        try {
            String token = response.getString("token");
            if (token.length() != 0) {
                updatePre("token", token);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date());
                // The saved date is ten days ahead. initControl therefore sees a difference of
                // about 10 and refreshes once that date has passed.
                cal.add(Calendar.DAY_OF_YEAR, 10);
                updatePre("DAILY_TOKEN_DATE", sdf.format(cal.getTime()));
                updatePre("DAILY_TOKEN_DATECHECK", "true");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

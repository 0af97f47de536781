/*
 * Shows a re-login screen that tries to re-verify the stored user automatically on its first
 * visit. When the need_logout preference is still "f", it encrypts the stored user id, mobile
 * number and device auth with MCrypt, hex-encodes them and posts them with Volley. It records
 * need_logout as "true" once any response arrives. An error of "true" sends the user to
 * RegistrationActivity. An error of "false" saves the returned token and opens UserGroupActivity
 * on a cleared task. When the check is skipped or the request fails, the hidden text and button
 * appear, and the button's handler, callStartNewView, opens registration.
 */
package com.app.konnect.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.UserGroupActivity;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.interfaces.MCrypt;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutActivity extends BaseAppCompatActivity {

    /**
     * Stays hidden until automatic re-verification is skipped or fails; onCreate and the error
     * listener are the only places that make it visible.
     */
    private Button btnLogin;
    private TextView textLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_out);
        setUpActionBar(getString(R.string.title_logout));
        textLogin = (TextView) findViewById(R.id.textLogin);
        btnLogin = (Button) findViewById(R.id.btnReLogin);
        // Because "f" is also the default, a missing key triggers the check too; any other value,
        // such as the "true" written in onResponse, goes straight to the manual controls.
        if (getPref("need_logout", "f").equals("f"))
            checkValidLogout();
        else {
            textLogin.setVisibility(View.VISIBLE);
            btnLogin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes a View so it has the click-handler signature; it does not call finish, so this screen
     * stays on the back stack under registration.
     */
    public void callStartNewView(View view) {
        updatePre("LOG_OUT_ME", "false");
        startActivity(new Intent(getApplicationContext(), RegistrationActivity.class));
    }


    @SuppressWarnings("unchecked")
    private void checkValidLogout() {
        // The dialog stays up until one of the two Volley listeners closes it.
        callDialog("Please wait while verify your number");
        RequestQueue mRequestQueue = getRequestQueue();
        String details = "";
        Map params = new HashMap();
        JSONObject jsonObject = new JSONObject();

        // Any JSON or encryption exception is only printed, which leaves details as the empty
        // string.
        try {
            jsonObject.put("userId", getPref("user_id", "0"));
            jsonObject.put("mobileNo", getPref("mobile_no", "0"));
            jsonObject.put("deviceAuth", getPref("auth", "0"));
            details = MCrypt.bytesToHex(new MCrypt().encrypt(jsonObject.toString()));
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty details string means the payload could not be built, so no request is sent.
        if (details.length() == 0) {
            deBug("error");
            return;
        }
        params.put("details", details);
        // The token and auth go as separate plain parameters next to the encrypted details.
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));
        deBug(params.keySet().toString());

        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, "https://www.app-server.example/api/v1/relogin", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        closeDialogBar();
                        deBug(String.valueOf(response.names()));
                        // This is set before the body is parsed, so even a response without a
                        // usable error field makes the next creation skip the automatic check.
                        updatePre("need_logout", "true");
                        try {
                            String error = response.getString("error");
                            // Only the exact strings "true" and "false" are acted on; any other
                            // value, or a missing key caught below, leaves this screen open with
                            // its controls still hidden.
                            if (error.equals("true")) {
                                updatePre("LOG_OUT_ME", "true");
                                startActivity(new Intent(getApplicationContext(), RegistrationActivity.class));
                                finish();
                            } else if (error.equals("false")) {
                                String tokenGen = response.getString("token");
                                updatePref("token", tokenGen);
                                updatePre("LOG_OUT_ME", "false");
                                Intent uIntent = new Intent(getApplicationContext(), UserGroupActivity.class);
                                // CLEAR_TOP with NEW_TASK clears the earlier screens, so back does
                                // not return to this one.
                                uIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(uIntent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // need_logout is left unchanged on failure, so the next creation of this screen
                // tries the request again.
                closeDialogBar();
                textLogin.setVisibility(View.VISIBLE);
                btnLogin.setVisibility(View.VISIBLE);
                Log.e("TAG", "ERROR in RELOGIN RESPONSE LISTENER");
            }
        });
        // The first attempt gets a 60-second timeout; Volley's default retry count and backoff
        // multiplier apply after that.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(jsObjRequest);
    }
}

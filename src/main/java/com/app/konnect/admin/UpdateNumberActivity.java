/*
 * Lets an admin replace a member's mobile number in two steps. First the old number is checked
 * against the server, which returns the member's name and id. Only then is the new-number form
 * shown and submitted. The id from the check is kept in change_no_id and sent with the update, so
 * the update depends on a successful check having run first. Both requests are form POSTs carrying
 * group id, token and auth read from stored preferences, each defaulting to "0" when unset.
 */
package com.app.konnect.admin;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.customview.EditTextCustom;
import com.gc.materialdesign.views.ButtonRectangle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateNumberActivity extends BaseAppCompatActivity {


    private EditTextCustom edtOldNumber, edtNewNumber;
    private ButtonRectangle btnVerify, btnUpdate;
    private TextView tvUserName;
    /**
     * Set only by a successful check response and null until then; it is sent as the "id" of the
     * update request.
     */
    private String change_no_id;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_number_activity);
        setUpActionBar(getString(R.string.title_update_number));

        initControl();


        // Any extras bundle takes the first branch, which pre-fills the old number and runs the
        // check at once. Without extras the admin types the number and presses verify.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            trackerScreen(getString(R.string.analytics_update_no_from_view_member_screen));
            String mobile = b.getString("MOBILE_NO");
            edtOldNumber.setText(mobile);
            // Moves the cursor to the end of the pre-filled number.
            edtOldNumber.setSelection(edtOldNumber.length());
            // This automatic check skips the network and length tests that the verify button
            // applies.
            callCheckNumberService();
        } else {
            trackerScreen(getString(R.string.analytics_update_no_screen));
        }
    }

    private void initControl() {
        edtOldNumber = (EditTextCustom) findViewById(R.id.edtOldMobile);
        btnVerify = (ButtonRectangle) findViewById(R.id.btnVerify);
        edtNewNumber = (EditTextCustom) findViewById(R.id.edtNewMobile);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        btnUpdate = (ButtonRectangle) findViewById(R.id.btnUpdate);

        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
                    preToast("Internet required to update Number.");
                } else if (!edtOldNumber.getText().toString().trim().isEmpty()) {

                    // Both tests use the trimmed text, and the field is set to the trimmed number
                    // before the check so that only the digits are sent.
                    String oldNumber = edtOldNumber.getText().toString().trim();
                    if (oldNumber.length() == 10) {
                        edtOldNumber.setText(oldNumber);
                        callCheckNumberService();
                    } else {
                        preToast(getString(R.string.enter_10_digit_mobile_number));
                    }
                } else {
                    preToast(getString(R.string.enter_number));
                }


            }
        });


        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
                    preToast("Internet required to update Number.");
                } else if (!edtNewNumber.getText().toString().isEmpty()) {

                    // The new number must be exactly 10 characters and begin with 9, 8 or 7. For
                    // example "6123456789" has length 10 but reaches the invalid-number toast.
                    if (edtNewNumber.getText().length() != 10) {

                        preToast(getString(R.string.enter_10_digit_mobile_number));

                    } else if (edtNewNumber.getText().toString().startsWith("9") || edtNewNumber.getText().toString().startsWith("8") || edtNewNumber.getText().toString().startsWith("7")) {

                        // The update method adds one more rule: the old and new numbers must
                        // differ.
                        callUpdateNumberService();

                    } else {

                        preToast(getString(R.string.enter_valid_num));

                    }
                } else {
                    preToast(getString(R.string.enter_number));
                }

            }
        });
    }


    /**
     * Shows the progress dialog and posts the old number. A "done" message hides the verify button
     * and the old-number section, reveals the new-number layout, and prints the member's name
     * beside the number. Any other message is shown as an alert. The dialog is closed on both the
     * response and the error path.
     */
    private void callCheckNumberService() {
        startDialogBar();
        // One request queue is shared by both requests for the life of the screen.
        RequestQueue queue = getRequestQueue();
        Map<String, String> params = new HashMap<String, String>();
        params.put("groupid", getPref("group_id", "0"));
        params.put("oldnum", edtOldNumber.getText().toString());
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));
        deBug(params.toString());
        CustomRequest myReq = new CustomRequest(Request.Method.POST,
                "https://www.app-host.example/api/v1/checkNum", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jObj) {
                        closeDialogBar();
                        try {
                            String msg = jObj.getString("message");
                            if (msg.equals("done")) {
                                JSONObject obj = jObj.getJSONObject("data");
                                String name = obj.optString("name");
                                change_no_id = obj.optString("user_id");
                                // For example, a name N with old number 9876543210 displays as "N
                                // ( 9876543210 )".
                                tvUserName.setText(name + "  ( " + edtOldNumber.getText() + " )");
                                btnVerify.setVisibility(View.GONE);
                                findViewById(R.id.layoutNew).setVisibility(View.VISIBLE);
                                findViewById(R.id.oldNumber).setVisibility(View.GONE);
                            } else {
                                alertBox(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeDialogBar();
                Log.e("TAG", "ERROR in PRIVACY DETAILS RESPONSE LISTENER");
            }
        });
        // Allows 60 seconds per attempt and one retry. With a backoff multiplier of 1.0, the retry
        // also waits 60 seconds.
        myReq.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        queue.add(myReq);
    }


    private void callUpdateNumberService() {
        // The comparison is on exact text, so the same digits with different spacing count as
        // different numbers.
        if (edtOldNumber.getText().toString().equals(edtNewNumber.getText().toString())) {
            alertBox(getString(R.string.old_new_num_cannot_same));
        } else {
            startDialogBar();
            RequestQueue queue = getRequestQueue();
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", change_no_id);
            params.put("old_num", edtOldNumber.getText().toString());
            params.put("new_num", edtNewNumber.getText().toString());
            // The admin id is taken from the stored user_id preference, the logged-in user, not
            // from the member being changed.
            params.put("admin_id", getPref("user_id", "0"));
            params.put("group_id", getPref("group_id", "0"));
            params.put("token", getPref("token", "0"));
            params.put("auth", getPref("auth", "0"));

            deBug(params.toString());
            CustomRequest myReq = new CustomRequest(Request.Method.POST,
                    "https://www.app-host.example/api/v1/updateNum", params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jObj) {
                            deBug(jObj.toString());
                            closeDialogBar();
                            try {
                                // Success is judged by the "error" field read as a string and
                                // equal to "false". Any other value shows the server's "message"
                                // in an alert and keeps the screen open.
                                String error = jObj.getString("error");
                                String message = jObj.getString("message");
                                if (error.equals("false")) {
                                    preToast("Number Updated.");
                                    // Closes the screen after a successful update, returning to
                                    // whatever opened it.
                                    finish();
                                } else {
                                    alertBox(message);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                alertBox(getString(R.string.dialog_try_again));
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    closeDialogBar();
                    Log.e("TAG", "ERROR in UPDATE NUMBER RESPONSE LISTENER");
                }
            });
            // Uses the same timeout and single-retry policy as the check request.
            myReq.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
            queue.add(myReq);
        }
    }
}

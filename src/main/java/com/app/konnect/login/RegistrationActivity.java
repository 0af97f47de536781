/*
 * Registers a mobile number through a fixed chain of steps. The number is validated, the terms are
 * accepted in a dialog, and then a device identifier is obtained. How that identifier is found
 * depends on the API level, with a runtime READ_PHONE_STATE request on 23 to 28. The number and
 * device details are then posted to the verification endpoint. A successful reply either goes to
 * callFinalizePwd, or derives a numeric code from the number and the current year and month. In
 * that second case the returned password and the code are appended to the SERVER_SMS preference
 * and VerifyPwdActivity is opened for result 101. A non-empty SERVER_SMS reopens that verification
 * screen on the next creation.
 */
package com.app.konnect.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.setting.SettingContactUsActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationActivity extends BaseAppCompatActivity {
    private EditText editNumber;
    /**
     * Set only in callSubmitClick; callVerifyNumber and manageResponse read it, so it must be
     * filled before either runs.
     */
    private String mNumber;
    /**
     * Matched in onRequestPermissionsResult to resume callVerifyNumber after the user answers.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 0;
    private TextView textCont;
    private ImageView imgLogo;
    /**
     * The password from the verification reply, stored into SERVER_SMS by manageResponse.
     */
    private String mPasswordSMS;
    private CustomRequest jsObjRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackerScreen(getString(R.string.analytics_login_screen));
        setContentView(R.layout.activity_registration);
        setAppTitle(getString(R.string.title_welcome));
        // initControl has to run first so the form is built even when verification opens on top of
        // it.
        initControl();
        // A non-empty value means a code is still pending from an earlier reply; "true" here
        // differs from the "false" sent right after a fresh reply.
        if (getPref("SERVER_SMS", "").length() != 0)
            callVerifyPasswordView("true");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // This asks for the keyboard on the number field each time the screen resumes, not just on
        // creation.
        imm.showSoftInput(editNumber, InputMethodManager.SHOW_IMPLICIT);
        super.onResume();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu item uses a custom action view; both its container and its icon call
        // callSubmitClick, so either tap submits.
        MenuItem more = menu.findItem(R.id.action_login);
        RelativeLayout relativeLayout = (RelativeLayout) more.getActionView();
        RelativeLayout layoutSave = (RelativeLayout) relativeLayout
                .findViewById(R.id.layoutSave);
        ImageView layoutSecond = (ImageView) relativeLayout
                .findViewById(R.id.second);
        TextView textViewSave = (TextView) relativeLayout
                .findViewById(R.id.third);
        textViewSave.setText("NEXT");
        layoutSave.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                callSubmitClick();

            }
        });
        layoutSecond.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                callSubmitClick();

            }
        });
        return super.onPrepareOptionsMenu(menu);
    }

    private void initControl() {
        editNumber = (EditText) findViewById(R.id.editNumber);
        imgLogo = (ImageView) findViewById(R.id.imgLogo_registraion);
        imgLogo.setImageBitmap(decodeSampledBitmapFromResource(getResources(), R.drawable.icon_app_white, 200, 200));
        // This is cleared on each call, including when VerifyPwdActivity returns result 1 and
        // initControl runs again.
        editNumber.setText("");
        editNumber.requestFocus();
        textCont = (TextView) findViewById(R.id.textCont);
        textCont.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callContactUs();
            }
        });

        editNumber
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        boolean handled = false;
                        // Because && binds tighter than ||, the Enter check applies only to a
                        // non-null key-down event, while SEARCH and DONE match whatever the event
                        // is.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH
                                || actionId == EditorInfo.IME_ACTION_DONE
                                || event != null
                                && event.getAction() == KeyEvent.ACTION_DOWN
                                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            callSubmitClick();
                            handled = true;
                        }
                        return handled;
                    }
                });
    }

    protected void callContactUs() {
        Intent contactIntent = new Intent(getApplicationContext(), SettingContactUsActivity.class);
        contactIntent.putExtra("Contact-content", getResources().getString(R.string.text_whats_conatct));
        startActivity(contactIntent);

    }

    private void callSubmitClick() {
        // The trimmed text is saved as mobile_no before validation, so even a rejected entry
        // overwrites it.
        mNumber = editNumber.getText().toString().trim();
        updatePre("mobile_no", mNumber);
        // For example, "9876543210" passes, "98765" gets the 10-digit toast and "5876543210" gets
        // the invalid-number toast; an empty string fails every prefix test and reaches the
        // length-0 branch.
        if ((mNumber.startsWith("9") || mNumber.startsWith("8")
                || mNumber.startsWith("7") || mNumber.startsWith("6"))) {
            if (mNumber.length() == 10) {
                // Network availability is checked before the terms dialog, so the dialog never
                // opens while offline.
                if (otherUtils.isNetworkAvailable(getApplicationContext()))
                    callPolicy();
                else
                    alertBox(getString(R.string.no_internet_connection));
            } else
                preToast(getString(R.string.please_enter_10_digit));
        } else if (mNumber.length() == 0)
            preToast(getString(R.string.please_enter_number));
        else
            preToast(getString(R.string.valid_number));
    }

    private void callPolicy() {
        SpannableString stringlink = new SpannableString(
                getString(R.string.dialog_terms_cond));
        ClickableSpan policyLinkSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                widget.invalidate();
                callPolicyWebView();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // Only the text from index 38 to the end opens the policy view, so the terms string must
        // be at least 38 characters long or setSpan throws.
        stringlink.setSpan(policyLinkSpan, 38, stringlink.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView mTextView = new TextView(this);
        mTextView.setText(stringlink);
        mTextView
                .setTextColor(getResources().getColor(R.color.fab_material_black));
        mTextView.setPadding(20, 20, 20, 20);
        mTextView.setAutoLinkMask(-1);
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        Linkify.addLinks(stringlink, Linkify.WEB_URLS);

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.app_name))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.accept),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                    callVerifyNumber();
                            }
                        })
                .setNegativeButton(getString(R.string.decline),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setView(mTextView);
        builder.show();
    }

    @SuppressLint("HardwareIds")
    private void callVerifyNumber() {
        String Auth="";
        // API 29 and up use ANDROID_ID. Levels 23 to 28 need the runtime permission, and without
        // it the method requests it and returns, to be called again from
        // onRequestPermissionsResult. Older levels use getDeviceId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Auth= Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        else if (Build.VERSION.SDK_INT>=23){
            if (ActivityCompat.checkSelfPermission(RegistrationActivity.this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestReadPhoneStatePermission();
                return;
            } else
                Auth=doPermissionGrantedStuffs();

        }
        else
           Auth=getDeviceId(getApplicationContext());

        // Auth is saved before the request, so the re-login call in LogoutActivity later sends
        // this same value as auth.
        updatePref("auth", Auth);
        View view = getCurrentFocus();
        Context ctx = getApplicationContext();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the window token of whichever view currently has focus.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        startDialogBar(getString(R.string.dialog_title),
                getString(R.string.dialog_msg));
        RequestQueue mRequestQueue = getRequestQueue();
        String Model = android.os.Build.MODEL;
        String Manufacturer = android.os.Build.MANUFACTURER;
        String Version = Build.VERSION.RELEASE;
        deBug("Auth " + getDeviceId(ctx));
        // The form fields sent are the number, the platform, the device auth, the OS release and
        // the model with its manufacturer.
        Map params = new HashMap();
        params.put("num", mNumber);
        params.put("device", "Android");
        params.put("auth", Auth);
        params.put("ver", Version);
        params.put("details", Model + " " + Manufacturer);

        jsObjRequest = new CustomRequest(Request.Method.POST, "https://www.app-server.example/api/v1/verifyNum", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Process the JSON
                        deBug(String.valueOf(response.names()));
                        closeDialogBar();
                        manageResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Handle error
                closeDialogBar();
                alertBox(getString(R.string.dialog_try_again));
            }
        });
        // The first attempt gets 60 seconds; Volley's default retries and backoff follow.
        int socketTimeout = 60000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsObjRequest.setRetryPolicy(policy);
        mRequestQueue.add(jsObjRequest);
    }

    private void requestReadPhoneStatePermission() {
        // The rationale dialog appears only when the system asks for one; it cannot be cancelled
        // and has only an ALLOW button, which requests again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(RegistrationActivity.this, Manifest.permission.READ_PHONE_STATE)) {
            new AlertDialog.Builder(RegistrationActivity.this)
                    .setTitle("Permission Request")
                    .setMessage("Allow Konnect Me to access your Phone state?")
                    .setCancelable(false)
                    .setPositiveButton("ALLOW", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //re-request
                            ActivityCompat.requestPermissions(RegistrationActivity.this,
                                    new String[]{Manifest.permission.READ_PHONE_STATE},
                                    MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
                        }
                    })
                    .setIcon(R.drawable.ic_konnect)
                    .show();
        } else {
            // READ_PHONE_STATE permission has not been granted yet. Request it directly.
            ActivityCompat.requestPermissions(RegistrationActivity.this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_PHONE_STATE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callVerifyNumber();
                } else {
                    Toast.makeText(RegistrationActivity.this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    private String doPermissionGrantedStuffs() {
        // The permission is checked again here; without it this returns an empty auth string.
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
         String deviceId = ((TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        // When the telephony identifier is null, the build serial is used instead.
        if (deviceId != null) {
            return deviceId;
        } else {
            return android.os.Build.SERIAL;
        }
    }

    @Override
    public String getEven(String strPwd, boolean odd) {
        String strOP = "";
        int iTemp = 0;
        if (odd)
            iTemp = 1;
        else
            iTemp = 0;
        for (int i = iTemp; i < strPwd.length(); i = i + 2) {
            strOP = strOP + strPwd.charAt(i);
        }
        return strOP;
    }

    private void manageResponse(JSONObject response) {
        String mCode;
        try {
            // Both error and message must be present; a missing key is caught below and nothing is
            // shown to the user.
            String mError = response.getString("error");
            String mMessage = response.getString("message");
            // The comparison ignores case, so "false", "False" or "FALSE" all count as success.
            if (mError.toUpperCase(Locale.US).equals("FALSE")) {
                JSONObject data = response.getJSONObject("data");
                mPasswordSMS = data.getString("password");
                String Login_Status = data.getString("login_status");
                if (Login_Status.equals("true")) {
                    // A login_status of "true" skips the SMS code and hands the number straight to
                    // callFinalizePwd.
                    callFinalizePwd(mNumber, 1);
                } else {
                    // For example, "9876543210" becomes "987654321000", and its odd indices give
                    // "864200", which is 864200.
                    mCode = mNumber + "00";
                    int iTemp = Integer.valueOf(getEven(mCode, true));
                    Calendar cal = Calendar.getInstance();
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH) + 1;
                    String strMonth = String.valueOf(month);
                    // The month is padded to two digits, so month 7 gives "07" and year plus month
                    // is always a six-digit number such as the year followed by 07.
                    if (strMonth.length() == 1) {
                        strMonth = "0" + strMonth;
                    }
                    // The code is the odd-digit value plus that year-month number, taken from the
                    // device clock.
                    iTemp = iTemp + Integer.valueOf(String.valueOf(year) + strMonth);
                    String SMS = getPref("SERVER_SMS", "");
                    // Each reply adds ",password,code" to the existing value, so the first entry
                    // starts with a comma and repeated attempts pile up in the same preference.
                    updatePre("SERVER_SMS", SMS + "," + mPasswordSMS
                            + "," + String.valueOf(iTemp));
                    callVerifyPasswordView("false");
                }
            } else {
                // For a server-side error, the server's message is shown and the contact link is
                // revealed.
                alertBox(mMessage);
                textCont.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * check goes out as the "data" extra, and request code 101 is the one onActivityResult looks
     * for.
     */
    private void callVerifyPasswordView(String check) {
        Intent iVerify = new Intent(getApplicationContext(),
                VerifyPwdActivity.class);
        iVerify.putExtra("data", check);
        startActivityForResult(iVerify, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            // Only result 1 rebuilds the form; any other result leaves it as it was.
            if (resultCode == 1) {
                initControl();
            }
        }
    }

    private void callPolicyWebView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                RegistrationActivity.this);
        WebView wv = new WebView(RegistrationActivity.this);
        wv.loadUrl("http://app-server.example/policy");
        // Returning true after loading the URL keeps every link the user follows inside the
        // dialog's web view.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        builder.setView(wv);
        builder.setNegativeButton(getString(R.string.close),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}

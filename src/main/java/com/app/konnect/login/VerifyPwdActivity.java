/*
 * Verifies a six-digit SMS passcode against the comma-separated list saved under SERVER_SMS, and
 * manages a resend countdown. A code can arrive by typing, by the SEND_PASSCODE preference at
 * start, or by a broadcast that reads it from Globle, and every path ends in callSubmitClick. The
 * countdown compares the current time with a START_DATE_PREF timestamp, and the resend button only
 * sends once that difference reaches "0". A successful resend appends the new code to SERVER_SMS
 * and reruns initControl, which re-reads the list and starts a new wait.
 */
package com.app.konnect.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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
import com.app.konnect.interfaces.Globle;
import com.gc.materialdesign.views.ButtonRectangle;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyPwdActivity extends BaseAppCompatActivity {

    /**
     * Length of the CountDownTimer. When resend is allowed is decided by START_DATE_PREF, not by
     * this length.
     */
    private final long startTime = 10 * 60 * 1000; // 10 minutes
    private final long interval = 1 * 1000; // 1 Second
    /**
     * Recomputed on every tick and read by callResendView to decide whether a resend may be sent.
     */
    private boolean isTimerFinish = false;
    private TextView textResend;
    private EditText editPwd;
    /**
     * Comma-separated list of accepted codes, loaded from SERVER_SMS each time initControl runs.
     */
    private String mPwd;
    private String mNumber;
    private ButtonRectangle butResend;
    private MalibuCountDownTimer countDownTimer;
    private String SMS_CODE = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        trackerScreen(getString(R.string.analytics_verify_passcode_screen));
        setContentView(R.layout.activity_verify);
        setAppTitle(getString(R.string.title_verification));
        mNumber = getPref("mobile_no", "");
        initControl(1);
        callTimer();
    }

    private void callTimer() {
        // Must pair with the unregisterReceiver call in onDestroy. Only broadcasts whose action is
        // the package name plus this suffix reach the receiver.
        registerReceiver(broadcastReceiver, new IntentFilter(getPackageName() + ".login.VerifyPwdActivity"));
    }


    /**
     * time is the number of minutes added to now to get the moment resend becomes allowed.
     * onCreate passes 1 and a successful resend passes 3. The method also re-reads the code list
     * and restarts the countdown.
     */
    private void initControl(int time) {
        mPwd = getPref("SERVER_SMS", "");
        editPwd = (EditText) findViewById(R.id.editPwd);
        // When SEND_PASSCODE is "true", the code already held by Globle is filled in and submitted
        // immediately.
        if (getPref("SEND_PASSCODE", "false").equals("true")) {
            SMS_CODE = Globle.getVerifuNum();
            editPwd.setText(SMS_CODE);
            callSubmitClick();
        } else {
            editPwd.setText("");
        }

        editPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    callSubmitClick();
                    return true;
                }
                return false;
            }
        });

        textResend = (TextView) findViewById(R.id.textResend);
        butResend = (ButtonRectangle) findViewById(R.id.butResend);
        butResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callResendView();
            }
        });

        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        Date date = new Date();
        String currentDate = dateFormat.format(addMinutesToDate(time, date));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With the "data" extra equal to "true", an existing START_DATE_PREF is kept, so an
            // earlier wait carries over. Otherwise the new time is stored.
            if (bundle.getString("data").equals("true")) {
                updatePre("START_DATE_PREF", getPref("START_DATE_PREF", currentDate));
            } else
                updatePre("START_DATE_PREF", currentDate);
        } else {
            updatePre("START_DATE_PREF", currentDate);
        }

        // After a resend, the three-minute wait always replaces any kept start time.
        if (time == 3) {
            updatePre("START_DATE_PREF", currentDate);
        }
        // Cancelling the old timer keeps only one ticking when initControl runs again after a
        // resend.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new MalibuCountDownTimer(startTime, interval);
        countDownTimer.start();
    }


    private void callResendView() {
        if (isTimerFinish) {
            callResendSMS();
        } else {
            preToast(getResources().getString(R.string.wait_for_time_out));
        }
    }

    private void callResendSMS() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.confirm_your_number);
        // The positive button ("edit") returns result 1 to the caller and closes. The negative
        // button ("confirm") sends the request.
        builder.setMessage("Is " + mNumber + getString(R.string.your_number_));
        builder.setPositiveButton(R.string.edit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                setResult(1);
                finish();
            }
        });
        builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendReSMS();
            }
        });
        builder.show();
    }

    private void sendReSMS() {

        if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
            alertBox(getString(R.string.no_internet_connection));
        } else {
            startDialogBar(getString(R.string.resend_sms_code), getString(R.string.please_wait));
            RequestQueue queue = getRequestQueue();
            Map<String, String> params = new HashMap<String, String>();
            params.put("num", mNumber);
            // Posts only the mobile number. The progress dialog is closed on both success and
            // error before the result is handled.
            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, "https://www.service.example/api/v1/resendPWD", params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    closeDialogBar();
                    manageResponse(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    closeDialogBar();
                    alertBox(getString(R.string.dialog_try_again));
                }
            });
            int socketTimeout = 60000;// 60 seconds
            // 60 second timeout with one retry at the same timeout.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
            jsObjRequest.setRetryPolicy(policy);
            queue.add(jsObjRequest);
        }
    }


    private void manageResponse(JSONObject response) {
        try {
            String error = response.getString("error");
            String message = response.getString("message");
            // The error field is compared case-insensitively, so "false" and "False" both count as
            // success.
            if (error.toUpperCase(Locale.US).equals("FALSE")) {
                String res = response.getJSONObject("data").getString("password");
                // Builds a second entry for the list: the getEven result of the number padded with
                // "00", plus the year and two-digit month read as one number. For example, month 3
                // becomes "03", so the added part is the six digits yyyyMM.
                int dy = Integer.valueOf(getEven(mNumber + "00", true));
                Calendar cal = Calendar.getInstance();
                int y = cal.get(Calendar.YEAR);
                String m = String.valueOf(cal.get(Calendar.MONTH) + 1);
                if (m.length() == 1) {
                    m = "0" + m;
                }
                dy = dy + (Integer.valueOf(String.valueOf(y) + m));
                // Entries are appended rather than replaced, so earlier codes stay valid. With an
                // empty list, the leading comma only creates an empty entry, which can never equal
                // a six-character code.
                updatePre("SERVER_SMS", getPref("SERVER_SMS", "") + "," + res + "," + String.valueOf(dy));
                // Re-reads SERVER_SMS so the new code is accepted, and restarts the wait at three
                // minutes.
                initControl(3);
            } else {
                alertBox(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            alertBox(getString(R.string.dialog_try_again));
        }
    }

    private void callSubmitClick() {
        String mNum = editPwd.getText().toString().trim();
        // The input is trimmed first. Empty input and input that is not exactly 6 characters get
        // different messages and no match is attempted.
        if (mNum.length() == 0) {
            preToast(getResources().getString(R.string.please_enter_code));
        } else if (mNum.length() != 6) {
            preToast(getResources().getString(R.string.please_enter_6_digit_code));
        } else {
            if (matchesStoredCode(mNum)) {
                callFinalizePwd(mNumber, 1);
            } else {
                alertBox(getResources().getString(R.string.verify_code_not_match));
            }
        }
    }


    /**
     * Accepts the code if it equals any trimmed comma-separated entry in mPwd. A null list accepts
     * nothing.
     */
    private boolean matchesStoredCode(String code) {
        if (mPwd == null) {
            return false;
        }
        for (String stored : mPwd.split(",")) {
            if (stored.trim().equals(code)) {
                return true;
            }
        }
        return false;
    }

    private Date addMinutesToDate(int minutes, Date beforeTime) {
        final long ONE_MINUTE_IN_MILLIS = 60000;//millisecs
        long curTimeInMs = beforeTime.getTime();
        // The long constant keeps the multiplication in long arithmetic. For example, 3 minutes
        // adds 180000 ms.
        Date afterAddingMins = new Date(curTimeInMs + (minutes * ONE_MINUTE_IN_MILLIS));
        return afterAddingMins;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Both the layout and the icon inside the menu's action view submit the code, and the
        // label is forced to "NEXT".
        RelativeLayout rLayout = (RelativeLayout) menu.findItem(R.id.action_login).getActionView();
        RelativeLayout layout = (RelativeLayout) rLayout.findViewById(R.id.layoutSave);
        ImageView image = (ImageView) rLayout.findViewById(R.id.second);
        TextView textSave = (TextView) rLayout.findViewById(R.id.third);
        textSave.setText("NEXT");
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                callSubmitClick();
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                callSubmitClick();
            }
        });
        return super.onPrepareOptionsMenu(menu);
    }

    public class MalibuCountDownTimer extends CountDownTimer {
        public MalibuCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The format matches the one used for START_DATE_PREF, so both strings can be parsed
            // by getDate for printDifference.
            SimpleDateFormat timeDiff = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date CurrentDate = new Date();
            String currentDate = timeDiff.format(CurrentDate);
            String startDate = getPref("START_DATE_PREF", "");
            String diff = printDifference(getDate(currentDate), getDate(startDate));
            // "0" means the start time has been reached. The empty onFinish is called, but the
            // timer keeps ticking and re-checks on the next tick.
            if (diff.equals("0")) {
                textResend.setText(getResources().getString(R.string.resend_sms));
                textResend.setTextSize(18);
                textResend.setVisibility(View.VISIBLE);
                butResend.setVisibility(View.VISIBLE);
                onFinish();
                isTimerFinish = true;
            } else {
                textResend.setVisibility(View.VISIBLE);
                butResend.setVisibility(View.VISIBLE);
                textResend.setTextSize(18);
                // While waiting, the resend label shows the remaining difference in brackets, and
                // the button is shown but refuses to send.
                textResend.setText(getString(R.string.resend) + " (" + diff + ")");
                isTimerFinish = false;
            }
        }

        @Override
        public void onFinish() {

        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("TAG", "onReceive");
            // Reads the code from Globle rather than from the intent, then fills it in and submits
            // it like typed input.
            SMS_CODE = Globle.getVerifuNum();
            editPwd.setText(SMS_CODE);
            callSubmitClick();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer and the receiver both refer to this activity's views, so they are stopped
        // here.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        unregisterReceiver(broadcastReceiver);
    }
}

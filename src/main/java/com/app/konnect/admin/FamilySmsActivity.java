/*
 * Composes one text message and posts it for bulk SMS delivery to selected members, families,
 * committees or groups through a remote HTTP API. onCreate reads the launch extras, and filterSMS
 * picks the mode and its two endpoints. The info endpoint then supplies the member count, used SMS
 * and SMS quota, and sendSMS refuses to send until that reply has arrived. The send path chosen in
 * sendSMS posts form parameters with Volley through CustomRequest behind a progress dialog, and on
 * a "done" reply it toasts and closes the screen. A text watcher keeps a counter under the editor
 * built from callMessageCount and the character count.
 */
package com.app.konnect.admin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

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
import com.app.konnect.customview.TextViewCustom;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilySmsActivity extends BaseAppCompatActivity {
    /**
     * Raised once every 40 text changes by the watcher; headCount tracks progress toward that
     * step.
     */
    int mCount = 0;
    /**
     * Screen mode: 1 member, 2 family, 3 committee, 4 group. It stays 0 when the intent carries
     * neither SMS_TYPE nor GROUP_TYPE, and then no endpoint is set.
     */
    int btn_type;

    /**
     * Rebuilt on each family send with one sms count per family member.
     */
    ArrayList<String> sms_count_list = new ArrayList<String>();
    ArrayList<String> family_count_list = new ArrayList<String>();
    private EditTextCustom etFamilySms;
    private TextViewCustom textCounter, textMemberCount, textUsedSms, textTotalSms;
    private String printCount, text;
    private int headCount = 0, charCount = 0;
    /**
     * Characters refused by the input filter, which tests the whole inserted text against this
     * string with contains.
     */
    private String blockCharacterSet = "~#^|$%*";
    /**
     * Endpoints are set in filterSMS. The three counts are strings copied from the info reply and
     * passed to callCountforMsg at send time.
     */
    private String DATA_URL, MEMBER_COUNT, USED_SMS, TOTAL_SMS, DATA_INFO_URL;
    /**
     * Gate for sendSMS. It turns true only after a successful info reply, so sending stays blocked
     * when offline or when that call fails.
     */
    private boolean sms_count_got = false;
    /**
     * Raw recipient strings from the intent, in list form with brackets and spaces; the send and
     * info code strip those before use.
     */
    private String selected_committee_member = "", selected_group_family_sms = "";
    /**
     * super_id is sent as the literal text "NULL" unless the super-group preference is "1".
     * group_list is rebuilt on each family send.
     */
    private String super_id = "NULL", group_list = "0";
    private int total_count = 0;
    /**
     * Per-group sms counts, rebuilt on each group send in the same order as the group ids.
     */
    private ArrayList<String> SmsCountList = new ArrayList<String>();
    /**
     * Kept so later methods can read intent keys; it stays null when the activity starts without
     * extras.
     */
    private Bundle extras;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_sms_activity);

        initControl();

        extras = getIntent().getExtras();

        // SMS_TYPE wins over GROUP_TYPE when both are present. With neither, no mode, title or
        // info request is set up.
        if (extras != null && extras.containsKey("SMS_TYPE")) {
            btn_type = extras.getInt("SMS_TYPE");
            filterSMS(btn_type);
            // Must run after filterSMS, since the info request posts to the DATA_INFO_URL chosen
            // there.
            infoFamilyDialog();
        } else if (extras != null && extras.containsKey("GROUP_TYPE")) {
            btn_type = 4;
            filterSMS(btn_type);
            infoFamilyDialog();
        }

    }


    /**
     * Maps the mode to an analytics screen, a title, the label used in the success toast, and the
     * send and info endpoints. Modes 1 and 3 also load the recipient string from MEMBER_ID or
     * COMMITTEE_ID into the same field.
     */
    private void filterSMS(int btn_type) {

        if (btn_type == 1) {
            trackerScreen(getString(R.string.analytics_member_sms_screen));
            setUpActionBar("Member SMS");
            if (extras.containsKey("MEMBER_ID"))
                selected_committee_member = extras.getString("MEMBER_ID");
            text = "Member";
            DATA_URL = "https://www.sms-api.example/api/v1/eventSms";
            DATA_INFO_URL = "https://www.sms-api.example/api/v1/groupInfo";
        } else if (btn_type == 2) {
            trackerScreen(getString(R.string.analytics_family_sms_screen));
            setUpActionBar("Family SMS");
            if (extras.containsKey("FAMILY_ID"))
                selected_group_family_sms = extras.getString("FAMILY_ID");
            text = "Family";
            DATA_URL = "https://www.sms-api.example/api/v1/familySms";
            DATA_INFO_URL = "https://www.sms-api.example/api/v1/groupFamInfo";
        } else if (btn_type == 3) {
            trackerScreen(getString(R.string.analytics_committee_sms_screen));
            setUpActionBar("Committee SMS");
            if (extras.containsKey("COMMITTEE_ID"))
                selected_committee_member = extras.getString("COMMITTEE_ID");
            text = "Committee";
            DATA_URL = "https://www.sms-api.example/api/v1/committeeSms";
            DATA_INFO_URL = "https://www.sms-api.example/api/v1/groupComInfo";
        } else if (btn_type == 4) {
            trackerScreen(getString(R.string.analytics_group_sms_screen));
            setUpActionBar("Group SMS");
            // Group mode reuses the committee label; the group send path has its own "Group SMS
            // Sent." toast and does not read it.
            text = "Committee";
            DATA_URL = "https://www.sms-api.example/api/v1/groupSms";
            DATA_INFO_URL = "https://www.sms-api.example/api/v1/groupInfo";
        }
    }

    private void initControl() {
        etFamilySms = (EditTextCustom) findViewById(R.id.etFamilySms);
        textCounter = (TextViewCustom) findViewById(R.id.tvTextCounter);
        textMemberCount = (TextViewCustom) findViewById(R.id.txtInfo1);
        textUsedSms = (TextViewCustom) findViewById(R.id.txtInfo2);
        textTotalSms = (TextViewCustom) findViewById(R.id.txtInfo3);

        // Rejects input that consists of one of the blocked characters
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Because the whole source is tested with contains, a lone "#" is dropped, and so
                // is any run taken in order from the set such as "#^". A paste such as "a#"
                // passes. An empty source, as in a deletion, is also contained and returns "",
                // which leaves the deletion unchanged.
                if (source != null && blockCharacterSet.contains(("" + source))) {
                    return "";
                }
                // null keeps the change as typed.
                return null;
            }
        };
        etFamilySms.setFilters(new InputFilter[]{filter});
        // mEditorWatcher is created by a field initializer, so it already exists when initControl
        // runs from onCreate.
        etFamilySms.addTextChangedListener(mEditorWatcher);
    }

    private final TextWatcher mEditorWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // headCount counts text-change events, not characters. On every 40th change it resets
            // and mCount goes up.
            if (headCount == 40) {
                headCount = 0;
                mCount++;
            }
            // The counter uses the full current length, so pasting or deleting many characters
            // updates it in one step; e.g. 75 characters give callMessageCount(75) + " / 75".
            charCount = s.length();
            // A new key listener is set on every change and replaces the previous one. It lets
            // BACK key-down pass through and only updates printCount, without redrawing textCounter.
            etFamilySms.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                        --charCount;
                        printCount = callMessageCount(charCount) + " / " + String.valueOf(charCount);
                        return false;
                    }
                    return false;
                }
            });
            printCount = callMessageCount(charCount) + " / " + String.valueOf(charCount);
            textCounter.setText(printCount);
            headCount++;
        }

        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * Family send: callCountforMsg with the info-reply counts decides whether to go on ("" stops
     * silently, "0" reports no members). The value sent as sms_count may then be widened to one
     * entry per family member.
     */
    private void callSendFamilySmsService() {

        String message = etFamilySms.getText().toString();

        String message_count = callCountforMsg(message, MEMBER_COUNT, USED_SMS, TOTAL_SMS);
        if (!message_count.equals("")) {
            if (message_count.equals("0")) {
                preToast("No Member Found!");
            } else {
                startDialogBar();
                RequestQueue queue = getRequestQueue();
                String url = DATA_URL;
                String count = message_count;
                if (extras != null && extras.containsKey("FAMILY_TOTAL_MEMBERS")) {
                    // For a FAMILY_TOTAL_MEMBERS value of "[3, 5, 9]" the list has three items,
                    // and each gets the same callCountforMsg result, say "2". The ArrayList text
                    // "[2, 2, 2]" is then stripped to "2,2,2".
                    List<String> members_list = Arrays.asList(extras.getString("FAMILY_TOTAL_MEMBERS").replaceAll("\\[", "").replaceAll("\\]", "")
                            .replaceAll(" ", "").split(","));
                    sms_count_list.clear();
                    for (int i = 0; i < members_list.size(); i++) {
                        count = callCountforMsg(message, MEMBER_COUNT, USED_SMS, TOTAL_SMS);
                        sms_count_list.add(count);
                    }
                    count = sms_count_list.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("[ ]", "");


                }
                // Writes the field, so once set the value stays for any later send from this
                // screen.
                if (getPref("isSuperGroup", "").equals("1")) {
                    super_id = getPref("group_id", "");
                }
                // FAMILY_ID holds the selected families; without it, the user's own group id from
                // preferences is sent.
                if (extras.containsKey("FAMILY_ID")) {
                    group_list = selected_group_family_sms.replaceAll("\\[", "").replaceAll("\\]", "")
                            .replaceAll("[ ]", "").replaceAll(" ", "");
                } else {
                    group_list = getPref("group_id", "0");
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", getPref("user_id", "0"));
                params.put("super_id", super_id);
                params.put("group_id", group_list);
                params.put("text", etFamilySms.getText().toString());
                params.put("sms_count", count);
                params.put("token", getPref("token", "0"));
                params.put("auth", getPref("auth", "0"));

                deBug(params.toString());

                CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, url, params,
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                closeDialogBar();
                                deBug(response.toString());
                                try {
                                    String message = response.getString("message");
                                    // Only a "message" of "done" counts as success. Any other text
                                    // is shown as it is, and a reply without "message" falls into
                                    // the catch.
                                    if (message.equals("done")) {
                                        preToast(text + " SMS Sent.");
                                        finish();
                                    } else {
                                        alertBox(message);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    alertBox("Unable to confirm whether the SMS was sent.");
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error the dialog closes and only a log line is
                        // written, so the user stays on the screen with the text kept.
                        closeDialogBar();
                        Log.e("TAG", "ERROR in FaMILY SMS RESPONSE LISTENER");
                    }
                });

                // Timeout of 60 seconds per attempt, with Volley's default retry count and backoff
                // multiplier; every request here uses the same policy.
                jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                queue.add(jsObjRequest);
            }
        }
    }


    /**
     * Committee and member send: callCountforMsg only gates the send, while sms_count is the
     * number of mobile numbers in the recipient string.
     */
    private void callSendCommitteeSmsService() {

        String message = etFamilySms.getText().toString();
        String message_count = callCountforMsg(message, MEMBER_COUNT, USED_SMS, TOTAL_SMS);
        // E.g. "[111, 222x]" becomes "111,222x", removeLastChat gives "111,222", and the split
        // yields two recipients, so sms_count is "2". An empty string still splits into one
        // element, so the count is at least 1.
        String mobile_no = selected_committee_member.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "");
        if (!message_count.equals("")) {
            if (message_count.equals("0")) {
                preToast("No Member Found!");
            } else {
                startDialogBar();
                RequestQueue queue = getRequestQueue();
                String url = DATA_URL;

                String str = removeLastChat(mobile_no);
                String[] recipients = str.split(",");
                String count = recipients.length + "";

                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", getPref("user_id", "0"));
                // Unlike the family path, group_id always comes from preferences and no super_id
                // is sent.
                params.put("group_id", getPref("group_id", "0"));
                params.put("mobile_no", str);
                params.put("text", etFamilySms.getText().toString());
                params.put("sms_count", String.valueOf(count));
                params.put("token", getPref("token", "0"));
                params.put("auth", getPref("auth", "0"));

                deBug(params.toString());

                CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, url, params,
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                deBug(response.toString());
                                closeDialogBar();
                                try {
                                    String message = response.getString("message");
                                    if (message.equals("done")) {
                                        preToast(text + " SMS Sent.");
                                        finish();
                                    } else {
                                        alertBox(message);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    alertBox("Unable to confirm whether the SMS was sent.");
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        closeDialogBar();
                        Log.e("TAG", "ERROR in Send committee sms RESPONSE LISTENER");
                    }
                });

                jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                queue.add(jsObjRequest);
            }
        }
    }

    /**
     * Drops exactly one trailing 'x' and returns anything else unchanged, including the empty
     * string; e.g. "12,34x" gives "12,34" and "xx" gives "x".
     */
    public String removeLastChat(String s) {
        if (s.length() <= 0 || s.charAt(s.length() - 1) != 'x') {
            return s;
        }
        return s.substring(0, s.length() - 1);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sms, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The send control is this item's custom action view. Clicks are handled by the listeners
        // set below on its layout and its image, and both call sendSMS.
        MenuItem item = menu.findItem(R.id.action_event_sms);
        RelativeLayout menuLayout = (RelativeLayout) item.getActionView();

        RelativeLayout layoutButton = (RelativeLayout) menuLayout.findViewById(R.id.layoutSend);
        ImageView imageButton = (ImageView) menuLayout.findViewById(R.id.second);
        TextView textButton = (TextView) menuLayout.findViewById(R.id.third);

        // Runs each time the menu is prepared, so the label and both listeners are set again every
        // time.
        textButton.setText("SEND");
        layoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSMS();
            }
        });
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSMS();
            }
        });


        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Checks run in this order: empty text, then whether the info reply has arrived, then routing
     * to a send path.
     */
    public void sendSMS() {
        hideKeyboard();
        if (etFamilySms.length() == 0) {
            preToast("Write text to Message");
        } else {
            if (sms_count_got) {
                // Only the family path is routed by btn_type. Otherwise the GROUP_TYPE key picks
                // the group path, and every other mode, member and committee included, uses the
                // committee path.
                if (btn_type == 2) {
                    callSendFamilySmsService();
                } else {
                    if (extras != null && extras.containsKey("GROUP_TYPE")) {
                        callGroupSMSservice(extras.getString("GROUPLIST"), extras.getString("COUNT"));
                    } else {
                        callSendCommitteeSmsService();
                    }
                }

            } else {
                preToast(getString(R.string.please_wait));
            }

        }
    }


    /**
     * Group send: the dialog opens first. GROUPLIST gives the group ids and COUNT gives the member
     * count of each group, in the same order.
     */
    private void callGroupSMSservice(String groupList, String member_countlist) {
        startDialogBar();
        String group_list = groupList.replaceAll("\\[", "").replaceAll("\\]", "")
                .replaceAll(" ", "");
        String member_count = member_countlist.replaceAll("\\[", "").replaceAll("\\]", "")
                .replaceAll(" ", "");

        List<String> items = new ArrayList<String>(Arrays.asList(member_count.split(",")));
        String sms_count;
        SmsCountList.clear();
        // Each group's count replaces MEMBER_COUNT in callCountforMsg, so a COUNT of "[5, 12]"
        // yields two sms counts joined without spaces, in group order.
        for (int i = 0; i < items.size(); i++) {
            sms_count = callCountforMsg(etFamilySms.getText().toString(), items.get(i),
                    USED_SMS, TOTAL_SMS);
            SmsCountList.add(sms_count);

        }

        if (getPref("isSuperGroup", "").equals("1")) {
            super_id = getPref("group_id", "0");
        }

        // This local shadows the sms_count_list field, and the field is not touched here.
        String sms_count_list = SmsCountList.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "");

        RequestQueue queue = getRequestQueue();
        // Uses a fixed URL instead of DATA_URL; it matches the one filterSMS sets for mode 4.
        String url = "https://www.sms-api.example/api/v1/groupSms";

        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", getPref("user_id", "0"));
        params.put("group_id", String.valueOf(group_list.trim()));
        params.put("text", etFamilySms.getText().toString());
        params.put("super_id", super_id);
        params.put("sms_count", sms_count_list);
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));

        deBug(params.toString());

        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        closeDialogBar();
                        deBug(response.toString());
                        try {
                            String message = response.getString("message");
                            if (message.equals("done")) {
                                preToast("Group SMS Sent.");
                                finish();
                            } else {
                                alertBox(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            alertBox("Unable to confirm whether the SMS was sent.");
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                closeDialogBar();
                Log.e("TAG", "ERROR in GROUP SMS RESPONSE LISTENER");
            }
        });

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsObjRequest);
    }

    /**
     * Without a network the count panel is hidden and no request is made. sms_count_got then stays
     * false, and SEND only shows the please-wait toast.
     */
    private void infoFamilyDialog() {
        if (otherUtils.isNetworkAvailable(getApplicationContext())) {
            callFamilyInfoService();
        } else {
            findViewById(R.id.layoutSmsCount).setVisibility(View.GONE);
        }
    }

    /**
     * Loads the member count, used SMS and SMS quota for the header and for the send calculations.
     * A successful reply is what unlocks sending.
     */
    private void callFamilyInfoService() {
        String group_id = getPref("group_id", "0");
        if (extras != null && extras.containsKey("FAMILY_TOTAL_MEMBERS"))
            group_id = extras.getString("FAMILY_TOTAL_MEMBERS");
        if (group_id.contains("[")) {
            group_id = group_id.replaceAll("\\[", "").replaceAll("\\]", "");
        }

        RequestQueue queue = getRequestQueue();
        String url = DATA_INFO_URL;

        Map<String, String> params = new HashMap<String, String>();
        params.put("group_id", group_id);
        params.put("user_id", getPref("user_id", "0"));
        // Here super_id is always the preference group id, whereas the send paths send "NULL"
        // unless the super-group flag is set.
        params.put("super_id", getPref("group_id", "0"));
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));

        deBug(params.toString());

        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jsonObject = response.getJSONObject("data");
                            // optString gives "" when the key is missing, and that value is later
                            // passed to callCountforMsg.
                            MEMBER_COUNT = jsonObject.optString("member_count");
                            // In committee mode the label shows the local recipient count, while
                            // MEMBER_COUNT keeps the server value. The "no Committee member" check
                            // below reads that server value.
                            if (btn_type == 3) {
                                String str = selected_committee_member.replaceAll("\\[", "").replaceAll("\\]", "");

                                String str1 = removeLastChat(str);
                                String[] recipients = str1.split(",");
                                textMemberCount.setText(getString(R.string.sms_view_total_member) + String.valueOf(recipients.length));
                            } else if (btn_type == 1) {
                                try {
                                    String str = selected_committee_member.replaceAll("\\[", "").replaceAll("\\]", "");

                                    String str1 = removeLastChat(str);
                                    String[] recipients = str1.split(",");
                                    // Member mode replaces the server count with the number of
                                    // selected recipients. Any failure here closes the screen.
                                    MEMBER_COUNT = String.valueOf(recipients.length);
                                    textMemberCount.setText(getString(R.string.sms_view_total_member) + String.valueOf(recipients.length));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    finish();

                                }


                            } else if (btn_type == 2) {
                                textMemberCount.setText(getString(R.string.sms_view_total_member) + MEMBER_COUNT);
                            } else if (btn_type == 4) {
                                // Group mode shows no member total; per-group counts come from the
                                // COUNT extra at send time.
                                textMemberCount.setVisibility(View.GONE);
                            }
                            USED_SMS = jsonObject.optString("used_sms");
                            textUsedSms.setText(getString(R.string.sms_view_sms_used) + USED_SMS);
                            TOTAL_SMS = jsonObject.optString("sms_count");
                            textTotalSms.setText(getString(R.string.sms_view_total_sms) + TOTAL_SMS);
                            // Set only after every read above succeeds. A JSONException, such as a
                            // reply without a "data" object, leaves sending blocked.
                            sms_count_got = true;
                            // The dialog is cancelable, so dismissing it without pressing Ok keeps
                            // the activity open.
                            if (btn_type == 3 && MEMBER_COUNT.equals("0")) {
                                new AlertDialog.Builder(FamilySmsActivity.this).setTitle(getResources().getString(R.string.app_name))
                                        .setMessage("There is no Committee member.")
                                        .setCancelable(true)
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        }).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Only logged. The counts stay unset and sms_count_got stays false, and nothing
                // here retries the info request, so this screen cannot send.
                Log.e("TAG", "ERROR IN GROUP INFO RESPONSE LISTENER");
            }
        });

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsObjRequest);
    }
}

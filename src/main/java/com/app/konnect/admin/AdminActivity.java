/*
 * Admin menu screen that first posts the stored group, user and auth values to the getAdminRoles
 * endpoint and builds its UI only after a successful reply. The reply's admin_type and trimmed
 * admin_role choose between two layouts, and single role digits make menu entries visible: 1 add
 * member, 2 add event, 4 update number, 5 event SMS, 6 SMS history, 7 remove member, 8 edit
 * profile. An error flag, a JSON problem, a network failure or starting offline closes the
 * progress dialog, shows a toast and finishes the screen. Adding members goes through a
 * READ_CONTACTS check, resumed in onRequestPermissionsResult, before callContactView picks a
 * picker from group prefs. The event SMS entry toggles between the txtSms label and animated SMS
 * option tiles.
 */
package com.app.konnect.admin;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.customview.TextViewCustom;
import com.app.konnect.event.AddEventActivity;
import com.app.konnect.home.SearchMemberActivity;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdminActivity extends BaseAppCompatActivity {

    /**
     * Request code passed to requestPermissions in the add member click handler and matched again
     * in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_READ_CONTACTS = 2;
    private RelativeLayout btnAddEvent, btnAddMember, btnEventSms, btnSmsHistory, btnUpdateNo;
    private LinearLayout adminMainLayout, layoutEventSMS, layoutFamilySMS, layoutGroupSMS;
    /**
     * Its visibility doubles as the toggle state of the event SMS entry: visible means the SMS
     * tiles are hidden.
     */
    private TextViewCustom txtSms;
    private RelativeLayout addAdminLayout, removeMemberLayout, layoutEditProfile;
    private TextView firstIconText, secondIcontext, thirdIconText;
    private LinearLayout scrollAdmin;
    /**
     * Filled from the roles reply before manageView runs; manageView reads both, so they must be
     * set first.
     */
    private String Admin_type, Admin_role;
    private View addAdminLabel, removeMemberLabel, editProfileLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Screen tracking is sent before super.onCreate.
        trackerScreen(getString(R.string.analytics_admin_screen));
        super.onCreate(savedInstanceState);
        setUpActionBar(getString(R.string.title_admin));
        // No layout is set here; the progress dialog covers the wait, and the content view is only
        // chosen in manageView once the roles reply arrives.
        startDialogBar();
        if (otherUtils.isNetworkAvailable(getApplicationContext())) {
            callAdminService();
        } else {
            closeDialogBar();
            preToast(getString(R.string.no_internet_connection));
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_READ_CONTACTS:
                // An empty result array, as for an interrupted request, is ignored without any
                // message.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        callContactView();
                    } else {
                        Toast.makeText(getApplicationContext(), "You denied read contacts permission.", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Posts group_id, user_id, token and auth from prefs, defaulting to "" for the group and "0"
     * for the others; the reply drives either manageView or finishing the screen.
     */
    private void callAdminService() {
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        Map<String, String> params = new HashMap<String, String>();
        params.put("group_id", getPref("group_id", ""));
        params.put("user_id", getPref("user_id", "0"));
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));
        deBug(params.toString());
        CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, "https://www.groupapp.example/api/v1/getAdminRoles", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String error = response.getString("error");
                    // The flag is read with getString and compared to the text "true", so any
                    // other value takes the success branch.
                    if (error.equals("true")) {
                        closeDialogBar();
                        String msg = response.getString("message");
                        preToast(msg);
                        finish();
                    } else {
                        // A missing data object or key throws JSONException and falls into the
                        // catch below, which closes the screen.
                        JSONObject data = response.getJSONObject("data");
                        Admin_type = data.getString("admin_type");
                        // The admin type is also stored under pref_admin_type for use outside this
                        // screen.
                        updatePref("pref_admin_type", Admin_type);
                        Admin_role = data.getString("admin_role");
                        // Trimmed because manageView compares the whole role string exactly, so
                        // stray surrounding spaces would change the layout chosen.
                        Admin_role = Admin_role.trim();
                        manageView();
                    }
                } catch (JSONException e) {
                    closeDialogBar();
                    preToast(getString(R.string.dialog_try_again));
                    finish();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error the progress dialog is closed and the screen closes, as
                // nothing can be shown without the roles.
                Log.e("TAG", "ERROR in ADMIN ROLES n TYPE RESPONSE LISTENER");
                closeDialogBar();
                preToast(getString(R.string.dialog_try_again));
                finish();
            }
        });
        // Allows 60 seconds per attempt, with Volley's default retry count and backoff multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjReq);
    }

    /**
     * Example: admin_type "false" with role "2, 5" fails every test on the next line, so
     * admin_activity1 is used and only add event and event SMS are made visible.
     */
    private void manageView() {
        // admin_activity is used when admin_type is "true" in any case, when the role is empty, or
        // when it exactly equals one of the two listed strings; the ", " separators must match, so
        // "1,2,4,5,6,7,8" gets admin_activity1.
        if (Admin_type.toUpperCase().equals("TRUE") || Admin_role.equals("") || Admin_role.equals("1, 2, 3, 4, 5, 6, 7, 8") || Admin_role.equals("1, 2, 4, 5, 6, 7, 8")) {
            setContentView(R.layout.admin_activity);
        } else {
            setContentView(R.layout.admin_activity1);
        }
        // Closed only once a layout is in place, so the dialog stays up for the whole request.
        closeDialogBar();
        adminMainLayout = (LinearLayout) findViewById(R.id.adminLayout);
        btnAddEvent = (RelativeLayout) findViewById(R.id.layoutAddEvent);
        btnAddMember = (RelativeLayout) findViewById(R.id.layoutAddMember1);
        btnUpdateNo = (RelativeLayout) findViewById(R.id.layoutUpdateNo);
        btnEventSms = (RelativeLayout) findViewById(R.id.layoutMainEventSms);
        btnSmsHistory = (RelativeLayout) findViewById(R.id.layoutSmsHistroy);
        layoutEventSMS = (LinearLayout) findViewById(R.id.layoutEventSms);
        layoutFamilySMS = (LinearLayout) findViewById(R.id.layoutFamilySms);
        layoutGroupSMS = (LinearLayout) findViewById(R.id.layoutGroupSms);
        firstIconText = (TextView) findViewById(R.id.textFirst);
        secondIcontext = (TextView) findViewById(R.id.textSecond);
        thirdIconText = (TextView) findViewById(R.id.textThird);
        txtSms = (TextViewCustom) findViewById(R.id.textSMS);
        addAdminLayout = (RelativeLayout) findViewById(R.id.addAdminLayout);
        removeMemberLayout = (RelativeLayout) findViewById(R.id.removeMemberLayout);
        layoutEditProfile = (RelativeLayout) findViewById(R.id.layoutEditProfile);
        addAdminLabel = (View) findViewById(R.id.addAdminLabel);
        removeMemberLabel = (View) findViewById(R.id.removeMemberLabel);
        editProfileLabel = (View) findViewById(R.id.editProfileLabel);

        // Each check looks for a single character in the role text, and only sets VISIBLE; entries
        // whose digit is absent keep the visibility the layout gives them, and "3" has no entry
        // here.
        if (Admin_role.contains("1")) {
            btnAddMember.setVisibility(View.VISIBLE);
        }
        if (Admin_role.contains("2")) {
            btnAddEvent.setVisibility(View.VISIBLE);
        }
        if (Admin_role.contains("4")) {
            btnUpdateNo.setVisibility(View.VISIBLE);
        }
        if (Admin_role.contains("5")) {
            btnEventSms.setVisibility(View.VISIBLE);
        }
        if (Admin_role.contains("6")) {
            btnSmsHistory.setVisibility(View.VISIBLE);
        }

        if (Admin_role.contains("7")) {
            removeMemberLayout.setVisibility(View.VISIBLE);
        }
        if (Admin_role.contains("8")) {
            layoutEditProfile.setVisibility(View.VISIBLE);
        }

        // The add admin entry depends only on admin_type, not on the role digits, and is the one
        // entry explicitly hidden otherwise.
        if (Admin_type.toUpperCase(Locale.US).equals("TRUE")) {
            addAdminLayout.setVisibility(View.VISIBLE);
        } else {
            addAdminLayout.setVisibility(View.GONE);
        }

        btnAddMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the permission the request is made and the flow resumes in
                // onRequestPermissionsResult; with it the contact picker flow opens directly.
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    String[] PERMISSION_CONTACT = {Manifest.permission.READ_CONTACTS};
                    ActivityCompat.requestPermissions(AdminActivity.this, PERMISSION_CONTACT, REQUEST_PERMISSION_READ_CONTACTS);
                } else {
                    callContactView();
                }
            }
        });

        btnAddEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otherUtils.isNetworkAvailable(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(), AddEventActivity.class);
                    startActivity(intent);
                } else {
                    alertBox(getString(R.string.no_internet_connection));
                }

            }
        });

        btnUpdateNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otherUtils.isNetworkAvailable(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(), UpdateNumberActivity.class);
                    startActivity(intent);

                } else {
                    alertBox(getString(R.string.no_internet_connection));
                }

            }
        });

        // Each tap flips between the txtSms label and the SMS option tiles; offline it only shows
        // an alert.
        btnEventSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (otherUtils.isNetworkAvailable(getApplicationContext())) {
                    // isSuperGroup "0" shows three tiles labelled Member, Family and Committee;
                    // group_type_id "6" keeps the family tile hidden.
                    if (getPref("isSuperGroup", "").equals("0")) {
                        if (getPref("group_type_id", "").equals("6")) {
                            layoutFamilySMS.setVisibility(View.GONE);
                        }
                        firstIconText.setText("Member\nSMS");
                        secondIcontext.setText("Family\nSMS");
                        thirdIconText.setText("Committee\nSMS");


                        if (txtSms.getVisibility() == View.VISIBLE) {

                            txtSms.setVisibility(View.GONE);

                            // The tiles are shown 100 ms after the label is hidden, then slide in
                            // with 1000, 1300 and 1600 ms durations so they arrive one after
                            // another.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    YoYo.with(Techniques.SlideInLeft).duration(1000).playOn(layoutEventSMS);
                                    YoYo.with(Techniques.SlideInLeft).duration(1300).playOn(layoutFamilySMS);
                                    YoYo.with(Techniques.SlideInLeft).duration(1600).playOn(layoutGroupSMS);

                                    layoutGroupSMS.setVisibility(View.VISIBLE);
                                    layoutEventSMS.setVisibility(View.VISIBLE);
                                    if (getPref("group_type_id", "").equals("6")) {
                                        layoutFamilySMS.setVisibility(View.GONE);
                                    } else {
                                        layoutFamilySMS.setVisibility(View.VISIBLE);
                                    }
                                }
                            }, 100);
                            // These listeners are set again each time the tiles open, replacing
                            // any set in the other branch; the member tile opens
                            // CommitteeSmsActivity with the MEMBER_LIST extra, the committee tile
                            // without it.
                            layoutEventSMS.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(AdminActivity.this, CommitteeSmsActivity.class);
                                    intent.putExtra("MEMBER_LIST", "MEMBER_LIST");
                                    startActivity(intent);
                                }
                            });
                            layoutFamilySMS.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // For group_type_id "6" a tap on the family tile does nothing;
                                    // otherwise FamilySmsActivity opens with SMS type 2.
                                    if (!getPref("group_type_id", "").equals("6")) {
                                        callFamilySMS(2);
                                    }
                                    // FAMILY SMS
                                }
                            });

                            layoutGroupSMS.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent(AdminActivity.this, CommitteeSmsActivity.class);
                                    startActivity(i);
                                }
                            });
                        } else {
                            // Closing hides every tile and slides the label back in.
                            layoutEventSMS.setVisibility(View.GONE);
                            layoutFamilySMS.setVisibility(View.GONE);
                            layoutGroupSMS.setVisibility(View.GONE);
                            YoYo.with(Techniques.SlideInRight).duration(500).playOn(txtSms);
                            txtSms.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Any isSuperGroup value other than "0", including "" when unset, lands
                        // here; only the second and third tiles are relabelled and the first tile
                        // is never shown.
                        secondIcontext.setText("SMS");
                        thirdIconText.setText("Group SMS");

                        if (txtSms.getVisibility() == View.VISIBLE) {

                            txtSms.setVisibility(View.GONE);

                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    YoYo.with(Techniques.SlideInLeft).duration(800).playOn(layoutFamilySMS);
                                    // The group tile appears only when isSuperGroup is exactly
                                    // "1"; other values show the family tile alone.
                                    if (getPref("isSuperGroup", "").equals("1")) {
                                        YoYo.with(Techniques.SlideInLeft).duration(1300).playOn(layoutGroupSMS);
                                        layoutGroupSMS.setVisibility(View.VISIBLE);
                                    }
                                    layoutFamilySMS.setVisibility(View.VISIBLE);
                                }
                            }, 100);

                            // In this branch the family tile opens SmsActivity and the group tile
                            // GroupSmsActivity instead of the committee screens.
                            layoutFamilySMS.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getApplicationContext(), SmsActivity.class);
                                    startActivity(intent);
                                }
                            });

                            layoutGroupSMS.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // GROUP SMS
                                    Intent intent = new Intent(getApplicationContext(), GroupSmsActivity.class);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            // Closing hides both tiles and slides the label back in, mirroring the
                            // other branch.
                            layoutFamilySMS.setVisibility(View.GONE);
                            layoutGroupSMS.setVisibility(View.GONE);

                            YoYo.with(Techniques.SlideInRight).duration(500).playOn(txtSms);
                            txtSms.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    alertBox(getString(R.string.no_internet_connection));
                }
            }
        });

        btnSmsHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, the history still opens when the SMS_HISTORY pref holds any non-empty
                // value; only with nothing stored does the alert show.
                if (otherUtils.isNetworkAvailable(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(), SmsHistoryActivity.class);
                    startActivity(intent);
                } else if (!getPref("SMS_HISTORY", "").equals("")) {
                    Intent intent = new Intent(getApplicationContext(), SmsHistoryActivity.class);
                    startActivity(intent);
                } else {
                    alertBox(getString(R.string.no_internet_connection));
                }
            }
        });

        // add admin layout
        addAdminLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), AddAdminActivity.class);
                startActivity(i);
            }
        });

        // remove member layout
        removeMemberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), RemoveMemberActivity.class);
                startActivity(i);
            }
        });

        // edit profile backoffice
        layoutEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets PREF_EDIT_PROFILE_ADMIN to "True" before launching the member search, so
                // the flag is in place when that screen starts.
                updatePref("PREF_EDIT_PROFILE_ADMIN", "True");
                startActivity(new Intent(getApplicationContext(), SearchMemberActivity.class));
            }
        });
    }

    /**
     * Offline shows an alert. Group type "1" or "2" with isSuperGroup "1" opens
     * SelectGroupActivity; every other case opens SelectNativeGroup when isBuyPayment is "5", else
     * ContactActivity. Example: group type "3" with isBuyPayment "5" opens SelectNativeGroup.
     */
    private void callContactView() {
        if (otherUtils.isNetworkAvailable(getApplicationContext())) {
            if (getPref("group_type_id", "0").equals("1")
                    || getPref("group_type_id", "0").equals("2")) {
                if (getPref("isSuperGroup", "0").equals("1")) {
                    Intent intent = new Intent(AdminActivity.this,
                            SelectGroupActivity.class);
                    intent.putExtra("isMember", "1");
                    startActivity(intent);
                } else {
                    if (getPref("isBuyPayment", "").equals("5")) {
                        callSelectNative();
                    } else {
                        callSelectContact();
                    }
                }
            } else {
                if (getPref("isBuyPayment", "").equals("5")) {
                    callSelectNative();
                } else {
                    callSelectContact();
                }
            }
        } else {
            alertBox(getString(R.string.no_internet_connection));
        }
    }

    private void callSelectContact() {
        Intent intent = new Intent(AdminActivity.this,
                ContactActivity.class);
        intent.putExtra("isMember", "1");
        startActivity(intent);
    }

    /**
     * Passes the stored group_id as GROUP_ID, defaulting to "", along with isMember "1".
     */
    private void callSelectNative() {
        Intent intent = new Intent(getApplicationContext(),
                SelectNativeGroup.class);
        intent.putExtra("GROUP_ID", getPref("group_id", ""));
        intent.putExtra("isMember", "1");
        startActivity(intent);
    }

    /**
     * The type travels as the int extra SMS_TYPE; the family tile is the only caller and passes 2.
     */
    private void callFamilySMS(int type) {
        Intent intent = new Intent(getApplicationContext(),
                FamilySmsActivity.class);
        intent.putExtra("SMS_TYPE", type);
        startActivity(intent);
    }

    /**
     * Only defers to the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}

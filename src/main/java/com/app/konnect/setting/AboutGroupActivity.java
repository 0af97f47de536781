/*
 * Shows the current group's description and contact actions, using four values read from
 * preferences under keys suffixed with the stored group id. onCreate sets the layout and action
 * bar, then initControl binds the views, loads the values through callDataPrefrence and wires the
 * three icons. Each icon checks its value when tapped: an empty string gives a toast, otherwise it
 * calls, opens a mail chooser or shows the address in a dialog.
 */
package com.app.konnect.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;

public class AboutGroupActivity extends BaseAppCompatActivity {
    /**
     * The empty string means "not set" here; these are filled once by callDataPrefrence and read
     * later by the click listeners.
     */
    String ABOUT_GROUP="";
    String PHONE="";
    String MAIL="";
    String ADDRESS="";

    private TextView txtAboutGroup;
    private ImageView imgCall, imgMail, imgAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_group_activity);
        setUpActionBar(getString(R.string.about_));
        initControl();
    }

    private void initControl() {
        txtAboutGroup = (TextView)findViewById(R.id.txtAboutGroup);
        imgCall = (ImageView)findViewById(R.id.imgCall);
        imgMail = (ImageView)findViewById(R.id.imgMail);
        imgAdd = (ImageView)findViewById(R.id.imgAdd);
        // Has to run before the checks below, which read the fields it fills.
        callDataPrefrence();

        // With an empty description the text view keeps whatever text the layout gave it.
        if (!ABOUT_GROUP.equals("")){
            txtAboutGroup.setText(ABOUT_GROUP);
        }
        imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PHONE.equals("")){
                    preToast("Mobile number not found.");
                }else{
                    callHappan(PHONE);
                }
            }
        });
        imgMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MAIL.equals("")){
                    preToast("Email not found.");
                }else {
                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
                    // ACTION_SENDTO with a mailto URI offers only apps that handle mail, addressed
                    // to MAIL.
                    emailIntent.setData(Uri.parse("mailto:" + MAIL));
                    startActivity(Intent.createChooser(emailIntent, "Contact"));
                }
            }
        });
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ADDRESS.equals("")){
                    preToast("Address not found.");
                }else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(AboutGroupActivity.this);
                    alertDialog.setTitle("ADDRESS");
                    alertDialog.setMessage(ADDRESS);
                    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    // Back or an outside tap can close the dialog as well as OK.
                    alertDialog.setCancelable(true);
                    alertDialog.create().show();
                }
            }
        });
    }

    // Contact details are stored per group, keyed by the current group id
    private void callDataPrefrence() {
        // With group id "7" the key becomes "pref_group_contact_about7"; "" is passed as the
        // default for a missing key.
        ABOUT_GROUP=getPref("pref_group_contact_about"+getPref("group_id",""),"");
        PHONE=getPref("pref_group_contact_no"+getPref("group_id",""),"");
        MAIL=getPref("pref_group_contact_email"+getPref("group_id",""),"");
        ADDRESS=getPref("pref_group_contact_address"+getPref("group_id",""),"");

        // The screen closes only when all four values are empty; any single value keeps it open.
        if (ABOUT_GROUP.equals("") && PHONE.equals("") && MAIL.equals("") && ADDRESS.equals("")){
            preToast("Group details not found.");
            finish();
        }
    }
}

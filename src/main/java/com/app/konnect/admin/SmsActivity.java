/*
 * Offers three kinds of SMS, and each one opens CommitteeSmsActivity with a different extra:
 * member list, family, or none. Each button's listener records its code in btn_type and passes it
 * to sendSmsScreen, which maps the code to the intent.
 */
package com.app.konnect.admin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;

import java.util.ArrayList;

/**
 * The class use for choosing which kind of SMS to send.
 */
public class SmsActivity extends BaseAppCompatActivity {
    //Data
    ArrayList<String> groupList = new ArrayList<String>();
    ArrayList<String> groupListID = new ArrayList<String>();
    private boolean is_call_service = false;
    private boolean again_batch_call = false;
    int btn_type;
    private RelativeLayout btn1, btn2, btn3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_activity);
        setUpActionBar(getString(R.string.send_sms));
        initControl();
    }

    /**
     * Initialization of Ui
     */
    private void initControl() {
        btn1 = (RelativeLayout) findViewById(R.id.btn1);
        btn2 = (RelativeLayout) findViewById(R.id.btn2);
        btn3 = (RelativeLayout) findViewById(R.id.btn3);
        // group_type_id defaults to empty, so the second button shows unless the preference is
        // exactly "6".
        if (getPref("group_type_id", "").equals("6"))
            btn2.setVisibility(View.GONE);

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // btn_type keeps the last pressed code, and the same value is passed directly to
                // sendSmsScreen.
                btn_type = 1;
                sendSmsScreen(btn_type);
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_type = 2;
                sendSmsScreen(btn_type);
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_type = 3;
                sendSmsScreen(btn_type);
            }
        });


    }

    /**
     * Open send SMS screen according to button choose
     *
     * @param btn_type refer to Button code
     */
    private void sendSmsScreen(int btn_type) {

        // Code 1 adds MEMBER_LIST and code 3 opens the screen with no extra. Every other code,
        // here 2, falls to the else branch and adds FAMILY_SMS.
        if (btn_type == 1) {
            Intent intent = new Intent(SmsActivity.this, CommitteeSmsActivity.class);
            intent.putExtra("MEMBER_LIST", "MEMBER_LIST");
            startActivity(intent);
        } else if (btn_type == 3) {
            startActivity(new Intent(SmsActivity.this, CommitteeSmsActivity.class));
        } else {
            //FAMILY_SMS
            Intent intent = new Intent(SmsActivity.this, CommitteeSmsActivity.class);
            intent.putExtra("FAMILY_SMS", "FAMILY_SMS");
            startActivity(intent);
        }
    }

}

/*
 * Collects a subject and a message and, on Send, hands both as extras to a mail app through an
 * ACTION_SENDTO mailto intent addressed to the contact_email resource. The screen closes only once
 * a mail app has taken the intent.
 */
package com.app.konnect.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;

/**
 * "Write to us": the user writes the subject and the message here; Send hands them to the
 * phone's mail app, addressed to the makers.
 */
public class EnvelopeActivity extends BaseAppCompatActivity {

    private EditText editSubject, editMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.envelope_activity);
        setUpActionBar(getString(R.string.title_write_to_us));
        editSubject = (EditText) findViewById(R.id.editSubject);
        editMessage = (EditText) findViewById(R.id.editMessage);
        ((Button) findViewById(R.id.butSend)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callSend();
            }
        });
    }

    private void callSend() {
        String message = editMessage.getText().toString().trim();
        // An empty or whitespace-only message stops here with a toast, while the subject may stay
        // empty and is sent trimmed as it is.
        if (message.length() == 0) {
            preToast(getString(R.string.please_enter_message));
            return;
        }
        // ACTION_SENDTO with a mailto: URI lets only apps that handle mail answer, so no share
        // chooser of other apps appears.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.contact_email)));
        mail.putExtra(Intent.EXTRA_SUBJECT, editSubject.getText().toString().trim());
        mail.putExtra(Intent.EXTRA_TEXT, message);
        try {
            // finish() runs only when startActivity did not throw, so without a mail app the typed
            // text stays on screen and the alert is shown instead.
            startActivity(mail);
            finish();
        } catch (android.content.ActivityNotFoundException e) {
            alertBox(getString(R.string.no_mail_app));
        }
    }
}

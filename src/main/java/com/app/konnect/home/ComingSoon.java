/*
 * Placeholder screen with a single message. A "FLAG" extra turns it into the matrimony screen
 * asking the user to contact an admin. Without that extra it shows a generic "coming soon" title
 * and text.
 */
package com.app.konnect.home;

import android.os.Bundle;
import android.widget.TextView;

import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;

public class ComingSoon extends BaseAppCompatActivity {
    private Bundle bundle;
    private TextView txtComing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackerScreen(getString(R.string.analytics_coming_soon_screen));
        setContentView(R.layout.coming_soon_activity);
        bundle = getIntent().getExtras();
        txtComing = (TextView) findViewById(R.id.txtComing);
        // The matrimony text needs both non-null extras and the "FLAG" key. The flag's value is
        // never read.
        if (bundle != null && bundle.containsKey("FLAG")) {
            setUpActionBar(getString(R.string.matrimony));
            txtComing.setText("Please contact Admin to subscribe\nto this feature.");
        } else {
            setUpActionBar("Coming soon");
            txtComing.setText("This feature is coming soon.");
        }
    }
}

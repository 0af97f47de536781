/*
 * Shows contact details and links out to store listings, WhatsApp, the dialer and an email screen.
 * onCreate binds everything through initControl, which also shows a version label built from
 * versionCode. When the activity is started with a "Contact-content" extra, it hides the product
 * layout and replaces the intro text with that string. When started with no extras, it instead
 * tracks the settings contact screen for analytics.
 */
package com.app.konnect.setting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;

public class SettingContactUsActivity extends BaseAppCompatActivity {

    /**
     * Filled in initControl from the package manager; it stays null only if the lookup fails.
     */
    private PackageInfo pInfo = null;
    private TextView version, textIntro;
    private ImageView shubhVivaah, ggma, whatsapp, btnCall,
            btnEmail;
    private LinearLayout layout;
    private String appVer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tell the activity which XML layout is right
        setContentView(R.layout.setting_contactus_activity);
        setUpActionBar(getString(R.string.title_contact_konnect));
        initControl();
        // Extras are read after initControl because layout and textIntro must already be bound.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("Contact-content")) {
                trackerScreen(getString(R.string.analytics_login_contact_us_screen));
                // INVISIBLE rather than GONE, so the product area keeps its space in the layout.
                layout.setVisibility(View.INVISIBLE);
                String desc = bundle.getString("Contact-content");
                textIntro.setText(desc);
            }
        } else {
            trackerScreen(getString(R.string.analytics_settting_contact_us_screen));
        }
    }

    private void initControl() {
        layout = (LinearLayout) findViewById(R.id.layoutProduct);
        version = (TextView) findViewById(R.id.tvVersion);
        textIntro = (TextView) findViewById(R.id.tvCompanyIntro);
        shubhVivaah = (ImageView) findViewById(R.id.imgShubhVivaah);
        ggma = (ImageView) findViewById(R.id.imgGGMA);
        whatsapp = (ImageView) findViewById(R.id.btnWhatsApp);
        btnCall = (ImageView) findViewById(R.id.btnCall);
        btnEmail = (ImageView) findViewById(R.id.btnEmail);

        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVer = String.valueOf(pInfo.versionCode);
            version.setText("Version 1.0.0." + appVer);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        // OPEN SHUBH VIVAAH IN PLAY STORE
        shubhVivaah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String playStoreUrl = getString(R.string.shubh_vivaah_playstore_url);
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + playStoreUrl));
                startActivity(intent);
            }
        });

        // OPEN GGMA IN PLAY STORE
        ggma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String playStoreUrl = getString(R.string.ggma_playstore_url);
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + playStoreUrl));
                startActivity(intent);
            }
        });

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the contact number and display name to callWhatsApp, inherited from
                // BaseAppCompatActivity.
                callWhatsApp(getString(R.string.contact_number_mob),
                        getString(R.string.whats_name));
            }
        });

        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only pre-fills the dialer and places no call, so no call permission
                // is needed.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:"
                        + getString(R.string.contact_number_mob)));
                startActivity(callIntent);
            }
        });

        btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Email is composed in EnvelopeActivity rather than handed off to an external mail
                // app.
                startActivity(new Intent(SettingContactUsActivity.this,
                        EnvelopeActivity.class));
            }
        });
    }
}

/*
 * Lets the user pick male or female profiles and opens ViewBioDataAcivity with BIODATA_TYPE 1 for
 * the male layout or 2 for the female layout; the receiving screen turns these into the gender
 * values Male and Female. Without a network a toast is shown and the user stays on this screen.
 */
package com.app.konnect.matrimony;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;

public class ViewBioDataGenderActivity extends BaseAppCompatActivity{

    private RelativeLayout maleLayout;
    private RelativeLayout femaleLayout;

    /**
     * initControl must run after setContentView, because it looks up the two layouts in the
     * inflated view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_biodata_activity);

        customActionBar(getString(R.string.matrimony_view_biodata1), R.color.actionbar_matrimony_blue_color,R.color.actionbar_matrimony_top_color);

        initControl();

    }

    private void initControl() {
        maleLayout = (RelativeLayout)findViewById(R.id.layoutMale);
        femaleLayout = (RelativeLayout) findViewById(R.id.layoutFemale);

        maleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendToNextScreen(1);
            }
        });

        femaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendToNextScreen(2);
            }
        });
    }

    /**
     * The type is sent as an int extra, which the receiving screen reads with getInt and turns
     * into text. This screen is not finished, so back returns to it.
     */
    private void sendToNextScreen(int type) {
        if (otherUtils.isNetworkAvailable(getApplicationContext())) {
            Intent intent = new Intent(getApplicationContext(), ViewBioDataAcivity.class);
            intent.putExtra("BIODATA_TYPE",type);
            startActivity(intent);
        } else {
            preToast(getString(R.string.no_internet_connection));
        }
    }
}

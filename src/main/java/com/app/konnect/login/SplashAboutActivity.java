/*
 * Shows four intro slides that share one fragment layout and differ only in their image. The skip
 * button, relabelled LOGIN, and the done button both lead to callLoginView. That method reads
 * is_registration from the default shared preferences: "false" or a missing key opens
 * RegistrationActivity. Any other value sets old_user_app to "true" and opens WelcomeActivity.
 * preferences is assigned only at the end of init, so both buttons depend on init having run
 * first.
 */
package com.app.konnect.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.app.konnect.R;
import com.app.konnect.interfaces.Constant;
import com.app.konnect.interfaces.Webkey;
import com.app.konnect.overview_slider.SampleSlide;
import com.github.paolorotolo.appintro.AppIntro;

public class SplashAboutActivity extends AppIntro implements Constant,
        Webkey {

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    @Override
    public void init(Bundle savedInstanceState) {
        addSlide(SampleSlide.newInstance(R.layout.fragment_1, R.drawable.appintro_1));
        addSlide(SampleSlide.newInstance(R.layout.fragment_1, R.drawable.appintro_2));
        addSlide(SampleSlide.newInstance(R.layout.fragment_1, R.drawable.appintro_3));
        addSlide(SampleSlide.newInstance(R.layout.fragment_1, R.drawable.appintro_4));
        setBarColor(getResources().getColor(R.color.bg_list_color));
        setFadeAnimation();
        showSkipButton(true);
        showDoneButton(true);
        setSkipText("LOGIN");
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    }

    @Override
    public void onSkipPressed() {
        callLoginView();
    }

    private void callLoginView() {
        // The "false" default sends a user with no stored flag to registration.
        String regUser = preferences.getString("is_registration","false");
        if(regUser.equals("false")) {
            startActivity(new Intent(getApplicationContext(), RegistrationActivity.class));
        } else {
            updatePre("old_user_app","true");
            startActivity(new Intent(getApplicationContext(),WelcomeActivity.class));
        }
    }

    /**
     * This writes a single string and commits it synchronously before returning, so the flag is
     * saved before the next activity starts.
     */
    public void updatePre(String KEY, String VALUE) {
        editor = preferences.edit();
        editor.putString(KEY, VALUE);
        editor.commit();
    }

    @Override
    public void onDonePressed() {
        callLoginView();
    }

}

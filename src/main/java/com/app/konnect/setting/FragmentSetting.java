/*
 * Builds the settings tab as a fragment: onCreateView inflates the layout and passes it to
 * initControl, which caches the row views and gives each one a click handler. The handlers open
 * other setting screens, the store listing, a share chooser or a notification dialog. The dialog
 * reads and writes two preferences through getPref and updatePref, inherited from BaseFragment:
 * the sound choice, stored as a string "1" to "6", and the vibrate flag, stored as "true" or
 * "false". Choosing a sound both stores its number and plays it through playSoundFile. The privacy
 * and important-number rows weigh network availability against cached preference data before
 * opening their screens.
 */
package com.app.konnect.setting;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.konnect.AudioPlayer;
import com.app.konnect.BaseFragment;
import com.app.konnect.R;
import com.app.konnect.importance.ImpNumberActivity;
import com.rey.material.app.ThemeManager;
import com.rey.material.widget.Switch;

public class FragmentSetting extends BaseFragment {

    /**
     * Title of the about row, filled with the stored group name.
     */
    private TextView textAboutName;
    /**
     * Clickable rows of the settings list, bound once in initControl.
     */
    private LinearLayout layoutNotification, layoutPrivacy, layoutContactUs, layoutRateUpdate, layoutShareApp, layoutImpNo, layoutAboutGroup;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Analytics and keyboard hiding only need the host activity, so they run before the view
        // is inflated.
        trackerScreen(getString(R.string.analytics_setting_fragment));
        hideSoftKeyboard();
        // Sets up the material theme manager with one theme and theme 0 current, before inflation,
        // so the library widgets used here can resolve their style.
        ThemeManager.init(getActivity(), 1, 0, null);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.fragment_fourth, container, false);

        // Every listener is bound here, so the view must be fully inflated first.
        initControl(view);

        return view;
    }

    /**
     * Initializing all controls
     *
     * @param view
     */
    private void initControl(View view) {
        textAboutName = (TextView) view.findViewById(R.id.textAboutName);
        layoutNotification = (LinearLayout) view.findViewById(R.id.layoutNotification);
        layoutPrivacy = (LinearLayout) view.findViewById(R.id.layoutPrivacy);
        layoutContactUs = (LinearLayout) view.findViewById(R.id.layoutContactUs);
        layoutRateUpdate = (LinearLayout) view.findViewById(R.id.layoutRateUpdate);
        layoutShareApp = (LinearLayout) view.findViewById(R.id.layoutShareApp);
        layoutImpNo = (LinearLayout) view.findViewById(R.id.layoutImpNo);
        layoutAboutGroup = (LinearLayout) view.findViewById(R.id.layoutAboutGroup);

        //Setting Value from PREFERENCES
        textAboutName.setText("About " + getPref("group_name", ""));

        // Opens the notification sound and vibration dialog instead of a separate screen.
        layoutNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogNotification();
            }
        });

        layoutPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty cached privacy list needs the network, because
                // SettingPrivacyActivity then has nothing to draw offline; with a cached list the
                // screen opens even without a connection.
                if (getPref("pref_privacy_details", "").equals("")) {
                    if (otherUtils.isNetworkAvailable(getActivity())) {
                        // Writes group_type_id back under the same key, as an empty string if it
                        // was unset, before the privacy screen reads it to decide which rows to
                        // hide.
                        updatePref("group_type_id",
                                getPref("group_type_id", ""));
                        startActivity(new Intent(getActivity(), SettingPrivacyActivity.class));
                    } else {
                        // Offline with nothing cached, an alert is shown and the screen is not
                        // opened.
                        alertBox(getActivity().getResources().getString(
                                R.string.no_internet_connection));
                    }
                } else {
                    startActivity(new Intent(getActivity(), SettingPrivacyActivity.class));
                }
            }
        });

        // Contact screen opened without extras, so it tracks the settings variant of its analytics
        // screen.
        layoutContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getActivity(), SettingContactUsActivity.class));
            }
        });

        // Opens this app's own store page, falling back to a toast if no store app can handle it.
        layoutRateUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                launchMarket();
            }
        });

        layoutShareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shareApp();
            }
        });

        layoutImpNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The check order differs from the privacy row: online always opens; offline opens
                // only when cached details exist, otherwise a toast is shown.
                if (otherUtils.isNetworkAvailable(getActivity())) {
                    startActivity(new Intent(getActivity(), ImpNumberActivity.class));
                } else if (getPref("pref_imp_no_details", "").equals("")) {
                    preatoast(getActivity().getResources().getString(
                            R.string.no_internet_connection));
                } else {
                    startActivity(new Intent(getActivity(), ImpNumberActivity.class));
                }
            }
        });

        // Opens the about-group screen, with no network check.
        layoutAboutGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getActivity(), AboutGroupActivity.class));
            }
        });
    }

    //======================== FRAGMENT ACTION METHODS START ===================================//

    /*
         * SHARE APP
         */
    private void shareApp() {
        // Shares a fixed text resource as plain text through a chooser, so the user picks the
        // target app.
        trackerScreen(getString(R.string.analytics_settting_share_app_screen));
        String msgShare = getActivity().getResources().getString(R.string.share_app_text);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "KONNECT ME");
        shareIntent.putExtra(Intent.EXTRA_TEXT, msgShare);
        // createChooser always shows the picker, even if the user has set a default app for
        // plain-text sends.
        startActivity(Intent.createChooser(shareIntent, "Share Using"));

    }

    /*
     * LAUNCH MARKET
     */
    private void launchMarket() {
        trackerScreen(getString(R.string.analytics_settting_rate_us_screen));
        // The market URI is built from the running package name, so it always points at whichever
        // build is installed.
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Intent marketintent = new Intent(Intent.ACTION_VIEW, uri);
        // ActivityNotFoundException is thrown when no app handles the market scheme, for example
        // on a device without a store app.
        try {
            startActivity(marketintent);
        } catch (ActivityNotFoundException e) {
            preatoast(getActivity().getResources().getString(
                    R.string.cant_find_market));
        }
    }

    //======================== FRAGMENT ACTION METHODS END =====================================//

    //////////////////////////////////s///// DIALOG NOTIFICATON START //////////////////////////////////

    private void dialogNotification() {
        // A fresh dialog is built on each tap, so its controls always reflect the current
        // preferences.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setting_notifi_activity);
        // Touches outside do not close it; only btnCancel or the back key do.
        dialog.setCanceledOnTouchOutside(false);

        final RadioGroup rgSound = (RadioGroup) dialog.findViewById(R.id.rgSound);
        RadioButton rbSound1 = (RadioButton) dialog.findViewById(R.id.rbSound1);
        RadioButton rbSound2 = (RadioButton) dialog.findViewById(R.id.rbSound2);
        RadioButton rbSound3 = (RadioButton) dialog.findViewById(R.id.rbSound3);
        RadioButton rbSound4 = (RadioButton) dialog.findViewById(R.id.rbSound4);
        RadioButton rbSound5 = (RadioButton) dialog.findViewById(R.id.rbSound5);
        RadioButton rbMute = (RadioButton) dialog.findViewById(R.id.rbMute);

        // Default "1" means a user who never chose a sound sees the first one checked. A stored
        // value outside "1" to "6" leaves every button unchecked.
        String notifyValue = getPref("pref_notification_sound", "1");
        // The saved choice is restored before the change listener is attached below, so restoring
        // it neither rewrites the preference nor plays a sound.
        if (notifyValue.equals("1")) {
            rbSound1.setChecked(true);
        } else if (notifyValue.equals("2")) {
            rbSound2.setChecked(true);
        } else if (notifyValue.equals("3")) {
            rbSound3.setChecked(true);
        } else if (notifyValue.equals("4")) {
            rbSound4.setChecked(true);
        } else if (notifyValue.equals("5")) {
            rbSound5.setChecked(true);
        } else if (notifyValue.equals("6")) {
            rbMute.setChecked(true);
        }

        rgSound.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Each button stores its own number. Mute stores "6" and plays nothing, which is
                // why playSoundFile only ever receives 1 to 5.
                switch (checkedId) {
                    case R.id.rbSound1:
                        updatePref("pref_notification_sound", "1");
                        playSoundFile(1);
                        break;

                    case R.id.rbSound2:
                        updatePref("pref_notification_sound", "2");
                        playSoundFile(2);
                        break;

                    case R.id.rbSound3:
                        updatePref("pref_notification_sound", "3");
                        playSoundFile(3);
                        break;

                    case R.id.rbSound4:
                        updatePref("pref_notification_sound", "4");
                        playSoundFile(4);
                        break;

                    case R.id.rbSound5:
                        updatePref("pref_notification_sound", "5");
                        playSoundFile(5);
                        break;

                    case R.id.rbMute:
                        updatePref("pref_notification_sound", "6");
                        break;
                }
            }
        });

        // The switch is set in code and toggled from the row's click handler below.
        final Switch switchVibration = (Switch) dialog.findViewById(R.id.switchVib);
        LinearLayout layoutSwitch = (LinearLayout) dialog.findViewById(R.id.layoutSwitch);

        // Default "true" means vibration counts as on until the user turns it off.
        final String vibrateState = getPref("pref_notification_vibrate", "true");
        if (vibrateState.equals("true")) {
            switchVibration.setChecked(true);
        } else {
            switchVibration.setChecked(false);
        }

        // The whole row acts as the toggle: it reads the current state and stores the opposite.
        // For example, a checked switch stores "false" and then unchecks.
        layoutSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchVibration.isChecked()) {
                    updatePref("pref_notification_vibrate", "false");
                    switchVibration.setChecked(false);
                } else {
                    updatePref("pref_notification_vibrate", "true");
                    switchVibration.setChecked(true);
                }
            }
        });

        // The only in-dialog way to close it; choices are already saved as they are made, so
        // cancelling undoes nothing.
        ImageButton btnCancel = (ImageButton) dialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Maps a sound number to a raw resource by position: value 3 gives index 2, which is
     * R.raw.sounds_3.
     */
    private void playSoundFile(int value) {
        int soundId;
        final Integer[] soundsId = {R.raw.sounds_1, R.raw.sounds_2,
                R.raw.sounds_3, R.raw.sounds_4, R.raw.sounds_5};

        soundId = soundsId[value - 1];

        // A new AudioPlayer is created for each preview, with the activity as context.
        AudioPlayer player = new AudioPlayer();
        player.play(getActivity(), soundId);
    }

    //////////////////////////////////s///// DIALOG NOTIFICATON END //////////////////////////////////

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only delegates to the superclass; no refresh happens when the tab is shown or hidden.
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only delegates to the superclass.
        super.setUserVisibleHint(isVisibleToUser);

    }

}

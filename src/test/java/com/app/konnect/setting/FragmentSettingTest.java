/*
 * Checks that a notification sound chosen in the settings tab's dialog is written to the default
 * preferences and is shown as checked when the dialog is opened again. The fragment is hosted in a
 * bare BaseAppCompatActivity so that its view exists before the layout is clicked.
 */
package com.app.konnect.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.widget.RadioButton;

import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.KonnectTestRunner;
import com.app.konnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(KonnectTestRunner.class)
public class FragmentSettingTest {

    /** The notification dialog of the settings tab, opened afresh. */
    private Dialog openNotificationDialog(FragmentSetting settings) {
        // Each click shows a new dialog, and ShadowDialog.getLatestDialog returns the one shown
        // last, so the second call sees the reopened dialog and not the first.
        settings.getView().findViewById(R.id.layoutNotification).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void chosenSoundIsKept() {
        // Gives empty media info for any source, so a MediaPlayer the settings code sets up does
        // not hit Robolectric's error for an unknown data source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        BaseAppCompatActivity host = Robolectric.buildActivity(BaseAppCompatActivity.class).setup().get();
        FragmentSetting settings = new FragmentSetting();
        // commitNow attaches the fragment and creates its view at once, so getView is not null in
        // openNotificationDialog.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();

        Dialog dialog = openNotificationDialog(settings);
        dialog.findViewById(R.id.rbSound3).performClick();
        // The choice is expected to be kept even though the dialog is left through its cancel
        // button: the stored value is "3".
        dialog.findViewById(R.id.btnCancel).performClick();

        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("pref_notification_sound", ""));
        assertTrue(((RadioButton) openNotificationDialog(settings).findViewById(R.id.rbSound3)).isChecked());
    }
}

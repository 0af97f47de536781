/*
 * Loads the committee numbers screen and waits for its two entries. Tapping the first row must
 * start nothing by itself; the later click on the button with id btnEventDelete must start an
 * ACTION_DIAL intent with a tel: URI for the number.
 */
package com.app.konnect.importance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.konnect.KonnectTestRunner;
import com.app.konnect.R;
import com.app.konnect.SignedIn;
import com.app.konnect.Wait;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(KonnectTestRunner.class)
public class ImpNumberTest {

    @Rule
    public final SignedIn signedIn = new SignedIn();

    @Test
    public void committeeNumberIsDialledAfterAsking() {
        ImpNumberActivity screen = Robolectric.buildActivity(ImpNumberActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImpNumberActivity.class)).setup().get();
        ListView numbers = screen.findViewById(R.id.listCommitteeNo);
        Wait.until("the committee numbers", () -> numbers.getCount() == 2);
        View president = numbers.getAdapter().getView(0, null, numbers);
        assertEquals("Ramesh Patel", ((TextView) president.findViewById(R.id.tv1)).getText().toString());
        president.performClick();
        // The row's click starts no activity; the dial intent comes only from the button click
        // that follows.
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.findViewById(R.id.btnEventDelete).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876500001", dial.getDataString());
    }
}

/*
 * Opens the HTML page list for type "16" with filter "0", waits for its single entry and taps it,
 * then builds WebViewActivity from the intent that the tap started. The WebView shadow reports the
 * last URL loaded. Its path is then requested again from the fake backend's own address, to check
 * that the page served there holds the expected text.
 */
package com.app.konnect.htmlpage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.app.konnect.KonnectTestRunner;
import com.app.konnect.R;
import com.app.konnect.SignedIn;
import com.app.konnect.Wait;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(KonnectTestRunner.class)
public class HtmlPagesTest {

    @Rule
    public final SignedIn signedIn = new SignedIn();

    @Test
    public void groupPageListedOpensItsHtml() throws Exception {
        HtmlListItemActivity list = Robolectric.buildActivity(HtmlListItemActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HtmlListItemActivity.class).putExtra("type", "16").putExtra("filter", "0")).setup().get();
        ListView pages = list.findViewById(R.id.listItems);
        Wait.until("the group's pages", () -> pages.getCount() == 1);
        shadowOf(pages).performItemClick(0);

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        URL url = new URL(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // Only the path of the loaded URL is kept, so the request goes to the backend's url()
        // whatever host the loaded URL named; try-with-resources closes the stream.
        try (InputStream html = new URL(signedIn.backend.url() + url.getPath()).openStream()) {
            assertTrue(new String(html.readAllBytes(), StandardCharsets.UTF_8).contains("Shri Naranbhai Patel"));
        }
    }
}

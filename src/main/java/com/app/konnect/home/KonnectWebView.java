/*
 * Opens a web address inside the app, with the address itself as the action bar title.
 */
package com.app.konnect.home;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;

/** In-app browser: the page of extra WEB_URI (a member's website or Facebook), else the app's own page. */
public class KonnectWebView extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        String uri = getIntent().getStringExtra("WEB_URI");
        // Without the extra, it falls back to the app's store listing, built from its package
        // name.
        if (uri == null) {
            uri = "https://play.google.com/store/apps/details?id=" + getPackageName();
        }
        setUpActionBar(uri);
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links in this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(uri);
    }
}

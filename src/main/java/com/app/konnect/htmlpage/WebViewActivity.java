/*
 * Shows one HTML page picked from a list that the caller passes. The list and position come from
 * the extras. The page's decrypted name becomes the title, the page is recorded through
 * updateNotifyHtml, and its decrypted html_url is loaded in a WebView with JavaScript enabled.
 */
package com.app.konnect.htmlpage;

import android.os.Bundle;
import android.webkit.WebView;

import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.database.MyDBHandler;
import com.app.konnect.model.HtmlPageModel;

import java.util.ArrayList;

public class WebViewActivity extends BaseAppCompatActivity {
    private String webFileName;
    private Bundle bundle;
    private WebView mWebView;
    private int curPos;
    private ArrayList<HtmlPageModel> modelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            modelArrayList = (ArrayList<HtmlPageModel>) extras.getSerializable("html_details");
            curPos = extras.getInt("pos");
        }
        // With no extras the list stays empty, so the screen closes after the alert instead of
        // indexing into it.
        if (modelArrayList.size() == 0) {
            alertBoxFinish("No data found");
        } else {
            // curPos must be a valid index into the passed list, because it is used without a
            // bounds check here and in the next two calls.
            setUpActionBar(decryptString(modelArrayList.get(curPos).getName()));
            initControl();
            updateNotifyDB();
        }
    }

    private void updateNotifyDB() {
        MyDBHandler myDBHandler = new MyDBHandler(this, null, null, 1);
        myDBHandler.updateNotifyHtml(modelArrayList.get(curPos));
        myDBHandler.close();
    }


    private void initControl() {
        mWebView = findViewById(R.id.webView);
        //WebView Settings
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The URL joins a fixed host, the html_file_file preference (default
        // "/uploads/html_files/") and the decrypted html_url, in that order.
        mWebView.loadUrl("http://app-host.example/" + getPref("html_file_file", "/uploads/html_files/") + decryptString(modelArrayList.get(curPos).getHtml_url()));
    }

}

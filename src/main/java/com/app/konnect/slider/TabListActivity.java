/*
 * Reads the "tab" extra, shows that tab's fixed list with DetailsAdapter and turns item clicks
 * into a bundled HTML page name. initControl stores the tab in mTab, sets the title and fills
 * mList through buildTabList. callWebView later reads both fields, so a click position indexes the
 * same list the adapter shows. A chosen page is sent as a single HtmlPageModel, and this activity
 * then finishes.
 */
package com.app.konnect.slider;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.adapter.DetailsAdapter;
import com.app.konnect.htmlpage.WebViewActivity;
import com.app.konnect.model.HtmlPageModel;

import java.util.ArrayList;

/**
 * Shows a fixed text list for one of four tabs and opens a page in WebViewActivity for the
 * few items that have one.
 */
public class TabListActivity extends BaseAppCompatActivity {

    private ListView listItems;
    /**
     * Tab index from 0 to 3. It drives the title, the list contents and the page choice.
     */
    private int mTab;
    /**
     * Filled once by buildTabList and read by position in callWebView.
     */
    ArrayList<String> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_list);

        initControl();
    }

    // Set initial control
    private void initControl() {
        listItems = (ListView) findViewById(R.id.listItems);
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            mTab = mBundle.getInt("tab");
            if (mTab == 0) {
                setUpActionBar("Samaj Ratna");
            } else if (mTab == 1) {
                setUpActionBar("Work done so far");
            } else if (mTab == 2) {
                setUpActionBar("Awards/Achievements");
            } else if (mTab == 3) {
                setUpActionBar("Places to Visit");
            }
        } else {
            // With no extras the tab falls back to 3, but setUpActionBar is not called on this
            // path, so no title is set here.
            mTab = 3;
        }
        DetailsAdapter mDetailsAdapter = new DetailsAdapter(getApplicationContext(), buildTabList(mTab));
        listItems.setAdapter(mDetailsAdapter);

        listItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                callWebView(position, view);
            }
        });

    }

    // Build the item list for the given tab
    private ArrayList<String> buildTabList(int positionTab) {

        // Items are appended to mList without clearing it first, which relies on this running only
        // once per activity. A tab outside 0 to 3 gives an empty list.
        if (positionTab == 0) {
            mList.add("Narendra modi");
            mList.add("Amit Shah");
            mList.add("Other");
            positionTab = 0;
        } else if (positionTab == 1) {
            mList.add("Temples");
            mList.add("Hospital");
            mList.add("Donation");
            mList.add("Education");

        } else if (positionTab == 2) {
            mList.add("Samaj Achievements");
            mList.add("Member Achievements");
            mList.add("Education Achievements");
            mList.add("Other Achievements");
        } else if (positionTab == 3) {
            mList.add("Hindu");
            mList.add("Muslim");
            mList.add("Christian");
            mList.add("Sikh");
            mList.add("Parsi");
            mList.add("Jain");
            mList.add("Buddhist");
            mList.add("Other");
        }
        mTab = positionTab;
        return mList;
    }

    // Call Web view activity
    private void callWebView(int itemPosition, View mView) {
        // sample.html is the fallback page. Tabs 1 and 2 keep it for every item, and tab 3 keeps
        // it for every position except 5.
        String url = "sample.html";
        if (mTab == 0) {
            if (itemPosition == 0) {
                url = "about_modi.html";
            } else if (itemPosition == 1) {
                url = "about_amit.html";
            } else {
                // "0" marks an item that has no page, and the check below then does nothing.
                url = "0";
            }
        } else if (mTab == 1) {

        } else if (mTab == 2) {

        } else if (mTab == 3) {
            // Position 5 in tab 3 is "Jain" in buildTabList, so that item opens temple.html.
            if (itemPosition == 5) {
                url = "temple.html";
            }
        } else {
            url = "0";
        }

        if (!url.equals("0")) {
            // The title comes from the clicked row, for example "Amit Shah" for tab 0, position 1,
            // which opens about_amit.html.
            String title = mList.get(itemPosition);
            HtmlPageModel page = new HtmlPageModel();
            page.setType(String.valueOf(mTab));
            // The name and page URL both pass through encryptString before going to
            // WebViewActivity in the html_details extra. The type is the tab number as text.
            page.setName(encryptString(title));
            page.setHtml_url(encryptString(url));
            ArrayList<HtmlPageModel> pages = new ArrayList<>();
            pages.add(page);
            Intent pIntent = new Intent(getApplicationContext(), WebViewActivity.class);
            pIntent.putExtra("html_details", pages);
            startActivity(pIntent);
            // Finishing this screen means that going back from the page does not return to the
            // list.
            finish();
        }
    }
}

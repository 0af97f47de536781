/*
 * Reads a JSON report passed in the intent extra "data" and shows its two result lists in an
 * expandable list. It takes the "succeed" and "failed" arrays from the nested "data" object and
 * builds up to two groups, "Success" first and then "Already added". A group header is added only
 * when its array has entries, and the child map keys each list to its header text. With no extras
 * nothing is set up, and a payload without the expected keys only prints the exception, so the
 * list gets no adapter.
 */
package com.app.konnect.admin;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.adapter.ExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMemberReport extends BaseAppCompatActivity {

    /**
     * Built in initControl and handed to the adapter; stays null when there are no extras or the
     * JSON fails to parse.
     */
    ExpandableListAdapter listAdapter;
    ExpandableListView expListView;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member_report);
        setUpActionBar(getString(R.string.title_member_report));
        initControl();
    }

    private void initControl() {

        expListView = (ExpandableListView) findViewById(R.id.listReport);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String dataJson = bundle.getString("data");
            deBug("<<>>" + dataJson);
            JSONObject jsonObject;
            try {
                // Expected shape is {"data":{"failed":[...],"succeed":[...]}}; a missing object or
                // array throws JSONException, which the catch below prints, leaving the list
                // without an adapter.
                jsonObject = new JSONObject(dataJson);
                jsonObject = jsonObject.getJSONObject("data");
                JSONArray failedArray = jsonObject.getJSONArray("failed");
                JSONArray successArray = jsonObject.getJSONArray("succeed");

                listDataHeader = new ArrayList<>();
                listDataChild = new HashMap<>();
                // Example: succeed [] and failed ["x","y"] gives headers ["Already added"], so
                // this stays 0; succeed ["a"] and failed ["b"] gives ["Success","Already added"]
                // and it becomes 1.
                int failedHeaderIndex = 0;
                List<String> successList = new ArrayList<>();
                if (successArray.length() != 0) {
                    listDataHeader.add("Success");
                    for (int i = 0; i < successArray.length(); i++) {
                        // Each element is kept as its toString text, so a number or nested object
                        // appears as its JSON form.
                        successList.add(successArray.get(i).toString());
                    }
                }

                List<String> failList = new ArrayList<>();
                if (failedArray.length() != 0) {
                    listDataHeader.add("Already added");
                    for (int i = 0; i < failedArray.length(); i++) {
                        failList.add(failedArray.get(i).toString());
                    }
                }

                if (successList.size() != 0) {
                    // successList is non-empty only when "Success" was added first, so index 0 is
                    // its header; failedHeaderIndex then shifts the failed header to index 1.
                    listDataChild.put(listDataHeader.get(0), successList);
                    failedHeaderIndex = 1;
                }
                if (failList.size() != 0) {
                    // failedHeaderIndex is 0 when nothing succeeded, so "Already added" is the only
                    // header and sits at index 0.
                    listDataChild.put(listDataHeader.get(failedHeaderIndex), failList);
                }

                // The adapter gets the header list in display order together with the map from
                // header to child rows.
                listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);

                // setting list adapter
                expListView.setAdapter(listAdapter);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Shows a list of HTML pages of one type for the user's group and opens a tapped page in
 * WebViewActivity. The list is filled first from the local database and then refreshed from the
 * server. onCreate reads the type and filter from the intent extras, and loadFromDb shows the
 * cached rows before calling loadServer when a network is available. manageResponse replaces the
 * shared htmlPageModelsList with the server rows, writes them to the database and rebinds the
 * list. The cache, the adapter and the extra passed to the web view therefore all read the same
 * list.
 */
package com.app.konnect.htmlpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.adapter.HtmlAdapter;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.database.MyDBHandler;
import com.app.konnect.model.HtmlPageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HtmlListItemActivity extends BaseAppCompatActivity {
    private ArrayList<HtmlPageModel> htmlPageModelsList = new ArrayList<>();
    private ListView listItems;
    private String typeVal, group_id, filter;
    /**
     * isCastSelected switches the item-click handler: while it is true, a tap uses the tapped
     * position as the new type and reloads instead of opening a page.
     */
    private boolean isCastSelected = false, loadCast = false;
    private String castNameType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_list);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            typeVal = b.getString("type");
            filter = b.getString("filter");
        }
        // The group falls back to "1" when no group_id preference is stored, and it is sent with
        // every database query and server request.
        group_id = getPref("group_id", "1");
        // The click listener is attached before any adapter is set, so the first binding is
        // already clickable.
        initControl();
        // Only types "16" and "17" set a title and start loading. For any other type the list
        // stays empty and no request is made.
        if (typeVal.equals("16") || typeVal.equals("17")) {
            if (typeVal.equals("16")) {
                setUpActionBar(getString(R.string.home_tab_samaaj_ratna));
            } else {
                setUpActionBar(getString(R.string.home_tab_work_done));
            }
            loadFromDb();
        }
    }

    /**
     * Row i of the list shows the toString text of CAST_LIST entry i, bound through a plain
     * ArrayAdapter with one row per entry.
     */
    private void loadCastList() {
        String[] castNames = new String[CAST_LIST.size()];
        for (int i = 0; i < CAST_LIST.size(); i++) {
            castNames[i] = CAST_LIST.get(i).toString();
        }
        ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.list_tab_item, R.id.nTitle, castNames);
        listItems.setAdapter(adapter);
    }

    /**
     * Cached rows are shown at once when there are any. The server request still follows whenever
     * a network is available, so the cached rows are replaced once a non-empty response arrives.
     * With no network and no cached rows there is nothing to show, and the screen closes after the
     * alert.
     */
    private void loadFromDb() {
        MyDBHandler myDBHandler = new MyDBHandler(this, null, null, 3);
        htmlPageModelsList = myDBHandler.getHtmlPage(typeVal, group_id, filter);
        myDBHandler.close();
        if (htmlPageModelsList.size() != 0) updateListView();
        if (otherUtils.isNetworkAvailable(getApplicationContext())) {
            loadServer();
        } else {
            if (htmlPageModelsList.size() == 0)
                alertBoxFinish(getString(R.string.no_internet_connection));
        }
    }

    private void loadServer() {
        RequestQueue requestQueue = getRequestQueue();
        Map<String, String> params = new HashMap<>();
        params.put("group_id", group_id);
        params.put("type", typeVal);
        params.put("filter", filter);
        // Token and auth fall back to "0" when no preference is stored.
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, "https://www.app-host.example/api/v1/getHtml", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                deBug(response.toString());
                manageResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                alertBox(getString(R.string.dialog_try_again));
            }
        });
        // Each attempt gets 60 seconds, with Volley's default retry count and backoff multiplier.
        customRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(customRequest);
    }

    /**
     * An empty "data" array keeps whatever the cache showed. If the cache was also empty,
     * isCastSelected is set so that the next tap is taken as a type choice. A non-empty array
     * replaces the whole list, so rows the server no longer returns drop off the screen. A missing
     * key or a value of the wrong type throws JSONException, which is only printed, and then both
     * the database write and the rebinding are skipped.
     */
    private void manageResponse(JSONObject response) {
        try {
            JSONArray dataArray = response.getJSONArray("data");
            if (dataArray.length() == 0) {
                preToast("No data found");
                if (htmlPageModelsList.size() == 0) isCastSelected = true;
            } else {
                this.htmlPageModelsList.clear();
                for (int i = 0; i < dataArray.length(); i++) {
                    HtmlPageModel htmlPageModel = new HtmlPageModel();
                    htmlPageModel.setId(dataArray.getJSONObject(i).getString("id"));
                    htmlPageModel.setType(dataArray.getJSONObject(i).getString("type"));
                    htmlPageModel.setGroup_id(dataArray.getJSONObject(i).getString("group_id"));
                    // Name, photo and html_url pass through encryptString before they are stored.
                    // WebViewActivity calls decryptString on the name and the URL before using
                    // them.
                    htmlPageModel.setName(encryptString(dataArray.getJSONObject(i).getString("name")));
                    htmlPageModel.setPhoto(encryptString(dataArray.getJSONObject(i).getString("photo")));
                    htmlPageModel.setHtml_url(encryptString(dataArray.getJSONObject(i).getString("html_url")));
                    htmlPageModel.setFilter(dataArray.getJSONObject(i).getString("filter"));
                    htmlPageModel.setIsVisible(dataArray.getJSONObject(i).getString("isVisible"));
                    htmlPageModel.setCreated_at(dataArray.getJSONObject(i).getString("created_at"));
                    htmlPageModel.setUpdated_at(dataArray.getJSONObject(i).getString("updated_at"));
                    htmlPageModel.setDeleted_at(dataArray.getJSONObject(i).getString("deleted_at"));
                    htmlPageModelsList.add(htmlPageModel);
                }
                // The cache is written before the adapter is rebuilt, and both use the same list.
                updateIntoDb();
                updateListView();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateIntoDb() {
        MyDBHandler myDBHandler = new MyDBHandler(this, null, null, 3);
        myDBHandler.updateInsertHtml(htmlPageModelsList);
        myDBHandler.close();
    }

    /**
     * A new HtmlAdapter is built on every call, so it always wraps the current htmlPageModelsList,
     * even after loadFromDb has assigned a new list to the field.
     */
    private void updateListView() {
        HtmlAdapter listAdapter = new HtmlAdapter(this, htmlPageModelsList);
        listItems.setAdapter(listAdapter);
    }

    /**
     * The whole list goes out as a Serializable extra together with the tapped index, and
     * WebViewActivity reads both back to pick the page.
     */
    private void callWebView(int pos, View view) {
        Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
        intent.putExtra("html_details", htmlPageModelsList);
        intent.putExtra("pos", pos);
        startActivity(intent);
    }

    private void initControl() {
        listItems = findViewById(R.id.listItems);
        listItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: after an empty response with an empty cache, tapping position 4 sets
                // typeVal to "4", clears the flag and runs loadFromDb again for type "4".
                if (isCastSelected) {
                    isCastSelected = false;
                    typeVal = Integer.toString(position);
                    loadFromDb();
                } else {
                    // When castNameType is "Other", the flag is set again before the page opens,
                    // so the first tap after returning is taken as a type choice.
                    if (castNameType.equals("Other")) {
                        isCastSelected = true;
                    }
                    callWebView(position, view);
                }
                if (castNameType.equals("Other")) {

                }
            }
        });
    }
}

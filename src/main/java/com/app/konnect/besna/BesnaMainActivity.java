/*
 * Loads the group's notices from the server into a list and refreshes it after every create, edit
 * or delete. Each server call goes through callServer, which shows the progress dialog and treats
 * only an "error" value of "false" as success. Tapping a notice offers edit or delete, but only to
 * its poster or an admin. Editing and creating go through CreateBesnaActivity, and a result code
 * of 101 triggers a reload. Deleting asks for confirmation first, then reloads on success.
 */
package com.app.konnect.besna;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.interfaces.Webkey;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The group's Besna notices (getPost), newest first. "Add" opens CreateBesnaActivity; the poster
 * or an admin can edit a notice there or delete it (deletePost). The group is the one of the
 * notification that opened the screen (extra GROUP_ID), else the selected group.
 */
public class BesnaMainActivity extends BaseAppCompatActivity {
    /**
     * Both the add flow and the edit flow use this request code, so one result check covers both.
     */
    private static final int REQUEST_BESNA = 101;
    /**
     * Filled only by loadNotices, which clears it after each successful answer. List positions
     * index straight into it.
     */
    private final ArrayList<BesnaModel> notices = new ArrayList<>();
    private ListView listBesna;
    private TextView tvEmpty;
    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_besna_main);
        setUpActionBar(getString(R.string.title_besna));
        groupId = getIntent().getStringExtra("GROUP_ID");
        // Without the extra, the stored group applies, or "" if none is stored.
        if (groupId == null) groupId = getPref("group_id", "");
        listBesna = findViewById(R.id.listBesna);
        tvEmpty = findViewById(R.id.tvEmpty);
        listBesna.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position matches the notices index, because the adapter is backed by
                // this same list.
                callNoticeOptions(notices.get(position));
            }
        });
        findViewById(R.id.butAddBesna).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getApplicationContext(), CreateBesnaActivity.class).putExtra("new", "true"), REQUEST_BESNA);
            }
        });
        loadNotices();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for this request when the result code is exactly 101. Any other code, such
        // as a cancel, leaves the list as it is.
        if (requestCode == REQUEST_BESNA && resultCode == 101) loadNotices();
    }

    private void loadNotices() {
        // With no network, no request is made and the alert is shown instead.
        if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
            alertBoxFinish(getString(R.string.no_internet_connection));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("group_id", groupId);
        // Sends type "3" with every list request.
        params.put("type", "3");
        params.put("token", getPref("token", ""));
        params.put("auth", getPref("auth", ""));
        callServer(Webkey.BESNA_LIST, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray data = response.optJSONArray("data");
                // The clear happens only after a successful answer, so a failed call keeps the old
                // list on screen.
                notices.clear();
                // A missing "data" array gives an empty list, and a notice missing a field gets ""
                // for it.
                for (int i = 0; data != null && i < data.length(); i++) {
                    JSONObject row = data.optJSONObject(i);
                    BesnaModel model = new BesnaModel();
                    model.setId(row.optString("id"));
                    model.setDescription(row.optString("desc"));
                    model.setDateVal(row.optString("date"));
                    model.setUserId(row.optString("user_id"));
                    model.setName(row.optString("name"));
                    notices.add(model);
                }
                listBesna.setAdapter(new NoticeAdapter());
                // The empty-state text shows only when no notice came back.
                tvEmpty.setVisibility(notices.isEmpty() ? VISIBLE : GONE);
            }
        });
    }

    /** Edit or delete, for the notice's poster and the group's admins. */
    private void callNoticeOptions(final BesnaModel model) {
        // Returns without a dialog unless the user posted the notice or is an admin. The admin
        // check ignores case, so "TRUE" passes.
        if (!model.getUserId().equals(getPref("user_id", "")) && !getPref("is_admin", "").toLowerCase(Locale.US).equals("true")) {
            return;
        }
        new AlertDialog.Builder(this)
                .setItems(new String[]{getString(R.string.edit), getString(R.string.delete)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 edits, and any other choice deletes.
                        if (which == 0) {
                            Intent intent = new Intent(getApplicationContext(), CreateBesnaActivity.class);
                            intent.putExtra("new", "false");
                            // The whole notice travels as a Serializable extra, so the edit screen
                            // starts from its current values.
                            intent.putExtra("data", model);
                            startActivityForResult(intent, REQUEST_BESNA);
                        } else {
                            callDelete(model);
                        }
                    }
                }).show();
    }

    private void callDelete(final BesnaModel model) {
        // Asks for confirmation first. Cancel dismisses the dialog without any request.
        new AlertDialog.Builder(this)
                .setMessage(R.string.delete_confirm)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, String> params = new HashMap<>();
                        params.put("post_id", model.getId());
                        params.put("group_id", groupId);
                        params.put("token", getPref("token", ""));
                        params.put("auth", getPref("auth", ""));
                        callServer(Webkey.BESNA_DELETE, params, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // Reloads from the server rather than removing the row locally, so
                                // the list reflects the server's state.
                                loadNotices();
                            }
                        });
                    }
                }).show();
    }

    /** Posts to the service with the progress dialog up; a refusal is shown, an answer handed on. */
    private void callServer(String service, Map<String, String> params, final Response.Listener<JSONObject> listener) {
        // The progress dialog closes in both callbacks, whether the answer succeeds, is refused or
        // the request fails.
        startDialogBar();
        CustomRequest request = new CustomRequest(Request.Method.POST, Webkey.WEB_URL + service, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                closeDialogBar();
                // A missing "error" field reads as "", so it counts as a refusal and its message
                // is shown.
                if (response.optString("error").equals("false")) {
                    listener.onResponse(response);
                } else {
                    alertBox(response.optString("message"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeDialogBar();
                alertBox(getString(R.string.dialog_try_again));
            }
        });
        // Waits up to 60 s per attempt, retries once, and keeps the same timeout on the retry
        // (backoff 1.0).
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        getRequestQueue().add(request);
    }

    private class NoticeAdapter extends ArrayAdapter<BesnaModel> {
        NoticeAdapter() {
            super(BesnaMainActivity.this, R.layout.list_besna_item, notices);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // The row is inflated only when no recycled view is given, and all three fields are
            // rewritten on every bind.
            if (view == null) view = getLayoutInflater().inflate(R.layout.list_besna_item, parent, false);
            BesnaModel model = notices.get(position);
            ((TextView) view.findViewById(R.id.tvDate)).setText(convertDate(model.getDateVal()));
            ((TextView) view.findViewById(R.id.tvName)).setText(model.getName());
            ((TextView) view.findViewById(R.id.tvDesc)).setText(model.getDescription());
            return view;
        }
    }
}

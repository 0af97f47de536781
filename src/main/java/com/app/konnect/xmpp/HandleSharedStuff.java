/*
 * Takes an ACTION_SEND intent carrying plain text or one image, keeps the text or the stream Uri,
 * and asks the user which locally stored group to share to. The group list comes from MyDBHandler.
 * No groups shows an error and closes, one group is picked automatically, and several are listed
 * for the user to tap. The chosen group is saved in preferences, and XmppLoginActivity is started
 * with the shared content in the SHARED_TEXT and SHARED_IMAGE extras.
 */
package com.app.konnect.xmpp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.database.MyDBHandler;
import com.app.konnect.model.GroupModel;

import java.util.ArrayList;

/**
 * Receives shared text or images and lets the user pick the group to share them with.
 */

public class HandleSharedStuff extends BaseAppCompatActivity {

    private ListView group_list;
    /**
     * Shared image stream; null when no image was shared.
     */
    private Uri sharedImageUri;
    private String sharedText = "";
    private ArrayList<GroupModel> groupModels = new ArrayList<>();
    /**
     * groupNames and groupIds are parallel lists, so one list position gives a group's name and id
     * together.
     */
    private ArrayList<String> groupNames = new ArrayList<>();
    private ArrayList<String> groupIds = new ArrayList<>();
    String selected_group_id = "";
    String selected_group_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.handle_shared_activity);
        setUpActionBar(getString(R.string.share_with));
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Other actions or types leave both shared values empty, but group selection still runs.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                handleSendText(intent); // Handle text being sent
            } else if (type.startsWith("image/")) {
                handleSendImage(intent); // Handle single image being sent
            }
        }

        group_list = (ListView) findViewById(R.id.group_list);

        group_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Positions line up with the parallel lists because the adapter is built on
                // groupNames.
                selected_group_id = groupIds.get(position);
                selected_group_name = groupNames.get(position);
                sendToNextScreen();
            }
        });

        // Runs after the click listener is set; with zero or one group it ends the activity before
        // the list is ever shown.
        callGroupList();
    }

    private void callGroupList() {
        groupModels.clear();
        MyDBHandler handler = new MyDBHandler(HandleSharedStuff.this, null, null, 3);
        // The database's list replaces the field's object outright; the handler is closed right
        // after reading it.
        groupModels = handler.getGroupList();
        handler.close();
        loadData();
    }

    private void loadData() {
        // Zero groups shows an error and closes; exactly one skips the list and forwards at once.
        if (groupModels.size() == 0) {
            preToast(getString(R.string.somthing_goes_wrong));
            finish();
        } else if (groupModels.size() == 1) {
            groupIds.add(groupModels.get(0).getGroup_id());
            groupNames.add(groupModels.get(0).getGroup_name());
            selected_group_id = groupIds.get(0);
            selected_group_name = groupNames.get(0);
            sendToNextScreen();
        } else {
            for (int i = 0; i < groupModels.size(); i++) {
                groupIds.add(groupModels.get(i).getGroup_id());
                groupNames.add(groupModels.get(i).getGroup_name());
            }
            loadView();
        }
    }

    private void loadView() {
        // Backed by groupNames, so list positions match the indexes used in the click handler.
        ArrayAdapter<String> group_adapter = new ArrayAdapter<>(
                HandleSharedStuff.this, android.R.layout.simple_expandable_list_item_1,
                groupNames);
        group_list.setAdapter(group_adapter);
    }

    /**
     * Stores the selected group and opens the login screen with the shared content.
     */

    private void sendToNextScreen() {

        // Saves the chosen group in preferences before the next screen starts.
        updatePref("group_id", selected_group_id);
        updatePref("group_name", selected_group_name);

        Intent intent = new Intent(getApplicationContext(),
                XmppLoginActivity.class);
        intent.putExtra("SHARED_TEXT", sharedText);
        // SHARED_IMAGE is always set: an empty string when no image was shared, otherwise the
        // Uri's string form.
        if (sharedImageUri == null) {
            intent.putExtra("SHARED_IMAGE", "");
        } else {
            intent.putExtra("SHARED_IMAGE", sharedImageUri.toString());
        }
        startActivity(intent);
        // Finishing here means back from the next screen does not return to this picker.
        finish();
    }

    private void handleSendText(Intent intent) {
        // If the intent has no EXTRA_TEXT this becomes null, replacing the empty-string default.
        sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
    }

    private void handleSendImage(Intent intent) {
        sharedImageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
    }
}

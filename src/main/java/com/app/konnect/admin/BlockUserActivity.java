/*
 * Loads the current group's members from a web service, shows them in a multi-choice list and lets
 * an admin pick a block duration for the selected ones. The members request runs on a Volley
 * queue. Its success callback fills two parallel lists of names and user IDs, and row taps toggle
 * user IDs in selectedMemberList. The menu action opens a slide-down dialog of durations, and the
 * back key closes that dialog before it would leave the activity.
 */
package com.app.konnect.admin;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.asyntask.CustomRequest;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlockUserActivity extends BaseAppCompatActivity{
	
	/**
	 * Display names, index-aligned with memberListID so a row position maps to that member's user
	 * ID.
	 */
	private ArrayList<String> memberList = new ArrayList<>();
	private ArrayList<String> memberListID = new ArrayList<>();
	/**
	 * User IDs of the checked rows, each held at most once, in tap order.
	 */
	private ArrayList<String> selectedMemberList = new ArrayList<>();
	private ArrayList<String> daysList = new ArrayList<>();
	private ListView  mlist;
	private DialogPlus mdialog;
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.block_user_activity);
 		 setUpActionBar(getString(R.string.title_block_user));
		 initControl();
	 }

	private void initControl() {
		mlist = (ListView)findViewById(R.id.listBlockUser);
		mlist.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Looks up by position, which relies on memberListID matching the adapter's rows
				// one to one.
				String userID = memberListID.get(position);
				if(selectedMemberList.contains(userID)){
					selectedMemberList.remove(userID);
				}else{
					selectedMemberList.add(userID);
				}
			}
		});
		callMemberService();
	}

	private void callMemberService() {
		startDialogBar();
		RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		// Each preference falls back to "0" when unset, so the request is still sent without a
		// stored group or session.
		params.put("gid", getPref("group_id", "0"));
		params.put("page", "1");
		params.put("token", getPref("token", "0"));
		params.put("auth", getPref("auth", "0"));
		deBug(params.toString());
		CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, "https://www.groupapp.example/api/v1/getMembers", params, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				JSONArray jsonArray;
				try {
					
					// A response without "data" or "members" throws JSONException, which is logged
					// and closes the progress bar set up by startDialogBar.
					jsonArray = response.getJSONObject("data").getJSONArray("members");
					// An empty member array shows an alert instead of an empty list.
					if (jsonArray.length() == 0) {
						alertBox(getString(R.string.no_member_found));
					} else {
						manageListData(jsonArray);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					closeDialogBar();
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("TAG", "ERROR in BLOCK USER LIST RESPONSE LISTENER");
				closeDialogBar();
				preToast("Could not load members");
			}
		});

		// Waits up to 60 seconds and retries once, and the retry keeps the same timeout because
		// the backoff multiplier is 1.0.
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
		requestQueue.add(jsObjRequest);
	}

	private void manageListData(JSONArray data) {
		// Hides the progress bar shown by startDialogBar now that a non-empty member array has
		// arrived.
		closeDialogBar();
		memberList.clear();
		for(int i=0;i<data.length();i++){
			try {
				JSONObject joData = data.getJSONObject(i);
				// optString does not throw, so a name and an ID are added together, or neither is
				// if getJSONObject fails for an entry, keeping both lists aligned; a missing key
				// yields an empty string.
				memberList.add(joData.optString("name"));
				memberListID.add(joData.optString("user_id"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(BlockUserActivity.this, android.R.layout.simple_list_item_multiple_choice, memberList);
		mlist.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_add_blocklist, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Binds one handler to the action view's layout, icon and label so a tap on any of them
		// opens the duration dialog.
		RelativeLayout menu_layout = (RelativeLayout) menu.findItem(R.id.action_save_blocklist).getActionView();
		RelativeLayout menu_save_layout = (RelativeLayout) menu_layout.findViewById(R.id.layoutSave);
		ImageView menu_icon = (ImageView) menu_layout.findViewById(R.id.second);
		TextView menu_text = (TextView) menu_layout.findViewById(R.id.third);
		menu_text.setText("BLOCK");
		menu_save_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showBlockDurationDialog();
			}
		});
		menu_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showBlockDurationDialog();
			}
		});
		menu_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showBlockDurationDialog();
			}
		});

		return super.onPrepareOptionsMenu(menu);
	}
	
	private void showBlockDurationDialog() {
		// Cleared before refilling so reopening the dialog does not repeat entries.
		daysList.clear();
		daysList.add("Block for One Day");
		daysList.add("Block for Two Days");
		daysList.add("Block for Three Days");
		daysList.add("Block for Four Days");
		daysList.add("Block for a Week");
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(BlockUserActivity.this, android.R.layout.simple_list_item_1, daysList);
		
		mdialog = DialogPlus.newDialog(this)
		        .setAdapter(adapter)
		        .setOnItemClickListener(new OnItemClickListener() {
					
					@Override
					public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
						dialog.dismiss();
						// Maps the row to hours at 24 per day: position 4, "Block for a Week",
						// gives 7 × 24 = 168, and any position outside 0 to 4 leaves 0.
						int no_of_hours = 0;
						if(position == 0){
							no_of_hours = 24;
						}else if(position == 1){
							no_of_hours = 48;
						}else if(position == 2){
							no_of_hours = 72;
						}else if(position == 3){
							no_of_hours = 96;
						}else if(position == 4){
							no_of_hours = 168;
						}
						
						// Shows the selected user IDs with the hour count, for example "[12, 40] :
						// 48" after picking the two-day row.
						preToast(selectedMemberList.toString()+" : "+no_of_hours);
					}
				})
		        .setExpanded(true)
		        .setGravity(Gravity.TOP)
		        .setInAnimation(R.anim.abc_slide_in_top)
		        .setCancelable(true)
		        .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT) 
		        .create();
		mdialog.show();
	}
	
	@Override
    public void onBackPressed() {
        // While the dialog is open, Back dismisses only the dialog; otherwise it falls through to
        // the default behaviour.
        if (mdialog != null && mdialog.isShowing())
            mdialog.dismiss();
        else
            super.onBackPressed();
    }
	

}

/*
 * Lets an admin pick members of a group and ask the server to remove them. If the stored
 * isSuperGroup flag is "1", a group list comes first: it is filled from the cache and/or
 * callGroupListService with code 5 and built by loadsubGroup, and tapping a group loads its
 * members through callMemeberService. Otherwise the stored group's members load at once. Member
 * taps toggle ids in selectedMemberList, and the REMOVE action sends them. isShow drives the
 * action's visibility, and is_group marks that a sub-group was opened, which both the request and
 * back navigation depend on.
 */
package com.app.konnect.admin;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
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
import com.app.konnect.model.GroupModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoveMemberActivity extends BaseAppCompatActivity {

	private ListView listMember, listGroup;
	private ArrayList<String> selectedMemberList = new ArrayList<String>();
	/**
	 * MemberId and MemberName are parallel: the same position holds one member's id and display
	 * text.
	 */
	private ArrayList<String> MemberId = new ArrayList<String>();
	private ArrayList<String> MemberName = new ArrayList<String>();
	/**
	 * GroupId and GroupName are parallel by position. GroupName holds the display text, not a bare
	 * name.
	 */
	private ArrayList<String> GroupId = new ArrayList<String>();
	private ArrayList<String> GroupName = new ArrayList<String>();
	/**
	 * Set only after a group is tapped in listGroup. It picks which group id the delete request
	 * uses and makes back return to the group list.
	 */
	private boolean is_group = false;
	/**
	 * Read when the menu is built. Every change is followed by invalidateOptionsMenu so the REMOVE
	 * action shows or hides.
	 */
	private boolean isShow = false;
	private String selectedGroupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admin_member_activity);
		listMember = (ListView) findViewById(R.id.listMember);
		listGroup = (ListView) findViewById(R.id.listGroup);
		listMember.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		if (getPref("isSuperGroup", "0").equals("1")) {
			setUpActionBar("Select Group");
			listGroup.setVisibility(View.VISIBLE);
			callDialog("Please wait while loading Group list");
			String returnGroupList = getPref("SUPER_GROUP_DATA_" + getPref("group_id", "1"), "");
			// With no cache and no network, the screen closes. With a cache, it is shown and then
			// refreshed when online.
			if (returnGroupList.length() == 0) {
				if (otherUtils.isNetworkAvailable(getApplicationContext())) {
					callGroupListService(5, getPref("group_id", "1"));
				} else {
					finish();
					preToast(getString(R.string.no_internet_connection));
				}
			} else {
				manageGroupListResponse(returnGroupList, 5);
				if (otherUtils.isNetworkAvailable(getApplicationContext())) {
					callGroupListService(5, getPref("group_id", "1"));
				}
			}
		} else {
			// A plain group has no group-picking step, so the REMOVE action is shown right away.
			isShow = true;
			invalidateOptionsMenu();
			setUpActionBar("Remove Member");
			listMember.setVisibility(View.VISIBLE);
			callMemeberService(getPref("group_id", "1"));
		}
		listGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				isShow = true;
				invalidateOptionsMenu();
				is_group = true;
				setUpActionBar("Remove Member");
				listGroup.setVisibility(View.GONE);
				// The position maps into GroupId because the adapter was built from GroupName in
				// the same order.
				selectedGroupId = GroupId.get(position);
				callMemeberService(selectedGroupId);
			}
		});
		listMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The ListView draws the check mark in multiple-choice mode. This listener mirrors
				// it in selectedMemberList, keyed by member id instead of position.
				String memberId = MemberId.get(position);
				if (selectedMemberList.contains(memberId)) {
					selectedMemberList.remove(memberId);
				} else {
					selectedMemberList.add(memberId);
				}
			}
		});
	}

	/**
	 * Offline, only an alert is shown and no request is made. An empty member array shows a toast
	 * and closes the whole screen, even when it was reached from the group list.
	 */
	private void callMemeberService(String group_id) {
		if (otherUtils.isNetworkAvailable(getApplicationContext())) {
			callDialog("Please wait while loading Members");
			RequestQueue queue = getRequestQueue();
			Map<String, String> params = new HashMap<>();
			params.put("group_id", group_id);
			params.put("token", getPref("token", "0"));
			params.put("auth", getPref("auth", "0"));
			CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, "https://api.groupapp.example/api/v1/getMemForSms", params, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					closeDialogBar();
					try {
						JSONArray jsonArray = response.getJSONArray("data");
						if (jsonArray.length() != 0) {
							listMember.setVisibility(View.VISIBLE);
							manageMemberData(jsonArray);
						} else {
							preToast("No Member found.");
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e("TAG", "ERROR in CALL COMMITTEE MEMBER RESPONSE LISTENER");
					closeDialogBar();
					preToast(getString(R.string.somthing_goes_wrong));
				}
			});
			jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			queue.add(jsObjRequest);
		} else {
			alertBox(getString(R.string.no_internet_connection));
		}
	}

	private void manageMemberData(JSONArray jsonArray) {
		// selectedMemberList is cleared here so ids picked in an earlier group do not stay
		// selected when another group is opened.
		selectedMemberList.clear();
		MemberId.clear();
		MemberName.clear();
		// Each entry shows its name, or its mobile number when the name is empty. Both adds come
		// after getJSONObject, so a bad entry is skipped without misaligning the two lists.
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				MemberId.add(jsonObject.optString("user_id"));
				if (!jsonObject.optString("name").equals("")) {
					MemberName.add(jsonObject.optString("name"));
				} else {
					MemberName.add(jsonObject.optString("mobile_no"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, MemberName);
		listMember.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_add_blocklist, menu);
		// Visibility follows isShow, so in super-group mode the action stays hidden until a group
		// is chosen.
		menu.findItem(R.id.action_save_blocklist).setVisible(isShow);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The action view's layout, image and text all call SendToServer, and the image is hidden.
		final RelativeLayout badgeLayout = (RelativeLayout) menu.findItem(R.id.action_save_blocklist).getActionView();
		RelativeLayout layoutRemove = (RelativeLayout) badgeLayout.findViewById(R.id.layoutSave);
		ImageView imgRemove = (ImageView) badgeLayout.findViewById(R.id.second);
		TextView tvRemove = (TextView) badgeLayout.findViewById(R.id.third);
		tvRemove.setText("REMOVE");
		imgRemove.setVisibility(View.GONE);
		layoutRemove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SendToServer();
			}
		});
		imgRemove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SendToServer();
			}
		});
		tvRemove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SendToServer();
			}
		});
		return super.onPrepareOptionsMenu(menu);
	}

	private void SendToServer() {
		// A visible member list is taken as the sign that members are loaded. Before a group is
		// picked it is hidden, so only a prompt appears.
		if (listMember.getVisibility() == View.VISIBLE) {
			// Brackets are stripped from toString(). For example, ids "7" and "9" become "7, 9",
			// with a space after the comma.
			String memberIds = selectedMemberList.toString().replaceAll("\\[", "").replaceAll("\\]", "");
			if (selectedMemberList.size() == 0) {
				preToast(getString(R.string.select_atleast_one));
			} else {
				if (otherUtils.isNetworkAvailable(getApplicationContext())) {
					callDialog("Please wait while loading Members");
					RequestQueue queue = getRequestQueue();
					Map<String, String> params = new HashMap<>();
					// The request sends the chosen sub-group id when the members came from a
					// sub-group, otherwise the stored group id.
					params.put("group_id", is_group ? selectedGroupId : getPref("group_id", "1"));
					params.put("delete_user_id", memberIds);
					params.put("admin_user_id", "");
					params.put("token", getPref("token", "0"));
					params.put("auth", getPref("auth", "0"));
					deBug("delete_user_id=" + memberIds);
					CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, "https://api.groupapp.example/api/v1/deleteMembersOrMakeAdmin", params, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							// Only an answer without error closes the screen; otherwise its
							// message is shown.
							closeDialogBar();
							// optString returns "false" for both a JSON boolean false and the
							// string "false". Any other value, or a missing key, is treated as a
							// failure.
							if (response.optString("error").equals("false")) {
								preToast("Member successfully deleted.");
								finish();
							} else {
								preToast(response.optString("message"));
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e("TAG", "ERROR in DELETE MEMBER RESPONSE LISTENER");
							closeDialogBar();
							preToast(getString(R.string.somthing_goes_wrong));
						}
					});
					jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					queue.add(jsObjRequest);
				} else {
					preToast(getString(R.string.no_internet_connection));
				}
			}
		} else {
			preToast("Select Group");
		}
	}

	/**
	 * An empty list shows an error and leaves the previous group list in place. Otherwise each
	 * entry reads like "Youth\n12 members".
	 */
	public void loadsubGroup(ArrayList<GroupModel> listOfGroup) {
		closeDialogBar();
		if (listOfGroup.size() == 0) {
			preToast(getString(R.string.somthing_goes_wrong));
		} else {
			GroupId.clear();
			GroupName.clear();
			for (int i = 0; i < listOfGroup.size(); i++) {
				GroupModel groupModel = listOfGroup.get(i);
				GroupId.add(groupModel.getGroup_id());
				GroupName.add(groupModel.getGroup_name() + "\n" + groupModel.getMember_count() + " members");
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.custom_simple_expandable_list_item_1, GroupName);
			listGroup.setAdapter(adapter);
		}
	}

	@Override
	public void onBackPressed() {
		// Back from a sub-group's members returns to the group list instead of closing the screen.
		// The old member data stays until manageMemberData clears it on the next pick.
		if (is_group) {
			isShow = false;
			invalidateOptionsMenu();
			is_group = false;
			listMember.setVisibility(View.GONE);
			listGroup.setVisibility(View.VISIBLE);
		} else {
			super.onBackPressed();
		}
	}
}

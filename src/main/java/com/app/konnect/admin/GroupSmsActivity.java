/*
 * Shows the groups as rows with checkboxes and hands the picked ones to FamilySmsActivity.
 * onCreate binds the views through initControl, which calls manageGroupData; that passes any
 * cached group string to manageGroupListResponse and, when the network is up, also calls
 * callGroupListService, both with code 3. loadsubGroup replaces groupArrayList and rebuilds
 * CustomAdapter, whose row-tap and checkbox listeners both edit the selection lists. The menu's
 * CREATE action calls sendSms, which needs at least one selected group.
 */
package com.app.konnect.admin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.customview.EditTextCustom;
import com.app.konnect.customview.TextViewCustom;
import com.app.konnect.model.GroupModel;
import com.gc.materialdesign.views.CheckBox;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets an admin tick one or more groups and open FamilySmsActivity to write an SMS to them.
 * selectedGroupIds and selectedMemberCounts are parallel lists of group ids and member counts,
 * added and removed together on each tap.
 */
public class GroupSmsActivity extends BaseAppCompatActivity {

	private ListView list;
	private DialogPlus dialog;
	private TextViewCustom textMemberCount, textUsedSms, textTotalSms;
	private EditTextCustom cretaeSMS;
	ArrayList<String> selectedGroupIds = new ArrayList<String>();
	ArrayList<String> selectedMemberCounts = new ArrayList<String>();
	ArrayList<String> SmsCountList = new ArrayList<String>();
	private ArrayList<GroupModel> groupArrayList = new ArrayList<>();
	private Context mcontext = this;
	private String MEMBER_COUNT, USED_SMS, TOTAL_SMS;
	private boolean sms_count_got = false;
	private String super_id = "";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		trackerScreen(getString(R.string.analytics_group_list_sms_screen));
		setContentView(R.layout.group_sms_activity);
		setUpActionBar(getString(R.string.title_group_sms));
		initControl();
	}

	private void initControl() {
		list = (ListView) findViewById(R.id.listGroup);
		textMemberCount = (TextViewCustom) findViewById(R.id.txtInfo1);
		textUsedSms = (TextViewCustom) findViewById(R.id.txtInfo2);
		textTotalSms = (TextViewCustom) findViewById(R.id.txtInfo3);
		manageGroupData();
	}

	private void manageGroupData() {
		// The cache key is a fixed prefix plus the stored group id, which falls back to "1"; an
		// empty string means nothing is cached.
		String cachedGroupList = getPref("SUPER_GROUP_DATA_" + getPref("group_id", "1"), "");
		// Offline with no cache, only an alert is shown. Offline with a cache, the cached list is
		// used and no request is made.
		if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
			if (cachedGroupList.length() == 0) {
				alertBox(getString(R.string.no_internet_connection));
			} else {
				manageGroupListResponse(cachedGroupList, 3);
			}
		} else {
			// Online, the cached list is shown first and a fresh request is made either way, so
			// the list can be filled twice.
			if (cachedGroupList.length() == 0) {
				closeDialogBar();
			} else {
				manageGroupListResponse(cachedGroupList, 3);
			}
			callGroupListService(3, getPref("group_id", "1"));
		}
	}

	/**
	 * A new adapter is built on each refresh, so checkbox state is not kept in the adapter but
	 * read again from selectedGroupIds in getView.
	 */
	public void updateListView() {
		closeDialogBar();
		CustomAdapter customAdapter = new CustomAdapter(this, groupArrayList);
		list.setAdapter(customAdapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_sms, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The item uses a custom action view, so clicks are wired onto its inner layout and image,
		// and both call sendSms. This runs on every menu preparation and replaces the listeners
		// each time.
		final RelativeLayout badgeLayout = (RelativeLayout) menu.findItem(R.id.action_event_sms).getActionView();
		RelativeLayout layoutSend = (RelativeLayout) badgeLayout.findViewById(R.id.layoutSend);
		ImageView imgSend = (ImageView) badgeLayout.findViewById(R.id.second);
		TextView tvSend = (TextView) badgeLayout.findViewById(R.id.third);
		tvSend.setText("CREATE");
		layoutSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendSms();
			}
		});
		imgSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendSms();
			}
		});
		return super.onPrepareOptionsMenu(menu);
	}

	private void sendSms() {
		if (selectedGroupIds.size() != 0) {
			Intent mIntent = new Intent(this, FamilySmsActivity.class);
			mIntent.putExtra("GROUP_TYPE", "GROUP_TYPE");
			// The extras are ArrayList.toString() output. For example, ids "12" and "15" with
			// counts "4" and "9" become "[12, 15]" and "[4, 9]", so the receiver must parse that
			// bracketed, comma-and-space format.
			mIntent.putExtra("GROUPLIST", selectedGroupIds.toString());
			mIntent.putExtra("COUNT", selectedMemberCounts.toString());
			startActivity(mIntent);
		} else {
			preToast("Select Group to send SMS");
		}
	}

	/**
	 * Offline, the SMS count block is hidden. Online, the counts are loaded through
	 * callInfoService.
	 */
	private void infoDialog() {
		if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
			findViewById(R.id.layoutSmsCount).setVisibility(View.GONE);
		} else {
			callInfoService();
		}
	}

	/**
	 * Fetches SMS usage for the stored group and fills the three info texts. A new request queue
	 * is made on each call, with a 60000 ms timeout and Volley's default retries and backoff.
	 */
	private void callInfoService() {
		startDialogBar();

		RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
		Map<String, String> params = new HashMap<>();
		params.put("group_id", getPref("group_id", "0"));
		params.put("user_id", getPref("user_id", "0"));
		params.put("token", getPref("token", "0"));
		params.put("auth", getPref("auth", "0"));
		CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, "https://api.groupapp.example/api/v1/groupInfo", params, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					// The progress dialog is closed before parsing, so a JSONException only logs
					// and leaves the texts unchanged.
					closeDialogBar();
					JSONObject jsonobject_data = response.getJSONObject("data");
					MEMBER_COUNT = jsonobject_data.optString("member_count");
					textMemberCount.setText(getString(R.string.sms_view_total_member) + MEMBER_COUNT);
					// The member count is written but its view is then hidden, so only used and
					// total SMS are shown.
					textMemberCount.setVisibility(View.GONE);

					USED_SMS = jsonobject_data.optString("used_sms");
					textUsedSms.setText(getString(R.string.sms_view_sms_used) + USED_SMS);

					TOTAL_SMS = jsonobject_data.optString("sms_count");
					textTotalSms.setText(getString(R.string.sms_view_total_sms) + TOTAL_SMS);
					sms_count_got = true;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				closeDialogBar();
				Log.e("TAG", "ERROR IN GROUP INFO RESPONSE LISTENER");
			}
		});
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(jsObjRequest);
	}

	/**
	 * Refills groupArrayList in place instead of swapping the reference. Selections survive the
	 * reload because selectedGroupIds is keyed by group id, not by row position.
	 */
	public void loadsubGroup(ArrayList<GroupModel> listOfGroup) {
		groupArrayList.clear();
		groupArrayList.addAll(listOfGroup);
		updateListView();
	}

	public class CustomAdapter extends ArrayAdapter {

		Context context;
		private ArrayList<GroupModel> mList;

		public CustomAdapter(Context context, ArrayList<GroupModel> list) {
			super(context, R.layout.group_list_activity, list);
			this.context = context;
			mList = list;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each row is inflated fresh and convertView is ignored, so the listeners attached
			// below belong only to this position's row.
			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.group_list_activity, parent, false);
			LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.layoutGroup);
			final TextView textView = (TextView) view.findViewById(R.id.textView1);
			final TextView txtMember = (TextView) view.findViewById(R.id.tvMemberCount);
			final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
			textView.setText(mList.get(position).getGroup_name());
			txtMember.setText(mList.get(position).getMember_count() + " Members");
			// The checked state comes from selectedGroupIds, so rebuilt or scrolled rows show
			// earlier choices.
			checkBox.setChecked(selectedGroupIds.contains(mList.get(position).getGroup_id()));
			linearLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The member count is compared as text with exactly "0". Such rows only show a
					// toast and are never added.
					if (mList.get(position).getMember_count().equals("0")) {
						preToast("No Members Found.");
					} else {
						// A row tap toggles by the checkbox's current state and adds without a
						// contains check. The checkbox listener below guards its add, so one id is
						// not added twice from there.
						if (!checkBox.isCheck()) {
							checkBox.setChecked(true);
							selectedGroupIds.add(mList.get(position).getGroup_id());
							selectedMemberCounts.add(mList.get(position).getMember_count());
						} else {
							checkBox.setChecked(false);
							selectedGroupIds.remove(mList.get(position).getGroup_id());
							selectedMemberCounts.remove(mList.get(position).getMember_count());
						}
					}
				}
			});

			checkBox.setOncheckListener(new CheckBox.OnCheckListener() {
				@Override
				public void onCheck(CheckBox view, boolean check) {
					// groups without members cannot be selected
					if (mList.get(position).getMember_count().equals("0")) {
						preToast("No Members Found.");
						view.setChecked(false);
					} else if (check) {
						if (!selectedGroupIds.contains(mList.get(position).getGroup_id())) {
							selectedGroupIds.add(mList.get(position).getGroup_id());
							selectedMemberCounts.add(mList.get(position).getMember_count());
						}
					} else if (selectedGroupIds.contains(mList.get(position).getGroup_id())) {
						selectedGroupIds.remove(mList.get(position).getGroup_id());
						// List.remove(Object) drops the first equal string, so with counts it
						// removes the first entry holding that number.
						selectedMemberCounts.remove(mList.get(position).getMember_count());
					}
				}
			});

			return view;
		}
	}
}

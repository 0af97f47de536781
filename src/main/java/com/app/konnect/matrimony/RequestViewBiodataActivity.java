/*
 * Shows one list of biodata entries, chosen by the REQUEST_TYPE extra: received requests, sent
 * requests or search results, with the rows passed as a JSON string in DATA_ARRAY. onCreate parses
 * that string and hands it to initControl, which flattens each entry into parallel string lists
 * backing a RequestBiodataListAdapter. For search results a footer button fetches further pages
 * through callSearchService, whose response goes back into initControl so new rows are appended to
 * the same lists. callAcceptCancelService removes a handled row at one index across the lists, and
 * onBackPressed then reports the change to the caller with result code 203.
 */
package com.app.konnect.matrimony;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.UserGroupActivity;
import com.app.konnect.adapter.RequestBiodataListAdapter;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.home.ViewProfileActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestViewBiodataActivity extends BaseAppCompatActivity {

	private ListView mList;
	/**
	 * Stays null when there are no extras, the type is unknown or parsing fails; no mode flag is
	 * set in those cases, so initControl never reads it.
	 */
	private JSONArray dataArray;
	
	/**
	 * At most one of is_sent_array, is_receive_array and is_search_data is set, in onCreate, and
	 * it picks how initControl maps each JSON entry.
	 */
	private boolean is_sent_array = false;
	private String biodata_type;

	/**
	 * These lists are parallel: index i in each describes row i. In search mode biodataIdList1 and
	 * To_user_id get no entries and From_user_id holds the gender.
	 */
	private ArrayList<String> nameList = new ArrayList<>();
	private ArrayList<String> sentReceiveList = new ArrayList<>();
	private ArrayList<String> dateTimeList = new ArrayList<>();
	private ArrayList<String> biodataIdList = new ArrayList<>();
	private ArrayList<String> biodataIdList1 = new ArrayList<>();
	private ArrayList<String> ProfilePic = new ArrayList<>();
	private ArrayList<String> From_user_id = new ArrayList<>();
	private ArrayList<String> To_user_id = new ArrayList<>();

	private boolean is_search_data = false;
	private boolean is_receive_array = false;
	/**
	 * "1" means the server has more search pages; it starts from the FLAG extra and drops to "0"
	 * once current_page equals last_page.
	 */
	private String is_more = "0";
	private Button btnLoadMore;
	private RequestBiodataListAdapter requestListAdapter;
	/**
	 * Next page to request. The first page arrives through the intent, so with FLAG "1"
	 * initControl raises this to 2 and the first button press sends page=2.
	 */
	private int PAGE_NUM = 1;

	/**
	 * Set once any row has been removed, so that onBackPressed returns a result instead of a plain
	 * back.
	 */
	private boolean is_delete = false;
    private String gender;
	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.view_request_biodata_activity);

		mList = (ListView)findViewById(R.id.request_list);
		btnLoadMore = new Button(this);
		btnLoadMore.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		btnLoadMore.setText("Click here to\nLoad More");
		bundle = getIntent().getExtras();
		if (bundle != null) {
			biodata_type = bundle.getString("REQUEST_TYPE");
			// "1" is received, "2" sent and "3" search; the same value is passed on to the
			// adapter.
			if (biodata_type.equals("1")) {
				setUpActionBar("Received Request");
				try {
					// The mode flag is set only after parsing succeeds, so a bad DATA_ARRAY leaves
					// the list empty.
					dataArray = new JSONArray(bundle.getString("DATA_ARRAY"));
					is_receive_array = true;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (biodata_type.equals("2")){
				setUpActionBar("Sent Request");
				try {
					dataArray = new JSONArray(bundle.getString("DATA_ARRAY"));
					is_sent_array = true;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
            else if (biodata_type.equals("3")){
				setUpActionBar("Search Biodata");
				try {
					dataArray = new JSONArray(bundle.getString("DATA_ARRAY"));
					is_more = bundle.getString("FLAG");
					is_search_data = true;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		initControl(dataArray);

	}

	private void initControl(JSONArray aryData) {
		if (is_more.equals("1")) {
			PAGE_NUM++;
			// initControl runs once per page, and this check keeps the footer from being added a
			// second time.
			if (mList.getFooterViewsCount() == 0) {
				mList.addFooterView(btnLoadMore);
			}
		}

		btnLoadMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (otherUtils.isNetworkAvailable(getApplicationContext())) {
					callSearchService();
				} else {
					preToast(getString(R.string.no_internet_connection));
				}
			}
		});
		// Received and sent rows read the same keys with from/to swapped, so each list position
		// keeps the same role in both modes, e.g. nameList holds from_name here and to_name in the
		// sent branch.
		if (is_receive_array) {
			for (int i = 0; i < aryData.length(); i++) {
				try {
					JSONObject objData = aryData.getJSONObject(i);
					nameList.add(objData.getString("from_name"));
					sentReceiveList.add(objData.getString("to_name"));
					dateTimeList.add(objData.getString("created_at"));
					biodataIdList.add(objData.getString("to_biodata"));
					biodataIdList1.add(objData.getString("from_biodata"));
					ProfilePic.add(objData.getString("profile_pic"));
					From_user_id.add(objData.getString("from_user_id"));
					To_user_id.add(objData.getString("to_user_id"));

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (is_sent_array) {
			for (int i = 0; i < aryData.length(); i++) {
				try {
					JSONObject objData = aryData.getJSONObject(i);
					nameList.add(objData.getString("to_name"));
					sentReceiveList.add(objData.getString("from_name"));
					dateTimeList.add(objData.getString("created_at"));
					biodataIdList.add(objData.getString("from_biodata"));
					biodataIdList1.add(objData.getString("to_biodata"));
					ProfilePic.add(objData.getString("profile_pic"));
					From_user_id.add(objData.getString("from_user_id"));
					To_user_id.add(objData.getString("to_user_id"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (is_search_data) {
			for (int i = 0; i < aryData.length(); i++) {
				try {
					JSONObject objData = aryData.getJSONObject(i);
					nameList.add(objData.getString("name"));
					// Builds the summary line, e.g. age "27", height "5.6", mother_tongue "Hindi"
					// gives "27 yrs, 5.6 ft. \nHindi, " followed by the community name from
					// getCastName.
					String age = objData.getString("age");
					// An age of "0" is treated as unknown and left out of the summary line. The
					// later `!age.equals("0")` check relies on "0" staying unsuffixed.
					if (!age.equals("0")) {
						age = age + " yrs, ";
					}
					String height = objData.getString("height");
					// An empty or "0.0" height is left out, but the newline is kept so the mother
					// tongue and community still start a second line.
					if (height.equals("") || height.equals("0.0")) {
						height = "\n";
					} else {
						height = height + " ft. " + "\n";
					}
					String mother_tongue = objData.getString("mother_tongue");
					if (!mother_tongue.equals("")) {
						mother_tongue = mother_tongue + ", ";
					}
					String community = objData.getString("community");
					community = getCastName(community);
					if (!age.equals("0")) {
						sentReceiveList.add(age + height + mother_tongue + community);
					} else {
						sentReceiveList.add(height + mother_tongue + community);
					}
					String state = objData.getString("state");
					// The comma is added only when both parts exist: city "Pune" and state "MH"
					// give "Pune, MH", while an empty city gives just "MH".
					if (!state.equals("") && !objData.getString("city").equals("")) {
						state = ", " + state;
					}
					dateTimeList.add(objData.getString("city") + state);
					biodataIdList.add(objData.getString("id"));
					ProfilePic.add(objData.getString("profilePic"));
					// In search mode this column carries the gender rather than a user id.
					From_user_id.add(objData.getString("gender"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// The adapter is rebuilt on every call over the same growing lists, so a new page shows
		// below the rows already loaded.
		requestListAdapter = new RequestBiodataListAdapter(this, biodataIdList, biodataIdList1, nameList, sentReceiveList
				,dateTimeList, biodata_type, ProfilePic,getPref("IMAGE_WEB_PATH","http://app-server.example/"),From_user_id,To_user_id);
		mList.setAdapter(requestListAdapter);

		// Scrolls to 50 rows before the end, e.g. with 100 rows loaded it selects row 50.
		if(PAGE_NUM>1){
			mList.setSelection(nameList.size()-50);
		}
	}

	/**
	 * Repeats the stored search filters from preferences with the current PAGE_NUM, and feeds any
	 * rows returned back into initControl.
	 */
	private void callSearchService() {

		if (otherUtils.isNetworkAvailable(getApplicationContext())) {
			startDialogBar();

			RequestQueue mRequestQueue = getRequestQueue();
			Map<String, String> postParams = new HashMap<String, String>();

			postParams.put("group_id", getPref("group_id","0"));
			postParams.put("gender", getPref("PREF_BIODATA_SEARCH_GENDER",""));
			postParams.put("from_age", getPref("PREF_BIODATA_SEARCH_AGE_FROM",""));
			postParams.put("to_age", getPref("PREF_BIODATA_SEARCH_AGE_TO",""));
			postParams.put("from_height", getPref("PREF_BIODATA_SEARCH_HEIGHT_FROM",""));
			postParams.put("to_height", getPref("PREF_BIODATA_SEARCH_HEIGHT_TO",""));
			postParams.put("marital_status", getPref("PREF_BIODATA_SEARCH_MARITAL",""));
			postParams.put("page", String.valueOf(PAGE_NUM));
			postParams.put("community", getPref("PREF_BIODATA_SEARCH_COMMUNITY",""));
			postParams.put("mother_tongue", getPref("PREF_BIODATA_SEARCH_MT",""));
			postParams.put("state", getPref("PREF_BIODATA_SEARCH_STATE",""));
			postParams.put("manglik", getPref("PREF_BIODATA_SEARCH_MANGLIK",""));
			postParams.put("education", getPref("PREF_BIODATA_SEARCH_EDU",""));
			postParams.put("cast", getPref("PREF_BIODATA_SEARCH_CASTE",""));
			postParams.put("token", getPref("token", "0"));
			postParams.put("user_id", getPref("user_id", "1"));
			postParams.put("auth", getPref("auth", "0"));

			deBug(postParams.toString());
			CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, "https://www.app-server.example/api/v1/searchBiodata", postParams, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					closeDialogBar();
					try {
						JSONObject objBioData_List = response.getJSONObject("data");
						JSONArray mBiodatalist = objBioData_List.getJSONArray("data");
						// An empty page only shows an alert; the lists and the footer stay as they
						// are.
						if (mBiodatalist.length() == 0) {
							alertBox("No Biodata found with requested data");
						} else {
							// The page numbers are compared as strings. On the last page the
							// footer is removed and is_more reset, so initControl neither raises
							// PAGE_NUM nor adds the footer again.
							if (objBioData_List.getString("current_page").equals(objBioData_List.getString("last_page"))) {
								is_more = "0";
								mList.removeFooterView(btnLoadMore);
							}
							initControl(mBiodatalist);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					closeDialogBar();
					Log.e("TAG","ERROR IN SEARCH BIODATA MORE RESPONSE LISTENER");
				}
			});
            // Volley policy: 60 second timeout, one retry, backoff multiplier 1.0 so the retry
            // keeps the same timeout.
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
            mRequestQueue.add(jsObjRequest);
		} else {
			preToast(getString(R.string.no_internet_connection));
		}
	}

	/**
	 * Fetches one user's details by id and, on success, opens ViewProfileActivity through
	 * manageUserDetailResponse; a failed request only closes the dialog and logs.
	 */
	public void callUserProfile(String receive_id) {
		startDialogBar("Please Wait", "Please Wait");
		RequestQueue mRequestQueue = getRequestQueue();
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("id", receive_id);
		postParams.put("token", getPref("token", "0"));
		postParams.put("auth", getPref("auth", "0"));
		CustomRequest jsonRequest = new CustomRequest(Request.Method.POST, "https://www.app-server.example/api/v1/getUser", postParams, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				closeDialogBar();
				manageUserDetailResponse(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				closeDialogBar();
				Log.e("TAG","ERROR in USER DETAILS RESPONSE LISTENER");
			}
		});
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        mRequestQueue.add(jsonRequest);
	}

	private void manageUserDetailResponse(JSONObject response) {
		try {

			JSONObject dataObject = response.getJSONObject("data");
			Intent intent = new Intent(getApplicationContext(), ViewProfileActivity.class);
			intent.putExtra("UserData", returnUserObject(dataObject, "0"));
			intent.putExtra("Search", "");
			intent.putExtra("REMINDER", "REMINDER");
			// Started for a result with request code 111.
			startActivityForResult(intent, 111);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/*Service call for accept and cancel request */

	public void callAcceptCancelService(final int actionFlag, final String toBiodataId, final String fromUserId,
										final int position, final String fromBiodataId, final String toUserId ) {
		// Sends actionFlag as "flag" with both biodata and user ids. On any reply message except
		// "Request not found", the row at position is dropped from every list so the adapter stays
		// in step.
		if (otherUtils.isNetworkAvailable(getApplicationContext())) {
			startDialogBar();

			RequestQueue mRequestQueue = getRequestQueue();
			Map<String, String> postParams = new HashMap<String, String>();
			postParams.put("toBiodataId",toBiodataId);
			postParams.put("fromBiodataId",fromBiodataId);
			postParams.put("fromUserId",fromUserId);
			postParams.put("toUserId",toUserId);
			postParams.put("flag",String.valueOf(actionFlag));
			postParams.put("token", getPref("token", "0"));
			postParams.put("auth", getPref("auth", "0"));

			deBug(postParams.toString());
			CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, "https://www.app-server.example/api/v1/requestAction", postParams, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					closeDialogBar();
					try {
						String msg = response.getString("message");
						preToast(msg);
						if(!msg.equals("Request not found")) {
							is_delete = true;
							biodataIdList.remove(position);
							biodataIdList1.remove(position);
							nameList.remove(position);
							sentReceiveList.remove(position);
							dateTimeList.remove(position);
							ProfilePic.remove(position);
							// These two lists can be shorter than the others, for instance
							// To_user_id is empty in search mode, so removal is done only when the
							// index exists.
							if (position < From_user_id.size()) {
								From_user_id.remove(position);
							}
							if (position < To_user_id.size()) {
								To_user_id.remove(position);
							}
							requestListAdapter.notifyDataSetChanged();

							// When the last row is gone the screen closes itself; is_delete is
							// already true, so the caller gets code 203.
							if (nameList.size() == 0) {
								onBackPressed();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					closeDialogBar();
					Log.e("TAG","ERROR IN ACCEPT CANCEL REQUEST BIODATA RESPONSE LISTENER");
				}
			});
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
            mRequestQueue.add(jsObjRequest);
		} else {
			preToast(getString(R.string.no_internet_connection));
		}
	}

	@Override
	public void onBackPressed() {
		if (is_delete) {
			// Result code 203 tells the calling screen that rows were removed.
			setResult(203, new Intent());
			finish();
		}
		else {
			// When opened from a notification there may be no screen to return to, so it finishes
			// and opens UserGroupActivity with FLAG_ACTIVITY_CLEAR_TOP.
			if (bundle.containsKey("FROM_NOTIFICATION")) {
				finish();
				Intent intent = new Intent(this, UserGroupActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				super.onBackPressed();
			}
		}
	}
}

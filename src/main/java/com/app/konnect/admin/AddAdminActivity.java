/*
 * Lets a group manager list, add and delete group admins through the server. On start it fetches
 * the admin list when a network is available and closes otherwise. Adding takes two steps: a role
 * is picked in AdminRoleActivity and returned to onActivityResult, then a ten-digit mobile number
 * is typed into a top dialog before the add request is sent. Tapping a list entry asks to confirm
 * a delete. The parallel lists adminList and adminId, kept index for index, back the list view and
 * are shared by every request handler.
 */
package com.app.konnect.admin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.asyntask.CustomRequest;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAdminActivity extends BaseAppCompatActivity
{
	/**
	 * Display entries take the form name, newline, then group name plus an optional created-on
	 * suffix; the text before the newline is reused in the delete prompt.
	 */
	private ArrayList<String> adminList=new ArrayList<String>();
	/**
	 * Server ids matching adminList by index; every insert and removal must touch both lists at
	 * the same index.
	 */
	private ArrayList<String> adminId=new ArrayList<String>();
	private EditText editTextDialog;
	private DialogPlus dialog;

	/**
	 * Progress overlay shown while an add or delete request runs and hidden when its response
	 * arrives.
	 */
	private LinearLayout layoutDialog;
	private ListView listadmin;
	private AdminAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_admin_activity);
		setUpActionBar(getString(R.string.add_admin));
		initControl();
	}


	private void initControl()
	{
		listadmin=(ListView)findViewById(R.id.listadmin);
		layoutDialog=(LinearLayout)findViewById(R.id.layoutDialog);


		findViewById(R.id.layoutAddAdmin).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				Intent mIntent=new Intent(getApplicationContext(), AdminRoleActivity.class);
				// Request code 101 is matched in onActivityResult to continue with the mobile
				// number dialog.
				startActivityForResult(mIntent, 101);

			}
		});

		listadmin.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
									long arg3)
			{
				String mArray[]=adminList.get(position).split("\n");
				alertDialog(position, mArray[0]);

			}
		});

		if(otherUtils.isNetworkAvailable(getApplicationContext()))
		{
			callWebService();
		}
		else
		{
			preToast(getString(R.string.no_internet_connection));
			finish();
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		// Any result code is accepted as long as data came back; a missing admin_role extra passes
		// null on as the role.
		if(requestCode==101 && data!=null)
		{
			String adminRole;
			adminRole=data.getStringExtra("admin_role");
			showInputDialog(adminRole);
		}

		else
			super.onActivityResult(requestCode, resultCode, data);
	}



	/**
	 * Confirms and deletes the admin at position; adminName is shown upper-cased.
	 */
	private void alertDialog(final int position, String adminName)
	{
		AlertDialog.Builder alert=new AlertDialog.Builder(this);
		alert.setTitle("DELETE ADMIN");
		alert.setMessage("Are you sure want to delete "+adminName.toUpperCase()+" ?");
		alert.setIcon(R.drawable.ic_action_delete_grey);

		alert.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				layoutDialog.setVisibility(View.VISIBLE);
				// The delete request carries only the admin id, with empty group, mobile and role.
				// The entry is removed from both lists right away, without waiting for the server.
				callAddDeleteAdminService(adminId.get(position), "","", "");
				adminId.remove(position);
				adminList.remove(position);
				adapter.notifyDataSetChanged();
			}
		});

		alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();

			}
		});
		alert.show();

	}
	/**
	 * Sends one add or delete request. The delete path passes an admin id with the other fields
	 * empty, while the add path passes admin_id 0 with the group, mobile and role. User id, token
	 * and auth come from preferences, each defaulting to 0.
	 */
	private void callAddDeleteAdminService(final String admin_id,final String group_id,final String mobile,final String admin_role)
	{
		com.android.volley.RequestQueue queue = getRequestQueue();

		Map<String, String>postParam=new HashMap<String, String>();
		postParam.put("admin_id",admin_id);
		postParam.put("group_id",group_id);
		postParam.put("user_id",getPref("user_id", "0"));
		postParam.put("mobile_no",mobile);
		postParam.put("admin_role",admin_role);
		postParam.put("token", getPref("token", "0"));
		postParam.put("auth", getPref("auth", "0"));
		String URL="https://www.appserver.example/api/v1/addDeleteAdmin";
		deBug(postParam.toString());

		CustomRequest jsonObjReq = new CustomRequest(com.android.volley.Request.Method.POST,URL,
				postParam,
				new com.android.volley.Response.Listener<JSONObject>()
				{
					@Override
					public void onResponse(JSONObject response)
					{

						layoutDialog.setVisibility(View.GONE);
						try
						{
							// The error field is compared with the string true, so any other value
							// counts as success.
							if(response.getString("error").equals("true"))
							{
								String msg=response.getString("message");
								preToast(msg);
							}

							else
							{
								String msg=response.getString("message");
								// data: name,id,group name,creation date
								String data=response.getString("data");
								// Expects at least four comma-separated fields. For A,17,G,D the
								// toast starts with A, id 17 goes to the top of adminId, and the
								// new top entry reads A, newline, G (created on D).
								String mArr[]=data.split(",");
								preToast(mArr[0]+" "+msg);

								adminId.add(0, mArr[1]);

								
								adminList.add(0, mArr[0]+"\n"+mArr[2]+" (created on "+mArr[3]+")");


								adapter.notifyDataSetChanged();

							}
						} catch (JSONException e)
						{

							e.printStackTrace();
						}

					}
				}, new com.android.volley.Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("TAG", "ERROR in ADD DELETE ADMIN RESPONSE LISTENER");
				layoutDialog.setVisibility(View.GONE);
				if(!admin_id.equals("0"))
					callWebService();
			}
		});

		// Each attempt waits up to 60000 ms, with Volley's default retry count and backoff.
		int socketTimeout = 60000;
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		jsonObjReq.setRetryPolicy(policy);

		queue.add(jsonObjReq);

	}

	private void callWebService()
	{

		String super_flag;
		// super_flag is 1 only when isSuperGroup is stored as the string 1; a missing key gives 0.
		if(getPref("isSuperGroup", "").equals("1"))
		{
			super_flag="1";
		}
		else
			super_flag="0";

		callDialog("Please wait while loading Admin list");
		com.android.volley.RequestQueue queue = getRequestQueue();

		Map<String, String>postParam=new HashMap<String, String>();
		// A missing group_id falls back to 1 here, while the add request falls back to 0.
		postParam.put("group_id", getPref("group_id", "1"));
		postParam.put("super_flag", super_flag);
		postParam.put("token", getPref("token", "0"));
		postParam.put("auth", getPref("auth", "0"));

		String URL="https://www.appserver.example/api/v1/adminList";
		deBug(postParam.toString());

		CustomRequest jsonObjReq = new CustomRequest(com.android.volley.Request.Method.POST,URL,
				postParam,
				new com.android.volley.Response.Listener<JSONObject>()
				{
					@Override
					public void onResponse(JSONObject response)
					{

						closeDialogBar();
						try
						{
								JSONArray mArray=response.getJSONArray("data");
								// An empty list is treated as a failure: the user is told and the
								// screen closes.
								if(mArray.length()==0)
								{
									preToast("No admin found. Try again");
									finish();
								}
								
								else
									manageAdminListResponse(mArray);
						} catch (JSONException e)
						{

							e.printStackTrace();
						}

					}
				}, new com.android.volley.Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("TAG", "ERROR in LOAD ADMIN RESPONSE LISTENER");
				closeDialogBar();
				preToast("Unable to load Admin list. Try again");
			}
		});

		int socketTimeout = 60000;
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		jsonObjReq.setRetryPolicy(policy);

		queue.add(jsonObjReq);

	}


	/**
	 * Rebuilds both lists from scratch and attaches a new adapter over them. An empty created_on
	 * adds no suffix, so that entry's second line shows only the group name.
	 */
	private void manageAdminListResponse(JSONArray mJsonArray)
	{
		adminId.clear();
		adminList.clear();
		
		for(int i=0;i<mJsonArray.length();i++)
		{
			try {
				JSONObject mObject=mJsonArray.getJSONObject(i);
				adminId.add(mObject.getString("id"));

				String mStr=mObject.getString("created_on");
				if(mStr.equals(""))
				{
					mStr="";
				}

				else
				{
					mStr=" (created on "+mObject.getString("created_on")+")";
				}

				adminList.add(mObject.getString("name")+"\n"+mObject.getString("group_name")+mStr);
			}



			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// The adapter holds these same list objects, so later edits to adminList appear after
		// notifyDataSetChanged.
		adapter=new AdminAdapter(this,adminList,adminId);
		listadmin.setAdapter(adapter);


	}


	private class AdminAdapter extends BaseAdapter
	{

		private final ArrayList<String> admin_list;
		private final ArrayList<String> admin_id;
		private LayoutInflater inflater = null;
		private final AddAdminActivity context;

		public AdminAdapter(AddAdminActivity context,ArrayList<String> admin_list,ArrayList<String> admin_id)
		{
			this.context=context;
			this.admin_list= admin_list;
			this.admin_id= admin_id;


		}

		@Override
		public int getCount()
		{
			return admin_list.size();
		}


		@Override
		public Object getItem(int position)
		{
			return  admin_list.get(position); 
		}


		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			// Every entry built in this class contains a newline, so both halves exist for the two
			// text views.
			String[] mArray=admin_list.get(position).split("\n");
			if(convertView!=null)
			{
				holder=(ViewHolder) convertView.getTag();
			}

			else
			{
				convertView=getLayoutInflater().inflate(R.layout.admin_list_activity, parent, false);
				holder=new ViewHolder();
				holder.delete=(ImageView)convertView.findViewById(R.id.delete);
				holder.textName=(TextView)convertView.findViewById(R.id.tv_name1);
				holder.textGroup=(TextView)convertView.findViewById(R.id.tv_name2);

				convertView.setTag(holder);
			}

			holder.textName.setText(mArray[0]);
			holder.textGroup.setText(mArray[1]);




			return convertView;


		}

		private class ViewHolder
		{
			TextView textName,textGroup;
			ImageView delete;
		}
	}


	private void showInputDialog(final String str)
	{
		dialog = DialogPlus.newDialog(this)
				.setContentHolder(new com.orhanobut.dialogplus.ViewHolder(R.layout.input_dialog))
				.setExpanded(true)
				.setCancelable(true)
				.setGravity(Gravity.TOP)
				.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(DialogPlus dialog, View view)
					{

						// Only the submit button is handled, and only the trimmed length is
						// checked. Empty asks for a number, exactly ten characters sends the
						// request, and any other length asks for ten digits.
						if (view.getId() == R.id.textbtn)
						{
							if (editTextDialog.getText().toString().trim().length() == 0)
							{
								editTextDialog.setError(getString(R.string.enter_your_mobile_no));
							}
							else if (editTextDialog.getText().toString().trim().length() == 10)
							{
								dialog.dismiss();
								if(otherUtils.isNetworkAvailable(getApplicationContext()))
								{
									hideKeyboard();
									layoutDialog.setVisibility(View.VISIBLE);
									// admin_id 0 marks an add; the trimmed number is sent,
									// together with the role picked earlier.
									callAddDeleteAdminService("0",getPref("group_id","0"),editTextDialog.getText().toString().trim(), str);
								}
								else
								{
									preToast(getString(R.string.no_internet_connection));
								}

							}
							else
							{
								editTextDialog.setError(getString(R.string.enter_10_digit_mobile_number));
							}

						}
					}
				})
				.create();
		dialog.show();
		// The field is looked up from the shown dialog's content, then focused with the keyboard
		// raised.
		editTextDialog=(EditText)dialog.findViewById(R.id.edittext);
		editTextDialog.requestFocus();
		showKeyboard();
	}



	@Override
	public void onBackPressed()
	{
		// Back first closes an open number dialog and leaves the screen only when none is showing.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		else
			super.onBackPressed();


	}
}

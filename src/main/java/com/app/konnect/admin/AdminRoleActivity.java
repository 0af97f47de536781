/*
 * Lets an admin pick roles from a fixed list of eight and returns the picks to the calling
 * activity. The chosen role IDs live in selectedAdminRole. Taps on list rows and the check-all
 * toggle both change it, and the saved instance state keeps it across recreation. The menu action
 * passes the IDs back as a comma-separated string and finishes, or shows a toast when nothing is
 * selected.
 */
package com.app.konnect.admin;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;

import java.util.ArrayList;

public class AdminRoleActivity extends BaseAppCompatActivity{
	
	private ListView roleListview;
	private TextView txtAllChechUncheck;
	/**
	 * Holds role IDs as strings, in the order they were selected; each ID is a list position plus
	 * one.
	 */
	private ArrayList<String> selectedAdminRole = new ArrayList<String>();
	private ArrayList<String> roleList = new ArrayList<String>();
	/**
	 * True when the next tap on the toggle text should check every row, false when it should clear
	 * them.
	 */
	private Boolean is_first = true;
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the selection before initControl builds the list, so the saved IDs replace the
		// empty default.
		if (savedInstanceState != null && savedInstanceState.getStringArrayList("selected_admin_role") != null) {
			selectedAdminRole = savedInstanceState.getStringArrayList("selected_admin_role");
		}
		setContentView(R.layout.admin_role_activity);
		setUpActionBar("Admin Role");
		initControl();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArrayList("selected_admin_role", selectedAdminRole);
	}

	private void initControl() {
		// Order matters: a role's ID is its index here plus one, so "Send SMS" at index 4 has ID
		// "5".
		roleList.add("Add Member");
		roleList.add("Add Event");
		roleList.add("Add Event (Upload Photos)");
		roleList.add("Update Number");
		roleList.add("Send SMS");
		roleList.add("SMS History");
		roleList.add("Remove Member");
		roleList.add("Edit Profile");
	
		txtAllChechUncheck = (TextView)findViewById(R.id.txtAllChechUncheck);
		roleListview = (ListView)findViewById(R.id.roleListview);
		
		roleListview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		roleListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// role ids are 1-based list positions
				if(selectedAdminRole.contains(String.valueOf(position+1))){
					selectedAdminRole.remove(String.valueOf(position+1));
				}else{
					selectedAdminRole.add(String.valueOf(position+1));
				}
			}
		});
		
		txtAllChechUncheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(is_first) {
					checkAllRoleList();
					is_first = false;
				}else {
					unCheckAllRoleList();
					is_first = true;
				}
			}
		});
		
		setDataToList();
	}
	
	private void unCheckAllRoleList() {
		for (int i = 0; i < roleList.size(); i++) {
			roleListview.setItemChecked(i, false);
		}
		selectedAdminRole.clear();
		txtAllChechUncheck.setText("CHECK ALL");
		txtAllChechUncheck.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_toggle_check_box_outline_blank, 0);
	}
	
	private void checkAllRoleList() {
		// Clearing first drops IDs the user had already tapped, so the loop leaves exactly "1"
		// through "8" with no duplicates.
		selectedAdminRole.clear();
		for (int i = 0; i < roleList.size(); i++) {
			selectedAdminRole.add(String.valueOf(i+1));
			roleListview.setItemChecked(i, true);
		}
		txtAllChechUncheck.setText("UNCHECK ALL");
		txtAllChechUncheck.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_toggle_check_box, 0);
	}
	
	private void setDataToList() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(AdminRoleActivity.this, android.R.layout.simple_list_item_multiple_choice, roleList);
		roleListview.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_add_blocklist, menu);
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The save action is a custom action view, and the same handler is bound to its layout,
		// icon and label so a tap on any of them saves.
		final RelativeLayout menu_layout = (RelativeLayout)menu.findItem(R.id.action_save_blocklist).getActionView();
		final RelativeLayout menu_save_layout = (RelativeLayout)menu_layout.findViewById(R.id.layoutSave);
		final ImageView menu_icon = (ImageView)menu_layout.findViewById(R.id.second);
		final TextView menu_text = (TextView)menu_layout.findViewById(R.id.third);
		menu_icon.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.ic_content_add));
		menu_text.setText("ADD");
		
		menu_save_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    saveAdminRole();
		    }

		});
		menu_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveAdminRole();
			}

		});
		menu_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveAdminRole();
			}
		});
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	private void saveAdminRole() {
		if(selectedAdminRole.size() == 0){
			preToast(getString(R.string.atleast_one_admin_role));
		}else{
			Intent intent = new Intent();
			// ArrayList.toString gives "[2, 5]" and stripping the brackets yields "2, 5", so IDs
			// are separated by a comma and a space, in selection order.
			intent.putExtra("admin_role", selectedAdminRole.toString().replaceAll("\\[", "").replaceAll("\\]", ""));
			// The caller receives the string under the "admin_role" extra with result code 102.
			setResult(102,intent);
			finish();
		}
	}

}

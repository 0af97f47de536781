/*
 * Lets the user edit one section of their profile, chosen by the "TagType" extra ("1" basic, "2"
 * contact, "4" business, "5" address, "6" education, "7" other, "8" status), and saves it.
 * initControl inflates one row per field into layoutEditProfile. Watchers and spinner callbacks
 * raise the changed flag, and list fields open EducationActivity for a result. On save, the
 * call*Details methods read the rows back by child index, so the save code depends on the order in
 * which rows were inflated. Each update*Server method then POSTs the values, copies them into
 * userModel on success, and returns the model to the caller with result code 201.
 */
package com.app.konnect.profile;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.customview.EditTextCustom;
import com.app.konnect.customview.TextViewCustom;
import com.app.konnect.model.UserModel;
import com.gc.materialdesign.views.ButtonFlat;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnDateSetListener so the activity itself receives picks from both date pickers. The
 * dateBdayOrAnni field records which date field opened the picker, so the result goes to that
 * field.
 */
public class EditProfileActivity extends BaseAppCompatActivity implements
		OnDateSetListener {
	/**
	 * Vertical container holding one child per field. The save methods read fields by child
	 * position, so the order of the inflateEditRow calls in initControl fixes which index holds
	 * which value.
	 */
	private LinearLayout layoutEditProfile;
	/**
	 * Section selector read from the "TagType" extra; both initControl and callSectionServices
	 * branch on it, and the two must agree.
	 */
	private String tagType;
	/**
	 * The "data" object from the cached "pref_user_detail" JSON. It stays null if that preference
	 * cannot be parsed.
	 */
	private JSONObject objectData;
	/**
	 * Kept as a field so the anniversary date touch handler can check the current marital
	 * selection before it opens the picker.
	 */
	private MaterialSpinner marital_status;
	private UserModel userModel;
	/**
	 * Held as fields because onDateSet writes the picked date into whichever of these two fields
	 * dateBdayOrAnni names.
	 */
	private EditText txtBirthDate, txtAnniversaryDate;
	/**
	 * Read-only displays of names returned by EducationActivity. The matching ids are kept in the
	 * selected_*_id fields, and those ids are what get sent to the server.
	 */
	private EditTextCustom textDataBusiness, textDataEducation,
			textDataBusinessRole, textDataInterested, textDataCaste,
			textDataBatch;
	/**
	 * Display names returned by the pickers, used only to fill the text of the matching field.
	 */
	private String selected_business, selected_education,
			selected_business_role, selected_interested, selected_caste,
			selected_caste_id;
	/**
	 * Parallel lists filled by manageBatchList: index i of batchList is the title shown, and the
	 * same index of batchListID is the id stored in selected_batch.
	 */
	ArrayList<String> batchList = new ArrayList<String>();
	ArrayList<String> batchListID = new ArrayList<String>();
	/**
	 * Count how many times each spinner has reported a selection. The first report comes from the
	 * spinner being set up, so only a count above one is treated as a user change.
	 */
	private int BLOOD_COUNT = 0, MARITAL_COUNT = 0, STATE_COUNT = 0;
	/**
	 * One listener shared by the state, blood group and marital spinners. It tells them apart by
	 * the integer tag set in inflateEditRow: 1 state, 2 blood, 3 marital.
	 */
	public OnItemSelectedListener callItemSelect = new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// The tag was stored with setTag(int), so toString followed by parseInt recovers 1, 2
			// or 3.
			int type = Integer.parseInt(parent.getTag().toString());
			switch (type) {
			case 1:
				// The position indexes STATE_LIST directly, with no check for -1, because the
				// state spinner is given no hint.
				stateVal = STATE_LIST.get(position);
				// For example, the setup callback makes the count 1; the user's first real pick
				// makes it 2 and marks the form as changed. callAddressDetails uses the same test
				// to decide whether stateVal replaces the saved state.
				STATE_COUNT++;
				if (STATE_COUNT > 1) {
					setIs_key_pressed(true);
				}
				break;
			case 2:
				// The spinner reports -1 when its hint entry is chosen, which is stored as an
				// empty blood group.
				if (position == -1) {
					bloodVal = "";
				} else {
					bloodVal = String.valueOf(parent.getItemAtPosition(position));
				}
				BLOOD_COUNT++;
				if (BLOOD_COUNT > 1) {
					setIs_key_pressed(true);
				}
				break;
			case 3:
				// Same rule as blood group: choosing the hint yields an empty marital status.
				if (position == -1) {
					maritalVal = "";
				} else {
					maritalVal = String.valueOf(parent.getItemAtPosition(position));
				}
				MARITAL_COUNT++;
				if (MARITAL_COUNT > 1) {
					setIs_key_pressed(true);
				}
				break;
			default:
				break;
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	/**
	 * dateBdayOrAnni holds "Bday" or "Anni" while a picker is open. bloodVal, stateVal and
	 * maritalVal hold the latest spinner choices and are read by the save methods.
	 */
	String dateBdayOrAnni = "", bloodVal, stateVal, maritalVal;
	/**
	 * Dates picked in this session in year-month-day form, built by onDateSet. An empty value
	 * tells callSaveBasic to keep the date from userModel.
	 */
	private String ANNIVERSARY = "", BIRTHDATE = "";
	/**
	 * Comma-separated id lists. initControl seeds them from userModel, and onActivityResult
	 * replaces them. The save methods send them in place of the displayed names.
	 */
	private String selected_business_id = null, selected_education_id = null,
			selected_business_role_id = null, selected_interested_id = null;
	/**
	 * Id of the batch picked in the batch dialog; it is sent as "batch_id" and stays empty unless
	 * the user picks a batch.
	 */
	private String selected_batch = "";
	/**
	 * Becomes true after the first batch fetch is started, so later taps read the cached list
	 * instead of calling the server again.
	 */
	private boolean again_batch_call = false;
	/**
	 * Guards against a second save while a request is in flight. Each success, error or validation
	 * failure path sets it back to false.
	 */
	private boolean is_saving = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_profile_activity);
		setUpActionBar(getString(R.string.title_edit_profile));
		// Starts with no recorded changes. The text watchers are added after each field's initial
		// setText, so filling the fields does not raise the flag.
		setIs_key_pressed(false);
		// A JSONException from objectData.getString inside initControl stops inflation at that
		// point, and the rows after it are not added.
		try {
			initControl();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Keeps the soft keyboard closed when the screen opens, so no field grabs input straight
		// away.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Builds the rows for the selected section from userModel and the cached user JSON. The row
	 * order chosen here is the index layout the matching call*Details method expects.
	 */
	private void initControl() throws JSONException {
		layoutEditProfile = (LinearLayout) findViewById(R.id.layoutEditProfile);
		// Reads the section code, the serialized UserModel, and an optional "user_name" that
		// replaces the action bar title with "Edit <name>".
		Bundle b = getIntent().getExtras();
		if (b != null) {
			tagType = b.getString("TagType");
			userModel = (UserModel) b.getSerializable("data");
			if (b.containsKey("user_name")) {
				setUpActionBar("Edit " + b.getString("user_name"));
			}
		}

		// Cached profile JSON. A parse failure is only logged, and objectData stays null.
		String userDetails = getPref("pref_user_detail", "");
		try {
			JSONObject jO = new JSONObject(userDetails);
			objectData = jO.getJSONObject("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// An empty date or the zero date "0000-00-00" leaves the display string empty, so the date
		// row shows its hint instead.
		String bday = "", aday = "";
		if (!userModel.getBirth_date().equals("") && !userModel.getBirth_date().equals("0000-00-00")) {
			bday = convertDate(userModel.getBirth_date());
		}

		if (!userModel.getAnniversary_date().equals("") && !userModel.getAnniversary_date().equals("0000-00-00")) {
			aday = convertDate(userModel.getAnniversary_date());
		}

		// Clears old rows so child index 0 is the first row added below, as the save methods
		// assume.
		layoutEditProfile.removeAllViews();
		// Basic section order for group types other than "1" and "2": name 0, gender 1, birth date
		// 2, blood 3, marital 4, anniversary 5. Groups "1" and "2" put native place and gotra at 4
		// and 5, move marital and anniversary to 6 and 7, and add caste at 8.
		if (tagType.equals("1")) {
			trackerScreen(getString(R.string.analytics_edit_profile_basic_screen));
			inflateEditRow("", getString(R.string.profile_title_name), userModel.getName(), "EditText");
			inflateEditRow("", getString(R.string.gender), userModel.getSex(), "RadioButton");
			inflateEditRow("", getString(R.string.profile_title_birth_date), bday, "Date");
			inflateEditRow("", getString(R.string.profile_title_blood), userModel.getBlood_group(), "DropDownBlood");
			if (getPref("group_type_id", "0").equals("1") || getPref("group_type_id", "0").equals("2")) {
				inflateEditRow("", getString(R.string.profile_title_native_place), userModel.getNative_place(), "EditText");
				inflateEditRow("", getString(R.string.profile_title_gotra_1), userModel.getGotra(), "EditText");
			}
			inflateEditRow("", getString(R.string.profile_title_marital), userModel.getMarital_status(), "DropDownMarital");
			inflateEditRow("", getString(R.string.profile_title_anni_date), aday, "Date1");
			if (getPref("group_type_id", "0").equals("1") || getPref("group_type_id", "0").equals("2")) {
				// Caste id comes from the cached JSON "cast" key rather than from userModel, and
				// getCastName turns it into the text shown.
				selected_caste_id = objectData.getString("cast");
				inflateEditRow("", getString(R.string.profile_title_cast), getCastName(selected_caste_id), "DropDownCast");
			}
		} else if (tagType.equals("2")) {
			// Contact section order: other mobile 0, landline 1, office 2, email 3, Facebook 4,
			// website 5, plus Twitter 6 and LinkedIn 7 for group type "4"; callContactDetails
			// reads these same indices.
			trackerScreen(getString(R.string.analytics_edit_profile_contact_screen));
			inflateEditRow("", getString(R.string.profe_title_other_num), userModel.getMobile_other(), "TextNumber");
			inflateEditRow("", getString(R.string.profile_title_landline), userModel.getLandline_number(), "TextNumber");
			inflateEditRow("", getString(R.string.profe_title_off_num), userModel.getOffice_number(), "TextNumber");
			inflateEditRow("", getString(R.string.profe_title_email), userModel.getEmail(), "TextEmail");
			inflateEditRow("", getString(R.string.profile_title_fb), userModel.getFacebook(), "TextFB");
			inflateEditRow("", getString(R.string.profe_title_website), userModel.getWebsite(), "TextWeb");
			if (getPref("group_type_id", "0").equals("4")) {
				inflateEditRow("", getString(R.string.profile_title_twit), userModel.getTwitter(), "TextTwt");
				inflateEditRow("", getString(R.string.linkedin_profile), userModel.getLinkdin(), "TextLinkedin");
			}
		} else if (tagType.equals("3")) {

		} else if (tagType.equals("4")) {
			trackerScreen(getString(R.string.analytics_edit_profile_business_screen));
			// The stored business value is a comma-separated id list. For example, "4,9" makes two
			// getBusiName lookups, and each name is followed by a newline.
			selected_business_id = userModel.getBusiness();
			List<String> bList = new ArrayList<String>(Arrays.asList(selected_business_id.split(",")));
			StringBuffer bType = new StringBuffer();
			try {
				for (int i = 0; i < bList.size(); i++) {
					bType.append(getBusiName(bList.get(i)));
					bType.append("\n");
				}
			} catch (Exception e) {
				// If a lookup throws, the raw id string is appended after any names already built.
				bType.append(selected_business_id);
			}
			selected_business_role_id = userModel.getRole_in_company();
			List<String> roleList = new ArrayList<String>(Arrays.asList(selected_business_role_id.split(",")));
			StringBuffer rolType = new StringBuffer();
			try {
				for (int i = 0; i < roleList.size(); i++) {
					rolType.append(getRoleCompName(roleList.get(i))).append("\n");
				}
			} catch (Exception e) {
			}
			inflateEditRow("", getString(R.string.profe_title_busi_name), userModel.getBusiness_name(), "EditText");
			inflateEditRow("", getString(R.string.profe_title_busi_cat),
					bType.toString(), "MultiDropdownBusiness");
			inflateEditRow("", getString(R.string.profe_title_role),
					rolType.toString(), "MultiDropDownRole");
			inflateEditRow("", getString(R.string.profe_title_product), userModel.getBusiness_product(), "EditText");
			inflateEditRow("", getString(R.string.profe_title_busi_info), userModel.getBusiness_info(), "EditText");
			inflateEditRow("", getString(R.string.profe_title_fax), userModel.getFax_number(), "TextNumber");

		} else if (tagType.equals("5")) {
			trackerScreen(getString(R.string.analytics_edit_profile_address_screen));
			// Address order: home 0, city 1, state 2, office 3, office line two 4, and native
			// address 5 only for group types "1" and "2".
			inflateEditRow("", getString(R.string.profile_title_home_add), userModel.getHome_address(), "EditTextAddress");
			inflateEditRow("", getString(R.string.profile_title_city), userModel.getCity(), "EditText");
			inflateEditRow("", getString(R.string.profile_title_state), userModel.getState(), "DropDownState");
			inflateEditRow("", getString(R.string.profe_title_off_address), userModel.getOffice_address(), "EditTextAddress");
			inflateEditRow("", getString(R.string.profe_title_off_address2), userModel.getOffice_address2(), "EditTextAddress");
			if (getPref("group_type_id", "0").equals("1") || getPref("group_type_id", "0").equals("2")) {
				inflateEditRow("", getString(R.string.profile_title_native_place_add), userModel.getNative_address(), "EditTextAddress");
			}

		} else if (tagType.equals("6")) {
			trackerScreen(getString(R.string.analytics_edit_profile_education_screen));
			// Any ASCII letter in the stored education marks it as free text rather than an id
			// list. For example, "B.Com" gives an empty id, while "3,7" is kept as ids.
			Pattern p = Pattern.compile("[a-zA-Z]");
			Matcher m = p.matcher(userModel.getEducation());
			boolean b1 = m.find();
			if (b1) {
				selected_education_id = "";
			} else {
				selected_education_id = userModel.getEducation();
			}
			// With no ids the field starts blank, which avoids looking up the single empty entry
			// that splitting "" would produce.
			if (!selected_education_id.equals("")) {
				List<String> eduIds = new ArrayList<String>(Arrays.asList(selected_education_id.split(",")));
				StringBuffer eduNames = new StringBuffer();
				try {
					for (int i = 0; i < eduIds.size(); i++) {
						eduNames.append(getEducationName(eduIds.get(i)));
						eduNames.append("\n");
					}
				} catch (Exception e) {
					eduNames.append(selected_education_id);
				}
				inflateEditRow("", getString(R.string.profile_title_edu), eduNames.toString(), "MultiDropdownEducation");
			} else {
				inflateEditRow("", getString(R.string.profile_title_edu), "", "MultiDropdownEducation");
			}
			// For group type "4", college comes from userModel, while stream, specialisation and
			// batch come from the cached JSON. Any key missing from it throws and ends inflation.
			if (getPref("group_type_id", "0").equals("4")) {
				inflateEditRow("", getString(R.string.profile_title_clg_name), userModel.getGraduation_clg(), "EditText");
				inflateEditRow("", getString(R.string.profile_title_stream), objectData.getString("stream"), "EditText");
				inflateEditRow("", getString(R.string.profile_title_spe), objectData.getString("specialisation"), "EditText");
				inflateEditRow("", getString(R.string.profile_title_batch_no), objectData.getString("batch_no"), "DropDownBatch");
			}
		} else if (tagType.equals("7")) {
			trackerScreen(getString(R.string.analytics_edit_profile_other_screen));
			inflateEditRow("", getString(R.string.profile_title_awards), userModel.getHonours_Awards(), "EditText");
			inflateEditRow("", getString(R.string.profe_title_member), userModel.getProfessional_member(), "EditText");
			inflateEditRow("", getString(R.string.profile_title_hobbies), userModel.getHobbies(), "EditText");
			selected_interested_id = userModel.getInterested_in();
			// Interest ids are turned into names the same way; a lookup failure keeps the names
			// built so far and nothing else.
			List<String> interestIds = new ArrayList<String>(Arrays.asList(selected_interested_id.split(",")));
			StringBuffer interestNames = new StringBuffer();
			try {
				for (int i = 0; i < interestIds.size(); i++) {
					interestNames.append(getIntName(interestIds.get(i)));
					interestNames.append("\n");
				}
			} catch (Exception e) {
			}
			inflateEditRow("", getString(R.string.profile_title_intrested),
					interestNames.toString(), "MultiDropDownInterested");

		} else if (tagType.equals("8")) {
			trackerScreen(getString(R.string.analytics_edit_profile_status_screen));
			// The status section has a single row built by inflateEditRowStatus, which
			// callAboutDetails reads at index 0.
			inflateEditRowStatus("", getString(R.string.edit_section_status), userModel.getFavourite_quote(), userModel.getStatus_update_at());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides the soft keyboard again as the activity is torn down.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Adds the single multi-line status row and a line showing when the status was last updated.
	 * The row's root holds the EditText at child index 1, as manageStatus expects.
	 */
	public void inflateEditRowStatus(String header, String hint, String data, String date) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View actualView = inflater.inflate(R.layout.list_editstatus_view, null);

		TextViewCustom textHint = (TextViewCustom) actualView.findViewById(R.id.textHint);
		TextViewCustom textLastSeen = (TextViewCustom) actualView.findViewById(R.id.textLastSeen);
		final EditTextCustom editText = (EditTextCustom) actualView.findViewById(R.id.editText);

		editText.setText(data);
		// Puts the cursor after the existing text so typing appends to it.
		editText.setSelection(editText.getText().length());
		textHint.setText(hint);
		// The zero timestamp means no update time is known, so the line is hidden but still takes
		// up its space.
		if (!date.equals("0000-00-00 00:00:00")) {
			textLastSeen.setText(getString(R.string.status_updated_on) + convertDate2(date));
		} else {
			textLastSeen.setVisibility(View.INVISIBLE);
		}
		// A minimum height of 150 pixels and top-left gravity make the box read as a multi-line
		// area starting at its first line.
		editText.setMinHeight(150);
		editText.setGravity(Gravity.TOP | Gravity.LEFT);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Compares against the value the row opened with. The flag is only ever set here,
				// so typing the original text back does not clear it.
				if (!data.equals(s.toString()))
					setIs_key_pressed(true);
			}
		});
		layoutEditProfile.addView(actualView);
	}

	/**
	 * Adds one row of the kind named by type. All row kinds share list_editprofile_view, and each
	 * branch shows only its own section of it; the manage* readers later reach into that section
	 * by fixed child positions. Rows are appended in call order.
	 */
	public void inflateEditRow(String header, String hint, String data, String type) {
		// Every call in this class passes "" as header, which takes the editable row path; the
		// other branch builds a plain section header.
		if (header == "") {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View actualView = inflater.inflate(R.layout.list_editprofile_view, null);
			Drawable dropDownArrow;
			if (type.equals("EditText")) {
				actualView.findViewById(R.id.layoutEditText).setVisibility(View.VISIBLE);
				TextViewCustom textHint = (TextViewCustom) actualView.findViewById(R.id.textHint);
				final EditTextCustom editText = (EditTextCustom) actualView.findViewById(R.id.editText);
				editText.setText(data);
				// Capitalises words and lets the keyboard enter several lines; IME_ACTION_NEXT
				// moves the keyboard action on to the next field.
				editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
				editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				editText.setSelection(editText.getText().length());
				editText.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
						if (!data.equals(s.toString()))
							setIs_key_pressed(true);
					}
				});
				// Only the name and business info rows get example hints; the hint string is
				// matched against the label text.
				if (hint.equals(getString(R.string.profile_title_name))) {
					editText.setHint(getString(R.string.profile_title_name_hint));
				} else if (hint.equals(getString(R.string.profe_title_busi_info))) {
					editText.setHint(getString(R.string.profe_example_busi_info));
				}
				textHint.setText(hint);

			} else if (type.equals("EditTextAddress")) {
				actualView.findViewById(R.id.layoutEditText).setVisibility(View.VISIBLE);
				TextViewCustom textHint = (TextViewCustom) actualView.findViewById(R.id.textHint);
				final EditTextCustom editText = (EditTextCustom) actualView.findViewById(R.id.editText);
				editText.setText(data);
				editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
				editText.setSelection(editText.getText().length());
				editText.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
						if (!data.equals(s.toString()))
							setIs_key_pressed(true);
					}
				});
				textHint.setText(hint);
				// Address rows show three to five lines, and setHorizontallyScrolling(false) makes
				// long text wrap instead of scrolling sideways.
				editText.setLines(3);
				editText.setMinLines(3);
				editText.setMaxLines(5);
				editText.setHorizontallyScrolling(false);
				editText.setMinHeight(150);
				editText.setGravity(Gravity.TOP | Gravity.LEFT);
				deBug("inside => ");

			} else if (type.equals("RadioButton")) {
				actualView.findViewById(R.id.layoutRadioButton).setVisibility(View.VISIBLE);
				TextViewCustom textHintRadio = (TextViewCustom) actualView.findViewById(R.id.textHintRadio);
				RadioGroup radioGender = (RadioGroup) actualView.findViewById(R.id.radioGender);
				RadioButton radioMale = (RadioButton) actualView.findViewById(R.id.radioMale);
				RadioButton radioFemale = (RadioButton) actualView.findViewById(R.id.radioFemale);
				textHintRadio.setText(hint);
				// The saved gender is matched against the localized male and female strings. Any
				// other value leaves both buttons unchecked, and manageRadio then reads "".
				if (data.equals(getString(R.string.male))) {
					radioMale.setChecked(true);
					radioFemale.setChecked(false);
				} else if (data.equals(getString(R.string.female))) {
					radioMale.setChecked(false);
					radioFemale.setChecked(true);
				} else {
					radioMale.setChecked(false);
					radioFemale.setChecked(false);
				}
				radioGender.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Any gender change counts as an edit, even choosing the value that was
						// already saved.
						setIs_key_pressed(true);
					}
				});

			} else if (type.equals("Date")) {
				actualView.findViewById(R.id.layoutDate).setVisibility(View.VISIBLE);
				TextViewCustom textHintDate = (TextViewCustom) actualView.findViewById(R.id.textHintDate);
				txtBirthDate = (EditText) actualView.findViewById(R.id.textDate);
				// Both an empty value and the zero date show the prompt hint instead of text.
				if (data.equals("0000-00-00") || data.equals("")) {
					txtBirthDate.setHint(getString(R.string.select_birthdate));
				} else {
					txtBirthDate.setText(data);
				}
				textHintDate.setText(hint);

				// Opens the picker when the finger lifts. Returning false lets the EditText handle
				// the event too, so the touch is not swallowed.
				txtBirthDate.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							hideKeyboard();
							setIs_key_pressed(true);
							Calendar now;
							// An empty field starts the picker at today; otherwise the shown text
							// is parsed as "dd MMM yyyy" in US form, for example "05 Mar 1990".
							if (txtBirthDate.getText().toString().trim().equals("")) {
								now = Calendar.getInstance();
							} else {
								DateFormat formatter1 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
								Date date;
								try {
									date = formatter1.parse(txtBirthDate.getText().toString());
									now = Calendar.getInstance();
									now.setTime(date);
								} catch (ParseException e) {
									now = null;
									e.printStackTrace();
								}
							}
							DatePickerDialog dpd = DatePickerDialog.newInstance(
									EditProfileActivity.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
							// Caps the picker at today, so a birth date in the future cannot be
							// picked.
							dpd.setMaxDate(Calendar.getInstance());
							dpd.show(getFragmentManager(), "Datepickerdialog");
							// Set after show(); onDateSet runs only once the user confirms, so it
							// reads "Bday" and fills the birth date.
							dateBdayOrAnni = "Bday";
						}
						return false;
					}
				});

			} else if (type.equals("Date1")) {
				actualView.findViewById(R.id.layoutDate).setVisibility(View.VISIBLE);
				TextViewCustom textHintAnni = (TextViewCustom) actualView.findViewById(R.id.textHintDate);
				txtAnniversaryDate = (EditText) actualView.findViewById(R.id.textDate);

				txtAnniversaryDate.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							// The anniversary picker opens only when the marital spinner's current
							// item is neither "Child" nor "Single"; otherwise a toast asks for a
							// valid status.
							if (!marital_status.getSelectedItem().equals("Child")
									&& !marital_status.getSelectedItem().equals("Single")) {
								hideKeyboard();
								setIs_key_pressed(true);
								Calendar now;
								if (txtAnniversaryDate.getText().toString().trim().equals("")) {
									now = Calendar.getInstance();
								} else {
									DateFormat formatter1 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
									Date date;
									try {
										date = formatter1.parse(txtAnniversaryDate.getText().toString());
										now = Calendar.getInstance();
										now.setTime(date);
									} catch (ParseException e) {
										now = null;
										e.printStackTrace();
									}
								}
								DatePickerDialog dpd = DatePickerDialog.newInstance(
										EditProfileActivity.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
								dpd.setMaxDate(Calendar.getInstance());
								dpd.show(getFragmentManager(), "Datepickerdialog");
								// Marks the pending pick as the anniversary so onDateSet fills
								// txtAnniversaryDate and ANNIVERSARY.
								dateBdayOrAnni = "Anni";
							} else {
								preToast(getString(R.string.select_valid_marital_status));
							}
						}
						return false;
					}
				});
				// Empty or zero dates clear the field and show the anniversary prompt as hint.
				if (data.equals("0000-00-00") || data.equals("")) {
					txtAnniversaryDate.setText("");
					txtAnniversaryDate.setHint(getString(R.string.select_anniversary_date));
				} else {
					txtAnniversaryDate.setText(data);
				}
				textHintAnni.setText(hint);

			} else if (type.equals("DropDownState")) {
				LinearLayout dropdownLayout = (LinearLayout) actualView.findViewById(R.id.layoutDropDown);
				dropdownLayout.setVisibility(View.VISIBLE);
				TextViewCustom textHintDropDown = (TextViewCustom) actualView.findViewById(R.id.textHintDropDown);
				textHintDropDown.setText(hint);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, STATE_LIST);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// All spinner kinds reuse the same widget id; only the tag and the adapter list
				// tell them apart.
				MaterialSpinner materialSpinner = (MaterialSpinner) actualView.findViewById(R.id.dropdownBloodGroup);
				materialSpinner.setTag(1);
				materialSpinner.setAdapter(adapter);
				materialSpinner.setOnItemSelectedListener(callItemSelect);
				// Preselects the saved state by exact string match. With no match the spinner
				// stays on its default item.
				for (int i = 0; i < STATE_LIST.size(); i++) {
					if (STATE_LIST.get(i).equals(data)) {
						materialSpinner.setSelection(i);
						break;
					}
				}

			} else if (type.equals("DropDownBlood")) {
				actualView.findViewById(R.id.layoutDropDown).setVisibility(View.VISIBLE);
				TextViewCustom textHintDropDown = (TextViewCustom) actualView.findViewById(R.id.textHintDropDown);
				textHintDropDown.setText(hint);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, BLOOD_GROUP_LIST);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				MaterialSpinner materialSpinner = (MaterialSpinner) actualView.findViewById(R.id.dropdownBloodGroup);
				materialSpinner.setHint("Blood group");
				materialSpinner.setTag(2);
				materialSpinner.setAdapter(adapter);
				// The +1 accounts for the hint entry the spinner puts before the list. For
				// example, a match at list index 0 becomes spinner position 1, and onItemSelected
				// reports the hint as -1.
				if (!data.equals("")) {
					for (int i = 0; i < BLOOD_GROUP_LIST.size(); i++) {
						if (data.equals(BLOOD_GROUP_LIST.get(i))) {
							materialSpinner.setSelection(i + 1);
							break;
						}
					}
				}
				// Added after the preselection; the setup callback this causes is counted by
				// BLOOD_COUNT and does not by itself mark a change.
				materialSpinner.setOnItemSelectedListener(callItemSelect);

			} else if (type.equals("DropDownMarital")) {
				actualView.findViewById(R.id.layoutDropDown).setVisibility(View.VISIBLE);
				TextViewCustom textHintDropDown = (TextViewCustom) actualView
						.findViewById(R.id.textHintDropDown);
				textHintDropDown.setText(hint);
				ArrayAdapter<String> adaptermarital = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, MARITAL_STATUS_LIST);
				adaptermarital.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// Stored in the field read by the anniversary touch handler, so the marital row
				// must be inflated before any anniversary pick.
				marital_status = (MaterialSpinner) actualView.findViewById(R.id.dropdownBloodGroup);
				marital_status.setHint("Marital status");
				marital_status.setTag(3);
				marital_status.setAdapter(adaptermarital);
				if (!data.equals("")) {
					for (int i = 0; i < MARITAL_STATUS_LIST.size(); i++) {
						if (data.equals(MARITAL_STATUS_LIST.get(i))) {
							marital_status.setSelection(i + 1);
							break;
						}
					}
				}
				marital_status.setOnItemSelectedListener(callItemSelect);

			} else if (type.equals("DropDownCast")) {
				// Caste is shown in a non-focusable, non-long-clickable text field. A tap opens
				// EducationActivity with the current caste id, and the result returns through
				// request code 895.
				actualView.findViewById(R.id.layoutEditText).setVisibility(View.VISIBLE);
				TextViewCustom textHint = (TextViewCustom) actualView.findViewById(R.id.textHint);
				textDataCaste = (EditTextCustom) actualView.findViewById(R.id.editText);
				textDataCaste.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
				textDataCaste.setFocusable(false);
				textDataCaste.setLongClickable(false);
				textDataCaste.setText(data);
				// The down arrow is given 25 by 20 pixel bounds, because setCompoundDrawables
				// draws nothing for a drawable without bounds.
				dropDownArrow = getResources().getDrawable(R.drawable.ic_down);
				dropDownArrow.setBounds(0, 0, 25, 20);
				textDataCaste.setCompoundDrawables(null, null, dropDownArrow, null);
				textHint.setText(hint);

				textDataCaste.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							hideKeyboard();
							Intent intent = new Intent(EditProfileActivity.this,
									EducationActivity.class);
							intent.putExtra("DropDownType", "Caste");
							intent.putExtra("caste_id", selected_caste_id);
							// Request codes pair pickers with onActivityResult: 895 caste, 896
							// interests, 897 role, 898 business, 899 education.
							startActivityForResult(intent, 895);
						}
						return false;
					}
				});

				textDataCaste.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
						// The picker result replaces the text, which marks the form as changed if
						// the new names differ from the opening value.
						if (!data.equals(s.toString()))
							setIs_key_pressed(true);
					}
				});

			} else if (type.equals("DropDownBatch")) {
				actualView.findViewById(R.id.layoutEditText).setVisibility(View.VISIBLE);
				TextViewCustom textHint = (TextViewCustom) actualView.findViewById(R.id.textHint);
				textDataBatch = (EditTextCustom) actualView.findViewById(R.id.editText);
				// Not focusable on touch, so a tap opens the batch list instead of the keyboard.
				textDataBatch.setFocusableInTouchMode(false);
				textDataBatch.setLongClickable(false);
				textDataBatch.setText(data);
				dropDownArrow = getResources().getDrawable(R.drawable.ic_down);
				dropDownArrow.setBounds(0, 0, 25, 20);
				textDataBatch.setCompoundDrawables(null, null, dropDownArrow, null);
				textHint.setText(hint);

				textDataBatch.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							hideKeyboard();
							// Fetch the batch list once per screen, otherwise fall back to the cached copy
							if (otherUtils.isNetworkAvailable(getApplicationContext())
									&& !again_batch_call) {
								// The flag is set before the request starts. From then on every
								// tap uses the cached "pref_batch_list_details" string, even if
								// this request fails.
								again_batch_call = true;
								callBatchListService();
							} else {
								try {
									// An empty or malformed cache makes the JSONArray constructor
									// throw; the tap then only logs the trace and shows nothing.
									JSONArray jsonarray = new JSONArray(getPref("pref_batch_list_details", ""));
									if (jsonarray.length() != 0) {
										manageBatchList(jsonarray);
									} else {
										preToast(getString(R.string.no_batch_found));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						return false;
					}
				});

				textDataBatch.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
						if (!data.equals(s.toString()))
							setIs_key_pressed(true);
					}
				});

			} else if (type.equals("MultiDropdownEducation")) {
				// Education names come from the picker and open EducationActivity with the current
				// id list; the result arrives under request code 899.
				actualView.findViewById(R.id.layoutEditText).setVisibility(View.VISIBLE);
				TextViewCustom textHint = (TextViewCustom) actualView.findViewById(R.id.textHint);
				textDataEducation = (EditTextCustom) actualView.findViewById(R.id.editText);
				textDataEducation.setText(data);
				textDataEducation.setLongClickable(false);
				textDataEducation.setFocusable(false);
				dropDownArrow = getResources().getDrawable(R.drawable.ic_down);
				dropDownArrow.setBounds(0, 0, 25, 20);
				textDataEducation.setCompoundDrawables(null, null, dropDownArrow, null);
				textHint.setText(hint);

				textDataEducation.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							hideKeyboard();
							Intent intent = new Intent(EditProfileActivity.this,
									EducationActivity.class);
							intent.putExtra("DropDownType", "Education");
							intent.putExtra("education_id",
									selected_education_id);
							startActivityForResult(intent, 899);
						}
						return false;
					}
				});

				// Allows one to four lines, since each picked name ends with a newline.
				textDataEducation.setMinLines(1);
				textDataEducation.setMaxLines(4);
				textDataEducation.setSingleLine(false);

				textDataEducation.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
						if (!data.equals(s.toString()))
							setIs_key_pressed(true);
					}
				});

			} else if (type.equals("MultiDropDownRole")) {
				actualView.findViewById(R.id.layoutEditText).setVisibility(View.VISIBLE);
				TextViewCustom textHint = (TextViewCustom) actualView.findViewById(R.id.textHint);
				// Role names open the picker with the current role ids; the picker's reply arrives
				// under 897.
				textDataBusinessRole = (EditTextCustom) actualView.findViewById(R.id.editText);
				textDataBusinessRole.setText(data);
				textDataBusinessRole.setLongClickable(false);
				dropDownArrow = getResources().getDrawable(R.drawable.ic_down);
				dropDownArrow.setBounds(0, 0, 25, 20);
				textDataBusinessRole.setCompoundDrawables(null, null, dropDownArrow, null);
				textHint.setText(hint);

				textDataBusinessRole.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							hideKeyboard();
							Intent intent = new Intent(EditProfileActivity.this,
									EducationActivity.class);
							intent.putExtra("DropDownType", "Business_Role");
							intent.putExtra("business_role_id", selected_business_role_id);
							startActivityForResult(intent, 897);
						}
						return false;
					}
				});

				textDataBusinessRole.setMinLines(1);
				textDataBusinessRole.setMaxLines(4);
				textDataBusinessRole.setSingleLine(false);

				textDataBusinessRole.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
						if (!data.equals(s.toString()))
							setIs_key_pressed(true);
					}
				});

			} else if (type.equals("MultiDropDownInterested")) {
				actualView.findViewById(R.id.layoutEditText).setVisibility(View.VISIBLE);
				TextViewCustom textHint = (TextViewCustom) actualView.findViewById(R.id.textHint);
				// Interest names open the picker with the current interest ids; the picker's reply
				// arrives under 896.
				textDataInterested = (EditTextCustom) actualView.findViewById(R.id.editText);
				textDataInterested.setText(data);
				textDataInterested.setFocusableInTouchMode(false);
				textDataInterested.setLongClickable(false);
				dropDownArrow = getResources().getDrawable(R.drawable.ic_down);
				dropDownArrow.setBounds(0, 0, 25, 20);
				textDataInterested.setCompoundDrawables(null, null, dropDownArrow, null);
				textHint.setText(hint);

				textDataInterested.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							hideKeyboard();
							Intent intent = new Intent(EditProfileActivity.this, EducationActivity.class);
							intent.putExtra("DropDownType", "Intrested_in");
							intent.putExtra("intrested_id", selected_interested_id);
							startActivityForResult(intent, 896);
						}
						return false;
					}
				});

				textDataInterested.setMinLines(1);
				textDataInterested.setMaxLines(4);
				textDataInterested.setSingleLine(false);

				textDataInterested.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
						if (!data.equals(s.toString()))
							setIs_key_pressed(true);
					}
				});

			} else if (type.equals("MultiDropdownBusiness")) {
				actualView.findViewById(R.id.layoutEditText).setVisibility(View.VISIBLE);
				TextViewCustom textHint = (TextViewCustom) actualView
						.findViewById(R.id.textHint);
				// Business categories open the picker with the current business ids; the picker's
				// reply arrives under 898.
				textDataBusiness = (EditTextCustom) actualView.findViewById(R.id.editText);
				dropDownArrow = getResources().getDrawable(R.drawable.ic_down);
				dropDownArrow.setBounds(0, 0, 25, 20);
				textDataBusiness.setCompoundDrawables(null, null, dropDownArrow, null);
				textDataBusiness.setText(data);
				textDataBusiness.setLongClickable(false);
				textHint.setText(hint);

				textDataBusiness.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							hideKeyboard();
							Intent intent = new Intent(EditProfileActivity.this,
									EducationActivity.class);
							intent.putExtra("DropDownType", "Business");
							intent.putExtra("business_id", selected_business_id);
							startActivityForResult(intent, 898);
						}
						return false;
					}
				});

				textDataBusiness.setMinLines(1);
				textDataBusiness.setMaxLines(4);
				textDataBusiness.setSingleLine(false);

				textDataBusiness.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
						if (!data.equals(s.toString()))
							setIs_key_pressed(true);
					}
				});

			} else if (type.equals("TextNumber")) {
				// Phone-type rows use their own section of the layout, which manageTextNumber
				// reads at child index 4.
				actualView.findViewById(R.id.layoutTextMobile).setVisibility(View.VISIBLE);
				TextViewCustom textHintMobile = (TextViewCustom) actualView
						.findViewById(R.id.textHintMobile);
				textHintMobile.setText(hint);
				EditText edittextMobile = (EditText) actualView.findViewById(R.id.edittextMobile);
				edittextMobile.setText(data);
				edittextMobile.setSelection(edittextMobile.getText().length());
				edittextMobile.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
						if (!data.equals(s.toString()))
							setIs_key_pressed(true);
					}
				});

			} else if (type.equals("TextEmail")) {
				// The email section is read by manageEmail at child index 5; format checks happen
				// only at save time in callContactDetails.
				actualView.findViewById(R.id.layoutTextEmail).setVisibility(View.VISIBLE);
				TextViewCustom textHintEmail = (TextViewCustom) actualView.findViewById(R.id.textHintEmail);
				textHintEmail.setText(hint);
				EditText editTextemail = (EditText) actualView.findViewById(R.id.edittextEmail);
				editTextemail.setText(data);
				editTextemail.setSelection(editTextemail.getText().length());
				editTextemail.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
						if (!data.equals(s.toString()))
							setIs_key_pressed(true);
					}
				});

			} else if (type.equals("TextWeb")) {
				actualView.findViewById(R.id.layoutTextWeb).setVisibility(View.VISIBLE);
				TextViewCustom textHintWeb = (TextViewCustom) actualView
						.findViewById(R.id.textHintWeb);
				textHintWeb.setText(hint);
				// The website, Facebook, LinkedIn and Twitter rows all share the web section,
				// which manageWeb reads at child index 6.
				final EditText edittextWeb = (EditText) actualView.findViewById(R.id.edittextWeb);
				edittextWeb.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT);
				// An empty old value is replaced by the bare prefix.
				if (!data.equals("")) {
					edittextWeb.setText(data);
				} else {
					edittextWeb.setText("www.");
				}
				edittextWeb.setSelection(edittextWeb.getText().length());
				// Moves the cursor after the prefix or the saved address so typing continues at
				// the end.
				Selection.setSelection(edittextWeb.getText(), edittextWeb.getText().length());
				edittextWeb.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
						if (!data.equals(s.toString()))
							setIs_key_pressed(true);
						if (!s.toString().contains("www.")) {
							edittextWeb.setText("www.");
							Selection.setSelection(edittextWeb.getText(), edittextWeb.getText().length());
						}
						String noSpaces = s.toString().replaceAll(" ", "");
						if (!s.toString().equals(noSpaces)) {
							edittextWeb.setText(noSpaces);
							edittextWeb.setSelection(noSpaces.length());
						}
					}
				});

			} else if (type.equals("TextFB")) {
				actualView.findViewById(R.id.layoutTextWeb).setVisibility(View.VISIBLE);
				TextViewCustom textHintFb = (TextViewCustom) actualView.findViewById(R.id.textHintWeb);
				textHintFb.setText(hint);
				final EditText edittextWeb = (EditText) actualView
						.findViewById(R.id.edittextWeb);
				edittextWeb.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT);
				edittextWeb.setText(data);
				edittextWeb.setSelection(edittextWeb.getText().length());
				Selection.setSelection(edittextWeb.getText(), edittextWeb.getText().length());
				edittextWeb.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
						if (!data.equals(s.toString()))
							setIs_key_pressed(true);
						// Same reset rule as the website row, using the Facebook prefix from
						// resources: any text lacking it is replaced by the bare prefix.
						if (!s.toString().contains(getString(R.string.facebook_url_text))) {
							edittextWeb.setText(getString(R.string.facebook_url_text));
							Selection.setSelection(edittextWeb.getText(), edittextWeb.getText().length());
						}
					}

				});

			} else if (type.equals("TextLinkedin")) {
				actualView.findViewById(R.id.layoutTextWeb).setVisibility(View.VISIBLE);
				TextViewCustom textHintFb = (TextViewCustom) actualView.findViewById(R.id.textHintWeb);
				textHintFb.setText(hint);
				final EditText edittextWeb = (EditText) actualView
						.findViewById(R.id.edittextWeb);
				edittextWeb.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT);
				edittextWeb.setText(data);
				edittextWeb.setSelection(edittextWeb.getText().length());
				Selection.setSelection(edittextWeb.getText(), edittextWeb.getText().length());
				edittextWeb.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
						if (!data.equals(s.toString()))
							setIs_key_pressed(true);
						// LinkedIn keeps its resource prefix the same way, resetting the field to
						// it whenever the prefix is missing.
						if (!s.toString().contains(getString(R.string.linkedin_url_text))) {
							edittextWeb.setText(getString(R.string.linkedin_url_text));
							Selection.setSelection(edittextWeb.getText(), edittextWeb.getText().length());
						}
					}
				});

			} else if (type.equals("TextTwt")) {
				actualView.findViewById(R.id.layoutTextWeb).setVisibility(View.VISIBLE);
				TextViewCustom textHintFb = (TextViewCustom) actualView
						.findViewById(R.id.textHintWeb);
				textHintFb.setText(hint);
				final EditText edittextWeb = (EditText) actualView.findViewById(R.id.edittextWeb);
				edittextWeb.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT);
				edittextWeb.setText(data);
				edittextWeb.setSelection(edittextWeb.getText().length());
				Selection.setSelection(edittextWeb.getText(), edittextWeb.getText().length());
				edittextWeb.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
						if (!data.equals(s.toString()))
							setIs_key_pressed(true);
						// Twitter keeps its resource prefix the same way, resetting the field to
						// it whenever the prefix is missing.
						if (!s.toString().contains(getString(R.string.twt_url_text))) {
							edittextWeb.setText(getString(R.string.twt_url_text));
							Selection.setSelection(edittextWeb.getText(), edittextWeb.getText().length());
						}
					}
				});
			}
			// Appending here fixes this row's index in layoutEditProfile at the number of rows
			// added before it.
			layoutEditProfile.addView(actualView);
		} else {
			// Header rows use a separate layout with the edit control hidden and a tinted
			// background; they hold no value for the save methods.
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View actualView = inflater.inflate(R.layout.list_header_view, null);
			TextView textHeader = (TextView) actualView.findViewById(R.id.textHeader);
			View layoutEdit = actualView.findViewById(R.id.layoutEdit);
			layoutEdit.setVisibility(View.GONE);
			View layoutHeaderChild = actualView.findViewById(R.id.layoutHeaderChild);
			layoutHeaderChild.setBackgroundColor(getResources().getColor(R.color.swipemenu_color));
			textHeader.setText(header);
			layoutEditProfile.addView(actualView);
		}
	}

	/**
	 * Fetches the group's batch list with the stored group id, token and auth. It caches the
	 * result and shows the picker when the list is not empty.
	 */
	private void callBatchListService() {
		RequestQueue queue = getRequestQueue();
		Map<String, String> jsonParams = new HashMap<String, String>();
		jsonParams.put("group_id", getPref("group_id", "0"));
		jsonParams.put("token", getPref("token", "0"));
		jsonParams.put("auth", getPref("auth", "0"));
		CustomRequest jsObjUpdate = new CustomRequest(Method.POST, "https://www.app-backend.example/api/v1/getBatchList",
				jsonParams, new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							JSONArray jsonarray = response.getJSONArray("data");
							// The array is cached even when empty, so later taps show the "no
							// batch" toast from the cache without calling the server.
							updatePref("pref_batch_list_details", jsonarray.toString());
							if (jsonarray.length() != 0) {
								manageBatchList(jsonarray);
							} else {
								preToast(getString(R.string.no_batch_found));
							}

						} catch (JSONException e) {
							// A response without a "data" array is logged and the progress dialog
							// is closed; no list is shown.
							closeDialogBar();
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error is only logged. Because again_batch_call is already
						// true, later taps read whatever is cached.
						Log.e("TAG", "ERROR in BATCH LIST RESPONSE LISTENER");
					}
				});
		// A 60 second timeout, one retry and a backoff multiplier of 1.0, so the retry waits the
		// same 60 seconds.
		jsObjUpdate.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
		queue.add(jsObjUpdate);
	}

	/**
	 * Rebuilds the two parallel batch lists from the array and shows them in a bottom sheet.
	 * Picking an entry fills the batch field with its title and stores its id in selected_batch.
	 */
	private void manageBatchList(JSONArray jsonarray) {
		// Focuses the batch field before the sheet opens.
		textDataBatch.requestFocus();
		// Cleared first so repeated taps do not stack duplicate entries.
		batchList.clear();
		batchListID.clear();
		for (int i = 0; i < jsonarray.length(); i++) {
			JSONObject c;
			try {
				c = jsonarray.getJSONObject(i);
				// Both lists are appended in the same step. optString gives "" for a missing key
				// instead of throwing, so the two lists stay the same length.
				batchListID.add(c.optString("id"));
				batchList.add(c.optString("title"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_list_item, batchList);
		final DialogPlus dialog = DialogPlus.newDialog(EditProfileActivity.this)
				.setAdapter(adapter).setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
						// The clicked position indexes both lists, so the shown title and the
						// stored id come from the same entry.
						textDataBatch.setText(batchList.get(position));
						selected_batch = batchListID.get(position);
						dialog.dismiss();
					}
				}).setHeader(R.layout.event_list_header).setExpanded(true).setCancelable(true).setGravity(Gravity.BOTTOM).setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT).create();
		dialog.show();
		// The header view exists only once the dialog is created, so its text and colours are set
		// after show().
		TextView bText = (TextView) dialog.findViewById(R.id.textHeader);
		bText.setText(getString(R.string.select_your_batch));
		bText.setBackgroundColor(getResources().getColor(R.color.grey_300));
		bText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
	}

	/**
	 * Routes each picker reply by request code. It stores the returned id list in the matching
	 * selected_*_id field and shows the returned names. A null intent, or any other code, goes to
	 * the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent dataIntent) {
		if (requestCode == 898 && dataIntent != null) {
			selected_business = dataIntent.getStringExtra("SELECTED_BUS");
			selected_business_id = dataIntent.getStringExtra("SELECTED_BUS_ID");
			// Setting the text fires the row's watcher, which marks the form changed when the
			// names differ from the opening value.
			textDataBusiness.setText(selected_business.toString());
		} else if (requestCode == 899 && dataIntent != null) {
			selected_education = dataIntent.getStringExtra("SELECTED_EDU");
			selected_education_id = dataIntent.getStringExtra("SELECTED_EDU_ID");
			textDataEducation.setText(selected_education.toString());
		} else if (requestCode == 897 && dataIntent != null) {
			selected_business_role = dataIntent.getStringExtra("SELECTED_BUS_ROLE");
			selected_business_role_id = dataIntent.getStringExtra("SELECTED_BUS_ROLE_ID");
			textDataBusinessRole.setText(selected_business_role.toString());
		} else if (requestCode == 895 && dataIntent != null) {
			selected_caste = dataIntent.getStringExtra("SELECTED_CASTE");
			selected_caste_id = dataIntent.getStringExtra("SELECTED_CASTE_ID");
			textDataCaste.setText(selected_caste.toString());
		} else if (requestCode == 896 && dataIntent != null) {
			selected_interested = dataIntent.getStringExtra("SELECTED_INTERESTED");
			selected_interested_id = dataIntent.getStringExtra("SELECTED_INTERESTED_ID");
			textDataInterested.setText(selected_interested.toString());
		} else {
			super.onActivityResult(requestCode, resultCode, dataIntent);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_profileedit, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The save item uses a custom action view, so clicks are wired on its layout and its icon
		// rather than through onOptionsItemSelected. Both call saveProfile.
		RelativeLayout rlMain = (RelativeLayout) menu.findItem(R.id.action_save).getActionView();
		final RelativeLayout rlSave = (RelativeLayout) rlMain.findViewById(R.id.layoutSave);
		final ImageView saveIcon = (ImageView) rlMain.findViewById(R.id.second);
		rlSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveProfile();
			}
		});
		saveIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveProfile();
			}
		});
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Starts a save only when none is running; a second tap during a request shows a "please wait"
	 * toast.
	 */
	private void saveProfile() {
		if (!is_saving) {
			is_saving = true;
			callSectionServices();
		} else {
			preToast(getString(R.string.please_wait));
		}
	}

	/**
	 * Dispatches to the save routine for the current section once the network is up. A missing
	 * network, or a section code with no routine, resets is_saving so the user can try again.
	 */
	public void callSectionServices() {
		hideKeyboard();
		if (!otherUtils.isNetworkAvailable(getApplicationContext())) {
			preToast(getString(R.string.profile_save_no_internet));
			is_saving = false;
		} else {
			if (tagType.equals("1")) {
				callSaveBasic();
			} else if (tagType.equals("2")) {
				callContactDetails();
			} else if (tagType.equals("3")) {
			} else if (tagType.equals("4")) {
				callBusinessDetails();
			} else if (tagType.equals("5")) {
				callAddressDetails();
			} else if (tagType.equals("6")) {
				callEducationDetails();
			} else if (tagType.equals("7")) {
				callOtherDetails();
			} else if (tagType.equals("8")) {
				callAboutDetails();
			} else {
				is_saving = false;
				preToast("Something went wrong !!");
			}
		}
	}

	/**
	 * Only the status row is read; "about" keeps the value already in userModel.
	 */
	public void callAboutDetails() {
		String about = userModel.getAbout();
		String fav = userModel.getFavourite_quote();
		int size = layoutEditProfile.getChildCount();
		for (int i = 0; i < size; i++) {
			if (i == 0) {
				fav = manageStatus(layoutEditProfile, i);
			}
		}
		updateAboutDetailsServer(about, fav);
	}

	/**
	 * Free-text rows 0 to 2 are read from the screen, while the interests come from
	 * selected_interested_id rather than from the displayed names.
	 */
	public void callOtherDetails() {
		String awards = userModel.getHonours_Awards();
		String member = userModel.getProfessional_member();
		String hobbies = userModel.getHobbies();
		String interested = userModel.getInterested_in();
		int size = layoutEditProfile.getChildCount();
		for (int i = 0; i < size; i++) {
			if (i == 0) {
				awards = manageEditText(layoutEditProfile, i);
			} else if (i == 1) {
				member = manageEditText(layoutEditProfile, i);
			} else if (i == 2) {
				hobbies = manageEditText(layoutEditProfile, i);
			} else if (i == 3) {
				interested = selected_interested_id;
			}
		}
		updateOthersDetailsServer(awards, member, hobbies, interested, "");
	}

	public void callEducationDetails() {
		String education, graduation, stream, spec, year, batch;
		batch = graduation = stream = spec = year = education = "";
		try {
			// Every value starts from the cached JSON, so anything the loop does not overwrite,
			// such as year, is sent back unchanged.
			education = objectData.getString("education");
			graduation = objectData.getString("graduation_clg");
			stream = objectData.getString("stream");
			spec = objectData.getString("specialisation");
			year = objectData.getString("year_from_to");
			batch = objectData.getString("batch_no");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		int size = layoutEditProfile.getChildCount();
		// With group_type_id "4" the rows are education, college, stream, specialisation and
		// batch, so index 4 is the batch row and index 5 never exists. Year therefore keeps its
		// value from objectData, and batch takes the title shown in the batch row. The batch sent
		// to the server is selected_batch, not read from a row.
		for (int i = 0; i < size; i++) {
			if (getPref("group_type_id", "0").equals("4")) {
				if (i == 0) {
					education = selected_education_id;
				} else if (i == 1) {
					graduation = manageEditText(layoutEditProfile, i);
				} else if (i == 2) {
					stream = manageEditText(layoutEditProfile, i);
				} else if (i == 3) {
					spec = manageEditText(layoutEditProfile, i);
				} else if (i == 4) {
					batch = manageEditText(layoutEditProfile, i);
				} else if (i == 5) {
					batch = manageEditText(layoutEditProfile, i);
				}
			} else {
				// Outside group type "4" the section has a single row, and only the education ids
				// are taken from it.
				if (i == 0) {
					education = selected_education_id;
				}
			}
		}
		updateEducationDetailsServer(education, graduation, stream, spec, year, batch);
	}

	public void callAddressDetails() {
		String home_address = userModel.getHome_address();
		String state = userModel.getState();
		String city = userModel.getCity();
		String office_address = userModel.getOffice_address();
		String office_address2 = userModel.getOffice_address2();
		String native_add = userModel.getNative_address();
		int size = layoutEditProfile.getChildCount();
		for (int i = 0; i < size; i++) {
			if (i == 0) {
				home_address = manageEditText(layoutEditProfile, i);
			} else if (i == 1) {
				city = manageEditText(layoutEditProfile, i);
			} else if (i == 2) {
				// State changes only if the user picked from the spinner after setup; otherwise
				// the saved state is sent back.
				if (STATE_COUNT > 1) {
					state = stateVal;
				}
			} else if (i == 3) {
				office_address = manageEditText(layoutEditProfile, i);
			} else if (i == 4) {
				office_address2 = manageEditText(layoutEditProfile, i);
			} else if (i == 5) {
				native_add = manageEditText(layoutEditProfile, i);
			}
		}
		updateAddressDetailsServer(home_address, city, state, office_address, office_address2, native_add);
	}

	/**
	 * Text rows are read by index, but the business and role values come from the picker id
	 * fields, not from the names shown in rows 1 and 2.
	 */
	public void callBusinessDetails() {
		String com_name = userModel.getBusiness_name();
		String biz_type = userModel.getBusiness();
		String role = userModel.getRole_in_company();
		String biz_product = userModel.getBusiness_product();
		String biz_info = userModel.getBusiness_info();
		String fax = userModel.getFax_number();
		int size = layoutEditProfile.getChildCount();
		for (int i = 0; i < size; i++) {
			if (i == 0) {
				com_name = manageEditText(layoutEditProfile, i);
			} else if (i == 1) {
				biz_type = selected_business_id;
			} else if (i == 2) {
				role = selected_business_role_id;
			} else if (i == 3) {
				biz_product = manageEditText(layoutEditProfile, i);
			} else if (i == 4) {
				biz_info = manageEditText(layoutEditProfile, i);
			} else if (i == 5) {
				fax = manageTextNumber(layoutEditProfile, i);
			}
		}
		updateBusinessDetailsServer(biz_type, com_name, role, biz_product, biz_info, fax);
	}

	public void callContactDetails() {
		String mo_other, landline, off_num, email, fb, twitter, linkdin, website;
		mo_other = userModel.getMobile_other();
		landline = userModel.getLandline_number();
		off_num = userModel.getOffice_number();
		email = userModel.getEmail();
		fb = userModel.getFacebook();
		website = userModel.getWebsite();
		twitter = userModel.getTwitter();
		linkdin = userModel.getLinkdin();

		// Without group type "4" there are only six rows, so Twitter and LinkedIn keep their model
		// values.
		int size = layoutEditProfile.getChildCount();
		for (int i = 0; i < size; i++) {
			if (i == 0) {
				mo_other = manageTextNumber(layoutEditProfile, i);
			} else if (i == 1) {
				landline = manageTextNumber(layoutEditProfile, i);
			} else if (i == 2) {
				off_num = manageTextNumber(layoutEditProfile, i);
			} else if (i == 3) {
				email = manageEmail(layoutEditProfile, i);
			} else if (i == 4) {
				fb = manageWeb(layoutEditProfile, i);
			} else if (i == 5) {
				website = manageWeb(layoutEditProfile, i);
			} else if (i == 6) {
				twitter = manageWeb(layoutEditProfile, i);
			} else if (i == 7) {
				linkdin = manageWeb(layoutEditProfile, i);
			}
		}
		// An empty email skips all checks, including the website check, and is saved as is.
		if (email.equals("")) {
			updateContactDetailsServer(mo_other, landline, off_num, email, fb, website, twitter, linkdin);
		} else {
			if (isValidEmail(email)) {
				if (!website.equals("www.")) {
					// A website needs at least two dots, e.g. www.name.tld
					if ((website.length() - website.replaceAll("\\.", "").length()) > 1) {
						updateContactDetailsServer(mo_other, landline, off_num, email, fb, website, twitter, linkdin);
					} else {
						is_saving = false;
						preToast("Enter valid Website");
					}
				} else {
					updateContactDetailsServer(mo_other, landline, off_num, email, fb, website, twitter, linkdin);
				}
			} else {
				is_saving = false;
				preToast("Enter valid Email ID");
			}
		}
	}

	/**
	 * Starts every value from userModel and overwrites those the user could change. Text and
	 * gender are read from rows, spinner values come from the listener fields, and dates come from
	 * onDateSet.
	 */
	public void callSaveBasic() {
		String name = userModel.getName();
		String gender = userModel.getSex();
		String birthDate = userModel.getBirth_date();
		String blood = userModel.getBlood_group();
		String native_place = userModel.getNative_place();
		String gotra = userModel.getGotra();
		String marital_status = userModel.getMarital_status();
		String anni = userModel.getAnniversary_date();
		String subcaste = userModel.getCast();
		// Dates are not read from the rows: a date picked this session replaces the model value,
		// and an empty value keeps it.
		if (!BIRTHDATE.equals("")) {
			birthDate = BIRTHDATE;
		}
		if (!ANNIVERSARY.equals("")) {
			anni = ANNIVERSARY;
		}
		int size = layoutEditProfile.getChildCount();
		// Index 2 (birth date) is skipped because the date comes from BIRTHDATE. For groups "1"
		// and "2", caste is taken from selected_caste_id once the loop reaches index 7, whatever
		// that row holds.
		if (getPref("group_type_id", "0").equals("1") || getPref("group_type_id", "0").equals("2")) {
			for (int i = 0; i < size; i++) {
				if (i == 0) {
					name = manageEditText(layoutEditProfile, i);
				} else if (i == 1) {
					gender = manageRadio(layoutEditProfile, i);
				} else if (i == 3) {
					blood = bloodVal;
				} else if (i == 4) {
					native_place = manageEditText(layoutEditProfile, i);
				} else if (i == 5) {
					gotra = manageEditText(layoutEditProfile, i);
				} else if (i == 6) {
					marital_status = maritalVal;
				} else if (i == 7) {
					subcaste = selected_caste_id;
				}
			}
		} else {
			for (int i = 0; i < size; i++) {
				if (i == 0) {
					name = manageEditText(layoutEditProfile, i);
				} else if (i == 1) {
					gender = manageRadio(layoutEditProfile, i);
				} else if (i == 3) {
					blood = bloodVal;
				} else if (i == 4) {
					marital_status = maritalVal;
				}
			}
		}
		updateBasicProfileServer(name, gender, birthDate, blood, native_place, gotra, marital_status, anni, subcaste);
	}

	/**
	 * POSTs the about text and status. On success it copies both into userModel and returns the
	 * model to the caller; on error it only closes the dialog and allows another save.
	 */
	private void updateAboutDetailsServer(final String about, final String fav) {
		startDialogBar();
		RequestQueue queue = getRequestQueue();
		Map<String, String> jsonParams = new HashMap<String, String>();
		jsonParams.put("id", getPref("user_id", "0"));
		jsonParams.put("about", about);
		jsonParams.put("fav", fav);
		// Logged before token and auth are put into the map, so the logged parameters do not
		// include them.
		deBug(jsonParams.toString());
		jsonParams.put("token", getPref("token", "0"));
		jsonParams.put("auth", getPref("auth", "0"));

		CustomRequest jsObjUpdate = new CustomRequest(Method.POST, "https://www.app-backend.example/api/v1/updateAbout",
				jsonParams, new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// The response body is not read: any successful response closes the
						// dialog, updates the model and finishes the activity.
						closeDialogBar();
						is_saving = false;
						userModel.setAbout(about);
						userModel.setFavourite_quote(fav);
						callUpdateProfile();
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						closeDialogBar();
						is_saving = false;
						Log.e("TAG", "ERROR in RESPONSE LISTENER");
					}
				});
		jsObjUpdate.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
		queue.add(jsObjUpdate);
	}

	private void updateOthersDetailsServer(final String awards, final String member,
			final String hobbies, final String interested, String extra) {
		startDialogBar();
		RequestQueue queue = getRequestQueue();
		Map<String, String> jsonParams = new HashMap<String, String>();
		jsonParams.put("id", getPref("user_id", "1"));
		jsonParams.put("awards", awards);
		jsonParams.put("member", member);
		jsonParams.put("hobbies", hobbies);
		// Removes brackets and spaces from the interest id list, for example "[3, 7]" becomes
		// "3,7". The cleaned form is both sent and stored in userModel.
		final String interested_in = interested.replaceAll("\\[", "")
				.replaceAll("\\]", "").replaceAll("[ ]", "");
		jsonParams.put("interested", interested_in);
		deBug(jsonParams.toString());
		jsonParams.put("token", getPref("token", "0"));
		jsonParams.put("auth", getPref("auth", "0"));

		CustomRequest jsObjUpdate = new CustomRequest(Method.POST, "https://www.app-backend.example/api/v1/updateOther",
				jsonParams, new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						closeDialogBar();
						is_saving = false;
						userModel.setHonours_Awards(awards);
						userModel.setProfessional_member(member);
						userModel.setHobbies(hobbies);
						userModel.setInterested_in(interested_in);
						callUpdateProfile();
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						closeDialogBar();
						is_saving = false;
						Log.e("TAG", "ERROR in RESPONSE LISTENER");
					}
				});
		jsObjUpdate.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
		queue.add(jsObjUpdate);
	}

	private void updateEducationDetailsServer(final String education, final String graduation,
			final String stream, final String spe, final String year, final String batchno) {
		startDialogBar();
		RequestQueue queue = getRequestQueue();
		Map<String, String> jsonParams = new HashMap<String, String>();
		jsonParams.put("id", getPref("user_id", "1"));
		// Education ids get the same clean-up: "[3, 7]" is sent and stored as "3,7".
		final String edu = education.replaceAll("\\[", "")
				.replaceAll("\\]", "").replaceAll("[ ]", "");
		jsonParams.put("edu", edu);
		jsonParams.put("graduation", graduation);
		jsonParams.put("stream", stream);
		jsonParams.put("spec", spe);
		// The batch sent is the id picked in this session, not the batchno argument; batchno,
		// which is the row's displayed title, only goes into userModel.
		jsonParams.put("batch_id", selected_batch);
		deBug(jsonParams.toString());
		jsonParams.put("token", getPref("token", "0"));
		jsonParams.put("auth", getPref("auth", "0"));

		CustomRequest jsObjUpdate = new CustomRequest(Method.POST, "https://www.app-backend.example/api/v1/updateEdu",
				jsonParams, new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						closeDialogBar();
						is_saving = false;
						userModel.setEducation(edu);
						userModel.setGraduation_clg(graduation);
						userModel.setStream(stream);
						userModel.setSpecialisation(spe);
						// Year was never edited on screen, so the model gets back the value read
						// from the cached JSON.
						userModel.setYear_from_to(year);
						userModel.setBatch_no(batchno);
						callUpdateProfile();
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						closeDialogBar();
						is_saving = false;
						Log.e("TAG", "ERROR in RESPONSE LISTENER");
					}
				});
		jsObjUpdate.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
		queue.add(jsObjUpdate);
	}

	/**
	 * POSTs the address fields in the order they were collected, then mirrors the same values into
	 * userModel on success before returning it.
	 */
	private void updateAddressDetailsServer(final String home, final String city,
			final String state_add, final String office_address, final String office_address2, final String native_add) {
		startDialogBar();
		RequestQueue queue = getRequestQueue();
		Map<String, String> jsonParams = new HashMap<String, String>();
		jsonParams.put("id", getPref("user_id", "1"));
		jsonParams.put("home_add", home);
		jsonParams.put("city", city);
		jsonParams.put("state", state_add);
		jsonParams.put("off_add", office_address);
		jsonParams.put("off_add2", office_address2);
		jsonParams.put("nat_add", native_add);
		deBug(jsonParams.toString());
		jsonParams.put("token", getPref("token", "0"));
		jsonParams.put("auth", getPref("auth", "0"));

		CustomRequest jsObjUpdate = new CustomRequest(Method.POST, "https://www.app-backend.example/api/v1/updateAddress",
				jsonParams, new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						closeDialogBar();
						is_saving = false;
						userModel.setHome_address(home);
						userModel.setCity(city);
						userModel.setState(state_add);
						userModel.setOffice_address(office_address);
						userModel.setOffice_address2(office_address2);
						userModel.setNative_address(native_add);
						callUpdateProfile();
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						closeDialogBar();
						is_saving = false;
						Log.e("TAG", "ERROR in RESPONSE LISTENER");
					}
				});
		jsObjUpdate.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
		queue.add(jsObjUpdate);
	}

	private void updateBusinessDetailsServer(final String biz_type, final String com_name,
			final String role, final String biz_product, final String biz_info, final String fax) {
		startDialogBar();
		RequestQueue queue = getRequestQueue();
		Map<String, String> jsonParams = new HashMap<String, String>();
		jsonParams.put("id", getPref("user_id", "1"));
		jsonParams.put("biz_type", biz_type);
		jsonParams.put("com_name", com_name);
		// Role ids are cleaned of brackets and spaces like the other id lists before being sent
		// and stored.
		final String role_in_company = role.replaceAll("\\[", "")
				.replaceAll("\\]", "").replaceAll("[ ]", "");
		jsonParams.put("role", role_in_company);
		jsonParams.put("biz_product", biz_product);
		jsonParams.put("biz_info", biz_info);
		jsonParams.put("fax", fax);
		deBug(jsonParams.toString());
		jsonParams.put("token", getPref("token", "0"));
		jsonParams.put("auth", getPref("auth", "0"));

		CustomRequest jsObjUpdate = new CustomRequest(Method.POST, "https://www.app-backend.example/api/v1/updateBusiness", jsonParams,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						closeDialogBar();
						is_saving = false;
						userModel.setBusiness(biz_type);
						userModel.setBusiness_name(com_name);
						userModel.setRole_in_company(role_in_company);
						userModel.setBusiness_product(biz_product);
						userModel.setBusiness_info(biz_info);
						userModel.setFax_number(fax);
						callUpdateProfile();
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						closeDialogBar();
						is_saving = false;
						Log.e("TAG", "ERROR in BUSINESS UPDATE RESPONSE LISTENER");
					}
				});
		jsObjUpdate.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
		queue.add(jsObjUpdate);
	}

	/**
	 * POSTs every contact field whether or not it changed; the values that were not edited are the
	 * model values copied in callContactDetails.
	 */
	private void updateContactDetailsServer(final String mo_other, final String landline,
			final String off_num, final String email, final String fb, final String website,
			final String twitter, final String linkdin) {
		startDialogBar();
		RequestQueue queue = getRequestQueue();
		Map<String, String> jsonParams = new HashMap<String, String>();
		jsonParams.put("id", getPref("user_id", "1"));
		jsonParams.put("mo_other", mo_other);
		jsonParams.put("landline", landline);
		jsonParams.put("off_no", off_num);
		jsonParams.put("email", email);
		jsonParams.put("fb", fb);
		jsonParams.put("website", website);
		jsonParams.put("twitter", twitter);
		jsonParams.put("linkdin", linkdin);
		deBug(jsonParams.toString());
		jsonParams.put("token", getPref("token", "0"));
		jsonParams.put("auth", getPref("auth", "0"));

		CustomRequest jsObjUpdate = new CustomRequest(Method.POST, "https://www.app-backend.example/api/v1/updateContact",
				jsonParams, new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						closeDialogBar();
						is_saving = false;
						userModel.setMobile_other(mo_other);
						userModel.setLandline_number(landline);
						userModel.setOffice_number(off_num);
						userModel.setEmail(email);
						userModel.setFacebook(fb);
						userModel.setWebsite(website);
						userModel.setTwitter(twitter);
						userModel.setLinkdin(linkdin);
						callUpdateProfile();
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						closeDialogBar();
						is_saving = false;
						Log.e("TAG", "ERROR in UPDATE CONTACT RESPONSE LISTENER");
					}
				});
		jsObjUpdate.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
		queue.add(jsObjUpdate);
	}

	/**
	 * POSTs the basic fields. On success each one, including the caste id sent as "subcast", is
	 * written into userModel.
	 */
	private void updateBasicProfileServer(final String name, final String gender,
			final String bday, final String blood_group, final String native_place,
			final String gotra, final String marital_status, final String anni_day, final String subcast_id) {
		startDialogBar();
		RequestQueue queue = getRequestQueue();
		Map<String, String> jsonParams = new HashMap<String, String>();
		jsonParams.put("id", getPref("user_id", "1"));
		jsonParams.put("name", name);
		jsonParams.put("gender", gender);
		jsonParams.put("birthdate", bday);
		jsonParams.put("blood_group", blood_group);
		jsonParams.put("gotra", gotra);
		jsonParams.put("marital_status", marital_status);
		jsonParams.put("native_place", native_place);
		jsonParams.put("anni", anni_day);
		jsonParams.put("subcast", subcast_id);
		deBug(jsonParams.toString());
		jsonParams.put("token", getPref("token", "0"));
		jsonParams.put("auth", getPref("auth", "0"));

		CustomRequest jsObjUpdate = new CustomRequest(Method.POST, "https://www.app-backend.example/api/v1/updateBasic",
				jsonParams, new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						closeDialogBar();
						is_saving = false;
						userModel.setName(name);
						userModel.setSex(gender);
						userModel.setBirth_date(bday);
						userModel.setBlood_group(blood_group);
						userModel.setGotra(gotra);
						userModel.setMarital_status(marital_status);
						userModel.setNative_place(native_place);
						userModel.setAnniversary_date(anni_day);
						userModel.setCast(subcast_id);
						callUpdateProfile();
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						closeDialogBar();
						is_saving = false;
						Log.e("TAG", "ERROR in UPDATE BASIC RESPONSE LISTENER");
					}
				});
		jsObjUpdate.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
		queue.add(jsObjUpdate);
	}

	/**
	 * Reads a web-type row: inside the row's root layout, child 6 is the web section and its child
	 * 1 is the input. Returns "" if the row at index i is not a LinearLayout.
	 */
	private String manageWeb(LinearLayout rows, int i) {
		View view = rows.getChildAt(i);
		if (view instanceof LinearLayout) {
			LinearLayout innerLayout = (LinearLayout) view;
			LinearLayout innerChild = (LinearLayout) innerLayout.getChildAt(6);
			EditText editTextWeb = (EditText) innerChild.getChildAt(1);
			return editTextWeb.getText().toString().trim();
		} else {
			return "";
		}
	}

	/**
	 * Reads the email row from the root's child 5, input at child 1; any other kind of view at
	 * index i yields "".
	 */
	private String manageEmail(LinearLayout rows, int i) {
		View view = rows.getChildAt(i);
		if (view instanceof LinearLayout) {
			LinearLayout innerLayout = (LinearLayout) view;
			LinearLayout innerChild = (LinearLayout) innerLayout.getChildAt(5);
			EditText editTextemail = (EditText) innerChild.getChildAt(1);
			return editTextemail.getText().toString().trim();
		} else {
			return "";
		}
	}

	/**
	 * Reads a phone-type row from the root's child 4, input at child 1; any other kind of view at
	 * index i yields "".
	 */
	private String manageTextNumber(LinearLayout rows, int i) {
		View view = rows.getChildAt(i);
		if (view instanceof LinearLayout) {
			LinearLayout innerLayout = (LinearLayout) view;
			LinearLayout innerChild = (LinearLayout) innerLayout.getChildAt(4);
			EditText edittextMobile = (EditText) innerChild.getChildAt(1);
			return edittextMobile.getText().toString().trim();
		} else {
			return "";
		}
	}

	/**
	 * Returns the text of the checked gender button. If none is checked, the checked id is -1, the
	 * lookup finds no view, and the exception is caught, so "" is returned.
	 */
	private String manageRadio(LinearLayout rows, int i) {
		View view = rows.getChildAt(i);
		if (view instanceof LinearLayout) {
			LinearLayout innerLayout = (LinearLayout) view;
			LinearLayout radioRow = (LinearLayout) innerLayout.getChildAt(1);
			RadioGroup radioGroup = (RadioGroup) radioRow.getChildAt(1);
			String text = "";
			try {
				int selectedId = radioGroup.getCheckedRadioButtonId();
				RadioButton radioButton = (RadioButton) findViewById(selectedId);
				text = radioButton.getText().toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return String.valueOf(text);
		} else {
			return "";
		}
	}

	/**
	 * Reads text rows, including every row built from the shared edit section, from the root's
	 * child 0 with the input at child 1.
	 */
	private String manageEditText(LinearLayout v, int i) {
		View view = v.getChildAt(i);
		if (view instanceof LinearLayout) {
			LinearLayout innerLayout = (LinearLayout) view;
			LinearLayout innerChild = (LinearLayout) innerLayout.getChildAt(0);
			EditText editText = (EditText) innerChild.getChildAt(1);
			return editText.getText().toString().trim();
		} else {
			return "";
		}
	}

	/**
	 * The status row has no nested section: its input is the root's child 1.
	 */
	private String manageStatus(LinearLayout v, int i) {
		View view = v.getChildAt(i);
		if (view instanceof LinearLayout) {
			LinearLayout innerLayout = (LinearLayout) view;
			EditText editText = (EditText) innerLayout.getChildAt(1);
			return editText.getText().toString().trim();
		} else {
			return "";
		}
	}

	/**
	 * Hands the updated model back with result code 201 and closes the screen; every successful
	 * save ends here.
	 */
	private void callUpdateProfile() {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("data", userModel);
		setResult(201, returnIntent);
		finish();
	}

	@Override
	public void onBackPressed() {
		hideKeyboard();
		// Unchanged forms close at once; changed ones ask whether to save first.
		if (is_key_pressed()) {
			final DialogPlus dialog = DialogPlus.newDialog(this).setContentHolder(new ViewHolder(R.layout.event_delete_dialog_activity))
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(DialogPlus dialog, View view) {
							switch (view.getId()) {
							case R.id.btnEventCancel:
								dialog.dismiss();
								finish();
								break;
							case R.id.btnEventDelete:
								// "Save" runs the same dispatch as the menu action. The dialog
								// stays up until a successful save finishes the activity, and a
								// failed save leaves the user on this screen.
								callSectionServices();
								break;
							default:
								break;
							}
						}
					}).setGravity(Gravity.TOP).setCancelable(true)
					.setExpanded(true).create();
			dialog.show();
			TextViewCustom txtCount = (TextViewCustom) dialog.findViewById(R.id.etEvent);
			txtCount.setVisibility(View.GONE);
			TextViewCustom etDialogContent = (TextViewCustom) dialog.findViewById(R.id.etDialogContent);
			etDialogContent.setText(getString(R.string.alert_dialog_text));
			ButtonFlat btnEventDelete = (ButtonFlat) dialog.findViewById(R.id.btnEventDelete);
			// The layout's button labels are replaced with "Save" and "Don't Save", and its
			// counter view is hidden.
			btnEventDelete.setText("Save");
			ButtonFlat btnEventCancel = (ButtonFlat) dialog.findViewById(R.id.btnEventCancel);
			btnEventCancel.setText("Don't Save");
		} else {
			finish();
		}
	}

	/**
	 * Builds a year-month-day string from the pick, with the 0-based month shifted and zero-padded
	 * but the day unpadded. For example, year 1990, month 2, day 5 gives "1990-03-5". convertDate
	 * turns it into the display text, and the raw string is kept for saving.
	 */
	@Override
	public void onDateSet(DatePickerDialog dialog, int year, int month, int date) {
		int imonth = month + 1;
		String monthS = String.valueOf(imonth);
		if (imonth < 10) {
			monthS = "0" + monthS;
		}
		String dateS = String.valueOf(date);
		StringBuilder builder = new StringBuilder();
		builder.append(year).append("-").append(monthS).append("-").append(dateS);
		String rDate = builder.toString();
		String cDate = convertDate(rDate);
		if (dateBdayOrAnni.equals("Bday")) {
			txtBirthDate.setText(cDate);
			BIRTHDATE = rDate;
		} else if (dateBdayOrAnni.equals("Anni")) {
			txtAnniversaryDate.setText(cDate);
			ANNIVERSARY = rDate;
		}
	}
}

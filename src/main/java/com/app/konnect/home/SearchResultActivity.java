/*
 * Shows the results of a member search, grouped under one header per match category, as rows
 * appended to a vertical LinearLayout. On start the search keyword is saved to preferences, and
 * the result list is taken from the static Globle holder, which is then cleared. manageDataList
 * walks that list once and sends each entry, by its array type code, to a category list, a header,
 * a row and possibly a "more" link. A "more" link opens ViewMoreDataActivity with that category's
 * list, a row opens ViewProfileActivity, and an empty result shows a dialog whose OK button closes
 * the screen.
 */
package com.app.konnect.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.customview.TextViewCustom;
import com.app.konnect.interfaces.Globle;
import com.app.konnect.model.UserModel;
import com.bumptech.glide.Glide;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class SearchResultActivity extends BaseAppCompatActivity {

    /**
     * Headers, rows and "more" links are all appended here in call order, so the screen order is
     * exactly the order manageDataList produces.
     */
    private LinearLayout layoutMain;
    /**
     * Restored from saved state on recreation, and replaced in initControl by the list taken from
     * Globle when Globle still holds one.
     */
    private ArrayList<UserModel> userDetailArrayList = new ArrayList<>();

    /**
     * One flag per category, set when that category's first entry arrives, so each header is added
     * at most once.
     */
    private boolean isName = false,isNum = false,isAddress = false,isBusi = false,isFamily = false,
            isBlood = false,isGotra = false;
    /**
     * Running row counts per category, compared after each increment with a count stored in
     * preferences to decide where a "more" link goes.
     */
    private int nameCount = 0,numCount = 0,addressCount = 0,busiCount = 0,familyCount = 0,
            bloodCount = 0,gotraCount = 0;


    /**
     * Per-category lists filled during manageDataList and handed to addMoreView, which reads them
     * only when its link is tapped.
     */
    private ArrayList<UserModel> userArrayName;
    private ArrayList<UserModel> userArrayBlood;
    private ArrayList<UserModel> userArrayAdd;
    private ArrayList<UserModel> userArrayNum;
    private ArrayList<UserModel> userArrayBus;
    private ArrayList<UserModel> userArrayFamily;
    private ArrayList<UserModel> userArrayGotra;


    public SearchResultActivity() {
        userArrayName = new ArrayList<>();
        userArrayBlood = new ArrayList<>();
        userArrayAdd = new ArrayList<>();
        userArrayNum = new ArrayList<>();
        userArrayBus = new ArrayList<>();
        userArrayFamily = new ArrayList<>();
        userArrayGotra = new ArrayList<>();
    }

    /**
     * Capitalizes the first character and every character that follows a space, apostrophe, hyphen
     * or slash, and lowercases all others. For example, "o'NEIL-smith" becomes "O'Neil-Smith". An
     * empty string returns empty, and a null string throws on toCharArray.
     */
    private static String toDisplayCase(String s) {
        StringBuilder sb = new StringBuilder();
        final String ACTIONABLE_DELIMITERS = " '-/"; // these cause the character following to be capitalized
        boolean capNext = true;

        for (char c : s.toCharArray()) {
            c = capNext ? Character.toUpperCase(c) : Character.toLowerCase(c);
            sb.append(c);

            // The test uses the character just appended; the delimiters are unchanged by case
            // conversion.
            capNext = (ACTIONABLE_DELIMITERS.indexOf(c) >= 0);
        }
        return sb.toString();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackerScreen(getString(R.string.analytics_search_result_screen));
        // This must run before initControl, because layoutMain is looked up in this layout.
        setContentView(R.layout.search_result_activity);
        if (savedInstanceState != null) {
            @SuppressWarnings("unchecked")
            ArrayList<UserModel> saved = (ArrayList<UserModel>) savedInstanceState.getSerializable("search_result_list");
            if (saved != null) {
                userDetailArrayList = saved;
            }
        }
        initControl();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("search_result_list", userDetailArrayList);
    }

    /**
     * Runs only when the launching intent has extras; with none, the screen stays blank. The
     * stored keyword is read back later for the title, the no-data message and the profile intent.
     */
    private void initControl() {
        layoutMain = (LinearLayout) findViewById(R.id.layoutSearchData);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            updatePref("pref_search_keyword", extras.getString("Search"));
            ArrayList<UserModel> models = Globle.getUserModels();
            if (models != null) {
                userDetailArrayList = models;
            }
            // Clearing the static holder after taking the list drops its reference there.
            // manageDataList then needs a non-null list.
            Globle.setUserModels(null);
            setUpActionBar(getPref("pref_search_keyword", ""));
            manageDataList(userDetailArrayList);
        }
    }

    /**
     * Type codes map as follows: "1" blood group, "2" name, "3" address, "4" number, "5" business,
     * "6" family member and "7" gotra. Any other code is skipped. Rows follow input order, so a
     * category's rows sit together under its header only when the input lists them contiguously.
     */
    private void manageDataList(ArrayList<UserModel> userDetailArrayList) {
        if (userDetailArrayList.size() != 0) {
            for (int i = 0; i < userDetailArrayList.size(); i++) {

                if (userDetailArrayList.get(i).getArray_type().equals("1")){
                    userArrayBlood.add(userDetailArrayList.get(i));
                    if (!isBlood){
                        addStickyHeader(getString(R.string.search_by_blood_group));
                        isBlood = true;
                    }
                    String photo = userDetailArrayList.get(i).getPhoto();
                    String name = userDetailArrayList.get(i).getName();
                    String native_place = userDetailArrayList.get(i).getNative_place();
                    // For blood, name and gotra matches, the second line shows the city and the
                    // third the native place. Passing count 0 keeps the bottom divider visible.
                    addData(photo,name,userDetailArrayList.get(i).getCity(),native_place,userDetailArrayList.get(i),0);
                    bloodCount++;
                    // The check uses equality, so a link is added at most once per category. For
                    // example, with a stored count of 5 and flag "1", the link follows the fifth
                    // blood row. With the default 0, it never matches, because the counter is at
                    // least 1 here.
                    if(bloodCount == getPrefInt("pref_search_blood_count", 0)){
                        if(getPref("pref_search_blood_flag", "0").equals("1")){
                            addMoreView("from_limit_blood", userArrayBlood);
                        }
                    }

                }else if (userDetailArrayList.get(i).getArray_type().equals("2")) {
                    userArrayName.add(userDetailArrayList.get(i));
                    if (!isName) {
                        addStickyHeader(getString(R.string.search_by_name));
                        isName = true;
                    }

                    String photo = userDetailArrayList.get(i).getPhoto();
                    String name = userDetailArrayList.get(i).getName();
                    String native_place = userDetailArrayList.get(i).getNative_place();
                    addData(photo,name,userDetailArrayList.get(i).getCity(),native_place,userDetailArrayList.get(i),0);
                    nameCount++;
                    if(nameCount == getPrefInt("pref_search_name_count", 0)){
                        if(getPref("pref_search_name_flag", "0").equals("1")){
                            addMoreView("from_limit_name", userArrayName);
                        }
                    }

                }else if (userDetailArrayList.get(i).getArray_type().equals("3")) {
                    userArrayAdd.add(userDetailArrayList.get(i));
                    if (!isAddress) {
                        addStickyHeader(getString(R.string.search_by_address));
                        isAddress = true;
                    }
                    // Address matches show the home address on the second line. The empty native
                    // place hides the third line.
                    addData(userDetailArrayList.get(i).getPhoto(),userDetailArrayList.get(i).getName(),userDetailArrayList.get(i).getHome_address(),"",userDetailArrayList.get(i),0);

                    addressCount++;
                    if(addressCount == getPrefInt("pref_search_add_count", 0)){
                        if(getPref("pref_search_add_flag", "0").equals("1")){
                            addMoreView("from_limit_address", userArrayAdd);
                        }
                    }
                } else if (userDetailArrayList.get(i).getArray_type().equals("4")) {
                    userArrayNum.add(userDetailArrayList.get(i));
                    if (!isNum) {
                        addStickyHeader(getString(R.string.search_by_number));
                        isNum = true;
                    }
                    // Number matches show the mobile number on the second line.
                    addData(userDetailArrayList.get(i).getPhoto(),userDetailArrayList.get(i).getName(),userDetailArrayList.get(i).getMobile_no(),"",userDetailArrayList.get(i),0);

                    numCount++;
                    if(numCount == getPrefInt("pref_search_num_count", 0)){
                        if(getPref("pref_search_num_flag", "0").equals("1")){
                            addMoreView("from_limit_number", userArrayNum);
                        }
                    }
                } else if (userDetailArrayList.get(i).getArray_type().equals("5")) {
                    userArrayBus.add(userDetailArrayList.get(i));
                    if (!isBusi) {
                        addStickyHeader(getString(R.string.search_by_business));
                        isBusi = true;
                    }
                    // Business matches show the business name on the second line.
                    addData(userDetailArrayList.get(i).getPhoto(),userDetailArrayList.get(i).getName(),userDetailArrayList.get(i).getBusiness_name(),"",userDetailArrayList.get(i),0);

                    busiCount++;
                    if(busiCount == getPrefInt("pref_search_bus_count", 0)){
                        if(getPref("pref_search_bus_flag", "0").equals("1")){
                            addMoreView("from_limit_business", userArrayBus);
                        }
                    }
                } else if (userDetailArrayList.get(i).getArray_type().equals("6")) {
                    userArrayFamily.add(userDetailArrayList.get(i));
                    if (!isFamily) {
                        addStickyHeader(getString(R.string.search_by_family_member));
                        isFamily = true;
                    }
                    // Family matches show the family response text on the second line.
                    addData(userDetailArrayList.get(i).getPhoto(),userDetailArrayList.get(i).getName(),userDetailArrayList.get(i).getFamily_response(),"",userDetailArrayList.get(i),0);


                    familyCount++;
                    if(familyCount == getPrefInt("pref_search_family_count", 0)){
                        if(getPref("pref_search_family_flag", "0").equals("1")){
                            addMoreView("from_limit_family", userArrayFamily);
                        }
                    }
                } else if (userDetailArrayList.get(i).getArray_type().equals("7")) {
                    userArrayGotra.add(userDetailArrayList.get(i));
                    if (!isGotra) {
                        addStickyHeader(getString(R.string.search_by_gotra));
                        isGotra = true;
                    }
                    addData(userDetailArrayList.get(i).getPhoto(),userDetailArrayList.get(i).getName(),userDetailArrayList.get(i).getCity(),userDetailArrayList.get(i).getNative_place(),userDetailArrayList.get(i),0);
                    gotraCount++;
                    if(gotraCount == getPrefInt("pref_search_gotra_count", 0)){
                        if(getPref("pref_search_gotra_flag", "0").equals("1")){
                            addMoreView("from_limit_gotra", userArrayGotra);
                        }
                    }
                }
            }
        } else {
            // Reached only when the result list is empty. Only the OK button also finishes the
            // activity; other ways of dismissing the dialog leave the empty screen open.
            final DialogPlus noDataDialog;
            noDataDialog = DialogPlus.newDialog(this)
                    .setGravity(Gravity.CENTER)
                    .setCancelable(true)
                    .setContentHolder(new ViewHolder(R.layout.search_dialog))
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            if (view.getId() == R.id.buttonOk){
                                dialog.dismiss();
                                finish();
                            }
                        }
                    })
                    .setExpanded(true).create();
            noDataDialog.show();
            // The message view exists only after the dialog is created, so it is looked up on the
            // dialog after show().
            TextViewCustom textInfo = (TextViewCustom) noDataDialog.findViewById(R.id.textNodata);
            textInfo.setText(getString(R.string.search_no_data_for)+getPref("pref_search_keyword", ""));
        }
    }

    /**
     * The category list is captured by reference and put into the intent only on tap. By then
     * manageDataList has finished, so the intent carries every entry of that category, including
     * those listed below the link. loadType tells ViewMoreDataActivity which category it
     * received.
     */
    private void addMoreView(final String loadType, final ArrayList<UserModel> userArray) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.search_more_view, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SearchResultActivity.this, ViewMoreDataActivity.class);
                intent.putExtra("LOAD_TYPE", loadType);
                intent.putExtra("DATA", userArray);
                startActivity(intent);
            }
        });
        layoutMain.addView(view);
    }

    private void addStickyHeader(String title) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewHeader = inflater.inflate(R.layout.search_header, null);
        TextView tvTitle = (TextView) viewHeader.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        // The tag goes on the title TextView, not on the inflated header root that is added to the
        // layout.
        tvTitle.setTag("sticky");
        layoutMain.addView(viewHeader);
    }

    /**
     * A count of 1 hides the bottom divider; every caller here passes 0. The city text has line
     * breaks replaced by spaces so that multi-line addresses show on one line. An empty native
     * place hides its line.
     */
    private void addData(String photo, String name,String city, final String native_place, final UserModel userDetailModel, int count) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.search_result_view, null);
        LinearLayout layoutSearchResult = (LinearLayout) view.findViewById(R.id.layoutSearchResult);
        CircleImageView imgUser = (CircleImageView) view.findViewById(R.id.imgUser);
        TextView tvSearchName = (TextView) view.findViewById(R.id.tvSearchName);
        TextView tvSearchCity = (TextView) view.findViewById(R.id.tvSearchCity);
        TextView tvSearchNative = (TextView) view.findViewById(R.id.tvSearchNative);
        View bottomLineView = view.findViewById(R.id.bottomLineView);
        if(count == 1){
            bottomLineView.setVisibility(View.GONE);
        }else{
            bottomLineView.setVisibility(View.VISIBLE);
        }
        if (native_place.equals("")){
            tvSearchNative.setVisibility(View.GONE);
        }  else{
            tvSearchNative.setVisibility(View.VISIBLE);
        }

        // A blank photo skips Glide and leaves the layout's own image. A name containing "_th"
        // gets the prefix, so "a_th.jpg" loads "thumb_a_th.jpg" through getImagePath with mode 1.
        if (photo.trim().length() != 0) {

            if (photo.contains("_th")) {
                photo = "thumb_"+photo;
            }

            Glide.with(getApplicationContext())
                    .load(getImagePath(photo, 1))
                    .into(imgUser);

        }
        tvSearchName.setText(toDisplayCase(name));
        tvSearchCity.setText(city.replaceAll("\n", " "));
        tvSearchNative.setText(native_place);

        // Before launching, the click handler saves the user's mobile number to preferences. It
        // adds REMINDER only when is_member is exactly "true", and FROM_ADMIN only when the admin
        // preference is exactly "True" (case-sensitive).
        layoutSearchResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ViewProfileActivity.class);
                updatePref("pref_user_mobile_no", userDetailModel.getMobile_no());
                intent.putExtra("UserData", userDetailModel);
                intent.putExtra("Search", getPref("pref_search_keyword", ""));
                if ("true".equals(userDetailModel.getIs_member())) {
                    intent.putExtra("REMINDER", "REMINDER");
                }
                if (getPref("PREF_EDIT_PROFILE_ADMIN","").equals("True")){
                    intent.putExtra("FROM_ADMIN","");
                }
                startActivity(intent);
            }
        });
        layoutMain.addView(view);
    }

    /**
     * super runs first, so the normal back navigation happens either way. An admin flag of "True"
     * is then reset to "False", so later row taps no longer add FROM_ADMIN.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (getPref("PREF_EDIT_PROFILE_ADMIN","").equals("True")){
            updatePref("PREF_EDIT_PROFILE_ADMIN","False");
            finish();
        }
    }

}

/*
 * Runs one picker screen whose content depends on the DropDownType extra. Education, Caste and
 * Caste_biodata are shown as sectioned string lists in mListEdu1. Business, business role,
 * interest and relation choices are CustomListModel rows in mListEdu. initControl picks the branch
 * and records it in currentViewType, then builds the list, pre-checks the ids passed in the extras
 * and wires a confirm button that puts the choice into a result Intent and finishes. The
 * action-bar search field calls searchArrayList, which rebuilds the visible list for that view
 * type; collapsing the search restores the full list. The shared lists and id lookups used here
 * are inherited from BaseAppCompatActivity.
 */
package com.app.konnect.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.core.view.MenuItemCompat;

import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.adapter.CustomDataAdapter;
import com.app.konnect.database.MyDBHandler;
import com.app.konnect.model.CustomListModel;
import com.app.konnect.model.SubEducationModel;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class EducationActivity extends BaseAppCompatActivity {

    private EditText inputSearch;
    /**
     * mListEdu shows CustomListModel rows through CustomDataAdapter (view types 2, 3, 4, 6, 7 and
     * 8). mListEdu1 shows the sectioned string lists (types 1, 5 and 9). Each branch hides the
     * list it does not use.
     */
    private ListView mListEdu, mListEdu1;
    private Button mBtnEdu;
    /**
     * These builders are created anew inside each confirm handler, so pressing the button twice
     * never appends a second copy of the selection.
     */
    private StringBuilder selected_Bus, selected_Bus_id, selected_Bus_Role, selected_Bus_Role_id, selected_Ins, selected_Ins_id;
    public ArrayList<CustomListModel> customListModels = new ArrayList<>();
    /**
     * customListModelsMain always holds the complete list for the current type. Search builds
     * filtered lists that reference the same model objects, so a check flag changed on a filtered
     * row is also seen by the confirm handler, which scans this list.
     */
    public ArrayList<CustomListModel> customListModelsMain = new ArrayList<>();
    /**
     * Holds the DropDownType extra; every branch of initControl compares against it.
     */
    private String CheckDropDownType = null;
    private CustomDataAdapter adapterData;
    private EditText editsearch;
    private MenuItem menuSearch;
    /**
     * selectedEdu holds the titles of the checked education rows and selectedEdu_id holds their
     * list positions as strings. The click handler adds and removes entries in both lists
     * together, keyed by title and by position.
     */
    private ArrayList<String> selectedEdu,selectedEdu_id;
    private ArrayAdapter<String> adapter;
    /**
     * Section headers for the sectioned adapter. initControl appends to this list, and
     * callCastUpdate clears it before rebuilding so the headers are not duplicated.
     */
    private ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<>();
    /**
     * Keeps the full sectioned adapter so callEducationUpdate can put it back after a search. The
     * search code uses its own local filteredAdapter and leaves this field untouched.
     */
    private SimpleSectionedListAdapter adapter1;
    /**
     * Entry i is the index in the flat item list of the first item of group i, which is also the
     * number of items in all earlier groups. For groups of sizes 2 and 3, the array is [0, 2].
     */
    private int[] educationHeader,castHeader;
    /**
     * True while the search view is collapsing. It stops the text watcher from filtering when the
     * field is cleared programmatically.
     */
    private boolean isBackPress;
    /**
     * 1 Education, 2 Business, 3 Business_Role, 4 Intrested_in, 5 Caste, 6 Relation, 7
     * Business_single, 8 Business_Role_single, 9 Caste_biodata. searchArrayList and the collapse
     * handler branch on this value, and updateListView passes it to CustomDataAdapter.
     */
    private int currentViewType = 0;
    /**
     * The caste name and id chosen so far. For Caste_biodata, the id can also be the
     * comma-separated id string taken from the extras.
     */
    private String selected_caste_final,selected_caste_id_final;
    /**
     * Education ids passed in by the caller, taken from the comma-separated education_id extra.
     */
    private ArrayList<String> selected_edu_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.education_activity);
        initControl();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search item's action view hosts the editSearch field, so that field only exists
        // after this inflation. Calling searchArrayList before the menu is created has no field to
        // drive it.
        getMenuInflater().inflate(R.menu.menu, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
        View v = searchMenuItem.getActionView();


        Drawable back;
        back = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        getSupportActionBar().setHomeAsUpIndicator(back);

        //For Search Function
        editsearch = (EditText) v.findViewById(R.id.editSearch);
        // Stretches the search field to the full screen width in pixels, taken from the default
        // display.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        editsearch.getLayoutParams().width = width;

        editsearch.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                deBug("call back button search time => ");
                // Clearing the text in the collapse handler also fires this callback. The flag
                // check stops that clear from running a search.
                if(!isBackPress){
                    searchArrayList(s.toString());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        menuSearch = menu.findItem(R.id.menu_search);
        MenuItemCompat.setOnActionExpandListener(menuSearch, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Resets the flag so typing filters again, then focuses the field and forces the
                // soft keyboard open.
                isBackPress = false;
                editsearch.requestFocus();
                ((InputMethodManager) EducationActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                deBug("call back button many time => ");
                // Must be set before editsearch.setText("") below, because setText triggers
                // afterTextChanged synchronously.
                isBackPress = true;
                // Types 1 and 5 swap mListEdu1's adapter for an unsectioned one while searching
                // and are restored here. The other types are refreshed by running the empty-text
                // search directly, since the clear below does not trigger it.
                if(currentViewType==1){
                    callEducationUpdate();
                }
                if(currentViewType==5){
                    callCastUpdate();
                }
                if(currentViewType!=1 && currentViewType!=5){
                    searchArrayList("");
                }

                editsearch.setText("");
                editsearch.clearFocus();
                ((InputMethodManager) EducationActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(editsearch.getWindowToken(), 0);
                return true;

            }
        });
        return true;
    }

    /**
     * Rebuilds the full sectioned caste adapter after a search and re-checks the row of the
     * current caste. It repeats the section and offset logic from the Caste branch of initControl,
     * so changes to one must be mirrored in the other.
     */
    private void callCastUpdate() {

        adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_multiple_choice,WORKING_CAST_LIST);


        List<String> group_caste_list = new ArrayList<String>();
        // The stored group id is 1-based and defaults to "1". An id of "3" selects
        // CAST_LIST.get(2). A non-numeric preference makes Integer.valueOf throw.
        String group_caste_id=getPref("group_caste","1");
        String group_caste=CAST_LIST.get(Integer.valueOf(group_caste_id)-1);
        // A group titled "Other" shows every group in CAST_LIST as its own section. Any other
        // group shows a single section.
        if(group_caste.equals("Other"))
            group_caste_list.addAll(CAST_LIST);
        else
            group_caste_list.add(group_caste);


        // sections already holds the headers added by initControl, so without this clear every
        // header would appear twice.
        sections.clear();
        int count1=0;
        // count1 runs as a total of the subCastList entries whose cast id matches each group.
        // Groups holding 3 and 2 sub-castes give section headers at item indices 0 and 3, so
        // castHeader is [0, 3].
        castHeader =new int[group_caste_list.size()];
        for(int i =0;i<group_caste_list.size();i++){

            sections.add(new SimpleSectionedListAdapter.Section(count1, ""+group_caste_list.get(i)));

            //set section header number
            castHeader[i] = count1;

            String cast_id=getCastNameId(group_caste_list.get(i));
            for(int j=0;j<subCastList.size();j++){
                if(subCastList.get(j).getCast_id().equals(cast_id))
                    count1=count1+1;
            }


        }

        // Wraps the flat WORKING_CAST_LIST adapter. The library inserts a header row at each
        // section's item index, so a ListView position is the item index plus the number of
        // headers placed at or before it.
        adapter1 =
                new SimpleSectionedListAdapter(getApplicationContext(), adapter,
                        R.layout.event_list_item_header, R.id.header);

        adapter1.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));

        mListEdu1.setAdapter(adapter1);
        mListEdu1.setTextFilterEnabled(true);
        // Single choice, so checking the current caste below clears any other checked row.
        mListEdu1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        try{

            // Turns the flat index i of the matching caste into a ListView position by adding the
            // headers before it. With one group, castHeader is [0]. Item 0 finds header 0 at or
            // after it, and matching header 0 adds one, giving position 1. Item 4 finds no header
            // at or after it and takes the fallback, giving position 5.
            for(int i=0;i<WORKING_CAST_LIST.size();i++){
                if(WORKING_CAST_LIST.get(i).equals(getCastName(selected_caste_id_final))){
                    // shift the item index past the section headers before it
                    boolean isSelect=false;
                    int pos=0;
                    for(int t=0;t<castHeader.length;t++){
                        if(castHeader[t]>=i){
                            i=i+t;
                            for(int q=0;q<castHeader.length;q++){
                                if(castHeader[q]==i-t){
                                    i=i+1;
                                    break;
                                }
                            }
                            isSelect=true;
                        }

                        if(isSelect){
                            pos=i;
                            break;
                        }
                    }

                    // No header starts at or after i, so every header precedes it.
                    if(isSelect==false)
                        pos=i+castHeader.length;

                    mListEdu1.setItemChecked(pos,true);
                    break;

                }
            }
        }catch (Exception ex){
        }
    }

    /**
     * Puts back the full sectioned education adapter kept in adapter1 and re-checks the rows
     * whose title is in selectedEdu.
     */
    private void callEducationUpdate() {

        mListEdu1.setAdapter(adapter1);
        mListEdu1.setTextFilterEnabled(true);
        for(int i=0;i<adapter1.getCount();i++){
            if(selectedEdu.contains(adapter1.getItem(i))){
                mListEdu1.setItemChecked(i,true);
            }
        }
    }

    /**
     * Filters the current list by the text typed into the search field
     */
    private void searchArrayList(String searchText) {
        // Education search: matches sub-education titles case-insensitively under Locale.US and
        // shows them in an adapter with no sections. A title shorter than the query cannot contain
        // it, which is why the length test comes first.
        if(currentViewType == 1){
            ArrayList<String> temp;
            ArrayAdapter<String> adapters;
            SimpleSectionedListAdapter filteredAdapter;
            temp = new ArrayList<String>();
            int textLength = searchText.toString().length();

            temp.clear();

            for (int j = 0; j < SUB_EDUCATION_LIST.size(); j++) if (textLength <= SUB_EDUCATION_LIST.get(j).length()) {
                if (SUB_EDUCATION_LIST.get(j).toLowerCase(Locale.US).contains(searchText.toLowerCase(Locale.US))) {
                    temp.add(SUB_EDUCATION_LIST.get(j));
                }
            }
            // Empty or whitespace-only text shows the whole sub-education list instead of the
            // partial matches.
            if (searchText.toString().trim().length() == 0) {
                temp.clear();
                temp.addAll(SUB_EDUCATION_LIST);
            }
            adapters = new ArrayAdapter<String>(EducationActivity.this,
                    android.R.layout.simple_list_item_multiple_choice,
                    temp);

            // The field adapter1 is left alone here, so it still holds the full sectioned adapter
            // for callEducationUpdate.
            filteredAdapter =
                    new SimpleSectionedListAdapter(getApplicationContext(), adapters,
                            R.layout.event_list_item_header, R.id.header);

            mListEdu1.setAdapter(filteredAdapter);
            // Re-checks filtered rows whose title is in selectedEdu. Index i is the row's position
            // in temp because this adapter has no sections set.
            if(selectedEdu.size()!=0){
                for(int i=0;i<temp.size();i++){
                    for(int j=0;j<selectedEdu.size();j++){
                        if(temp.get(i).equals(selectedEdu.get(j).toString())){
                            mListEdu1.setItemChecked(i,true);
                        }
                    }
                }
            }


        }else if (currentViewType == 2 || currentViewType == 7) {
            // Types 2 and 7: a non-empty query keeps the models whose title contains it. The list
            // holds the same objects as customListModelsMain, so their check flags carry over.
            // Empty text restores the full list.
            ArrayList<CustomListModel> temp = new ArrayList<CustomListModel>();
            String query = searchText.toString().toLowerCase(Locale.getDefault());
            if (query.toString().length() != 0) {
                for (int i = 0; i < customListModelsMain.size(); i++) {
                    if (customListModelsMain.get(i).getTitle().toLowerCase(Locale.US).contains(searchText.toLowerCase(Locale.US))) {
                        temp.add(customListModelsMain.get(i));
                    }
                }
                updateListView(temp);
            } else {
                updateListView(customListModelsMain);
            }
        } else if (currentViewType == 3 || currentViewType == 8) {
            // Types 3 and 8 use the same title filter as types 2 and 7.
            ArrayList<CustomListModel> temp = new ArrayList<CustomListModel>();
            String query = searchText.toString();
            query = query.toLowerCase(Locale.getDefault());

            if (query.toString().length() != 0) {
                for (int i = 0; i < customListModelsMain.size(); i++) {
                    if (customListModelsMain.get(i).getTitle().toLowerCase(Locale.US).contains(query.toLowerCase(Locale.US))) {
                        temp.add(customListModelsMain.get(i));
                    }
                }
                updateListView(temp);
            } else {
                updateListView(customListModelsMain);
            }
        } else if (currentViewType == 4) {
            // Type 4 (interests) uses the same filter over customListModelsMain.
            ArrayList<CustomListModel> temp = new ArrayList<CustomListModel>();
            if (searchText.toString().toLowerCase(Locale.getDefault()).toString().length() != 0) {
                for (int i = 0; i < customListModelsMain.size(); i++) {
                    if (customListModelsMain.get(i).getTitle().toLowerCase(Locale.US).contains(searchText.toLowerCase(Locale.US))) {
                        temp.add(customListModelsMain.get(i));
                    }
                }
                updateListView(temp);
            } else {
                updateListView(customListModelsMain);
            }
        } else if (currentViewType == 5) {
            // Caste search over WORKING_CAST_LIST, matched case-insensitively and built without
            // sections like the education search. Blank text restores the full list.
            ArrayList<String> temp;
            ArrayAdapter<String> adapters;
            SimpleSectionedListAdapter filteredAdapter;
            temp = new ArrayList<String>();
            int textLength_temp = searchText.toString().length();
            temp.clear();
            for (int j = 0; j < WORKING_CAST_LIST.size(); j++) {
                if (textLength_temp <= WORKING_CAST_LIST.get(j).length()) {
                    if (WORKING_CAST_LIST.get(j).toLowerCase(Locale.US).contains(searchText.toLowerCase(Locale.US))) {
                        temp.add(WORKING_CAST_LIST.get(j));
                    }
                }
            }
            if (searchText.toString().trim().length() == 0) {
                temp.clear();
                temp.addAll(WORKING_CAST_LIST);
            }
            adapters = new ArrayAdapter<String>(EducationActivity.this,
                    android.R.layout.simple_list_item_multiple_choice,
                    temp);
            filteredAdapter =
                    new SimpleSectionedListAdapter(getApplicationContext(), adapters,
                            R.layout.event_list_item_header, R.id.header);
            mListEdu1.setAdapter(filteredAdapter);
            // Checks the first filtered row equal to the name of selected_caste_id_final, using
            // its index in the filtered list.
            for(int i=0; i<temp.size();i++){
                if(temp.get(i).equals(getCastName(selected_caste_id_final))){
                    mListEdu1.setItemChecked(i,true);
                    break;
                }
            }


        } else if (currentViewType == 6) {
            // Type 6 (relations) uses the same title filter over customListModelsMain.
            ArrayList<CustomListModel> temp = new ArrayList<CustomListModel>();
            if (searchText.toLowerCase(Locale.getDefault()).length() != 0) {
                for (int i = 0; i < customListModelsMain.size(); i++) {
                    if (customListModelsMain.get(i).getTitle().toLowerCase(Locale.US).contains(searchText.toLowerCase(Locale.US))) {
                        temp.add(customListModelsMain.get(i));
                    }
                }
                updateListView(temp);
            } else {
                updateListView(customListModelsMain);
            }
        } else if (currentViewType == 9) {
            // Caste_biodata search over WORKING_CAST_LIST1, filtered the same way as type 5.
            ArrayList<String> temp;
            ArrayAdapter<String> adapters;
            SimpleSectionedListAdapter filteredAdapter;
            temp = new ArrayList<String>();
            int textLength_temp = searchText.length();
            temp.clear();
            for (int j = 0; j < WORKING_CAST_LIST1.size(); j++) {
                if (textLength_temp <= WORKING_CAST_LIST1.get(j).length()) {
                    if (WORKING_CAST_LIST1.get(j).toLowerCase(Locale.US).contains(searchText.toLowerCase(Locale.US))) {
                        temp.add(WORKING_CAST_LIST1.get(j));
                    }
                }
            }
            if (searchText.trim().length() == 0) {
                temp.clear();
                temp.addAll(WORKING_CAST_LIST1);
            }
            adapters = new ArrayAdapter<String>(EducationActivity.this,
                    android.R.layout.simple_list_item_multiple_choice,
                    temp);
            filteredAdapter =
                    new SimpleSectionedListAdapter(getApplicationContext(), adapters,
                            R.layout.event_list_item_header, R.id.header);
            mListEdu1.setAdapter(filteredAdapter);
            // For the else branch, selected_caste_id_final may hold several comma-separated ids.
            // Each id is trimmed and resolved to a name, and every filtered row with a matching
            // name is checked.
            if(CheckDropDownType.equals("Caste")){
                for (int i = 0; i < temp.size(); i++) {
                    if (temp.get(i).equals(getCastName(selected_caste_id_final))) {
                        mListEdu1.setItemChecked(i, true);
                        break;
                    }
                }
            }else {
                String [] caste_list =selected_caste_id_final.split(",");
                for (int i=0;i<temp.size();i++){
                    for(int j=0;j<caste_list.length;j++){
                        if(temp.get(i).equals(getCastName(caste_list[j].trim()))){
                            mListEdu1.setItemChecked(i, true);
                            break;
                        }
                    }
                }
            }


        }
    }


    /**
     * Used to initialize variables and views
     */
    private void initControl() {
        // Every branch reads CheckDropDownType and bundle, so the launching Intent must carry
        // extras with DropDownType set. An unrecognised value leaves both lists without an adapter
        // and the button without a handler.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            CheckDropDownType = bundle.getString("DropDownType");
        }
        inputSearch = (EditText) findViewById(R.id.inputSearch);
        mListEdu = (ListView) findViewById(R.id.listEdu);
        mListEdu1 = (ListView) findViewById(R.id.listEdu1);
        mBtnEdu = (Button) findViewById(R.id.btnEdu);
        // Both model lists are fields, so they are emptied before a branch fills them.
        customListModels.clear();
        customListModelsMain.clear();
        // Education: multi-choice sectioned list of sub-educations grouped under their education,
        // loaded fresh from the database each time.
        if (CheckDropDownType.equals("Education")) {
            inputSearch.setVisibility(View.GONE);
            currentViewType = 1;
            mListEdu.setVisibility(View.GONE);
            mListEdu1.setVisibility(View.VISIBLE);


            // An empty id string gives an empty list. Otherwise the string is split on commas, so
            // "4,9" gives ["4", "9"].
            String SelectedEduId = bundle.getString("education_id");
            if (!SelectedEduId.equals("")){
                selected_edu_id = new ArrayList<String>(Arrays.asList(SelectedEduId.split(",")));
            }else {
                selected_edu_id=new ArrayList<>();
            }

            selectedEdu=new ArrayList<String>();
            selectedEdu_id=new ArrayList<String>();
            setUpActionBar(getString(R.string.title_select_education));

            inputSearch.setHint(R.string.search_education);
            // The shared education lists are cleared and refilled from MyDBHandler on every
            // launch, so earlier contents never leak into this screen.
            educationListModel.clear();
            subEducationListModel.clear();
            final MyDBHandler dbHandler = new MyDBHandler(this, null, null, 3);
            educationListModel = dbHandler.getEducationNew();
            EDUCATION_LIST.clear();
            SUB_EDUCATION_LIST.clear();
            EDUCATION_LIST_ID.clear();
            SUB_EDUCATION_LIST_ID.clear();
            EDUCATION_LIST_MAIN.clear();
            // EDUCATION_LIST_MAIN interleaves each group title with its sub-titles in display
            // order. Groups G0(a, b) and G1(c, d, e) give [G0, a, b, G1, c, d, e], which lines up
            // index for index with the ListView positions of the sectioned list.
            for (int i = 0; i < educationListModel.size(); i++) {
                EDUCATION_LIST.add(educationListModel.get(i).getTitle());
                EDUCATION_LIST_ID.add(educationListModel.get(i).getId());
                EDUCATION_LIST_MAIN.add(EDUCATION_LIST.get(i));

                ArrayList<SubEducationModel> subeducation = new ArrayList<>();
                subeducation = dbHandler.getSubEducationNew(educationListModel.get(i).getId());
                subEducationListModel.addAll(subeducation);
                for (int j = 0; j < subeducation.size(); j++) {
                    EDUCATION_LIST_MAIN.add(subeducation.get(j).getTitle());
                    SUB_EDUCATION_LIST.add(subeducation.get(j).getTitle());
                    SUB_EDUCATION_LIST_ID.add(subeducation.get(j).getId());
                }
            }
            // The handler is closed after the loop, so every database read must happen above this
            // line.
            dbHandler.close();

            // The item adapter sees only the flat sub-education titles. Group titles appear only
            // as section headers.
            adapter = new ArrayAdapter<String>(EducationActivity.this,
                    android.R.layout.simple_list_item_multiple_choice,
                    SUB_EDUCATION_LIST);

            // Same cumulative count as for castes. educationHeader[i] is the flat index of group
            // i's first sub-education, matched through getEducation_id.
            int count1=0;
            educationHeader =new int[EDUCATION_LIST.size()];
            for(int i =0;i<EDUCATION_LIST.size();i++){

                sections.add(new SimpleSectionedListAdapter.Section(count1, ""+EDUCATION_LIST.get(i)));

                //set section header number
                educationHeader[i] = count1;

                String edu_id=EDUCATION_LIST_ID.get(i);
                for(int j=0;j<subEducationListModel.size();j++){
                    if(subEducationListModel.get(j).getEducation_id().equals(edu_id))
                        count1=count1+1;
                }


            }

            adapter1 =
                    new SimpleSectionedListAdapter(getApplicationContext(), adapter,
                            R.layout.event_list_item_header, R.id.header);

            adapter1.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));



            mListEdu1.setAdapter(adapter1);
            mListEdu1.setTextFilterEnabled(true);
            // Multiple choice lets several sub-educations stay checked at once.
            mListEdu1.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

            try{
                if(selected_edu_id.size()!=0 || !selected_edu_id.isEmpty()){
                    for(int i=0;i<selected_edu_id.size();i++){
                        int pos=-1;
                        // pos becomes the flat index of the id in SUB_EDUCATION_LIST_ID. An id
                        // that is not found leaves pos at -1 and is skipped.
                        for(int j=0;j<SUB_EDUCATION_LIST_ID.size();j++){
                            if(SUB_EDUCATION_LIST_ID.get(j).equals(selected_edu_id.get(i))){
                                pos=j;
                                break;
                            }
                        }
                        if(pos==-1)
                            continue;

                        // shift the item index past the section headers before it
                        boolean isSelect=false;
                        int temp_pos=0;
                        // Shifts pos past the headers. With educationHeader [0, 2], pos 2 reaches
                        // t = 1 (2 >= 2), becomes 3, then gets +1 because header 1 starts at item
                        // 2, so temp_pos is 4. pos 1 reaches t = 1 too, becomes 2, with no header
                        // at item 1, so temp_pos is 2.
                        for(int t=0;t<educationHeader.length;t++){

                            if(educationHeader[t]>=pos){
                                pos=pos+t;
                                for(int q=0;q<educationHeader.length;q++){
                                    if(educationHeader[q]==pos-t){
                                        pos=pos+1;
                                        break;
                                    }
                                }
                                isSelect=true;
                            }

                            if(isSelect){
                                temp_pos=pos;
                                break;
                            }

                        }

                        // No header is at or after pos, so all headers precede it. pos 3 with two
                        // headers gives temp_pos 5, the row of item d in the example above.
                        if(isSelect==false)
                            temp_pos=pos+educationHeader.length;

                        mListEdu1.setItemChecked(temp_pos,true);

                        // Records the title from EDUCATION_LIST_MAIN at the same ListView
                        // position, so the click handler later finds it by title in selectedEdu.
                        selectedEdu.add(EDUCATION_LIST_MAIN.get(temp_pos));
                        selectedEdu_id.add(String.valueOf(temp_pos));
                    }
                }

            }catch (Exception ex){
            }




            mListEdu1.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    mBtnEdu.setVisibility(View.VISIBLE);
                    // Toggles by title. An already selected row is removed from both lists and
                    // unchecked; otherwise it is added and checked. The button becomes visible on
                    // any click.
                    if (selectedEdu.contains(parent.getItemAtPosition(position))) {

                        selectedEdu.remove(parent.getItemAtPosition(position));
                        selectedEdu_id.remove(String.valueOf(position));
                        mListEdu1.setItemChecked(position, false);

                    } else {
                        selectedEdu.add(String.valueOf(parent.getItemAtPosition(position)));
                        selectedEdu_id.add(String.valueOf(position));
                        mListEdu1.setItemChecked(position, true);
                    }
                }
            });

            String prefExtra = "";
            // The optional pref extra is passed back unchanged in the result as PREF when it is
            // not empty.
            if (bundle.containsKey("pref")) {
                prefExtra = bundle.getString("pref");
            }

            final String finalPrefExtra = prefExtra;

            mBtnEdu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideSoftKeyboard();
                    StringBuilder selectedTitles=new StringBuilder();
                    StringBuilder SelectedId=new StringBuilder();

                    // Maps each selected title back to every subEducationListModel entry with the
                    // same title. Titles "x" and "y" produce SELECTED_EDU "x\ny\n" and a
                    // SELECTED_EDU_ID of each id followed by a comma, including a trailing one.
                    for(int i=0;i<selectedEdu.size();i++){
                        for(int j=0;j<subEducationListModel.size();j++){
                            if(selectedEdu.get(i).equals(subEducationListModel.get(j).getTitle())){
                                SelectedId.append(subEducationListModel.get(j).getId());
                                SelectedId.append(",");
                                selectedTitles.append(subEducationListModel.get(j).getTitle());
                                selectedTitles.append("\n");
                            }
                        }
                    }

                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("SELECTED_EDU", selectedTitles.toString());
                    resultIntent.putExtra("SELECTED_EDU_ID", SelectedId.toString());
                    if (!finalPrefExtra.equals("")) {
                        resultIntent.putExtra("PREF", finalPrefExtra);
                    }
                    // Result code 899 marks an education result for the caller.
                    setResult(899, resultIntent);
                    finish();
                }
            });
        } else if (CheckDropDownType.equals("Business")) {
            currentViewType = 2;
            inputSearch.setVisibility(View.GONE);
            // Multi-choice business categories: the comma-separated business_id extra decides
            // which models start checked.
            String selected_busi_id = bundle.getString("business_id");

            List<String> business_id_list = new ArrayList<String>(Arrays.asList(selected_busi_id.split(",")));

            setUpActionBar("Business Category");

            inputSearch.setHint("Search Business");

            for (int i = 0; i < BUSINESS_TYPE_LIST.size(); i++) {
                CustomListModel model = new CustomListModel();

                boolean isSave = false;
                // A model starts checked when getBusiIndex of any passed id equals its index. With
                // an empty id string, setCheck is never called, so the model keeps its default
                // flag.
                if (!selected_busi_id.equals("")) {
                    for (int k = 0; k < business_id_list.size(); k++) {
                        if (getBusiIndex(business_id_list.get(k)) == i) {
                            model.setCheck(true);
                            isSave = true;
                            break;
                        }
                    }

                    if (!isSave) {
                        model.setCheck(false);
                    }
                }
                model.setTitle(BUSINESS_TYPE_LIST.get(i).toString());
                model.setId(BUSINESS_TYPE_ID.get(i).toString());
                model.setPos(i);
                customListModels.add(model);
            }
            // Fills the full list that the search filters and the confirm handler scan.
            customListModelsMain.addAll(customListModels);
            updateListView(customListModelsMain);


            mBtnEdu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideSoftKeyboard();
                    // Collects every checked model in list order. Titles are joined with "\n" and
                    // ids with ",", each with a trailing separator.
                    selected_Bus = new StringBuilder();
                    selected_Bus_id = new StringBuilder();

                    for (int i = 0; i < customListModelsMain.size(); i++) {
                        if (customListModelsMain.get(i).isCheck()) {
                            selected_Bus.append(customListModelsMain.get(i).getTitle());
                            selected_Bus.append("\n");
                            selected_Bus_id.append(customListModelsMain.get(i).getId());
                            selected_Bus_id.append(",");
                        }
                    }

                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("SELECTED_BUS", selected_Bus.toString());
                    resultIntent.putExtra("SELECTED_BUS_ID", selected_Bus_id.toString());
                    // Result code 898 is shared with Business_single.
                    setResult(898, resultIntent);
                    finish();
                }
            });

        }else if (CheckDropDownType.equals("Business_single")) {
            currentViewType = 7;
            // mListEdu is set to single choice, but the result is read from the models' check
            // flags, not from the ListView.
            mListEdu.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            inputSearch.setVisibility(View.GONE);
            String selecteditem=bundle.getString("business_id");

            setUpActionBar("Business");

            inputSearch.setHint("Search Business");

            for (int i = 0; i < BUSINESS_TYPE_LIST.size(); i++) {
                CustomListModel model = new CustomListModel();
                if(!selecteditem.equals("")){
                    // Only the model whose index equals getBusiIndex of the passed id starts
                    // checked.
                    if(getBusiIndex(selecteditem)==i){
                        model.setCheck(true);
                    }else {
                        model.setCheck(false);
                    }
                }
                model.setTitle(BUSINESS_TYPE_LIST.get(i).toString());
                model.setId(BUSINESS_TYPE_ID.get(i).toString());
                model.setPos(i);
                customListModels.add(model);
            }
            customListModelsMain.addAll(customListModels);
            updateListView(customListModelsMain);



            mBtnEdu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideSoftKeyboard();
                    String selected_data="";
                    String selected_data_id="";


                    // Overwrites on every checked model, so if several are flagged, the last one
                    // in list order is returned. With none flagged, two empty strings are
                    // returned.
                    for (int i = 0; i < customListModelsMain.size(); i++) {
                        if (customListModelsMain.get(i).isCheck()) {
                            selected_data=customListModelsMain.get(i).getTitle();
                            selected_data_id=customListModelsMain.get(i).getId();
                        }
                    }

                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("SELECTED_BUS", selected_data);
                    resultIntent.putExtra("SELECTED_BUS_ID", selected_data_id);
                    setResult(898, resultIntent);
                    finish();
                }
            });

        }else if (CheckDropDownType.equals("Business_Role")) {
            currentViewType = 3;
            inputSearch.setVisibility(View.GONE);
            // Business roles follow the multi-choice Business pattern, using getRoleCompIndex and
            // result code 897.
            String selected_role_id = bundle.getString("business_role_id");

            List<String> business_role_id_list = new ArrayList<String>(Arrays.asList(selected_role_id.split(",")));

            setUpActionBar("Business Role");

            inputSearch.setHint("Search Business Role");

            for (int i = 0; i < BUSINESS_ROLE_LIST.size(); i++) {
                CustomListModel model = new CustomListModel();

                boolean isSave = false;
                if (!selected_role_id.equals("")) {
                    for (int k = 0; k < business_role_id_list.size(); k++) {
                        if (getRoleCompIndex(business_role_id_list.get(k)) == i) {
                            model.setCheck(true);
                            isSave = true;
                            break;
                        }
                    }
                    if (!isSave) {
                        model.setCheck(false);
                    }
                }
                model.setTitle(BUSINESS_ROLE_LIST.get(i).toString());
                model.setId(BUSINESS_ROLE_LIST_ID.get(i).toString());
                model.setPos(i);
                customListModels.add(model);
            }
            customListModelsMain.addAll(customListModels);
            updateListView(customListModelsMain);


            mBtnEdu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideSoftKeyboard();
                    selected_Bus_Role = new StringBuilder();
                    selected_Bus_Role_id = new StringBuilder();

                    for (int i = 0; i < customListModelsMain.size(); i++) {
                        if (customListModelsMain.get(i).isCheck()) {
                            selected_Bus_Role.append(customListModelsMain.get(i).getTitle());
                            selected_Bus_Role.append("\n");
                            selected_Bus_Role_id.append(customListModelsMain.get(i).getId());
                            selected_Bus_Role_id.append(",");
                        }
                    }

                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("SELECTED_BUS_ROLE", selected_Bus_Role.toString());
                    resultIntent.putExtra("SELECTED_BUS_ROLE_ID", selected_Bus_Role_id.toString());
                    setResult(897, resultIntent);
                    finish();
                }
            });
        } else if (CheckDropDownType.equals("Business_Role_single")) {
            currentViewType = 8;
            mListEdu.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            inputSearch.setVisibility(View.GONE);
            String selecteditem=bundle.getString("business_role_id");

            setUpActionBar("Business Role");

            inputSearch.setHint("Search Business Role");

            for (int i = 0; i < BUSINESS_ROLE_LIST.size(); i++) {
                CustomListModel model = new CustomListModel();
                if(!selecteditem.equals("")){
                    // Single business role: the same last-checked-wins handling as
                    // Business_single, returned with result code 894.
                    if(getRoleCompIndex(selecteditem)==i){
                        model.setCheck(true);
                    }else {
                        model.setCheck(false);
                    }
                }
                model.setTitle(BUSINESS_ROLE_LIST.get(i));
                model.setId(BUSINESS_ROLE_LIST_ID.get(i));
                model.setPos(i);
                customListModels.add(model);
            }
            customListModelsMain.addAll(customListModels);
            updateListView(customListModelsMain);



            mBtnEdu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideSoftKeyboard();
                    String selected_data="";
                    String selected_data_id="";


                    for (int i = 0; i < customListModelsMain.size(); i++) {
                        if (customListModelsMain.get(i).isCheck()) {
                            selected_data=customListModelsMain.get(i).getTitle();
                            selected_data_id=customListModelsMain.get(i).getId();
                        }
                    }

                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("SELECTED_BUS_ROLE", selected_data);
                    resultIntent.putExtra("SELECTED_BUS_ROLE_ID", selected_data_id);
                    setResult(894, resultIntent);
                    finish();
                }
            });

        }  else if (CheckDropDownType.equals("Intrested_in")) {
            currentViewType = 4;
            inputSearch.setVisibility(View.GONE);
            // Interests follow the multi-choice pattern, using getInterestIndex and the
            // intrested_id extra.
            String selected_interest_id = bundle.getString("intrested_id");

            List<String> interest_id_list = new ArrayList<String>(Arrays.asList(selected_interest_id.split(",")));

            setUpActionBar("Interested in");

            inputSearch.setHint("Search your Interest");

            for (int i = 0; i < INTRESTED_LIST.size(); i++) {
                CustomListModel model = new CustomListModel();

                boolean isSave = false;
                if (!selected_interest_id.equals("")) {
                    for (int k = 0; k < interest_id_list.size(); k++) {
                        if (getInterestIndex(interest_id_list.get(k)) == i) {
                            model.setCheck(true);
                            isSave = true;
                            break;
                        }
                    }
                    if (!isSave) {
                        model.setCheck(false);
                    }
                }
                model.setTitle(INTRESTED_LIST.get(i).toString());
                model.setId(INTRESTED_LIST_ID.get(i));
                model.setPos(i);
                customListModels.add(model);
            }
            customListModelsMain.addAll(customListModels);

            updateListView(customListModelsMain);


            mBtnEdu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideSoftKeyboard();
                    selected_Ins = new StringBuilder();
                    selected_Ins_id = new StringBuilder();

                    for (int i = 0; i < customListModelsMain.size(); i++) {
                        if (customListModelsMain.get(i).isCheck()) {
                            selected_Ins.append(customListModelsMain.get(i).getTitle());
                            selected_Ins.append("\n");
                            selected_Ins_id.append(customListModelsMain.get(i).getId());
                            selected_Ins_id.append(",");
                        }
                    }

                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("SELECTED_INTERESTED", selected_Ins.toString());
                    resultIntent.putExtra("SELECTED_INTERESTED_ID", selected_Ins_id.toString());
                    // Result code 896 marks interests, with titles and ids joined as for Business.
                    setResult(896, resultIntent);
                    finish();

                }
            });
        }else if (CheckDropDownType.equals("Caste")) {
            currentViewType = 5;
            mListEdu.setVisibility(View.GONE);
            mListEdu1.setVisibility(View.VISIBLE);

            // Caste: single-choice sectioned list pre-checked from the caste_id extra. The section
            // and offset steps are repeated in callCastUpdate.
            selected_caste_id_final=bundle.getString("caste_id");

            inputSearch.setVisibility(View.GONE);

            setUpActionBar("Caste");

            inputSearch.setHint("Search Caste");


            adapter = new ArrayAdapter<String>(EducationActivity.this,
                    android.R.layout.simple_list_item_multiple_choice,
                    WORKING_CAST_LIST);


            List<String> group_caste_list = new ArrayList<String>();
            // Same 1-based group preference as in callCastUpdate. For example, a value of "2"
            // selects CAST_LIST.get(1).
            String group_caste_id=getPref("group_caste","1");
            String group_caste=CAST_LIST.get(Integer.valueOf(group_caste_id)-1);
            if(group_caste.equals("Other"))
                group_caste_list.addAll(CAST_LIST);
            else
                group_caste_list.add(group_caste);


            int count1=0;
            castHeader =new int[group_caste_list.size()];
            for(int i =0;i<group_caste_list.size();i++){

                sections.add(new SimpleSectionedListAdapter.Section(count1, ""+group_caste_list.get(i)));

                //set section header number
                castHeader[i] = count1;

                String cast_id=getCastNameId(group_caste_list.get(i));
                for(int j=0;j<subCastList.size();j++){
                    if(subCastList.get(j).getCast_id().equals(cast_id))
                        count1=count1+1;

                }

            }

            adapter1 =
                        new SimpleSectionedListAdapter(getApplicationContext(), adapter,
                                R.layout.event_list_item_header, R.id.header);

            adapter1.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));



            mListEdu1.setAdapter(adapter1);
            mListEdu1.setTextFilterEnabled(true);
            mListEdu1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // Finds the flat index of the caste named by the passed id and checks its shifted
            // ListView position, as traced in callCastUpdate.
            try{
                for(int i=0;i<WORKING_CAST_LIST.size();i++){
                    if(WORKING_CAST_LIST.get(i).equals(getCastName(selected_caste_id_final))){
                        // shift the item index past the section headers before it
                        boolean isSelect=false;
                        int pos=0;
                        for(int t=0;t<castHeader.length;t++){
                            if(castHeader[t]>=i){
                                i=i+t;
                                for(int q=0;q<castHeader.length;q++){
                                    if(castHeader[q]==i-t){
                                        i=i+1;
                                        break;
                                    }
                                }
                                isSelect=true;
                            }

                            if(isSelect){
                                pos=i;
                                break;
                            }
                        }
                        if(isSelect==false)
                            pos=i+castHeader.length;

                        mListEdu1.setItemChecked(pos,true);
                        break;
                    }
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }


            mListEdu1.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Rows for which getCasteId returns an empty id are ignored, so only rows that
                    // map to a caste id change the selection. Clicking the current caste unchecks
                    // it and blanks the chosen name and id.
                    if(!getCasteId(String.valueOf(parent.getItemAtPosition(position))).equals("")){
                        mBtnEdu.setVisibility(View.VISIBLE);
                        if (parent.getItemAtPosition(position).equals(getCastName(selected_caste_id_final))) {

                            mListEdu1.setItemChecked(position, false);
                            selected_caste_final="";
                            selected_caste_id_final="";
                        } else {
                            selected_caste_final=String.valueOf(parent.getItemAtPosition(position));
                            selected_caste_id_final=getCasteId(selected_caste_final);
                            mListEdu1.setItemChecked(position, true);
                        }
                    }
                }
            });

            mBtnEdu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideSoftKeyboard();
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("SELECTED_CASTE", selected_caste_final);
                    // The id is looked up again from the chosen name instead of reusing
                    // selected_caste_id_final.
                    resultIntent.putExtra("SELECTED_CASTE_ID", getCasteId(selected_caste_final));
                    deBug(selected_caste_final);
                    deBug(getCasteId(selected_caste_final));
                    setResult(895, resultIntent);
                    finish();

                }
            });
        } else if (CheckDropDownType.equals("Caste_biodata")) {
            currentViewType = 9;
            mListEdu.setVisibility(View.GONE);
            mListEdu1.setVisibility(View.VISIBLE);

            // Caste_biodata: the caste_id extra may list several ids. An empty string gives an
            // empty list, and otherwise it is split on commas.
            selected_caste_id_final=bundle.getString("caste_id");
            List<String> cast_list_getid;

            if(selected_caste_id_final.equals("")){
                cast_list_getid = new ArrayList<String>();
            }else {
                cast_list_getid = new ArrayList<String>(Arrays.asList(selected_caste_id_final.split(",")));
            }

            inputSearch.setVisibility(View.GONE);

            setUpActionBar("Caste");

            inputSearch.setHint("Search Caste");

            // pref controls the mode. "0" means single choice, and any other value gives a
            // multi-choice list. Clicks are handled only for "0" and "1".
            String prefMode = "";
            if (bundle.containsKey("pref")) {
                prefMode = bundle.getString("pref");
            }


            // Working copies of the chosen names and ids, seeded from the extras and updated by
            // clicks. They are final because the click and button listeners capture them.
            final ArrayList<String> cast_list = new ArrayList<>();
            final ArrayList<String> cast_list_id = new ArrayList<>();

            adapter = new ArrayAdapter<String>(EducationActivity.this,
                    android.R.layout.simple_list_item_multiple_choice,
                    WORKING_CAST_LIST1);


            List<String> group_caste_list = new ArrayList<String>();
            // This branch takes a fixed entry of CAST_LIST instead of the group_caste preference,
            // then applies the same "Other" rule.
            String group_caste = CAST_LIST.get(Integer.valueOf("10") - 1);

            if(group_caste.equals("Other"))
                group_caste_list.addAll(CAST_LIST);
            else
                group_caste_list.add(group_caste);





                int count1=0;
                castHeader =new int[group_caste_list.size()];
                for(int i =0;i<group_caste_list.size();i++){

                    sections.add(new SimpleSectionedListAdapter.Section(count1, ""+group_caste_list.get(i)));

                    //set section header number
                    castHeader[i] = count1;

                    String cast_id=getCastNameId(group_caste_list.get(i));
                    for(int j=0;j<subCastList.size();j++){
                        if(subCastList.get(j).getCast_id().equals(cast_id))
                            count1=count1+1;

                    }


                }

            adapter1 =
                    new SimpleSectionedListAdapter(getApplicationContext(), adapter,
                            R.layout.event_list_item_header, R.id.header);

            adapter1.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));


            mListEdu1.setAdapter(adapter1);
            mListEdu1.setTextFilterEnabled(true);
            if(prefMode.equals("0")){
                mListEdu1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            }else {
                mListEdu1.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            }
            // Ids are trimmed because the incoming string may use ", " separators, which is the
            // form this screen itself returns.
            for(int i=0;i<cast_list_getid.size();i++){
                cast_list_id.add(cast_list_getid.get(i).trim());
                cast_list.add(getCastName(cast_list_getid.get(i).trim()));
            }


            try{
                for(int i=0;i<WORKING_CAST_LIST1.size();i++){
                    // Multi-choice path. Unlike the single path, it computes pos without changing
                    // i, so the outer loop keeps scanning and every pre-selected caste gets its
                    // row checked.
                    if(!prefMode.equals("0")){
                        for(int j=0;j<cast_list_getid.size();j++){
                            if(WORKING_CAST_LIST1.get(i).equals(getCastName(cast_list_getid.get(j).trim()))) {
                                // shift the item index past the section headers before it
                                boolean isSelect = false;
                                int pos = i;
                                for (int t = 0; t < castHeader.length; t++) {
                                    if (castHeader[t] >= i) {
                                        pos = i + t;
                                        for (int q = 0; q < castHeader.length; q++) {
                                            if (castHeader[q] == pos - t) {
                                                pos = pos + 1;
                                                break;
                                            }
                                        }
                                        isSelect = true;
                                    }

                                    if (isSelect) {
                                        break;
                                    }
                                }
                                if (isSelect == false)
                                    pos = i + castHeader.length;
                                mListEdu1.setItemChecked(pos,true);
                                break;


                            }

                        }

                    }else {
                        // Single-choice path: checks the shifted row of the one caste, then stops
                        // the scan, since i has been changed.
                        if(WORKING_CAST_LIST1.get(i).equals(getCastName(selected_caste_id_final))) {
                            boolean isSelect = false;
                            int pos = i;
                            for (int t = 0; t < castHeader.length; t++) {
                                if (castHeader[t] >= i) {
                                    i = i + t;
                                    for (int q = 0; q < castHeader.length; q++) {
                                        if (castHeader[q] == i - t) {
                                            i = i + 1;
                                            break;
                                        }
                                    }
                                    isSelect = true;
                                }
                                if (isSelect) {
                                    pos = i;
                                    break;
                                }
                            }
                            if (isSelect == false)
                                pos = i + castHeader.length;
                            mListEdu1.setItemChecked(pos,true);
                            break;
                        }
                    }

                }
            }catch (Exception ex){

            }





            final String finalPrefMode = prefMode;
            mListEdu1.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    if(!getCasteId(String.valueOf(parent.getItemAtPosition(position))).equals("")) {
                        mBtnEdu.setVisibility(View.VISIBLE);
                        // With pref "0", the click behaves like the Caste branch.
                        if (finalPrefMode.equals("0")) {

                            if (parent.getItemAtPosition(position).equals(getCastName(selected_caste_id_final))) {
                                mListEdu1.setItemChecked(position, false);
                                selected_caste_final = "";
                                selected_caste_id_final = "";
                            } else {
                                selected_caste_final = String.valueOf(parent.getItemAtPosition(position));
                                selected_caste_id_final = getCasteId(selected_caste_final);
                                mListEdu1.setItemChecked(position, true);
                            }
                        } else if (finalPrefMode.equals("1")) {
                            // With pref "1", a click toggles membership in cast_list and
                            // cast_list_id by name and by id. The chosen name is blanked again
                            // after a removal, and the id field then holds all chosen ids joined by
                            // commas.
                            if (cast_list.contains(parent.getItemAtPosition(position))) {
                                mListEdu1.setItemChecked(position, false);
                                selected_caste_final = String.valueOf(parent.getItemAtPosition(position));
                                selected_caste_id_final = getCasteId(selected_caste_final);
                                cast_list.remove(selected_caste_final);
                                cast_list_id.remove(selected_caste_id_final);
                                selected_caste_final = "";
                                selected_caste_id_final = TextUtils.join(",", cast_list_id);
                            } else {
                                selected_caste_final = String.valueOf(parent.getItemAtPosition(position));
                                selected_caste_id_final = getCasteId(selected_caste_final);
                                mListEdu1.setItemChecked(position, true);
                                cast_list.add(selected_caste_final);
                                cast_list_id.add(selected_caste_id_final);
                                selected_caste_id_final = TextUtils.join(",", cast_list_id);
                            }
                        }
                    }
                }
            });

            mBtnEdu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideSoftKeyboard();
                    Intent resultIntent = new Intent();
                    if (finalPrefMode.equals("1")) {

                        // List.toString gives "[A, B]". Removing the brackets leaves "A, B", and
                        // the ids become the same ", "-separated form, which the trim above
                        // accepts on the next launch.
                        String casteNames = cast_list.toString();
                        casteNames = casteNames.replaceAll("\\[", "").replaceAll("\\]", "");
                        String casteIds = cast_list_id.toString();
                        casteIds = casteIds.replaceAll("\\[", "").replaceAll("\\]", "");
                        resultIntent.putExtra("SELECTED_CASTE", casteNames);
                        resultIntent.putExtra("SELECTED_CASTE_ID", casteIds);
                        resultIntent.putExtra("PREF", finalPrefMode);
                    } else {
                        resultIntent.putExtra("SELECTED_CASTE", selected_caste_final);
                        resultIntent.putExtra("SELECTED_CASTE_ID", getCasteId(selected_caste_final));
                        resultIntent.putExtra("PREF", finalPrefMode);
                    }
                    // Result code 895 is shared with the Caste branch, and PREF tells the caller
                    // which mode produced it.
                    setResult(895, resultIntent);
                    finish();

                }
            });
        }  else if (CheckDropDownType.equals("Relation")) {
            // Relations: single list pre-checked where the relation id from getRelationFamily
            // equals the relation_id extra. The models get no id.
            currentViewType = 6;
            mListEdu.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            inputSearch.setVisibility(View.GONE);
            String selecteditem=bundle.getString("relation_id");

            setUpActionBar("Relation");

            inputSearch.setHint("Search Relation");

            for (int i = 0; i < getRelationFamily().size(); i++) {
                CustomListModel model = new CustomListModel();
                if(!selecteditem.equals("")){
                    if(selecteditem.equals(getRelationFamily().get(i).getRelation_id())){
                        model.setCheck(true);
                    }
                }
                model.setTitle(getRelationFamily().get(i).getName());
                model.setPos(i);
                customListModels.add(model);
            }
            customListModelsMain.addAll(customListModels);
            updateListView(customListModelsMain);


            mBtnEdu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideSoftKeyboard();
                    String selected_data="";
                    String selected_data_id="";


                    // The last checked model wins, and only its title is sent back.
                    for (int i = 0; i < customListModelsMain.size(); i++) {
                        if (customListModelsMain.get(i).isCheck()) {
                            selected_data=customListModelsMain.get(i).getTitle();
                            selected_data_id=customListModelsMain.get(i).getId();
                        }
                    }

                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("SELECTED_RELATION", selected_data);
                    // Result code 799 marks a relation result.
                    setResult(799, resultIntent);
                    finish();
                }
            });

        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling setResult, so the caller receives RESULT_CANCELED and no
        // extras.
        finish();
    }

    /**
     * Used to update dataList to the list and notify the adapter of the change
     */
    private void updateListView(ArrayList<CustomListModel> temp) {
        // Builds a new CustomDataAdapter for every call, whether the list is full or filtered. The
        // view type decides how the adapter draws rows, and showing the button makes any list
        // state confirmable.
        mBtnEdu.setVisibility(View.VISIBLE);
        adapterData = new CustomDataAdapter(this, temp, currentViewType);


        mListEdu.setAdapter(adapterData);
        adapterData.notifyDataSetChanged();
    }
}

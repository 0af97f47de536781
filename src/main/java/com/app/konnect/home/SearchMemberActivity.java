/*
 * Lets a user search members by typing a query or picking an earlier one from a saved history
 * list, then opens AdsActivity with the query. The history lives in the "SEARCH_HISTORY"
 * preference as a comma-joined string stored oldest-first; checkFileExist loads it into the static
 * searchArrayList and reverses it so the list shows the newest entry first. Every entry point
 * (keyboard action, history tap, blood-group dialog) goes through callSearchFunc, which validates
 * the text before callMainSearch saves it and starts the search. initControl runs on every
 * onResume and again after clearing history, so its steps have to tolerate being repeated.
 */
package com.app.konnect.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.advs.AdsActivity;
import com.app.konnect.customview.SearchView;
import com.app.konnect.customview.TextViewCustom;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

public class SearchMemberActivity extends BaseAppCompatActivity {


    /**
     * Static, so it is shared by every instance of this activity; checkFileExist rebuilds it from
     * the preference on each initControl, and AppAdapter reads it directly.
     */
    private static ArrayList<String> searchArrayList;
    private EditText editSearch;
    private ListView recentList;
    private TextViewCustom clearHistory;
    /**
     * Index of the group ticked in the blood-group dialog, or -1 while nothing is ticked.
     */
    private int selectedVal;
    private ImageView emptyView;
    private SearchView mSearchView;
    private AppAdapter mAdapter;
    private Context context = this;
    /**
     * Set once history is cleared; stays true for the rest of this instance's life, so later
     * initControl runs skip the automatic expand of the search view.
     */
    private boolean CLEAR_HISTORY = false;
    /**
     * The query handed to AdsActivity as "search_data" by callSearch.
     */
    private String mSearchContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screen is reported to analytics before super.onCreate runs.
        trackerScreen(getString(R.string.analytics_search_member_screen));//Set Screen Name
        super.onCreate(savedInstanceState);
        // Window.setStatusBarColor exists only from API 21 (Lollipop), hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.top_bar_color_status));
        }

        // Views are only inflated here; listeners and history are wired up in onResume through
        // initControl.
        setContentView(R.layout.search_member_activity);
    }

    @SuppressWarnings("ConstantConditions")
    private void initControl() {
        /*Toolbar*/
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        /*Set up Home Toolbar*/
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        /*Set Drawable for ToolBar Home*/
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        editSearch = (EditText) findViewById(R.id.editview);
        InputFilter[] editFilters = {getEditTextFilterEmoji()};
        editSearch.setFilters(editFilters);
        editSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // getTotalPaddingRight includes any trailing compound drawable, so a release
                    // in that right-hand strip empties the field.
                    if (event.getRawX() >= (editSearch.getRight() - editSearch.getTotalPaddingRight())) {
                        ((EditText) v).setText("");
                    }
                }
                // Returning false lets the EditText still handle the touch itself (focus, cursor
                // placement).
                return false;
            }
        });
        recentList = (ListView) findViewById(R.id.list);
        emptyView = (ImageView) findViewById(android.R.id.empty);
        // Dropping the old adapter means that when the history is empty, checkFileExist sets no
        // new one and the empty view shows.
        recentList.setAdapter(null);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard();
            }
        });
        // initControl runs on every resume, so the header is added only the first time, preventing
        // stacked duplicate headers.
        if (recentList.getHeaderViewsCount() == 0) {
            View runningHeaderView = getLayoutInflater().inflate(R.layout.history_header, recentList, false);
            clearHistory = (TextViewCustom) runningHeaderView.findViewById(R.id.cleartHisory);
            // isSelectable false keeps taps on the header from reaching the item click listener.
            recentList.addHeaderView(runningHeaderView, null, false);
        }
        recentList.setEmptyView(emptyView);
        recentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // getItemAtPosition goes through the header-wrapped adapter, so position i, which
                // counts the header, still maps to the right history entry.
                String historyText =recentList.getItemAtPosition(i).toString();
                callSearchFunc(historyText);
            }
        });


        /*mSearchView*/
        mSearchView = (SearchView) findViewById(R.id.dribSearchView);
        // Expands the search view half a second after setup, but not on the re-run that follows
        // clearing history.
        if(!CLEAR_HISTORY){
            /*Expand on Create*/
            Handler h = new Handler();
            int delay = 500;
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSearchView.toggle();
                }
            }, delay);
        }
        mSearchView.setOnClickSearchListener(new SearchView.OnClickSearchListener() {
            @Override
            public void onClickSearch() {
                mSearchView.changeLine();
            }
        });
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @SuppressWarnings("SpellCheckingInspection")
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the IME search/done action or any key-down (for example Enter on a
                // hardware keyboard) runs the search with the trimmed text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE) {
                    String searchTochange = editSearch.getText().toString().trim();
                    callSearchFunc(searchTochange);
                    return true;
                } else if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String searchTochange = editSearch.getText().toString().trim();
                    callSearchFunc(searchTochange);
                    return true;
                }
                return false;
            }


        });

        // This is the button inside the history header; clearing empties the stored string, then
        // re-runs initControl, which reloads an empty list so the empty view appears.
        View cleartHisory = findViewById(R.id.cleartHisory);
        cleartHisory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preToast(getString(R.string.search_clear_history_done));
                updatePref("SEARCH_HISTORY", "");
                CLEAR_HISTORY = true;
                initControl();
            }
        });


        mSearchView.setOnChangeListener(new SearchView.OnChangeListener() {
            @Override
            public void onChange(SearchView.State state) {
                // LINE shows and focuses the text field; SEARCH hides it and makes it unfocusable
                // so it cannot hold the cursor while collapsed.
                switch (state) {
                    case LINE:
                        editSearch.setVisibility(View.VISIBLE);
                        editSearch.setFocusable(true);
                        editSearch.setFocusableInTouchMode(true);
                        editSearch.requestFocus();
                        break;
                    case SEARCH:
                        editSearch.setVisibility(View.GONE);
                        editSearch.setFocusable(false);
                        editSearch.setFocusableInTouchMode(false);
                        break;
                }
            }
        });
        /*checkFile*/
        checkFileExist();


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Input filter that strips every character outside an allowed set of ASCII letters, digits,
     * whitespace, common punctuation and £ ÷ ×, which removes emoji among others.
     */
    private InputFilter getEditTextFilterEmoji() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                CharSequence cleaned = replaceEmoji(source);
                int sourceLength = cleaned.toString().length();
                // If nothing allowed remains, returning "" rejects the whole insertion; typing a
                // lone emoji therefore inserts nothing.
                if (sourceLength == 0) return "";


                // first check if the entire source string is unchanged
                if (source.toString().equals(cleaned.toString())) {
                    // nothing removed, but a filter should return null if
                    // nothing removed
                    return null;
                }

                // copy the characters from the cleaned source string
                char[] v = new char[sourceLength - start];
                // Example: typing "hi😀" with start 0 gives cleaned "hi", length 2, so chars 0..2
                // are copied and "hi" replaces the typed text.
                TextUtils.getChars(cleaned, start, sourceLength, v, 0);
                String out = new String(v);

                // if the cleaned text is a spanned, pass along the spans
                if (cleaned instanceof Spanned) {
                    SpannableString sp = new SpannableString(out);
                    TextUtils.copySpansFrom((Spanned) cleaned,
                            start, sourceLength, null, sp, 0);
                    return sp;
                }

                return out;
            }

            private String replaceEmoji(CharSequence source) {
                return source.toString().replaceAll("" +
                        "[^a-zA-Z0-9@#\\$%\\&\\-\\+\\(\\)\\*;:!\\?\\~`£\\{\\}\\[\\]=\\.,_/\\\\\\s'\\\"<>\\^\\|÷×]", "");
            }


        };
    }

    /**
     * Decides what a query leads to. Example: "ab" gives the 3-character toast, "blood " opens the
     * group picker, "cat" is searched.
     */
    private void callSearchFunc(String historyText) {
        hideKeyboard();
        // An exact, case-insensitive blood-group name is searched straight away and so skips the
        // minimum-length check below.
        if(getTextBlood(historyText)){
            callMainSearch(historyText);
        } else {
            if(historyText.trim().length()<=2){
                preToast(getString(R.string.search_min_3_char));
            } else {
                if(historyText.trim().toLowerCase(Locale.US).equals("blood")){
                    callBloogDialog();
                } else {
                    callMainSearch(historyText);
                }
            }
        }
    }

    /**
     * The in-memory list is newest-first after loading; reversing restores the stored oldest-first
     * order so the new query can be appended at the end before saving. A query already in the list
     * is neither re-added nor moved.
     */
    private void callMainSearch(String historyText) {
        mSearchContent =  String.valueOf(historyText);
        if (mSearchContent != null) {
            if (!searchArrayList.contains(mSearchContent)) {
                Collections.reverse(searchArrayList);
                searchArrayList.add(mSearchContent);
                // List.toString gives "[a, b]"; removing brackets and spaces yields "a,b", the
                // form checkFileExist splits on commas.
                String pref = searchArrayList.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "");
                updatePref("SEARCH_HISTORY", pref);
            }

            editSearch.setText("");
            // Without a network the method alerts and returns before the final hideKeyboard; the
            // query has already been saved to history by then.
            if(otherUtils.isNetworkAvailable(getApplicationContext())){
                callSearch();
            } else {
                alertBox(getString(R.string.no_internet_connection));
                return;
            }
        } else {
            preToast(getString(R.string.search_enter_text));
        }
        hideKeyboard();
    }

    private boolean getTextBlood(String historyText) {
        boolean isFound_Blood = false;
        String trimmedText= historyText.trim();
        String[] bloodGroups = getResources().getStringArray(R.array.blood_group);
        for(int i=0;i<bloodGroups.length;i++){
            // Lowercasing with Locale.US keeps the comparison independent of the device locale's
            // case rules.
            if(trimmedText.toLowerCase(Locale.US).equals(bloodGroups[i].toLowerCase(Locale.US))){
                isFound_Blood = true;
                break;
            }
        }
        return isFound_Blood;
    }

    /**
     * Shows a single-choice list of the blood_group array; ticking a row only records its index in
     * selectedVal, and the search button acts on it.
     */
    private void callBloogDialog() {
        final String[] bloodGroups = getResources().getStringArray(R.array.blood_group);
        selectedVal = -1;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.select_group_type);
        builder.setSingleChoiceItems(bloodGroups, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedVal = which;
            }
        });

        builder.setPositiveButton("dd", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                preToast("DDCall-> "+which);
            }
        });

        // The picked group name goes back through callSearchFunc, where getTextBlood matches it
        // and it is searched directly; selectedVal is reset first so a later dialog starts with no
        // choice.
        builder.setPositiveButton(R.string.search, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(selectedVal==-1){
                    preToast(getString(R.string.please_select_any_blood_group));
                } else {
                    String historyText = bloodGroups[selectedVal];
                    selectedVal =-1;
                    callSearchFunc(historyText);
                }
            }
        });


        builder.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Resets the admin-edit flag that callSearch checks, once the user leaves this screen.
        updatePref("PREF_EDIT_PROFILE_ADMIN", "False");
    }


    /*CallAddSearch*/
    private void callSearch() {
        // Toggles the search view before leaving for the results screen.
        mSearchView.toggle();
        // Both branches start the same AdsActivity intent; when the admin flag is "True" this
        // activity is finished first so it is not left on the back stack.
        if (getPref("PREF_EDIT_PROFILE_ADMIN", "").equals("True")) {
            /*Finish*/
            finish();
            /*Call Ads ADMIN*/
            Intent intent = new Intent(getApplicationContext(), AdsActivity.class);
            intent.putExtra("grade_type", "C");
            intent.putExtra("search_data", mSearchContent);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getApplicationContext(), AdsActivity.class);
            intent.putExtra("grade_type", "C");
            intent.putExtra("search_data", mSearchContent);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding the controls here also reloads the history, so entries saved by a search
        // appear when the user comes back.
        initControl();

    }


    /*Load the saved search history into the list*/
    private void checkFileExist() {
        // Example: a stored "cat,dog" splits into [cat, dog] and is reversed to [dog, cat], so
        // dog, the latest search, is shown first.
        String pref = getPref("SEARCH_HISTORY", "");
        if (pref.length() != 0) {
            String newCounting = pref.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "");
            searchArrayList = new ArrayList<String>(Arrays.asList(newCounting.split(",")));
            Collections.reverse(searchArrayList);
        } else {
            searchArrayList = new ArrayList<String>();
        }
        // An adapter is attached only when there is at least one entry; otherwise the null adapter
        // from initControl leaves the empty view visible.
        if (searchArrayList.size() != 0) {
            mAdapter = new AppAdapter();
            recentList.setAdapter(mAdapter);
            if (mAdapter.getCount() != 0) {
                // The clear-history button in the header is shown only when entries exist.
                clearHistory.setVisibility(View.VISIBLE);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adapter over the static searchArrayList with no copy of its own, so list changes show after
     * notifyDataSetChanged.
     */
    private class AppAdapter extends BaseAdapter {


        public AppAdapter() {
        }

        public int getCount() {
            return (searchArrayList != null) ? searchArrayList.size() : 0;
        }


        public String getItem(int position) {
            return (searchArrayList != null) ? searchArrayList.get(position) : null;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Uses a ViewHolder stored in the row's tag so recycled rows skip the findViewById
         * lookups.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = getLayoutInflater().inflate(R.layout.history_list_activity, parent, false);
                holder = new ViewHolder();
                holder.delete = (ImageView) convertView.findViewById(R.id.delete);
                holder.textView = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            }
            // rebound on every call so a recycled row deletes its current item
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the adapter index, which excludes the header, so it matches the
                    // list index directly. The updated list is saved oldest-first, the reverse of
                    // the displayed order.
                    searchArrayList.remove(position);
                    mAdapter.notifyDataSetChanged();
                    ArrayList<String> stored = new ArrayList<String>(searchArrayList);
                    Collections.reverse(stored);
                    String pref = stored.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "");
                    updatePref("SEARCH_HISTORY", pref);
                }
            });
            // getItem reads the same shared list, so the row shows the entry currently at this
            // position.
            holder.textView.setText(getItem(position));
            return convertView;
        }

        private class ViewHolder {
            ImageView delete;
            TextView textView;
        }
    }

}

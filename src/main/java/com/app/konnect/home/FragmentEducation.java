/*
 * Fragment that shows a user's education details as label/value rows in a ListView, for a tab of a
 * paged profile screen. newInstance stores the UserModel and the tab position in the arguments,
 * where onCreateView reads them. The comma-separated education ids are turned into names, one per
 * line, before the rows are built with a SimpleAdapter.
 */
package com.app.konnect.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.fragment.app.Fragment;

import com.app.konnect.R;
import com.app.konnect.StickyViewPager.ListViewFragment;
import com.app.konnect.model.FamilyModel;
import com.app.konnect.model.UserModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentEducation extends ListViewFragment {

    public static final String TAG = FragmentFamily.class.getSimpleName();

    /**
     * Per instance, read from the arguments, so each FragmentEducation shows the user passed to
     * its own newInstance call.
     */
    private UserModel userModel;
    /**
     * Holds the raw id list first, then is overwritten with the display text built from it.
     */
    private static String mEducation;

    private LinearLayout layoutFamily;
    private ArrayList<FamilyModel> familyModelArrayList = new ArrayList<>();

    public static Fragment newInstance(int position, UserModel userModel) {
        FragmentEducation f = new FragmentEducation();
        Bundle b = new Bundle();
        b.putInt("position", position);
        b.putSerializable("user_model", userModel);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        trackerScreen(getString(R.string.analytics_view_profile_edu_screen));
        mInflater = inflater;
        mView = mInflater.inflate(R.layout.profile_personal_activity, container, false);
        initControl(mInflater);
        return mView;
    }

    private void initControl(LayoutInflater mLayoutInflater) {
        mPosition = getArguments().getInt("position");
        userModel = (UserModel) getArguments().getSerializable("user_model");

        mListView = (ListView) mView.findViewById(R.id.listview);
        mListView.addHeaderView(mLayoutInflater.inflate(R.layout.header_placeholder, mListView, false));
        mEducation = userModel.getEducation();
        StringBuffer sbEducation = new StringBuffer();
        // An empty education string skips the lookup and yields an empty value. For example, "3,7"
        // becomes the name for "3", a newline, then the name for "7", with no trailing newline.
        if (!mEducation.equals("")) {
            List<String> user_edu = new ArrayList<>(Arrays.asList(mEducation.split(",")));
            try {
                for (int i = 0; i < user_edu.size(); i++) {
                    sbEducation.append(getEducationName(user_edu.get(i)));
                    if ((user_edu.size() - 1) != i) {
                        sbEducation.append("\n");
                    }
                }
            } catch (Exception e) {
                // If any lookup throws, the raw string is appended after the names already built.
                // The result is partial names followed by the original list.
                sbEducation.append(mEducation);
            }
        }
        mEducation = sbEducation.toString();
        setAdapter();
        setListViewOnScrollListener();
    }


    private void setAdapter() {
        // The adapter needs an Activity context, so nothing is bound while the fragment is
        // detached.
        if (getActivity() == null) {
            return;
        }
        ListAdapter adapter = createListAdapter(userModel);
        mListView.setAdapter(null); // Causes getView to be called for each
        // child because the old data is unbound
        // and the new data is bound
        mListView.setSaveEnabled(false); // Don't bother trying to restore state;
        // we just got new data!
        mListView.setAdapter(adapter);
    }

    private ListAdapter createListAdapter(UserModel profile) {
        String[] from = new String[]{"text1", "text2"};
        // "text1" feeds R.id.value and "text2" feeds R.id.label. convertToListItems therefore
        // stores its label argument under "text2".
        int[] to = new int[]{R.id.value, R.id.label};
        List<Map<String, String>> data = new ArrayList<>();

        data.addAll(convertToListItems("GRADUATION COLLEGE", profile.getGraduation_clg()));
        data.addAll(convertToListItems("STREAM", profile.getStream()));
        data.addAll(convertToListItems(getString(R.string.profile_title_edu), mEducation));
        data.addAll(convertToListItems("BATCH", profile.getBatch_no()));
        data.addAll(convertToListItems("SPECIALIZATION", profile.getSpecialisation()));
        // The final row has an empty label and a value of two newlines, which adds blank height
        // after the last real row.
        data.addAll(convertToListItems("", "\n\n"));

        return new SimpleAdapter(getActivity(), data, R.layout.row, from, to);
    }

    /**
     * Wraps one label/value pair as a single-item unmodifiable list, so each call adds exactly one
     * row. Values such as the education text are used as given, including any newlines.
     */
    private List<Map<String, String>> convertToListItems(String label, String value) {
        List<Map<String, String>> list = new ArrayList<>(0);
        Map<String, String> item = new HashMap<>();
        item.put("text1", value);
        item.put("text2", label);
        list.add(Collections.unmodifiableMap(item));
        return Collections.unmodifiableList(list);
    }
}

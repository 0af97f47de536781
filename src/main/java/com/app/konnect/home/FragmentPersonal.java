/*
 * Shows one user's personal profile details as a label/value list under a header placeholder.
 * newInstance stores the position and the serialized UserModel in the arguments. onCreateView
 * inflates the layout and calls initControl, which reads them back. initControl turns the raw
 * birth and anniversary dates and the comma-separated education and interest fields into display
 * text held in static fields, then calls setAdapter. createListAdapter reads those fields, the
 * model and the group_type_id preference to decide which rows to build, so initControl must finish
 * converting before the adapter is made.
 */
package com.app.konnect.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.fragment.app.Fragment;

import com.app.konnect.R;
import com.app.konnect.StickyViewPager.ListViewFragment;
import com.app.konnect.model.UserModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FragmentPersonal extends ListViewFragment {

    /**
     * Per instance, so each FragmentPersonal reads the model passed to its own newInstance call.
     * It is read from the arguments, so a view rebuilt later reads the same model.
     */
    private UserModel userModel;
    /**
     * Static, so shared by every instance. initControl writes both dates before setAdapter reads
     * them, and a later adapter shows the values from the most recent initControl.
     */
    private static String bDate;
    private static String annDate;

    /**
     * Also static. These hold the display text built from the education and interest fields, one
     * entry per line, or an empty string when the field is empty.
     */
    private static String mEducation;
    private static String mInterestedIn;

    /**
     * The model goes into the arguments Bundle with the position, so both survive when the
     * framework recreates the fragment.
     */
    public static Fragment newInstance(int position, UserModel model) {
        FragmentPersonal pageFragment = new FragmentPersonal();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putSerializable("user_model", model);
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        trackerScreen(getString(R.string.analytics_view_profile_personal_screen));
        mInflater = inflater;
        mView = mInflater.inflate(R.layout.profile_personal_activity, container, false);
        // initControl finds the list inside mView, so mView must be inflated before it is called.
        initControl(mInflater);
        return mView;
    }

    @SuppressWarnings("unchecked")
    private void initControl(LayoutInflater inflater) {
        mPosition = getArguments().getInt("position");
        userModel = (UserModel) getArguments().getSerializable("user_model");
        mListView = (ListView) mView.findViewById(R.id.listview);
        // The placeholder is added as a list header, so it takes list position 0 and the adapter's
        // first row sits at position 1.
        View padding = inflater.inflate(R.layout.header_placeholder, mListView, false);
        mListView.addHeaderView(padding);
        // Any exception in this block, for example a null date or text field on the model, is
        // printed and skips setAdapter. The list then shows only the header, and the scroll
        // listener below is still attached.
        try {

            // Each date has three cases: the literal "NOT SHARED" is shown as is, the zero date
            // "0000-00-00" shows as blank, and any other value goes through convertDate.
            if (userModel.getBirth_date().equals("NOT SHARED")) {
                bDate = "NOT SHARED";
            } else {
                if (userModel.getBirth_date().equals("0000-00-00")) {
                    bDate = "";
                } else {
                    bDate = convertDate(userModel.getBirth_date());
                }
            }

            // The anniversary gets the same three-way mapping, and createListAdapter may still
            // blank it by marital status.
            if (userModel.getAnniversary_date().equals("NOT SHARED")) {
                annDate = "NOT SHARED";
            } else {
                if (userModel.getAnniversary_date().equals("0000-00-00")) {
                    annDate = "";
                } else {
                    annDate = convertDate(userModel.getAnniversary_date());
                }
            }

            mEducation = userModel.getEducation();
            // The buffer stays empty when the field is empty, so mEducation ends up as an empty
            // string rather than the raw value.
            StringBuffer sbuffer = new StringBuffer();
            if (!mEducation.equals("")) {
                List<String> eduList = new ArrayList<String>(Arrays.asList(mEducation.split(",")));
                // entries containing letters are free text, the rest are education ids
                Pattern pattern = Pattern.compile("[a-zA-Z]");
                // Any exception from getEducationName replaces the text built so far with the whole
                // raw field.
                try {
                    for (int i = 0; i < eduList.size(); i++) {
                        Matcher matcher = pattern.matcher(eduList.get(i));
                        boolean matchFound = matcher.find();
                        if (matchFound) {
                            // A free-text entry is appended as-is, with a newline before the next
                            // entry. For example "MBA,3" becomes "MBA" and the name for id 3 on
                            // separate lines.
                            sbuffer.append(eduList.get(i));
                            if ((eduList.size() - 1) != i)
                                sbuffer.append("\n");
                        } else {
                            // An entry with no letters is treated as an id and replaced by the
                            // name getEducationName returns. No newline follows the last entry, so
                            // the text has no trailing blank line.
                            sbuffer.append(getEducationName(eduList.get(i)));
                            if ((eduList.size() - 1) != i)
                                sbuffer.append("\n");
                        }
                    }

                } catch (Exception exception) {
                    sbuffer.setLength(0);
                    sbuffer.append(mEducation);
                }
            }
            mEducation = sbuffer.toString();

            mInterestedIn = userModel.getInterested_in();
            StringBuffer sbuffer2 = new StringBuffer();
            if (!mInterestedIn.equals("")) {
                // Every entry is looked up as an id, with no free-text check; for example "2,5"
                // yields the names for 2 and 5 on two lines.
                List<String> interestList = new ArrayList<String>(Arrays.asList(mInterestedIn.split(",")));
                // If any getIntName lookup fails, the raw comma-separated field replaces whatever
                // was already built.
                try {
                    for (int i = 0; i < interestList.size(); i++) {
                        sbuffer2.append(getIntName(interestList.get(i)));
                        if ((interestList.size() - 1) != i)
                            sbuffer2.append("\n");
                    }

                } catch (Exception exception) {
                    sbuffer2.setLength(0);
                    sbuffer2.append(mInterestedIn);
                }
            }
            mInterestedIn = sbuffer2.toString();
            // This runs only after both static texts are built, since createListAdapter reads
            // them.
            setAdapter();

        } catch (Exception e) {
            e.printStackTrace();
        }

        setListViewOnScrollListener();

    }

    @SuppressWarnings("unchecked")
    private void setAdapter() {
        // createListAdapter calls getString and hands the activity to SimpleAdapter, so nothing is
        // built while the fragment is detached.
        if (getActivity() == null) return;

        final ListAdapter adapter = createListAdapter(userModel);
        // The old adapter is cleared first and the list's own state saving is turned off, so a
        // rebuilt view shows the new rows instead of restoring saved list state.
        mListView.setAdapter(null);
        mListView.setSaveEnabled(false);
        mListView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private ListAdapter createListAdapter(UserModel detail) {
        // Defaults to "1" when the preference is missing, so a user with no stored group type gets
        // the group 1 and 2 rows.
        final String groupType = getPref("group_type_id", "1");
        final List<Map<String, String>> data = new ArrayList<Map<String, String>>();

        // SimpleAdapter binds each row map's text1 to R.id.value and text2 to R.id.label, matching
        // the keys convertToListItems writes.
        final String[] from = new String[]{"text1", "text2"};
        final int[] to = new int[]{R.id.value, R.id.label};

        String landline_number = "";

        data.addAll(convertToListItems(getString(R.string.profile_title_name), detail.getName()));
        data.addAll(convertToListItems(getString(R.string.profile_title_city), detail.getCity()));
        data.addAll(convertToListItems(getString(R.string.profile_title_state), detail.getState()));
        data.addAll(convertToListItems(getString(R.string.profile_title_mobile_num), detail.getMobile_no()));
        data.addAll(convertToListItems(getString(R.string.profe_title_other_num), detail.getMobile_other()));

        data.addAll(convertToListItems(getString(R.string.profile_title_birth_date), bDate));
        // Child or Single always shows a blank anniversary, whatever the stored date.
        if (detail.getMarital_status().equals("Child") || detail.getMarital_status().equals("Single")) {
            data.addAll(convertToListItems(getString(R.string.profile_title_anni_date), ""));
        } else {
            data.addAll(convertToListItems(getString(R.string.profile_title_anni_date), annDate));
        }
        data.addAll(convertToListItems(getString(R.string.profile_title_blood), detail.getBlood_group()));

        // Group types 1 and 2 get the landline, address, marital, education, hobbies and interest
        // rows. Type 6 adds only education, and type 4 adds Twitter and LinkedIn further down.
        if (groupType.equals("1") || groupType.equals("2")) {
            landline_number = detail.getLandline_number();
            data.addAll(convertToListItems(getString(R.string.profile_title_landline), landline_number));
            data.addAll(convertToListItems(getString(R.string.profile_title_home_add), detail.getHome_address()));

            // These checks read the preference again with default "0". When it is missing,
            // groupType is "1" from the default above, yet the gotra, caste and native place rows
            // are still left out.
            if ((getPref("group_type_id", "0").equals("1") || getPref("group_type_id", "0").equals("2"))) {
                data.addAll(convertToListItems(getString(R.string.profile_title_gotra), detail.getGotra()));
            }

            data.addAll(convertToListItems(getString(R.string.profile_title_marital), detail.getMarital_status()));

            if ((getPref("group_type_id", "0").equals("1") || getPref("group_type_id", "0").equals("2"))) {
                data.addAll(convertToListItems(getString(R.string.profile_title_cast), getCastName(detail.getCast())));
                data.addAll(convertToListItems(getString(R.string.profile_title_native_place), detail.getNative_place()));
                data.addAll(convertToListItems(getString(R.string.profile_title_native_place_add), detail.getNative_address()));
            }

            data.addAll(convertToListItems(getString(R.string.profile_title_edu), mEducation));
            data.addAll(convertToListItems(getString(R.string.profile_title_hobbies), detail.getHobbies()));
            data.addAll(convertToListItems(getString(R.string.profile_title_intrested), mInterestedIn));
        }


        if (groupType.equals("6"))
            data.addAll(convertToListItems(getString(R.string.profile_title_edu), mEducation));

        String fb = detail.getFacebook();
        if (fb.equals(getString(R.string.facebook_url_text))) {
            fb = "";
        }

        data.addAll(convertToListItems(getString(R.string.profile_title_fb), fb));

        if (groupType.equals("4")) {

            String twt = detail.getTwitter();
            if (twt.equals(getString(R.string.twt_url_text))) {
                twt = "";
            }

            if (twt.equals("Www.twitter.com/")) {
                twt = "";
            }

            data.addAll(convertToListItems(getString(R.string.profile_title_twit), twt));
            data.addAll(convertToListItems(getString(R.string.profile_title_link), detail.getLinkdin()));
        }
        data.addAll(convertToListItems(getString(R.string.profile_title_awards), detail.getHonours_Awards()));
        data.addAll(convertToListItems(getString(R.string.profe_title_member), detail.getProfessional_member()));

        data.addAll(convertToListItems(getString(R.string.edit_section_status), detail.getFavourite_quote()));

        // For the zero timestamp the update row is left out entirely instead of showing a blank
        // value.
        if (!detail.getProfile_update_at().equals("0000-00-00 00:00:00")) {
            String date = convertDate2(detail.getProfile_update_at());
            data.addAll(convertToListItems(getString(R.string.edit_section_profile_update), date));
        }
        // A last row with an empty label and two newlines leaves blank space at the end of the
        // list.
        data.addAll(convertToListItems("", "\n\n"));
        return new SimpleAdapter(getActivity(), data, R.layout.row, from, to);
    }

    private String convertLandLineNumber(String landline_number) {

        String convertedNumber = "";
        ArrayList con = new ArrayList();
        if (landline_number.toString().contains(",")) {

            List<String> numbers = new ArrayList<String>(Arrays.asList(landline_number.split(",")));
            for (int i = 0; i < numbers.size(); i++) {

                String number = numbers.get(i).toString().trim();

                if (number.startsWith("0")) {
                    convertedNumber = number.replaceAll("0", "+91");
                    con.add(convertedNumber);
                } else {
                    if (number.length() == 8) {
                        convertedNumber = "+91" + number;
                        con.add(convertedNumber);
                    } else {
                        con.add(number);
                    }
                }
            }

            landline_number = con.toString();
            landline_number = landline_number.replaceAll("\\[", "");
            landline_number = landline_number.replaceAll("\\]", "");
        } else {

            if (landline_number.trim().toString().startsWith("0")) {
                landline_number = landline_number.replaceAll("0", "+91");
            } else {
                if (landline_number.trim().toString().length() == 8) {
                    landline_number = "+91" + landline_number;
                }
            }
        }
        return landline_number;
    }

    /**
     * Wraps one label/value pair in a single-item unmodifiable list, so each call can be passed
     * straight to addAll; the value goes under text1 and the label under text2.
     */
    private List<Map<String, String>> convertToListItems(String label, String value) {
        final List<Map<String, String>> data = new ArrayList<Map<String, String>>(0);
        final Map<String, String> item = new HashMap<String, String>();

        item.put("text1", value);
        item.put("text2", label);

        data.add(Collections.unmodifiableMap(item));
        final List<? extends Map<String, String>> extendedData = data;
        return Collections.unmodifiableList(extendedData);
    }
}

/*
 * Shows one user's business details as a label/value list under a header placeholder. newInstance
 * stores the position and the serialized UserModel in the arguments. onCreateView inflates the
 * layout and calls initControl, which reads them back. initControl converts the comma-separated
 * business category and role ids into names held in static fields, then builds the adapter and
 * attaches the scroll listener. createListAdapter reads those two fields and the model, so
 * initControl must fill them before setAdapter runs.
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

public class FragmentProfessional extends ListViewFragment {

    /**
     * Per instance, read from the arguments, so each FragmentProfessional shows the model passed
     * to its own newInstance call.
     */
    private UserModel userModel;
    /**
     * Set in onCreateView. initControl finds the list inside mView, so mView must be inflated
     * before it is called.
     */
    public LayoutInflater mInflater;
    public View mView;
    /**
     * Static, so shared across instances. They hold the text from the latest initControl, one name
     * per line, or an empty string when the field is empty.
     */
    private static String business;
    private static String roleInCompnay;

    public static Fragment newInstance(int position, UserModel model) {
        FragmentProfessional pageFragment = new FragmentProfessional();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putSerializable("user_model", model);
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        trackerScreen(getString(R.string.analytics_view_profile_bus_screen));
        mInflater = inflater;
        mView = mInflater.inflate(R.layout.profile_professional_activity, container, false);
        initControl(mInflater);
        return mView;
    }

    private void initControl(LayoutInflater inflater) {
        mPosition = getArguments().getInt("position");
        userModel = (UserModel) getArguments().getSerializable("user_model");
        mListView = (ListView) mView.findViewById(R.id.listview);
        View padding = inflater.inflate(R.layout.header_placeholder, mListView, false);
        // The placeholder becomes list position 0, so the adapter's first row is at position 1.
        mListView.addHeaderView(padding);

        business = userModel.getBusiness();
        // The buffer is left empty for an empty field, so business becomes an empty string.
        StringBuffer sbuffer = new StringBuffer();
        if (!business.equals("")) {
            List<String> businessIds = new ArrayList<String>(Arrays.asList(business.split(",")));
            // A failed getBusiName lookup replaces the names already built with the raw
            // comma-separated field.
            try {
                for (int i = 0; i < businessIds.size(); i++) {
                    // Each id is replaced by the name getBusiName returns, with a newline between
                    // entries but none after the last.
                    sbuffer.append(getBusiName(businessIds.get(i)));
                    if ((businessIds.size() - 1) != i)
                        sbuffer.append("\n");
                }

            } catch (Exception exception) {
                sbuffer.setLength(0);
                sbuffer.append(business);
            }
        }

        business = sbuffer.toString();

        roleInCompnay = userModel.getRole_in_company();
        StringBuffer sbuffer2 = new StringBuffer();
        if (!roleInCompnay.equals("")) {
            List<String> roleIds = new ArrayList<String>(Arrays.asList(roleInCompnay.split(",")));
            // This uses the same fallback as above: for example "4,7" gives the two role names on
            // two lines, and a failed lookup shows "4,7" as stored.
            try {
                for (int i = 0; i < roleIds.size(); i++) {
                    sbuffer2.append(getRoleCompName(roleIds.get(i)));

                    if ((roleIds.size() - 1) != i)
                        sbuffer2.append("\n");
                }

            } catch (Exception exception) {
                sbuffer2.setLength(0);
                sbuffer2.append(roleInCompnay);
            }
        }
        roleInCompnay = sbuffer2.toString();

        // setAdapter runs after both fields are built, and the scroll listener is attached last.
        // No catch surrounds these steps, so an exception from the model, such as from a null
        // field, leaves onCreateView.
        setAdapter();
        setListViewOnScrollListener();
    }

    @SuppressWarnings("unchecked")
    private void setAdapter() {
        // Nothing is built while detached, since createListAdapter needs the activity for
        // getString and SimpleAdapter.
        if (getActivity() == null) return;

        final ListAdapter adapter = createListAdapter(userModel);
        // The old adapter is cleared and the list's own state saving is turned off, so a rebuilt
        // view shows the new rows instead of restoring saved list state.
        mListView.setAdapter(null);
        mListView.setSaveEnabled(false);
        mListView.setAdapter(adapter);
    }

    private ListAdapter createListAdapter(UserModel detail) {
        final List<Map<String, String>> data = new ArrayList<Map<String, String>>();

        final String[] from = new String[]{"text1", "text2"};
        final int[] to = new int[]{R.id.value, R.id.label};

        // Rows appear in this order. The role and category rows use the converted static texts,
        // and the rest come straight from the model.
        data.addAll(convertToListItems(getString(R.string.profe_title_busi_name), detail.getBusiness_name()));
        data.addAll(convertToListItems(getString(R.string.profe_title_role), roleInCompnay));
        data.addAll(convertToListItems(getString(R.string.profe_title_busi_cat), business));

        data.addAll(convertToListItems(getString(R.string.profe_title_busi_info), detail.getBusiness_info()));
        data.addAll(convertToListItems(getString(R.string.profe_title_product), detail.getBusiness_product()));

        data.addAll(convertToListItems(getString(R.string.profe_title_off_address), detail.getOffice_address()));

        data.addAll(convertToListItems(getString(R.string.profe_title_off_num), detail.getOffice_number()));

        // The second office address row is added only when its trimmed value is non-empty, while
        // the other rows show even when blank.
        if (!detail.getOffice_address2().trim().toString().equals(""))
            data.addAll(convertToListItems(getString(R.string.profe_title_off_address2), detail.getOffice_address2()));

        String website = detail.getWebsite();
        if (website.equals("www.")) {
            website = "";
        }

        data.addAll(convertToListItems(getString(R.string.profe_title_website), website));

        data.addAll(convertToListItems(getString(R.string.profe_title_email), detail.getEmail()));

        data.addAll(convertToListItems(getString(R.string.profe_title_fax), detail.getFax_number()));

        // A closing row with no label and two newlines adds blank space at the end of the list.
        data.addAll(convertToListItems("", "\n\n"));
        return new SimpleAdapter(getActivity(), data, R.layout.row, from, to);
    }

    /**
     * Wraps one pair in a single-item unmodifiable list for addAll. The value goes under text1,
     * bound to R.id.value, and the label under text2, bound to R.id.label.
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
}

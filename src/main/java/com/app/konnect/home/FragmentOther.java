/*
 * Shows a profile pager page that only records an analytics screen view and inflates a fixed
 * layout. Its page index travels in the arguments bundle under "position" and is restored into the
 * inherited mPosition in onCreateView.
 */
package com.app.konnect.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.app.konnect.R;
import com.app.konnect.StickyViewPager.ScrollViewFragment;

public class FragmentOther extends ScrollViewFragment{

    public static Fragment newInstance(int page) {
        FragmentOther f = new FragmentOther();
        Bundle b = new Bundle();
        b.putInt("position", page);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        trackerScreen(getString(R.string.analytics_view_profile_other_screen));
        mPosition = getArguments().getInt("position");
        mView= inflater.inflate(R.layout.profile_other_activity, container, false);
        return mView;
    }

}

/*
 * Stand-in for SCViewPagerAdapter of scviewpager (com.dev.sacot41:scviewpager is not served):
 * a number of empty pages in one background colour, behind the pager's animated views.
 */
package com.dev.sacot41.scviewpager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class SCViewPagerAdapter extends FragmentStatePagerAdapter {

    private int numberOfPage;
    private int colorRes = android.R.color.transparent;

    public SCViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setNumberOfPage(int numberOfPage) {
        this.numberOfPage = numberOfPage;
        notifyDataSetChanged();
    }

    public void setFragmentBackgroundColor(int colorRes) {
        this.colorRes = colorRes;
    }

    @Override
    public int getCount() {
        return numberOfPage;
    }

    @Override
    public Fragment getItem(int position) {
        Page page = new Page();
        Bundle args = new Bundle();
        args.putInt("color", colorRes);
        page.setArguments(args);
        return page;
    }

    public static class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = new View(inflater.getContext());
            view.setBackgroundResource(getArguments().getInt("color"));
            return view;
        }
    }
}

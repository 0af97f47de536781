/*
 * Stand-in for HandyTabBar's BaseTabLayout (com.whl.handytabbar is not served): builds the view
 * of one tab; HandyTabBar asks it once per page and tells it which tab is selected.
 */
package com.whl.handytabbar.tablayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseTabLayout {

    private Context context;
    private View view;

    /** Builds the tab of the page at position; getView() then returns it. */
    public void init(Context context, int position, CharSequence pageTitle, ViewGroup parent) {
        this.context = context;
        view = createView(LayoutInflater.from(context), position, parent, pageTitle);
    }

    public View getView() {
        return view;
    }

    public Context getContext() {
        return context;
    }

    public abstract View createView(LayoutInflater inflater, int position, ViewGroup parent, CharSequence pageTitle);

    /** Shows a tab as selected or not; a layout that marks the selection overrides it. */
    public void onTabState(View tab, boolean isSelected, int position) {
    }
}

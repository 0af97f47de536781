/*
 * Builds one ImageView per tab from two icon arrays indexed by tab position. The unselected icon
 * is set when the tab is created, and onTabState swaps the tab's icon each time its selection
 * changes. Both arrays must have an entry for every page position.
 */
package com.app.konnect.customview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.whl.handytabbar.tablayout.BaseTabLayout;

/**
 * Icon tabs for HandyTabBar: each tab shows its page's icon, swapped for the page's selected icon
 * while selected; the page title is the tab's description.
 */
public class CustomTabLayout extends BaseTabLayout {

    /**
     * Resource ids, one per page position, in page order.
     */
    private final int[] selectedIconIds, unselectedIconIds;

    public CustomTabLayout(int[] selectedIconIds, int[] unselectedIconIds) {
        this.selectedIconIds = selectedIconIds;
        this.unselectedIconIds = unselectedIconIds;
    }

    @Override
    public View createView(LayoutInflater inflater, int position, ViewGroup parent, CharSequence pageTitle) {
        ImageView tab = new ImageView(inflater.getContext());
        // 12 dp of padding on every side of the icon.
        int padding = (int) (12 * inflater.getContext().getResources().getDisplayMetrics().density);
        tab.setPadding(padding, padding, padding, padding);
        // Shrinks a large icon to fit inside the padding and never enlarges a small one.
        tab.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        tab.setImageResource(unselectedIconIds[position]);
        tab.setContentDescription(pageTitle);
        return tab;
    }

    @Override
    public void onTabState(View tab, boolean isSelected, int position) {
        ((ImageView) tab).setImageResource(isSelected ? selectedIconIds[position] : unselectedIconIds[position]);
    }
}

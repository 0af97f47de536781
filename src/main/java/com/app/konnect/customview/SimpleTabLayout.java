/*
 * Creates a plain centred TextView per tab showing the page title. onTabState restyles it by
 * selection: opaque white and bold when selected, white at about 70% alpha and normal weight
 * otherwise.
 */
package com.app.konnect.customview;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.whl.handytabbar.tablayout.BaseTabLayout;

/**
 * Text tabs for HandyTabBar: each tab shows its page title, white and bold when selected.
 */
public class SimpleTabLayout extends BaseTabLayout {

    @Override
    public View createView(LayoutInflater inflater, int position, ViewGroup parent, CharSequence pageTitle) {
        TextView tab = new TextView(inflater.getContext());
        tab.setText(pageTitle);
        tab.setGravity(Gravity.CENTER);
        // setTextSize(float) is in sp, so the text follows the user's font scale.
        tab.setTextSize(14);
        return tab;
    }

    @Override
    public void onTabState(View tab, boolean isSelected, int position) {
        TextView text = (TextView) tab;
        // The top byte is alpha. 0xB3 is 179 of 255, about 70% opacity.
        text.setTextColor(isSelected ? 0xFFFFFFFF : 0xB3FFFFFF);
        text.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
    }
}

/*
 * Shows one tab per page of a ViewPager in a horizontally scrolling strip and keeps the shown
 * page's tab marked. setViewPager builds the tabs from the adapter's titles and registers one page
 * listener that calls mark on each page selection. It also hands every pager callback on to the
 * delegate set by setOnPageChangeListener. setDistributeEvenly takes effect only for tabs built by
 * a later setViewPager call.
 */
package com.app.konnect.StickyViewPager;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs, one per page of a ViewPager titled by the adapter's page titles: a tap shows the
 * page, the shown page's tab is marked, and the pager's page changes go on to a listener.
 */
public class SlidingTab extends HorizontalScrollView {

    /**
     * Holds the tab TextViews in page order, so child i is the tab of page i.
     */
    private final LinearLayout mStrip;
    private boolean mDistributeEvenly;
    /**
     * Read at callback time, so the delegate can be set before or after the pager.
     */
    private ViewPager.OnPageChangeListener mDelegate;
    private ViewPager mViewPager;
    /**
     * Kept so that a later setViewPager call can detach it from the previous pager, which would
     * otherwise keep marking tabs that no longer exist.
     */
    private ViewPager.OnPageChangeListener mPageListener;

    public SlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least the visible width, which lets evenly distributed tabs
        // share that width by weight.
        setFillViewport(true);
        mStrip = new LinearLayout(context);
        addView(mStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegate = listener;
    }

    public void setViewPager(final ViewPager viewPager) {
        // Drops the old tabs first, so a null pager leaves an empty strip.
        mStrip.removeAllViews();
        if (mViewPager != null && mPageListener != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        if (viewPager == null) return;
        mPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mDelegate != null) mDelegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mark(position);
                if (mDelegate != null) mDelegate.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mDelegate != null) mDelegate.onPageScrollStateChanged(state);
            }
        };
        viewPager.addOnPageChangeListener(mPageListener);
        // The pager must already have its adapter, because the tab count and titles are read from
        // it here.
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            // Converts 16 dp to pixels and truncates. For example, a density of 2.0 gives 32 px on
            // each side.
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
            // With weight 1 and zero width, every tab gets an equal share of the strip. Otherwise
            // each tab is as wide as its title.
            mStrip.addView(tab, mDistributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Marks the starting page here, because the listener only reacts to later selections.
        mark(viewPager.getCurrentItem());
    }

    /** The shown page's tab in full white, the others dimmed, and the marked tab scrolled into view. */
    private void mark(int position) {
        for (int i = 0; i < mStrip.getChildCount(); i++) {
            TextView tab = (TextView) mStrip.getChildAt(i);
            tab.setSelected(i == position);
            // Every tab is white, and the unmarked ones use a lower alpha.
            tab.setTextColor(i == position ? 0xFFFFFFFF : 0xB3FFFFFF);
        }
        View marked = mStrip.getChildAt(position);
        // A position with no tab gives null, so nothing scrolls. The scroll view clamps the offset
        // at the strip's ends.
        if (marked != null) smoothScrollTo(marked.getLeft(), 0);
    }
}

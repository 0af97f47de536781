package com.app.konnect.StickyViewPager;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.konnect.BaseAppCompatActivity;

/**
 * A screen with a header over a pager of scrolling pages: the subclass sets the sizes and page
 * count (initValues), gives the pager its adapter (setupAdapter) and moves the header as the page
 * shown scrolls (scrollHeader). A page coming into view is scrolled to where the header stands.
 */
public abstract class ParallaxViewPagerBaseActivity extends BaseAppCompatActivity {

    protected View mHeader;
    protected ViewPager mViewPager;
    protected ParallaxFragmentPagerAdapter mAdapter;
    protected int mHeaderHeight;
    protected int mMinHeaderHeight;
    protected int mMinHeaderTranslation;
    protected int mNumFragments;

    protected abstract void initValues();

    protected abstract void setupAdapter();

    protected abstract void scrollHeader(int scrollY);

    /** A page scrolled to scrollY: the header follows when that page is the one shown. */
    void pageScrolled(int position, int scrollY) {
        if (mViewPager != null && mViewPager.getCurrentItem() == position) {
            scrollHeader(scrollY);
        }
    }

    /** Lines the page that comes into view up with the header. */
    protected ViewPager.OnPageChangeListener getViewPagerChangeListener() {
        return new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Fragment page = mAdapter.getPage(position);
                int headerScroll = (int) -mHeader.getTranslationY();
                if (page instanceof ListViewFragment) {
                    ((ListViewFragment) page).adjustScroll(headerScroll);
                } else if (page instanceof ScrollViewFragment) {
                    ((ScrollViewFragment) page).adjustScroll(headerScroll);
                }
            }
        };
    }
}

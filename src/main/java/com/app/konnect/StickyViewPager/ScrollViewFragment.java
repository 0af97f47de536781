package com.app.konnect.StickyViewPager;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import com.app.konnect.BaseFragment;

/**
 * A page of the parallax pager holding a scroll view whose content starts with a placeholder of
 * the header's height; its scroll moves the host's header.
 */
public abstract class ScrollViewFragment extends BaseFragment {

    protected View mView;
    protected LayoutInflater mInflater;
    protected NotifyingScrollView mScrollView;
    protected int mPosition;

    protected void setScrollViewOnScrollListener() {
        mScrollView.setOnScrollChangedListener(new NotifyingScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                if (getActivity() != null) host().pageScrolled(mPosition, t);
            }
        });
    }

    /** Scrolls at least as far as the header has moved, then lets the header follow the page. */
    void adjustScroll(int headerScroll) {
        if (mScrollView == null) return;
        if (mScrollView.getScrollY() < headerScroll) {
            mScrollView.scrollTo(0, headerScroll);
        }
        host().pageScrolled(mPosition, Math.max(mScrollView.getScrollY(), headerScroll));
    }

    private ParallaxViewPagerBaseActivity host() {
        return (ParallaxViewPagerBaseActivity) getActivity();
    }
}

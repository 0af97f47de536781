package com.app.konnect.StickyViewPager;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.app.konnect.BaseFragment;

/**
 * A page of the parallax pager holding a list whose first row is a placeholder of the header's
 * height; the list's scroll moves the host's header.
 */
public abstract class ListViewFragment extends BaseFragment {

    protected View mView;
    protected LayoutInflater mInflater;
    protected ListView mListView;
    protected int mPosition;

    protected void setListViewOnScrollListener() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (getActivity() != null) host().pageScrolled(mPosition, scrollY());
            }
        });
    }

    /** Scrolls the list at least as far as the header has moved, then lets the header follow the list. */
    void adjustScroll(int headerScroll) {
        if (mListView == null) return;
        if (scrollY() < headerScroll) {
            mListView.setSelectionFromTop(0, -headerScroll);
        }
        host().pageScrolled(mPosition, Math.max(scrollY(), headerScroll));
    }

    /** How far the placeholder row has scrolled out of sight; its whole height once it is gone. */
    private int scrollY() {
        View first = mListView.getChildAt(0);
        if (first == null) return 0;
        return mListView.getFirstVisiblePosition() == 0 ? -first.getTop() : host().mHeaderHeight;
    }

    private ParallaxViewPagerBaseActivity host() {
        return (ParallaxViewPagerBaseActivity) getActivity();
    }
}

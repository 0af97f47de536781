/*
 * Stand-in for AbsHListView (it.sephiroth.android.library.widget, not served): the horizontal
 * scrolling base of HListView and its scroll listener.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public abstract class AbsHListView extends HorizontalScrollView {

    /** Told of each scroll and, once the list stops, of the idle state (AbsListView's values). */
    public interface OnScrollListener {
        void onScrollStateChanged(AbsHListView view, int scrollState);

        void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    public AbsHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

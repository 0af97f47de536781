/*
 * Stand-in for HListView (it.sephiroth.android.library.widget, not served): the adapter's rows
 * side by side in a horizontally scrolling strip, with the scroll listener, the visible positions
 * and setSelection of the library's list. It has no header or footer views.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HListView extends AbsHListView {

    private final LinearLayout row;
    private ListAdapter adapter;
    private OnScrollListener listener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };
    private final Runnable idle = new Runnable() {
        @Override
        public void run() {
            if (listener != null) listener.onScrollStateChanged(HListView.this, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
    };

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        // A null adapter throws here, unlike the library, whose setAdapter takes null.
        adapter.registerDataSetObserver(observer);
        fill();
        scrollTo(0, 0);
    }

    private void fill() {
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Builds every row at once with no view reused, unlike the library, which recycles
            // them.
            row.addView(adapter.getView(i, null, row));
        }
    }

    public int getFirstVisiblePosition() {
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i).getRight() > getScrollX()) return i;
        }
        return row.getChildCount() - 1;
    }

    public int getLastVisiblePosition() {
        int last = -1;
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i).getLeft() < getScrollX() + getWidth()) last = i;
        }
        return last;
    }

    public int getHeaderViewsCount() {
        return 0;
    }

    public int getFooterViewsCount() {
        return 0;
    }

    public void setSelection(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                if (position >= 0 && position < row.getChildCount()) scrollTo(row.getChildAt(position).getLeft(), 0);
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null) return;
        int first = getFirstVisiblePosition();
        listener.onScroll(this, first, getLastVisiblePosition() - first + 1, row.getChildCount());
        removeCallbacks(idle);
        // Only the idle state is reported, 100 ms after scrolling stops; the library also reports
        // touch scroll and fling.
        postDelayed(idle, 100);
    }
}

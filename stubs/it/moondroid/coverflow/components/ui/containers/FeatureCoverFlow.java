/*
 * Stand-in for FeatureCoverFlow (it.moondroid.coverflow, not served): the adapter's covers side by
 * side in one row, each a square as tall as the view; a tap on a cover reports its position to the
 * item click listener.
 */
package it.moondroid.coverflow.components.ui.containers;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

public class FeatureCoverFlow extends AdapterView<Adapter> {

    private BaseAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public FeatureCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        fill();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        setAdapter((BaseAdapter) adapter);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    private void fill() {
        removeAllViewsInLayout();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View cover = adapter.getView(i, null, this);
            cover.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performItemClick(v, position, adapter.getItemId(position));
                }
            });
            addViewInLayout(cover, i, generateDefaultLayoutParams(), true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int side = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY));
        }
    }

    /**
     * Covers sit in one fixed row with equal gaps between them, as squares as tall as the view.
     * This stub has no scrolling carousel or 3D cover effect, unlike the library's
     * FeatureCoverFlow.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        int side = bottom - top;
        int gap = count == 0 ? 0 : Math.max(0, (right - left - count * side) / (count + 1));
        for (int i = 0; i < count; i++) {
            int x = gap + i * (side + gap);
            getChildAt(i).layout(x, 0, x + side, side);
        }
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }
}

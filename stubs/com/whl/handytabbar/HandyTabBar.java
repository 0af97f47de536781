/*
 * Stand-in for HandyTabBar (com.whl.handytabbar is not served): a strip with one tab per page of
 * a ViewPager, each built by a BaseTabLayout. Tapping a tab shows its page; the tab of the page
 * shown is the selected one (BaseTabLayout.onTabState) and gets the indicator of the TabBarStyle.
 */
package com.whl.handytabbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.whl.handytabbar.tablayout.BaseTabLayout;

public class HandyTabBar extends HorizontalScrollView {

    private final LinearLayout strip;
    private final Paint paint = new Paint();
    private BaseTabLayout tabLayout;
    private TabBarStyle style;
    private int selected;

    public HandyTabBar(Context context) {
        this(context, null);
    }

    public HandyTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void attachToViewPager(final ViewPager pager, BaseTabLayout layout, TabBarStyle style) {
        this.tabLayout = layout;
        this.style = style;
        strip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            layout.init(getContext(), i, adapter.getPageTitle(i), strip);
            final int position = i;
            View tab = layout.getView();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            strip.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < strip.getChildCount(); i++) {
            tabLayout.onTabState(strip.getChildAt(i), i == position, i);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (style == null) return;
        float dp = getResources().getDisplayMetrics().density;
        int bottom = getHeight();
        paint.setColor(style.lineColor);
        canvas.drawRect(0, bottom - style.lineHeight * dp, strip.getWidth(), bottom, paint);
        View tab = strip.getChildAt(selected);
        if (tab != null) {
            canvas.drawRect(tab.getLeft(), bottom - style.indicatorHeight * dp, tab.getRight(), bottom, paint);
        }
        for (int i = 1; style.drawDivider && i < strip.getChildCount(); i++) {
            float x = strip.getChildAt(i).getLeft();
            canvas.drawRect(x, bottom / 4f, x + dp, bottom * 3 / 4f, paint);
        }
    }
}

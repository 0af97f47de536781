/*
 * Stand-in for SCViewPager of scviewpager (com.dev.sacot41:scviewpager is not served): a
 * ViewPager that moves the views of its animations as its pages scroll.
 */
package com.dev.sacot41.scviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class SCViewPager extends ViewPager {

    private final List<SCViewAnimation> animations = new ArrayList<>();

    public SCViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                for (SCViewAnimation animation : animations) animation.applyScroll(position, positionOffset);
            }
        });
    }

    public void addAnimation(SCViewAnimation animation) {
        animations.add(animation);
        animation.applyScroll(getCurrentItem(), 0);
    }
}

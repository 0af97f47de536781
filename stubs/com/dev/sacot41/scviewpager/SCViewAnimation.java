/*
 * Stand-in for SCViewAnimation of scviewpager (com.dev.sacot41:scviewpager is not served): a
 * view's start offset and the offsets it moves by while given pages scroll away.
 */
package com.dev.sacot41.scviewpager;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SCViewAnimation {

    private final View view;
    private final List<SCPositionAnimation> pageAnimations = new ArrayList<>();
    private int startX, startY;

    public SCViewAnimation(View view) {
        this.view = view;
    }

    public void startToPosition(Integer x, Integer y) {
        if (x != null) startX = x;
        if (y != null) startY = y;
        view.setTranslationX(startX);
        view.setTranslationY(startY);
    }

    public void addPageAnimation(SCPositionAnimation animation) {
        pageAnimations.add(animation);
    }

    /** Pages before the current one have moved the view fully, the current one by its offset. */
    void applyScroll(int position, float positionOffset) {
        float x = startX, y = startY;
        for (SCPositionAnimation animation : pageAnimations) {
            float done = animation.page < position ? 1 : animation.page == position ? positionOffset : 0;
            x += animation.xOffset * done;
            y += animation.yOffset * done;
        }
        view.setTranslationX(x);
        view.setTranslationY(y);
    }
}

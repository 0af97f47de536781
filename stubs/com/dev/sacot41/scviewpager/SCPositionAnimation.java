/*
 * Stand-in for SCPositionAnimation of scviewpager (com.dev.sacot41:scviewpager is not served):
 * how far a view moves while one page scrolls away.
 */
package com.dev.sacot41.scviewpager;

import android.content.Context;

public class SCPositionAnimation {

    final int page, xOffset, yOffset;

    public SCPositionAnimation(Context context, int page, int xOffset, int yOffset) {
        this.page = page;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }
}

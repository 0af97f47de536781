/*
 * Stand-in for SCViewAnimationUtil of scviewpager (com.dev.sacot41:scviewpager is not served):
 * the display size and a view measured before layout.
 */
package com.dev.sacot41.scviewpager;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;

public class SCViewAnimationUtil {

    public static Point getDisplaySize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static void prepareViewToGetSize(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }
}

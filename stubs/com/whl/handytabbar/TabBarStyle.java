/*
 * Stand-in for HandyTabBar's TabBarStyle (com.whl.handytabbar is not served): how the bar draws
 * its lines: the indicator under the selected tab and the line along the bottom (heights in dp,
 * 0 for none), the line's colour, and dividers between tabs.
 */
package com.whl.handytabbar;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class TabBarStyle {

    final int indicatorHeight;
    final int lineHeight;
    final int lineColor;
    final boolean drawDivider;

    private TabBarStyle(Builder builder) {
        indicatorHeight = builder.indicatorHeight;
        lineHeight = builder.lineHeight;
        lineColor = builder.lineColor;
        drawDivider = builder.drawDivider;
    }

    public static class Builder {
        private final Context context;
        private int indicatorHeight;
        private int lineHeight;
        private int lineColor = 0xFFFFFFFF;
        private boolean drawDivider;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDrawIndicator(int heightDp) {
            indicatorHeight = heightDp;
            return this;
        }

        public Builder setDrawLine(int heightDp) {
            lineHeight = heightDp;
            return this;
        }

        public Builder setlineColorResource(int colorRes) {
            lineColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder setDrawDivider(boolean drawDivider) {
            this.drawDivider = drawDivider;
            return this;
        }

        public TabBarStyle build() {
            return new TabBarStyle(this);
        }
    }
}

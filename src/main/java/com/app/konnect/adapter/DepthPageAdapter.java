package com.app.konnect.adapter;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Depth page transformer of the full-screen image pagers: a page to the left slides as usual; the
 * page to the right lies behind the current one, in place, and is uncovered fading in and
 * growing (going back, it fades out and shrinks as the other slides over it).
 */
public class DepthPageAdapter implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
        } else if (position <= 0) {
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setAlpha(1 - position);
            page.setTranslationX(page.getWidth() * -position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}

/*
 * detect sets a touch listener that remembers where the finger went down and compares that point
 * with where it lifts. A short travel counts as a tap. Otherwise the larger of the horizontal and
 * vertical travel picks the one callback to call. The utility class is never instantiated.
 */
package com.app.konnect.customview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Tells a callback when the user swipes over a view: left, right, up (top) or down (bottom), by
 * the larger of the finger's horizontal and vertical travel.
 */
public class SwipeEvents {

    public interface SwipeCallback {
        void onSwipeLeft();

        void onSwipeRight();

        void onSwipeTop();

        void onSwipeBottom();
    }

    private SwipeEvents() {
    }

    public static void detect(View view, final SwipeCallback callback) {
        // Four times the platform touch slop. If the slop is 8 px, any travel under 32 px counts
        // as a tap.
        final int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop() * 4;
        view.setOnTouchListener(new View.OnTouchListener() {
            // Per-listener state. Each view passed to detect gets its own listener.
            private float downX, downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    // The listener consumes every event, so taps are passed on as a click here.
                    if (Math.max(Math.abs(dx), Math.abs(dy)) < slop) {
                        v.performClick();
                    } else if (Math.abs(dx) > Math.abs(dy)) {
                        if (dx > 0) callback.onSwipeRight(); else callback.onSwipeLeft();
                    } else {
                        // Screen y grows downward, so a positive dy is a downward swipe.
                        if (dy > 0) callback.onSwipeBottom(); else callback.onSwipeTop();
                    }
                }
                return true;
            }
        });
    }
}

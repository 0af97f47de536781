/*
 * Keeps a matrix that fit() rebuilds whenever the picture or view size changes, with zoom set back
 * to 1. Pinches and drags change the matrix, and keepInside corrects each change so the picture
 * stays centred or covers the view. canScrollHorizontally reports whether a zoomed picture still
 * extends past an edge, which a pager uses before taking the swipe for itself.
 */
package com.app.konnect.customview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView whose picture fits the view and can be pinch-zoomed (up to four times) and, while
 * zoomed, dragged; a pager around it pages only once the picture's edge is reached.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * The zoom relative to the fitted size, kept between 1 and MAX_ZOOM.
     */
    private float zoom = 1f;
    /**
     * Last finger position, used to turn each move into a drag offset.
     */
    private float lastX, lastY;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps each step so zoom stays between 1 and 4. At zoom 3 a pinch factor of 1.5
                // is cut to 4/3, giving zoom 4.
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                zoom *= factor;
                // Scaling about the pinch focus keeps the point between the fingers still.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInside();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** The whole picture, centred, at zoom 1. */
    private void fit() {
        Drawable drawable = getDrawable();
        zoom = 1f;
        matrix.reset();
        // Before layout the width is 0, so only the reset applies. onSizeChanged fits again once
        // the size is known.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && getWidth() > 0) {
            // CENTER scales the picture evenly until it fits inside the view, then centres it.
            matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(matrix);
    }

    /** The picture's bounds on the view. */
    private RectF shown() {
        Drawable drawable = getDrawable();
        // Callers check that a drawable exists before calling this.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    /** Centres a side smaller than the view, else keeps its edges outside the view's. */
    private void keepInside() {
        RectF rect = shown();
        // With a view width of 100 and the picture spanning x 10 to 210, dx is -10, closing the
        // gap at the left.
        float dx = rect.width() <= getWidth() ? (getWidth() - rect.width()) / 2 - rect.left
                : Math.min(0, -rect.left) + Math.max(0, getWidth() - rect.right);
        float dy = rect.height() <= getHeight() ? (getHeight() - rect.height()) / 2 - rect.top
                : Math.min(0, -rect.top) + Math.max(0, getHeight() - rect.bottom);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    /**
     * Scale gestures and drags are handled only when a picture is shown. Otherwise the base class
     * handles the touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging only applies when zoomed in and not mid-pinch. The position is updated
                // anyway so the next drag does not jump.
                if (!scaleDetector.isInProgress() && zoom > 1f) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepInside();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one of two fingers lifts, tracking moves to the finger that stays, so the
                // drag goes on from it.
                int staying = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(staying);
                lastY = event.getY(staying);
                break;
            case MotionEvent.ACTION_UP:
                // A touch under 200 ms at the fitted size counts as a click. A touch while zoomed
                // never does.
                if (event.getEventTime() - event.getDownTime() < 200 && zoom == 1f) {
                    performClick();
                }
                break;
        }
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // At the fitted size the pager may always take the swipe.
        if (getDrawable() == null || zoom <= 1f) {
            return false;
        }
        RectF rect = shown();
        // The 1 px margin ignores rounding, so an edge resting on the view's edge counts as
        // reached.
        return direction < 0 ? rect.left < -1 : rect.right > getWidth() + 1;
    }
}

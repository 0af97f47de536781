package com.app.konnect.customview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its picture a little larger than itself and slowly pans over it: along the
 * path built with getMovingAnimator().addCustomMovement()...start(), or else corner to corner
 * and back once it has a picture.
 */
public class MovingImageView extends ImageView {

    /** How much larger than needed to cover the view the picture is drawn, to leave room to move. */
    private static final float ROOM = 1.2f;

    private final MovingViewAnimator animator = new MovingViewAnimator(this);
    private final Matrix matrix = new Matrix();
    private float shownX, shownY;

    public MovingImageView(Context context) {
        this(context, null);
    }

    public MovingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        if (getDrawable() != null) animator.startDefaultIfIdle();
    }

    public MovingViewAnimator getMovingAnimator() {
        return animator;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        show(shownX, shownY);
        if (drawable != null && animator != null) animator.startDefaultIfIdle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        show(shownX, shownY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator.resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.pause();
        super.onDetachedFromWindow();
    }

    /**
     * Shows the part of the picture at (x, y): 0 is its left (top) edge, 1 its right (bottom)
     * edge lined up with the view's.
     */
    void show(float x, float y) {
        shownX = x;
        shownY = y;
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0 || getWidth() == 0) {
            return;
        }
        float scale = ROOM * Math.max((float) getWidth() / drawable.getIntrinsicWidth(), (float) getHeight() / drawable.getIntrinsicHeight());
        float roomX = drawable.getIntrinsicWidth() * scale - getWidth();
        float roomY = drawable.getIntrinsicHeight() * scale - getHeight();
        matrix.setScale(scale, scale);
        matrix.postTranslate(-x * roomX, -y * roomY);
        setImageMatrix(matrix);
    }
}

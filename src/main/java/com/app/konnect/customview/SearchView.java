/*
 * Draws one shape from a progress value between 0 and 1. At 0 it is a magnifier: a ring with a
 * handle. At 1 the ring has faded out and the handle has folded onto a line running left to the
 * padding. moveTo sets the new state at once, animates progress toward it over 300 ms and reports
 * the change at the start of the animation. A tap goes only to the search listener, whatever the
 * state.
 */
package com.app.konnect.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The search bar's icon: a magnifier (SEARCH) that stretches into the line under the search text
 * (LINE) and back. A tap reports onClickSearch; each change of state reports onChange.
 */
public class SearchView extends View {

    public enum State {SEARCH, LINE}

    public interface OnClickSearchListener {
        void onClickSearch();
    }

    public interface OnChangeListener {
        void onChange(State state);
    }

    private State state = State.SEARCH;
    /** 0: the magnifier, 1: the line. */
    private float progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnClickSearchListener onClickSearchListener;
    private OnChangeListener onChangeListener;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickSearchListener != null) onClickSearchListener.onClickSearch();
            }
        });
    }

    public void setOnClickSearchListener(OnClickSearchListener listener) {
        onClickSearchListener = listener;
    }

    public void setOnChangeListener(OnChangeListener listener) {
        onChangeListener = listener;
    }

    /** Changes to the other state. */
    public void toggle() {
        // Switches even while an earlier change is still animating.
        moveTo(state == State.SEARCH ? State.LINE : State.SEARCH);
    }

    /** Changes to the line, if not there yet. */
    public void changeLine() {
        // Does nothing when the state is already LINE, so no change is reported.
        if (state != State.LINE) moveTo(State.LINE);
    }

    private void moveTo(State next) {
        state = next;
        // Starts from the current progress, so a change made mid-animation turns back from where
        // the drawing is.
        ValueAnimator animator = ValueAnimator.ofFloat(progress, next == State.LINE ? 1 : 0).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
        // Called right after the animation starts, before the drawing reaches the new state.
        if (onChangeListener != null) onChangeListener.onChange(next);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sizes come from the height, with the icon kept at the right edge. For a height of 50, r
        // is 10, cy is 25, the ring is centred 5 above cy and the line sits at 40.
        float h = getHeight(), r = h / 5, cx = getWidth() - h / 2, cy = h / 2;
        // The ring is opaque at 0 and invisible at 1. Alpha is reset afterwards so the lines stay
        // opaque.
        paint.setAlpha((int) (255 * (1 - progress)));
        canvas.drawCircle(cx, cy - r / 2, r, paint);
        paint.setAlpha(255);
        float bottom = h * 0.8f, handleEnd = cx + r * 1.6f;
        // At 0 the line has no length. At 1 it reaches the left padding.
        float start = handleEnd - (handleEnd - getPaddingLeft()) * progress;
        // The handle runs from near the ring to the line's right end. As progress grows its start
        // slides down and in until it lies on the line.
        canvas.drawLine(cx + r * 0.7f * (1 - progress), bottom - (bottom - cy - r / 2) * (1 - progress), handleEnd, bottom, paint);
        canvas.drawLine(start, bottom, handleEnd, bottom, paint);
    }
}

/*
 * Keeps two tick indices for the left and right thumbs, with left never above right. It maps
 * indices to x positions evenly across the padded width, and maps a touch to the nearest tick. The
 * thumb to drag is chosen once, when the finger goes down. Moves then clamp that thumb so it
 * cannot pass the other one. The listener hears only real changes.
 */
package com.app.konnect.customview.RangeBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.app.konnect.R;

import java.util.Locale;

/**
 * Two-thumb range slider over evenly spaced ticks from rangeTickStart to rangeTickEnd, every
 * rangeTickInterval (layout attributes). Dragging a thumb snaps it to a tick and reports both
 * thumbs' tick indices and values ("18", "5.5": whole values without decimals).
 */
public class RangeBar extends View {

    /**
     * Gets both tick indices and their formatted values after every change.
     */
    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue);
    }

    /**
     * Read once from layout attributes. Unset attributes default to ticks 0 to 5 with a step of 1.
     */
    private final float tickStart, tickInterval;
    private final int tickCount;
    private int leftIndex, rightIndex;
    private boolean draggingLeft;
    private OnRangeBarChangeListener listener;
    private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG), range = new Paint(Paint.ANTI_ALIAS_FLAG),
            text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeBar);
        tickStart = a.getFloat(R.styleable.RangeBar_rangeTickStart, 0);
        float end = a.getFloat(R.styleable.RangeBar_rangeTickEnd, 5);
        tickInterval = a.getFloat(R.styleable.RangeBar_rangeTickInterval, 1);
        a.recycle();
        // A range of 18 to 60 with a step of 0.5 gives 84 steps and so 85 ticks. The default range
        // gives 6.
        tickCount = Math.round((end - tickStart) / tickInterval) + 1;
        // The thumbs start at the two ends of the bar.
        rightIndex = tickCount - 1;
        density = getResources().getDisplayMetrics().density;
        bar.setColor(Color.LTGRAY);
        bar.setStrokeWidth(3 * density);
        range.setColor(getResources().getColor(R.color.colorAccent));
        range.setStrokeWidth(3 * density);
        text.setTextSize(12 * density);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    private String value(int index) {
        // The tick's value is the start plus index times the step. With start 18 and step 0.5,
        // index 3 is 19.5 and index 4 is 20.
        float v = tickStart + index * tickInterval;
        // Values within 0.001 of a whole number print without decimals, so 20.0 shows as "20".
        // Other values print with one decimal and a dot in every locale.
        return Math.abs(v - Math.round(v)) < 0.001f ? String.valueOf(Math.round(v)) : String.format(Locale.US, "%.1f", v);
    }

    private float x(int index) {
        // The bar is inset 12 dp inside the padding on each side, leaving room for the thumb
        // circles.
        float left = getPaddingLeft() + 12 * density, right = getWidth() - getPaddingRight() - 12 * density;
        // A single tick sits at the left end. Otherwise ticks are spaced evenly between the two
        // ends.
        return tickCount < 2 ? left : left + (right - left) * index / (tickCount - 1);
    }

    private int index(float x) {
        int nearest = 0;
        // Scans every tick. On a tie the lower index wins, because only a strictly nearer tick
        // replaces it.
        for (int i = 1; i < tickCount; i++) {
            if (Math.abs(x(i) - x) < Math.abs(x(nearest) - x)) nearest = i;
        }
        return nearest;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent. Height wraps to 56 dp unless the parent sets an exact size or
        // a smaller maximum.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (56 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bar sits at 65% of the height, leaving room above it for the value labels.
        float y = getHeight() * 0.65f;
        canvas.drawLine(x(0), y, x(tickCount - 1), y, bar);
        // The accent segment between the thumbs draws over the grey bar.
        canvas.drawLine(x(leftIndex), y, x(rightIndex), y, range);
        for (int i : new int[]{leftIndex, rightIndex}) {
            canvas.drawCircle(x(i), y, 9 * density, range);
            // Each value label is centred 14 dp above its thumb.
            canvas.drawText(value(i), x(i), y - 14 * density, text);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int touched = index(event.getX());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Stops a scrolling parent from taking over the drag once it starts.
            getParent().requestDisallowInterceptTouchEvent(true);
            // the nearer thumb; of two thumbs at the last tick, the one that can still move
            draggingLeft = touched < leftIndex || Math.abs(touched - leftIndex) < Math.abs(touched - rightIndex)
                    || (leftIndex == rightIndex && rightIndex == tickCount - 1);
        }
        // The left thumb cannot pass the right. With the right thumb at index 4, a touch at index
        // 6 puts the left thumb at 4.
        int left = draggingLeft ? Math.min(touched, rightIndex) : leftIndex;
        int right = draggingLeft ? rightIndex : Math.max(touched, leftIndex);
        // Moves that land on the same ticks do not redraw or notify.
        if (left != leftIndex || right != rightIndex) {
            leftIndex = left;
            rightIndex = right;
            invalidate();
            if (listener != null) listener.onRangeChangeListener(this, leftIndex, rightIndex, value(leftIndex), value(rightIndex));
        }
        return true;
    }
}

/*
 * Draws a grey rim with a blue arc on top and a centred label. The spinning flag picks between two
 * modes. In spin mode a 60-degree arc turns by redrawing itself every frame. In progress mode the
 * arc grows clockwise from the top by the progress in degrees. Any progress call leaves spin mode.
 */
package com.app.konnect.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with a centred label: spin() turns a short arc round the ring until a progress comes;
 * setProgress and incrementProgress fill the ring by degrees (0 to 360). incrementProgress may be
 * called off the main thread (the profile's completeness counter steps from a worker).
 */
public class ProgressWheel extends View {

    /**
     * Length in degrees of the turning arc.
     */
    private static final int SPIN_ARC = 60;
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * volatile because incrementProgress can run off the main thread and onDraw reads the value.
     */
    private volatile int progress;
    private volatile boolean spinning;
    /**
     * Only onDraw reads and writes this, on the main thread.
     */
    private int spinStart;
    private String text = "";

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(6 * density);
        rimPaint.setColor(Color.parseColor("#E0E0E0"));
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(6 * density);
        barPaint.setColor(Color.parseColor("#1565C0"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * density);
        textPaint.setColor(Color.parseColor("#212121"));
    }

    public void spin() {
        spinning = true;
        invalidate();
    }

    public void setProgress(int degrees) {
        spinning = false;
        // Values above 360 are cut to a full ring.
        progress = Math.min(degrees, 360);
        invalidate();
    }

    public void incrementProgress() {
        spinning = false;
        progress = Math.min(progress + 1, 360);
        // postInvalidate can be called from any thread, unlike invalidate.
        postInvalidate();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring's box is inset by the stroke width so the stroke is not cut off at the view's
        // edges.
        float inset = rimPaint.getStrokeWidth();
        // Uses a square on the shorter side, so a wide view draws its ring at the left.
        float size = Math.min(getWidth(), getHeight());
        bounds.set(inset, inset, size - inset, size - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        if (spinning) {
            // Subtracting 90 makes angle 0 the top of the ring, because Canvas measures angles
            // from 3 o'clock.
            canvas.drawArc(bounds, spinStart - 90, SPIN_ARC, false, barPaint);
            // Moves 8 degrees a frame, so one turn takes 45 frames, about 0.7 s at 16 ms a frame.
            spinStart = (spinStart + 8) % 360;
            // Schedules the next frame. The loop stops when a draw finds spinning false.
            postInvalidateDelayed(16);
        } else {
            // A progress of 90 draws a quarter arc from 12 to 3 o'clock.
            canvas.drawArc(bounds, -90, progress, false, barPaint);
        }
        // ascent is negative, so subtracting half of (descent + ascent) moves the baseline down
        // and centres the glyphs vertically on the ring.
        canvas.drawText(text, bounds.centerX(), bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}

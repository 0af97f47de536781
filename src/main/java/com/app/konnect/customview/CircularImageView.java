/*
 * Draws the image clipped to the largest circle centred in the view, then strokes a white ring
 * over that circle's edge. The path and paint are fields and are reused on every draw.
 */
package com.app.konnect.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image shown in a circle with a white border. */
public class CircularImageView extends ImageView {

    private final Path circle = new Path();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularImageView(Context context) {
        this(context, null);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(Color.WHITE);
        // The ring is 3 dp wide, whatever the screen density.
        border.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Uses half the shorter side, so a 200 x 120 view gets radius 60 centred at (100, 60).
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy);
        circle.reset();
        circle.addCircle(cx, cy, radius, Path.Direction.CW);
        // The clip is undone before the ring is drawn, so the ring itself is not clipped.
        int save = canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        // Moving the stroke's centre line in by half its width keeps the whole ring inside the
        // circle.
        canvas.drawCircle(cx, cy, radius - border.getStrokeWidth() / 2, border);
    }
}

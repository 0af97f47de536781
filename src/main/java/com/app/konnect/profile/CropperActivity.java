/*
 * Decodes the picked picture once, at most MAX_SIDE a side, and finishes at once with a toast if
 * nothing decodes. CropView draws that bitmap scaled to fit the view and keeps the frame in
 * picture pixels, moving it by drags. The menu's action view calls crop, which cuts the frame's
 * current position out of the same bitmap. Because the activity and the view share one bitmap and
 * one frame, the frame's coordinates index straight into the picture with no conversion.
 */
package com.app.konnect.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Crops a picked photo to a square: shows the picture (extra "data", its Uri) with a square frame
 * the user drags into place; CROP returns the framed part as JPEG bytes in "data", result 301.
 */
public class CropperActivity extends BaseAppCompatActivity {

    /** Longest side the picture is decoded at, and side of the cropped square at most. */
    private static final int MAX_SIDE = 2048, OUT_SIDE = 512;

    private Bitmap picture;
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A Uri extra is used as it is; any other value is parsed from its string form, so a path
        // or Uri string also works. Missing extras or a missing key leave source null.
        Object source = getIntent().getExtras() == null ? null : getIntent().getExtras().get("data");
        picture = source == null ? null : load(source instanceof Uri ? (Uri) source : Uri.parse(String.valueOf(source)));
        if (picture == null) {
            preToast(getString(R.string.crop_no_image));
            finish();
            // Returning here leaves cropView unset, so nothing below runs without a picture.
            return;
        }
        setUpActionBar(getString(R.string.crop_photo));
        cropView = new CropView(this, picture);
        setContentView(cropView);
    }

    private Bitmap load(Uri uri) {
        try {
            return decodeSampledBitmapFromUri(uri, MAX_SIDE, MAX_SIDE);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void crop() {
        RectF frame = cropView.frame;
        // The frame is square, so its width serves as both sides. For example, a 1600×1200 picture
        // gives the crop (200, 0) with side 1200.
        Bitmap square = Bitmap.createBitmap(picture, Math.round(frame.left), Math.round(frame.top),
                Math.round(frame.width()), Math.round(frame.width()));
        // Only squares larger than OUT_SIDE are scaled (1200 becomes 512); smaller ones keep their
        // size.
        if (square.getWidth() > OUT_SIDE) square = Bitmap.createScaledBitmap(square, OUT_SIDE, OUT_SIDE, true);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        square.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        setResult(301, new Intent().putExtra("data", jpeg.toByteArray()));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_biodata, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        View action = menu.findItem(R.id.action_save_biodata).getActionView();
        ((TextView) action.findViewById(R.id.third)).setText(R.string.crop_photo);
        // onPrepareOptionsMenu runs each time the menu is prepared, and each run replaces the
        // earlier listener.
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
        return super.onPrepareOptionsMenu(menu);
    }

    /** The picture fitted into the view and the square frame (in picture pixels) over it. */
    private static class CropView extends View {

        final RectF frame;
        private final Bitmap picture;
        private final Paint shade = new Paint(), border = new Paint();
        private float lastX, lastY;

        CropView(Context context, Bitmap picture) {
            super(context);
            this.picture = picture;
            // The frame starts as the largest centred square. For 1600×1200, side is 1200 and the
            // frame is (200, 0, 1400, 1200).
            float side = Math.min(picture.getWidth(), picture.getHeight());
            frame = new RectF((picture.getWidth() - side) / 2, (picture.getHeight() - side) / 2,
                    (picture.getWidth() + side) / 2, (picture.getHeight() + side) / 2);
            setBackgroundColor(Color.BLACK);
            shade.setColor(0x99000000);
            border.setColor(Color.WHITE);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(4);
        }

        /**
         * This is the factor that fits the whole picture in the view. A 720×1000 view with a
         * 1600×1200 picture gives min(0.45, 0.83) = 0.45; the factor is 0 before layout.
         */
        private float scale() {
            return Math.min((float) getWidth() / picture.getWidth(), (float) getHeight() / picture.getHeight());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float scale = scale();
            // The translation centres the scaled picture (0, 230 in the example). After it, all
            // drawing is in picture pixels.
            canvas.translate((getWidth() - picture.getWidth() * scale) / 2, (getHeight() - picture.getHeight() * scale) / 2);
            canvas.scale(scale, scale);
            canvas.drawBitmap(picture, 0, 0, null);
            // The four strips above, below, left and right of the frame do not overlap, so the
            // shade is even and the frame stays clear.
            canvas.drawRect(0, 0, picture.getWidth(), frame.top, shade);
            canvas.drawRect(0, frame.bottom, picture.getWidth(), picture.getHeight(), shade);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, shade);
            canvas.drawRect(frame.right, frame.top, picture.getWidth(), frame.bottom, shade);
            canvas.drawRect(frame, border);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The scale() check avoids dividing by zero before layout.
            if (event.getAction() == MotionEvent.ACTION_MOVE && scale() > 0) {
                // Dividing by the scale turns screen pixels into picture pixels: a 45 px drag at
                // 0.45 moves the frame 100 px.
                float dx = (event.getX() - lastX) / scale(), dy = (event.getY() - lastY) / scale();
                // The clamp keeps the frame inside the picture; with the frame at 200–1400 of
                // 1600, dx stays within -200 to 200.
                dx = Math.max(-frame.left, Math.min(picture.getWidth() - frame.right, dx));
                dy = Math.max(-frame.top, Math.min(picture.getHeight() - frame.bottom, dy));
                frame.offset(dx, dy);
                invalidate();
            }
            // Recording the position on every event, including the down, makes the first move
            // measure from the touch point. Returning true keeps the move events coming.
            lastX = event.getX();
            lastY = event.getY();
            return true;
        }
    }
}

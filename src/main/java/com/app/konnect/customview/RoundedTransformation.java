/*
 * Glide transformation that paints the source through a bitmap shader into a rounded rectangle on
 * a bitmap the same size as the source. The margin band outside the rectangle stays empty. The id
 * string gives each radius and margin pair its own cache key.
 */
package com.app.konnect.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation giving a picture rounded corners: the bitmap is drawn into a rounded
 * rectangle with the corner radius given, inset from each edge by the margin (both in pixels).
 */
public class RoundedTransformation extends BitmapTransformation {

    private final int radius;
    private final int margin;

    public RoundedTransformation(Context context, int radius, int margin) {
        super(context);
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        // Reuses a pooled bitmap when Glide has one of this size, otherwise allocates a new one.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP repeats the edge pixels if drawing reaches past the source. The shader maps the
        // source at its own size, so the picture is not scaled.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // With a margin of 4 on a 100 x 80 bitmap, the picture fills (4, 4) to (96, 76). Outside
        // that the pixels are left as the bitmap came.
        new Canvas(result).drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Glide keys cached results by this id, so each radius and margin pair is cached on its
        // own.
        return "RoundedTransformation(radius=" + radius + ", margin=" + margin + ")";
    }
}

/*
 * A Glide bitmap transformation. transform redraws the source, through a colour-matrix paint, into
 * a bitmap taken from Glide's pool or newly created. getId supplies the cache key, which includes
 * the level.
 */
package com.example.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Dims the picture by the given level: each colour channel is scaled by (1 - level), so 0.1f
 * gives a picture 10% darker.
 */
public class BrightnessFilterTransformation extends BitmapTransformation {
    private float level;

    public BrightnessFilterTransformation(Context context, float level) {
        super(context);
        this.level = level;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Keeps the source's config and falls back to ARGB_8888 when the source reports none.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap bitmap = pool.get(width, height, config);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, config);
        }
        // Worked example: level 0.1f gives scale 0.9f, so a red value of 200 becomes 180. Level 0
        // leaves the picture unchanged. Alpha keeps a factor of 1f, so transparency is untouched.
        float scale = 1f - level;
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(scale, scale, scale, 1f);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        // Draws at the origin at the source's own size, so the result keeps the source dimensions
        // and outWidth and outHeight play no part.
        new Canvas(bitmap).drawBitmap(toTransform, 0, 0, paint);
        return bitmap;
    }

    @Override
    public String getId() {
        // Glide puts this id in its cache key, so each level is cached apart and instances with
        // the same level share results.
        return "BrightnessFilterTransformation(level=" + level + ")";
    }
}

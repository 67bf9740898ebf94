/*
 * The image is repainted through a shader as a rounded rectangle on a new transparent bitmap the
 * same size as the source, and the source is recycled as Picasso requires.
 */
package com.garreza.care.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

/**
 * Crops a Picasso image to a rectangle with rounded corners.
 */
public class RectangleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        // The corner radius is an eighth of the shorter side: a 400x200 image gets 25.
        float radius = Math.min(width, height) / 8f;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // The shader has already been drawn into the result, so the source can be recycled.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // The key is fixed because the radius depends only on the image's own size.
        return "rounded-rectangle";
    }
}

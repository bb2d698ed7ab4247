/*
 * Picasso transformation that centre-crops a bitmap to a square, paints it as a circle through a
 * shader and strokes a coloured ring just inside the edge. Because key includes the ring colour,
 * Picasso caches each colour's result separately.
 */
package com.zalbevik.rafiq.utils.picasso_transformers;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Crops the image to the circle in its middle and draws a ring of the given colour around it.
 */
public class CircleTransformer implements Transformation
{
    private final int mRingColor;

    public CircleTransformer(int ringColor)
    {
        mRingColor = ringColor;
    }

    @Override
    public Bitmap transform(Bitmap source)
    {
        // The shorter side sets the square: 300x200 gives size 200, cropped from x=50, y=0.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                (source.getHeight() - size) / 2, size, size);
        // createBitmap can hand back the source itself when nothing is cropped, so the source is
        // recycled only when a new bitmap was made.
        if (squared != source) {
            source.recycle();
        }

        Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circle);
        float radius = size / 2f;

        Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        imagePaint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawCircle(radius, radius, radius, imagePaint);

        // The ring is a twentieth of the size and at least 1px: size 200 gives 10px, stroked at
        // radius 95 so it stays inside the bitmap.
        float ringWidth = Math.max(1f, size / 20f);
        Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setColor(mRingColor);
        canvas.drawCircle(radius, radius, radius - ringWidth / 2, ringPaint);

        // The shader has already copied the pixels into circle, so the square can be freed before
        // returning.
        squared.recycle();
        return circle;
    }

    @Override
    public String key()
    {
        return "circle_" + mRingColor;
    }
}

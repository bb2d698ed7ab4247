package com.zalbevik.rafiq.cutsom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zalbevik.rafiq.R;

import java.util.ArrayList;

/**
 * Bars that follow the sound level: each level given with addParam is a bar, the newest at the
 * left edge (at the right edge when inverted, for the view left of the microphone).
 */
public class AudioVisualizerView extends View {

    private static final int BARS = 8;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<Float> mLevels = new ArrayList<>();
    private boolean mIsInverted = false;
    private float mMax = 10;
    private float mMin = 0;

    public AudioVisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void setInverted(boolean isInverted) {
        mIsInverted = isInverted;
        invalidate();
    }

    /**
     * The view is not redrawn here, and levels already stored keep the old clamping.
     */
    public void setMaxAndMin(int max, int min) {
        mMax = max;
        mMin = min;
    }

    public void addParam(float volume) {
        // Clamping keeps every bar between the floor and the full height.
        mLevels.add(0, Math.max(mMin, Math.min(mMax, volume)));
        if (mLevels.size() > BARS) {
            // The ninth level, the oldest, is dropped, so at most eight bars are drawn.
            mLevels.remove(BARS);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float slot = getWidth() / (float) BARS;
        float height = getHeight();
        for (int i = 0; i < mLevels.size(); i++) {
            // a silent bar keeps a fifth of the height, so the bars stay seen
            float barHeight = height * (0.2f + 0.8f * (mLevels.get(i) - mMin) / (mMax - mMin));
            // Inverted, bar 0 sits in the last slot, at getWidth() - slot.
            float left = mIsInverted ? getWidth() - (i + 1) * slot : i * slot;
            float top = (height - barHeight) / 2;
            // Each bar is half a slot wide and centred in it, leaving a quarter slot of gap on
            // each side.
            canvas.drawRect(left + slot / 4, top, left + slot * 3 / 4, top + barHeight, mPaint);
        }
    }
}

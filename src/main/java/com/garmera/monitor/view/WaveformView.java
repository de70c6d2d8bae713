package com.garmera.monitor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the latest wave samples (0 to 255) as a trace that sweeps across the view's width, one
 * sample per pixel, overwriting the oldest ones just ahead of the newest.
 */
public class WaveformView extends View {

    // Blank pixels kept between the newest and the oldest samples.
    private static final int GAP = 8;

    private final Paint mPaint = new Paint();
    private int[] mSamples = new int[0];
    private int mCount;
    private int mPos;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GREEN);
        mPaint.setStrokeWidth(2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mSamples = new int[w];
        mCount = 0;
        mPos = 0;
    }

    public void addValue(int value) {
        if (mSamples.length == 0) return;
        mSamples[mPos] = value;
        mPos = (mPos + 1) % mSamples.length;
        mCount = Math.min(mCount + 1, mSamples.length - GAP);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float scale = getHeight() / 256f;
        // The oldest sample still shown lies mCount samples behind the next position.
        for (int i = 1; i < mCount; i++) {
            int x = (mPos - mCount + i + mSamples.length) % mSamples.length;
            if (x == 0) continue;
            canvas.drawLine(x - 1, getHeight() - mSamples[x - 1] * scale, x, getHeight() - mSamples[x] * scale, mPaint);
        }
    }
}

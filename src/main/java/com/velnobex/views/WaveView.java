package com.velnobex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A shape (circle or square) filled with water up to a level, its surface a sine wave. Two waves
 * are drawn, a back one a quarter wave length ahead of the front one. WaveHelper animates the
 * level and the sideways shift through the public setters.
 */
public class WaveView extends View {

    public enum ShapeType {
        CIRCLE,
        SQUARE
    }

    /** Wave height (crest to rest) as a share of the view's height. */
    private static final float AMPLITUDE_RATIO = 0.05f;

    private ShapeType mShapeType = ShapeType.CIRCLE;
    /** 0 = empty, 1 = full. */
    private float mWaterLevelRatio = 0f;
    /** Sideways shift of the waves in wave lengths, 0-1. */
    private float mWaveShiftRatio = 0f;

    private final Paint mBehindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFrontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClip = new Path();
    private final Path mWave = new Path();

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBehindPaint.setStyle(Paint.Style.FILL);
        mFrontPaint.setStyle(Paint.Style.FILL);
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorder(int width, int color) {
        mBorderPaint.setStrokeWidth(width);
        mBorderPaint.setColor(color);
        invalidate();
    }

    public void setShapeType(ShapeType shapeType) {
        mShapeType = shapeType;
        invalidate();
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        mBehindPaint.setColor(behindWaveColor);
        mFrontPaint.setColor(frontWaveColor);
        invalidate();
    }

    public float getWaterLevelRatio() {
        return mWaterLevelRatio;
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        mWaterLevelRatio = waterLevelRatio;
        invalidate();
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        mWaveShiftRatio = waveShiftRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) return;
        float border = mBorderPaint.getStrokeWidth();
        float size = Math.min(width, height);
        float cx = width / 2f;
        float cy = height / 2f;
        float half = size / 2f - border;

        mClip.reset();
        if (mShapeType == ShapeType.CIRCLE) {
            mClip.addCircle(cx, cy, half, Path.Direction.CW);
        } else {
            mClip.addRect(cx - half, cy - half, cx + half, cy + half, Path.Direction.CW);
        }

        canvas.save();
        canvas.clipPath(mClip);
        float top = cy - half;
        float bottom = cy + half;
        float rest = bottom - (bottom - top) * mWaterLevelRatio;
        drawWave(canvas, cx - half, cx + half, bottom, rest, mWaveShiftRatio + 0.25f, mBehindPaint);
        drawWave(canvas, cx - half, cx + half, bottom, rest, mWaveShiftRatio, mFrontPaint);
        canvas.restore();

        if (border > 0) {
            if (mShapeType == ShapeType.CIRCLE) {
                canvas.drawCircle(cx, cy, half + border / 2f, mBorderPaint);
            } else {
                float b = half + border / 2f;
                canvas.drawRect(cx - b, cy - b, cx + b, cy + b, mBorderPaint);
            }
        }
    }

    /**
     * Fills from the bottom up to a sine surface around rest, one wave length across the shape.
     */
    private void drawWave(Canvas canvas, float left, float right, float bottom, float rest,
                          float shift, Paint paint) {
        float waveLength = right - left;
        float amplitude = getHeight() * AMPLITUDE_RATIO;
        mWave.reset();
        mWave.moveTo(left, bottom);
        for (float x = left; x <= right + 4; x += 4) {
            double angle = 2 * Math.PI * ((x - left) / waveLength + shift);
            mWave.lineTo(x, rest + amplitude * (float) Math.sin(angle));
        }
        mWave.lineTo(right + 4, bottom);
        mWave.close();
        canvas.drawPath(mWave, paint);
    }
}

package com.velnobex.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.velnobex.R;

/**
 * Small loading animation: three dots in the theme colour that grow and shrink one after the
 * other. It starts shown; hide() stops it and removes it from the layout, show() brings it back.
 */
public class ENLoadingView extends View {

    /**
     * 0 while the view is shown and animating, 1 once hide() has been called.
     */
    public int mCurrentState = 0;

    private Paint mPaint;
    private ValueAnimator mAnimator;
    private float mPhase;

    public ENLoadingView(Context context) {
        this(context, null);
    }

    public ENLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(900);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void show() {
        mCurrentState = 0;
        setVisibility(VISIBLE);
        if (!mAnimator.isStarted()) mAnimator.start();
    }

    public void hide() {
        mCurrentState = 1;
        mAnimator.cancel();
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCurrentState == 0 && !mAnimator.isStarted()) mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (60 * density), widthMeasureSpec),
                resolveSize((int) (24 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each dot's radius follows a sine wave, a third of a period behind the one to its left.
        float maxRadius = Math.min(getWidth() / 6f, getHeight() / 2f);
        float cy = getHeight() / 2f;
        for (int i = 0; i < 3; i++) {
            float cx = getWidth() * (2 * i + 1) / 6f;
            double angle = 2 * Math.PI * (mPhase - i / 3f);
            float scale = 0.4f + 0.6f * (float) Math.abs(Math.sin(angle));
            canvas.drawCircle(cx, cy, maxRadius * scale, mPaint);
        }
    }
}

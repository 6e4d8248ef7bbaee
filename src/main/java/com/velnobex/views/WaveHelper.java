package com.velnobex.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * Animates a WaveView: start() keeps the waves moving sideways until cancel(); setWaterLevel
 * moves the water from its current level to the new one.
 */
public class WaveHelper {

    private WaveView mWaveView;
    private ObjectAnimator mShiftAnimator;
    private ObjectAnimator mLevelAnimator;

    public WaveHelper(WaveView waveView) {
        mWaveView = waveView;
        mShiftAnimator = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        mShiftAnimator.setDuration(1500);
        mShiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mShiftAnimator.setInterpolator(new LinearInterpolator());
    }

    public void start() {
        if (!mShiftAnimator.isStarted()) mShiftAnimator.start();
    }

    /**
     * Stops the waves; a level change still running jumps to its end.
     */
    public void cancel() {
        mShiftAnimator.cancel();
        if (mLevelAnimator != null) mLevelAnimator.end();
    }

    /**
     * @param level 0 (empty) to 1 (full)
     */
    public void setWaterLevel(float level) {
        if (mLevelAnimator != null) mLevelAnimator.cancel();
        mLevelAnimator = ObjectAnimator.ofFloat(mWaveView, "waterLevelRatio",
                mWaveView.getWaterLevelRatio(), level);
        mLevelAnimator.setDuration(1000);
        mLevelAnimator.setInterpolator(new DecelerateInterpolator());
        mLevelAnimator.start();
    }
}

/*
 * Stand-in for MPAndroidChart v3 (com.github.mikephil.charting), an outside library not served
 * here: Easing, holding only the easing options the app passes to PieChart.animateXY/animateY.
 */
package com.github.mikephil.charting.animation;

public class Easing {

    /** The easing curves the app names; the stand-in chart does not animate. */
    public enum EasingOption {
        EaseInCubic,
        EaseInOutQuad
    }
}

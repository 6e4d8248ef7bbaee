/*
 * Stand-in for MPAndroidChart v3 (com.github.mikephil.charting), an outside library not served
 * here: the chart description label. The stand-in chart draws no description; it only keeps the
 * flag.
 */
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

/*
 * Stand-in for MPAndroidChart v3 (com.github.mikephil.charting), an outside library not served
 * here: one pie slice, its value (y) and label. Its x is set to the slice index by PieDataSet.
 */
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    private final String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public float getValue() {
        return getY();
    }
}

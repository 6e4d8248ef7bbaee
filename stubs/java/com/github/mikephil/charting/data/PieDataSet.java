/*
 * Stand-in for MPAndroidChart v3 (com.github.mikephil.charting), an outside library not served
 * here: the slices of a pie with their colours. Setters for value lines, drawn values and slice
 * space only keep their values; the stand-in chart uses the entries, colours and selection shift.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    private final List<PieEntry> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private float sliceSpace;
    /** How far a highlighted slice moves out, in dp. */
    private float selectionShift = 18f;
    private float valueLinePart1OffsetPercentage = 75f;
    private float valueLinePart1Length = 0.3f;
    private float valueLinePart2Length = 0.4f;
    private boolean drawValues = true;

    /** Each entry's x becomes its index in the list, which is the slice index. */
    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
        for (int i = 0; i < entries.size(); i++) {
            entries.get(i).setX(i);
        }
        colors.add(Color.rgb(140, 234, 255));
    }

    public int getEntryCount() {
        return entries.size();
    }

    public PieEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    /** The colours repeat when there are more slices than colours. */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public float getSelectionShift() {
        return selectionShift;
    }

    public void setSelectionShift(float selectionShift) {
        this.selectionShift = selectionShift;
    }

    public void setSliceSpace(float sliceSpace) {
        this.sliceSpace = sliceSpace;
    }

    public void setValueLinePart1OffsetPercentage(float valueLinePart1OffsetPercentage) {
        this.valueLinePart1OffsetPercentage = valueLinePart1OffsetPercentage;
    }

    public void setValueLinePart1Length(float valueLinePart1Length) {
        this.valueLinePart1Length = valueLinePart1Length;
    }

    public void setValueLinePart2Length(float valueLinePart2Length) {
        this.valueLinePart2Length = valueLinePart2Length;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }
}

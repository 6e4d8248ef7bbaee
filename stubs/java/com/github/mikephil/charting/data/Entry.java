/*
 * Stand-in for MPAndroidChart v3 (com.github.mikephil.charting), an outside library not served
 * here: one chart value with its x and y.
 */
package com.github.mikephil.charting.data;

public class Entry {

    private float x;
    private float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }
}

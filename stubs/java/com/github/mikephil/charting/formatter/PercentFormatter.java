/*
 * Stand-in for MPAndroidChart v3 (com.github.mikephil.charting), an outside library not served
 * here: the percent value formatter. The app only hands one to PieData, and the stand-in chart
 * draws no values, so it has no members.
 */
package com.github.mikephil.charting.formatter;

public class PercentFormatter {
}

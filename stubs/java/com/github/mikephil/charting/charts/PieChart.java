/*
 * Stand-in for MPAndroidChart v3's PieChart (com.github.mikephil.charting), an outside library
 * not served here. A plain renderer with only the members the app calls: it draws the slices as
 * arcs in the data set's colours, clockwise from the rotation angle (0 = 3 o'clock, as
 * Canvas.drawArc counts), around a hole with the centre text and the entry labels; a tap maps the
 * touch angle to its slice and tells the listener. No animation, legend, description or values.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class PieChart extends View {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private PieData data;
    private OnChartValueSelectedListener listener;

    private CharSequence centerText = "";
    private boolean drawCenterText = true;
    private boolean drawHole = true;
    private boolean drawEntryLabels = true;
    private boolean highlightPerTap = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    /** Hole and transparent circle radii in percent of the pie radius. */
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    private float rotationAngle = 270f;
    /** Extra space around the pie in dp: left, top, right, bottom. */
    private final float[] extraOffsets = new float[4];
    private boolean usePercentValues;
    private boolean rotationEnabled = true;
    private float dragDecelerationFrictionCoef = 0.9f;

    /** Index of the highlighted slice, drawn moved out by the selection shift; -1 for none. */
    private int highlighted = -1;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint centerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private StaticLayout centerLayout;
    private CharSequence centerLayoutText;
    private int centerLayoutWidth;

    // Circle geometry, worked out by computeCircle() before drawing and on a tap.
    private float centerX;
    private float centerY;
    private float radius;
    private float shift;

    private float downX;
    private float downY;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
        centerPaint.setColor(Color.BLACK);
        centerPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** New data clears the highlight, since the slice indexes change. */
    public void setData(PieData data) {
        this.data = data;
        highlighted = -1;
        invalidate();
    }

    /** Highlights the slice at the first highlight's x; null or empty clears it. */
    public void highlightValues(Highlight[] highs) {
        highlighted = highs == null || highs.length == 0 ? -1 : (int) highs[0].getX();
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /** No animation in the stand-in: the chart is redrawn at once. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    /** No animation in the stand-in: the chart is redrawn at once. */
    public void animateXY(int durationMillisX, int durationMillisY, Easing.EasingOption easingX,
                          Easing.EasingOption easingY) {
        invalidate();
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    // Only kept: the stand-in shows values as slice sizes and does not rotate by drag.
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    /** Fits the pie into the view less padding and extra offsets, leaving room for the shift. */
    private void computeCircle() {
        float density = getResources().getDisplayMetrics().density;
        float left = getPaddingLeft() + extraOffsets[0] * density;
        float top = getPaddingTop() + extraOffsets[1] * density;
        float right = getWidth() - getPaddingRight() - extraOffsets[2] * density;
        float bottom = getHeight() - getPaddingBottom() - extraOffsets[3] * density;
        shift = data == null ? 0 : data.getDataSet().getSelectionShift() * density;
        centerX = (left + right) / 2;
        centerY = (top + bottom) / 2;
        radius = Math.min(right - left, bottom - top) / 2 - shift;
    }

    private float total(PieDataSet set) {
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += set.getEntryForIndex(i).getValue();
        }
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        computeCircle();
        if (radius <= 0) {
            return;
        }
        if (data != null) {
            drawSlices(canvas, data.getDataSet());
        }
        if (drawHole) {
            slicePaint.setColor(transparentCircleColor);
            slicePaint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(centerX, centerY, radius * transparentCircleRadius / 100, slicePaint);
            slicePaint.setColor(holeColor);
            canvas.drawCircle(centerX, centerY, radius * holeRadius / 100, slicePaint);
            if (drawCenterText && centerText.length() > 0) {
                drawCenterText(canvas);
            }
        }
    }

    private void drawSlices(Canvas canvas, PieDataSet set) {
        float total = total(set);
        if (total <= 0) {
            return;
        }
        float angle = rotationAngle;
        float labelRadius = drawHole ? radius * (1 + holeRadius / 100) / 2 : radius * 0.65f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = entry.getValue() / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2);
            float dx = i == highlighted ? (float) Math.cos(mid) * shift : 0;
            float dy = i == highlighted ? (float) Math.sin(mid) * shift : 0;
            oval.set(centerX - radius + dx, centerY - radius + dy,
                    centerX + radius + dx, centerY + radius + dy);
            slicePaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, slicePaint);
            if (drawEntryLabels && !TextUtils.isEmpty(entry.getLabel())) {
                float x = centerX + dx + (float) Math.cos(mid) * labelRadius;
                float y = centerY + dy + (float) Math.sin(mid) * labelRadius;
                canvas.drawText(entry.getLabel(), x, y + labelPaint.getTextSize() / 3, labelPaint);
            }
            angle += sweep;
        }
    }

    /** The centre text, spans included, centred in the hole. */
    @SuppressWarnings("deprecation")
    private void drawCenterText(Canvas canvas) {
        int width = (int) (radius * holeRadius / 100 * 1.6f);
        if (width <= 0) {
            return;
        }
        if (centerLayout == null || centerLayoutText != centerText || centerLayoutWidth != width) {
            centerLayout = new StaticLayout(centerText, centerPaint, width,
                    Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            centerLayoutText = centerText;
            centerLayoutWidth = width;
        }
        canvas.save();
        canvas.translate(centerX - width / 2f, centerY - centerLayout.getHeight() / 2f);
        centerLayout.draw(canvas);
        canvas.restore();
    }

    /** A tap (up near its down) selects the slice under it, or nothing in the hole or outside. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!highlightPerTap) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.hypot(event.getX() - downX, event.getY() - downY) <= slop) {
                    selectAt(event.getX(), event.getY());
                }
                break;
        }
        return true;
    }

    private void selectAt(float x, float y) {
        int index = indexAt(x, y);
        highlighted = index;
        invalidate();
        if (listener == null) {
            return;
        }
        if (index < 0) {
            listener.onNothingSelected();
        } else {
            PieEntry entry = data.getDataSet().getEntryForIndex(index);
            listener.onValueSelected(entry, new Highlight(index, entry.getValue(), 0));
        }
    }

    /** The slice index at a point, or -1 in the hole, outside the pie or without data. */
    private int indexAt(float x, float y) {
        if (data == null) {
            return -1;
        }
        computeCircle();
        PieDataSet set = data.getDataSet();
        float total = total(set);
        double distance = Math.hypot(x - centerX, y - centerY);
        if (total <= 0 || distance > radius || (drawHole && distance < radius * holeRadius / 100)) {
            return -1;
        }
        // Degrees clockwise from 3 o'clock (y grows down), then from the first slice's start.
        float angle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
        angle = ((angle - rotationAngle) % 360f + 360f) % 360f;
        float end = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            end += set.getEntryForIndex(i).getValue() / total * 360f;
            if (angle < end) {
                return i;
            }
        }
        return set.getEntryCount() - 1;
    }
}

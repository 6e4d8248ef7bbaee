package com.velnobex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Badge shape behind a product's "HOT"/"NEW" label: a rounded tag filled with the badge colour and
 * edged inside with the label's text colour. The label text itself is the TextView laid over it
 * (tvSimple_Label in the row layouts).
 */
public class HotView extends View {

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mEdgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public HotView(Context context) {
        this(context, null);
    }

    public HotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFillPaint.setStyle(Paint.Style.FILL);
        mEdgePaint.setStyle(Paint.Style.STROKE);
        mEdgePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        setColor(Color.RED, Color.WHITE);
    }

    /**
     * @param badgeColor fill of the badge
     * @param textColor  colour of the label drawn over it, used for the badge's inner edge
     */
    public void setColor(int badgeColor, int textColor) {
        mFillPaint.setColor(badgeColor);
        mEdgePaint.setColor(textColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 4f;
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mFillPaint);
        float inset = mEdgePaint.getStrokeWidth() * 2;
        mRect.inset(inset, inset);
        canvas.drawRoundRect(mRect, radius / 2, radius / 2, mEdgePaint);
    }
}

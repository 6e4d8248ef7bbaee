package com.velnobex.views.swipe;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's secondary screens: a swipe to the right closes the screen, when it starts at
 * the left edge or is a clear horizontal fling. A swipe over a view that can itself scroll to the
 * left (a pager, a calendar) is left to that view.
 */
public class BaseSwipeFinishAbleActivity extends AppCompatActivity {

    private GestureDetector mSwipeDetector;
    private float mEdge, mMinDistance, mMinVelocity;
    private boolean mChildScrolls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getResources().getDisplayMetrics().density;
        mEdge = 32 * density;
        mMinDistance = 80 * density;
        mMinVelocity = 800 * density;
        mSwipeDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (isSwipeRight(e1, e2) && e1.getX() < mEdge) {
                    finish();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (isSwipeRight(e1, e2) && velocityX > mMinVelocity
                        && velocityX > 2 * Math.abs(velocityY)) {
                    finish();
                    return true;
                }
                return false;
            }
        });
    }

    private boolean isSwipeRight(MotionEvent down, MotionEvent now) {
        if (down == null || mChildScrolls || isFinishing()) return false;
        float dx = now.getX() - down.getX();
        float dy = now.getY() - down.getY();
        return dx > mMinDistance && dx > 2 * Math.abs(dy);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mSwipeDetector != null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mChildScrolls = canScrollLeftAt(getWindow().getDecorView(), (int) ev.getRawX(), (int) ev.getRawY());
            }
            mSwipeDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Whether a shown view under the screen point can scroll its content to the left.
     */
    private boolean canScrollLeftAt(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE) return false;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (x < location[0] || x >= location[0] + view.getWidth()
                || y < location[1] || y >= location[1] + view.getHeight()) return false;
        if (view.canScrollHorizontally(-1)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollLeftAt(group.getChildAt(i), x, y)) return true;
            }
        }
        return false;
    }
}

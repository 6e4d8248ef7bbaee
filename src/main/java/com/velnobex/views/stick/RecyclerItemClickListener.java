/*
 * Turns touches on a RecyclerView into row taps and long presses, each reported with the touched
 * row view and its adapter position. Every event passes through onInterceptTouchEvent, which
 * records the list and feeds a GestureDetector. A tap is reported there when the detector returns
 * true; a long press comes from the detector's own callback.
 */
package com.velnobex.views.stick;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports taps and long presses on the rows of a RecyclerView with the row's adapter position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onLongItemClick(View view, int position);
    }

    private OnItemClickListener mListener;
    private GestureDetector mGestureDetector;
    private RecyclerView mRecyclerView;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector report the lifting of a tap, which
                // onInterceptTouchEvent takes as a click.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    int position = mRecyclerView.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION) {
                        mListener.onLongItemClick(child, position);
                    }
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        // Stored before the detector runs, because the long press callback fires later, outside
        // this call, and reads the list from this field.
        mRecyclerView = view;
        // Every event goes to the detector, so it sees the press a long press starts from.
        boolean tapped = mGestureDetector.onTouchEvent(e);
        View child = view.findChildViewUnder(e.getX(), e.getY());
        if (tapped && child != null) {
            int position = view.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION) {
                mListener.onItemClick(child, position);
            }
        }
        // Returning false leaves scrolling and child clicks to the RecyclerView.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}

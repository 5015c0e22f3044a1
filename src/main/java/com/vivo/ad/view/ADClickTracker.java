package com.vivo.ad.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps a view's last down and up points and hands them to its listener when the view is clicked.
 */
class ADClickTracker implements View.OnTouchListener, View.OnClickListener {
    private final ADWidgetClickListener listener;
    /**
     * All four points are 0 until the first touch.
     */
    private int downX;
    private int downY;
    private int upX;
    private int upY;

    static void track(View view, ADWidgetClickListener listener) {
        ADClickTracker tracker = new ADClickTracker(listener);
        view.setOnTouchListener(tracker);
        view.setOnClickListener(tracker);
    }

    private ADClickTracker(ADWidgetClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Raw points are screen coordinates, not view coordinates. The cast drops the
            // fraction, so 120.7 becomes 120.
            downX = (int) event.getRawX();
            downY = (int) event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = (int) event.getRawX();
            upY = (int) event.getRawY();
        }
        // The view still handles the touch itself, and so turns it into a click.
        return false;
    }

    @Override
    public void onClick(View v) {
        // skipAd is always false. A click without a touch, such as performClick, passes the last
        // points, or 0s.
        listener.onADWidgetClick(v, downX, downY, upX, upY, false);
    }
}

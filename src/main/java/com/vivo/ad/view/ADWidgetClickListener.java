package com.vivo.ad.view;

import android.view.View;

/**
 * A click on one of the ad's views, with the touch's down and up points on the screen.
 */
public interface ADWidgetClickListener {

    /**
     * Every view tracked by ADClickTracker passes false for skipAd.
     */
    void onADWidgetClick(View v, int downX, int downY, int upX, int upY, boolean skipAd);
}

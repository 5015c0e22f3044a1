/*
 * A RelativeLayout root whose click listener gets the touch's down and up screen points; setting
 * it replaces its touch and click listeners.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The banner's root.
 */
public class ADRootLayout extends RelativeLayout {

    public ADRootLayout(Context context) {
        super(context);
    }

    public void setOnADWidgetClickListener(ADWidgetClickListener listener) {
        ADClickTracker.track(this, listener);
    }
}

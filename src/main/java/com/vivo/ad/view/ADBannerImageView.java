/*
 * An ImageView whose click listener gets the touch's down and up screen points; setting it
 * replaces the view's touch and click listeners.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * The banner's image.
 */
public class ADBannerImageView extends ImageView {

    public ADBannerImageView(Context context) {
        super(context);
    }

    public void setOnADWidgetClickListener(ADWidgetClickListener listener) {
        ADClickTracker.track(this, listener);
    }
}

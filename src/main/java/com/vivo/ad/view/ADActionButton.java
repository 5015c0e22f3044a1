package com.vivo.ad.view;

import android.content.Context;
import android.view.View;

/**
 * The banner's action button; its background image carries its word.
 */
public class ADActionButton extends View {

    public ADActionButton(Context context) {
        super(context);
    }

    public void setOnADWidgetClickListener(ADWidgetClickListener listener) {
        // Replaces any touch and click listener set on this view before.
        ADClickTracker.track(this, listener);
    }
}

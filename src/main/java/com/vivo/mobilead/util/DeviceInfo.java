package com.vivo.mobilead.util;

import android.content.res.Resources;
import android.view.View;

public class DeviceInfo {

    public static int getDeviceWidth() {
        // Sizes come from the system resources, so no Context is needed.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * The view's left and top on the screen.
     */
    public static int[] getLeftTop(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    /**
     * The view's right and bottom on the screen.
     */
    public static int[] getRightBottom(View view) {
        int[] location = getLeftTop(view);
        // Right and bottom lie one past the last pixel: a view 100 px wide at left 20 gives right
        // 120.
        return new int[]{location[0] + view.getWidth(), location[1] + view.getHeight()};
    }
}

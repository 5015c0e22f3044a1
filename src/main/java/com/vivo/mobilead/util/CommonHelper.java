package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.view.View;

public class CommonHelper {

    /**
     * True when the view and all its parents are visible and part of it lies on the screen.
     */
    public static boolean isViewVisible(Context context, View view) {
        // isShown requires every ancestor to be visible. getGlobalVisibleRect is false when the
        // view is fully clipped or off screen.
        return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package details. Only a missing package throws.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

/*
 * Loads images shipped in the app's assets and wraps them as drawables. getDrawable builds on
 * getBitmap, so a missing asset is logged and reaches callers as a drawable around a null bitmap,
 * not as an exception.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Images that the SDK ships in the app's assets.
 */
public class AssetsTool {

    public static Bitmap getBitmap(Context context, String name) {
        // Try-with-resources closes the asset stream whether decoding succeeds or not.
        try (InputStream in = context.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            VADLog.e("AssetsTool", "asset not found: " + name, e);
            return null;
        }
    }

    public static Drawable getDrawable(Context context, String name) {
        return new BitmapDrawable(context.getResources(), getBitmap(context, name));
    }

    public static Drawable getStateListDrawable(Context context, Drawable normal, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        // The empty state set matches every state, so it must come after the pressed entry:
        // StateListDrawable picks the first match, and reversing the order would never show the
        // pressed image.
        drawable.addState(new int[]{}, normal);
        return drawable;
    }
}

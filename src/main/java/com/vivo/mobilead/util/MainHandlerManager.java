package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

/**
 * One Handler on the main looper for the whole SDK.
 */
public class MainHandlerManager {
    private static final MainHandlerManager INSTANCE = new MainHandlerManager();
    /**
     * The handler is made with the class, so its posts run on the UI thread whichever thread posts
     * them.
     */
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    public static MainHandlerManager getInstance() {
        return INSTANCE;
    }

    public Handler getMainThreadHandler() {
        return mainThreadHandler;
    }
}

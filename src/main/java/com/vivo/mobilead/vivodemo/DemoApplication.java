package com.vivo.mobilead.vivodemo;

import android.app.Application;

import com.vivo.mobilead.vivodemo.util.FileUtil;
import com.vivo.mobilead.vivodemo.util.SettingSp;

/**
 * Gives the demo's settings and configuration their context before any screen is made.
 */
public class DemoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity is created. Before these calls,
        // getInstance() and from() give null.
        SettingSp.init(this);
        FileUtil.init(this);
    }
}

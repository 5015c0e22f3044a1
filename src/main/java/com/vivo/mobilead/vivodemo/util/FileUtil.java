/*
 * Reads the demo's configuration, such as the banner slot id, from a properties file in assets.
 * init must run before from(), which otherwise returns null. Each getter reloads the file, so an
 * unreadable file surfaces as an IllegalStateException on every call.
 */
package com.vivo.mobilead.vivodemo.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The demo's configuration, read from the file {@value #CONFIG_FILE} in the app's assets.
 */
public class FileUtil {
    private static final String CONFIG_FILE = "vivo_demo_config.properties";
    private static FileUtil instance;
    private final Context context;

    private FileUtil(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new FileUtil(context);
    }

    public static FileUtil from() {
        return instance;
    }

    /**
     * Returns null when the file has no banner_id key.
     */
    public String getBannerId() {
        return getConfig().getProperty("banner_id");
    }

    private Properties getConfig() {
        Properties config = new Properties();
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            config.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("the demo's configuration can't be read", e);
        }
        return config;
    }
}

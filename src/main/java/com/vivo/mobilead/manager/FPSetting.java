package com.vivo.mobilead.manager;

/**
 * The SDK's settings.
 */
public class FPSetting {
    /**
     * Created when the class loads, so getInstance needs no lock.
     */
    private static final FPSetting INSTANCE = new FPSetting();
    /**
     * The shortest banner refresh interval; a shorter one asked for by the app is not taken.
     */
    private int bannerRefreshSeconds = 30;

    public static FPSetting getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing here changes the value, so it always returns 30.
     */
    public int getBannerRefreshSeconds() {
        return bannerRefreshSeconds;
    }
}

/*
 * The app-facing banner: it wraps BannerAdImp and relays each of its five listener callbacks to
 * the app's IAdListener, so the app sees only its own listener and error types. The view the app
 * places on screen comes from getAdView, and destroy is passed straight through.
 */
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.view.View;

import com.vivo.ad.banner.BannerAdImp;
import com.vivo.ad.banner.BannerAdListener;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

/**
 * A banner ad: its view fetches, shows and refreshes ads once it is added to a window.
 */
public class VivoBannerAd {
    private final BannerAdImp bannerAdImp;

    public VivoBannerAd(Activity activity, BannerAdParams adParams, final IAdListener listener) {
        // The app's listener is called directly from every callback, so it must not be null.
        bannerAdImp = new BannerAdImp(activity, adParams, new BannerAdListener() {
            @Override
            public void onAdReady() {
                listener.onAdReady();
            }

            @Override
            public void onAdShow() {
                listener.onAdShow();
            }

            @Override
            public void onAdFailed(AdError error) {
                // The request id carried by AdError is dropped here; the app gets only the code
                // and the message.
                listener.onAdFailed(new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
            }

            @Override
            public void onAdClick() {
                listener.onAdClick();
            }

            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }
        });
    }

    public View getAdView() {
        return bannerAdImp.getView();
    }

    public void destroy() {
        bannerAdImp.destroy();
    }
}

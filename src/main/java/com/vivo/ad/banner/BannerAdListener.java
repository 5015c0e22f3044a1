package com.vivo.ad.banner;

import com.vivo.ad.model.AdError;

/**
 * What an ad tells its owner.
 */
public interface BannerAdListener {

    void onAdReady();

    /**
     * Called once per ADItemData, however often its show is reported.
     */
    void onAdShow();

    void onAdFailed(AdError error);

    void onAdClick();

    void onAdClosed();
}

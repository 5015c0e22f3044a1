package com.vivo.ad.banner;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewTreeObserver;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.Deeplink;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.VADLog;

import java.util.List;

/**
 * What every ad does: requests, downloads, reports, clicks and closes. Listeners hear of it on
 * the main thread.
 */
public abstract class AdImp {
    /**
     * The code of an ad whose images could not be downloaded.
     */
    public static final int ERROR_MATERIAL_LOAD = 107;

    protected Activity mContext;
    protected BannerAdParams adParams;
    protected BannerAdListener adListener;
    protected ExtendCallback extendCallback;
    /**
     * True while the activity's window has focus.
     */
    protected boolean mWindowFocus;
    /**
     * Keeps mWindowFocus; destroy removes it from the screen's observer.
     */
    protected final ViewTreeObserver.OnWindowFocusChangeListener focusListener =
            new ViewTreeObserver.OnWindowFocusChangeListener() {
                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                    mWindowFocus = hasFocus;
                }
            };
    /**
     * Counts the rounds; answers that arrive after their round ended are dropped.
     */
    private int round;

    /**
     * Hears the outcome of each ad load.
     */
    public interface ExtendCallback {
        void onAdLoad(ResponseBean responseBean);
    }

    public AdImp(Activity activity, BannerAdParams adParams, BannerAdListener listener) {
        mContext = activity;
        this.adParams = adParams;
        adListener = listener;
        // The listener below only hears later changes, so the current focus is read first.
        mWindowFocus = activity.hasWindowFocus();
        // The observer keeps focusListener, and through it this ad, for as long as it stays
        // registered.
        activity.getWindow().getDecorView().getViewTreeObserver().addOnWindowFocusChangeListener(focusListener);
    }

    protected abstract int getAdType();

    public abstract View getView();

    public abstract void setRefreshInterval(int seconds);

    public abstract void showAd();

    public abstract void destroy();

    protected abstract void fetchADSuccess(List<ADItemData> adItemDataList);

    protected abstract void fetchADFailure(AdError loadError);

    /**
     * Asks the ad server for this slot's ads.
     */
    protected void fetchAd(int adType) {
        // The round is read when the request starts. A resetAdState before the answer arrives
        // makes the two differ, and the answer is then dropped.
        final int fetchRound = round;
        RequestTaskUtil.fetchAd(adParams.getSlotId(), adType, new RequestTaskUtil.ADLoadListener() {
            @Override
            public void onSuccess(List<ADItemData> adItemDataList) {
                // RequestTaskUtil posts this callback to the main thread, and the comparison
                // happens there.
                if (fetchRound == round) {
                    fetchADSuccess(adItemDataList);
                }
            }

            @Override
            public void onFail(AdError error) {
                if (fetchRound == round) {
                    fetchADFailure(error);
                }
            }
        });
    }

    protected void fetchADMaterial(ADItemData item, final RequestTaskUtil.ADMaterialsLoadListener listener) {
        // As in fetchAd, the round is taken when the download starts, not when it ends.
        final int fetchRound = round;
        RequestTaskUtil.fetchADMaterial(mContext, item, new RequestTaskUtil.ADMaterialsLoadListener() {
            @Override
            public void onSuccess(ADItemData itemData) {
                if (fetchRound == round) {
                    // For a stale round the caller's listener hears nothing at all, neither
                    // success nor failure.
                    listener.onSuccess(itemData);
                }
            }

            @Override
            public void onFail(AdError error, long retryTime) {
                if (fetchRound == round) {
                    listener.onFail(error, retryTime);
                }
            }
        });
    }

    /**
     * No round check here: the logo listener still hears a result after resetAdState.
     */
    protected void fetchADMarkLogo(ADItemData item, RequestTaskUtil.ADMarkLogoLoadListener listener) {
        RequestTaskUtil.fetchADMarkLogo(mContext, item, listener);
    }

    /**
     * Starts a new round: answers to the requests of the last one are dropped.
     */
    protected void resetAdState() {
        round++;
    }

    /**
     * Tells the listener that the ad is loaded, and shows it.
     */
    protected void notifyAdReady() {
        // With no listener the events are dropped, but showAd still runs.
        if (adListener != null) {
            adListener.onAdReady();
        }
        // Called after onAdReady, so the listener hears ready before the ad is shown.
        showAd();
    }

    protected void showError(AdError error) {
        if (adListener != null) {
            adListener.onAdFailed(error);
        }
    }

    /**
     * The error with the ad's request id, when there is an ad.
     */
    protected AdError carryADInfoToADError(ADItemData ad, AdError error) {
        // With a null ad the error keeps its own request id, which may itself be null.
        return new AdError(error.getErrorCode(), error.getErrorMsg(),
                ad == null ? error.getRequestId() : ad.getRequestID());
    }

    /**
     * The error of a download as the error of the ad's material.
     */
    protected AdError translateMDLoadAdError(ADItemData item, AdError error) {
        // Unlike carryADInfoToADError, item must not be null. Any download error becomes code 107
        // with its message appended.
        return new AdError(ERROR_MATERIAL_LOAD, "the ad material load failed: " + error.getErrorMsg(),
                item.getRequestID());
    }

    /**
     * Reports the ad's show and tells the listener, once for each ad.
     */
    protected void reportAdShow(ADItemData ad, int left, int top, int right, int bottom) {
        // The mark lives on the ADItemData, so each newly fetched ad reports its show again.
        if (ad == null || ad.getADMarkInfo().isReportShow()) {
            return;
        }
        // Marked before the report and the listener call, so a repeated call returns early.
        ad.getADMarkInfo().setReportShow(true);
        RequestTaskUtil.report("show", ad, "left", left, "top", top, "right", right, "bottom", bottom);
        if (adListener != null) {
            adListener.onAdShow();
        }
    }

    protected void reportAdClosed(ADItemData ad, int closeType) {
        // The report marks are neither checked nor set here, so every call sends a report.
        RequestTaskUtil.report("close", ad, "closeType", closeType);
    }

    protected void reportBannerError(ADItemData ad, int errorCode) {
        RequestTaskUtil.report("error", ad, "code", errorCode);
    }

    protected void reportAdRequestFailed(AdError error) {
        // A failed request has no ad, so null is passed and the report carries only the slot and
        // the error.
        RequestTaskUtil.report("requestFailed", null, "slotId", adParams.getSlotId(),
                "code", error.getErrorCode(), "msg", error.getErrorMsg());
    }

    protected void reportAdRequestSuccess(ADItemData ad) {
        RequestTaskUtil.report("requestSuccess", ad, "slotId", adParams.getSlotId());
    }

    protected void reportAdThirdPartyEvent(ADItemData ad, Constants.AdEventType eventType) {
        RequestTaskUtil.report("thirdParty", ad, "type", eventType);
    }

    /**
     * Reports the click, tells the listener and opens the ad's target: its deeplink when that can
     * be opened, else its landing page.
     */
    protected void handleAdClick(ADItemData ad, int downX, int downY, int upX, int upY, boolean clickButton) {
        if (ad == null) {
            return;
        }
        RequestTaskUtil.report("click", ad, "downX", downX, "downY", downY, "upX", upX, "upY", upY,
                "clickButton", clickButton);
        if (adListener != null) {
            adListener.onAdClick();
        }
        // A quick-app ad uses only its rpk deeplink; its normal deeplink is ignored.
        Deeplink deeplink = ad.isRpkAd() ? ad.getRpkDeeplink() : ad.getNormalDeeplink();
        Intent intent;
        // A missing deeplink or any status other than 1 falls back to the landing page.
        if (deeplink != null && 1 == deeplink.getStatus()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink.getUrl()));
            BackUrlInfo backUrlInfo = adParams.getBackUrlInfo();
            if (backUrlInfo != null) {
                // Back extras go only on the deeplink intent, never on the landing page.
                intent.putExtra("backUrl", backUrlInfo.getBackUrl());
                intent.putExtra("btnName", backUrlInfo.getBtnName());
            }
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLinkUrl()));
        }
        // A target that no app handles is only logged; the click was already reported and the
        // listener told.
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            VADLog.e("AdImp", "nothing opens " + intent.getData(), e);
        }
    }

    /**
     * Reports the close when there is an ad (close type 1), takes the banner off the screen and
     * tells the listener.
     */
    protected void handleAdClose(ADItemData ad) {
        if (ad != null) {
            reportAdClosed(ad, 1);
        }
        // The view is hidden, not removed, so getView must still return it here.
        getView().setVisibility(View.GONE);
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }

    /**
     * The text cut to max characters, with an ellipsis when it was longer.
     */
    protected String getFitString(String text, int max) {
        // A null text comes back as null. A negative max makes substring throw. For example,
        // ("banner text", 6) gives "banner...", which is max + 3 characters.
        if (text == null || text.length() <= max) {
            return text;
        }
        return text.substring(0, max) + "...";
    }
}

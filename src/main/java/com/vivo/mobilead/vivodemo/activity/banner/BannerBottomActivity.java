/*
 * Hosts one banner ad in a RelativeLayout container and lets four buttons create, destroy, show or
 * hide it. Creating first tears down any previous ad. It then builds BannerAdParams from the
 * configured banner id and the stored refresh interval, constructs a VivoBannerAd with the shared
 * listener, and adds the ad's view to the container. This class leaves the container GONE after
 * create and INVISIBLE after close. It makes the container VISIBLE only from the visible button.
 * onDestroy runs the same teardown as close.
 */
package com.vivo.mobilead.vivodemo.activity.banner;

import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.vivodemo.R;
import com.vivo.mobilead.vivodemo.activity.BaseActivity;
import com.vivo.mobilead.vivodemo.util.FileUtil;
import com.vivo.mobilead.vivodemo.util.SettingSp;

public class BannerBottomActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "BannerTopActivity";

    private VivoBannerAd mBottomVivoBannerAd;
    private RelativeLayout mRlBannerBottom;
    /**
     * Read once per activity instance from the "banner_ad_time" setting, defaulting to 15 seconds,
     * so a changed setting only applies to a newly created screen.
     */
    private int refreshInterval = SettingSp.getInstance().getInt("banner_ad_time", 15);

    @Override
    protected void doInit() {
        setContentView(R.layout.activity_banner_bottom);
        mRlBannerBottom = findViewById(R.id.rl_banner_bottom);
        findViewById(R.id.btn_create_ad).setOnClickListener(this);
        findViewById(R.id.btn_close_ad).setOnClickListener(this);
        findViewById(R.id.btn_visible_ad).setOnClickListener(this);
        findViewById(R.id.btn_invisible_ad).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Create and close share the single showTip after the switch; the visibility buttons show
        // their tip and return early, and an unknown id returns silently.
        String tip = "";
        switch (view.getId()) {
            case R.id.btn_create_ad:
                // Tearing down first keeps repeated create taps from stacking ad views in the
                // container or leaving the previous VivoBannerAd undestroyed.
                closeBottomAd();
                tip = "显示广告";
                displayBottomAd();
                break;
            case R.id.btn_close_ad:
                tip = "关闭广告";
                closeBottomAd();
                break;
            case R.id.btn_visible_ad:
                tip = "可见";
                showTip(tip);
                VOpenLog.i(TAG, "visible ad !!!");
                mRlBannerBottom.setVisibility(View.VISIBLE);
                return;
            case R.id.btn_invisible_ad:
                tip = "隐藏";
                showTip(tip);
                VOpenLog.i(TAG, "invisible ad!!!");
                mRlBannerBottom.setVisibility(View.INVISIBLE);
                return;
            default:
                return;
        }
        showTip(tip);
    }

    /**
     * Works before any ad exists: the views are still cleared, and destroy is skipped while the
     * field is null.
     */
    private void closeBottomAd() {
        mRlBannerBottom.setVisibility(View.INVISIBLE);
        mRlBannerBottom.removeAllViews();
        if (mBottomVivoBannerAd != null) {
            mBottomVivoBannerAd.destroy();
        }
    }

    /**
     * Returns the builder unbuilt so the caller finishes it with build(); every create gets fresh
     * params with the current banner id and the instance's refresh interval.
     */
    private BannerAdParams.Builder getBuilder() {
        BannerAdParams.Builder builder = new BannerAdParams.Builder(FileUtil.from().getBannerId());
        builder.setRefreshIntervalSeconds(refreshInterval);
        BackUrlInfo backUrlInfo = new BackUrlInfo("", "我是Banner的 btn_Name");
        builder.setBackUrlInfo(backUrlInfo);
        return builder;
    }

    private void displayBottomAd() {
        // Hidden with GONE rather than INVISIBLE, so the container takes no layout space until the
        // visible button is pressed.
        mRlBannerBottom.setVisibility(View.GONE);
        mBottomVivoBannerAd = new VivoBannerAd(this, getBuilder().build(), mBottomIAdListener);
        // When getAdView returns null, nothing is added, but the new instance still replaces the
        // field and is destroyed by the next close.
        View adView = mBottomVivoBannerAd.getAdView();
        if (adView != null) {
            mRlBannerBottom.addView(adView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad and its view together with the activity, covering the case where the
        // user leaves without pressing close.
        closeBottomAd();
    }

    /**
     * Assigned when the activity object is constructed, so it is already set before any click can
     * reach displayBottomAd.
     */
    private IAdListener mBottomIAdListener = new IAdListener() {
        @Override
        public void onAdReady() {
            VOpenLog.d(TAG, "onAdReady: Bottom");

        }

        @Override
        public void onAdShow() {
            VOpenLog.d(TAG, "onAdShow: Bottom");
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            VOpenLog.d(TAG, "reason: Bottom" + error);
            // Only failures reach the user, as a tip with the error's text; the other callbacks
            // just log.
            showTip(error.toString());
        }

        @Override
        public void onAdClick() {
            VOpenLog.d(TAG, "onAdClick: Bottom");
        }

        @Override
        public void onAdClosed() {
            VOpenLog.d(TAG, "onAdClosed: Bottom");
        }
    };
}

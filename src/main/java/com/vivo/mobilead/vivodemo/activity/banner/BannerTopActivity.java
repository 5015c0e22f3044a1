/*
 * Same create/close/show/hide flow as the bottom banner screen, bound to the top container and
 * layout. A create tap destroys any current ad and clears the container, then builds params from
 * the banner id and stored refresh interval. It wraps them in a new VivoBannerAd and adds its
 * view. The container stays GONE until the visible button sets it VISIBLE. onDestroy reuses the
 * close path.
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

public class BannerTopActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "BannerTopActivity";

    private VivoBannerAd mTopVivoBannerAd;
    private RelativeLayout mRlBannerTop;
    /**
     * Fixed at construction from the "banner_ad_time" setting, with 15 seconds when unset.
     */
    private int refreshInterval = SettingSp.getInstance().getInt("banner_ad_time", 15);


    @Override
    protected void doInit() {
        setContentView(R.layout.activity_banner_top);
        mRlBannerTop = findViewById(R.id.rl_banner_top);
        findViewById(R.id.btn_create_ad).setOnClickListener(this);
        findViewById(R.id.btn_close_ad).setOnClickListener(this);
        findViewById(R.id.btn_visible_ad).setOnClickListener(this);
        findViewById(R.id.btn_invisible_ad).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The tip is shown after the switch only for create and close; the other branches return
        // before reaching it.
        String tip = "";
        switch (view.getId()) {
            case R.id.btn_create_ad:
                // Closing before displaying keeps a single live ad: the old instance is destroyed
                // and its view removed before the replacement is built.
                closeTopAd();
                tip = "显示广告";
                displayTopAd();
                break;
            case R.id.btn_close_ad:
                tip = "关闭广告";
                closeTopAd();
                break;
            case R.id.btn_visible_ad:
                tip = "可见";
                showTip(tip);
                VOpenLog.i(TAG, "visible ad !!!");
                mRlBannerTop.setVisibility(View.VISIBLE);
                return;
            case R.id.btn_invisible_ad:
                tip = "隐藏";
                showTip(tip);
                VOpenLog.i(TAG, "invisible ad!!!");
                mRlBannerTop.setVisibility(View.INVISIBLE);
                return;
            default:
                return;
        }
        showTip(tip);
    }

    /**
     * Also called from onDestroy and before every create; with no ad yet, only the view operations
     * run.
     */
    private void closeTopAd() {
        mRlBannerTop.setVisibility(View.INVISIBLE);
        mRlBannerTop.removeAllViews();
        if (mTopVivoBannerAd != null) {
            mTopVivoBannerAd.destroy();
        }
    }

    private BannerAdParams.Builder getBuilder() {
        // The banner id comes from FileUtil on every call, so each new ad uses whatever id it
        // currently reports.
        BannerAdParams.Builder builder = new BannerAdParams.Builder(FileUtil.from().getBannerId());
        builder.setRefreshIntervalSeconds(refreshInterval);
        BackUrlInfo backUrlInfo = new BackUrlInfo("", "我是Banner的 btn_Name");
        builder.setBackUrlInfo(backUrlInfo);
        return builder;
    }

    private void displayTopAd() {
        // GONE here means a freshly created ad stays out of the layout until the user taps the
        // visible button.
        mRlBannerTop.setVisibility(View.GONE);
        mTopVivoBannerAd = new VivoBannerAd(this, getBuilder().build(), mTopIAdListener);
        View adView = mTopVivoBannerAd.getAdView();
        // A null ad view leaves the container empty while the VivoBannerAd itself is still kept in
        // the field.
        if (adView != null) {
            mRlBannerTop.addView(adView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown after the superclass call destroys any ad still held when the screen goes away.
        closeTopAd();
    }

    private IAdListener mTopIAdListener = new IAdListener() {
        @Override
        public void onAdReady() {
            VOpenLog.d(TAG, "onAdReady: Top");

        }

        @Override
        public void onAdShow() {
            VOpenLog.d(TAG, "onAdShow: Top");
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            VOpenLog.d(TAG, "reason: Top" + error);
            // A load failure is surfaced as a tip containing the error text; every other callback
            // only logs.
            showTip(error.toString());
        }

        @Override
        public void onAdClick() {
            VOpenLog.d(TAG, "onAdClick: Top");
        }

        @Override
        public void onAdClosed() {
            VOpenLog.d(TAG, "onAdClosed: Top");
        }
    };
}

/*
 * Banner demo that adds resizing of the ad container to the create/close/show/hide buttons of the
 * other banner screens. A create tap destroys the current ad, builds params from the banner id and
 * stored refresh interval, creates a VivoBannerAd and adds its view to the container, which stays
 * GONE until the visible button. The set button parses the two text fields and applies those width
 * and height to the container through a LayoutParams object reused across taps. Closing and
 * onDestroy share one teardown path.
 */
package com.vivo.mobilead.vivodemo.activity.banner;

import android.view.View;
import android.widget.EditText;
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

public class BannerValidActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = BannerValidActivity.class.getSimpleName();

    private VivoBannerAd mValidVivoBannerAd;
    private RelativeLayout mRlBannerValid;
    /**
     * Taken once from the "banner_ad_time" setting when the activity is constructed, defaulting to
     * 15 seconds.
     */
    private int refreshInterval = SettingSp.getInstance().getInt("banner_ad_time", 15);
    private EditText mEtWidth;
    private EditText mEtHeight;
    /**
     * Null until the first set tap that parses both numbers, then reused and mutated on every
     * later set.
     */
    private RelativeLayout.LayoutParams mLp;

    @Override
    protected void doInit() {
        setContentView(R.layout.activity_banner_valid);
        mRlBannerValid = findViewById(R.id.rl_banner_valid);
        mEtWidth = findViewById(R.id.et_width);
        mEtHeight = findViewById(R.id.et_height);
        findViewById(R.id.btn_create_ad).setOnClickListener(this);
        findViewById(R.id.btn_close_ad).setOnClickListener(this);
        findViewById(R.id.btn_visible_ad).setOnClickListener(this);
        findViewById(R.id.btn_invisible_ad).setOnClickListener(this);
        findViewById(R.id.btn_set).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only create and close fall through to the showTip below the switch; the other branches
        // return after handling their own tip or none.
        String tip = "";
        switch (view.getId()) {
            case R.id.btn_create_ad:
                closeValidAd();
                tip = "显示广告";
                displayValidAd();
                break;
            case R.id.btn_close_ad:
                tip = "关闭广告";
                closeValidAd();
                break;
            case R.id.btn_visible_ad:
                tip = "可见";
                showTip(tip);
                VOpenLog.i(TAG, "visible ad !!!");
                mRlBannerValid.setVisibility(View.VISIBLE);
                return;
            case R.id.btn_invisible_ad:
                tip = "隐藏";
                showTip(tip);
                VOpenLog.i(TAG, "invisible ad!!!");
                mRlBannerValid.setVisibility(View.INVISIBLE);
                return;
            case R.id.btn_set:
                // Both fields must hold plain integers; empty or non-numeric text only shows a tip.
                String widthStr = mEtWidth.getText().toString();
                String heightStr = mEtHeight.getText().toString();
                int width;
                int height;
                try {
                    // Example: width "720" with an empty height makes the second parseInt throw,
                    // so the tip appears and the container keeps its old size; "-1" parses to
                    // MATCH_PARENT and "-2" to WRAP_CONTENT.
                    width = Integer.parseInt(widthStr);
                    height = Integer.parseInt(heightStr);
                } catch (NumberFormatException e) {
                    showTip("请输入宽高");
                    return;
                }
                if (mLp == null) {
                    // The initial MATCH_PARENT/WRAP_CONTENT values never reach the view, because
                    // width and height are overwritten below before setLayoutParams.
                    mLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                }
                mLp.width = width;
                mLp.height = height;
                // Every set tap applies a top margin of 1000 pixels along with the entered size.
                mLp.topMargin = 1000;
                // Reapplying the same params object makes the container lay out again with the new
                // size and margin.
                mRlBannerValid.setLayoutParams(mLp);
                return;
            default:
                return;
        }
        showTip(tip);
    }

    /**
     * Used before each create, on close and in onDestroy; when no ad has been made yet, only the
     * container is hidden and cleared.
     */
    private void closeValidAd() {
        mRlBannerValid.setVisibility(View.INVISIBLE);
        mRlBannerValid.removeAllViews();
        if (mValidVivoBannerAd != null) {
            mValidVivoBannerAd.destroy();
        }
    }

    private void displayValidAd() {
        // A new ad starts in a GONE container, so any size set earlier is only seen after the
        // visible button.
        mRlBannerValid.setVisibility(View.GONE);
        mValidVivoBannerAd = new VivoBannerAd(this, getBuilder().build(), mValidIAdListener);
        // If getAdView returns null, the container stays empty, yet the new VivoBannerAd is still
        // stored for the next teardown.
        View adView = mValidVivoBannerAd.getAdView();
        if (adView != null) {
            mRlBannerValid.addView(adView);
        }
    }

    private BannerAdParams.Builder getBuilder() {
        // Each create builds fresh params, so a changed banner id from FileUtil is picked up by
        // the next ad.
        BannerAdParams.Builder builder = new BannerAdParams.Builder(FileUtil.from().getBannerId());
        builder.setRefreshIntervalSeconds(refreshInterval);
        BackUrlInfo backUrlInfo = new BackUrlInfo("", "我是Banner的 btn_Name");
        builder.setBackUrlInfo(backUrlInfo);
        return builder;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the ad on exit releases it even when the user never pressed close.
        closeValidAd();
    }

    /**
     * Created at construction so it exists before any click; unlike the other banner screens, its
     * callbacks log at error level.
     */
    private IAdListener mValidIAdListener = new IAdListener() {
        @Override
        public void onAdReady() {
            VOpenLog.e(TAG, "onAdReady: Valid");
        }

        @Override
        public void onAdShow() {
            VOpenLog.e(TAG, "onAdShow: Valid");

        }

        @Override
        public void onAdFailed(VivoAdError error) {
            VOpenLog.e(TAG, "reason: Valid" + error);
            // Failure text is also shown to the user as a tip, the only callback that touches the
            // UI.
            showTip(error.toString());
        }

        @Override
        public void onAdClick() {
            VOpenLog.e(TAG, "onAdClick: Valid");
        }

        @Override
        public void onAdClosed() {
            VOpenLog.e(TAG, "onAdClosed: Valid");
        }
    };
}

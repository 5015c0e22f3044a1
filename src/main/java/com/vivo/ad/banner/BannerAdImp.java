/*
 * Builds and runs a self-refreshing banner ad view. The constructor builds a fixed view tree under
 * a white RelativeLayout root, keeps it hidden, and hooks attach/detach, close-click and pre-draw
 * listeners. Attaching the root starts fetchAd(3) and posts loopRunnable on the main-thread
 * handler; a successful fetch loads the first item's material, moves adData into prevAdData and
 * stores the new item, then notifies readiness, while showAd renders either an
 * icon/title/description/button layout or a full-size image and posts the next tick. Failures
 * report the error, show it and reschedule. The isClosed flag, set by the close tap and by
 * destroy, stops the loop and drops late material results.
 */
package com.vivo.ad.banner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.view.ADActionButton;
import com.vivo.ad.view.ADBannerImageView;
import com.vivo.ad.view.ADRootLayout;
import com.vivo.ad.view.ADWidgetClickListener;
import com.vivo.ad.view.RoundImageView;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.ViewIdUtil;
import com.vivo.mobilead.util.ViewUtils;

import java.util.List;

/**
 * Banner广告
 */
public class BannerAdImp extends AdImp implements ADWidgetClickListener {
    /**
     * Icon, title, description and action button make up the layout used for material type 20;
     * bannerImage fills the whole root for the other types.
     */
    private RoundImageView appIcon;
    private TextView titleText;
    private TextView descText;
    private ADActionButton actionButton;
    private ADBannerImageView bannerImage;
    private LinearLayout tagLayout;
    /**
     * A 40x30 dp area wrapping the 20 dp close image; the click listener sits on this layout, so
     * the tap target is larger than the icon itself.
     */
    protected LinearLayout closeLayout;
    protected ImageView closeButton;
    protected ADRootLayout rootLayout;
    /**
     * Both are rebuilt as new objects by placeCloseTop and placeCloseBottom, which move the tag
     * and close areas together.
     */
    private RelativeLayout.LayoutParams tagParams;
    private RelativeLayout.LayoutParams closeParams;
    /**
     * Read by showViews and showImageOnly to decide whether the close image is shown.
     */
    private boolean showClose = true;
    /**
     * Delay for refreshes while the banner is visible. It starts at the FPSetting value and is
     * only ever raised. Example: with a setting of 30, a request of 20 leaves 30, and a request of
     * 45 makes it 45.
     */
    private int refreshSeconds = FPSetting.getInstance().getBannerRefreshSeconds();
    protected boolean isClosed = false;
    /**
     * Delay used by the next scheduleLoop call. loopRunnable sets it to refreshSeconds when the
     * banner is visible and to 5 when it is not.
     */
    private int loopSeconds = FPSetting.getInstance().getBannerRefreshSeconds();

    /**
     * Set once in initViews from the shorter screen side.
     */
    private int adWidth = 0;
    private int adHeight = 0;

    /**
     * Static, so every instance uses the same two ids. RelativeLayout resolves RIGHT_OF and
     * LEFT_OF among its own children, so each root finds its own icon and button.
     */
    private static final int iconId = ViewIdUtil.generateViewId();
    private static final int buttonId = ViewIdUtil.generateViewId();

    /**
     * Copied from the ad config on each successful material load; it keeps its old value when the
     * config is null.
     */
    private int bannerStyle = 0;
    /**
     * adData is the ad currently shown. prevAdData is the ad it replaced, which reportVisibility
     * reports as closed (code 5) only once.
     */
    protected ADItemData adData;
    protected ADItemData prevAdData;
    /**
     * Cleared by resetAdState on every loop tick and set from outside through setClicked.
     */
    private boolean clicked = false;

    /**
     * initViews must run first, because setupListeners and addPreDrawListener use rootLayout and
     * closeLayout. The interval from the params can only raise refreshSeconds.
     */
    public BannerAdImp(Activity activity, BannerAdParams adParams, BannerAdListener listener) {
        super(activity, adParams, listener);
        initViews();
        setupListeners();
        addPreDrawListener();
        updateRefreshSeconds(adParams.getRefreshIntervalSeconds());
    }

    /**
     * Used for ads that are neither app nor quick-app ads: the bitmap goes into the full-size
     * image and only the close image may stay visible.
     */
    private void showBitmap(Bitmap bm) {
        bannerImage.setImageBitmap(bm);
        showImageOnly();
    }

    /**
     * 在轮播循环中展示图片或者文字
     */
    private void showAppBitmap(Bitmap bm, String title, String desc) {
        // Type 20 puts the bitmap in the round icon and passes limits of 8 and 15 to getFitString
        // for the title and description. Any other type puts the bitmap in the full-size image,
        // even for app ads.
        if (adData.getMaterialType() == 20) {
            appIcon.setImageBitmap(bm);
            titleText.setText(getFitString(title, 8));
            descText.setText(getFitString(desc, 15));
        } else {
            bannerImage.setImageBitmap(bm);
        }
        // Both calls read adData, so they rely on a loaded ad being stored before showAd runs.
        showViews();
        updateButtonBackground();
    }

    /**
     * 广告text渲染
     *
     * @param adItemData 本地广告
     */
    private void addAdTag(ADItemData adItemData) {
        if (adItemData == null) {
            return;
        }

        // ViewUtils decides from the logo, text and tag whether the tag layout belongs in the
        // container. The layout is removed before it is added again, because ViewGroup.addView
        // throws if the child already has a parent, and each new ad would otherwise add it a
        // second time.
        boolean isNeedAddTagToContainer = ViewUtils.isAddTagToContainer(mContext, adItemData.getAdLogo(), adItemData.getAdText(), adItemData.getTag(), tagLayout);
        if (isNeedAddTagToContainer) {
            if (tagLayout != null) {
                rootLayout.removeView(tagLayout);
            }
            rootLayout.addView(tagLayout);
        }
    }

    /**
     * 设置下轮轮询的时间
     */
    private void updateRefreshSeconds(int adSeconds) {
        // Only raises the interval. A smaller value from the params is ignored.
        if (adSeconds > refreshSeconds) {
            this.refreshSeconds = adSeconds;
        }
    }

    /**
     * Type 20 gets a normal/pressed state list; other types get a single drawable. Used for an
     * installed app whose deep link has status 1, and for an installed quick app.
     */
    private void setBannerBackground(int materialType) {
        actionButton.setBackgroundDrawable(20 == materialType
                ? AssetsTool.getStateListDrawable(mContext,
                AssetsTool.getDrawable(mContext, "vivo_module_biz_ui_banner_detail_bg_normal.png"),
                AssetsTool.getDrawable(mContext, "vivo_module_biz_ui_banner_detail_bg_pressed.png"))
                : AssetsTool.getDrawable(mContext, "vivo_module_biz_ui_banner_detail_bg.png"));
    }

    /**
     * Removing the pending runnable before posting keeps at most one tick queued. The delay is in
     * milliseconds: loopSeconds 30 gives 30000.
     */
    private void scheduleLoop() {
        MainHandlerManager.getInstance().getMainThreadHandler().removeCallbacks(loopRunnable);
        // 下一轮轮询
        MainHandlerManager.getInstance().getMainThreadHandler().postDelayed(loopRunnable, loopSeconds * 1000);
    }

    /**
     * One refresh tick. Once closed it stops and posts nothing, so the loop ends for good.
     */
    protected Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            VADLog.d("BannerAdImp", "banner loop mIsClosed : " + isClosed + " mWindowFocus: " + mWindowFocus);
            if (isClosed) {
                VADLog.d("BannerAdImp", "ad is closed, stop looper!");
                return;
            }
            // Runs before the visibility check, so clicked is cleared on every tick, even when no
            // fetch follows.
            resetAdState();
            // This branch posts no tick itself; the next one comes from scheduleLoop in showAd or
            // fetchADFailure. If neither runs, the loop stops until the root is attached again.
            if (CommonHelper.isViewVisible(mContext, rootLayout) && mWindowFocus) {
                // view 可见，刷新
                loopSeconds = refreshSeconds;
                fetchAd(3);
            } else {
                // view 不可见，5s 后刷
                loopSeconds = 5;
                // A hidden or unfocused banner is checked again every 5 s, and refreshSeconds is
                // restored only once it is visible.
                scheduleLoop();
            }
        }
    };

    // 根布局真实可见时上报可见性
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {

        @Override
        public boolean onPreDraw() {
            VADLog.i("BannerAdImp", "onPreDraw");
            // isShown is true only when the root and all its ancestors are visible and attached to
            // a window. This runs before every frame, so reportVisibility can be called many
            // times. Returning true lets the frame draw.
            if (rootLayout != null && rootLayout.isShown()) {
                VADLog.i("BannerAdImp", "banner root layout view is visible!!");
                reportVisibility();
            }
            return true;
        }
    };

    /**
     * Errors are only logged, so construction still finishes without visibility reports.
     */
    private void addPreDrawListener() {
        try {
            // 对自身广告进行可见性变更的监测
            rootLayout.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        } catch (Exception e) {
            VADLog.e("BannerAdImp", "observer ad onDraw exception", e);
        }
    }

    /**
     * 根据根布局的真实位置上报当前广告可见，并上报上一条广告的可见消失事件
     */
    public void reportVisibility() {
        // Reports the current ad with the root's on-screen corners, and only when both arrays hold
        // at least two values.
        int[] leftTop = DeviceInfo.getLeftTop(rootLayout);
        int[] rightBottom = DeviceInfo.getRightBottom(rootLayout);
        if (leftTop != null && leftTop.length > 1 && rightBottom != null && rightBottom.length > 1) {
            reportAdShow(adData, leftTop[0], leftTop[1], rightBottom[0], rightBottom[1]);
        }
        // The flag is set after the report, so the previous ad's close is sent only once, however
        // many frames follow.
        if (prevAdData != null && !prevAdData.getADMarkInfo().isReportClose()) {
            reportAdClosed(prevAdData, 5);
            prevAdData.getADMarkInfo().setReportClose(true);
        }
    }

    private void initViews() {
        // Using the shorter side gives the same size in portrait and landscape. The height keeps a
        // 108:17 ratio: a width of 1080 gives (int)(1080*17/108) = 170.
        adWidth = Math.min(DeviceInfo.getDeviceWidth(), DeviceInfo.getDeviceHeight());
        adHeight = (int) (adWidth * 17f / 108f);

        // The root, action button and image all send clicks to onADWidgetClick, which tells them
        // apart by the view passed in.
        rootLayout = new ADRootLayout(mContext);
        rootLayout.setOnADWidgetClickListener(this);

        closeButton = new ImageView(mContext);
        appIcon = new RoundImageView(mContext, DensityUtils.dp2px(mContext, 7.67f));
        titleText = new TextView(mContext);
        descText = new TextView(mContext);
        actionButton = new ADActionButton(mContext);
        actionButton.setOnADWidgetClickListener(this);
        bannerImage = new ADBannerImageView(mContext);
        bannerImage.setOnADWidgetClickListener(this);

        // A fixed size, centered horizontally. resetLayoutParams later swaps this for
        // match_parent.
        RelativeLayout.LayoutParams banner_lp = new RelativeLayout.LayoutParams(adWidth, adHeight);
        banner_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rootLayout.setLayoutParams(banner_lp);
        rootLayout.setBackgroundColor(Color.WHITE);

        // FIT_XY stretches the creative to the 108:17 box and ignores the image's own aspect
        // ratio.
        bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        bannerImage.setLayoutParams(imageParams);

        closeButton.setImageBitmap(AssetsTool.getBitmap(mContext, "vivo_module_biz_ui_banner_close_bg_normal.png"));
        int size20 = DensityUtils.dp2px(mContext, 20f);
        RelativeLayout.LayoutParams lp_close_bt = new RelativeLayout.LayoutParams(size20, size20);
        closeButton.setLayoutParams(lp_close_bt);

        // Pinned to the top-left by default. The close image sits at the top of this area,
        // matching placeCloseTop.
        closeLayout = new LinearLayout(mContext);
        int w = DensityUtils.dp2px(mContext, 40f);
        int h = DensityUtils.dp2px(mContext, 30f);
        closeParams = new RelativeLayout.LayoutParams(w, h);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeLayout.setLayoutParams(closeParams);
        closeLayout.setGravity(Gravity.TOP);
        closeLayout.addView(closeButton);

        // A 42.67 dp icon with a 20 dp left margin, centered vertically. The title and description
        // are laid out to the right of its id.
        appIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int size = DensityUtils.dp2px(mContext, 42.67f);
        int leftMargin = DensityUtils.dp2px(mContext, 20f);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(size, size);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconParams.leftMargin = leftMargin;
        appIcon.setLayoutParams(iconParams);
        appIcon.setId(iconId);

        // StateListDrawable uses the first matching state set. The empty set matches every state,
        // so it must come after the pressed entry or the pressed image would never show.
        StateListDrawable pressedDrawable = new StateListDrawable();
        pressedDrawable.addState(new int[]{android.R.attr.state_pressed},
                AssetsTool.getDrawable(mContext, "vivo_module_biz_ui_banner_click_bg_pressed.png"));
        pressedDrawable.addState(new int[]{},
                AssetsTool.getDrawable(mContext, "vivo_module_biz_ui_banner_click_bg_normal.png"));

        actionButton.setBackgroundDrawable(pressedDrawable);
        // An 83.33x26.67 dp button, centered vertically at the end edge with a 23.33 dp right
        // margin.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(mContext, 83.33f), DensityUtils.dp2px(mContext, 26.67f));
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_END);
        lp.rightMargin = DensityUtils.dp2px(mContext, 23.33f);
        actionButton.setLayoutParams(lp);
        actionButton.setId(buttonId);

        // Raw pixels rather than dp, so the tag padding does not scale with screen density.
        int pad = 5;
        /**广告标签布局*/
        tagLayout = new LinearLayout(mContext);
        // Placed top-right by default, and moved by placeCloseTop and placeCloseBottom.
        tagParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tagParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tagParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tagLayout.setLayoutParams(tagParams);
        tagLayout.setPadding(0, pad, 0, pad);
        tagLayout.setGravity(Gravity.CENTER_VERTICAL);
        tagLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A black background with alpha 0x26 (38 of 255, about 15 % opacity).
        tagLayout.setBackgroundColor(Color.parseColor("#26000000"));

        titleText.setIncludeFontPadding(false);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.67f);
        titleText.setTextColor(Color.parseColor("#333333"));
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        // WRAP_CONTENT between the icon and the button. With one line and END ellipsizing, a long
        // title is cut with an ellipsis before it reaches the button.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.RIGHT_OF, iconId);
        titleParams.addRule(RelativeLayout.LEFT_OF, buttonId);
        titleParams.leftMargin = DensityUtils.dp2px(mContext, 6.67f);
        titleParams.topMargin = DensityUtils.dp2px(mContext, 11.67f);
        titleText.setLayoutParams(titleParams);
        titleText.setMaxLines(1);
        titleText.setEllipsize(TextUtils.TruncateAt.END);

        descText.setIncludeFontPadding(false);
        descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.67f);
        descText.setTextColor(Color.parseColor("#666666"));
        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        descParams.addRule(RelativeLayout.RIGHT_OF, iconId);
        descParams.addRule(RelativeLayout.LEFT_OF, buttonId);
        descParams.leftMargin = DensityUtils.dp2px(mContext, 6.67f);
        // The larger top margin puts the description under the title, which starts at 11.67 dp.
        descParams.topMargin = DensityUtils.dp2px(mContext, 34.33f);
        descText.setLayoutParams(descParams);
        descText.setMaxLines(1);
        descText.setEllipsize(TextUtils.TruncateAt.END);

        // Later children draw on top, so the close area and text cover the image. addAdTag adds
        // the tag layout last, so it draws above all of them.
        rootLayout.addView(bannerImage);//image
        rootLayout.addView(closeLayout);//close
        rootLayout.addView(appIcon);
        rootLayout.addView(actionButton);
        rootLayout.addView(titleText);
        rootLayout.addView(descText);

        // The root stays GONE until the first ad is rendered.
        hideViews();
    }

    /**
     * Type 20 shows the icon and text and hides the image; other types do the opposite. Ad style 6
     * hides the action button in either case.
     */
    private void showViews() {
        rootLayout.setVisibility(View.VISIBLE);

        if (adData.getMaterialType() == 20) {
            appIcon.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            descText.setVisibility(View.VISIBLE);
            bannerImage.setVisibility(View.GONE);
        } else {
            appIcon.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            descText.setVisibility(View.GONE);
            bannerImage.setVisibility(View.VISIBLE);
        }
        if (6 == adData.getAdStyle()) {
            actionButton.setVisibility(View.GONE);
        } else {
            actionButton.setVisibility(View.VISIBLE);
        }
        if (showClose) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }

    }

    private void hideViews() {
        rootLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the action button too, so non-app ads get no button.
     */
    private void showImageOnly() {
        rootLayout.setVisibility(View.VISIBLE);
        bannerImage.setVisibility(View.VISIBLE);
        if (showClose) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
        actionButton.setVisibility(View.GONE);
        appIcon.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        descText.setVisibility(View.GONE);
    }

    /**
     * Only ads with NormalAppInfo take the first branch. State 1 means installed with a deep link
     * of status 1, state 2 means installed without one, and state 3 means not installed. Example:
     * a type 20 ad that is installed without a deep link gets the open normal/pressed state list.
     */
    private void updateButtonBackground() {
        int materialType = adData.getMaterialType();
        Drawable stateListDrawable;
        NormalAppInfo normalAppInfo = adData.getNormalAppInfo();
        if (normalAppInfo != null) {
            int buttonState;
            if (CommonHelper.isAppInstalled(mContext, normalAppInfo.getAppPackage())) {
                Deeplink deeplink = adData.getNormalDeeplink();
                if (deeplink != null && 1 == deeplink.getStatus()) {
                    buttonState = 1;
                } else {
                    buttonState = 2;
                }
            } else {
                buttonState = 3;
            }
            switch (buttonState) {
                case 1:
                    setBannerBackground(materialType);
                    break;
                case 2:
                    stateListDrawable = 20 != materialType ? AssetsTool.getDrawable(mContext, "vivo_module_biz_ui_banner_open_bg.png") :
                            AssetsTool.getStateListDrawable(mContext, AssetsTool.getDrawable(mContext, "vivo_module_biz_ui_banner_open_bg_normal.png"),
                                    AssetsTool.getDrawable(mContext, "vivo_module_biz_ui_banner_open_bg_pressed.png"));
                    actionButton.setBackgroundDrawable(stateListDrawable);
                    break;
                case 3:
                default:
                    stateListDrawable = 20 != materialType ? AssetsTool.getDrawable(mContext, "vivo_module_biz_ui_banner_download_bg.png") :
                            AssetsTool.getStateListDrawable(mContext, AssetsTool.getDrawable(mContext, "vivo_module_biz_ui_banner_click_bg_normal.png"),
                                    AssetsTool.getDrawable(mContext, "vivo_module_biz_ui_banner_click_bg_pressed.png"));
                    actionButton.setBackgroundDrawable(stateListDrawable);
                    break;
            }
        }
        // 快应用
        Deeplink deeplink = adData.getRpkDeeplink();
        boolean isRpkInstalled = deeplink != null && 1 == deeplink.getStatus();
        // Runs after the app branch, so an installed quick app's detail background replaces
        // whatever that branch set.
        if (adData.isRpkAd()) {
            if (isRpkInstalled) {
                setBannerBackground(materialType);
            }
        }
    }

    public void reportError(int errorCode) {
        // Reports against the ad currently stored, not prevAdData.
        reportBannerError(adData, errorCode);
    }


    @Override
    public void onADWidgetClick(View v, int downX, int downY, int upX, int upY, boolean skipAd) {
        VADLog.d("BannerAdImp", "ad click:" + upX + " " + upY + " " + downX + " " + downY);
        // Only a tap on the action button counts as a button click; taps on the root or the image
        // pass false.
        boolean clickButton = v instanceof ADActionButton;
        handleAdClick(adData, downX, downY, upX, upY, clickButton);
    }

    @Override
    protected int getAdType() {
        return 3;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public boolean isClicked() {
        return clicked;
    }

    @Override
    public View getView() {
        VADLog.i("BannerAdImp", "getView, prepare add mRootLayout to banner view");
        return rootLayout;
    }

    @Override
    protected void resetAdState() {
        // Adds the click flag to the base reset, so each tick starts with clicked false.
        super.resetAdState();
        clicked = false;
    }

    @Override
    public void setRefreshInterval(int seconds) {
        // Same rule as updateRefreshSeconds: a value at or below the current interval is ignored.
        if (seconds > refreshSeconds) {
            this.refreshSeconds = seconds;
        }
    }

    public void resetLayoutParams() {
        // Fills the parent and drops the fixed 108:17 size and the centering rule set in
        // initViews.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(lp);
    }

    public int getBannerStyle() {
        return bannerStyle;
    }

    protected void setupListeners() {
        // Each attach fetches at once and restarts the loop with a 5000 ms first tick, whatever
        // refreshSeconds is. The removeCallbacks call keeps a reattach from queuing two ticks.
        rootLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                VADLog.d("BannerAdImp", "onViewAttachedToWindow");
                if (isClosed) {
                    VADLog.d("BannerAdImp", "ad is closed, stop fetchAd!");
                    return;
                }
                fetchAd(3);
                MainHandlerManager.getInstance().getMainThreadHandler().removeCallbacks(loopRunnable);
                MainHandlerManager.getInstance().getMainThreadHandler().postDelayed(loopRunnable, 5000);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                VADLog.d("BannerAdImp", "onViewDetachedFromWindow");
                // Detach reports a close but does not set isClosed, so attaching the view again
                // starts fetching anew.
                handleAdClose(adData);
            }
        });

        closeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set before handleAdClose, so a queued tick and any late material result stop
                // early.
                isClosed = true;
                handleAdClose(adData);
            }
        });
    }

    public void placeCloseTop() {
        // New objects are built rather than editing the old ones, because RelativeLayout rules are
        // only added, and a leftover ALIGN_PARENT_BOTTOM would conflict with the top rule.
        tagParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tagParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tagParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        int w = DensityUtils.dp2px(mContext, 40f);
        int h = DensityUtils.dp2px(mContext, 30f);
        closeParams = new RelativeLayout.LayoutParams(w, h);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        closeLayout.setGravity(Gravity.TOP);

        tagLayout.setLayoutParams(tagParams);
        closeLayout.setLayoutParams(closeParams);
    }

    public void placeCloseBottom() {
        // The bottom version of placeCloseTop: the tag sits bottom-right, and the close area sits
        // bottom-left with its image at the bottom.
        tagParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tagParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tagParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        int w = DensityUtils.dp2px(mContext, 40f);
        int h = DensityUtils.dp2px(mContext, 30f);
        closeParams = new RelativeLayout.LayoutParams(w, h);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        closeLayout.setGravity(Gravity.BOTTOM);

        tagLayout.setLayoutParams(tagParams);
        closeLayout.setLayoutParams(closeParams);
    }

    /**
     * 这里走fetchAd，展示失败，过一轮时间再次走fetchAd
     *
     * @param loadError
     */
    @Override
    protected void fetchADFailure(final AdError loadError) {
        // The request failure is reported even after a close. Only the error display, the callback
        // and the rescheduling are skipped once closed.
        VADLog.i("BannerAdImp", "===fetchADFailure===");
        reportAdRequestFailed(loadError);

        if (isClosed) {
            return;
        }
        // The error is built from adData, which on a material failure is still the previous ad, or
        // null before any load.
        AdError error = carryADInfoToADError(adData, loadError);
        showError(error);
        if (extendCallback != null) {
            String errorMsg = "unknown reason";
            int errorCode = -1;
            // A null error reaches the extended callback as code -1 with "unknown reason".
            if (loadError != null) {
                errorMsg = loadError.getErrorMsg();
                errorCode = loadError.getErrorCode();
            }
            extendCallback.onAdLoad(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.VIVO)
                    .setSuccess(false)
                    .setCode(errorCode)
                    .setError(errorMsg));
        }
        // Uses the current loopSeconds, so a failed fetch retries after the same delay as a
        // success.
        scheduleLoop();
    }

    @Override
    protected void fetchADSuccess(List<ADItemData> adItemDataList) {
        VADLog.i("BannerAdImp", "===fetchADSuccess===");
        // A null or empty list goes through the same failure path as error 108 and so is
        // rescheduled.
        if (adItemDataList == null || adItemDataList.size() == 0) {
            AdError adError = new AdError(108, "result ad list is null");
            fetchADFailure(adError);
            return;
        }
        // banner 只拿第一条数据
        final ADItemData item = adItemDataList.get(0);
        // Only the first item is loaded; the rest of the list is ignored. adData changes only once
        // its material has loaded.
        fetchADMaterial(item, new RequestTaskUtil.ADMaterialsLoadListener() {
            @Override
            public void onFail(AdError error, long retryTime) {
                // A material failure is turned into an ad error and takes the same failure and
                // reschedule path.
                AdError materialError = translateMDLoadAdError(item, error);
                fetchADFailure(materialError);
            }

            @Override
            public void onSuccess(ADItemData itemData) {
                // A result that arrives after a close is dropped and does not replace the ad.
                if (isClosed) {
                    return;
                }
                // The current ad moves into prevAdData before the new one is stored, so the next
                // visible frame reports the old ad closed.
                prevAdData = adData;
                adData = item;

                AdConfig adConfig = adData.getAdConfig();
                if (adConfig != null) {
                    bannerStyle = adConfig.getBannerStyle();
                }
                // 请求广告成功之后需要上报
                reportAdThirdPartyEvent(adData, Constants.AdEventType.LOADED);
                // Passes itemData from the listener, while the other reports use the stored item.
                reportAdRequestSuccess(itemData);
                notifyAdReady();
                if (extendCallback != null) {
                    extendCallback.onAdLoad(new ResponseBean()
                            .setMediaSource(ParserField.MediaSource.VIVO)
                            .setSuccess(true)
                            .setId(adData.getAdId())
                            .setToken(adData.getToken())
                            .setShowPriority(adData.getShowPriority()));
                }
            }
        });

        VADLog.i("BannerAdImp", "is need fetch ad mark logo " + !TextUtils.isEmpty(item.getAdLogo()));
        // The logo download runs alongside the material load. Its result is only logged, and
        // nothing waits for it.
        if (!TextUtils.isEmpty(item.getAdLogo())) {
            fetchADMarkLogo(item, new RequestTaskUtil.ADMarkLogoLoadListener() {
                @Override
                public void onFail(AdError error) {
                    VADLog.i("BannerAdImp", "banner ad download ad mark logo failed error code : " + error.getErrorCode());
                    VADLog.i("BannerAdImp", "banner ad download ad mark logo failed error msg : " + error.getErrorMsg());
                }

                @Override
                public void onSuccess() {
                    VADLog.i("BannerAdImp", "banner ad download ad mark logo success");
                }
            });
        }

    }

    @Override
    public void showAd() {
        // Reads adData, so it expects a successful load first. A missing material ends as error
        // 105 through fetchADFailure, which reschedules.
        final AdMaterial adMaterial = adData.getAdMaterial();
        if (adMaterial == null) {
            AdError adError = new AdError(105,
                    "the ad material is null", adData.getRequestID());
            fetchADFailure(adError);
            return;
        }
        // Only the first image URL is used. A bitmap that MaterialHelper cannot return also ends
        // as error 105.
        Bitmap bm = MaterialHelper.from().getBitmap(adMaterial.getImageUrls().get(0));
        VADLog.d("BannerAdImp", "decode file url: " + adMaterial.getImageUrls().get(0));
        if (bm == null) {
            AdError adError = new AdError(105,
                    "the ad picture is null", adData.getRequestID());
            fetchADFailure(adError);
            return;
        }

        final String title = adMaterial.getTitle();
        final String desc = adMaterial.getDesc();

        // App and quick-app ads take the app path, but they get the icon layout only with material
        // type 20.
        if (adData.isAppAd() || adData.isRpkAd()) {
            showAppBitmap(bm, title, desc);
        } else {
            showBitmap(bm);
        }
        // The tag is added after the layout is shown, so it draws above every other child.
        addAdTag(adData);
        // Posts the next tick with the current loopSeconds, so the banner keeps rotating.
        scheduleLoop();
    }

    @Override
    public void destroy() {
        // Sets isClosed so any pending callbacks stop early. The pre-draw listener is removed while
        // still attached, as a detached view hands out another observer. The parent's removeAllViews
        // detaches every child of that parent, not only rootLayout, and the detach also reports a close.
        adListener = null;
        isClosed = true;

        rootLayout.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        ViewParent parent = rootLayout.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeAllViews();
        }
        // A host that empties the container first leaves the listeners on its screen's observer.
        ViewTreeObserver screenObserver = mContext.getWindow().getDecorView().getViewTreeObserver();
        screenObserver.removeOnPreDrawListener(preDrawListener);
        screenObserver.removeOnWindowFocusChangeListener(focusListener);

        // Removes the pending tick so the main handler no longer holds loopRunnable, which refers
        // to this object.
        MainHandlerManager.getInstance().getMainThreadHandler().removeCallbacks(loopRunnable);
    }


}

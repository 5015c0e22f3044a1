/*
 * Checks what a user does to a shown banner. Tapping the image opens the landing page and tapping
 * the app ad's button opens its deeplink. The close button ends the loop, app ads pick a button
 * image for their install state, and the tag strip shows logo, ad text and tag. Native graphics
 * mode lets pixel colours be read from the button's bitmap. Banner children are addressed by
 * index, so reordering the banner's layout shifts these checks.
 */
package com.vivo.mobilead.vivodemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.view.ADRootLayout;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.vivodemo.activity.banner.BannerTopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BannerInteractionTest {

    /**
     * Sends one synthetic touch at a point local to the view; a separate down and up make a tap
     * whose coordinates the click report echoes.
     */
    private static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void clicksOpenTheLandingPageOrTheDeeplink() throws Exception {
        BannerScreen<BannerTopActivity> screen = new BannerScreen<>(BannerTopActivity.class, BannerScreen.STAND_IN_DATA);
        View image = screen.showAd().getChildAt(0);
        // Down at (10,20) and up at (12,22) differ, so the report can be checked for each pair:
        // downX=10&downY=20&upX=12&upY=22.
        touch(image, MotionEvent.ACTION_DOWN, 10, 20);
        touch(image, MotionEvent.ACTION_UP, 12, 22);
        // Delivers the click handling queued on the main looper before the started intent is read.
        screen.idle(0);
        Intent landing = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(screen.server.url() + "/landing/ad-1", landing.getDataString());
        screen.waitFor(() -> screen.countReports("event=click&adId=ad-1&requestId=req-1&downX=10&downY=20&upX=12&upY=22&clickButton=false") == 1);

        // After 30 s the rotation loads the data's second line, the app ad ad-2.
        screen.idle(30);
        screen.waitFor(() -> screen.countReports("event=show&adId=ad-2") == 1);
        // Child 3 is the app ad's button; performClick carries no touch, so the report shows every
        // coordinate as 0 and clickButton=true.
        screen.banner().getChildAt(3).performClick();
        Intent deeplink = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals("demoapp://open/ad-2", deeplink.getDataString());
        // The deeplink intent carries the button label as its btnName extra.
        assertEquals("我是Banner的 btn_Name", deeplink.getStringExtra("btnName"));
        screen.waitFor(() -> screen.countReports("adId=ad-2&requestId=req-2&downX=0&downY=0&upX=0&upY=0&clickButton=true") == 1);
        screen.close();
    }

    @Test
    public void theCloseButtonEndsTheBanner() throws Exception {
        BannerScreen<BannerTopActivity> screen = new BannerScreen<>(BannerTopActivity.class, BannerScreen.STAND_IN_DATA);
        ADRootLayout banner = screen.showAd();
        // Child 1 is the close button; the banner hides at once and makes no further request, even
        // after 65 s.
        banner.getChildAt(1).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        screen.idle(65);
        assertEquals(1, screen.server.adRequests());
        // closeType=1 here, against 5 when a rotation replaces the ad, marks a close by the user.
        screen.waitFor(() -> screen.countReports("event=close&adId=ad-1&requestId=req-1&closeType=1") == 1);
        screen.close();
    }

    @Test
    public void appAdsShowIconTextsAndTheButtonForTheInstallState() throws Exception {
        // The data's second line is the app ad; its title is lengthened so the cut to "Demo
        // App..." can be checked.
        String appAd = Files.readAllLines(BannerScreen.STAND_IN_DATA.resolve("demo_banner.jsonl")).get(1)
                .replace("\"title\":\"Demo App\"", "\"title\":\"Demo Application\"");
        // installed?, ad line, the button's colour (0: no button)
        Object[][] cases = {
                {false, appAd, 0xFF1E6FE0},
                {true, appAd, 0xFF2E9E4F},
                {true, appAd.replace("\"status\":1", "\"status\":0"), 0xFFE07B1E},
                {false, appAd.replace("\"adStyle\":2", "\"adStyle\":6"), 0},
        };
        // Each row gets a fresh screen: not installed, installed with status 1, and installed with
        // status 0 expect the first, second and third colour, while adStyle 6 hides the button.
        for (Object[] app : cases) {
            BannerScreen<BannerTopActivity> screen = new BannerScreen<>(BannerTopActivity.class, BannerScreen.dataWith((String) app[1]));
            if ((Boolean) app[0]) {
                PackageInfo info = new PackageInfo();
                info.packageName = "com.example.demoapp";
                // Registering the package with the shadow package manager makes an installed-app
                // check find it.
                shadowOf(screen.activity.getPackageManager()).installPackage(info);
            }
            ADRootLayout banner = screen.showAd();
            assertEquals(View.VISIBLE, banner.getChildAt(2).getVisibility());
            // Texts are cut after a fixed length and end in "...", so "Demo Application" shows as
            // "Demo App...".
            assertEquals("Demo App...", ((TextView) banner.getChildAt(4)).getText().toString());
            assertEquals("An app ad with ...", ((TextView) banner.getChildAt(5)).getText().toString());
            View button = banner.getChildAt(3);
            if ((Integer) app[2] == 0) {
                assertEquals(View.GONE, button.getVisibility());
            } else {
                BitmapDrawable normal = (BitmapDrawable) button.getBackground().getCurrent();
                // Nothing is pressed, so getCurrent gives the normal image, and its pixel at
                // (4,27) is sampled.
                assertEquals(Color.valueOf((Integer) app[2]), normal.getBitmap().getColor(4, 27));
            }
            screen.close();
        }
    }

    @Test
    public void theTagShowsTheLogoAdTextAndTag() throws Exception {
        BannerScreen<BannerTopActivity> screen = new BannerScreen<>(BannerTopActivity.class, BannerScreen.STAND_IN_DATA);
        LinearLayout tag = (LinearLayout) screen.showAd().getChildAt(6);
        // Ad text and tag are the last two children, after any logo, in the order
        // isAddTagToContainer adds them.
        assertEquals("推荐", ((TextView) tag.getChildAt(tag.getChildCount() - 1)).getText().toString());
        assertEquals("广告", ((TextView) tag.getChildAt(tag.getChildCount() - 2)).getText().toString());

        String logo = screen.server.url() + "/img/logo.png";
        // Saving the logo's bytes into MaterialHelper lets getBitmap find them, so the logo branch
        // runs.
        MaterialHelper.from().save(screen.activity, logo, Files.readAllBytes(BannerScreen.STAND_IN_DATA.resolve("img/logo.png")));
        assertTrue(ViewUtils.isAddTagToContainer(screen.activity, logo, "", null, tag));
        // Only the logo is added: the empty ad text and the null tag are skipped, and
        // removeAllViews dropped the earlier labels.
        assertEquals(1, tag.getChildCount());
        // With nothing to add, the layout ends up empty and the call returns false.
        assertFalse(ViewUtils.isAddTagToContainer(screen.activity, "", "", "", tag));
        screen.close();
    }
}

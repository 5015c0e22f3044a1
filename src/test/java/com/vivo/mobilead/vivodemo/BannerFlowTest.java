package com.vivo.mobilead.vivodemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.vivo.ad.view.ADRootLayout;
import com.vivo.mobilead.vivodemo.activity.banner.BannerBottomActivity;
import com.vivo.mobilead.vivodemo.activity.banner.BannerTopActivity;
import com.vivo.mobilead.vivodemo.activity.banner.BannerValidActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class BannerFlowTest {

    @Test
    public void anAdShowsAndTheNextReplacesItAfterTheInterval() throws Exception {
        BannerScreen<BannerTopActivity> screen = new BannerScreen<>(BannerTopActivity.class, BannerScreen.STAND_IN_DATA);
        screen.click(R.id.btn_create_ad);
        // The request finishes on another thread, so waitFor polls for the first ad's success
        // report instead of asserting at once.
        screen.waitFor(() -> screen.countReports("event=requestSuccess&adId=ad-1") == 1);
        // Hidden: past the 30 s interval it retries every 5 s without a request.
        screen.idle(40);
        // Together these pin down that a hidden banner neither fetches a new ad nor reports a
        // show.
        assertEquals(1, screen.server.adRequests());
        assertEquals(0, screen.countReports("event=show"));

        screen.click(R.id.btn_visible_ad);
        screen.waitFor(() -> screen.countReports("event=show&adId=ad-1") == 1);
        ADRootLayout banner = screen.banner();
        // Child 0 is the image view; a non-null drawable means the ad's picture was set.
        assertNotNull(((ImageView) banner.getChildAt(0)).getDrawable());
        // Each frame checks the visibility again; the show is reported once for the ad.
        banner.requestLayout();
        // idle(0) runs the pending layout pass without moving the clock, so any extra show report
        // could only come from that frame.
        screen.idle(0);
        // The next 5 s tick finds it visible and fetches the app ad; the one after waits 30 s.
        screen.idle(5);
        screen.waitFor(() -> screen.countReports("event=show&adId=ad-2") == 1);
        // The app ad's view at child 2 is visible and the image at child 0 is gone, so the banner
        // swapped layouts rather than stacking both.
        assertEquals(View.VISIBLE, banner.getChildAt(2).getVisibility());
        assertEquals(View.GONE, banner.getChildAt(0).getVisibility());
        assertEquals(1, screen.countReports("event=show&adId=ad-1"));
        // 29 s after the second show there are still only 2 requests; the 30 s interval ends one
        // second later.
        screen.idle(29);
        assertEquals(2, screen.server.adRequests());
        screen.idle(1);
        screen.waitFor(() -> screen.countReports("event=show&adId=ad-1") == 2);
        assertEquals(1, screen.countReports("event=show&adId=ad-2"));
        // The replaced ad's close is reported once, not once a frame.
        screen.waitFor(() -> screen.countReports("event=close&adId=ad-1&requestId=req-1&closeType=5") == 1);
        screen.close();
    }

    @Test
    public void failuresShowTheirTipAndTheLoopGoesOn() throws Exception {
        // An unknown slot and an empty ad list fail the first request.
        String[][] cases = {{null, "code=402"}, {"", "code=108"}};
        for (String[] failure : cases) {
            BannerScreen<BannerTopActivity> screen = new BannerScreen<>(BannerTopActivity.class, BannerScreen.dataWith(failure[0]));
            screen.click(R.id.btn_create_ad);
            screen.waitFor(() -> screen.countReports("event=requestFailed") == 1);
            // The latest toast must carry the failure code, so each case checks the tip and not
            // only the report.
            assertTrue(ShadowToast.getTextOfLatestToast().contains(failure[1]));
            screen.close();
        }
        // An ad whose image is missing fails after a shown ad, and the next round shows an ad again.
        Path data = BannerScreen.STAND_IN_DATA;
        // The first line of the normal data plus the broken ad make a two-ad rotation: request 1
        // gets a good ad and request 2 gets the broken one.
        String ads = Files.readAllLines(data.resolve("demo_banner.jsonl")).get(0) + "\n"
                + Files.readString(data.resolve("broken_banner.jsonl"));
        BannerScreen<BannerTopActivity> screen = new BannerScreen<>(BannerTopActivity.class, BannerScreen.dataWith(ads));
        screen.showAd();
        screen.idle(30);
        // Code 107 for the demo slot marks the image failure on the second round, 30 s after the
        // first show.
        screen.waitFor(() -> screen.countReports("event=requestFailed&slotId=demo_banner&code=107") == 1);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("code=107"));
        screen.idle(30);
        // The third request wraps back to the first line, so a second success follows 30 s later
        // and shows the loop outlived the failure.
        screen.waitFor(() -> screen.countReports("event=requestSuccess") == 2);
        screen.close();
    }

    @Test
    public void closeStopsTheLoop() throws Exception {
        BannerScreen<BannerBottomActivity> screen = new BannerScreen<>(BannerBottomActivity.class, BannerScreen.STAND_IN_DATA);
        screen.showAd();
        // Taken after showAd, so only requests made after the close could change it.
        int requests = screen.server.adRequests();
        // Clearing the log means the later onPreDraw check sees only what happens after the close.
        ShadowLog.clear();
        screen.click(R.id.btn_close_ad);
        // 65 s spans two 30 s intervals, enough for any loop that survived to request again.
        screen.idle(65);
        assertEquals(requests, screen.server.adRequests());
        assertNull(screen.banner());
        // The screen's frames no longer reach the destroyed banner.
        screen.activity.getWindow().getDecorView().requestLayout();
        screen.idle(0);
        assertTrue(ShadowLog.getLogsForTag("BannerAdImp").stream().noneMatch(log -> log.msg.equals("onPreDraw")));
        screen.close();
    }

    @Test
    public void setResizesTheContainer() throws Exception {
        BannerScreen<BannerValidActivity> screen = new BannerScreen<>(BannerValidActivity.class, BannerScreen.STAND_IN_DATA);
        // Empty fields only show a tip.
        screen.click(R.id.btn_set);
        // The tip text is compared verbatim, so changing the string changes this expectation.
        assertEquals("请输入宽高", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.activity.findViewById(R.id.et_width)).setText("300");
        ((EditText) screen.activity.findViewById(R.id.et_height)).setText("80");
        screen.click(R.id.btn_set);
        View container = screen.activity.findViewById(R.id.rl_banner_valid);
        assertEquals(300, container.getLayoutParams().width);
        assertEquals(80, container.getLayoutParams().height);
        screen.close();
    }
}

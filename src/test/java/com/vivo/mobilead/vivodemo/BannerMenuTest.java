/*
 * Checks that the banner menu's content root holds exactly one entry per banner screen and that
 * clicking entry i starts screens[i], so the menu's child order must match the array's order.
 */
package com.vivo.mobilead.vivodemo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.vivo.mobilead.vivodemo.activity.banner.BannerActivity;
import com.vivo.mobilead.vivodemo.activity.banner.BannerBottomActivity;
import com.vivo.mobilead.vivodemo.activity.banner.BannerTopActivity;
import com.vivo.mobilead.vivodemo.activity.banner.BannerValidActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerMenuTest {

    @Test
    public void eachEntryOpensItsScreen() {
        BannerActivity menu = Robolectric.setupActivity(BannerActivity.class);
        ViewGroup entries = (ViewGroup) menu.findViewById(android.R.id.content);
        // The entries sit in the first child of the content frame, one level below
        // android.R.id.content.
        entries = (ViewGroup) entries.getChildAt(0);
        Class<?>[] screens = {BannerTopActivity.class, BannerBottomActivity.class, BannerValidActivity.class};
        assertEquals(screens.length, entries.getChildCount());
        for (int i = 0; i < screens.length; i++) {
            entries.getChildAt(i).performClick();
            // getNextStartedActivity consumes the intent, so each pass of the loop reads only the
            // intent of its own click.
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }
}

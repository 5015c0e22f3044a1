/*
 * Menu screen that inflates its layout and, from three click handlers taking a View, opens the
 * top, bottom and resizable banner demo screens through the inherited startActivity(Class) helper.
 */
package com.vivo.mobilead.vivodemo.activity.banner;

import android.view.View;

import com.vivo.mobilead.vivodemo.R;
import com.vivo.mobilead.vivodemo.activity.BaseActivity;

public class BannerActivity extends BaseActivity {

    @Override
    protected void doInit() {
        setContentView(R.layout.activity_banner);
    }

    public void topClick(View view) {
        startActivity(BannerTopActivity.class);
    }

    public void bottomClick(View view) {
        startActivity(BannerBottomActivity.class);
    }

    public void validClick(View view) {
        startActivity(BannerValidActivity.class);
    }
}

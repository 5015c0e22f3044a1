/*
 * Builds an ad's tag strip inside a caller's LinearLayout: an optional 14 dp logo from
 * MaterialHelper followed by up to two white 10 dp text labels, and reports whether anything was
 * added.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.marterial.MaterialHelper;

public class ViewUtils {

    /**
     * Fills the tag layout with the ad's logo (once downloaded), its ad text and its tag, each
     * only when present.
     *
     * @return true when the layout holds any of them
     */
    public static boolean isAddTagToContainer(Context context, String logoUrl, String adText, String tag, LinearLayout tagLayout) {
        // Clearing first makes the call repeatable on the same layout; without it a refreshed ad
        // would stack new views after the old ones.
        tagLayout.removeAllViews();
        // A null or empty URL skips the lookup; when getBitmap yields null the logo is simply left
        // out.
        Bitmap logo = TextUtils.isEmpty(logoUrl) ? null : MaterialHelper.from().getBitmap(logoUrl);
        if (logo != null) {
            ImageView logoView = new ImageView(context);
            logoView.setImageBitmap(logo);
            // The logo is a square of 14 dp, for example 28 px at density 2.
            int size = DensityUtils.dp2px(context, 14f);
            tagLayout.addView(logoView, new LinearLayout.LayoutParams(size, size));
        }
        addTagText(context, adText, tagLayout);
        addTagText(context, tag, tagLayout);
        // Counted after every addition, so an empty logo and ad text with a tag such as "推荐" still
        // return true.
        return tagLayout.getChildCount() > 0;
    }

    private static void addTagText(Context context, String text, LinearLayout tagLayout) {
        // TextUtils.isEmpty treats null and "" alike, so either one skips the label.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        textView.setTextColor(Color.WHITE);
        int pad = DensityUtils.dp2px(context, 3f);
        textView.setPadding(pad, 0, pad, 0);
        tagLayout.addView(textView);
    }
}

/*
 * Holds the banner style read from an ad's config object; it is 0 when the key is absent.
 */
package com.vivo.ad.model;

import com.vivo.mobilead.parser.ParserField;

import org.json.JSONObject;

public class AdConfig {
    private final int bannerStyle;

    public AdConfig(JSONObject json) {
        bannerStyle = json.optInt(ParserField.BANNER_STYLE);
    }

    public int getBannerStyle() {
        return bannerStyle;
    }
}

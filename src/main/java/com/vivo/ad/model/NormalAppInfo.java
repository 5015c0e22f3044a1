/*
 * Holds the package name of the app an ad promotes; its presence alone makes ADItemData.isAppAd
 * true.
 */
package com.vivo.ad.model;

import com.vivo.mobilead.parser.ParserField;

import org.json.JSONObject;

/**
 * The app that an app ad promotes.
 */
public class NormalAppInfo {
    private final String appPackage;

    public NormalAppInfo(JSONObject json) {
        appPackage = json.optString(ParserField.APP_PACKAGE);
    }

    public String getAppPackage() {
        return appPackage;
    }
}

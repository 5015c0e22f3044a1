/*
 * Wraps one ad object from the server's answer: the constructor reads every field once, the
 * getters hand them out, and only the ADMarkInfo changes afterwards, when reporting code marks an
 * event as sent. RequestTaskUtil.fetchAd builds one of these for each entry of the answer's ads
 * array and gives each the same request id from the answer's top level, so errors and reports can
 * be traced back to that request.
 */
package com.vivo.ad.model;

import com.vivo.mobilead.parser.ParserField;

import org.json.JSONObject;

/**
 * One ad of the ad server's answer.
 */
public class ADItemData {
    private final String adId;
    private final String token;
    private final int showPriority;
    private final String requestID;
    private final int materialType;
    private final int adStyle;
    private final String adLogo;
    private final String adText;
    private final String tag;
    private final String linkUrl;
    private final AdMaterial adMaterial;
    private final AdConfig adConfig;
    private final NormalAppInfo normalAppInfo;
    private final Deeplink normalDeeplink;
    private final Deeplink rpkDeeplink;
    /**
     * Made with the ad and never replaced, so the show flag that AdImp.reportAdShow sets stays
     * with this object; a new ADItemData for the same ad starts with nothing reported.
     */
    private final ADMarkInfo adMarkInfo = new ADMarkInfo();

    public ADItemData(JSONObject json, String requestID) {
        this.requestID = requestID;
        // optString and optInt do not throw on a missing key: absent text becomes the empty string
        // and absent numbers become 0.
        adId = json.optString(ParserField.AD_ID);
        token = json.optString(ParserField.TOKEN);
        showPriority = json.optInt(ParserField.SHOW_PRIORITY);
        materialType = json.optInt(ParserField.MATERIAL_TYPE);
        adStyle = json.optInt(ParserField.AD_STYLE);
        adLogo = json.optString(ParserField.AD_LOGO);
        adText = json.optString(ParserField.AD_TEXT);
        tag = json.optString(ParserField.TAG);
        linkUrl = json.optString(ParserField.LINK_URL);
        // Each nested object is null when its key is absent or holds no object, so getAdMaterial,
        // getAdConfig, getNormalAppInfo and both deeplink getters can return null.
        JSONObject object = json.optJSONObject(ParserField.MATERIAL);
        adMaterial = object == null ? null : new AdMaterial(object);
        object = json.optJSONObject(ParserField.AD_CONFIG);
        adConfig = object == null ? null : new AdConfig(object);
        object = json.optJSONObject(ParserField.APP_INFO);
        normalAppInfo = object == null ? null : new NormalAppInfo(object);
        object = json.optJSONObject(ParserField.DEEPLINK);
        normalDeeplink = object == null ? null : new Deeplink(object);
        object = json.optJSONObject(ParserField.RPK_DEEPLINK);
        rpkDeeplink = object == null ? null : new Deeplink(object);
    }

    public String getAdId() {
        return adId;
    }

    public String getToken() {
        return token;
    }

    public int getShowPriority() {
        return showPriority;
    }

    public String getRequestID() {
        return requestID;
    }

    public int getMaterialType() {
        return materialType;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public String getAdLogo() {
        return adLogo;
    }

    public String getAdText() {
        return adText;
    }

    public String getTag() {
        return tag;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public AdMaterial getAdMaterial() {
        return adMaterial;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public NormalAppInfo getNormalAppInfo() {
        return normalAppInfo;
    }

    public Deeplink getNormalDeeplink() {
        return normalDeeplink;
    }

    public Deeplink getRpkDeeplink() {
        return rpkDeeplink;
    }

    /**
     * An ad that promotes an app.
     */
    public boolean isAppAd() {
        return normalAppInfo != null;
    }

    /**
     * An ad that opens a quick app.
     */
    public boolean isRpkAd() {
        // Decided only by whether an rpk deeplink object was present, not by its status;
        // AdImp.handleAdClick then takes this deeplink and ignores the normal one.
        return rpkDeeplink != null;
    }

    public ADMarkInfo getADMarkInfo() {
        return adMarkInfo;
    }
}

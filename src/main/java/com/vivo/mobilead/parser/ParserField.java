/*
 * Shared string constants naming the keys in the ad server's JSON answers, plus a nested numeric
 * media-source code; nothing here parses, so every reader that takes these names must match the
 * server's spelling and case exactly.
 */
package com.vivo.mobilead.parser;

/**
 * Field names of the ad server's JSON answers.
 */
public interface ParserField {
    String CODE = "code";
    String MSG = "msg";
    String REQUEST_ID = "requestId";
    String ADS = "ads";
    String AD_ID = "adId";
    String TOKEN = "token";
    String SHOW_PRIORITY = "showPriority";
    String MATERIAL_TYPE = "materialType";
    String AD_STYLE = "adStyle";
    String AD_LOGO = "adLogo";
    String AD_TEXT = "adText";
    String TAG = "tag";
    String LINK_URL = "linkUrl";
    String MATERIAL = "material";
    String TITLE = "title";
    String DESC = "desc";
    String IMAGE_URLS = "imageUrls";
    String AD_CONFIG = "adConfig";
    String BANNER_STYLE = "bannerStyle";
    String APP_INFO = "appInfo";
    String APP_PACKAGE = "appPackage";
    String DEEPLINK = "deeplink";
    String RPK_DEEPLINK = "rpkDeeplink";
    String STATUS = "status";
    String URL = "url";

    interface MediaSource {
        int VIVO = 1;
    }
}

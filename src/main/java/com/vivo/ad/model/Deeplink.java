package com.vivo.ad.model;

import com.vivo.mobilead.parser.ParserField;

import org.json.JSONObject;

/**
 * A link into an app; status 1 means it can be opened.
 */
public class Deeplink {
    private final int status;
    private final String url;

    public Deeplink(JSONObject json) {
        // 0 when absent, so a deeplink without a status is never opened.
        status = json.optInt(ParserField.STATUS);
        url = json.optString(ParserField.URL);
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}

/*
 * Holds an ad's title, description and image urls read from its material object;
 * RequestTaskUtil.fetchADMaterial downloads every url in this list.
 */
package com.vivo.ad.model;

import com.vivo.mobilead.parser.ParserField;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AdMaterial {
    private final String title;
    private final String desc;
    private final List<String> imageUrls = new ArrayList<>();

    public AdMaterial(JSONObject json) {
        title = json.optString(ParserField.TITLE);
        desc = json.optString(ParserField.DESC);
        JSONArray urls = json.optJSONArray(ParserField.IMAGE_URLS);
        // Each entry is added through optString in array order; a missing or non-array value
        // leaves the list empty rather than null.
        for (int i = 0; urls != null && i < urls.length(); i++) {
            imageUrls.add(urls.optString(i));
        }
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }
}

package com.vivo.mobilead.model;

/**
 * Where the app that a deeplink opens sends the user back, and the label of its back button.
 */
public class BackUrlInfo {
    private final String backUrl;
    private final String btnName;

    /**
     * Both values go into the deeplink intent as the backUrl and btnName extras.
     */
    public BackUrlInfo(String backUrl, String btnName) {
        this.backUrl = backUrl;
        this.btnName = btnName;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public String getBtnName() {
        return btnName;
    }
}

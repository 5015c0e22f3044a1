package com.vivo.ad.model;

/**
 * What has been reported of one ad, so each event is reported once.
 */
public class ADMarkInfo {
    /**
     * Set by AdImp.reportAdShow before it reports; nothing shown clears it.
     */
    private boolean reportShow;
    /**
     * No shown code reads or sets this; reportAdClosed reports on every call.
     */
    private boolean reportClose;

    public boolean isReportShow() {
        return reportShow;
    }

    public void setReportShow(boolean reportShow) {
        this.reportShow = reportShow;
    }

    public boolean isReportClose() {
        return reportClose;
    }

    public void setReportClose(boolean reportClose) {
        this.reportClose = reportClose;
    }
}

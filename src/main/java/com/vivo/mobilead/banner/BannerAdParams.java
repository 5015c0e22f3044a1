/*
 * Immutable settings of one banner slot, made with Builder: the Builder's constructor requires the
 * slot id, while the refresh interval stays 0 and the back-url info null when their setters are
 * not called.
 */
package com.vivo.mobilead.banner;

import com.vivo.mobilead.model.BackUrlInfo;

public class BannerAdParams {
    private final String slotId;
    private final int refreshIntervalSeconds;
    private final BackUrlInfo backUrlInfo;

    private BannerAdParams(Builder builder) {
        slotId = builder.slotId;
        refreshIntervalSeconds = builder.refreshIntervalSeconds;
        backUrlInfo = builder.backUrlInfo;
    }

    public String getSlotId() {
        return slotId;
    }

    public int getRefreshIntervalSeconds() {
        return refreshIntervalSeconds;
    }

    public BackUrlInfo getBackUrlInfo() {
        return backUrlInfo;
    }

    public static class Builder {
        private final String slotId;
        private int refreshIntervalSeconds;
        private BackUrlInfo backUrlInfo;

        public Builder(String slotId) {
            this.slotId = slotId;
        }

        /**
         * Stored as given with no range check; each setter returns the builder so calls can be
         * chained.
         */
        public Builder setRefreshIntervalSeconds(int refreshIntervalSeconds) {
            this.refreshIntervalSeconds = refreshIntervalSeconds;
            return this;
        }

        /**
         * When set, AdImp.handleAdClick adds its back url and button name as extras to the
         * deeplink intent.
         */
        public Builder setBackUrlInfo(BackUrlInfo backUrlInfo) {
            this.backUrlInfo = backUrlInfo;
            return this;
        }

        /**
         * Each call makes a new params object from the builder's current values, so one builder
         * can produce several.
         */
        public BannerAdParams build() {
            return new BannerAdParams(this);
        }
    }
}

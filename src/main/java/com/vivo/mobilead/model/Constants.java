package com.vivo.mobilead.model;

public class Constants {

    /**
     * Events reported for third-party tracking.
     */
    public enum AdEventType {
        /**
         * report writes this by its name, as type=LOADED.
         */
        LOADED
    }
}

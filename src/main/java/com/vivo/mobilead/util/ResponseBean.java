/*
 * Records the outcome of one ad load through chained setters, each returning the same instance, so
 * a caller builds it in one expression such as setSuccess(true).setId(id).setToken(token).
 */
package com.vivo.mobilead.util;

/**
 * The outcome of one ad load, handed to an extend callback.
 */
public class ResponseBean {
    private int mediaSource;
    private boolean success;
    private int code;
    private String error;
    private String id;
    private String token;
    /**
     * Fields left unset keep Java's defaults: 0, false or null.
     */
    private int showPriority;

    public ResponseBean setMediaSource(int mediaSource) {
        this.mediaSource = mediaSource;
        return this;
    }

    public ResponseBean setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public ResponseBean setCode(int code) {
        this.code = code;
        return this;
    }

    public ResponseBean setError(String error) {
        this.error = error;
        return this;
    }

    public ResponseBean setId(String id) {
        this.id = id;
        return this;
    }

    public ResponseBean setToken(String token) {
        this.token = token;
        return this;
    }

    public ResponseBean setShowPriority(int showPriority) {
        this.showPriority = showPriority;
        return this;
    }
}

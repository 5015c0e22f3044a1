package com.vivo.mobilead.model;

/**
 * The error that the SDK hands to the app.
 */
public class VivoAdError {
    private final int code;
    private final String msg;

    public VivoAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        // The only way to read code and message, as VivoAdError{code=100, msg='...'}.
        return "VivoAdError{code=" + code + ", msg='" + msg + "'}";
    }
}

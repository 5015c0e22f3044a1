package com.vivo.mobilead.util;

/**
 * The log that the SDK opens to the app; it writes as the SDK's log does.
 */
public class VOpenLog extends VADLog {
}

/*
 * Endpoint prefix and JSON field keys for error reports. TrackErrorJSONBuilder uses the keys, and
 * TrackErrorRequestTask appends the app's package name to the URL.
 */
package com.melralio.ane.monitor.function.trackerror;

class TrackErrorRequestProperties {

    /**
     * The package-derived suffix is appended directly, with no separator added.
     */
    public static final String URL = "https://monitor.app.example/api/set/client-error/";

    public static final String EXCEPTION_TYPE   = "t";
    public static final String MESSAGE          = "m";
    public static final String BUILD_VERSION    = "v";
    public static final String DEVICE_FAMILY    = "f";
    public static final String DEVICE_NAME      = "n";
    public static final String DEVICE_ID        = "i";
    public static final String STACK_TRACE      = "s";
    public static final String OS               = "o";
    public static final String USER_AGENT       = "u";
    public static final String CURRENT_TIME     = "tm";


}

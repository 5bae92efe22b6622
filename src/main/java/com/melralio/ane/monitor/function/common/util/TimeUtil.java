/*
 * Formats the current time as an ISO 8601 string in UTC.
 */
package com.melralio.ane.monitor.function.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {

    /**
     * The current time in ISO 8601, UTC, for example 2024-05-01T10:15:30.123Z.
     */
    public static String getNowISODateString() {
        // A new formatter is made per call because SimpleDateFormat isn't thread-safe; the UTC
        // zone makes the literal Z true.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

}

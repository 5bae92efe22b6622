package com.melralio.ane.monitor.function.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers that PostRequest sets on every request: the body is JSON and so is the answer.
 */
public class URLProperties {

    public static final Map<String, String> HEADERS = new HashMap<String, String>();

    static {
        HEADERS.put("Content-Type", "application/json; charset=utf-8");
        HEADERS.put("Accept", "application/json");
    }

}

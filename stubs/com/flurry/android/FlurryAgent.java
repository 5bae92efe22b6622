// Stand-in for the Flurry Analytics SDK's FlurryAgent: the served versions lack init(Context, String)
// and setLocation(float, float), which Analytics calls. Only the members Analytics calls; it keeps
// what it is given, in the public fields, so that a run can see what reached it.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FlurryAgent {
    public static String apiKey;
    public static boolean sessionStarted;
    public static boolean logEnabled;
    public static String userId;
    public static int age;
    /** 1 for male, 0 for female, -1 until set. */
    public static byte gender = -1;
    public static float latitude;
    public static float longitude;
    /** Each event logged, by name, with its parameters. */
    public static final Map<String, Map<String, String>> events = new HashMap<String, Map<String, String>>();
    /** Timed events that are logged and not yet ended. */
    public static final Set<String> openTimedEvents = new HashSet<String>();
    public static final List<String> errors = new ArrayList<String>();

    private FlurryAgent() {
    }

    public static int getAgentVersion() {
        return 0;
    }

    public static String getReleaseVersion() {
        return "stand-in";
    }

    public static void init(Context context, String key) {
        apiKey = key;
    }

    /** A session starts only once the agent has its key. */
    public static void onStartSession(Context context) {
        sessionStarted = apiKey != null;
    }

    public static void onEndSession(Context context) {
        sessionStarted = false;
    }

    public static void logEvent(String name, Map<String, String> parameters, boolean timed) {
        events.put(name, new HashMap<String, String>(parameters));
        if (timed) {
            openTimedEvents.add(name);
        }
    }

    public static void endTimedEvent(String name, Map<String, String> parameters) {
        openTimedEvents.remove(name);
    }

    public static void onError(String errorId, String message, Throwable throwable) {
        errors.add(errorId + ": " + message);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setLocation(float lat, float lon) {
        latitude = lat;
        longitude = lon;
    }

    public static void setAge(int value) {
        age = value;
    }

    public static void setUserId(String value) {
        userId = value;
    }

    public static void setGender(byte value) {
        gender = value;
    }
}

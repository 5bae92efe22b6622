package com.eltenix.core.extensions.udids;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

/**
 * Keeps one OpenUDID, a random 64-bit hex id, in the app's preferences.
 */
public class OpenUDID_manager {
    private static final String PREFERENCES = "openudid_prefs";
    private static final String OPEN_UDID = "openudid";
    private static String openUDID = null;

    /**
     * Reads the kept OpenUDID, or makes and keeps a new one.
     */
    public static synchronized void sync(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String id = preferences.getString(OPEN_UDID, null);
        if (id == null) {
            id = Long.toHexString(new SecureRandom().nextLong());
            preferences.edit().putString(OPEN_UDID, id).commit();
        }
        openUDID = id;
    }

    public static boolean isInitialized() {
        return openUDID != null;
    }

    public static String getOpenUDID() {
        return openUDID;
    }
}

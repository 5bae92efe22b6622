package com.eltenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the store's INSTALL_REFERRER broadcast and keeps its referrer for getInstallReferrer.
 */
public class InstallReceiver extends BroadcastReceiver {
    private static final String PREFERENCES = "install_referrer";
    private static final String REFERRER = "referrer";

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra(REFERRER);
        if (referrer != null) {
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(REFERRER, referrer).commit();
        }
    }

    /**
     * Returns null until a referrer has been received.
     */
    public static String getReferral(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(REFERRER, null);
    }
}

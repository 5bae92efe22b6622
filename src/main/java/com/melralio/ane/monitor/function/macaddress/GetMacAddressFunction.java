/*
 * An AIR extension function that reads the Wi-Fi MAC address through WifiManager and hands it to
 * ActionScript, logging the call time and any failure.
 */
package com.melralio.ane.monitor.function.macaddress;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.melralio.ane.monitor.function.common.util.TimeUtil;

/**
 * Returns the Wi-Fi MAC address the device reports, as a string; null when it can't be read.
 */
public class GetMacAddressFunction implements FREFunction {

    public static final String CALL = "getMacAddress";

    public static final String TAG = "[MonitorRT][GetMacAddress]";

    /**
     * Arguments are ignored; the activity only supplies a context.
     */
    public FREObject call(FREContext freContext, FREObject[] freObjects) {

        Log.d(TAG, "Time: " + TimeUtil.getNowISODateString());

        try {
            return FREObject.newObject(GetMacAddressFunction.getWifiMacAddress(freContext.getActivity()));
        }
        catch (Exception error) {
            // Any failure to read or wrap the address reaches ActionScript as null.
            Log.e(TAG, "Can not return the MAC-address");
            error.printStackTrace();
            return null;
        }

    }

    /**
     * Needs ACCESS_WIFI_STATE; without it, or without Wi-Fi, the result is null.
     */
    public static String getWifiMacAddress(Activity activity) {

        try {
            // The application context is used because a Wi-Fi service taken from an activity
            // context can leak that activity on older Android versions.
            WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Recent Android versions return a fixed placeholder here rather than the real
            // address.
            return wifiManager.getConnectionInfo().getMacAddress();
        }
        catch (Exception error) {
            Log.e(TAG, "Get MAC-address error");
            error.printStackTrace();
            return null;
        }

    }

}

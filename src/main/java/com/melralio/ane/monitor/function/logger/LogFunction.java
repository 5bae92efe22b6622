/*
 * Forwards one string from ActionScript to the Android debug log and returns null. A missing or
 * non-string first argument is caught and logged as an error instead.
 */
package com.melralio.ane.monitor.function.logger;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class LogFunction implements FREFunction {

    public static final String CALL = "log";

    private static final String TAG = "[MonitorRT][SWFLog]";

    public FREObject call(FREContext context, FREObject[] args) {

        try {
            Log.d(TAG, args[0].getAsString());
        }
        catch (Exception error) {
            Log.e(TAG, "Log argument is not a string");
        }

        return null;

    }

}

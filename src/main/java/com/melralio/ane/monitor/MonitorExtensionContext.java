/*
 * Extension context that maps four call names to their Java function objects. getFunctions builds
 * a fresh map with new function instances on every call, and dispose only logs.
 */
package com.melralio.ane.monitor;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.melralio.ane.monitor.function.customEvent.CustomEventFunction;
import com.melralio.ane.monitor.function.logger.LogFunction;
import com.melralio.ane.monitor.function.macaddress.GetMacAddressFunction;
import com.melralio.ane.monitor.function.trackerror.TrackErrorFunction;

import java.util.HashMap;
import java.util.Map;

public class MonitorExtensionContext extends FREContext {

    public static final String TAG = "[MonitorRT][Context]";

    public MonitorExtensionContext() {

    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        Log.d(TAG, "Init functions");

        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

        // These string keys are the names the native caller passes to invoke each function, so
        // renaming a key breaks any call that still uses the old name.
        functionMap.put("log", new LogFunction());
        functionMap.put("getMacAddress", new GetMacAddressFunction());
        functionMap.put("trackError", new TrackErrorFunction());
        functionMap.put("customEvent", new CustomEventFunction());

        return functionMap;
    }

    public void dispose() {
        Log.d(TAG, "Disposing extension context");
    }
}

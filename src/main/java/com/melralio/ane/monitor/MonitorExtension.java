/*
 * createContext builds a MonitorExtensionContext and keeps it in the static context field. dispose
 * disposes and clears that context, and does nothing when none has been created.
 */
package com.melralio.ane.monitor;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class MonitorExtension implements FREExtension {
    public static final String TAG = "[MonitorRT]";
    public static FREContext context;

    public void initialize() { }

    public FREContext createContext(String contextType) {
        Log.d(TAG, "Create extension: " + contextType);
        context = new MonitorExtensionContext();
        return context;
    }

    public void dispose() {
        if (context != null) {
            Log.d(TAG, "Extension dispose");
            context.dispose();
            context = null;
        }
    }
}

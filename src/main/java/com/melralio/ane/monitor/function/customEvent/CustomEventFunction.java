/*
 * Native entry point that ActionScript calls to report a custom event. It reads the event name and
 * JSON text from the first two arguments and starts a CustomEventRequestTask in the background
 * with the context's activity. It returns null to ActionScript in every case, including on
 * failure.
 */
package com.melralio.ane.monitor.function.customEvent;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.melralio.ane.monitor.function.common.util.TimeUtil;

public class CustomEventFunction implements FREFunction {

    public static final String CALL = "customEvent";

    public static final String TAG = "[MonitorRT][CustomEvent]";

    /**
     * This function is called from ActionScript. This is the entry point.
     * The activity is taken from the FREContext.
     */

    public FREObject call(FREContext freContext, FREObject[] freObjects) {

        Log.d(TAG, "Time: " + TimeUtil.getNowISODateString());

        String eventName;
        String jsonString;

        try {
            // A missing argument or one that cannot be read as a string throws here, including an
            // index error when fewer than two arguments arrive. The call then ends before any
            // request starts.
            eventName = freObjects[0].getAsString();
            jsonString = freObjects[1].getAsString();
        }
        catch (Exception error) {
            Log.e(TAG, "Arguments error. Some arguments are not a string");
            error.printStackTrace();
            return null;
        }

        try {
            // The order activity, name, JSON must match the casts in
            // CustomEventRequestTask.doInBackground.
            new CustomEventRequestTask().execute(freContext.getActivity(), eventName, jsonString);
        }
        catch (Exception error) {
            Log.e(TAG, "Request task error");
            error.printStackTrace();
        }

        return null;

    }

}

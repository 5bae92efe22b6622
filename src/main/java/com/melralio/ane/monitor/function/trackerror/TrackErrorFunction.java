/*
 * Native entry point that ActionScript calls to report an error. It checks that exactly three
 * arguments arrived, reads them as strings, and starts a TrackErrorRequestTask with the context's
 * activity; the task builds and posts the report. It returns null to ActionScript in every case,
 * and any failure is only logged.
 */
package com.melralio.ane.monitor.function.trackerror;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.melralio.ane.monitor.function.common.util.TimeUtil;

public class TrackErrorFunction implements FREFunction {

    public static final String TAG = "[MonitorRT][TrackError]";

    public static final String CALL = "trackError";

    /**
     * Expected arguments amount: errorId, message, stackTrace
     */
    private static final int EXPECTED_ARGS_AMOUNT = 3;

    /**
     * This function is called from ActionScript. This is the entry point.
     * The activity is taken from the FREContext.
     */

    public FREObject call(FREContext freContext, FREObject[] freObjects) {

        int receivedArgsAmount = 0;

        // A null argument array counts as zero arguments, so it fails the count check below
        // instead of throwing.
        if (freObjects != null) {
            receivedArgsAmount = freObjects.length;
        }

        Log.d(TAG, "Time: " + TimeUtil.getNowISODateString());

        // Two or four arguments are rejected alike, and nothing is sent.
        if (receivedArgsAmount != TrackErrorFunction.EXPECTED_ARGS_AMOUNT) {
            Log.e(TAG, "Arguments amount error. Received: " + receivedArgsAmount + ". Expected : " + TrackErrorFunction.EXPECTED_ARGS_AMOUNT);
            return null;
        }

        String errorId;
        String message;
        String stackTrace;

        try {
            errorId = freObjects[0].getAsString();
            message = freObjects[1].getAsString();
            stackTrace = freObjects[2].getAsString();

            Log.d(TAG, "Type: " + errorId + " Message: " + message + " StackTrace: " + stackTrace);

        }
        catch (Exception error) {
            Log.e(TAG, "Arguments error. Some arguments are not a string");
            error.printStackTrace();
            return null;
        }

        try {
            // The order activity, id, message, stack trace must match the casts in
            // TrackErrorRequestTask.doInBackground.
            new TrackErrorRequestTask().execute(freContext.getActivity(), errorId, message, stackTrace);
        }
        catch (Exception error) {
            Log.e(TAG, "Request task error");
            error.printStackTrace();
        }

        return null;

    }

}

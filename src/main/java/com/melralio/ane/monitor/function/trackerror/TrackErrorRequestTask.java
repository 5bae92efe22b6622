/*
 * Background task that turns one error's id, message and stack trace into a JSON report with
 * TrackErrorJSONBuilder and posts it through PostRequest. Any null string argument short-circuits
 * to an error result without a request. The result comes back on the main thread. There, error
 * results are logged, timeouts reach an empty handler and other types are ignored.
 */
package com.melralio.ane.monitor.function.trackerror;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.melralio.ane.monitor.function.common.request.IRequestResult;
import com.melralio.ane.monitor.function.common.request.PostRequest;
import com.melralio.ane.monitor.function.common.request.RequestResult;
import com.melralio.ane.monitor.function.common.request.RequestResultFactory;

class TrackErrorRequestTask extends AsyncTask<Object, Void, IRequestResult> {

    private static final String TAG = "[MonitorRT][TrackError][RequestTask]";

    /**
     * Built once from the package name and reused by every later task. Example: com.foo.app gives
     * the URL prefix followed by com_foo_app.
     */
    private static String _urlString = null;

    protected IRequestResult doInBackground(Object... arguments) {

        IRequestResult result;
        Activity activity;
        String errorId;
        String message;
        String stackTrace;

        activity = (Activity) arguments[0];
        errorId = (String) arguments[1];
        message = (String) arguments[2];
        stackTrace = (String) arguments[3];

        // A null in any of the three gives an error result, which onPostExecute logs through
        // handleError; nothing is posted.
        if (errorId == null || message == null || stackTrace == null) {
            result = RequestResultFactory.error("Arguments error");
        } else {
            // The report object travels with the request as its data, and with the failure result
            // when no JSON is built.
            ErrorReport errorReport = new ErrorReport(errorId, message, stackTrace);

            String jsonString = TrackErrorJSONBuilder.getJSONString(
                activity,
                errorId,
                message,
                stackTrace
            );

            if (jsonString == null) {
                result = RequestResultFactory.error(errorReport, "Unable to create JSON object");
            } else {
                Log.d(TAG, "JSON: " + jsonString);

                if (_urlString == null) {
                    _urlString = activity.getApplication().getPackageName();
                    _urlString = _urlString.replace(".", "_");
                    _urlString = TrackErrorRequestProperties.URL + _urlString;
                }

                Log.d(TAG, "URL: " + _urlString);

                result = PostRequest.execute(_urlString, jsonString, errorReport);
            }
        }

        return result;

    }

    protected void onPostExecute(IRequestResult requestResult) {

        Log.d(TAG, "TrackErrorRequestResult: " + requestResult.getType());

        switch (requestResult.getType()) {

            case RequestResult.TIMEOUT:
                this.handleTimeout(requestResult);
                break;

            case RequestResult.ERROR:
                this.handleError(requestResult);
                break;

        }

    }

    private void handleTimeout(IRequestResult requestResult) {
    }

    /**
     * A null message is replaced before logging.
     */
    private void handleError(IRequestResult requestResult) {
        String errorMessage = requestResult.getErrorMessage();

        if (errorMessage == null) {
            errorMessage = "Some error";
        }

        Log.e(TAG, "Error message:" + errorMessage);
    }

}

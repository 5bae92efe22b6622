/*
 * Background task that wraps a custom event's JSON in a data envelope, builds the endpoint URL
 * from the event name and the app's package name, and posts it through PostRequest. The result
 * comes back on the main thread. There, error results are logged, timeouts reach an empty handler
 * and other result types are ignored.
 */
package com.melralio.ane.monitor.function.customEvent;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.melralio.ane.monitor.function.common.request.IRequestResult;
import com.melralio.ane.monitor.function.common.request.PostRequest;
import com.melralio.ane.monitor.function.common.request.RequestResult;

import org.json.JSONArray;
import org.json.JSONObject;

class CustomEventRequestTask extends AsyncTask<Object, Void, IRequestResult> {

    private static final String TAG = "[MonitorRT][CustomEvent][RequestTask]";

    protected IRequestResult doInBackground(Object... arguments) {

        Activity activity;
        String eventName;
        String jsonString;

        activity = (Activity) arguments[0];
        eventName = (String) arguments[1];
        jsonString = (String) arguments[2];

        //Wrap the event object into a "data" array
        try {
            // For input {"a":1} the body becomes {"data":[{"a":1}]}. If the text does not parse as
            // a JSON object, the catch leaves jsonString as the raw input, and that text is sent
            // unchanged.
            JSONObject originalObject = new JSONObject(jsonString);

            JSONArray dataJSONArray = new JSONArray();
            dataJSONArray.put(originalObject);

            JSONObject requestJSONObject = new JSONObject();
            requestJSONObject.put("data", dataJSONArray);

            jsonString = requestJSONObject.toString();
        }
        catch (Exception error) {
            error.printStackTrace();
            Log.e(TAG, "JSON error");
        }

        CustomEvent eventData = new CustomEvent(eventName, jsonString);

        String urlString;
        IRequestResult eventRequestResult;

        Log.d(TAG, "Event name: " + eventName + " JSON: " + jsonString);

        urlString = activity.getApplication().getPackageName();
        // Every dot is replaced. For example, package com.foo.app becomes com_foo_app, so event
        // login posts to the fixed prefix followed by login/com_foo_app. The event name goes into
        // the path unencoded.
        urlString = urlString.replace(".", "_");
        urlString = "https://monitor.app.example/api/set/" + eventName + "/" + urlString;

        Log.d(TAG, "URL: " + urlString);

        eventRequestResult = PostRequest.execute(urlString, jsonString, eventData);

        return eventRequestResult;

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
     * A null message is logged as a fixed placeholder.
     */
    private void handleError(IRequestResult requestResult) {
        String errorMessage = requestResult.getErrorMessage();

        if (errorMessage == null) {
            errorMessage = "Some error";
        }

        Log.e(TAG, "Error message:" + errorMessage);
    }

}

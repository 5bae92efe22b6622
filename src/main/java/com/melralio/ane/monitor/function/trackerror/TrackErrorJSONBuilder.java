/*
 * Builds the JSON body for an error report: the caller's type, message and stack trace plus device
 * and app details, wrapped as a one-element data array. Build version, device id, OS string and
 * user agent are looked up once and kept in static fields. A lookup that leaves its field null is
 * retried on the next call. The static _jsonObject is shared by getJSONString and addJSONField, so
 * fields can only be added between its creation at the start of getJSONString and its reset at the
 * end.
 */
package com.melralio.ane.monitor.function.trackerror;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.webkit.WebSettings;

import com.melralio.ane.monitor.function.common.util.TimeUtil;
import com.melralio.ane.monitor.function.macaddress.GetMacAddressFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TrackErrorJSONBuilder {

    private static String _buildVersion = null;
    private static String _deviceId = null;
    private static String _osVersion = null;
    private static String _userAgent = null;

    /**
     * The object currently being filled, which addJSONField writes into. Near the end it is
     * swapped for the outer envelope, and it is set to null before returning.
     */
    private static JSONObject _jsonObject;

    private static final String TAG = "[MonitorRT][TrackError][JSONBuilder]";

    public static String getJSONString(Activity activity, String exceptionType, String message, String stackTrace) {

        _jsonObject = new JSONObject();
        TrackErrorJSONBuilder.addJSONField(TrackErrorRequestProperties.EXCEPTION_TYPE, exceptionType);
        TrackErrorJSONBuilder.addJSONField(TrackErrorRequestProperties.MESSAGE, message);
        TrackErrorJSONBuilder.addJSONField(TrackErrorRequestProperties.STACK_TRACE, stackTrace);

        if (_buildVersion == null) {
            PackageManager packageManager = activity.getPackageManager();
            PackageInfo packageInfo = null;

            try {
                packageInfo = packageManager.getPackageInfo(
                    activity.getPackageName(),
                    0
                );
            }
            catch (Exception error) {
                error.printStackTrace();
                Log.e(TAG, "Get package info error");
            }

            if (packageInfo != null) {
                // Example: versionName 1.2 and versionCode 5 give 1.2_5. When package info cannot
                // be read, the field stays null and is retried on the next call.
                _buildVersion = packageInfo.versionName + "_" + packageInfo.versionCode;
            } else {
                Log.e(TAG, "Get version error");
            }
        }

        // With org.json, putting a null value removes the key, so a lookup that failed leaves its
        // field out of the report.
        TrackErrorJSONBuilder.addJSONField(TrackErrorRequestProperties.BUILD_VERSION, _buildVersion);
        TrackErrorJSONBuilder.addJSONField(TrackErrorRequestProperties.DEVICE_FAMILY, Build.MANUFACTURER);
        TrackErrorJSONBuilder.addJSONField(TrackErrorRequestProperties.DEVICE_NAME, Build.MODEL);

        if (_deviceId == null) {
            try {
                _deviceId = GetMacAddressFunction.getWifiMacAddress(activity);

                // The value is split into characters. A colon goes after each one at an odd index,
                // except the last, so each pair ends with a colon.
                if (_deviceId != null && !_deviceId.contains(":")) {
                    // A value that already contains a colon is kept as is. Example with one
                    // element per character: a1b2c3d4e5f6 becomes a1:b2:c3:d4:e5:f6, since index
                    // 11 is last.
                    String[] symbols = _deviceId.split("");
                    String mac = "";
                    for (int i = 0; i < symbols.length; i++) {
                        if (i % 2 == 1 && i != symbols.length - 1) {
                            mac = mac.concat(symbols[i] + ":");
                        } else {
                            mac = mac.concat(symbols[i]);
                        }
                    }

                    _deviceId = mac;
                }
            }
            catch (Exception error) {
                error.printStackTrace();
                Log.e(TAG, "Get MAC-address error");
            }
        }

        TrackErrorJSONBuilder.addJSONField(TrackErrorRequestProperties.DEVICE_ID, _deviceId);

        if (_osVersion == null) {
            // Example: release 9 on SDK level 28 gives Android 9(28).
            _osVersion = "Android " + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")";
        }

        TrackErrorJSONBuilder.addJSONField(TrackErrorRequestProperties.OS, _osVersion);

        if (_userAgent == null) {
            // Prefer the WebView user agent, fall back to the "http.agent" property
            _userAgent = TrackErrorJSONBuilder.getUserAgentModern(activity);

            // Both lookups can return null; the field then stays null and both are tried again on
            // the next call.
            if (_userAgent == null) {
                _userAgent = TrackErrorJSONBuilder.getUserAgentLegacy();
            }
        }

        TrackErrorJSONBuilder.addJSONField(TrackErrorRequestProperties.USER_AGENT, _userAgent);

        try {
            String nowAsISO = TimeUtil.getNowISODateString();
            TrackErrorJSONBuilder.addJSONField(TrackErrorRequestProperties.CURRENT_TIME, nowAsISO);
        }
        catch (Exception error) {
            error.printStackTrace();
            Log.e(TAG, "Get current time error");
        }

        // The flat object becomes the only element of the data array, giving {"data":[{...}]}.
        JSONArray dataJSONArray = new JSONArray();
        dataJSONArray.put(_jsonObject);

        _jsonObject = new JSONObject();

        try {
            _jsonObject.put("data", dataJSONArray);
        }
        catch (JSONException error) {
            error.printStackTrace();
            Log.e(TAG, "JSON error. Can not convert JSONObject to JSONArray");
        }

        String jsonString = _jsonObject.toString();
        _jsonObject = null;

        return jsonString;

    }

    /**
     * Any exception, such as one from a null name or a null _jsonObject, is caught and logged, so
     * one bad field does not stop the others.
     */
    private static void addJSONField(String fieldName, String fieldValue) {
        try {
            _jsonObject.put(fieldName, fieldValue);
        }
        catch (Exception error) {
            error.printStackTrace();
            Log.e(TAG, "JSON error. FieldName: " + fieldName + " FieldValue: " + fieldValue);
        }
    }

    /**
     * Reads the default WebView user agent. It catches Error rather than Exception, so linkage
     * errors such as NoSuchMethodError are logged and give null, while exceptions are not caught
     * here.
     */
    private static String getUserAgentModern(Activity activity) {

        String userAgent = null;

        try {
            userAgent = WebSettings.getDefaultUserAgent(activity);
        }
        catch (Error error) {
            error.printStackTrace();
            Log.e(TAG, "Can not get user agent. Modern method");
        }

        return userAgent;

    }

    /**
     * Reads the JVM http.agent system property, which can itself be null; an Error while reading
     * also yields null.
     */
    private static String getUserAgentLegacy() {

        String userAgent = null;

        try {
            userAgent = System.getProperty("http.agent");
        }
        catch (Error error) {
            error.printStackTrace();
            Log.e(TAG, "Can not get user agent. Legacy method");
        }

        return userAgent;

    }

}

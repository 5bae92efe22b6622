/*
 * Holds one reported error's id, message and stack trace as request data for PostRequest.
 */
package com.melralio.ane.monitor.function.trackerror;

import com.melralio.ane.monitor.function.common.request.IRequestData;

class ErrorReport implements IRequestData {

    private String _id;
    private String _message;
    private String _stacktrace;
    /**
     * Unlike the other fields, the constructor does not set this one, so getJsonString returns
     * null until setJsonString is called.
     */
    private String _jsonString;

    public ErrorReport(String id, String message, String stacktrace) {
        _id = id;
        _message = message;
        _stacktrace = stacktrace;
    }

    public String getJsonString() {
        return _jsonString;
    }

    public String getId() {
        return _id;
    }

    public String getMessage() {
        return _message;
    }

    public String getStacktrace() {
        return _stacktrace;
    }

    public void setJsonString(String value) {
        _jsonString = value;
    }

}

/*
 * Holds a type label and, optionally, the request data and an error message. The constructors
 * chain, so each one sets only what its arguments supply and leaves the rest null. That is why the
 * two optional getters are marked @Nullable.
 */
package com.melralio.ane.monitor.function.common.request;

import android.support.annotation.Nullable;

public class RequestResult implements IRequestResult {

    /**
     * RequestResultFactory uses these labels, so callers can compare getType() against them.
     */
    public static final String SUCCESS = "success";
    public static final String TIMEOUT = "timeout";
    public static final String ERROR = "error";

    private String _type;
    private IRequestData _requestData;
    private String _errorMessage;

    public RequestResult(String type) {
        _type = type;
    }

    public RequestResult(String type, IRequestData requestData) {
        this(type);
        _requestData = requestData;
    }

    public RequestResult(String type, IRequestData requestData, String errorMessage) {
        this(type, requestData);
        _errorMessage = errorMessage;
    }

    public RequestResult(String type, String errorMessage) {
        this(type);
        _errorMessage = errorMessage;
    }

    @Override
    public String getType() {
        return _type;
    }

    @Override
    @Nullable
    public IRequestData getRequestData() {
        return _requestData;
    }

    @Override
    @Nullable
    public String getErrorMessage() {
        return _errorMessage;
    }
}

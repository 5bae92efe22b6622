/*
 * Builds a RequestResult for each outcome. A success carries no data or message, a timeout carries
 * the request data, and the two error forms carry a message with or without the request data.
 */
package com.melralio.ane.monitor.function.common.request;

public class RequestResultFactory {

    public static IRequestResult success() {
        return new RequestResult(RequestResult.SUCCESS);
    }

    public static IRequestResult timeout(IRequestData requestData) {
        return new RequestResult(RequestResult.TIMEOUT, requestData);
    }

    public static IRequestResult error(IRequestData requestData, String errorMessage) {
        return new RequestResult(RequestResult.ERROR, requestData, errorMessage);
    }

    public static IRequestResult error(String errorMessage) {
        return new RequestResult(RequestResult.ERROR, errorMessage);
    }
}

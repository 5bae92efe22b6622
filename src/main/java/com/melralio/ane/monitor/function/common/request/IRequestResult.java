/*
 * The outcome of a request: its type label, the request data and the error text.
 */
package com.melralio.ane.monitor.function.common.request;

public interface IRequestResult {
    String getType();
    IRequestData getRequestData();
    String getErrorMessage();
}

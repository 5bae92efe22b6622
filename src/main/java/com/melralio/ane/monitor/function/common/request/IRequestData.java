/*
 * A request payload that can render itself as a JSON string.
 */
package com.melralio.ane.monitor.function.common.request;

public interface IRequestData {
    String getJsonString();
}

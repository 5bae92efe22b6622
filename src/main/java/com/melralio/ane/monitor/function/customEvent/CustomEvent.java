/*
 * Value object pairing an event name with the JSON body that is posted for it, handed to
 * PostRequest as the request data.
 */
package com.melralio.ane.monitor.function.customEvent;

import com.melralio.ane.monitor.function.common.request.IRequestData;

class CustomEvent implements IRequestData {

    private String _eventName;
    private String _jsonString;

    public CustomEvent(String eventName, String jsonString) {
        _eventName = eventName;
        _jsonString = jsonString;
    }

    public String getJsonString() {
        return _jsonString;
    }

    public String getEventName() {
        return _eventName;
    }
}

/*
 * Holds a single key constant for custom event request fields.
 */
package com.melralio.ane.monitor.function.customEvent;

class CustomEventRequestProperties {

    public static final String EVENT_DATE = "d";

}

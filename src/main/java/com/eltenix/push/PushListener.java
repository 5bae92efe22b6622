/*
 * Told of each new push token; ElteNixPushManager forwards it to ActionScript.
 */
package com.eltenix.push;

public interface PushListener {
    void onRegisteredForPushNotifications(String token);
}

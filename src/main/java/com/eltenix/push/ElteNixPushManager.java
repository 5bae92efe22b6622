package com.eltenix.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.adobe.fre.FREContext;
import com.eltenix.ane.SDKContext;
import com.eltenix.push.AirPlugin.AirProxy;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push for the ActionScript side, on the current SDK context's activity.
 */
public class ElteNixPushManager {
    /**
     * Status events: the push token, and the extras of the push that opened the app as JSON.
     */
    public static final String PUSH_REGISTERED = "pushRegistered";
    public static final String PUSH_OPENED = "pushOpened";

    private static String customSmallIcon = null;
    private static String customLargeIcon = null;

    /**
     * Hands the current token to ActionScript, keeps the intent's extras, then sends ActionScript
     * the kept extras once.
     */
    public static void init(Intent intent) {
        final FREContext context = SDKContext.getCurrentContext();
        Activity activity = context.getActivity();
        final PushClient pushClient = PushClient.getInstance(activity);
        PushListener pushListener = new PushListener() {
            public void onRegisteredForPushNotifications(String token) {
                pushClient.setDeviceId(token);
                context.dispatchStatusEventAsync(PUSH_REGISTERED, token);
            }
        };
        pushClient.setPushListener(pushListener);
        String token = FirebaseInstanceId.getInstance().getToken();
        if (token != null) {
            pushListener.onRegisteredForPushNotifications(token);
        }
        pushClient.setIntent(activity, intent);
        Bundle extras = AirProxy.loadExtras(activity);
        if (extras != null) {
            JSONObject json = new JSONObject();
            for (String key : extras.keySet()) {
                try {
                    json.put(key, String.valueOf(extras.get(key)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            context.dispatchStatusEventAsync(PUSH_OPENED, json.toString());
        }
    }

    /**
     * Drawable names for push notifications; the app's icon stands in for a small icon not set.
     */
    public static void setCustomSmallIcon(String name) {
        customSmallIcon = name;
    }

    public static void setCustomLargeIcon(String name) {
        customLargeIcon = name;
    }

    public static String getCustomSmallIcon() {
        return customSmallIcon;
    }

    public static String getCustomLargeIcon() {
        return customLargeIcon;
    }

    /**
     * The push token; null before one is known.
     */
    public static String getDeviceId() {
        return PushClient.getInstance(SDKContext.getCurrentContext().getActivity()).getDeviceId();
    }
}

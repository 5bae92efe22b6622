package com.eltenix.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.eltenix.core.utils.IOUtils;
import com.eltenix.push.AirPlugin.AirProxy;
import com.eltenix.push.logic.PushStorage;

/**
 * One per process: the push token as device id, and who is told of a new one.
 */
public class PushClient {
    private static PushClient instance = null;
    private PushListener pushListener;
    private String deviceId;

    /**
     * The device id starts as the registration id that PushStorageUtils stored.
     */
    private PushClient(Context context) {
        deviceId = IOUtils.loadStorage(context, PushStorage.class, PushStorage.NAME).getRegistrationId();
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context.getApplicationContext());
        }
        return instance;
    }

    public PushListener getPushListener() {
        return pushListener;
    }

    public void setPushListener(PushListener pushListener) {
        this.pushListener = pushListener;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * The intent a push opened the app with; under AIR its extras are kept for AirProxy.loadExtras.
     */
    public void setIntent(Activity activity, Intent intent) {
        if (AirProxy.isAir()) {
            AirProxy.saveExtras(activity, intent);
        }
    }
}

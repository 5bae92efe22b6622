/*
 * Handles a Firebase token refresh by passing the new token to the app-side listener and then
 * persisting it with a queued TokenSend metric.
 */
package com.eltenix.push.logic;

import com.eltenix.push.PushClient;
import com.eltenix.push.PushListener;
import com.eltenix.push.data.metrics.TokenSend;
import com.eltenix.push.utils.MetricsSender;
import com.eltenix.push.utils.PushStorageUtils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class DTDFcmInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        sendRegistrationToListener(refreshedToken);
        sendRegistrationToServer(refreshedToken);
    }

    /**
     * With no listener registered, the token is kept on PushClient as the device id instead.
     */
    private void sendRegistrationToListener(String token) {
        PushListener pushListener = PushClient.getInstance(this).getPushListener();
        if(pushListener != null){
            pushListener.onRegisteredForPushNotifications(token);
        }else{
            PushClient.getInstance(this).setDeviceId(token);
        }
    }

    /**
     * Runs after the listener step on every refresh, whether or not a listener existed.
     */
    private void sendRegistrationToServer(String token) {
        PushStorageUtils.storeRegistrationId(this, token);
        MetricsSender.saveMetricToStorage(this, new TokenSend(token));
    }
}

/*
 * Exercises the push side of the SDK: registration with the Firebase token, reporting the push
 * that launched the app, a token refresh with no listener, showing a received push as a
 * notification, and the tap path through PushHandlerActivity. Each test launches AppEntry with its
 * own intent through start, then makes a new context and calls initNativeCode. TOKEN is the one
 * token FirebaseInstanceId issues for the process, which the code under test must pass on
 * unchanged.
 */
package com.eltenix.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.melralio.petstories.AirHost;
import air.com.melralio.petstories.AppEntry;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.eltenix.ane.SDKExtension;
import com.eltenix.push.AirPlugin.AirProxy;
import com.eltenix.push.logic.DTDFcmInstanceIdService;
import com.eltenix.push.logic.DTDFcmMessagingService;
import com.eltenix.push.logic.PushHandlerActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * getToken makes one token on its first call and returns the same one afterwards, so this
     * equals what the code under test reads.
     */
    private static final String TOKEN = FirebaseInstanceId.getInstance().getToken();
    private Activity activity;
    private FREContext context;

    /** The game starts with this launch intent and AIR creates the SDK context. */
    private void start(Intent intent) {
        // The activity must exist before createContext, since the context's getActivity returns
        // the running AppEntry.
        activity = Robolectric.buildActivity(AppEntry.class, intent).setup().get();
        context = new SDKExtension().createContext("");
        call("initNativeCode");
    }

    private FREObject call(String name, String... args) {
        return AirHost.call(context, name, args);
    }

    @Test
    public void initPushSendsTheTokenAndThePushThatOpenedTheApp() {
        // The campaign extra on the launch intent plays the part of a push that opened the app.
        start(new Intent(Intent.ACTION_MAIN).putExtra("campaign", "spring"));
        call("initPush");
        assertTrue(context.statusEvents.contains("pushRegistered:" + TOKEN));
        // The opening push must be raised exactly once, as a JSON object of its extras, and no
        // extras may remain kept for AIR afterwards.
        assertEquals(1, Collections.frequency(context.statusEvents, "pushOpened:{\"campaign\":\"spring\"}"));
        assertNull(AirProxy.loadExtras(activity));
        // getDeviceId must return the FCM token.
        assertEquals(TOKEN, call("getDeviceId").getAsString());
    }

    @Test
    public void tokenRefreshWithoutListenerKeepsTheTokenAndItsMetricOnce() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        // With no listener and no stored device ID, a refresh must still store the token and queue
        // a single TokenSend metric.
        PushClient.getInstance(activity).setPushListener(null);
        PushClient.getInstance(activity).setDeviceId(null);
        Robolectric.setupService(DTDFcmInstanceIdService.class).onTokenRefresh();
        assertEquals(TOKEN, call("getDeviceId").getAsString());
        // getPushDataToSend returns the queued metrics as a JSON array and empties the queue, so
        // the second read gives null.
        JSONArray metrics = new JSONArray(call("getPushDataToSend").getAsString());
        assertEquals(1, metrics.length());
        assertEquals("TokenSend", metrics.getJSONObject(0).getString("name"));
        assertEquals(TOKEN, metrics.getJSONObject(0).getString("token"));
        assertNull(call("getPushDataToSend").getAsString());
    }

    @Test
    public void receivedPushShowsANotificationThatOpensPushHandlerActivity() {
        start(new Intent(Intent.ACTION_MAIN));
        // Icons are named by drawable resource; the small icon must resolve to the id
        // getIdentifier finds for the drawable icon.
        call("setSmallIcon", "icon");
        call("setLargeIcon", "icon");
        Map<String, String> data = new HashMap<String, String>();
        data.put("title", "Your pet misses you");
        data.put("campaign", "spring");
        // The data map goes to the messaging service as a received push, and its entries must come
        // back as extras on the tap intent.
        Robolectric.setupService(DTDFcmMessagingService.class).onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        int icon = activity.getResources().getIdentifier("icon", "drawable", activity.getPackageName());
        assertEquals(icon, notification.getSmallIcon().getResId());
        assertNotNull(notification.getLargeIcon());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PushHandlerActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("spring", tap.getStringExtra("campaign"));
    }

    @Test
    public void pushTapOpensTheAppWithTheExtrasAndKeepsThemForAirOnce() {
        start(new Intent(Intent.ACTION_MAIN));
        // Built with the tap extras, PushHandlerActivity must start AppEntry with the same extras
        // and then finish.
        Activity handler = Robolectric.buildActivity(PushHandlerActivity.class,
                new Intent().putExtra("campaign", "spring")).setup().get();
        Intent launch = shadowOf(handler).getNextStartedActivity();
        assertEquals(AppEntry.class.getName(), launch.getComponent().getClassName());
        assertEquals("spring", launch.getStringExtra("campaign"));
        assertTrue(handler.isFinishing());

        // isAir is true here, so the extras are also kept for the AIR side. loadExtras hands them
        // over once and returns null on the next call.
        assertTrue(AirProxy.isAir());
        Bundle kept = AirProxy.loadExtras(activity);
        assertEquals("spring", kept.getString("campaign"));
        assertNull(AirProxy.loadExtras(activity));
    }
}

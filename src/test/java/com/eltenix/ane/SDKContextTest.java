/*
 * Runs the SDK extension's ActionScript-facing functions under Robolectric, each through
 * AirHost.call on a context made by SDKExtension. It checks what the functions return, what they
 * store on the device and which status events they raise. Every test starts from setUp, which
 * launches AppEntry before creating the context so that the context's getActivity finds a running
 * activity, then calls initNativeCode. Results that arrive later are awaited with waitFor, which
 * polls while draining the main looper.
 */
package com.eltenix.ane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.melralio.petstories.AirHost;
import air.com.melralio.petstories.AppEntry;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.eltenix.core.utils.DTDApplication;
import example.app.monitor.MonitorApiServer;
import java.io.FileOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SDKContextTest {
    private ActivityController<AppEntry> controller;
    private Activity activity;
    private FREContext context;

    @Before
    public void setUp() {
        // setup() drives AppEntry through create, start and resume. Its onCreate records the
        // instance that FREContext.getActivity returns, so this must come before any function is
        // called.
        controller = Robolectric.buildActivity(AppEntry.class).setup();
        activity = controller.get();
        // Each test builds a new context and so starts with an empty statusEvents list.
        context = new SDKExtension().createContext("");
        // Every test starts from an initialised native side. deviceIds calls this a second time to
        // check that a repeat keeps the OpenUDID.
        call("initNativeCode");
    }

    private FREObject call(String name, String... args) {
        return AirHost.call(context, name, args);
    }

    private String string(String name, String... args) {
        return call(name, args).getAsString();
    }

    /**
     * Checks the condition up to 500 times, 10 ms apart, which is about 5 seconds, then asserts it
     * once more so that a condition still false fails with "timed out".
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            // Idling runs the callbacks posted to the main looper; without it, results delivered
            // there would never land and the condition could not turn true.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.call());
    }

    @Test
    public void appInfo() {
        assertEquals("0.0.10", string("getApplicationVersionName"));
        assertEquals("10", string("getApplicationVersionCode"));
        assertEquals("air.com.melralio.petstories", string("getPackageName"));
        // With no recorded installer the install source must be an empty string, not null.
        assertEquals("", string("getInstallSource"));
        assertEquals("Android", string("getOSKey"));
    }

    @Test
    public void uidRotatesToTheAdIdAndKeepsThePrevious() throws Exception {
        // Clearing the cached advertising ID makes the ad ID load again, so the UID starts from
        // the stored AdUid value A.
        ReflectionHelpers.setStaticField(SDKContext.Udids.class, "AdvertisingId", null);
        activity.getPreferences(Context.MODE_PRIVATE).edit().putString("AdUid", "A").commit();
        assertEquals("A", string("getUid"));
        // The ad ID arrives later. Once it does, getUid switches to it and the old UID A moves to
        // getPrev.
        waitFor(() -> call("getAdId").getAsString() != null);
        String adId = string("getAdId");
        assertEquals(adId, string("getUid"));
        assertEquals("A", string("getPrev"));
        assertEquals(adId, string("getAndroidAdId"));
        assertFalse(call("isLimitAdTackingEnabled").getAsBool());
    }

    @Test
    public void deviceIds() throws Exception {
        // Setting ANDROID_ID to abc fixes both getAndroidID and the getODIN1 value checked next.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
        assertEquals("abc", string("getAndroidID"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", string("getODIN1"));
        String d2d = string("getD2DUid");
        assertNotNull(d2d);
        // A second read must return the same D2D UID, not a new one.
        assertEquals(d2d, string("getD2DUid"));
        String openUdid = string("getOpenUDID");
        // OpenUDID is 1 to 16 lowercase hex digits, and a repeated initNativeCode must leave it
        // unchanged.
        assertTrue(openUdid, openUdid.matches("[0-9a-f]{1,16}"));
        call("initNativeCode");
        assertEquals(openUdid, string("getOpenUDID"));
        assertEquals(Build.SERIAL, string("getSerialId"));

        // Without READ_PHONE_STATE the IMEI reads as empty. After the grant, getIMEI returns the
        // device ID set on the shadow TelephonyManager.
        assertEquals("", string("getIMEI"));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        assertEquals("358240051111110", string("getIMEI"));
    }

    @Test
    public void deviceInfo() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkOperatorName("Carrier");
        shadowOf(telephony).setNetworkOperator("310260");
        assertEquals("Carrier", string("getCarrierName"));
        // The operator string 310260 comes back as the int 310260.
        assertEquals(310260, call("getNetworkOperator").getAsInt());
        // 160 dpi is the mdpi density of Robolectric's default device configuration.
        assertEquals("160", string("getScreenDpi"));
        assertTrue(Double.parseDouble(string("getScreenInches")) > 0);
        assertEquals(Build.MANUFACTURER, string("getManufacturer"));
        assertEquals(Build.MODEL, string("getModel"));
        assertEquals(Build.VERSION.RELEASE, string("getBuild"));
        // The MAC and IP addresses read as empty strings in this setup, not null.
        assertEquals("", string("getMacAddress"));
        assertEquals("en_US", string("getLocale"));
        assertEquals(System.getProperty("http.agent"), string("getUserAgent"));
        assertEquals("", string("getIPAddress"));
    }

    @Test
    public void rootIsTestKeysOrSu() {
        // Build.TAGS is swapped by reflection: release-keys must count as not rooted and test-keys
        // as rooted.
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "release-keys");
        assertFalse(call("getIsRoot").getAsBool());
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "test-keys");
        assertTrue(call("getIsRoot").getAsBool());
    }

    @Test
    public void lifecycleEventsAndLostSession() {
        // After sdkInitialized with a project ID, pausing must write a lost-session record that
        // names that project.
        call("sdkInitialized", "project-1");
        controller.pause();
        assertTrue(DTDApplication.readLostSession().contains("\"projectId\":\"project-1\""));
        controller.stop();
        controller.restart();
        // Events are stored as code:level, so an empty level leaves a trailing colon. appStopped
        // must come before the last appStarted, which is the one from restart, and the message
        // prints the whole list on failure.
        int stopped = context.statusEvents.indexOf("appStopped:");
        assertTrue(context.statusEvents.toString(), stopped >= 0 && stopped < context.statusEvents.lastIndexOf("appStarted:"));
        // A full shutdown ending in destroy must clear the lost-session record.
        controller.pause().stop().destroy();
        assertNull(DTDApplication.readLostSession());
    }

    @Test
    public void sendExternalKeepsWhatFailsAndFlushSessionsSendsIt() throws Exception {
        call("sdkInitialized", "project-1");
        // Starting a server on port 0 and stopping it at once yields a free port that nothing
        // listens on, so the first sendExternal fails.
        MonitorApiServer server = MonitorApiServer.http(0);
        int port = server.port();
        server.stop();
        String url = "http://127.0.0.1:" + port + "/api/set/session/p";
        call("sendExternal", url, "first");
        // The failed body is kept in the unsent_sessions file.
        waitFor(() -> activity.getFileStreamPath("unsent_sessions").exists());

        // The server reopens on the same port. flushSessions resends the kept body, and the new
        // send must arrive after it.
        server = MonitorApiServer.http(port);
        try {
            call("flushSessions");
            call("sendExternal", url, "second");
            // server is reassigned, so the lambda needs this effectively final copy.
            MonitorApiServer received = server;
            waitFor(() -> received.received.size() == 2);
            assertEquals("first", server.received.get(0)[1]);
            assertEquals("second", server.received.get(1)[1]);
        } finally {
            server.stop();
        }
    }

    @Test
    public void restoreCurrentLevelReadsTheSavedLevelOnce() throws Exception {
        // The file b1 holds a saved level. restoreCurrentLevel must read 12 from it and delete the
        // file, so a second call returns null.
        try (FileOutputStream out = activity.openFileOutput("b1", Context.MODE_PRIVATE)) {
            out.write(new byte[] {0x78, 0x70, 0, 0, 0, 0x0c});
        }
        assertEquals(12, call("restoreCurrentLevel").getAsInt());
        assertFalse(activity.getFileStreamPath("b1").exists());
        assertNull(call("restoreCurrentLevel"));
    }

    @Test
    public void installReferrerFromTheBroadcast() {
        // Before any referrer broadcast the referrer reads as null.
        assertNull(string("getInstallReferrer"));
        activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(activity.getPackageName()).putExtra("referrer", "utm_source=ad"));
        // The broadcast is delivered on the main looper, so the looper must idle before the
        // referrer is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("utm_source=ad", string("getInstallReferrer"));
    }

    @Test
    public void logWritesToLogcat() {
        call("log", "hello sdk");
        // log writes its message to logcat under the tag ElteNixAir.
        assertEquals("hello sdk", ShadowLog.getLogsForTag("ElteNixAir").get(0).msg);
    }
}

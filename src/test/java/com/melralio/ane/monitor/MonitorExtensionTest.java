/*
 * Drives the monitor extension's functions against a local HTTPS server that records each POST
 * under /api/set/ as its path and body. One server serves the whole class, and its record is
 * cleared before each test so that a test sees only its own posts. Posts arrive asynchronously, so
 * firstPost polls for them. The tests check the URL path built from the event and package, the
 * report's JSON fields, PostRequest's result types, and the MAC and log functions.
 */
package com.melralio.ane.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.melralio.petstories.AirHost;
import air.com.melralio.petstories.AppEntry;
import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.melralio.ane.monitor.function.common.request.IRequestResult;
import com.melralio.ane.monitor.function.common.request.PostRequest;
import example.app.monitor.MonitorApiServer;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

/** The JDK's own TLS serves the monitor API stand-in: Conscrypt, first among providers, breaks it. */
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class MonitorExtensionTest {
    /**
     * Requests to this host must reach the server started in startServer.
     */
    private static final String MONITOR = "https://monitor.app.example/api/set/";
    private static MonitorApiServer server;
    private Activity activity;
    private FREContext context;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MonitorApiServer.https();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // Clearing the shared record keeps one test's posts out of the next.
        server.received.clear();
        activity = Robolectric.buildActivity(AppEntry.class).setup().get();
        context = new MonitorExtension().createContext("");
    }

    private FREObject call(String name, String... args) {
        return AirHost.call(context, name, args);
    }

    private static String[] firstPost() throws InterruptedException {
        // Waits up to 1000 times 10 ms, about 10 seconds, for a first post, then fails if none
        // came.
        for (int i = 0; i < 1000 && server.received.isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertTrue("nothing reached the monitor API", !server.received.isEmpty());
        return server.received.get(0);
    }

    @Test
    public void trackErrorPostsTheReport() throws Exception {
        call("trackError", "TypeError", "message", "stack");
        String[] post = firstPost();
        // The path ends with the package name with its dots turned into underscores:
        // air.com.melralio.petstories becomes air_com_melralio_petstories.
        assertEquals("/api/set/client-error/air_com_melralio_petstories", post[0]);
        JSONObject report = new JSONObject(post[1]).getJSONArray("data").getJSONObject(0);
        assertEquals("TypeError", report.getString("t"));
        assertEquals("message", report.getString("m"));
        assertEquals("stack", report.getString("s"));
        // v joins version name and code with an underscore: 0.0.10 and 10 give 0.0.10_10.
        assertEquals("0.0.10_10", report.getString("v"));
        for (String key : new String[] {"f", "n", "o", "u"}) {
            assertTrue(key, report.has(key));
        }
        // tm is a UTC timestamp with milliseconds, such as 2000-01-01T00:00:00.000Z.
        assertTrue(report.getString("tm").matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}Z"));
    }

    @Test
    public void customEventPostsTheWrappedEventAndTrackErrorNeedsThreeArguments() throws Exception {
        // A trackError with only two arguments must send nothing. The 200 ms wait below then shows
        // that the customEvent post is the only one.
        call("trackError", "TypeError", "message");
        call("customEvent", "level_up", "{\"a\":1}");
        String[] post = firstPost();
        assertEquals("/api/set/level_up/air_com_melralio_petstories", post[0]);
        // The event's JSON must be wrapped as the single element of a data array.
        assertEquals("{\"data\":[{\"a\":1}]}", post[1]);
        Thread.sleep(200);
        assertEquals(1, server.received.size());
    }

    @Test
    public void postRequestResultFollowsTheAnswer() {
        // The server answers success only when the body's data is an array. {} gets success false,
        // which PostRequest must report as an error with this message, and a path outside
        // /api/set/ gets 404, which is also an error.
        assertEquals("success", PostRequest.execute(MONITOR + "e/p", "{\"data\":[]}", null).getType());
        IRequestResult refused = PostRequest.execute(MONITOR + "e/p", "{}", null);
        assertEquals("error", refused.getType());
        assertEquals("Server returned error", refused.getErrorMessage());
        IRequestResult notFound = PostRequest.execute("https://monitor.app.example/none", "{}", null);
        assertEquals("error", notFound.getType());
    }

    @Test
    public void getMacAddressReturnsTheDevicesAddressAndLogReachesLogcat() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("0a:1b:2c:3d:4e:5f");
        // The address is set on the application context's WifiManager, the one getMacAddress must
        // read for this check to pass.
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        assertEquals("0a:1b:2c:3d:4e:5f", call("getMacAddress").getAsString());

        call("log", "hello monitor");
        // log writes its message to logcat under the tag [MonitorRT][SWFLog].
        assertEquals("hello monitor", ShadowLog.getLogsForTag("[MonitorRT][SWFLog]").get(0).msg);
    }
}

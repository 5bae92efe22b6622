/*
 * Drives the Flurry extension's context the way AIR would, calling its functions by name. It then
 * checks what reaches FlurryAgent's static fields: event parameters, timed events, errors reported
 * as status events, and the session and user details set through Analytics.
 */
package com.elsarix.extension.flurry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import air.com.melralio.petstories.AppEntry;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREObject;
import com.flurry.android.FlurryAgent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlurryExtensionTest {
    private FlurryContext context;

    @Before
    public void setUp() {
        Robolectric.buildActivity(AppEntry.class).setup();
        context = (FlurryContext) new FlurryExtension().createContext("");
        // FlurryAgent's collections are static and shared between tests, so each test starts from
        // empty ones.
        FlurryAgent.events.clear();
        FlurryAgent.openTimedEvents.clear();
    }

    private FREObject call(String name, FREObject... args) {
        return context.getFunctions().get(name).call(context, args);
    }

    /** logEvent's arguments: name, keys, values, timed. */
    private static FREObject[] event(String name) {
        // The empty value for b lets the tests check that logEvent drops empty values.
        Map<String, String> values = new HashMap<String, String>();
        values.put("a", "1");
        values.put("b", "");
        values.put("c", "3");
        return new FREObject[] {FREObject.newObject(name), FREArray.newArray("a", "b", "c"),
                FREObject.newObject(values), FREObject.newObject(true)};
    }

    @Test
    public void logsTimedEventWithoutEmptyValuesThenEndsIt() {
        // Without this flag the calls would return null and record nothing, hiding what is being
        // checked.
        context.v = true;
        assertNull(call("logEvent", event("level")));
        Map<String, String> expected = new HashMap<String, String>();
        expected.put("a", "1");
        expected.put("c", "3");
        assertEquals(expected, FlurryAgent.events.get("level"));
        assertTrue(FlurryAgent.openTimedEvents.contains("level"));

        // endTimedEvent is given the same name, keys and values, with the timed flag cut off.
        assertNull(call("endTimedEvent", Arrays.copyOf(event("level"), 3)));
        assertFalse(FlurryAgent.openTimedEvents.contains("level"));
    }

    @Test
    public void nothingReachesFlurryWhileVIsFalse() {
        call("logEvent", event("level"));
        assertTrue(FlurryAgent.events.isEmpty());
        // With v false nothing fails either, so no error status event is sent.
        assertTrue(context.statusEvents.isEmpty());
    }

    @Test
    public void wrongOrMissingArgumentsAreReportedAndReturnNull() {
        context.v = true;
        FREObject[] numberAsName = event("level");
        // A number where the name string goes makes logEvent fail, and a single argument makes
        // endTimedEvent fail.
        numberAsName[0] = FREObject.newObject(5);
        assertNull(call("logEvent", numberAsName));
        assertNull(call("endTimedEvent", FREObject.newObject("level")));
        assertTrue(FlurryAgent.events.isEmpty());
        // Each failing call reports exactly one status event whose code is error, and still
        // returns null.
        assertEquals(2, context.statusEvents.size());
        for (String event : context.statusEvents) {
            assertTrue(event, event.startsWith("error:"));
        }
    }

    @Test
    public void analyticsSessionAndDetailsReachFlurry() {
        Analytics analytics = context.analytics();
        analytics.initialise("API_KEY");
        analytics.startSession();
        assertEquals("API_KEY", FlurryAgent.apiKey);
        assertTrue(FlurryAgent.sessionStarted);
        analytics.endSession();
        assertFalse(FlurryAgent.sessionStarted);

        analytics.setGender("f");
        // Only a lowercase m gives 1; f and an uppercase M both leave 0.
        assertEquals(0, FlurryAgent.gender);
        analytics.setGender("M");
        assertEquals(0, FlurryAgent.gender);
        analytics.setGender("m");
        assertEquals(1, FlurryAgent.gender);

        analytics.setLocation(51.5, -0.25, 10, 10);
        // 51.5 and -0.25 are exact in float, so a zero tolerance holds.
        assertEquals(51.5f, FlurryAgent.latitude, 0f);
        assertEquals(-0.25f, FlurryAgent.longitude, 0f);
        analytics.setUserID("player-1");
        analytics.setAge(30);
        analytics.setLogEnabled(true);
        analytics.logError("E1", "boom");
        analytics.setSecureTransportEnabled(true);
        assertEquals("player-1", FlurryAgent.userId);
        assertEquals(30, FlurryAgent.age);
        assertTrue(FlurryAgent.logEnabled);
        assertTrue(FlurryAgent.errors.contains("E1: boom"));
        // The reported version comes straight from FlurryAgent's release version.
        assertEquals(FlurryAgent.getReleaseVersion(), analytics.getFlurryAgentVersion());
    }
}

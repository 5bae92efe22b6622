package air.com.melralio.petstories;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
import com.elsarix.extension.flurry.FlurryExtension;
import com.eltenix.ane.SDKExtension;
import com.flurry.android.FlurryAgent;
import com.melralio.ane.monitor.MonitorExtension;
import example.app.monitor.MonitorApiServer;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/**
 * The AIR host's part when the game starts: `mvn test -Dtest=GameStartExample`. It starts the
 * launcher activity and the monitor API stand-in, creates each extension's context and calls a few
 * of their functions by name, as ActionScript would, printing what comes back and the status events.
 */
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class GameStartExample {
    private static FREObject call(FREContext context, String name, FREObject... args) {
        FREObject result = context.getFunctions().get(name).call(context, args);
        System.out.println(name + " -> " + (result == null ? "null" : result.getAsString()));
        return result;
    }

    private static FREContext create(FREExtension extension) {
        extension.initialize();
        return extension.createContext("");
    }

    @Test
    public void start() throws Exception {
        MonitorApiServer monitor = MonitorApiServer.https();
        try {
            Robolectric.buildActivity(AppEntry.class).setup();

            FREContext sdk = create(new SDKExtension());
            call(sdk, "initNativeCode");
            call(sdk, "sdkInitialized", FREObject.newObject("project-1"));
            for (String name : new String[] {"getApplicationVersionName", "getPackageName", "getUid", "getD2DUid", "getOpenUDID", "getLocale"}) {
                call(sdk, name);
            }
            call(sdk, "initPush");
            call(sdk, "getDeviceId");

            // The Flurry functions wait for the flag v, which this code doesn't set.
            FREContext flurry = create(new FlurryExtension());
            call(flurry, "logEvent", FREObject.newObject("game_start"), FREArray.newArray("pet"),
                    FREObject.newObject(Collections.singletonMap("pet", "cat")), FREObject.newObject(false));
            System.out.println("Flurry events: " + FlurryAgent.events);

            FREContext monitorContext = create(new MonitorExtension());
            call(monitorContext, "customEvent", FREObject.newObject("game_start"), FREObject.newObject("{\"pet\":\"cat\"}"));
            for (int i = 0; i < 500 && monitor.received.isEmpty(); i++) {
                Thread.sleep(10);
            }
            for (String[] post : monitor.received) {
                System.out.println("Monitor API got " + post[0] + " " + post[1]);
            }
            System.out.println("SDK status events: " + sdk.statusEvents);
        } finally {
            monitor.stop();
        }
    }
}

package air.com.melralio.petstories;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

/** What AIR does when ActionScript calls an extension function by name with string arguments. */
public final class AirHost {
    public static FREObject call(FREContext context, String name, String... args) {
        FREObject[] objects = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            objects[i] = FREObject.newObject(args[i]);
        }
        return context.getFunctions().get(name).call(context, objects);
    }
}

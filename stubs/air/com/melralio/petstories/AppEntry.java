// Stand-in for the Adobe AIR runtime's launcher activity, which AIR's packager adds to the app: the
// activity the game runs in, whose running instance FREContext.getActivity() returns.
package air.com.melralio.petstories;

import android.app.Activity;
import android.os.Bundle;

public class AppEntry extends Activity {
    private static Activity running;

    public static Activity current() {
        return running;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        running = this;
    }
}

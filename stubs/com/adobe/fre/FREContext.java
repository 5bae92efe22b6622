// Stand-in for the Adobe AIR runtime's Java API (com.adobe.fre): an extension context. The status
// events that AIR would hand to the ActionScript side are kept in statusEvents, as "code:level", so
// that a run can read them.
package com.adobe.fre;

import android.app.Activity;

import air.com.melralio.petstories.AppEntry;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class FREContext {
    public final List<String> statusEvents = new CopyOnWriteArrayList<String>();

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    /** The activity the AIR app runs in: the launcher activity's running instance. */
    public Activity getActivity() {
        return AppEntry.current();
    }

    public void dispatchStatusEventAsync(String code, String level) {
        if (code == null || level == null) {
            throw new IllegalArgumentException("code and level must not be null");
        }
        statusEvents.add(code + ":" + level);
    }
}

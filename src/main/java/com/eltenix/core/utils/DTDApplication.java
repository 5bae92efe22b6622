/*
 * Holds one process-wide lifecycle tracker and the context it was registered with, and forwards
 * session calls to the tracker's SessionInformation. Until onApplicationStart runs, and again
 * after clear, the forwarding methods do nothing and readLostSession returns null.
 */
package com.eltenix.core.utils;

import android.app.Activity;
import android.content.Context;

public class DTDApplication {
    private  static Context context;
    private static DTDApplicationLifecycle dtdApplicationLifecycle;
    public static boolean isApplicationRunning(){
        return dtdApplicationLifecycle != null && dtdApplicationLifecycle.isRunning();
    }

    public static DTDApplicationLifecycle getDtdApplicationLifecycle(){
        return dtdApplicationLifecycle;
    }

    /**
     * The context must be an Activity, because the cast reaches its Application to register the
     * callbacks; a null context creates no tracker.
     */
    public static void onApplicationStart(Context pContext, String projectId){
        context=pContext;

        if(context  != null){
            dtdApplicationLifecycle = new DTDApplicationLifecycle(context, projectId);
            ((Activity)context).getApplication().registerActivityLifecycleCallbacks(dtdApplicationLifecycle);
        }
    }

    /**
     * Returns null without a tracker; otherwise it returns whatever the tracker's session store
     * reads.
     */
    public static String readLostSession(){
        return dtdApplicationLifecycle==null?null:dtdApplicationLifecycle.getSessionUtils().readLostSessionNative();
    }

    public static void removeLostSession(){
        if(dtdApplicationLifecycle!=null)
            dtdApplicationLifecycle.getSessionUtils().removeLostSessionNative();
    }

    public static void sendSession(String url, String postData){
        if(dtdApplicationLifecycle!=null)
            dtdApplicationLifecycle.getSessionUtils().sendSessionData(url, postData);
    }

    public static void flushSessions(){
        if(dtdApplicationLifecycle!=null)
            dtdApplicationLifecycle.getSessionUtils().sendPreviousSessionDataNative();
    }

    /**
     * Unregisters the callbacks and drops both references. After this the session methods do
     * nothing and isApplicationRunning returns false. Without a context there is nothing to
     * unregister.
     */
    public static void clear(){
        if(context != null)
            ((Activity)context).getApplication().unregisterActivityLifecycleCallbacks(dtdApplicationLifecycle);
        dtdApplicationLifecycle = null;
        context = null;
    }
}

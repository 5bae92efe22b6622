/*
 * Tracks activity lifecycle for the session logic. Each start raises a counter and each stop
 * lowers it, pauses save a lost-session record, and a destroyed activity removes that record and
 * tears down DTDApplication. The constructor also wraps the process's default uncaught exception
 * handler so a crash saves the record first.
 */
package com.eltenix.core.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.eltenix.ane.SDKContext;

public class DTDApplicationLifecycle implements Application.ActivityLifecycleCallbacks {

    private Context context;
    private int running;
    private SessionInformation sessionUtils;

    public DTDApplicationLifecycle(Context context, String projectId) {
        this.context = context;
        // Starts at 1, so isRunning is true before any onActivityStarted; for example, one start
        // followed by one stop leaves 1.
        running = 1;
        sessionUtils = new SessionInformation(context, projectId);
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        // Saves before delegating so the record is written while the process is still alive; the
        // previous handler is captured once, at construction.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                sessionUtils.writeLostSessionNative();
                defaultHandler.uncaughtException(t,e);
                DTDApplication.clear();
            }
        });
    }

    public SessionInformation getSessionUtils() {
        return sessionUtils;
    }

    public boolean isRunning(){
        return running>0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // An Error from the event dispatch is swallowed so the counter below still changes.
        try {
            SDKContext.getCurrentContext().dispatchStatusEventAsync("appStarted","");
        }catch (Error e){
        }
        ++running;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        sessionUtils.writeLostSessionNative();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        try {
            SDKContext.getCurrentContext().dispatchStatusEventAsync("appStopped","");
        }catch (Error e){
        }
        --running;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        sessionUtils.removeLostSessionNative();
        DTDApplication.clear();
    }
}

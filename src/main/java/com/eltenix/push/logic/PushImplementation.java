/*
 * Reopens the app's launcher activity with a notification's extras copied in and tells PushClient
 * about that intent. Intents without extras are ignored.
 */
package com.eltenix.push.logic;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.eltenix.ane.SDKContext;
import com.eltenix.push.PushClient;

public class PushImplementation {

    public static void onHandle(Activity activity){
        Intent intent=activity.getIntent();
        Bundle b = intent.getExtras();
        if(b != null){
            PackageManager pm = activity.getPackageManager();
            Intent launchIntent = pm.getLaunchIntentForPackage(activity.getPackageName());
            launchIntent.putExtras(b);
            // CLEAR_TOP with SINGLE_TOP reuses a running launcher instance through onNewIntent
            // instead of stacking a new one, and NO_HISTORY keeps it off the back stack once left.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(launchIntent);
            // PushClient is told only when the SDK context and its activity exist; the launch
            // itself happens either way.
            if(SDKContext.getCurrentContext()!=null && SDKContext.getCurrentContext().getActivity()!=null) {
                PushClient.getInstance(SDKContext.getCurrentContext().getActivity()).setIntent(SDKContext.getCurrentContext().getActivity(), launchIntent);
            }
        }
    }
}

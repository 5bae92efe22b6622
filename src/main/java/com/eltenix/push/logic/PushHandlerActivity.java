/*
 * Short-lived activity that hands each incoming push intent to PushImplementation and finishes
 * immediately.
 */
package com.eltenix.push.logic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PushHandlerActivity extends Activity {
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent inside onHandle would still return the intent that first
        // created this activity.
        setIntent(intent);
        handlePush();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handlePush();
    }

    private void handlePush(){
        PushImplementation.onHandle(this);
        finish();
    }


}

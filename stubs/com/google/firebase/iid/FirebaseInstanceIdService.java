// Stand-in for firebase-iid's FirebaseInstanceIdService, which no served firebase-iid holds: the
// service Firebase calls when the app's token changes.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

// Stand-in for firebase-iid's Registrar: no served firebase-iid can be used here. zza is the
// component that Firebase builds around the app's FirebaseInstanceId.
package com.google.firebase.iid;

public final class Registrar {
    public static class zza {
        final FirebaseInstanceId zza;

        public zza(FirebaseInstanceId instanceId) {
            zza = instanceId;
        }
    }
}

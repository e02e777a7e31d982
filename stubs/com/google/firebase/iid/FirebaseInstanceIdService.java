// Stand-in for Firebase Instance ID's service (com.google.firebase:firebase-iid): the host calls
// onTokenRefresh() when the instance token changes; subclasses read the new token there.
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

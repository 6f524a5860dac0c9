// Stand-in for firebase-iid's FirebaseInstanceIdService, which no served firebase-iid has any more: an
// empty service (token changes reach the app through FirebaseMessagingService.onNewToken).
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseInstanceIdService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

package com.wellelio.nut.api;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * A component that binds to the BleService through {@link BleDeviceManager}. The binding methods
 * are those of Context, so an Activity or Service implements them as it is.
 */
public interface BleDeviceConsumer {

    /**
     * Called once the service is connected and this consumer is registered with it.
     */
    void onServiceBound();

    Context getApplicationContext();

    boolean bindService(Intent intent, ServiceConnection connection, int mode);

    void unbindService(ServiceConnection connection);
}

/*
 * Looks up a street address for a LatLng on IntentService's worker thread and reports back through
 * the caller's ResultReceiver. onHandleIntent reads RECEIVER and LOCATION_DATA_EXTRA from the
 * intent and asks Geocoder for at most one match. Each reply goes through deliver as a result code
 * plus one string under RESULT_DATA_KEY. Without a receiver nothing is sent, since there is
 * nowhere to reply.
 */
package com.veldenia.imagicliving.ui.GoogleMap;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.veldenia.imagicliving.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Turns a position into a street address off the main thread. The caller hands in a LatLng and a
 * ResultReceiver; the reply carries the address, or the reason there is none, under
 * RESULT_DATA_KEY, with SUCCESS_RESULT or FAILURE_RESULT as its code.
 */
public class FetchAddressIntentService extends IntentService {
    private static final String TAG = "FetchAddressService";
    public static final int SUCCESS_RESULT = 0;
    public static final int FAILURE_RESULT = 1;
    private static final String PACKAGE_NAME = "com.google.android.gms.location.sample.locationaddress";
    /**
     * The extra keys share one prefix, so callers must use these constants both to put the extras
     * and to read RESULT_DATA_KEY from the reply.
     */
    public static final String RECEIVER = PACKAGE_NAME + ".RECEIVER";
    public static final String RESULT_DATA_KEY = PACKAGE_NAME + ".RESULT_DATA_KEY";
    public static final String LOCATION_DATA_EXTRA = PACKAGE_NAME + ".LOCATION_DATA_EXTRA";

    public FetchAddressIntentService() {
        // The name passed up is used to name the worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService can pass a null intent when the service is restarted by the system, and
        // there is then nothing to answer.
        if (intent == null) return;
        ResultReceiver receiver = intent.getParcelableExtra(RECEIVER);
        if (receiver == null) {
            Log.w(TAG, "onHandleIntent: no receiver");
            return;
        }
        LatLng latLng = intent.getParcelableExtra(LOCATION_DATA_EXTRA);
        if (latLng == null) {
            deliver(receiver, FAILURE_RESULT, getString(R.string.nolocationdata));
            return;
        }
        List<Address> addresses = null;
        try {
            // Asks for a single result, so only addresses.get(0) is ever used. IOException covers
            // an unreachable geocoding backend, and IllegalArgumentException a latitude or
            // longitude out of range.
            addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(latLng.latitude, latLng.longitude, 1);
        } catch (IOException e) {
            Log.e(TAG, "onHandleIntent: geocoder unavailable", e);
            deliver(receiver, FAILURE_RESULT, getString(R.string.geocoderunavailable));
            return;
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "onHandleIntent: invalid position " + latLng, e);
            deliver(receiver, FAILURE_RESULT, getString(R.string.invalidlocation));
            return;
        }
        if (addresses == null || addresses.isEmpty()) {
            deliver(receiver, FAILURE_RESULT, getString(R.string.noaddressfound));
            return;
        }
        // The address lines are joined into one line, e.g. "1 Main Street, Springfield".
        Address address = addresses.get(0);
        StringBuilder text = new StringBuilder();
        // getMaxAddressLineIndex is inclusive, hence <=. It is -1 when the address has no lines:
        // the loop is then skipped and an empty string is sent with SUCCESS_RESULT.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (i > 0) text.append(", ");
            text.append(address.getAddressLine(i));
        }
        deliver(receiver, SUCCESS_RESULT, text.toString());
    }

    /**
     * The message is a display text in every case, so receivers tell success from failure by
     * resultCode alone.
     */
    private void deliver(ResultReceiver receiver, int resultCode, String message) {
        Bundle bundle = new Bundle();
        bundle.putString(RESULT_DATA_KEY, message);
        receiver.send(resultCode, bundle);
    }
}

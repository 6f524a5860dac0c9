package com.ixlatix.locksdk.standin;

import android.nfc.tech.NfcA;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBasicTagTechnology;

import java.io.IOException;

/**
 * Stand-in for the phone's NfcA radio link (Robolectric has no NfcA transceive): frames go to the
 * {@link O55LockTag} whose id the tag carries.
 */
@Implements(NfcA.class)
public class ShadowLockNfcA extends ShadowBasicTagTechnology {
    @RealObject
    private NfcA realNfcA;

    @Implementation
    protected void connect() throws IOException {
        super.connect();
        O55LockTag.of(realNfcA.getTag()).connected();
    }

    @Implementation
    protected byte[] transceive(byte[] data) throws IOException {
        if (!isConnected()) {
            throw new IllegalStateException("Call connect() first!");
        }
        return O55LockTag.of(realNfcA.getTag()).transceive(data);
    }

    /** The lock answers at once; no frame can time out. */
    @Implementation
    protected void setTimeout(int timeout) {
    }
}

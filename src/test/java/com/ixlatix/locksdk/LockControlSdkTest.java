/*
 * Robolectric tests that run the lock SDK's control chain against an O55LockTag delivered in an
 * NFC tech-discovered intent, with NfcA calls going through ShadowLockNfcA. Each test picks a
 * control type code, starts the chain with run, and waits in awaitResult for the first string the
 * Recorder appends. That string is either a success text or "failed", a code and the SDK's
 * localized message. The lock's open state is set before a run and checked after it to confirm the
 * effect.
 */
package com.ixlatix.locksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Looper;

import com.ixlatix.locksdk.command.LockParameter;
import com.ixlatix.locksdk.listenner.LockCloseListener;
import com.ixlatix.locksdk.listenner.LockControlListener;
import com.ixlatix.locksdk.listenner.LockOpenListener;
import com.ixlatix.locksdk.listenner.LockReadParameterListener;
import com.ixlatix.locksdk.listenner.LockReadStatusListener;
import com.ixlatix.locksdk.listenner.LockReadVersionListener;
import com.ixlatix.locksdk.standin.O55LockTag;
import com.ixlatix.locksdk.standin.ShadowLockNfcA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The lock SDK on the stand-in O55 lock, started with the call chain of MainActivity.openLock and
 * NFCLockActivity.openLock (their control type and listener swapped for the other jobs).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLockNfcA.class)
public class LockControlSdkTest {
    /**
     * Hex form of the four key bytes the lock is built with in setUp.
     */
    private static final String KEY = "1A2B3C4D";

    private Context context;
    private O55LockTag lock;
    private Intent intent;
    /**
     * Filled by the Recorder; run clears it before each chain, and awaitResult reads only its
     * first entry.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void holdPhoneToLock() {
        context = RuntimeEnvironment.getApplication();
        lock = new O55LockTag(new byte[]{0x04, 0x5A, 0x13, 0x22, (byte) 0x9C, 0x61, (byte) 0x80},
                new byte[]{0x1A, 0x2B, 0x3C, 0x4D});
        // The same intent is reused throughout; tests replace or remove EXTRA_TAG to change what
        // the SDK sees.
        intent = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, lock.tag());
    }

    @Test
    public void opensWithTheRightKey() throws Exception {
        // Type codes as the tests pair them: 1100 opens, 1110 closes, 1130 reads status, 1140
        // reads parameters, 1180 reads the version.
        run(1100, KEY);

        // The open callback must arrive on the main looper.
        assertEquals("opened on main", awaitResult());
        assertTrue(lock.isOpen());
    }

    @Test
    public void wrongKeyIsRefused() throws Exception {
        run(1100, "1A2B3C4E");

        // The key differs only in its last digit, and the SDK reports 2105 with the auth-failed
        // string.
        assertEquals("failed 2105 " + context.getString(R.string.lock_sdk_auth_failed), awaitResult());
        assertFalse(lock.isOpen());

        // A key that is not hex does not fall back to the all-zero key.
        lock = new O55LockTag(new byte[]{0x04, 0x5A, 0x13, 0x22, (byte) 0x9C, 0x61, (byte) 0x81}, new byte[4]);
        // putExtra replaces the earlier tag, so the next run talks to the new lock.
        intent.putExtra(NfcAdapter.EXTRA_TAG, lock.tag());
        run(1100, "NOTAKEY1");
        assertEquals("failed 2105 " + context.getString(R.string.lock_sdk_auth_failed), awaitResult());
        assertFalse(lock.isOpen());
    }

    @Test
    public void closes() throws Exception {
        lock.setOpen(true);

        run(1110, KEY);

        assertEquals("closed", awaitResult());
        assertFalse(lock.isOpen());
    }

    @Test
    public void readsStatus() throws Exception {
        lock.setOpen(true);

        run(1130, KEY);

        assertEquals("status 3100", awaitResult());
    }

    @Test
    public void resultPageAnswersOfTheOtherReads() throws Exception {
        run(1140, KEY);
        assertEquals("parameters 30 10 5", awaitResult());

        run(1180, KEY);
        // The expected version keeps its trailing spaces, so the SDK must pass the read through
        // untrimmed.
        assertEquals("version LOCK FW 1.04    ", awaitResult());
    }

    @Test
    public void refusalsReachTheListenerWithTheirCodes() throws Exception {
        lock.setOpen(true);
        run(1100, KEY);
        // Opening a lock that is already open gives 2135.
        assertEquals("failed 2135 " + context.getString(R.string.lock_sdk_open_already), awaitResult());

        lock.setOpen(false);
        run(1110, KEY);
        // Closing a lock that is already closed gives 2145.
        assertEquals("failed 2145 " + context.getString(R.string.lock_sdk_close_already), awaitResult());

        intent.removeExtra(NfcAdapter.EXTRA_TAG);
        run(1100, KEY);
        // With no tag in the intent, the SDK reports 2100 with the connect-failed string.
        assertEquals("failed 2100 " + context.getString(R.string.lock_sdk_connect_failed), awaitResult());
    }

    /** MainActivity.openLock's chain. */
    private void run(int type, String key) {
        results.clear();
        // init and the whole builder chain are repeated on every run, so one test can start
        // several chains in a row.
        LockControlSdk lockControlSdk = LockControlSdk.init(context);
        lockControlSdk.initSpec().lockCategory("LOCK_CATEGORY_O55")
                .control(new ControlBuilder.Builder()
                        .type(type)
                        .authCode(key).build())
                .nfcIntent(intent).lockControlListener(new Recorder()).start();
    }

    private String awaitResult() throws InterruptedException {
        // Up to 300 rounds, each running 100 ms of looper time for main-thread posts and sleeping
        // 20 ms of real time for other threads, so at most about 6 s of real waiting.
        for (int i = 0; i < 300 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // "no result" turns a timeout into a readable assertion failure.
        return results.isEmpty() ? "no result" : results.get(0);
    }

    private class Recorder implements LockOpenListener, LockCloseListener, LockReadStatusListener,
            LockReadParameterListener, LockReadVersionListener {
        @Override
        public void onOpenedSuccess() {
            // Records which thread delivered the callback, so the open test can require the main
            // looper.
            results.add(Looper.myLooper() == Looper.getMainLooper() ? "opened on main" : "opened off main");
        }

        @Override
        public void onCloseSuccess() {
            results.add("closed");
        }

        @Override
        public void onReadStatusSuccess(int status) {
            results.add("status " + status);
        }

        @Override
        public void onReadParameterSuccess(LockParameter p) {
            // Rotate time, constraint rotate time and standstill time, in the order the expected
            // "30 10 5" uses.
            results.add("parameters " + p.getRotateTime() + " " + p.getConstraintRotateTime() + " " + p.getStandstillTime());
        }

        @Override
        public void onReadVersionSuccess(String version) {
            results.add("version " + version);
        }

        @Override
        public void onFailed(int code, String msg) {
            results.add("failed " + code + " " + msg);
        }

        @Override
        public void onOperate(int status, String msg) {
        }
    }
}

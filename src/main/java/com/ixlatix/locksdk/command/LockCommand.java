/*
 * Ties one lock operation to the tag in its spec's intent and to a background thread shared by all
 * commands. Subclasses do the tag I/O in startCommand, off the main thread, while results reach
 * the caller's listener on the main thread. start stores the spec before posting, so every helper
 * can read mSpec. getNfcA connects lazily and caches the connection, and closeNfc releases both
 * technologies and clears the cache.
 */
package com.ixlatix.locksdk.command;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcV;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.ixlatix.locksdk.LockControlSdk;
import com.ixlatix.locksdk.R;
import com.ixlatix.locksdk.listenner.LockAuthorizationListener;
import com.ixlatix.locksdk.listenner.LockCloseListener;
import com.ixlatix.locksdk.listenner.LockControlListener;
import com.ixlatix.locksdk.listenner.LockOpenListener;
import com.ixlatix.locksdk.listenner.LockReadParameterListener;
import com.ixlatix.locksdk.listenner.LockReadStatusListener;
import com.ixlatix.locksdk.listenner.LockReadVersionListener;
import com.ixlatix.locksdk.listenner.LockSaveKeyListener;
import com.ixlatix.locksdk.listenner.LockSetNewKeyListener;
import com.ixlatix.locksdk.listenner.LockSetParameterListener;

/**
 * Base of the lock commands. It holds the tag of the spec's NFC intent and its NfcA/NfcV connection,
 * runs startCommand on the SDK's command thread and hands every result to the spec's listener on the
 * main thread, success by control type.
 */
public abstract class LockCommand {
    /**
     * One thread for every command in the process, so queued commands run one at a time;
     * commandLooper rebuilds it if it has stopped.
     */
    private static HandlerThread commandThread;

    protected Context context;
    protected Handler commandHandler;
    protected LockControlSdk.Spec mSpec;

    /**
     * Listener calls are posted here so they run on the main thread, whatever thread raised them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Cached connection: null until the first getNfcA and again after closeNfc.
     */
    private NfcA nfcA;
    private NfcV nfcV;

    public LockCommand(Context context) {
        this.context = context;
        // Each command's handler uses the shared command thread's looper.
        this.commandHandler = new Handler(commandLooper());
    }

    /**
     * Synchronized so two commands built at once cannot start two threads; a thread that has quit
     * is replaced, since a handler on a dead looper refuses posts.
     */
    private static synchronized Looper commandLooper() {
        if (commandThread == null || !commandThread.isAlive()) {
            commandThread = new HandlerThread("lock-command");
            commandThread.start();
        }
        return commandThread.getLooper();
    }

    /**
     * Runs on the command thread with mSpec already set.
     */
    public abstract void startCommand();

    /**
     * Takes the spec and runs startCommand on the command thread.
     */
    public void start(LockControlSdk.Spec spec) {
        // Set before posting so that startCommand and the result methods see the spec; a second
        // start on the same object replaces it for anything still queued.
        mSpec = spec;
        commandHandler.post(new Runnable() {
            @Override
            public void run() {
                startCommand();
            }
        });
    }

    /**
     * Connects NfcA; true when the tag is connected.
     */
    public boolean checkConnected() {
        // Status 4100 is posted before connecting, so the listener hears it even when the
        // connection fails.
        operateResult(4100, context.getString(R.string.lock_sdk_nfc_connecting));
        NfcA nfcA = getNfcA();
        // False when the intent has no NfcA tag and also when connect threw, because the cached
        // object then stays unconnected.
        return nfcA != null && nfcA.isConnected();
    }

    public Tag getTag() {
        // Without a spec or an intent there is no tag, and both getNfcA and getNfcV return null.
        if (mSpec == null || mSpec.nfcIntent == null) {
            return null;
        }
        return mSpec.nfcIntent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
    }

    /**
     * The NfcA connection, connected when first taken (and taken again after closeNfc); null when the
     * intent has no NfcA tag.
     */
    public NfcA getNfcA() {
        if (nfcA == null) {
            Tag tag = getTag();
            if (tag == null) {
                return null;
            }
            // NfcA.get returns null when the tag lacks that technology; nothing is cached then, so
            // the next call tries again.
            nfcA = NfcA.get(tag);
            if (nfcA != null) {
                try {
                    // A failed connect is only logged; the unconnected object stays cached until
                    // closeNfc, and checkConnected reports false.
                    nfcA.connect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return nfcA;
    }

    /**
     * The NfcV technology of the tag, not yet connected; null when the intent has no NfcV tag.
     */
    public NfcV getNfcV() {
        if (nfcV == null) {
            Tag tag = getTag();
            if (tag != null) {
                // Unlike getNfcA, no connect is attempted here.
                nfcV = NfcV.get(tag);
            }
        }
        return nfcV;
    }

    public void closeNfc() {
        try {
            if (nfcA != null) {
                // An exception while closing nfcA skips nfcV's close, but the finally block still
                // clears both references, so the next call fetches them afresh.
                nfcA.close();
            }
            if (nfcV != null) {
                nfcV.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            nfcA = null;
            nfcV = null;
        }
    }

    /**
     * The progress text for the spec's control type.
     */
    public String getOperateMsg() {
        int operation;
        // Needs mSpec and its control builder. Types without a case, 1130 among them, fall to the
        // read-status text.
        switch (mSpec.controlBuilder.controlType) {
            case 1100:
                operation = R.string.lock_sdk_open;
                break;
            case 1110:
                operation = R.string.lock_sdk_close;
                break;
            case 1120:
                operation = R.string.lock_sdk_set_parameter;
                break;
            case 1140:
                operation = R.string.lock_sdk_read_parameter;
                break;
            case 1150:
                operation = R.string.lock_sdk_set_key;
                break;
            case 1160:
                operation = R.string.lock_sdk_authorization;
                break;
            case 1170:
                operation = R.string.lock_sdk_save_key;
                break;
            case 1180:
                operation = R.string.lock_sdk_read_version;
                break;
            case 1200:
                operation = R.string.lock_sdk_refresh_screen;
                break;
            default:
                operation = R.string.lock_sdk_read_status;
        }
        // The format text takes the operation name as its one argument; for example, control type
        // 1110 fills in the close text.
        return String.format(context.getString(R.string.lock_sdk_nfc_in_operation), context.getString(operation));
    }

    public void operateResult(final int status, final String msg) {
        final LockControlListener listener = mSpec.lockControlListener;
        // With no listener the result is dropped; mSpec itself must be set, as start does.
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onOperate(status, msg);
            }
        });
    }

    /**
     * Posts from one thread run in the order they are made, so earlier progress reaches the
     * listener before this failure.
     */
    public void failedResult(final int code, final String msg) {
        final LockControlListener listener = mSpec.lockControlListener;
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed(code, msg);
            }
        });
    }

    /**
     * Success goes to the listener method of the control type: nothing for open, close, set parameter,
     * set new key, authorisation and save key, the status (3100 open, 3110 closed) for read status, the
     * LockParameter for read parameter and the version text for read version.
     */
    public void successResult(final Object result) {
        final LockControlListener listener = mSpec.lockControlListener;
        if (listener == null) {
            return;
        }
        // Read now rather than inside the runnable, so the branch follows the type at the time of
        // the call.
        final int controlType = mSpec.controlBuilder.controlType;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (controlType) {
                    case 1100:
                        // A listener that does not implement the matching interface gets no
                        // success call at all.
                        if (listener instanceof LockOpenListener) {
                            ((LockOpenListener) listener).onOpenedSuccess();
                        }
                        break;
                    case 1110:
                        if (listener instanceof LockCloseListener) {
                            ((LockCloseListener) listener).onCloseSuccess();
                        }
                        break;
                    case 1120:
                        if (listener instanceof LockSetParameterListener) {
                            ((LockSetParameterListener) listener).onSetParameterSuccess();
                        }
                        break;
                    case 1140:
                        if (listener instanceof LockReadParameterListener) {
                            ((LockReadParameterListener) listener).onReadParameterSuccess((LockParameter) result);
                        }
                        break;
                    case 1150:
                        if (listener instanceof LockSetNewKeyListener) {
                            ((LockSetNewKeyListener) listener).onSetNewKeySuccess();
                        }
                        break;
                    case 1160:
                        if (listener instanceof LockAuthorizationListener) {
                            ((LockAuthorizationListener) listener).onAuthorizationSuccess();
                        }
                        break;
                    case 1170:
                        if (listener instanceof LockSaveKeyListener) {
                            ((LockSaveKeyListener) listener).onSaveSuccess();
                        }
                        break;
                    case 1180:
                        if (listener instanceof LockReadVersionListener) {
                            ((LockReadVersionListener) listener).onReadVersionSuccess((String) result);
                        }
                        break;
                    default:
                        // Read status and every other unlisted type land here; result must be an
                        // Integer, or the cast fails on the main thread.
                        if (listener instanceof LockReadStatusListener) {
                            ((LockReadStatusListener) listener).onReadStatusSuccess((Integer) result);
                        }
                }
            }
        });
    }
}

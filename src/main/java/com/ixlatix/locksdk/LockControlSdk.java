package com.ixlatix.locksdk;

import android.content.Context;
import android.content.Intent;

import com.ixlatix.locksdk.command.LockCommand;
import com.ixlatix.locksdk.command.LockO55Command;
import com.ixlatix.locksdk.command.LockS2Command;
import com.ixlatix.locksdk.command.ScreenCommand;
import com.ixlatix.locksdk.listenner.LockControlListener;

/**
 * Entry point of the lock SDK: init once, then for each tag seen build a spec (category, control, the
 * NFC intent that carries the tag, the listener) and start it. The command runs on the SDK's own thread;
 * the listener is called on the main thread.
 */
public class LockControlSdk {
    private static final String LOCK_CATEGORY_O55 = "LOCK_CATEGORY_O55";
    private static final String LOCK_CATEGORY_S2 = "LOCK_CATEGORY_S2";
    private static final String LOCK_CATEGORY_SCREEN = "LOCK_CATEGORY_SCREEN";

    private static LockControlSdk instance;
    /** Page layout of the newer lock boards (command page 0x10 instead of 0xF8); off by default. */
    private static boolean isNew;

    private Context context;

    private LockControlSdk(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LockControlSdk init(Context context) {
        if (instance == null) {
            instance = new LockControlSdk(context);
        } else {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public static boolean isIsNew() {
        return isNew;
    }

    public Spec initSpec() {
        return new Spec(context);
    }

    /**
     * One lock operation, filled in by chained calls and run by start().
     */
    public static class Spec {
        private final Context context;
        private String lockCategory;
        private byte[] screenData;
        public ControlBuilder controlBuilder;
        public Intent nfcIntent;
        public LockControlListener lockControlListener;

        private Spec(Context context) {
            this.context = context;
        }

        public Spec lockCategory(String lockCategory) {
            this.lockCategory = lockCategory;
            return this;
        }

        public Spec control(ControlBuilder controlBuilder) {
            this.controlBuilder = controlBuilder;
            return this;
        }

        /** The intent of the tag discovery; it carries the Tag as NfcAdapter.EXTRA_TAG. */
        public Spec nfcIntent(Intent nfcIntent) {
            this.nfcIntent = nfcIntent;
            return this;
        }

        public Spec lockControlListener(LockControlListener lockControlListener) {
            this.lockControlListener = lockControlListener;
            return this;
        }

        /** The image data for LOCK_CATEGORY_SCREEN. */
        public Spec screenData(byte[] screenData) {
            this.screenData = screenData;
            return this;
        }

        public void start() {
            LockCommand command;
            if (LOCK_CATEGORY_O55.equals(lockCategory)) {
                command = new LockO55Command(context);
            } else if (LOCK_CATEGORY_S2.equals(lockCategory)) {
                command = new LockS2Command(context);
            } else if (LOCK_CATEGORY_SCREEN.equals(lockCategory)) {
                command = new ScreenCommand(context, screenData);
            } else {
                throw new IllegalArgumentException("Unknown lock category: " + lockCategory);
            }
            command.start(this);
        }
    }
}

package com.ixlatix.locksdk.standin;

import android.nfc.Tag;
import android.nfc.tech.NfcA;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the O55 NFC door lock: its NfcA tag and the lock controller behind it, answering the
 * frames that LockO55Command sends (older page layout). It keeps a 4-byte key, the bolt state, the motor
 * parameters and a firmware version.
 * <ul>
 * <li>{@code 1B k0 k1 k2 k3} (password auth): {@code 00 00} for the lock's key; any other key is refused
 * with a NAK, which the phone sees as a failed transceive.</li>
 * <li>{@code 30 ED} (read the status page): 16 bytes, byte 2 the state: 33 ready for a command, 41 a
 * result is waiting.</li>
 * <li>{@code A2 F8 c ~c 00 00} (write the command page, authenticated only), then {@code A2 FF 00 00 00 00}
 * hands the command to the lock, which carries it out. A command whose check byte is not the complement of
 * its code is not understood.</li>
 * <li>{@code 30 C1} (read the result page): open {@code A3 A4}, or {@code A3 A6} when already open; close
 * {@code A3 A4}, or {@code A3 A5} when already closed; status {@code 53 AD} open, {@code 63 9D} closed;
 * parameters rotate, idle rotate, standstill and their byte sum; version 16 ASCII bytes. Reading it
 * makes the lock ready again.</li>
 * </ul>
 * A lock is put in the phone's field by creating it; {@link ShadowLockNfcA} finds it by the tag id.
 */
public class O55LockTag {
    private static final Map<String, O55LockTag> IN_FIELD = new ConcurrentHashMap<>();

    private static final int READY = 33;
    private static final int RESULT_WAITING = 41;
    private static final int PAGE_STATUS = 0xED;
    private static final int PAGE_RESULT = 0xC1;
    private static final int PAGE_COMMAND = 0xF8;
    private static final int PAGE_HAND_OVER = 0xFF;
    private static final byte[] ACK = {0x0A};

    private final byte[] uid;
    private final byte[] key;
    private final int[] parameters = {30, 10, 5};
    private final String version = "LOCK FW 1.04    ";
    private boolean open;
    private boolean authenticated;
    private int state = READY;
    private byte[] command;
    private byte[] result = new byte[16];

    public O55LockTag(byte[] uid, byte[] key) {
        this.uid = uid.clone();
        this.key = key.clone();
        IN_FIELD.put(Arrays.toString(uid), this);
    }

    static O55LockTag of(Tag tag) throws IOException {
        O55LockTag lock = IN_FIELD.get(Arrays.toString(tag.getId()));
        if (lock == null) {
            throw new IOException("Tag was lost.");
        }
        return lock;
    }

    /** The tag Android hands to the app when the phone is held to this lock. */
    public Tag tag() {
        Bundle nfcA = new Bundle();
        nfcA.putShort(NfcA.EXTRA_SAK, (short) 0x00);
        nfcA.putByteArray(NfcA.EXTRA_ATQA, new byte[]{0x44, 0x00});
        return Tag.createMockTag(uid, new int[]{TagTechnology.NFC_A}, new Bundle[]{nfcA}, 0L);
    }

    public synchronized boolean isOpen() {
        return open;
    }

    /** Turns the bolt by hand. */
    public synchronized void setOpen(boolean open) {
        this.open = open;
    }

    /** A new connection: the tag starts unauthenticated. */
    synchronized void connected() {
        authenticated = false;
    }

    synchronized byte[] transceive(byte[] frame) throws IOException {
        int page = frame.length > 1 ? frame[1] & 0xFF : -1;
        switch (frame[0] & 0xFF) {
            case 0x1B:
                authenticated = frame.length == 5 && Arrays.equals(Arrays.copyOfRange(frame, 1, 5), key);
                if (!authenticated) {
                    throw new IOException("Transceive failed");
                }
                return new byte[]{0x00, 0x00};
            case 0x30:
                return read(page);
            case 0xA2:
                if (!authenticated || frame.length != 6) {
                    throw new IOException("Transceive failed");
                }
                write(page, Arrays.copyOfRange(frame, 2, 6));
                return ACK;
            default:
                throw new IOException("Transceive failed");
        }
    }

    private byte[] read(int page) {
        if (page == PAGE_STATUS) {
            byte[] status = new byte[16];
            status[2] = (byte) state;
            return status;
        }
        if (page == PAGE_RESULT) {
            state = READY;
            return result.clone();
        }
        return new byte[16];
    }

    private void write(int page, byte[] data) throws IOException {
        if (page == PAGE_COMMAND) {
            command = data;
        } else if (page == PAGE_HAND_OVER) {
            result = execute(command);
            command = null;
            state = RESULT_WAITING;
        } else {
            throw new IOException("Transceive failed");
        }
    }

    private byte[] execute(byte[] command) {
        byte[] answer = new byte[16];
        if (command == null || ((command[0] + command[1]) & 0xFF) != 0) {
            return answer;
        }
        switch (command[0] & 0xFF) {
            case 0x35:
                answer[0] = (byte) 0xA3;
                answer[1] = open ? (byte) 0xA6 : (byte) 0xA4;
                open = true;
                break;
            case 0x73:
                answer[0] = (byte) 0xA3;
                answer[1] = open ? (byte) 0xA4 : (byte) 0xA5;
                open = false;
                break;
            case 0xA3:
                answer[0] = open ? (byte) 0x53 : (byte) 0x63;
                answer[1] = open ? (byte) 0xAD : (byte) 0x9D;
                break;
            case 0xA6:
                for (int i = 0; i < 3; i++) {
                    answer[i] = (byte) parameters[i];
                    answer[3] += (byte) parameters[i];
                }
                break;
            case 0xA4:
                System.arraycopy(version.getBytes(StandardCharsets.US_ASCII), 0, answer, 0, 16);
                break;
        }
        return answer;
    }
}

/*
 * Every GattCallback event is re-posted to a main-looper Handler, so the connection flags, the
 * request queue and mCurrent change only from that handler, never on the thread the stack calls
 * back on. Requests run strictly one at a time: enqueue adds to mQueue and calls nextRequest only
 * while mCurrent is null. Each completion callback (descriptor write, characteristic write, read)
 * posts requestDone, which clears mCurrent and polls the next request. The first time the queue
 * runs empty on a link, mReady flips and onReady then onDeviceReady fire. close resets the flags,
 * queue and timer, so each connect starts from scratch.
 */
package com.dravanex.qnble.blemanage.profile;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.qnble.utils.QNLogUtils;

import java.util.LinkedList;
import java.util.UUID;

/**
 * One GATT link: connect with a timeout, discover services, run the subclass's set-up requests
 * (notifications, reads, writes) one at a time, then report the device ready. Later reads and
 * writes go through the same queue. Everything is reported to the callbacks; a connect that does
 * not reach service discovery within CONNECT_TIMEOUT_MS is broadcast as BROADCAST_CONNECT_OUTTIME
 * and then closed as disconnected.
 */
public abstract class BleManager<E extends BleManagerCallbacks> {
    private static final String TAG = "BleManager";
    /**
     * The client characteristic configuration descriptor (CCCD); execute writes the notify or
     * indicate enable value to it.
     */
    protected static final UUID CLIENT_CHARACTERISTIC_CONFIG = uuid(0x2902);
    /**
     * 10 * 1000 ms = 10 s, counted from connect; only onDiscovered and close cancel it, so it
     * bounds connection and discovery together.
     */
    static final long CONNECT_TIMEOUT_MS = 10 * 1000;

    protected final Context mContext;
    protected E mCallbacks;
    protected BluetoothGatt mBluetoothGatt;
    /**
     * GATT callbacks, the timeout and every request completion run on this handler, in the order
     * they were posted.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    private String mDeviceAddress;
    /**
     * True from STATE_CONNECTED until close; disconnect uses it to choose between a GATT
     * disconnect and an immediate close.
     */
    private boolean mConnected;
    /**
     * Set by disconnect and cleared by connect; it tells a requested drop apart from link loss
     * when STATE_DISCONNECTED arrives.
     */
    private boolean mUserDisconnected;
    /**
     * Limits onDeviceReady to once per link; close clears it.
     */
    private boolean mReady;
    /**
     * The request in flight; null means idle, which is how enqueue knows it must start the queue
     * itself.
     */
    private Request mCurrent;
    private final LinkedList<Request> mQueue = new LinkedList<>();

    /**
     * Runs only if neither onDiscovered nor close removed it in time; close drops the GATT, so any
     * later callback from it fails the gatt != mBluetoothGatt checks.
     */
    Runnable connectOverRunnable = new Runnable() {
        @Override
        public void run() {
            QNLogUtils.logAndWrite(TAG, "连接超时:" + mDeviceAddress);
            Intent broadcast = new Intent(BleProfileService.BROADCAST_CONNECT_OUTTIME);
            broadcast.putExtra(BleProfileService.EXTRA_DEVICE_ADDRESS, mDeviceAddress);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcast);
            close();
            onClosed();
            if (mCallbacks != null) {
                mCallbacks.onDeviceDisconnected();
            }
        }
    };

    public BleManager(Context context) {
        mContext = context;
    }

    /**
     * A 16-bit UUID on the Bluetooth base UUID.
     */
    protected static UUID uuid(int shortUuid) {
        // %04x pads to four hex digits: uuid(0x2902) gives 00002902-0000-1000-8000-00805f9b34fb.
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", shortUuid));
    }

    public void setGattCallbacks(E callbacks) {
        mCallbacks = callbacks;
    }

    /**
     * Whether the services this manager needs are on the device. Called after discovery.
     */
    protected abstract boolean isRequiredServiceSupported(BluetoothGatt gatt);

    /**
     * Default: no optional services, so onServicesDiscovered gets false unless a subclass
     * overrides this.
     */
    protected boolean isOptionalServiceSupported(BluetoothGatt gatt) {
        return false;
    }

    /**
     * Queues the requests that set the link up after discovery, e.g. enableNotifications.
     */
    protected abstract void initGatt(BluetoothGatt gatt);

    /**
     * A notification, indication or read result arrived; the characteristic holds the value.
     */
    protected abstract void onCharacteristicReceived(BluetoothGattCharacteristic characteristic);

    /**
     * Called once the set-up requests are done, before the callbacks hear onDeviceReady.
     */
    protected void onReady() {
    }

    /**
     * Called when the link has been closed, before the callbacks hear onDeviceDisconnected.
     */
    protected void onClosed() {
    }

    public void connect(BluetoothDevice device) {
        // Cancels an earlier timeout and releases any previous GATT, so callbacks still coming
        // from it no longer match mBluetoothGatt and are ignored.
        close();
        mDeviceAddress = device.getAddress();
        mUserDisconnected = false;
        mHandler.postDelayed(connectOverRunnable, CONNECT_TIMEOUT_MS);
        QNLogUtils.logAndWrite(TAG, "开始连接:" + mDeviceAddress);
        // The four-argument connectGatt, which asks for LE transport, exists from API 23; older
        // versions use the default transport.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // autoConnect false makes this a direct connection attempt.
            mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
        }
    }

    /**
     * An open link reports onDeviceDisconnecting and then, from the stack, onDeviceDisconnected. A
     * link still connecting is closed without a report.
     */
    public void disconnect() {
        // Set first, so the STATE_DISCONNECTED that follows is not reported as link loss.
        mUserDisconnected = true;
        if (mBluetoothGatt == null) return;
        if (mConnected) {
            mCallbacks.onDeviceDisconnecting();
            mBluetoothGatt.disconnect();
        } else {
            close();
        }
    }

    public void close() {
        // Resets all per-link state; a request the stack is still working on gets no completion
        // handled, since requestDone finds mCurrent null.
        mHandler.removeCallbacks(connectOverRunnable);
        mQueue.clear();
        mCurrent = null;
        mConnected = false;
        mReady = false;
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    protected BluetoothGattCharacteristic getCharacteristic(UUID service, UUID characteristic) {
        // null without a link or when the service was not discovered; the enqueue methods then
        // return false for it.
        if (mBluetoothGatt == null || mBluetoothGatt.getService(service) == null) return null;
        return mBluetoothGatt.getService(service).getCharacteristic(characteristic);
    }

    /**
     * False only for a null characteristic or no GATT; a request the stack refuses later is
     * skipped in nextRequest, not reported here.
     */
    protected boolean enableNotifications(BluetoothGattCharacteristic characteristic) {
        return enqueue(characteristic, Request.NOTIFY, null);
    }

    protected boolean enableIndications(BluetoothGattCharacteristic characteristic) {
        return enqueue(characteristic, Request.INDICATE, null);
    }

    protected boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        return enqueue(characteristic, Request.READ, null);
    }

    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value) {
        return enqueue(characteristic, Request.WRITE, value);
    }

    /**
     * Runs the action when the requests queued before it are done.
     */
    protected boolean enqueueAction(Runnable action) {
        // Without a link the action is neither queued nor run.
        if (mBluetoothGatt == null) return false;
        Request request = new Request(Request.ACTION, null, null);
        request.action = action;
        mQueue.add(request);
        // Idle queue: the action starts at once; otherwise it waits for requestDone of the request
        // ahead of it.
        if (mCurrent == null) {
            nextRequest();
        }
        return true;
    }

    /**
     * Drops the requests not yet started.
     */
    protected void clearQueue() {
        // mCurrent stays in flight; its completion moves on to whatever is queued after this call.
        mQueue.clear();
    }

    private boolean enqueue(BluetoothGattCharacteristic characteristic, int type, byte[] value) {
        if (characteristic == null || mBluetoothGatt == null) return false;
        mQueue.add(new Request(type, characteristic, value));
        if (mCurrent == null) {
            nextRequest();
        }
        return true;
    }

    private void nextRequest() {
        BluetoothGatt gatt = mBluetoothGatt;
        if (gatt == null) return;
        // poll returns null on an empty queue, which also marks the manager idle.
        mCurrent = mQueue.poll();
        if (mCurrent == null) {
            // Later drains, after reads or writes, return quietly here until close clears mReady.
            if (!mReady) {
                mReady = true;
                onReady();
                mCallbacks.onDeviceReady();
            }
            return;
        }
        // A refused request gets no GATT callback, so its completion is posted here to keep the
        // queue moving; the request is dropped.
        if (!execute(gatt, mCurrent)) {
            QNLogUtils.logAndWrite(TAG, "请求失败:" + mCurrent.characteristic.getUuid());
            mHandler.post(this::requestDone);
        }
    }

    @SuppressWarnings("deprecation")
    private boolean execute(BluetoothGatt gatt, Request request) {
        BluetoothGattCharacteristic characteristic = request.characteristic;
        switch (request.type) {
            case Request.ACTION:
                // The action runs synchronously; completion is posted so the next request starts
                // from the handler after the action returns.
                request.action.run();
                mHandler.post(this::requestDone);
                return true;
            case Request.NOTIFY:
            case Request.INDICATE:
                // Both steps are needed: setCharacteristicNotification makes the local stack
                // deliver values, and the CCCD write asks the device to send them; without a CCCD
                // the request fails.
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                if (descriptor == null || !gatt.setCharacteristicNotification(characteristic, true)) return false;
                byte[] enable = request.type == Request.NOTIFY ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
                // From API 33 writeDescriptor takes the value and returns a status code; earlier
                // the value is set on the descriptor and a boolean is returned.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    return gatt.writeDescriptor(descriptor, enable) == BluetoothGatt.GATT_SUCCESS;
                }
                descriptor.setValue(enable);
                return gatt.writeDescriptor(descriptor);
            case Request.READ:
                return gatt.readCharacteristic(characteristic);
            default:
                // A characteristic with PROPERTY_WRITE is written with response; any other, such
                // as one with only write-without-response, gets WRITE_TYPE_NO_RESPONSE.
                int writeType = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0
                        ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    return gatt.writeCharacteristic(characteristic, request.value, writeType) == BluetoothGatt.GATT_SUCCESS;
                }
                characteristic.setValue(request.value);
                characteristic.setWriteType(writeType);
                return gatt.writeCharacteristic(characteristic);
        }
    }

    /**
     * The request in flight is done. Runs from the handler, so stacks that answer inside the call
     * do not nest, and starts the next one.
     */
    private void requestDone() {
        // Completions that arrive while nothing is in flight, e.g. after close, are ignored.
        if (mCurrent == null) return;
        mCurrent = null;
        nextRequest();
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Posted so state handling runs on the handler, in order with the queue's own posts.
            mHandler.post(() -> onConnectionState(gatt, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            mHandler.post(() -> onDiscovered(gatt, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Completes the request whatever the status; a failed descriptor write is neither
            // retried nor reported.
            mHandler.post(BleManager.this::requestDone);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            mHandler.post(BleManager.this::requestDone);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                         byte[] value, int status) {
            // Reads complete the request in flight (isRead true), even when they fail.
            received(characteristic, value, status == BluetoothGatt.GATT_SUCCESS, true);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            received(characteristic, characteristic.getValue(), status == BluetoothGatt.GATT_SUCCESS, true);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            // Notifications and indications arrive unrequested, so they never complete a request.
            received(characteristic, value, true, false);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            received(characteristic, characteristic.getValue(), true, false);
        }
    };

    /**
     * Newer stacks pass the value separately; it is put on the characteristic, where the
     * subclasses read it.
     */
    @SuppressWarnings("deprecation")
    private void received(BluetoothGattCharacteristic characteristic, byte[] value, boolean ok, boolean isRead) {
        // Copied at once, since delivery runs later on the handler; the posted bytes stay as they
        // were when the callback came.
        final byte[] copy = value == null ? null : value.clone();
        mHandler.post(() -> {
            // A failed read or a null value is not delivered, but a read still releases the queue
            // below.
            if (ok && copy != null) {
                characteristic.setValue(copy);
                onCharacteristicReceived(characteristic);
            }
            if (isRead) {
                requestDone();
            }
        });
    }

    private void onConnectionState(BluetoothGatt gatt, int status, int newState) {
        // Events from a GATT that close has released or connect has replaced are dropped.
        if (gatt != mBluetoothGatt) return;
        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
            mConnected = true;
            QNLogUtils.logAndWrite(TAG, "已连接:" + mDeviceAddress);
            mCallbacks.onDeviceConnected();
            // Discovery starts at once; the timeout keeps running until onDiscovered.
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // Read before close, which resets mConnected.
            boolean wasConnected = mConnected;
            close();
            onClosed();
            // A connect that fails with a non-success status before STATE_CONNECTED ends with
            // onError only; no onDeviceDisconnected follows.
            if (status != BluetoothGatt.GATT_SUCCESS && !wasConnected) {
                QNLogUtils.logAndWrite(TAG, "连接失败:" + status);
                mCallbacks.onError("连接失败", status);
                return;
            }
            // Connected and no disconnect asked for: link loss, then onDeviceDisconnected. After
            // disconnect() only onDeviceDisconnected is sent.
            if (wasConnected && !mUserDisconnected) {
                mCallbacks.onLinklossOccur();
            }
            mCallbacks.onDeviceDisconnected();
        }
    }

    private void onDiscovered(BluetoothGatt gatt, int status) {
        if (gatt != mBluetoothGatt) return;
        // Discovery has answered, successfully or not, so the timeout no longer applies.
        mHandler.removeCallbacks(connectOverRunnable);
        if (status != BluetoothGatt.GATT_SUCCESS) {
            // mReady stays false here, so onDeviceReady is not sent.
            mCallbacks.onError("服务发现失败", status);
            return;
        }
        if (!isRequiredServiceSupported(gatt)) {
            QNLogUtils.logAndWrite(TAG, "设备不支持");
            mCallbacks.onDeviceNotSupported();
            // disconnect() marks the drop as requested, so no link loss is reported for it.
            disconnect();
            return;
        }
        mCallbacks.onServicesDiscovered(isOptionalServiceSupported(gatt));
        initGatt(gatt);
        // initGatt queued nothing: calling nextRequest on the empty queue still leads to onReady
        // and onDeviceReady. If it queued requests, enqueue has already started the first one.
        if (mCurrent == null && mQueue.isEmpty()) {
            nextRequest();
        }
    }

    /**
     * One queued step; type picks the branch in execute, where WRITE takes the default branch.
     * ACTION carries only the Runnable; the other types carry a characteristic, and WRITE also its
     * value.
     */
    private static class Request {
        static final int NOTIFY = 0;
        static final int INDICATE = 1;
        static final int READ = 2;
        static final int WRITE = 3;
        static final int ACTION = 4;

        final int type;
        final BluetoothGattCharacteristic characteristic;
        final byte[] value;
        Runnable action;

        Request(int type, BluetoothGattCharacteristic characteristic, byte[] value) {
            this.type = type;
            this.characteristic = characteristic;
            this.value = value;
        }
    }
}

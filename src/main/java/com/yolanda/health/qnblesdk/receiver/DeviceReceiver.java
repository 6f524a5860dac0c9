/*
 * Tracks the Bluetooth scan with id "qn-sdk-scan" and reports its start, stop, failure and
 * discovered scales to a QNBleDeviceDiscoveryListener. A start broadcast clears the device list,
 * sets the scanning flag and schedules stopScan after the configured duration. Stop and failure
 * broadcasts clear the list, cancel that timeout and clear the flag. Results received while
 * scanning are filtered to supported scales. Broadcast and kitchen scales get their own callbacks,
 * and other scales are reported under the config's duplicate and screen-on rules, with one list
 * entry per MAC.
 */
package com.yolanda.health.qnblesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.dravanex.qnble.scanner.BleScanService;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.scale.decoder.AdvertiseStatusCallback;
import com.dravanex.scale.utils.ScaleBleUtils;
import com.yolanda.health.qnblesdk.config.ConfigHolder;
import com.yolanda.health.qnblesdk.listener.QNBleDeviceDiscoveryListener;
import com.yolanda.health.qnblesdk.out.DeviceProvider;
import com.yolanda.health.qnblesdk.out.QNBleBroadcastDevice;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNBleKitchenDevice;
import com.yolanda.health.qnblesdk.out.QNConfig;
import com.yolanda.health.qnblesdk.utils.QNSDKLogUtils;
import com.yolanda.health.qnblesdk.utils.ScanFilter;

import java.util.ArrayList;
import java.util.List;

public class DeviceReceiver extends BroadcastReceiver implements AdvertiseStatusCallback {

    /**
     * Set only by a matching start broadcast. Results received while this is false are dropped.
     */
    private boolean scanning;
    /**
     * Holds one entry per MAC, found by indexOfDevice and replaced in place by putDevice. It
     * decides whether a scale counts as new when duplicates are not allowed.
     */
    private List<QNBleDevice> devices = new ArrayList<>();
    private Handler handler;
    private QNBleDeviceDiscoveryListener discoveryListener;
    /**
     * Fetched once in the constructor and never refreshed by this receiver.
     */
    private QNConfig config;
    private Context context;

    public DeviceReceiver(QNBleDeviceDiscoveryListener discoveryListener, Handler handler, Context context) {
        this.discoveryListener = discoveryListener;
        this.handler = handler;
        this.context = context;
        config = ConfigHolder.getInstance().getConfig();
    }

    /**
     * Posted on the handler when a scan starts with a nonzero duration. Running it stops the scan
     * through the service.
     */
    private Runnable scanTimeoutTask = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    /**
     * Linear search comparing MACs by equality. Returns -1 when no entry matches.
     */
    private int indexOfDevice(QNBleDevice device) {
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getMac().equals(device.getMac())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An index of -1 appends. Any other index replaces the entry, so the latest advertisement data
     * for that MAC is kept.
     */
    private void putDevice(QNBleDevice device, int index) {
        if (index > -1) {
            devices.set(index, device);
        } else {
            devices.add(device);
        }
    }

    /**
     * Also cancels the pending timeout, so it cannot fire again after a manual stop.
     */
    public void stopScan() {
        BleScanService.stopScan(context, "qn-sdk-scan");
        handler.removeCallbacks(scanTimeoutTask);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "action_start_scan":
                String scanId = intent.getStringExtra("extra_scan_id");
                // Broadcasts for other scan ids are ignored, so other scans leave this receiver's
                // state alone.
                if (scanId != null && scanId.equals("qn-sdk-scan")) {
                    scanning = true;
                    devices.clear();
                    discoveryListener.onStartScan();
                    // Removes any earlier timeout first, so restarting a scan never leaves two
                    // timers pending.
                    handler.removeCallbacks(scanTimeoutTask);
                    int timeout = config.getDuration();
                    // Durations from 1 to 2999 ms are raised to 3000; for example, 1500 becomes
                    // 3000 and 5000 stays. Negative values also pass this check and become 3000.
                    // Zero means no timeout, and the scan runs until stopped.
                    if (timeout != 0 && timeout < 3 * 1000) {
                        timeout = 3 * 1000;
                    }
                    if (timeout != 0) {
                        handler.postDelayed(scanTimeoutTask, timeout);
                    }
                    QNSDKLogUtils.log("DeviceReceiver", "开始扫描，清除设备缓存");
                }
                break;
            case "action_stop_scan":
                String stopScanId = intent.getStringExtra("extra_scan_id");
                if (stopScanId != null && stopScanId.equals("qn-sdk-scan")) {
                    devices.clear();
                    discoveryListener.onStopScan();
                    scanning = false;
                    handler.removeCallbacks(scanTimeoutTask);
                    QNSDKLogUtils.log("DeviceReceiver", "停止扫描，清除设备缓存");
                }
                break;
            case "action_device_appear":
                if (!scanning) return;
                ScanResult scanResult = intent.getParcelableExtra("extra_device_appear");
                if (scanResult == null) {
                    QNSDKLogUtils.logAndWrite("DeviceReceiver", "mDeviceReceiver--scanResult==null");
                    return;
                }

                // A broadcast scale already held in a one-to-one connection is not reported again.
                if (ScaleBleUtils.checkoutBroadCastConnected(scanResult)) {
                    QNSDKLogUtils.log("DeviceReceiver", "mDeviceReceivery,一对一广播秤已处于连接，不再回调");
                    return;
                }
                // The provider's device is used to build the QNBleDevice for this scan result.
                QNBleDevice baseDevice = DeviceProvider.getInstance().getDevice();
                if (!ScaleBleUtils.isQNScale(scanResult) || !ScanFilter.isSupported(scanResult)) {
                    return;
                }

                QNBleDevice device = baseDevice.getBleDevice(scanResult);
                int index = indexOfDevice(device);
                // A null config drops the result after the device is built and before any
                // callback.
                if (config == null) {
                    QNSDKLogUtils.logAndWrite("DeviceReceiver", "mDeviceReceiver--mQNConfig==null");
                    return;
                }
                // Type 120 gets the broadcast-device callback and then falls through to the normal
                // handling below. Type 130 returns right after its kitchen callback and is never
                // stored in the list.
                if (device.getDeviceType() == 120) { //广播设备
                    QNBleBroadcastDevice broadcastDevice = new QNBleBroadcastDevice();
                    broadcastDevice.buildData(context, scanResult);
                    discoveryListener.onBroadcastDeviceDiscover(broadcastDevice);
                } else if (device.getDeviceType() == 130) {
                    QNBleKitchenDevice kitchenDevice = new QNBleKitchenDevice();
                    kitchenDevice.buildData(scanResult);
                    discoveryListener.onKitchenDeviceDiscover(kitchenDevice);
                    return;
                }

                // With duplicates allowed, every qualifying advertisement is reported again and
                // refreshes its entry. Otherwise only a MAC not yet in the list is reported. In
                // both branches, when onlyScreenOn is set, a scale with its screen off is neither
                // stored nor reported.
                if (config.isAllowDuplicates()) {
                    if (config.isOnlyScreenOn()) {
                        if (device.isScreenOn()) {//过滤不亮屏的秤
                            putDevice(device, index);
                            discoveryListener.onDeviceDiscover(device);
                        }
                    } else {
                        putDevice(device, index);
                        discoveryListener.onDeviceDiscover(device);
                    }
                } else {
                    // A MAC already in the list is neither updated nor reported again in this
                    // mode.
                    if (index == -1) {
                        if (config.isOnlyScreenOn()) {
                            if (device.isScreenOn()) {//过滤不亮屏的秤
                                putDevice(device, index);
                                discoveryListener.onDeviceDiscover(device);
                            }
                        } else {
                            putDevice(device, index);
                            discoveryListener.onDeviceDiscover(device);
                        }
                    }
                }
                // Logged for every scale that gets this far, including those the duplicate or
                // screen rules left unreported.
                QNSDKLogUtils.logAndWrite("DeviceReceiver", "扫描到的设备：" + device.getMac() + "--" + device.getBluetoothName());
                break;
            case "action_scan_fail":
                // A failure resets the state like a stop, but does not check the scan id and does
                // not call onStopScan.
                scanning = false;
                devices.clear();
                handler.removeCallbacks(scanTimeoutTask);
                // A missing extra gives 0, which is reported like any other type except 6. The
                // list and timeout are cleared even for type 6.
                int scanFailType = intent.getIntExtra("extra_scan_fail_type", 0);
                if (scanFailType != 6) {//类型 6 不回调给用户
                    discoveryListener.onScanFail(scanFailType);
                    //扫描失败原因
                    String logResult = "扫描反馈码:" + scanFailType;
                    QNSDKLogUtils.companyLog("DeviceReceiver", logResult);
                }
                break;
        }
    }

    /**
     * Advertising callbacks required by AdvertiseStatusCallback; both do nothing here.
     */
    @Override
    public void onStartSuccess() {

    }

    @Override
    public void onStartFailure() {

    }

}

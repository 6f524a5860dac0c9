/*
 * Keeps the user's registered Bluetooth LE trackers connected and reports their state and
 * location. onDeviceRefreshed filters the stored device list into list_ble. Scanning starts once
 * the device manager is bound, when Bluetooth turns on, from a repeating timer, or on an EventBus
 * command, and it keeps going while list_ble holds more entries than list_connected. Scanned
 * devices whose MAC matches a registered one are connected. Connect, disconnect, click, RSSI,
 * battery and ring events are rebroadcast as intents. A fused location client gets a fix every
 * minute, which is reverse-geocoded into address and uploaded for each device when it connects or
 * disconnects.
 */
package com.veldenia.imagicliving.service;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.ResultReceiver;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.Message.TrackerAlertSettingMsg;
import com.veldenia.imagicliving.Message.TrackerDeviceMsg;
import com.veldenia.imagicliving.ValueFinal;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.entity.TrackerRingStateMsg;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.ui.GoogleMap.FetchAddressIntentService;
import com.veldenia.imagicliving.utils.AppManager;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.utils.Utils;
import com.wellelio.nut.api.BleDeviceConsumer;
import com.wellelio.nut.api.BleDeviceManager;
import com.wellelio.nut.api.ble.exception.BleNotAvailableException;
import com.wellelio.nut.api.callback.ConnectStateChangedCallback;
import com.wellelio.nut.api.callback.EventCallback;
import com.wellelio.nut.api.callback.ScanResultCallback;
import com.wellelio.nut.api.model.BleDevice;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrackerService extends Service implements BleDeviceConsumer, ConnectStateChangedCallback, EventCallback, ScanResultCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    String TAG = "TrackerService";
    BleDeviceManager mManager;
    /**
     * Copy of every device from Utils.getDeviceList; onDeviceRefreshed clears and refills it.
     */
    List<DeviceListEntity> list = new ArrayList<>();
    /**
     * Registered devices with device type 30071. Its size compared with list_connected's size
     * decides whether to keep scanning or stop.
     */
    List<DeviceListEntity> list_ble = new ArrayList<>();
    /**
     * Every scanned device, added once each (by contains) and never removed in this class; the
     * delayed pass in startScan picks connection candidates from it.
     */
    List<BleDevice> list_seached = new ArrayList<>();
    /**
     * Devices that onConnect reported as connected. Events from devices not in this list cause a
     * disconnect.
     */
    List<BleDevice> list_connected = new ArrayList<>();
    List<BleDevice> list_upload = new ArrayList<>();
    /**
     * Devices that dropped. When one connects again, onConnect sends ACTION_RECONNECT for it and
     * removes it from here.
     */
    List<BleDevice> list_reconnected = new ArrayList<>();
    Gson gson = new Gson();
    RxPermissions rxPermissions;
    /**
     * While true, onDestroy broadcasts ACTION_DISTROY. The "stopServiceWithoutRestart" command and
     * setNeedRestart(false) clear it.
     */
    boolean needRestart=true;
    /**
     * Set in onServiceBound; onDeviceRefreshed only starts a scan after that.
     */
    boolean isBind=false;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    ResultReceiver mResultReceiver;
    Intent locationService;
    String address;
    /**
     * Latest fix, null until the first one. Connect and disconnect uploads are skipped while it is
     * null.
     */
    Location mLocation;
    /**
     * Until the first connect or disconnect callback, onBleDeviceScanned does not connect
     * anything; only the delayed pass in startScan does.
     */
    boolean isFirstConnct=true;
    /**
     * Handles no messages itself. It runs the delayed Runnables and delivers AddressResultReceiver
     * results.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Message 0 runs startScan on this handler's thread, not on the Timer thread that sends it.
     */
    Handler hanler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==0){
                startScan();
            }
        }
    };
    Timer timer_search = new Timer();
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate: ");
        EventBus.getDefault().register(this);
        Activity activity1 = AppManager.getAppManager().currentActivity();
        if (activity1 != null)
        new RxPermissions((FragmentActivity) activity1)
                .request(Manifest.permission.BLUETOOTH_SCAN)
                .subscribe(granted -> {

            mManager = BleDeviceManager.getInstance(this);
            if (mManager == null) return;
            mManager.addScanResultCallback(this);
            mManager.addConnectStateChangedCallback(this);
            mManager.addEventCallback(this);
            // Once the manager binds, it calls onServiceBound, which sets isBind and starts the
            // first scan.
            mManager.bind(this);

        });
        IntentFilter filter=new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);//意图过滤器
        registerReceiver(stateChangeReceiver, filter);
        // First run after 10 s, then every 20 s. With 3 registered and 1 connected, 3 > 1, so
        // message 0 is posted and a scan starts; with 3 and 3 nothing happens.
        timer_search.schedule(new TimerTask() {
            @Override
            public void run() {
                if (list_ble.size()>0)
                {
                    if (list_ble.size()>list_connected.size()){
                        hanler.sendEmptyMessage(0);
                    }


                }
            }
        },10000,20000);
        // Must run before onDeviceRefreshed, which connects or disconnects mGoogleApiClient and
        // skips that step while the client is null.
        initMapService();
        onDeviceRefreshed();
    }

    /**
     * Rebuilds list and list_ble from stored devices. If the stored list is null it returns after
     * clearing list only, so list_ble keeps its previous contents.
     */
    public void onDeviceRefreshed() {
        list.clear();
        if( Utils.getDeviceList(TrackerService.this)==null){
            return;
        }
        list.addAll(Utils.getDeviceList(TrackerService.this));
        list_ble.clear();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getdeviceType() == 30071) {
                    list_ble.add(list.get(i));
            }
        }
        Log.i(TAG, "onDeviceRefreshed: bleSize=" + list_ble.size());
        // Location updates run only while at least one tracker is registered; with none, the
        // client is disconnected.
        if (list_ble.size()>0){
            if (mGoogleApiClient!=null)
                mGoogleApiClient.connect();
        }else {
            if (mGoogleApiClient!=null)
            mGoogleApiClient.disconnect();
        }

        // Scanning needs a bound manager. Before binding, onServiceBound does the first scan
        // instead.
        if (isBind){
            if (list_ble.size()>list_connected.size()){
                startScan();
            }
        }
    }

    private void initMapService() {
        buildGoogleApiClient();
        createLocationRequest();
        mResultReceiver = new AddressResultReceiver(handler);
    }

    /**
     * The client reports back through onConnected, onConnectionSuspended and onConnectionFailed on
     * this service.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

    }

    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        // One fix per 60 000 ms (one minute) at high accuracy; the fastest interval equals the
        // normal one, so updates are not delivered faster.
        mLocationRequest.setInterval(60000);
        mLocationRequest.setFastestInterval(60000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Sends the point to FetchAddressIntentService with mResultReceiver. The reply arrives in
     * AddressResultReceiver on handler's thread.
     */
    protected void startIntentService(LatLng latLng) {
        locationService = new Intent(this, FetchAddressIntentService.class);
        locationService.putExtra("com.google.android.gms.location.sample.locationaddress.RECEIVER", mResultReceiver);
        locationService.putExtra("com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA", latLng);
        startService(locationService);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Starts the 60-second updates that drive onLocationChanged.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, (LocationListener) this);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Only the first fix triggers an upload for each connected device; later fixes just replace
     * mLocation. Every fix is broadcast, posted as a sticky EventBus event so later subscribers
     * get the last one, and sent for geocoding. Uploads use the last geocoded address, so the
     * first upload runs before this fix's address comes back.
     */
    @Override
    public void onLocationChanged(Location location) {
        Log.d(TAG, "onLocationChanged: ");
        if (mLocation == null) {
            mLocation = location;
            for (int i = 0; i < list_connected.size(); i++) {
                int kid = (int) SPUtils.get(TrackerService.this, formMac(list_connected.get(i).address) + "kid", 0);
                uploadLocation(mLocation.getLatitude() + "", mLocation.getLongitude() + "", kid, true);
            }
        } else {
            mLocation = location;
        }
        Intent intent = new Intent();
        intent.setAction(ValueFinal.Tracker.ACTION_LOCATION);
        intent.setPackage(getPackageName());
        intent.putExtra(ValueFinal.Tracker.LOCATION, mLocation);
        sendBroadcast(intent);
        EventBus.getDefault().postSticky(mLocation);
        startIntentService(new LatLng(location.getLatitude(), location.getLongitude()));
    }
    /**
     * Result code 0 carries the address string. It is stored for later uploads and broadcast as
     * ACTION_ADDRESS within this package.
     */
    class AddressResultReceiver extends ResultReceiver {
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // save the address for later use
            if (resultCode == 0) {
                address = resultData.getString("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY");
                Intent intent = new Intent();
                intent.setAction(ValueFinal.Tracker.ACTION_ADDRESS);
                intent.setPackage(getPackageName());
                intent.putExtra(ValueFinal.Tracker.ADDRESS, address);
                sendBroadcast(intent);
            }
        }
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed, using the compatibility form
        // of sticky restart.
        return START_STICKY_COMPATIBILITY;
    }

    @Override
    public void onServiceBound() {
        Log.i(TAG, "onServiceBound: ");
        isBind=true;
        if (list_ble.size() > 0) {
            startScan();
        }


    }

    /**
     * A device is added to list_connected only once, and its stored anti-lost flag (default true,
     * keyed by formMac) is applied then. ACTION_RECONNECT goes out before ACTION_CONNECT. Scanning
     * resumes after 1 s while registered devices exceed connected ones; otherwise it stops. The
     * current fix is uploaded as "connected".
     */
    @Override
    public void onConnect(BleDevice bleDevice) {
        Log.i(TAG, "连接成功: " + bleDevice.address);
        isFirstConnct = false;
        if (!list_connected.contains(bleDevice)) {
            list_connected.add(bleDevice);
            list_upload.add(bleDevice);
            boolean enable_alert = (boolean) SPUtils.get(TrackerService.this, formMac(bleDevice.address) + ValueFinal.Tracker.ISANTILOST, true);
            mManager.enableAntiLost(bleDevice, enable_alert);
        }
        if (list_reconnected.contains(bleDevice)){
            Intent intent = new Intent();
            intent.setAction(ValueFinal.Tracker.ACTION_RECONNECT);
            intent.putExtra(ValueFinal.Tracker.DEVICE, bleDevice);
            sendBroadcast(intent);
            list_reconnected.remove(bleDevice);
        }

        Intent intent = new Intent();
        intent.setAction(ValueFinal.Tracker.ACTION_CONNECT);
        intent.putExtra(ValueFinal.Tracker.DEVICE, bleDevice);
        sendBroadcast(intent);
        if (list_ble.size() > list_connected.size()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "startScan: bleSize="+list_ble.size()+" connectedSize="+list_connected.size());
                    startScan();
                }
            },1000);
        } else {
            Log.i(TAG, "stopScan: bleSize="+list_ble.size()+" connectedSize="+list_connected.size());
            mManager.stopScan();
        }


        if (mLocation!=null){
            int kid = (int) SPUtils.get(TrackerService.this, formMac(bleDevice.address) + "kid", 0);
            uploadLocation(mLocation.getLatitude() + "", mLocation.getLongitude() + "", kid, true);
        }
    }

    /**
     * Both branches mark the device for reconnect and rescan. ACTION_DISCONNECT is sent if it was
     * in list_connected, ACTION_ADDDISCONNECT if not. The current fix is uploaded as
     * "disconnected".
     */
    @Override
    public void onDisconnect(BleDevice bleDevice, int i) {
        Log.i(TAG, "断开连接: " + bleDevice.address);
        isFirstConnct = false;
        if (list_connected.contains(bleDevice)) {
            list_connected.remove(bleDevice);
            list_upload.add(bleDevice);
            list_reconnected.add(bleDevice);
            Intent intent = new Intent();
            intent.setAction(ValueFinal.Tracker.ACTION_DISCONNECT);
            intent.putExtra(ValueFinal.Tracker.DEVICE, bleDevice);
            sendBroadcast(intent);
            startScan();
        }else {
            list_connected.remove(bleDevice);
            list_upload.add(bleDevice);
            list_reconnected.add(bleDevice);
            Intent intent = new Intent();
            intent.setAction(ValueFinal.Tracker.ACTION_ADDDISCONNECT);
            intent.putExtra(ValueFinal.Tracker.DEVICE, bleDevice);
            sendBroadcast(intent);
            startScan();
        }
        if (mLocation!=null) {
            int kid = (int) SPUtils.get(TrackerService.this, formMac(bleDevice.address) + "kid", 0);
            uploadLocation(mLocation.getLatitude() + "", mLocation.getLongitude() + "", kid, false);
        }
    }

    /**
     * Does nothing without a manager or usable Bluetooth; Bluetooth LE being unavailable only
     * shows a toast. When nothing is connected yet, a pass 3 s later connects every scanned device
     * whose MAC matches a registered one. When some device is connected, onConnect has already
     * cleared isFirstConnct, so onBleDeviceScanned connects matches as they are scanned.
     */
    private void startScan() {
        if (mManager == null) {
            return;
        }
        try {
            if (mManager.checkBluetoothAvailability(this)) {
                Log.i(TAG, "开始扫描: ");
                mManager.startScan();
                if (list_connected.size() == 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < list_seached.size(); i++) {
                                BleDevice bleDevice = list_seached.get(i);
                                for (int j = 0; j < list_ble.size(); j++) {
                                    if (isMacEqual(bleDevice.address, list_ble.get(j).getDeviceMac())) {
                                        Log.i(TAG, "connect: ");
                                        if (!list_connected.contains(bleDevice))
                                            connectBleDevie(bleDevice);
                                    }
                                }
                            }
                            // Stops the scan once every registered device counts as connected,
                            // e.g. 2 registered and 2 connected.
                            if (list_ble.size() <= list_connected.size()) {
                                Log.i(TAG, "stopScan: bleSize="+list_ble.size()+" connectedSize="+list_connected.size());
                                mManager.stopScan();
                            }
                        }
                    }, 3000);
                }
            }
        } catch (BleNotAvailableException e) {
            Toast.makeText(this, "bluetooth le not available", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Runs the request on an IO thread and handles the result on the main thread. kid comes from
     * SharedPreferences under formMac(address) + "kid", default 0. The status text is "connected"
     * or "disconnected".
     */
    private void uploadLocation(String lat, String lng, int kid, boolean isConnect) {
        Log.i(TAG, "uploadLocation: ");
        ApiGS.service().uploadTrackerLocation(IMagicApplication.instance.userId
                , kid + ""
                , lat
                , lng
                , address
                , isConnect ? "connected" : "disconnected")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        Log.i(TAG, "onNext: " + baseEntity.getInfo());
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A device not in list_connected is disconnected instead of reported. Only event value 1 is
     * broadcast as ACTION_CLICK.
     */
    @Override
    public void onClickEvent(BleDevice bleDevice, int i) {
        Log.i(TAG, "onClickEvent: " + bleDevice.address);
        if (!list_connected.contains(bleDevice)) {
            if (mManager == null) {
                return;
            }
            mManager.disconnect(this, bleDevice);
            return;
        }
        if (i == 1) {
            Intent intent = new Intent();
            intent.setAction(ValueFinal.Tracker.ACTION_CLICK);
            intent.putExtra(ValueFinal.Tracker.DEVICE, bleDevice);
            sendBroadcast(intent);
        }
    }

    /**
     * Same gate as onClickEvent; RSSI values of connected devices go out as ACTION_RSSI.
     */
    @Override
    public void onRssiChangedEvent(BleDevice bleDevice, int i) {
        if (!list_connected.contains(bleDevice)) {
            if (mManager == null) {
                return;
            }
            mManager.disconnect(this, bleDevice);
            return;
        }
        Log.d(TAG, "onRssiChangedEvent: " + i + " mac=" + bleDevice.address);
        Intent intent = new Intent();
        intent.setAction(ValueFinal.Tracker.ACTION_RSSI);
        intent.putExtra(ValueFinal.Tracker.DEVICE, bleDevice);
        intent.putExtra(ValueFinal.Tracker.RSSI, i);
        sendBroadcast(intent);
    }

    /**
     * Battery and ring-state events are rebroadcast for any device, with no list_connected check.
     */
    @Override
    public void onBatteryChangedEvent(BleDevice bleDevice, int i) {
        Intent intent = new Intent();
        intent.setAction(ValueFinal.Tracker.ACTION_BATTERY);
        intent.putExtra(ValueFinal.Tracker.DEVICE, bleDevice);
        intent.putExtra(ValueFinal.Tracker.BATTERY, i);
        sendBroadcast(intent);
    }

    @Override
    public void onDeviceRingStateChangedEvent(BleDevice bleDevice, int i, int i1) {
        Intent intent = new Intent();
        intent.setAction(ValueFinal.Tracker.ACTION_RING);
        intent.putExtra(ValueFinal.Tracker.DEVICE, bleDevice);
        intent.putExtra(ValueFinal.Tracker.RINGSTATE, i);
        intent.putExtra(ValueFinal.Tracker.ERROR, i1);
        sendBroadcast(intent);
    }

    /**
     * Disconnects each connected device, detaches all three callbacks and unbinds before releasing
     * the other resources. ACTION_DISTROY is sent only while needRestart is true.
     */
    @Override
    public void onDestroy() {
        if (mManager != null) {
            for (int i = 0; i < list_connected.size(); i++) {
                mManager.disconnect(this, list_connected.get(i));
            }
            mManager.removeConnectStateChangedCallback(this);
            mManager.removeEventCallback(this);
            mManager.removeScanResultCallback(this);
            mManager.unbind(this);
        }

        if(needRestart) {
            Intent intent = new Intent();
            intent.setAction(ValueFinal.Tracker.ACTION_DISTROY);
            sendBroadcast(intent);
        }
        unregisterReceiver(stateChangeReceiver);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        Log.i(TAG, "onDestroy: ");
        if (timer_search != null) {
            timer_search.cancel();
        }
    }

    public void setNeedRestart(boolean needRestart) {
        this.needRestart = needRestart;
    }

    /**
     * Every scan result is broadcast and recorded. Auto-connect compares MACs with colons turned
     * into dashes, ignoring case, so "AA:BB:CC:DD:EE:FF" matches "aa-bb-cc-dd-ee-ff". It is
     * skipped until the first connect or disconnect has happened.
     */
    @Override
    public void onBleDeviceScanned(BleDevice bleDevice) {
        Intent intent = new Intent();
        intent.setAction(ValueFinal.Tracker.ACTION_SCANED);
        intent.putExtra(ValueFinal.Tracker.DEVICE, bleDevice);
        sendBroadcast(intent);
        Log.d(TAG, "扫描到蓝牙: " + bleDevice.hashCode() + " " + gson.toJson(bleDevice));
        if (!list_seached.contains(bleDevice)) {
            list_seached.add(bleDevice);
        }
        if (!isFirstConnct) {
            for (int i = 0; i < list_ble.size(); i++) {
                if (bleDevice.address.replaceAll(":", "-").equalsIgnoreCase(list_ble.get(i).getDeviceMac())) {
                    Log.i(TAG, "准备连接: ");
                    if (!list_connected.contains(bleDevice))
                        connectBleDevie(bleDevice);
                }
            }
        }
    }

    /**
     * Changes the ring state only if the device's address exactly equals a connected device's
     * address.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void trackerRingStateChange(TrackerRingStateMsg trackerRingStateMsg) {
        for (int i = 0; i < list_connected.size(); i++) {

            if (trackerRingStateMsg.getBleDevice().address.equals(list_connected.get(i).address)) {

                mManager.changeRingState(trackerRingStateMsg.getBleDevice(), trackerRingStateMsg.getState());
            }
        }
    }

    /**
     * CONNECT connects with no list check. DISCONNECT drops only the first connected device with
     * an exactly equal address; it stops at the first match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void trackerConnect(TrackerDeviceMsg trackerDeviceMsg) {
        if (trackerDeviceMsg.getAction().equals(TrackerDeviceMsg.CONNECT)) {
            connectBleDevie(trackerDeviceMsg.getBleDevice());
        } else if (trackerDeviceMsg.getAction().equals(TrackerDeviceMsg.DISCONNECT)) {
            for (int i = 0; i < list_connected.size(); i++) {
                if (trackerDeviceMsg.getBleDevice().address.equals(list_connected.get(i).address)) {
                    Log.i(TAG, "准备断开: " + trackerDeviceMsg.getBleDevice().address);
                    mManager.disconnect(this, list_connected.get(i));
                    list_connected.remove(list_connected.get(i));
                    break;
                }
            }
        }
    }


    private void connectBleDevie(BleDevice device) {
        mManager.connect(this, device, false);

    }
    /**
     * String commands from EventBus. DISCONNECT_ALL disconnects each device and then empties
     * list_connected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(EventMessage msg){
        if (msg.getMessage().equals("startScan")){
            startScan();
        }else if (msg.getMessage().equals("stopScan")){
            if (mManager != null)
                mManager.stopScan();
        }else if (msg.getMessage().equals("refreshDevice")){
            onDeviceRefreshed();
        }else if (msg.getMessage().equals(TrackerDeviceMsg.DISCONNECT_ALL)) {
            for (int i = 0; i <list_connected.size(); i++) {
                mManager.disconnect(this,list_connected.get(i));
            }
            list_connected.clear();
        }else if (msg.getMessage().equals("stopServiceWithoutRestart")) {
            // Cleared before stopSelf so that onDestroy skips the ACTION_DISTROY broadcast.
            needRestart=false;
            TrackerService.this.stopSelf();
        }
    }

    /**
     * msg.getMac() is compared, ignoring case, with the lowercase dashed form of each connected
     * address. The flag is saved so onConnect can apply it on the next connection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void trackerSetting(TrackerAlertSettingMsg msg) {
        for (int i = 0; i < list_connected.size(); i++) {
            if (formMac(list_connected.get(i).address).equalsIgnoreCase(msg.getMac())) {
                mManager.enableAntiLost(list_connected.get(i), msg.isEnable());
                SPUtils.putApply(this, msg.getMac() + ValueFinal.Tracker.ISANTILOST, msg.isEnable());
            }
        }

    }
    /**
     * Turns "AA:BB:CC:DD:EE:FF" into "aa-bb-cc-dd-ee-ff". This form builds the SharedPreferences
     * keys for kid and the anti-lost flag.
     */
    private String formMac(String nutMac) {
        //全部换成-
        String mac = nutMac.replaceAll(":", "-");
        String mac_lower = mac.toLowerCase();
        return mac_lower;

    }

    /**
     * Strips dashes, colons and spaces from both strings and compares them ignoring case.
     * "AA:BB:CC" and "aa-bb-cc" both become "AABBCC" and "aabbcc", which compare equal.
     */
    private boolean isMacEqual(String nutmac, String mac) {
        String nutmac_format = nutmac.replaceAll("-", "");
        String mac_format = mac.replaceAll("-", "");
        nutmac_format = nutmac_format.replaceAll(":", "");
        mac_format = mac_format.replaceAll(":", "");
        nutmac_format = nutmac_format.replaceAll(" ", "");
        mac_format = mac_format.replaceAll(" ", "");
        return nutmac_format.equalsIgnoreCase(mac_format);
    }
    /**
     * Restarts scanning when Bluetooth switches on. A missing state extra reads as 0 and does not
     * start a scan.
     */
    private BroadcastReceiver stateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                if (blueState== BluetoothAdapter.STATE_ON)
                    startScan();
            }
        }
    };
}

package com.yolanda.health.qnblesdk.out;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.dravanex.scale.measure.MeasurePresenter;
import com.dravanex.scale.measure.ble.ScaleBleService;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.standin.Scale;
import com.dravanex.standin.SdkServer;
import com.google.gson.Gson;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.constant.UserGoal;
import com.yolanda.health.qnblesdk.constant.UserShape;
import com.yolanda.health.qnblesdk.listener.QNBleConnectionChangeListener;
import com.yolanda.health.qnblesdk.listener.QNBleDeviceDiscoveryListener;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.listener.QNScaleDataListener;
import com.yolanda.health.qnblesdk.utils.DateUtils;
import com.yolanda.health.qnblesdk.utils.HttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The scale SDK's jobs through QNBleApi, as ScaleAddActivity and ScaleMessureFragment call it, on
 * the stand-in scale. The licence check refuses here (no init file, no key), so every job after it
 * begins past the check, in test code.
 */
@RunWith(RobolectricTestRunner.class)
public class QNBleApiTest {
    private static final String MAC = "C4:7A:11:22:33:44";

    private final List<String> events = new ArrayList<>();
    private final List<Integer> codes = new ArrayList<>();
    private final QNResultCallback callback = (code, msg) -> codes.add(code);
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    private Application app;
    private QNBleApi api;
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new SdkServer();
        System.setProperty("qnsdk.server.url", server.url());
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // QNBleApi is a process-wide singleton; each test starts from a new one, as a new process.
        Field instance = Class.forName(QNBleApi.class.getName() + "$InstanceHolder").getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        QNBleApi.sdkReady = false;
        QNBleApi.checkStatus = CheckStatus.ERROR_NOT_INIT_SDK;
        api = QNBleApi.getInstance(app);
    }

    @After
    public void tearDown() {
        System.clearProperty("qnsdk.server.url");
        server.close();
    }

    @Test
    public void initSdkRefusesWithoutAValidInitFile() throws Exception {
        api.initSdk("app-id", new File(app.getFilesDir(), "missing.qn").getPath(), callback);
        File file = new File(app.getFilesDir(), "init.qn");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("c2NhbGUgaW5pdCBmaWxlIGNpcGhlcnRleHQ=".getBytes(StandardCharsets.UTF_8));
        }
        api.initSdk("app-id", file.getPath(), callback);
        idle(0);
        assertEquals(Arrays.asList(CheckStatus.ERROR_FIRST_DATA_FILE_URI.getCode(), CheckStatus.ERROR_INIT_FILE.getCode()), codes);

        // Nothing behind the check works.
        codes.clear();
        api.setBleDeviceDiscoveryListener(new DiscoveryRecorder());
        api.startBleDeviceDiscovery(callback);
        assertNull(api.buildUser("member-1", 175, "male", birthday(30), 0, callback));
        assertEquals(Arrays.asList(CheckStatus.ERROR_INIT_FILE.getCode(), CheckStatus.ERROR_INIT_FILE.getCode()), codes);
        assertNull(shadowOf(app).getNextStartedService());
        // The online check is refused too.
        try {
            HttpUtils.requestConfig("app-id");
            fail("the SDK server accepted the online check");
        } catch (IOException expected) {
            assertEquals(1, server.requests());
        }
    }

    @Test
    public void discoveryReportsEachScaleOnceUntilTheScanTimesOut() {
        startPastLicenceCheck();
        api.getConfig().setDuration(1500);
        api.setBleDeviceDiscoveryListener(new DiscoveryRecorder());
        api.startBleDeviceDiscovery(callback);
        runStartedServices();
        idle(200);
        assertEquals(Collections.singletonList(CheckStatus.OK.getCode()), codes);
        assertEquals(Collections.singletonList("startScan"), events);

        Scale scale = new Scale(MAC, "QN-Scale", 100, 0x0A12);
        Scale kitchen = new Scale("C4:7A:11:22:33:55", "KitchenScale", 123, 0x0B01);
        scale.advertise(-61);
        scale.advertise(-58);
        kitchen.advertise(-70);
        idle(0);
        assertEquals(Arrays.asList("startScan", "device " + MAC + " QN-Scale -61 type 100 model 0A12",
                "kitchen"), events);

        // A duration under 3 s counts as 3 s.
        idle(2700);
        assertEquals(3, events.size());
        idle(300);
        assertEquals("stopScan", events.get(3));
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans().isEmpty());
    }

    @Test
    public void advertisementsBecomeDevicesByCategory() {
        startPastLicenceCheck();
        QNBleDevice wifiScale = buildDevice(new Scale(MAC, "QN-Scale", 130, 0x0A13));
        assertEquals(100, wifiScale.getDeviceType());
        assertTrue(wifiScale.isSupportWifi());
        QNBleDevice broadcast = buildDevice(new Scale(MAC, "QN-Scale", 121, 0x0A14));
        assertEquals(120, broadcast.getDeviceType());
        assertTrue(broadcast.isBroadcastSupportWifi());
        assertTrue(buildDevice(new Scale(MAC, "QN-Scale", 124, 0x0A15)).isBroadcastType());
        assertEquals(130, buildDevice(new Scale(MAC, "KitchenScale", 123, 0x0B01)).getDeviceType());
        Scale dark = new Scale(MAC, "QN-Scale", 100, 0x0A12);
        dark.setScreenOn(false);
        assertFalse(buildDevice(dark).isScreenOn());

        // Not a scale, and a record that runs past its end.
        byte[] plain = {2, 0x01, 0x06, 5, 0x09, 'L', 'a', 'm', 'p'};
        byte[] record = new Scale(MAC, "QN-Scale", 100, 0x0A12).scanRecord();
        byte[] cut = Arrays.copyOf(record, record.length - 3);
        codes.clear();
        assertNull(api.buildDevice(new Scale(MAC, "x", 100, 1).getDevice(), -60, plain, callback));
        assertNull(api.buildDevice(new Scale(MAC, "x", 100, 1).getDevice(), -60, cut, callback));
        assertEquals(Arrays.asList(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(), CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode()), codes);
        // A broadcast scale already paired with a phone is not a broadcast device to offer.
        Scale paired = new Scale(MAC, "QN-Scale", 120, 0x0A16);
        assertNotNull(api.buildBroadcastDevice(paired.getDevice(), -60, paired.scanRecord(), callback));
        assertNull(api.buildKitchenDevice(paired.getDevice(), -60, paired.scanRecord(), callback));
        assertEquals(CheckStatus.ERROR_DEVICE_TYPE.getCode(), (int) codes.get(codes.size() - 1));
    }

    @Test
    public void buildUserReturnsEachValidationError() {
        startPastLicenceCheck();
        Date birthday = birthday(30);
        assertNull(api.buildUser("m", 175, "male", birthday, 0, null, UserGoal.GOAL_NONE, 0, callback));
        assertNull(api.buildUser(null, 175, "male", birthday, 0, callback));
        assertNull(api.buildUser("m", 39, "male", birthday, 0, callback));
        assertNull(api.buildUser("m", 241, "male", birthday, 0, callback));
        assertNull(api.buildUser("m", 175, "Male", birthday, 0, callback));
        assertNull(api.buildUser("m", 175, "male", birthday(-1), 0, callback));
        assertNull(api.buildUser("m", 175, "male", birthday, 2, callback));
        assertNull(api.buildUser("m", 175, "male", birthday, UserShape.SHAPE_SLIM, UserGoal.GOAL_NONE, callback));
        assertNull(api.buildUser("m", 175, "male", birthday, 0, UserShape.SHAPE_NONE, UserGoal.GOAL_NONE, -0.5, callback));
        assertEquals(Arrays.asList(CheckStatus.ERROR_ILLEGAL_ARGUMENT, CheckStatus.ERROR_USER_ID_EMPTY,
                CheckStatus.ERROR_USER_HEIGHT, CheckStatus.ERROR_USER_HEIGHT, CheckStatus.ERROR_USER_GENDER,
                CheckStatus.ERROR_USER_BIRTHDAY, CheckStatus.ERROR_USER_ATHLETE_TYPE,
                CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE, CheckStatus.ERROR_ILLEGAL_ARGUMENT), statuses());

        // A two-year-old is measured as three; the user survives the app's JSON round trip.
        QNUser child = api.buildUser("m", 90, "female", birthday(2), 0, callback);
        assertEquals(3, DateUtils.getAge(child.getBirthDay()));
        QNUser back = new Gson().fromJson(new Gson().toJson(child), QNUser.class);
        assertEquals(90, back.getHeight());
        assertEquals("female", back.getGender());
        assertEquals(DateUtils.format(child.getBirthDay()), DateUtils.format(back.getBirthDay()));
        assertEquals(0, back.toBleUser(back).getGender());
    }

    @Test
    public void connectReportsTheLinkUntilTheScaleSleeps() {
        Scale scale = connectScale();
        assertEquals(Arrays.asList("connecting", "connected", "serviceSearchComplete"), events);
        assertTrue(scale.isConnected());

        // Connected: a second connect is refused.
        api.connectDevice(buildDevice(scale), api.buildUser("member-1", 175, "male", birthday(30), 0, callback), callback);
        assertEquals(CheckStatus.ERROR_CONNECT_WHEN_HAS_CONNECTED.getCode(), (int) codes.get(codes.size() - 1));

        scale.sleep();
        idle(0);
        assertEquals(Arrays.asList("connecting", "connected", "serviceSearchComplete", "disconnecting", "disconnected"), events);
    }

    @Test
    public void aScaleThatNeverAnswersTimesOut() {
        startPastLicenceCheck();
        Scale scale = new Scale(MAC, "QN-Scale", 100, 0x0A12);
        api.setBleConnectionChangeListener(new ConnectionRecorder());
        api.setDataListener(new DataRecorder());
        api.connectDevice(buildDevice(scale), api.buildUser("member-1", 175, "male", birthday(30), 0, callback), callback);
        runStartedServices();
        idle(9000);
        assertEquals(Collections.singletonList("connecting"), events);
        idle(1000);
        assertEquals(Arrays.asList("connecting", "connectError " + CheckStatus.ERROR_BLE_CONNECT_OVERTIME.getCode(),
                "disconnected"), events);
    }

    @Test
    public void measurementsReachTheDataListener() {
        connectScale();
        events.clear();
        ScaleBleService service = (ScaleBleService) services.get(ScaleBleService.class).get();
        BleScaleData data = new BleScaleData();
        data.setWeight(62.345);
        data.setBmi(20.36);
        data.setBodyfat(18.64);
        data.setWater(55.2);
        data.setMuscle(45.1);
        data.setBone(2.86);
        data.setBmr(1480);
        data.setProtein(17.3);
        data.setMuscleMass(48.21);
        data.setBodyAge(28);
        data.setMeasureTime(new Date());
        ScaleMeasuredBean bean = new ScaleMeasuredBean(data, null);

        service.onGetRealTimeWeight(31.2, 0);
        service.onGetData(bean);
        service.onGetStoreData(Collections.singletonList(bean));
        service.onGetBatteryInfo(80);
        service.onGetBatteryInfo(0);
        // A reading sent for another scale is not this device's.
        new MeasurePresenter("C4:7A:11:22:33:99", app).onGetData(bean);
        idle(0);

        assertEquals(Arrays.asList("unsteady 31.2", "data", "stored 62.345", "electric 80"), events);
        Map<Integer, Double> items = new HashMap<>();
        for (QNScaleItemData item : received.getAllItem()) {
            items.put(item.getType(), item.getValue());
        }
        assertEquals(62.35, items.get(1), 0);
        assertEquals(20.4, items.get(2), 0);
        assertEquals(18.6, items.get(3), 0);
        assertEquals(55.2, items.get(6), 0);
        assertEquals(45.1, items.get(7), 0);
        assertEquals(2.9, items.get(8), 0);
        assertEquals(1480, items.get(9), 0);
        assertEquals(17.3, items.get(11), 0);
        assertEquals(48.2, items.get(13), 0);
        assertEquals(28, items.get(14), 0);
        // The app keeps the result as JSON.
        assertTrue(new Gson().toJson(received).contains("\"allItem\""));
    }

    @Test
    public void weightIsShownInTheTargetUnit() {
        assertArrayEquals(new String[]{"62.4", "137.6", "124.8", "9:11.6"}, new String[]{
                api.convertWeightWithTargetUnit(62.4, 0), api.convertWeightWithTargetUnit(62.4, 1),
                api.convertWeightWithTargetUnit(62.4, 2), api.convertWeightWithTargetUnit(62.4, 3)});
    }

    private QNScaleData received;

    /**
     * initSdk as the app's start calls it (it is refused: there is no init file), then the test
     * steps past the check.
     */
    private void startPastLicenceCheck() {
        api.initSdk("app-id", new File(app.getFilesDir(), "missing.qn").getPath(), (code, msg) -> { });
        idle(0);
        QNBleApi.sdkReady = true;
        QNBleApi.checkStatus = CheckStatus.OK;
    }

    private Scale connectScale() {
        startPastLicenceCheck();
        Scale scale = new Scale(MAC, "QN-Scale", 100, 0x0A12);
        scale.powerOn();
        QNBleDevice device = buildDevice(scale);
        QNUser user = api.buildUser("member-1", 175, "male", birthday(30), 0, callback);
        api.setBleConnectionChangeListener(new ConnectionRecorder());
        api.setDataListener(new DataRecorder());
        api.connectDevice(device, user, callback);
        assertEquals(CheckStatus.OK.getCode(), (int) codes.get(codes.size() - 1));
        runStartedServices();
        idle(0);
        return scale;
    }

    private QNBleDevice buildDevice(Scale scale) {
        return api.buildDevice(scale.getDevice(), -60, scale.scanRecord(), callback);
    }

    /**
     * Runs the services the code started, as Android would: one instance per class.
     */
    private void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                ServiceController<? extends Service> controller = services.get(type);
                if (controller == null) {
                    controller = Robolectric.buildService(type, intent).create();
                    services.put(type, controller);
                }
                controller.withIntent(intent).startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Date birthday(int age) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -age);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar.getTime();
    }

    private List<CheckStatus> statuses() {
        List<CheckStatus> list = new ArrayList<>();
        for (int code : codes) {
            for (CheckStatus status : CheckStatus.values()) {
                if (status.getCode() == code) list.add(status);
            }
        }
        return list;
    }

    private class DiscoveryRecorder implements QNBleDeviceDiscoveryListener {
        @Override
        public void onDeviceDiscover(QNBleDevice device) {
            events.add("device " + device.getMac() + " " + device.getName() + " " + device.getRssi() + " type "
                    + device.getDeviceType() + " model " + device.getModeId());
        }

        @Override
        public void onStartScan() {
            events.add("startScan");
        }

        @Override
        public void onStopScan() {
            events.add("stopScan");
        }

        @Override
        public void onScanFail(int code) {
            events.add("scanFail " + code);
        }

        @Override
        public void onBroadcastDeviceDiscover(QNBleBroadcastDevice device) {
            events.add("broadcast");
        }

        @Override
        public void onKitchenDeviceDiscover(QNBleKitchenDevice device) {
            events.add("kitchen");
        }
    }

    private class ConnectionRecorder implements QNBleConnectionChangeListener {
        @Override
        public void onConnecting(QNBleDevice device) {
            events.add("connecting");
        }

        @Override
        public void onConnected(QNBleDevice device) {
            events.add("connected");
        }

        @Override
        public void onServiceSearchComplete(QNBleDevice device) {
            events.add("serviceSearchComplete");
        }

        @Override
        public void onDisconnecting(QNBleDevice device) {
            events.add("disconnecting");
        }

        @Override
        public void onDisconnected(QNBleDevice device) {
            events.add("disconnected");
        }

        @Override
        public void onConnectError(QNBleDevice device, int errorCode) {
            events.add("connectError " + errorCode);
        }
    }

    private class DataRecorder implements QNScaleDataListener {
        @Override
        public void onGetUnsteadyWeight(QNBleDevice device, double weight) {
            events.add("unsteady " + weight);
        }

        @Override
        public void onGetScaleData(QNBleDevice device, QNScaleData data) {
            received = data;
            events.add("data");
        }

        @Override
        public void onGetStoredScale(QNBleDevice device, List<QNScaleStoreData> storedDataList) {
            events.add("stored " + storedDataList.get(0).getWeight());
        }

        @Override
        public void onGetElectric(QNBleDevice device, int electric) {
            events.add("electric " + electric);
        }

        @Override
        public void onScaleStateChange(QNBleDevice device, int status) {
            events.add("state " + status);
        }
    }
}

/*
 * Exercises QNBleApi under Robolectric against Scale objects that advertise and answer over
 * Bluetooth, plus an SdkServer that answers the SDK's HTTP calls. setUp resets the singleton and
 * the static check state, points the SDK at the local server and makes AsyncTask work run inline.
 * Most tests then call startPastLicenceCheck, build devices and users, connect, and use
 * runStartedServices and idle so the SDK's services and delayed tasks run. The recorder listeners
 * append strings to one events list and result callbacks append codes, so assertions compare whole
 * ordered sequences. tearDown destroys each started service, clears the server property and closes
 * the server.
 */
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
import com.dravanex.scale.measure.ble.ScaleBleManager;
import com.dravanex.scale.measure.broadcast.ScaleBroadcastService;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.standin.Scale;
import com.dravanex.standin.SdkServer;
import com.google.gson.Gson;
import com.veldenia.imagicliving.AppRule;
import com.yolanda.health.qnblesdk.config.UnitConverter;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.constant.QNUnit;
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

    /**
     * One list shared by all three recorders, so discovery, connection and data callbacks
     * interleave in the order they happened.
     */
    private final List<String> events = new ArrayList<>();
    private final List<Integer> codes = new ArrayList<>();
    /**
     * Every result callback handed to the SDK appends its code; tests read the last entry or
     * compare the whole list, clearing it first where earlier steps already added codes.
     */
    private final QNResultCallback callback = (code, msg) -> codes.add(code);
    /**
     * One controller per service class, filled by runStartedServices and emptied only by tearDown
     * or by a test that ends a service itself.
     */
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    private Application app;
    private QNBleApi api;
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new SdkServer();
        // The online check in the init test reaches this local server, as its request count shows.
        System.setProperty("qnsdk.server.url", server.url());
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // AsyncTask work then runs on the thread that starts it, so its results are in place when
        // the SDK call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // QNBleApi is a process-wide singleton; each test starts from a new one, as a new process.
        Field instance = Class.forName(QNBleApi.class.getName() + "$InstanceHolder").getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulling the holder's field makes getInstance build a new api; sdkReady and checkStatus
        // are static too, so they are returned to the not-initialised state by hand.
        instance.set(null, null);
        QNBleApi.sdkReady = false;
        QNBleApi.checkStatus = CheckStatus.ERROR_NOT_INIT_SDK;
        api = QNBleApi.getInstance(app);
    }

    @After
    public void tearDown() {
        // Local broadcasts outlive a test; the services' receivers must not hear the next one's.
        for (ServiceController<? extends Service> controller : services.values()) {
            controller.destroy();
        }
        System.clearProperty("qnsdk.server.url");
        server.close();
        AppRule.endProcess();
    }

    @Test
    public void initSdkRefusesWithoutAValidInitFile() throws Exception {
        api.initSdk("app-id", new File(app.getFilesDir(), "missing.qn").getPath(), callback);
        File file = new File(app.getFilesDir(), "init.qn");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The first initSdk call names a file that does not exist and gets
            // ERROR_FIRST_DATA_FILE_URI; this file exists but its content is refused with
            // ERROR_INIT_FILE.
            out.write("c2NhbGUgaW5pdCBmaWxlIGNpcGhlcnRleHQ=".getBytes(StandardCharsets.UTF_8));
        }
        api.initSdk("app-id", file.getPath(), callback);
        // idle(0) runs tasks already posted, so every answer from both init calls is in codes
        // before the check.
        idle(0);
        assertEquals(Arrays.asList(CheckStatus.ERROR_FIRST_DATA_FILE_URI.getCode(), CheckStatus.ERROR_INIT_FILE.getCode()), codes);

        // Nothing behind the check works.
        codes.clear();
        api.setBleDeviceDiscoveryListener(new DiscoveryRecorder());
        // With checkStatus left at ERROR_INIT_FILE, discovery and buildUser each answer with that
        // code, buildUser returns null, and no service gets started.
        api.startBleDeviceDiscovery(callback);
        assertNull(api.buildUser("member-1", 175, "male", birthday(30), 0, callback));
        assertEquals(Arrays.asList(CheckStatus.ERROR_INIT_FILE.getCode(), CheckStatus.ERROR_INIT_FILE.getCode()), codes);
        assertNull(shadowOf(app).getNextStartedService());
        // The online check is refused too.
        try {
            // The request reaches the server exactly once, per requests(), and fails with
            // IOException.
            HttpUtils.requestConfig("app-id");
            fail("the SDK server accepted the online check");
        } catch (IOException expected) {
            assertEquals(1, server.requests());
        }
    }

    @Test
    public void discoveryReportsEachScaleOnceUntilTheScanTimesOut() {
        startPastLicenceCheck();
        // 1500 ms is asked for; the timing steps below show the scan still runs for 3 s.
        api.getConfig().setDuration(1500);
        api.setBleDeviceDiscoveryListener(new DiscoveryRecorder());
        api.startBleDeviceDiscovery(callback);
        runStartedServices();
        // After 200 ms the scan is running: one OK code and one startScan event.
        idle(200);
        assertEquals(Collections.singletonList(CheckStatus.OK.getCode()), codes);
        assertEquals(Collections.singletonList("startScan"), events);

        Scale scale = new Scale(MAC, "QN-Scale", 100, 0x0A12);
        Scale kitchen = new Scale("C4:7A:11:22:33:55", "KitchenScale", 123, 0x0B01);
        scale.advertise(-61);
        // The scale's second advert adds no event; the one event keeps the first RSSI, -61, with
        // type and model, the model printed in hex.
        scale.advertise(-58);
        // Category 123 is reported through onKitchenDeviceDiscover, which records just "kitchen".
        kitchen.advertise(-70);
        idle(0);
        assertEquals(Arrays.asList("startScan", "device " + MAC + " QN-Scale -61 type 100 model 0A12",
                "kitchen"), events);

        // A duration under 3 s counts as 3 s.
        idle(2700);
        // Clock so far: 200 + 0 + 2700 = 2900 ms, under 3000, so no stopScan yet; 300 more make
        // 3200 ms, and by then the scan has stopped with no LE scan left active.
        assertEquals(3, events.size());
        idle(300);
        assertEquals("stopScan", events.get(3));
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans().isEmpty());
    }

    @Test
    public void advertisementsBecomeDevicesByCategory() {
        startPastLicenceCheck();
        // The third Scale argument decides the category: 130 yields device type 100 with Wi-Fi,
        // 121 yields 120 with broadcast Wi-Fi, 124 a broadcast type, 123 type 130.
        QNBleDevice wifiScale = buildDevice(new Scale(MAC, "QN-Scale", 130, 0x0A13));
        assertEquals(100, wifiScale.getDeviceType());
        assertTrue(wifiScale.isSupportWifi());
        QNBleDevice broadcast = buildDevice(new Scale(MAC, "QN-Scale", 121, 0x0A14));
        assertEquals(120, broadcast.getDeviceType());
        assertTrue(broadcast.isBroadcastSupportWifi());
        assertTrue(buildDevice(new Scale(MAC, "QN-Scale", 124, 0x0A15)).isBroadcastType());
        assertEquals(130, buildDevice(new Scale(MAC, "KitchenScale", 123, 0x0B01)).getDeviceType());
        Scale dark = new Scale(MAC, "QN-Scale", 100, 0x0A12);
        // With the screen off, the built device reports isScreenOn false.
        dark.setScreenOn(false);
        assertFalse(buildDevice(dark).isScreenOn());

        // Not a scale, and a record that runs past its end.
        byte[] plain = {2, 0x01, 0x06, 5, 0x09, 'L', 'a', 'm', 'p'};
        byte[] record = new Scale(MAC, "QN-Scale", 100, 0x0A12).scanRecord();
        byte[] cut = Arrays.copyOf(record, record.length - 3);
        codes.clear();
        // Both records give null and ERROR_ILLEGAL_ARGUMENT: plain holds only flags and a "Lamp"
        // name, and cut loses its last three bytes, so a field runs past the end.
        assertNull(api.buildDevice(new Scale(MAC, "x", 100, 1).getDevice(), -60, plain, callback));
        assertNull(api.buildDevice(new Scale(MAC, "x", 100, 1).getDevice(), -60, cut, callback));
        assertEquals(Arrays.asList(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(), CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode()), codes);
        // A broadcast scale already paired with a phone is not a broadcast device to offer.
        Scale paired = new Scale(MAC, "QN-Scale", 120, 0x0A16);
        assertNotNull(api.buildBroadcastDevice(paired.getDevice(), -60, paired.scanRecord(), callback));
        // The same advert yields a device from buildBroadcastDevice, while buildKitchenDevice
        // refuses it with ERROR_DEVICE_TYPE.
        assertNull(api.buildKitchenDevice(paired.getDevice(), -60, paired.scanRecord(), callback));
        assertEquals(CheckStatus.ERROR_DEVICE_TYPE.getCode(), (int) codes.get(codes.size() - 1));
    }

    @Test
    public void missingArgumentsAreAnsweredWithACode() {
        startPastLicenceCheck();
        QNUser user = api.buildUser("member-1", 175, "male", birthday(30), 0, callback);
        QNBleDevice wifiScale = buildDevice(new Scale(MAC, "QN-Scale", 130, 0x0A13));
        codes.clear();
        // A null device is answered with ERROR_DEVICE_TYPE, and a Wi-Fi scale given null Wi-Fi
        // settings with ERROR_WIFI_PARAMS.
        api.connectDeviceSetWiFi(null, user, new QNWiFiConfig("Home", "password1"), callback);
        api.connectDeviceSetWiFi(wifiScale, user, null, callback);
        assertEquals(Arrays.asList(CheckStatus.ERROR_DEVICE_TYPE, CheckStatus.ERROR_WIFI_PARAMS), statuses());
    }

    @Test
    public void buildUserReturnsEachValidationError() {
        startPastLicenceCheck();
        Date birthday = birthday(30);
        // Each call breaks one rule and returns null: a null where the shape goes, a null id,
        // heights 39 and 241, "Male" with a capital, a birthday a year ahead, athlete type 2, a
        // slim shape with no goal, and a negative last number; the codes follow in that order.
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
        // The Gson round trip keeps height, gender and birthday, and toBleUser turns "female" into
        // gender 0.
        QNUser back = new Gson().fromJson(new Gson().toJson(child), QNUser.class);
        assertEquals(90, back.getHeight());
        assertEquals("female", back.getGender());
        assertEquals(DateUtils.format(child.getBirthDay()), DateUtils.format(back.getBirthDay()));
        assertEquals(0, back.toBleUser(back).getGender());
    }

    @Test
    public void connectReportsTheLinkUntilTheScaleSleeps() {
        Scale scale = connectScale();
        // Once subscribed the scale says hello, and the SDK reads its battery.
        assertEquals(Arrays.asList("connecting", "connected", "serviceSearchComplete", "electric 80"), events);
        assertTrue(scale.isConnected());

        // Connected: a second connect is refused, even after initSdk ran again.
        startPastLicenceCheck();
        // The rerun sets checkStatus to OK again, yet with a scale already connected,
        // connectDevice answers ERROR_CONNECT_WHEN_HAS_CONNECTED.
        api.connectDevice(buildDevice(scale), api.buildUser("member-1", 175, "male", birthday(30), 0, callback), callback);
        assertEquals(CheckStatus.ERROR_CONNECT_WHEN_HAS_CONNECTED.getCode(), (int) codes.get(codes.size() - 1));

        // sleep ends the link from the scale's side: disconnecting and disconnected follow the
        // first four events.
        scale.sleep();
        idle(0);
        assertEquals(Arrays.asList("connecting", "connected", "serviceSearchComplete", "electric 80", "disconnecting",
                "disconnected"), events);
    }

    @Test
    public void aScaleThatNeverAnswersTimesOut() {
        startPastLicenceCheck();
        Scale scale = new Scale(MAC, "QN-Scale", 100, 0x0A12);
        api.setBleConnectionChangeListener(new ConnectionRecorder());
        api.setDataListener(new DataRecorder());
        api.connectDevice(buildDevice(scale), api.buildUser("member-1", 175, "male", birthday(30), 0, callback), callback);
        runStartedServices();
        // Nothing answers: after 9000 ms only connecting is recorded, and by 10000 ms the connect
        // has timed out with ERROR_BLE_CONNECT_OVERTIME, followed by disconnected.
        idle(9000);
        assertEquals(Collections.singletonList("connecting"), events);
        idle(1000);
        assertEquals(Arrays.asList("connecting", "connectError " + CheckStatus.ERROR_BLE_CONNECT_OVERTIME.getCode(),
                "disconnected"), events);
    }

    @Test
    public void aPersonOnTheScaleGetsTheirFigures() {
        Scale scale = connectScale();
        events.clear();
        // 70 kg with readings 450 and 420; three rising unsteady weights come before states 7 and
        // 9 and a single data report.
        scale.weigh(70.0, 450, 420);
        idle(0);
        assertEquals(Arrays.asList("state 6", "unsteady 35.0", "unsteady 63.0", "unsteady 70.0", "state 7", "state 9",
                "data"), events);
        Map<Integer, Double> items = new HashMap<>();
        for (QNScaleItemData item : received.getAllItem()) {
            items.put(item.getType(), item.getValue());
        }
        Map<Integer, Double> expected = figuresOfTheMan(70.0, 450);
        // Each listed type is compared with figuresOfTheMan's value; the 0.0501 margin admits a
        // value rounded to one decimal.
        for (int type : new int[]{1, 2, 3, 6, 7, 8, 9, 11, 13, 14}) {
            assertEquals("item " + type, expected.get(type), items.get(type), 0.0501);
        }
        // The scale is told the body fat and BMI with their levels (2 and 2: normal).
        byte[] levels = scale.written(ScaleBleManager.WRITE_COMMAND);
        assertEquals(0x28, levels[0]);
        // Fat and BMI go as tenths, low byte first: for 70 kg and 450 the fat is about 16.87 %,
        // sent as 169, and the BMI about 22.86, sent as 229.
        assertEquals(Math.round(expected.get(3) * 10), (levels[2] & 0xFF) | (levels[3] & 0xFF) << 8);
        assertEquals(2, levels[4]);
        assertEquals(Math.round(expected.get(2) * 10), (levels[5] & 0xFF) | (levels[6] & 0xFF) << 8);
        assertEquals(2, levels[7]);
        // The app keeps the result as JSON; a reading sent for another scale is not this device's.
        assertTrue(new Gson().toJson(received).contains("\"allItem\""));
        events.clear();
        // A MeasurePresenter for another address receives a reading, and no listener event
        // follows.
        new MeasurePresenter("C4:7A:11:22:33:99", app).onGetData(new ScaleMeasuredBean(new BleScaleData(), null));
        idle(0);
        assertTrue(events.isEmpty());
    }

    @Test
    public void recordsKeptByTheScaleArriveTogether() {
        Scale scale = connectScale();
        // A listener set again replaces the first.
        api.setDataListener(new DataRecorder());
        events.clear();
        // With a last argument of 1 the record is held back; the next record, with 0, delivers
        // both in one list in send order. Times go in as seconds and come out as milliseconds, the
        // second 86400 s later.
        scale.sendStored(65.2, 1700000000L, 480, 450, 1);
        idle(0);
        assertTrue(events.isEmpty());
        scale.sendStored(66.04, 1700086400L, 470, 440, 0);
        idle(0);
        assertEquals(Collections.singletonList("stored 65.2 66.04"), events);
        assertEquals(1700000000000L, stored.get(0).getMeasureTime().getTime());
        assertEquals(1700086400000L, stored.get(1).getMeasureTime().getTime());
    }

    @Test
    public void aBroadcastScaleGivesItsWeightInItsAdverts() {
        startPastLicenceCheck();
        // Category 120 makes connectDevice start ScaleBroadcastService, and the weight then
        // arrives in adverts.
        Scale scale = new Scale(MAC, "QN-Scale", 120, 0x0A16);
        api.setBleConnectionChangeListener(new ConnectionRecorder());
        api.setDataListener(new DataRecorder());
        api.connectDevice(buildDevice(scale), api.buildUser("member-1", 175, "male", birthday(30), 0, callback), callback);
        runStartedServices();
        idle(200);
        events.clear();
        // The first advert tells the service its scale is there.
        for (double[] advert : new double[][]{{30.0, 0, 0, 0}, {58.5, 0, 0, 0}, {70.0, 1, 450, 420}, {70.0, 1, 450, 420}}) {
            // Each row is weight, steady flag and two ints for showWeight; 58.5 shows as unsteady,
            // and the two identical steady rows give a single data report.
            scale.showWeight(advert[0], advert[1] == 1, (int) advert[2], (int) advert[3]);
            scale.advertise(-60);
        }
        idle(0);
        assertEquals(Arrays.asList("state 5", "connected", "unsteady 58.5", "state 7", "state 9", "data"), events);
        Map<Integer, Double> expected = figuresOfTheMan(70.0, 450);
        // Item 0 is the weight and item 2 the body fat, type 3, within the same margin as the
        // connected scale's figures.
        assertEquals(70.0, received.getAllItem().get(0).getValue(), 0);
        assertEquals(expected.get(3), received.getAllItem().get(2).getValue(), 0.0501);
    }

    @Test
    public void aBroadcastScaleLeftAtOnceLeavesNoScanRunning() {
        startPastLicenceCheck();
        QNBleDevice device = buildDevice(new Scale(MAC, "QN-Scale", 120, 0x0A16));
        api.setDataListener(new DataRecorder());
        api.connectDevice(device, api.buildUser("member-1", 175, "male", birthday(30), 0, callback), callback);
        runStartedServices();
        api.disconnectDevice(device, callback);
        // Android ends the service it was told to stop.
        services.remove(ScaleBroadcastService.class).destroy();
        // The service left the map before destroy, so tearDown does not destroy it again; after
        // 200 ms no LE scan is left.
        idle(200);
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans().isEmpty());
    }

    @Test
    public void theScaleShowsTheUnitTheAppChose() {
        // The unit is chosen before connecting, and the scale is set to pounds during the connect.
        api.getConfig().setUnit(QNUnit.WEIGHT_UNIT_LB);
        Scale scale = connectScale();
        assertEquals(UnitConverter.SCALE_UNIT_LB, scale.getUnit());
    }

    @Test
    public void weightIsShownInTheTargetUnit() {
        // 62.4 kg for units 0 to 3: kg as given; ×2.2046 = 137.57, shown 137.6; doubled, 124.8;
        // and 137.57 lb as 9 stone and 11.57 lb, shown "9:11.6".
        assertArrayEquals(new String[]{"62.4", "137.6", "124.8", "9:11.6"}, new String[]{
                api.convertWeightWithTargetUnit(62.4, 0), api.convertWeightWithTargetUnit(62.4, 1),
                api.convertWeightWithTargetUnit(62.4, 2), api.convertWeightWithTargetUnit(62.4, 3)});
    }

    /**
     * Set by DataRecorder; each new data report or stored batch replaces the last.
     */
    private QNScaleData received;
    private List<QNScaleStoreData> stored;

    /**
     * The figures for the user the tests build (a man of 175 cm and 30) at this weight and
     * impedance, by the published formulas ScaleDecoder2 names, worked out here.
     */
    private static Map<Integer, Double> figuresOfTheMan(double weight, int impedance) {
        // For 70 kg and 450: index 68.06, ffm 58.19, fat (70 − 58.19)/70 = 16.87 %, BMR 370 + 21.6
        // × 58.19 ≈ 1627. Height 175 and age 30 match the user the tests build.
        double index = 175.0 * 175.0 / impedance;
        double ffm = 13.055 + 0.204 * weight + 0.394 * index - 0.136 * 30 + 8.125;
        double water = 0.377 * index + 0.14 * weight - 0.08 * 30 + 2.9 + 4.65;
        double muscle = 0.401 * index + 3.825 - 0.071 * 30 + 5.102;
        double bmr = 370 + 21.6 * ffm;
        Map<Integer, Double> figures = new HashMap<>();
        figures.put(1, weight);
        figures.put(2, weight / (1.75 * 1.75));
        figures.put(3, (weight - ffm) / weight * 100);
        figures.put(6, water / weight * 100);
        figures.put(7, muscle / weight * 100);
        figures.put(8, 0.068 * ffm);
        figures.put(9, (double) Math.round(bmr));
        figures.put(11, (ffm - water - 0.068 * ffm) / weight * 100);
        figures.put(13, ffm - 0.068 * ffm);
        // For 70 kg: (700 + 1093.75 + 5 − 1627)/5 = 34.35, rounded to 34.
        figures.put(14, (double) Math.round((10 * weight + 6.25 * 175 + 5 - bmr) / 5));
        return figures;
    }

    /**
     * initSdk as the app's start calls it (it is refused: there is no init file), then the test
     * steps past the check.
     */
    private void startPastLicenceCheck() {
        // The missing file makes initSdk refuse; idle(0) runs whatever it posted before the two
        // statics below are set.
        api.initSdk("app-id", new File(app.getFilesDir(), "missing.qn").getPath(), (code, msg) -> { });
        idle(0);
        // Set last, after init's work ran, so the calls that follow see a ready SDK with status
        // OK.
        QNBleApi.sdkReady = true;
        QNBleApi.checkStatus = CheckStatus.OK;
    }

    private Scale connectScale() {
        startPastLicenceCheck();
        Scale scale = new Scale(MAC, "QN-Scale", 100, 0x0A12);
        // Powered on so the scale answers the link; aScaleThatNeverAnswersTimesOut leaves this
        // step out.
        scale.powerOn();
        QNBleDevice device = buildDevice(scale);
        QNUser user = api.buildUser("member-1", 175, "male", birthday(30), 0, callback);
        api.setBleConnectionChangeListener(new ConnectionRecorder());
        api.setDataListener(new DataRecorder());
        api.connectDevice(device, user, callback);
        // connectDevice must answer OK at once; the services it started are then run, and idle(0)
        // completes the link.
        assertEquals(CheckStatus.OK.getCode(), (int) codes.get(codes.size() - 1));
        runStartedServices();
        idle(0);
        return scale;
    }

    private QNBleDevice buildDevice(Scale scale) {
        // Every device is built with RSSI -60 from the scale's own advert bytes.
        return api.buildDevice(scale.getDevice(), -60, scale.scanRecord(), callback);
    }

    /**
     * Runs the services the code started, as Android would: one instance per class.
     */
    private void runStartedServices() {
        Intent intent;
        // Drains the queue of started services; a class already running gets the new intent on the
        // same instance, as Android keeps one instance per class.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                ServiceController<? extends Service> controller = services.get(type);
                if (controller == null) {
                    controller = Robolectric.buildService(type, intent).create();
                    services.put(type, controller);
                }
                // Each intent is delivered through onStartCommand with flags 0 and start id 1.
                controller.withIntent(intent).startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                // A started intent naming a class that cannot be loaded fails the test.
                throw new AssertionError(e);
            }
        }
    }

    private static void idle(long millis) {
        // idleFor moves the main looper's clock and runs every task due in that span, so timeouts
        // fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Date birthday(int age) {
        Calendar calendar = Calendar.getInstance();
        // One extra day back puts the birthday just past, so the age is exactly the number given;
        // birthday(-1) lands a year less a day ahead.
        calendar.add(Calendar.YEAR, -age);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar.getTime();
    }

    private List<CheckStatus> statuses() {
        List<CheckStatus> list = new ArrayList<>();
        // Maps codes back to CheckStatus in order; a code with no status adds nothing, and a code
        // shared by several adds each of them.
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
            // Gives events such as "device C4:7A:11:22:33:44 QN-Scale -61 type 100 model 0A12".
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
            // Broadcast and kitchen finds are recorded by kind only.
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
            // Keeps only the latest measurement; tests read it after the "data" event.
            received = data;
            events.add("data");
        }

        @Override
        public void onGetStoredScale(QNBleDevice device, List<QNScaleStoreData> storedDataList) {
            stored = storedDataList;
            // Joins the weights into one event, e.g. "stored 65.2 66.04", so one event stands for
            // one delivery.
            StringBuilder weights = new StringBuilder("stored");
            for (QNScaleStoreData data : storedDataList) {
                weights.append(' ').append(data.getWeight());
            }
            events.add(weights.toString());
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

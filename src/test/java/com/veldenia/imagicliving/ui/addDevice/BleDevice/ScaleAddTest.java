package com.veldenia.imagicliving.ui.addDevice.BleDevice;

import static com.veldenia.imagicliving.AppRule.click;
import static com.veldenia.imagicliving.AppRule.next;
import static com.veldenia.imagicliving.AppRule.opened;
import static com.veldenia.imagicliving.AppRule.type;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravanex.qnble.scanner.BleScanService;
import com.dravanex.standin.Scale;
import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.ui.addDevice.DeviceAddActivity;
import com.veldenia.imagicliving.ui.addDevice.SetDeviceNameActivity;
import com.veldenia.imagicliving.ui.home.HomeScreen;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.out.QNBleApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adding the body scale from Home. The scale SDK's licence check refuses the app, so its search
 * ends on the not-found page; past the check (in this test's code) the stand-in scale is found.
 */
@RunWith(RobolectricTestRunner.class)
public class ScaleAddTest {
    @Rule
    public AppRule app = new AppRule();
    private Application context;
    /**
     * Holds every SDK service created by runStartedServices, so that tearDown can destroy them.
     */
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

    /** The app starts on a phone with Bluetooth LE, switched on. */
    @Before
    public void phoneWithBluetooth() throws Exception {
        context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        newProcess();
        // Runs after newProcess so that the app's start-up code sees an SDK with no instance and
        // no licence result.
        context.onCreate();
    }

    @After
    public void tearDown() throws Exception {
        // Services are destroyed before the SDK is reset, so none of them keeps using the old
        // instance.
        for (ServiceController<? extends Service> service : services) service.destroy();
        newProcess();
    }

    /** The scale SDK as a new process has it: no instance yet, its licence check not run. */
    private static void newProcess() throws Exception {
        // The SDK keeps its singleton in a nested holder class; nulling its field makes the next
        // getInstance build a new one.
        Field instance = Class.forName(QNBleApi.class.getName() + "$InstanceHolder").getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        licenceCheck(false);
    }

    /** Sets the scale SDK as its licence check would on passing (or as before it ran). */
    private static void licenceCheck(boolean passed) throws Exception {
        // Both static fields are set: sdkReady gives the readiness flag and checkStatus the status
        // code (OK when passed, ERROR_NOT_INIT_SDK otherwise).
        Field ready = QNBleApi.class.getDeclaredField("sdkReady");
        ready.setAccessible(true);
        ready.set(null, passed);
        Field status = QNBleApi.class.getDeclaredField("checkStatus");
        status.setAccessible(true);
        status.set(null, passed ? CheckStatus.OK : CheckStatus.ERROR_NOT_INIT_SDK);
    }

    /** Android runs the scale SDK's services that were started. */
    private void runStartedServices() throws Exception {
        Intent intent;
        // Drains the queue of started services; each intent is taken only once.
        while ((intent = shadowOf(context).getNextStartedService()) != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // The app's own services are skipped and only the SDK's are created here.
            if (type.getName().startsWith("com.veldenia")) continue;
            ServiceController<? extends Service> service = Robolectric.buildService(type, intent).create();
            // Each service is created and then given one start command (flags 0, start id 1),
            // which is how Android would run it.
            service.startCommand(0, 1);
            services.add(service);
        }
    }

    private ScaleAddActivity scaleSearch(MainActivity main) {
        // Path to the search: Home's add button, then the catalogue's Body Scale row, then
        // ScaleAddActivity.
        new HomeScreen(main).tapAdd();
        DeviceAddActivity add = next(main, DeviceAddActivity.class);
        HomeScreen.tapRow(add.findViewById(R.id.rv_addDevice), "Body Scale", R.id.rl_item_homef);
        return next(add, ScaleAddActivity.class);
    }

    @Test
    public void whileTheLicenceCheckRefusesTheSearchEndsOnTheNotFoundPage() throws Exception {
        MainActivity main = app.signIn();
        ScaleAddActivity search = scaleSearch(main);
        assertTrue(search.llScaleaddSearching.isShown());
        // Sixty seconds on the main looper lets the search time out. The not-found page is then
        // opened with device type 30072 and the search finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(30072, opened(search, BluetoothNotFoundActivity.class).getIntExtra("deviceType", 0));
        assertTrue(search.isFinishing());

        // With Bluetooth off, the catalogue asks for it first.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        new HomeScreen(main).tapAdd();
        DeviceAddActivity add = next(main, DeviceAddActivity.class);
        HomeScreen.tapRow(add.findViewById(R.id.rv_addDevice), "Body Scale", R.id.rl_item_homef);
        PopupWindow notice = shadowOf(context).getLatestPopupWindow();
        assertTrue(notice.isShowing());
        assertEquals(main.getString(R.string.TurnonBluetooth),
                ((TextView) notice.getContentView().findViewById(R.id.tv_ppw_notice_title)).getText().toString());
        assertNull(opened(add, ScaleAddActivity.class));
    }

    @Test
    public void pastTheLicenceCheckAFoundScaleIsNamedAndShownOnHome() throws Exception {
        // Fine location is granted before sign-in, so it is in place when the search starts.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = app.signIn();
        // Passed, the check starts the SDK's scan service.
        licenceCheck(true);
        // Empty strings are passed as the service's two string arguments.
        BleScanService.start(context, "", "");
        // The start call only queues an intent; this creates and runs the service.
        runStartedServices();
        ScaleAddActivity search = scaleSearch(main);
        new Scale("C4:7A:11:22:33:44", "QN-Scale", 100, 0x0A12).advertise(-58);
        // Idling delivers the advertisement to the search, which switches to its found layout.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(search.llScaleaddFound.isShown());
        HomeScreen.tapRow(search.rvScaleadd, "QN-Scale1", 0);

        SetDeviceNameActivity naming = next(search, SetDeviceNameActivity.class);
        // The naming page fills in a default name before the user types one.
        waitFor(() -> "Body Scale1".equals(((TextView) naming.findViewById(R.id.et_setDeviceName)).getText().toString()));
        type(naming, R.id.et_setDeviceName, "Bathroom scale");
        click(naming, R.id.tv_setDeviceName_down);
        waitFor(() -> opened(naming, MainActivity.class) != null);
        // The scale is stored under its MAC exactly as advertised: upper case with colons.
        assertEquals(30072, app.server.deviceInfo("C4:7A:11:22:33:44").get("deviceType").getAsInt());
        HomeScreen home = new HomeScreen(main);
        waitFor(() -> home.names().contains("Bathroom scale"));
        home.tab(main.getString(R.string.Bluetooth));
        // On the Bluetooth tab, Home lists only the new scale.
        assertEquals(Arrays.asList("Bathroom scale"), home.names());
    }
}

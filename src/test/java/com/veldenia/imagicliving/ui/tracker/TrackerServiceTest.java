/*
 * Runs the tracker service under Robolectric with ShadowTrackerGatt installed, through the
 * TrackerOnAccount helper that holds the signed-in user, the phone, the tag and the service. Each
 * test signs in, polls runServices until the service reference is set, then adds a tag named
 * "Keys". In the first test the tag connects and a location fix is expected on the server. In the
 * second, phone(false) leaves no BleDeviceManager, the tag stays unconnected and RxJava reports no
 * error. tearDown closes the helper and resets RxJava's plugins for the next test.
 */
package com.veldenia.imagicliving.ui.tracker;

import static com.veldenia.imagicliving.AppRule.waitForLater;
import static com.veldenia.imagicliving.ui.tracker.TrackerOnAccount.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.entity.TrackerLocationLIst;
import com.veldenia.imagicliving.request.ApiGS;
import com.wellelio.nut.api.BleDeviceManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import stubs.tracker.ShadowTrackerGatt;

/** TrackerService, started by Home as the user signs in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTrackerGatt.class)
public class TrackerServiceTest {
    @Rule
    public AppRule app = new AppRule();
    /**
     * Built when JUnit constructs the test instance, which happens before AppRule is applied for
     * the test.
     */
    private final TrackerOnAccount user = new TrackerOnAccount(app);

    @After
    public void tearDown() throws Exception {
        user.close();
        // Drops the error handler the licence test installs, so later tests get RxJava's default
        // error handling again.
        RxJavaPlugins.reset();
    }

    private List<TrackerLocationLIst> positionsOnServer() {
        // Blocks on the first response for the signed-in user and this tag; kid becomes a String
        // by concatenation with an empty string.
        return ApiGS.service().getTrackerLoation(IMagicApplication.instance.userId, user.kid + "", 20, 1).blockingFirst().getData();
    }

    @Test
    public void tagAddedAfterTheServiceStartedIsConnectedAndItsPlaceUploaded() throws Exception {
        // The true argument is what sets this test apart from the licence test below, which passes
        // false and expects no BleDeviceManager.
        user.phone(true);
        user.main = app.signIn();
        // Home starts the service once the user's (empty) device list is in.
        waitForLater(() -> {
            // runServices is called again on each poll until the service reference is set, up to
            // the limit of 30.
            user.runServices();
            return user.service != null;
        }, 30);
        user.addTag("Keys");
        // Home's refresh after the add sets the service looking for the tracker it lacks.
        idle(10000);
        assertTrue(user.tag.isConnected());

        // The fix is fed to the phone; the latitude asserted below must match it to within 1e-6.
        user.fix(51.5072, -0.1276);
        // Polls the server until at least one position is stored, so get(0) below cannot fail on
        // an empty list.
        waitForLater(() -> !positionsOnServer().isEmpty(), 30);
        TrackerLocationLIst uploaded = positionsOnServer().get(0);
        // The server returns latitude as a String, so it is parsed before the comparison.
        assertEquals(51.5072, Double.parseDouble(uploaded.getLatitude()), 1e-6);
    }

    @Test
    public void inTheAppTheLicenceCheckLeavesTheServiceWithoutTrackerSdk() throws Exception {
        List<Throwable> errors = new ArrayList<>();
        // Collects errors that RxJava would send to its global handler, so the last assertion can
        // list them all in its message.
        RxJavaPlugins.setErrorHandler(errors::add);
        user.phone(false);
        user.main = app.signIn();
        waitForLater(() -> {
            user.runServices();
            return user.service != null;
        }, 30);
        // With phone(false), no manager instance exists for this phone.
        assertEquals(null, BleDeviceManager.getInstance(user.phone));
        user.addTag("Keys");
        idle(5000);

        TrackerActivity page = user.openFromHomeUnconnected("Keys");
        assertFalse(page.findViewById(R.id.tv_tracker_call).isEnabled());
        assertFalse(user.tag.isConnected());
        // errors.toString() is the failure message, so any collected error shows when the list is
        // not empty.
        assertTrue(errors.toString(), errors.isEmpty());
    }
}

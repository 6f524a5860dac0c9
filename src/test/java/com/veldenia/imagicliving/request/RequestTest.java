/*
 * Runs Api and ApiGS requests through ApiGS.beforeSub and an MObserverResponse subclass against a
 * CloudServer started before each test, and checks which callbacks each result reaches. The call
 * helper records every callback in an Outcome, then runs the main looper until onFinish or until
 * 10 s pass, so each test reads the result as if the call were synchronous. The cases are: a
 * parsed success with the loading dialog, a code the server refuses, no server at all, and token
 * errors. Only token errors are expected to post a LogoutMsg, which onLogout collects.
 */
package com.veldenia.imagicliving.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import com.veldenia.imagicliving.Message.LogoutMsg;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.standin.CloudServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import io.reactivex.Observable;

/**
 * The request layer against the cloud stand-in, called as the screens call it:
 * Api/ApiGS.beforeSub(context, service().call(...)).subscribe(new MObserverResponse<...>(...)).
 */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {
    private CloudServer server;
    private Context context;
    /**
     * Filled only while a test has this instance registered on EventBus.
     */
    private final ArrayList<LogoutMsg> logouts = new ArrayList<>();

    /** What one MObserverResponse received. */
    static class Outcome<T extends BaseEntity> {
        T data;
        /**
         * The exception onFailed(e) received, read by the tests for its code.
         */
        HttpLoaderException failure;
        /**
         * The entity onFailed(e, o) received when the server answered with a failing code; it
         * stays null when no answer came at all.
         */
        T refusal;
        /**
         * Set by onFinish; the loop in call waits on it.
         */
        boolean finished;
    }

    @Before
    public void startCloud() throws Exception {
        server = CloudServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    @Subscribe
    public void onLogout(LogoutMsg msg) {
        logouts.add(msg);
    }

    private <T extends BaseEntity> Outcome<T> call(Context ctx, boolean loading, boolean toast, Observable<T> request) {
        Outcome<T> outcome = new Outcome<>();
        // The failure overrides record, then call super, so the base class still shows its toasts;
        // the tests assert on those toasts. onData and onFinish only record.
        ApiGS.beforeSub(ctx, request).subscribe(new MObserverResponse<T>(ctx, loading, toast) {
            @Override
            protected void onData(T t) {
                outcome.data = t;
            }

            @Override
            protected void onFailed(Throwable e, T o) {
                outcome.refusal = o;
                super.onFailed(e, o);
            }

            @Override
            protected void onFailed(Throwable e) {
                outcome.failure = (HttpLoaderException) e;
                super.onFailed(e);
            }

            @Override
            protected void onFinish() {
                outcome.finished = true;
            }
        });
        // Replies are handed over on the main looper, so it is idled again and again while
        // Thread.yield gives the network threads time to run. A call that has not finished after
        // 10 s fails the assertion below.
        long deadline = System.currentTimeMillis() + 10000;
        while (!outcome.finished && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue("the call finished", outcome.finished);
        return outcome;
    }

    private String register(String email) {
        String userid = email + "kk11";
        assertEquals(200, call(context, false, false, ApiGS.service().registerAccountGS(email, userid, "secret1")).data.getCode());
        return userid;
    }

    @Test
    public void aCallThatSucceedsReachesOnDataWithTheParsedEntity() {
        String userid = register("ana@example.com");
        // Adds one device of type 30071 named "Keys", so the list read next holds it at index 0.
        call(context, false, false, ApiGS.service().addDeviceGs("C4:7C:8D:6A:11:02", "Keys", "30071", userid));
        // An activity context is passed with loading on, so the loading dialog has a screen to
        // show on.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Outcome<BaseEntity<ArrayList<DeviceListEntity>>> list = call(activity, true, true, ApiGS.service().getDeviceListGS(userid));

        DeviceListEntity tracker = list.data.getData().get(0);
        assertEquals("Keys", tracker.getdeviceName());
        assertEquals(30071, tracker.getdeviceType());
        assertEquals("1", tracker.getIsOwner());
        assertTrue(tracker.getStatus().isOnline());
        assertNull(list.failure);
        // A dialog must have been shown and must be closed again once the call finished.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertFalse("the loading dialog was shown and closed", loading == null || loading.isShowing());
    }

    @Test
    public void aCallTheServerRefusesReachesOnFailedWithItsCode() {
        call(context, false, false, ApiGS.service().getVerificationCode("ben@example.com"));
        String sent = server.verificationCode("ben@example.com");
        // Reads the code the server sent so that a different one can be chosen: "000000", or
        // "111111" when "000000" was sent.
        String wrong = sent.equals("000000") ? "111111" : "000000";

        Outcome<BaseEntity> check = call(context, false, true, ApiGS.service().checkVerificationCode("ben@example.com", wrong));

        assertNull(check.data);
        // A refused answer reaches both failure callbacks: onFailed(e) with an exception carrying
        // the server's code and onFailed(e, o) with the entity.
        assertEquals(CloudServer.WRONG_CODE, check.failure.getCode());
        assertEquals(CloudServer.WRONG_CODE, check.refusal.getCode());
        assertEquals("Verification code error", ShadowToast.getTextOfLatestToast());
        // The right code still succeeds after a wrong one.
        assertEquals(200, call(context, false, true, ApiGS.service().checkVerificationCode("ben@example.com", sent)).data.getCode());
    }

    @Test
    public void aCallWithNoServerReachesOnFailed() throws Exception {
        // With the server stopped no answer comes, so refusal stays null and the failure carries
        // ErrorCode.NETWORK. The finally block starts a new server, so the field again holds a
        // running one.
        server.stop();
        try {
            var check = call(context, false, true, ApiGS.service().getFirmwareInfo("3"));

            assertNull(check.data);
            assertNull(check.refusal);
            assertEquals(ErrorCode.NETWORK, check.failure.getCode());
            assertEquals(context.getString(com.veldenia.imagicliving.R.string.request_network_error), ShadowToast.getTextOfLatestToast());
        } finally {
            server = CloudServer.start();
        }
        // A call after the restart succeeds, so requests work again after a network failure.
        assertEquals(200, call(context, false, false, ApiGS.service().getFirmwareInfo("3")).data.getCode());
    }

    @Test
    public void aTokenErrorSignsTheUserOutAndOtherCodesDoNot() {
        // Registered for this test only and unregistered in finally, so EventBus keeps no
        // reference to this instance afterward.
        EventBus.getDefault().register(this);
        try {
            // Not signed in: the device server refuses Api calls without a valid token.
            Outcome<BaseEntity<ArrayList<DeviceListEntity>>> devices = call(context, false, true, Api.service().getDeviceList());

            // A token error is followed by exactly one LogoutMsg and the login-expired toast.
            assertTrue(ErrorCode.isTokenError(devices.failure.getCode()));
            assertEquals(1, logouts.size());
            assertEquals(context.getString(com.veldenia.imagicliving.R.string.request_login_expired), ShadowToast.getTextOfLatestToast());

            // An unknown user id gives a failure that is not a token error. The logout count
            // staying at 1 shows that no second LogoutMsg was posted.
            var unknown = call(context, false, true, ApiGS.service().getScaleUnit("nobody@example.comkk11"));
            assertFalse(ErrorCode.isTokenError(unknown.failure.getCode()));
            assertEquals(1, logouts.size());
            assertTrue(ErrorCode.isTokenError(ErrorCode.TOKEN_EXPIRED));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}

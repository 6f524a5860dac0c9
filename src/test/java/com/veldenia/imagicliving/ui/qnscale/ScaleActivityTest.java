/*
 * Tests ScaleActivity, with ScaleSteps doing the setup: signing in, adding a scale and a member
 * profile, and handing a Scale device object to ScaleSteps.stepNear before its weigh calls.
 * Readings are checked on the page's TextViews and in ScaleSteps.readings(), where the newest
 * stored reading comes first. A reading weighed while app.server cannot be reached waits under a
 * per-member queue key that SPUtils.contains checks; two tests show the queue drained, once by the
 * next reading and once by a connectivity broadcast. tearDown calls ScaleSteps.beforeLicenceCheck
 * and restores reachability, so a test that stops midway does not leave the next one offline.
 */
package com.veldenia.imagicliving.ui.qnscale;

import static com.veldenia.imagicliving.AppRule.waitFor;
import static com.veldenia.imagicliving.ui.qnscale.ScaleSteps.currentMember;
import static com.veldenia.imagicliving.ui.qnscale.ScaleSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.dravanex.standin.Scale;
import com.google.gson.JsonObject;
import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.entity.ScaleDataEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The scale's page, opened from Home for a scale on the account, on the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScaleActivityTest {
    @Rule
    public AppRule app = new AppRule();

    /**
     * Runs after a failed test too, so a later test never starts with the server unreachable.
     */
    @After
    public void tearDown() throws Exception {
        ScaleSteps.beforeLicenceCheck();
        app.server.setReachable(true);
    }

    @Test
    public void stepOnTheScaleShowsTheSettlingWeightThenUploadsTheFigures() throws Exception {
        ScaleSteps.pastLicenceCheck();
        ScaleActivity scale = ScaleSteps.openScaleWithProfile(app);
        // Records every text the weight view takes, in order, so the settling values can still be
        // checked after the upload has finished.
        List<String> shown = new ArrayList<>();
        ((TextView) scale.findViewById(R.id.tv_scale_weight)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        Scale device = new Scale(ScaleSteps.mac, "QN-Scale", 100, 0x0A12);
        ScaleSteps.stepNear(device);

        device.weigh(70.0, 450, 420);
        // One stored reading means the upload is done, so the page's result figures are in place
        // before they are read.
        waitFor(() -> ScaleSteps.readings().size() == 1);
        // The settling weights, then the result.
        assertEquals(Arrays.asList("35.0", "63.0", "70.0"), shown.subList(0, 3));
        assertEquals("70.0", shown.get(shown.size() - 1));
        JsonObject reading = ScaleSteps.readings().get(0).getAsJsonObject();
        assertEquals("70.0", reading.get("weight").getAsString());
        assertEquals("kg", reading.get("weightUnit").getAsString());
        // The page must show the server's figures as the same strings, so a formatting change on
        // either side breaks these checks.
        assertEquals(reading.get("bmi").getAsString(), text(scale, R.id.tv_scale_bmi));
        assertEquals(reading.get("bodyFat").getAsString(), text(scale, R.id.tv_scale_bodyfat));
        assertEquals(reading.get("bmr").getAsString(), text(scale, R.id.tv_scale_bmr));
        assertTrue(scale.findViewById(R.id.ll_scale_data).isShown());
        // A steady result shows the data block and hides the unsteady icon.
        assertFalse(scale.findViewById(R.id.iv_scale_unsteady).isShown());
    }

    @Test
    public void aReadingThatCannotBeUploadedIsSentWithTheNext() throws Exception {
        ScaleSteps.pastLicenceCheck();
        ScaleActivity scale = ScaleSteps.openScaleWithProfile(app);
        Scale device = new Scale(ScaleSteps.mac, "QN-Scale", 100, 0x0A12);
        // The first reading is queued, yet the page still shows it as 70.0.
        String queue = weighOutOfCoverage(scale, device);
        assertEquals("70.0", text(scale, R.id.tv_scale_weight2));
        device.sleep();

        // A while later, back in coverage. The app stamps a reading with the wall clock, to the
        // second, which the main looper's clock does not move; the cloud keeps one reading a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        // 1100 ms is more than one second, so the two readings' stamps differ by at least one
        // second.
        Thread.sleep(1100);
        app.server.setReachable(true);
        ScaleSteps.stepNear(device);
        device.weigh(71.5, 450, 420);
        // Two stored readings: the queued one went up together with the new one.
        waitFor(() -> ScaleSteps.readings().size() == 2);
        JsonObject next = ScaleSteps.readings().get(0).getAsJsonObject();
        assertEquals("71.5", next.get("weight").getAsString());
        // Fat-free mass: the weight less weight × body fat / 100, the percent's decimals kept.
        assertEquals(71.5 - 71.5 * next.get("bodyFat").getAsDouble() / 100, next.get("fatFreeBodyWeight").getAsDouble(), 0.01);
        assertEquals("70.0", ScaleSteps.readings().get(1).getAsJsonObject().get("weight").getAsString());
        // The queue key is removed once its reading has been sent.
        waitFor(() -> !SPUtils.contains(scale, queue));
    }

    @Test
    public void queuedReadingsAreSentWhenThePhoneIsOnlineAgain() throws Exception {
        ScaleSteps.pastLicenceCheck();
        MainActivity main = ScaleSteps.addScale(app);
        // This path goes through Home and the first-input form rather than openScaleWithProfile.
        ScaleActivity scale = ScaleSteps.fillFirstInput(ScaleSteps.openFromHome(main));
        String queue = weighOutOfCoverage(scale, new Scale(ScaleSteps.mac, "QN-Scale", 100, 0x0A12));

        app.server.setReachable(true);
        // Here the broadcast, not a new weighing, is what sends the queued reading.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> ScaleSteps.readings().size() == 1);
        assertEquals("70.0", ScaleSteps.readings().get(0).getAsJsonObject().get("weight").getAsString());
        waitFor(() -> !SPUtils.contains(scale, queue));
    }

    /** 70 kg weighed while the cloud cannot be reached: the key of the queue it waits in. */
    private String weighOutOfCoverage(ScaleActivity scale, Scale device) {
        ScaleSteps.stepNear(device);
        // The key is "qnfaildata", the memberId, then the kid; member 12 with kid 5 gives
        // "qnfaildata125".
        String queue = "qnfaildata" + currentMember().get("memberId").getAsString() + ScaleSteps.kid();
        // Made unreachable only after stepNear, so only the upload of this reading fails.
        app.server.setReachable(false);
        device.weigh(70.0, 450, 420);
        // Returns once the failed reading has been stored under the key.
        waitFor(() -> SPUtils.contains(scale, queue));
        return queue;
    }

    @Test
    public void aReadingOfAnotherMemberLeavesTheShownHistoryAndHisCache() throws Exception {
        ScaleActivity scale = ScaleSteps.openWithReadings(app);
        // Adds a second member, Ben, for the signed-in user straight through the API; the call
        // must answer code 200.
        assertEquals(200, ApiGS.service().addScaleMember(IMagicApplication.instance.userId, "Ben", "Male", "Feb 2,2010",
                " 150 cm", false).blockingFirst().getCode());
        String ben = null;
        // Scans all members for Ben's id; ben stays null if none is named Ben.
        for (int i = 0; i < ScaleSteps.members().size(); i++) {
            JsonObject m = ScaleSteps.members().get(i).getAsJsonObject();
            if ("Ben".equals(m.get("name").getAsString())) ben = m.get("memberId").getAsString();
        }
        // A reading carrying Ben's memberId, posted on the EventBus as the page would receive a
        // new reading.
        EventBus.getDefault().post(new ScaleDataEntity.DayDatas.DayDatasBean(ben, "40.0", "17.8", "15.2", "33.9", "60.1",
                "45.0", "31.0", "2.0", "17.5", "1200", "12", System.currentTimeMillis() / 1000 + "", "kg"));
        ScaleSteps.idle();
        // The shown history keeps the current member's 70.6, and no qnhistory key for Ben and this
        // mac is written.
        assertEquals("70.6", text(scale, R.id.tv_scale_weight2));
        assertFalse(SPUtils.contains(scale, "qnhistory" + ben + ScaleSteps.mac));
    }

    @Test
    public void theFirstInputFormStoresTheProfileAndOpensTheTabs() throws Exception {
        ScaleActivity scale = ScaleSteps.openScaleWithProfile(app);

        JsonObject own = currentMember();
        assertEquals("male", own.get("sex").getAsString());
        assertEquals("Mar 15,1990", own.get("birthday").getAsString());
        // Trimmed because a stored height may carry spaces, as the " 150 cm" sent for Ben above
        // does.
        assertEquals("175 cm", own.get("height").getAsString().trim());
        assertFalse(scale.findViewById(R.id.ll_scale_first).isShown());
        // No reading yet: the measure tab asks the user to step on.
        assertTrue(scale.findViewById(R.id.iv_scale_foot).isShown());
        assertEquals("kg", text(scale, R.id.tv_scale_unit));
    }
}

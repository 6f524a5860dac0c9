package com.veldenia.imagicliving.ui.qnscale;

import static com.veldenia.imagicliving.AppRule.next;
import static com.veldenia.imagicliving.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldenia.imagicliving.AppRule;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.entity.ScaleUploaddataEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Arrays;

/** A user's steps on the scale screens, shared by the scale tests. */
final class ScaleSteps {
    static final String MAC = "C4:7A:11:22:33:44";

    private ScaleSteps() {
    }

    /** A new user with a scale added to the account as the add flow adds it, opened from Home. */
    static ScaleActivity openScale(AppRule app) throws Exception {
        MainActivity main = app.signIn();
        assertEquals(200, ApiGS.service().addDeviceGs(MAC, "Bathroom scale", "30072", IMagicApplication.instance.userId).blockingFirst().getCode());
        EventBus.getDefault().post(new EventMessage("refresh"));
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> (list[0] = main.findViewById(R.id.rv_hoemfragment_devicelist)) != null && list[0].getChildCount() > 0);
        View item = list[0].getChildAt(0);
        assertEquals("Bathroom scale", text(item, R.id.tv_item_homef_name));
        item.findViewById(R.id.rl_item_homef).performClick();
        idle();
        return next(main, ScaleActivity.class);
    }

    /** The scale opened for a user who has told it his profile on the first-input form. */
    static ScaleActivity openScaleWithProfile(AppRule app) throws Exception {
        ScaleActivity scale = openScale(app);
        waitFor(() -> scale.findViewById(R.id.ll_scale_first).isShown());
        AppRule.click(scale, R.id.rl_scale_firstinput_sex);
        clickInPopup(R.id.tv_ppw_sex_male);
        AppRule.click(scale, R.id.rl_scale_firstinput_birth);
        pick(scale, 90, 14, 2);
        AppRule.click(scale, R.id.rl_scale_firstinput_height);
        pick(scale, 1, 175 - 30, 0);
        AppRule.click(scale, R.id.tv_scale_ok);
        waitFor(() -> scale.findViewById(R.id.ll_scale).isShown());
        return scale;
    }

    /** Turns the wheels of the picker shown on screen to these rows and confirms. */
    static void pick(Activity screen, int... rows) throws Exception {
        View finish = screen.findViewById(R.id.tv_finish);
        ViewGroup panel = (ViewGroup) finish.getRootView().findViewById(R.id.tv_finish).getParent();
        while (!(panel.getChildAt(panel.getChildCount() - 1) instanceof ViewGroup
                && ((ViewGroup) panel.getChildAt(panel.getChildCount() - 1)).getChildAt(0) instanceof NumberPicker)) {
            panel = (ViewGroup) panel.getParent();
        }
        ViewGroup wheels = (ViewGroup) panel.getChildAt(panel.getChildCount() - 1);
        Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        turn.setAccessible(true);
        for (int i = 0; i < rows.length; i++) {
            turn.invoke(wheels.getChildAt(i), rows[i], true);
        }
        finish.performClick();
        idle();
    }

    /** A tap on a view of the popup shown last. */
    static void clickInPopup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View view = popup.getContentView().findViewById(id);
        assertNotNull(view);
        view.performClick();
        idle();
    }

    /** Readings uploaded as the app uploads them (weight#bmi#fat#...#unit#seconds#zone each). */
    static void upload(String memberId, int kid, String... readings) {
        assertEquals(200, ApiGS.service().uploadScaleData(new ScaleUploaddataEntity(IMagicApplication.instance.userId,
                memberId, kid, Arrays.asList(readings))).blockingFirst().getCode());
    }

    /** The account's scale members as the server holds them. */
    static JsonArray members() {
        return JsonParser.parseString(new com.google.gson.Gson().toJson(ApiGS.service()
                .getScaleMemberList(IMagicApplication.instance.userId, "").blockingFirst().getData())).getAsJsonArray();
    }

    static JsonObject currentMember() {
        for (int i = 0; i < members().size(); i++) {
            JsonObject m = members().get(i).getAsJsonObject();
            if ("1".equals(m.get("isCurrentUser").getAsString())) return m;
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

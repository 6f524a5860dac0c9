/*
 * Shows the valve's three modes, marks the active one and passes the last known minute value to
 * the chosen mode's page. onCreate registers with EventBus and clears every mark with
 * showMode(""). loadMode then fetches the type-10007 logs, marks the mode named in the first
 * entry's status, and pulls the sMin number out of that status. sMin is shared between the log
 * callback and the click handler, so a tap before the log arrives sends "0". A "model" message
 * closes the picker, and onDestroy unregisters it.
 */
package com.veldenia.imagicliving.ui.valve;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.entity.CommonList;
import com.veldenia.imagicliving.entity.DeviceLog;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.MObserverResponse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The valve's mode picker: home, away or sleep, the current one marked from the newest mode log
 * (type 10007, as ValveControlFragment reads it). Each opens its own page with the valve's current
 * minute setting (the "sMin" of its last mode command, "0" when none is known); when that page
 * saves, it posts "model" and this picker closes too.
 */
public class ValveModelActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_valveModel_home)
    TextView tvValveModelHome;
    @BindView(R.id.tv_valveModel_away)
    TextView tvValveModelAway;
    @BindView(R.id.tv_valveModel_sleep)
    TextView tvValveModelSleep;
    /**
     * Passed unchanged to whichever mode page is opened.
     */
    private String mac;
    private int kid;
    /**
     * Digits kept as text. It is replaced only when the log status contains a match.
     */
    private String sMin = "0";

    public static void start(Context context, String mac, int kid) {
        Intent intent = new Intent(context, ValveModelActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("kid", kid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valve_model);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        tvHeaderTitle.setText(getString(R.string.Mode));
        mac = getIntent().getStringExtra("mac");
        kid = getIntent().getIntExtra("kid", 0);
        // An empty status matches no keyword, so all three rows stay unchecked until the log
        // answers.
        showMode("");
        loadMode();
    }

    private void loadMode() {
        // Asks for page 1 with up to 100 logs of type 10007 for this kid; only the first entry is
        // used.
        Api.beforeSub(mContext, Api.service().getDeviceLog(1, 100, 10007, kid))
                .subscribe(new MObserverResponse<BaseEntity<CommonList<DeviceLog>>>(mContext) {
                    @Override
                    protected void onData(BaseEntity<CommonList<DeviceLog>> o) {
                        // No data or zero items leaves the rows unchecked and sMin at "0".
                        if (o.getData() == null || o.getData().getItemNum() == 0) return;
                        // Entry 0 is the one treated as the newest mode log.
                        String status = o.getData().getList().get(0).getStatus();
                        if (status == null) return;
                        showMode(status);
                        // Matches a literal "sMin*" followed by digits. For example,
                        // "away,sMin*45" gives sMin "45"; only the first match is used.
                        Matcher minutes = Pattern.compile("sMin\\*(\\d+)").matcher(status);
                        if (minutes.find()) sMin = minutes.group(1);
                    }

                    @Override
                    protected void onFinish() {
                    }
                });
    }

    /** The keywords are tried in the fragment's order: home, away, sleep; the current row gets the check mark. */
    private void showMode(String status) {
        // The first keyword found wins, so a status containing both "home" and "sleep" marks home.
        // No keyword gives 0, and then no row is checked. Matching is case-sensitive.
        int mode = status.contains("home") ? 1 : status.contains("away") ? 2 : status.contains("sleep") ? 3 : 0;
        mark(tvValveModelHome, R.drawable.valve_home, mode == 1);
        mark(tvValveModelAway, R.drawable.modle_select_away, mode == 2);
        mark(tvValveModelSleep, R.drawable.valve_sleep, mode == 3);
    }

    private static void mark(TextView row, int icon, boolean current) {
        // The left icon is always set. The right drawable is the check mark, or 0 for none; top
        // and bottom stay empty.
        row.setCompoundDrawablesWithIntrinsicBounds(icon, 0, current ? R.drawable.checked : 0, 0);
    }

    @OnClick({R.id.iv_header_back, R.id.tv_valveModel_home, R.id.tv_valveModel_away, R.id.tv_valveModel_sleep})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.tv_valveModel_home:
                // The picker stays open and closes only when that page posts "model".
                ValveHomeActivity.start(mContext, mac, kid, sMin);
                break;
            case R.id.tv_valveModel_away:
                ValveAwayActivity.start(mContext, mac, kid, sMin);
                break;
            case R.id.tv_valveModel_sleep:
                ValveSleepModeActivity.start(mContext, mac, kid, sMin);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modeChanged(EventMessage message) {
        // Any other EventMessage text, such as "phoneAlert", is ignored.
        if ("model".equals(message.getMessage())) killMyself();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops modeChanged from being delivered to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}

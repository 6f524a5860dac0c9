/*
 * Drives a firmware upgrade for one device. The static start method packs the device id, type,
 * MAC, version strings and firmware URL into the intent, and onCreate reads them back, fills the
 * views and prepares a confirmation popup and a circular progress popup. Confirming calls upgrade,
 * which sends the upgrade command; once the server accepts it, getProgress is polled every two
 * seconds on a Timer. The progress popup's dismiss listener cancels that timer, so any path that
 * dismisses the popup also stops polling. When a progress reading cannot be applied, updateFail
 * starts a second timer that ramps the bar to 100 over about 300 seconds and then reports failure,
 * and a later valid reading cancels it.
 */
package com.veldenia.imagicliving.ui.device;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ValueFinal;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.constant.DeviceControlNameEnum;
import com.veldenia.imagicliving.entity.TransparentDataEntity;
import com.veldenia.imagicliving.entity.UpdateProgressEntity;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.DeviceControlRequest;
import com.veldenia.imagicliving.request.DeviceControlRequestExtension;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.utils.BigDecimalUtils;
import com.veldenia.imagicliving.utils.Dp2pxUtil;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.utils.Utils;
import com.veldenia.imagicliving.widges.PopupwindowNotice;
import com.littlejie.circleprogress.CircleProgress;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class DeviceUpgradeActivity extends BaseActivity {

    @BindView(R.id.iv_deviceUpgrade)
    ImageView ivDeviceUpgrade;
    @BindView(R.id.tv_deviceUpgrade_current)
    TextView tvDeviceUpgradeCurrent;
    @BindView(R.id.tv_deviceUpgrade_new)
    TextView tvDeviceUpgradeNew;
    @BindView(R.id.tv_deviceUpgrade_upgrade)
    TextView tvDeviceUpgradeUpgrade;
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    /**
     * Confirmation popup opened by the upgrade button; its right button starts the upgrade and its
     * left button clears the badge for the offered version.
     */
    PopupwindowNotice ppw;
    @BindView(R.id.tv_deviceUpgrade_type)
    TextView tv_type;
    /**
     * Device id sent with every control and progress request; it is 0 when the intent lacks it.
     */
    int kid;
    String url;
    /**
     * Device type code; it picks the shown name and image and decides which progress query
     * getProgress uses.
     */
    int type;
    String mac;
    PopupWindow ppw_progress;
    CircleProgress circleProgress;
    /**
     * Polls getProgress every 2000 ms after the upgrade is accepted; it is cancelled on numeric
     * success, on popup dismissal and in onDestroy.
     */
    Timer timer;
    /**
     * Ramp timer started by updateFail; it is null whenever no ramp is running, which updateFail
     * checks so that only one ramp runs at a time.
     */
    Timer timeout;
    /**
     * Last progress value shown, from 0 to 100; both polled readings and the ramp write it.
     */
    float num = 0;
    /**
     * Number of one-second ramp ticks over which the remaining progress is spread before failure
     * is reported.
     */
    int second = 300;
    /**
     * Increment added on each ramp tick, fixed when the ramp starts.
     */
    float period = 0f;

    /**
     * Callers pass both version strings only for display, plus the firmware URL that upgrade sends
     * with the command.
     */
    public static void start(Context con, int kid, String mac, int type, String curV, String newV, String url) {
        Intent intent = new Intent(con, DeviceUpgradeActivity.class);
        intent.putExtra("kid", kid);
        intent.putExtra("type", type);
        intent.putExtra("curV", curV);
        intent.putExtra("newV", newV);
        intent.putExtra("mac", mac);
        intent.putExtra("url", url);


        con.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_upgrade);
        ButterKnife.bind(this);

        // A missing type falls back to 0, which is not in getProgress's list of types and so
        // selects the transparent-data query.
        kid = getIntent().getIntExtra("kid", 0);
        type = getIntent().getIntExtra("type", 0);
        mac = getIntent().getStringExtra("mac");
        url = getIntent().getStringExtra("url");
        tvDeviceUpgradeCurrent.setText(getIntent().getStringExtra("curV"));
        tvDeviceUpgradeNew.setText(getIntent().getStringExtra("newV"));
        tv_type.setText(Utils.getDeviceTypeName(mContext, type));
        ivDeviceUpgrade.setImageResource(Utils.getDeviceImg(type));
        ppw = new PopupwindowNotice(mContext);
        ppw.setTitle(getString(R.string.Firmwareupgrade))
                .setText(getString(R.string.firmwareupgradeisavailable))
                .setLeftRightBtnClickListener(getString(R.string.Notnow), getString(R.string.Upgrade), new PopupwindowNotice.LeftRightBtnClickListener() {
                    @Override
                    public void onRightBtnClick() {
                        upgrade();
                        ppw.dismiss();
                    }

                    @Override
                    public void onLeftBtnClick() {
                        EventBus.getDefault().post(new EventMessage("badge"));
                        // The key is built from the device id and the offered version, so
                        // dismissing hides the badge for this version only; posting "badge" lets
                        // other screens refresh.
                        SPUtils.putApply(mContext, ValueFinal.getDeviceInfoBadgeKey(kid, getIntent().getStringExtra("newV")), false);
                        ppw.dismiss();
                    }
                });

        View view = LayoutInflater.from(mContext).inflate(R.layout.ppw_upgrade_circle, null);
        circleProgress = view.findViewById(R.id.circle_progressbar_upgrade);
        // Square popup of 300 dp that is not touchable but is focusable, so the user cannot
        // interact with the screen behind it while the upgrade runs.
        ppw_progress = new PopupWindow(view, Dp2pxUtil.dip2px(mContext, 300), Dp2pxUtil.dip2px(mContext, 300));
        ppw_progress.setTouchable(false);
        ppw_progress.setFocusable(true);
        ppw_progress.setOutsideTouchable(false);
        ppw_progress.setBackgroundDrawable(new ColorDrawable());
        // Dismissal undims the window and stops polling; the transparent-data success and fail
        // paths rely on this, because they never cancel the timer themselves.
        ppw_progress.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1.0f, mContext);
                if (timer != null)
                    timer.cancel();
            }
        });

    }

    /**
     * Sends the FirmwareUpgrade command carrying the firmware URL; the popup and polling start
     * only in onData, so a rejected request leaves the screen unchanged.
     */
    private void upgrade() {

        DeviceControlRequest request = new DeviceControlRequest();
        request.setDeviceId(kid);
        request.setName(DeviceControlNameEnum.FirmwareUpgrade.name());
        DeviceControlRequestExtension extension = new DeviceControlRequestExtension();
        extension.setUrl(url);
        request.setExtensions(extension);

        Api.beforeSub(mContext, Api.service().deviceControl(request)).safeSubscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
            @Override
            protected void onData(BaseEntity o) {
                // "fail" reports are only acted on 10 seconds after the upgrade started
                failureWindowOpen = false;
                // Resetting the flag and reopening it after 10000 ms gives each accepted upgrade
                // its own grace period.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        failureWindowOpen = true;
                    }
                }, 10000);
                // Shows the progress popup centred over the decor view and dims the rest of the
                // window to 0.6 alpha.
                ppw_progress.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                Utils.setBackgroundAlpha(0.6f, mContext);
                // A new Timer is created on each acceptance; the first poll runs at once, then
                // every 2000 ms on the timer's own thread.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        getProgress();
                    }
                }, 0, 2000);
            }

            @Override
            protected void onFinish() {

            }
        });
    }

    /**
     * Chooses the progress source by device type: the listed types return a numeric percentage,
     * and all others return a comma-separated string whose first field is a percentage, "100",
     * "success" or "fail".
     */
    private void getProgress() {
        if (type == 3 || type == 30040 || type == 30041 || type == 30066 || type == 63 || type == 19) {
            DeviceControlRequest request = new DeviceControlRequest();
            request.setDeviceId(kid);
            request.setName("QueryFirmwareUpgradeProgress");
            Api.beforeSub(mContext, Api.service().getDeviceUpdateProgress(request))
                    .safeSubscribe(new MObserverResponse<BaseEntity<UpdateProgressEntity>>(mContext, false, false) {
                        @Override
                        protected void onData(BaseEntity<UpdateProgressEntity> o) {
                            // Exactly 100 ends the upgrade; any other value is shown and cancels a
                            // running ramp, so a device that resumes reporting clears the pending
                            // failure.
                            if (o.getData() != null)
                                if (o.getData().getProgress() == 100) {
                                    ppw_progress.dismiss();
                                    showToast(getString(R.string.Success));
                                    timer.cancel();
                                    upgradeSuccess();
                                } else {
                                    try {
                                        num = o.getData().getProgress();
                                        if (timeout != null) {
                                            timeout.cancel();
                                            timeout = null;
                                        }
                                        circleProgress.setValue(num);
                                    } catch (Exception e) {
                                        // updateFail starts the ramp only when none is running, so
                                        // errors on several polls do not stack timers.
                                        updateFail();
                                    }
                                }
                        }

                        @Override
                        protected void onFinish() {

                        }
                    });
        } else {
            DeviceControlRequest request = new DeviceControlRequest();
            request.setName(DeviceControlNameEnum.QueryTransparent.name());
            request.setDeviceId(kid);
            DeviceControlRequestExtension extension = new DeviceControlRequestExtension();
            // Type id "11001" selects the transparent data that carries upgrade progress here.
            extension.setTypeId("11001");
            request.setExtensions(extension);
            Api.beforeSub(mContext, Api.service().getTransparentData(request)).subscribe(new MObserverResponse<BaseEntity<TransparentDataEntity>>(mContext) {
                @Override
                protected void onData(BaseEntity<TransparentDataEntity> o) {
                    if (!checkIsEmpty(o.getData().getQueryTransparentData())) {
                        // Only the first field counts; for example "45,x" yields "45" and sets the
                        // bar to 45.
                        String s = o.getData().getQueryTransparentData().split(",")[0];
                        if (s.equals("100") || s.equals("success")) {
                            circleProgress.setValue(100);
                            ppw_progress.dismiss();
                            showToast(getString(R.string.Success));
                            upgradeSuccess();
                        } else if (s.equals("fail")) {
                            // Before the grace period ends, a "fail" report just keeps the last
                            // value on screen; afterwards the popup closes and the raw text "fail"
                            // is shown as the toast.
                            if (failureWindowOpen) {
                                ppw_progress.dismiss();
                                showToast(s);
                            } else
                                circleProgress.setValue(num);
                        } else {
                            // A field that does not parse as a float is ignored, and the bar keeps
                            // its last value until the next poll.
                            try {
                                num = Float.parseFloat(s);
                                circleProgress.setValue(num);
                            } catch (Exception e) {
                            }

                        }
                    }
                }

                @Override
                protected void onFinish() {

                }
            });
        }

    }

    /**
     * The upgrade button only opens the confirmation popup, so no command is sent until the user
     * confirms.
     */
    @OnClick({R.id.iv_header_back, R.id.tv_deviceUpgrade_upgrade})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.tv_deviceUpgrade_upgrade:
                ppw.showPopupwindow(getWindow().getDecorView());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here also runs the dismiss listener, which restores the background alpha.
        ppw_progress.dismiss();
        if (timer != null)
            timer.cancel();
        if (timeout != null)
            timeout.cancel();
    }

    /**
     * Posts "upgradeSuccess" at once so listeners can refresh, then finishes the screen after 2000
     * ms so the success toast stays visible for a moment.
     */
    public void upgradeSuccess() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);

        EventBus.getDefault().post(new EventMessage("upgradeSuccess"));
    }

    /**
     * Example: num 40 gives period (100 - 40) / 300 = 0.2, so after 300 one-second ticks num
     * reaches 100 and the handler reports failure.
     */
    public void updateFail() {
        if (timeout == null) {
            period = (100 - num) / (float) second;
            timeout = new Timer();
            timeout.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer thread only sends message 0; the handler does all view updates.
                    handler.sendEmptyMessage(0);
                }
            }, 0, 1000);
        }
    }


    /**
     * Built with the thread that constructs the activity, so handleMessage runs on that thread's
     * looper rather than on the timer thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (num < 100) {
                num = num + period;
                circleProgress.setValue(num / 1);
            } else {
                // Once num reaches 100 the ramp reports failure, closes the popup and nulls
                // timeout so a later updateFail can start a new ramp.
                showToast(getString(R.string.updateFail));
                ppw_progress.dismiss();
                timeout.cancel();
                timeout = null;
            }
        }
    };

    /**
     * Guards "fail" reports from the transparent-data query; it stays false until 10 seconds after
     * the server accepts the upgrade.
     */
    boolean failureWindowOpen = false;
}

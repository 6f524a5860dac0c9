/*
 * Shows an animated preparation screen and, when the start control is tapped, reads the device's
 * latest log entries to decide whether to open the learning screen or show a centered alert popup.
 * onCreate reads the extras written by start, chains the arrow animations so each pair loops by
 * restarting its partner on end, sizes the light view, and builds the popup once. getSwitchStatus
 * runs first; only an "ON" status leads to getFlow, and only a parsed flow of zero or less
 * launches LearningActivity, while the other outcomes call showPPw. The isOpen and isZero flags
 * carry results from the callbacks into showPPw, which picks the alert text from them.
 */
package com.veldenia.imagicliving.ui.learn;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.entity.CommonList;
import com.veldenia.imagicliving.entity.DeviceLog;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.utils.Dp2pxUtil;
import com.veldenia.imagicliving.utils.Utils;
import com.gyf.barlibrary.ImmersionBar;

public class LearningPrepareActivity extends BaseActivity {
    @BindView(R.id.iv_learnPre_back)
    ImageView ivLearnPreBack;
    @BindView(R.id.tv_learnPre_start)
    TextView tvLearnPreStart;
    /**
     * Loaded in onCreate; the four arrow animations are linked in pairs by listeners so each arrow
     * alternates between two views.
     */
    Animation anim_bg1, anim_bg2, anim_arrow_l, anim_arrow_r, anim_arrow_l_down, anim_arrow_r_up;
    @BindView(R.id.iv_learbPre_bg1)
    ImageView ivLearbPreBg1;
    @BindView(R.id.iv_learbPre_bg2)
    ImageView ivLearbPreBg2;
    @BindView(R.id.iv_learnPre_light)
    ImageView ivLearnPreLight;
    @BindView(R.id.iv_learnPre_leftArrow)
    ImageView ivLearnPreLeftArrow;
    @BindView(R.id.iv_learnPre_rightArrow)
    ImageView ivLearnPreRightArrow;
    @BindView(R.id.iv_learnPre_leftArrow_down)
    ImageView ivLearnPreLeftArrowDown;
    @BindView(R.id.iv_learnPre_rightArrow_up)
    ImageView ivLearnPreRightArrowUp;
    /**
     * Frame animation taken from the light view's drawable, started in onCreate and stopped in
     * onDestroy.
     */
    AnimationDrawable animationDrawable;
    private String mac;
    private int kid;
    private String name;
    private int deviceType;
    PopupWindow ppw;
    View ppwView;
    TextView tv_alert, tv_gotit;
    /**
     * First '#'-separated field of the latest flow log status, as parsed by getFlow.
     */
    float speed;
    /**
     * Written by the log callbacks before showPPw reads them to choose the alert text.
     */
    boolean isOpen = false, isZero = false;

    /**
     * 打开学习准备页面
     *
     * @param context
     */
    public static void start(Context context, String mac, int kid, String name, int deviceType) {
        // The extra keys must match the ones onCreate reads back.
        Intent intent = new Intent(context, LearningPrepareActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("kid", kid);
        intent.putExtra("name", name);
        intent.putExtra("deviceType", deviceType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.white);
        setContentView(R.layout.activity_learning_prepare);
        ButterKnife.bind(this);
        mac = getIntent().getStringExtra("mac");
        // Missing int extras fall back to 0.
        kid = getIntent().getIntExtra("kid", 0);
        name = getIntent().getStringExtra("name");
        deviceType = getIntent().getIntExtra("deviceType", 0);
        anim_bg1 = AnimationUtils.loadAnimation(mContext, R.anim.anim_learn_bg);
        anim_bg2 = AnimationUtils.loadAnimation(mContext, R.anim.anim_learn_bg2);
        anim_arrow_l = AnimationUtils.loadAnimation(mContext, R.anim.anim_learn_left_arrow);
        anim_arrow_l_down = AnimationUtils.loadAnimation(mContext, R.anim.anim_learn_arrow_left_down);
        anim_arrow_r = AnimationUtils.loadAnimation(mContext, R.anim.anim_learn_right_arrow);
        anim_arrow_r_up = AnimationUtils.loadAnimation(mContext, R.anim.anim_learn_arrow_right_up);
        anim_bg1.setInterpolator(new LinearInterpolator());
        anim_bg2.setInterpolator(new LinearInterpolator());
        anim_arrow_l.setInterpolator(new LinearInterpolator());
        anim_arrow_r.setInterpolator(new LinearInterpolator());
        anim_arrow_l_down.setInterpolator(new LinearInterpolator());
        anim_arrow_r_up.setInterpolator(new LinearInterpolator());
        ivLearbPreBg1.startAnimation(anim_bg1);
        ivLearbPreBg2.startAnimation(anim_bg2);
        ivLearnPreLeftArrow.startAnimation(anim_arrow_l);
        ivLearnPreRightArrow.startAnimation(anim_arrow_r);
        // Left arrow loop: when one half ends, its view is hidden and the other view starts its
        // animation, and the second listener does the reverse, so the two alternate with no end.
        anim_arrow_l.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivLearnPreLeftArrow.setVisibility(View.GONE);
                ivLearnPreLeftArrowDown.startAnimation(anim_arrow_l_down);
                ivLearnPreLeftArrowDown.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        anim_arrow_l_down.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivLearnPreLeftArrowDown.setVisibility(View.GONE);
                ivLearnPreLeftArrow.startAnimation(anim_arrow_l);
                ivLearnPreLeftArrow.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Same alternation as the left arrow, between the right arrow and its upward variant.
        anim_arrow_r.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivLearnPreRightArrowUp.startAnimation(anim_arrow_r_up);
                ivLearnPreRightArrow.setVisibility(View.GONE);
                ivLearnPreRightArrowUp.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        anim_arrow_r_up.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivLearnPreRightArrow.startAnimation(anim_arrow_r);
                ivLearnPreRightArrow.setVisibility(View.VISIBLE);
                ivLearnPreRightArrowUp.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The light view is three quarters of the screen width wide and as tall as the screen
        // width; a 1080 px wide screen gives 810 by 1080 px, centered and lifted 80 dp from the
        // bottom.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.getScreanWidth(mContext) * 3 / 4, Utils.getScreanWidth(mContext));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.setMargins(0, 0, 0, Dp2pxUtil.dip2px(mContext, 80));
        ivLearnPreLight.setLayoutParams(params);
        // The cast requires the layout to give the light view an AnimationDrawable; any other
        // drawable makes onCreate throw ClassCastException.
        animationDrawable = (AnimationDrawable) ivLearnPreLight.getDrawable();
        animationDrawable.start();
        // Built here so tv_alert and ppw exist before any start tap can reach showPPw.
        initPPw();
    }

    private void initPPw() {
        // Inflated with no parent, so the popup's fixed size below governs its dimensions.
        ppwView = LayoutInflater.from(mContext).inflate(R.layout.ppw_learning_alert, null);
        tv_alert = ppwView.findViewById(R.id.tv_ppw_learnAlert);
        tv_gotit = ppwView.findViewById(R.id.tv_ppw_learnAlert_gotit);
        tv_gotit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw.dismiss();
            }
        });
        // Popup is fixed at 252 by 184 dp regardless of screen size.
        ppw = new PopupWindow(ppwView, Dp2pxUtil.dip2px(mContext, 252), Dp2pxUtil.dip2px(mContext, 184));
        ppw.setOutsideTouchable(false);
        ppw.setTouchable(true);
        ppw.setFocusable(true);
        ppw.setBackgroundDrawable(new ColorDrawable());
        // Restores full window opacity after showPPw dimmed it to 0.5, however the popup is
        // closed.
        ppw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1, mContext);
            }
        });
    }

    /**
     * 获取当前阀体状态
     */
    private void getSwitchStatus() {
        // Requests a log page for this device id and looks only at its first entry; if the list is
        // empty nothing happens and the tap has no visible effect.
        Api.beforeSub(mContext, Api.service().getDeviceLog(1, 100, 10000, kid))
                .subscribe(new MObserverResponse<BaseEntity<CommonList<DeviceLog>>>(mContext) {

                    @Override
                    protected void onData(BaseEntity<CommonList<DeviceLog>> commonListBaseEntity) {
                        if (commonListBaseEntity.getData().getItemNum() > 0) {
                            // The case-insensitive match means "on" or "On" also count as open;
                            // any other status shows the closed alert.
                            if (commonListBaseEntity.getData().getList().get(0).getStatus().equalsIgnoreCase("ON")) {
                                isOpen = true;
                                getFlow();
                            } else {
                                isOpen = false;
                                showPPw();
                            }
                        }
                    }

                    @Override
                    protected void onFinish() {
                    }

                });
    }

    private void getFlow() {
        // Second request in the chain, reached only after the first log showed "ON", so isOpen is
        // already true here.
        Api.beforeSub(mContext, Api.service().getDeviceLog(1, 100, 10005, kid))
                .subscribe(new MObserverResponse<BaseEntity<CommonList<DeviceLog>>>(mContext) {

                    @Override
                    protected void onData(BaseEntity<CommonList<DeviceLog>> commonListBaseEntity) {
                        if (commonListBaseEntity.getData().getItemNum() > 0) {
                            // The status is split on '#' and its first field parsed as a float,
                            // e.g. "2.5#x" gives 2.5; a non-numeric first field makes parseFloat
                            // throw NumberFormatException.
                            String status = commonListBaseEntity.getData().getList().get(0).getStatus();
                            String[] t = status.split("#");
                            String a = "0";
                            if (t.length > 0) {
                                a = t[0];
                            }
                            speed = Float.parseFloat(a);
                            // A positive flow shows the alert; zero or a negative value opens the
                            // learning screen with the same extras this activity received.
                            if (speed > 0) {
                                isZero = false;
                                showPPw();
                            } else {
                                isZero = true;
                                LearningActivity.start(mContext, mac, kid, name, deviceType);

                            }
                        }
                    }

                    @Override
                    protected void onFinish() {
                    }

                });
    }

    private void showPPw() {
        // With the valve closed the closed text is used; with it open and isZero false the other
        // string is used; otherwise the previous text stays.
        if (!isOpen) {
            tv_alert.setText(getString(R.string.valveclose));
        } else if (!isZero) {
            tv_alert.setText(getString(R.string.flowzero));
        }
        //设置显示的位置
        ppw.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // Dims the activity window to half opacity while the popup is up; the dismiss listener set
        // in initPPw undoes it.
        Utils.setBackgroundAlpha(0.5f, mContext);
    }

    /**
     * Both ids are wired through the generated binding class; start only begins the request chain
     * and does not navigate by itself.
     */
    @OnClick({R.id.iv_learnPre_back, R.id.tv_learnPre_start})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_learnPre_back:
                killMyself();
                break;
            case R.id.tv_learnPre_start:
                getSwitchStatus();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a visible popup before the window goes away.
        if (ppw != null && ppw.isShowing()) {
            ppw.dismiss();
        }
        super.onDestroy();
        // Stops the light frame animation started in onCreate.
        animationDrawable.stop();
    }
}

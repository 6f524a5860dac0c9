/*
 * Shows the control screen for one valve device: its name, online state, alarm or security status,
 * current mode and a swipeable set of three chart pages. onViewCreated reads mac, kid and name
 * from the arguments, builds the chart pager and the side settings popup, and then starts network
 * requests for alarm status, online state, firmware version and the latest mode log. Each
 * request's callback writes into the same bound views. The EventBus subscription, registered in
 * onCreate and dropped in onDestroy, brings in name changes, mode changes and device pushes, which
 * reuse setStaus and the same online indicators. valveModle is shared by loadMode, the mode event
 * handler and initModle.
 */
package com.veldenia.imagicliving.ui.valve;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ValueFinal;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.base.BaseFragment;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.constant.DeviceControlNameEnum;
import com.veldenia.imagicliving.entity.CommonList;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.entity.DeviceLog;
import com.veldenia.imagicliving.entity.FirmwareInfoEntity;
import com.veldenia.imagicliving.entity.PushEntity;
import com.veldenia.imagicliving.entity.TransparentDataEntity;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.DeviceControlRequest;
import com.veldenia.imagicliving.request.DeviceControlRequestExtension;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.ui.addDevice.SetDeviceNameActivity;
import com.veldenia.imagicliving.ui.device.DeviceInfoActivity;
import com.veldenia.imagicliving.ui.learn.LearningPrepareActivity;
import com.veldenia.imagicliving.ui.schedule.ScheduleActivity;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.utils.Utils;
import com.veldenia.imagicliving.utils.magicIndicator.ScaleCircleNavigator;
import com.veldenia.imagicliving.widges.MoveLinearLayout;
import com.veldenia.imagicliving.widges.PopupwindowEdit;
import com.veldenia.imagicliving.widges.PopupwindowNotice;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ValveControlFragment extends BaseFragment {
    @BindView(R.id.magic_indicator_valveControl)
    MagicIndicator magicIndicatorValveControl;
    @BindView(R.id.vp_valveControl)
    ViewPager vpValveControl;
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_valveControlF_name)
    TextView tv_name;
    @BindView(R.id.iv_valveControlF_modle)
    ImageView ivValveControlFModle;
    @BindView(R.id.iv_valveControl_setting)
    ImageView ivValveControlSetting;
    @BindView(R.id.tv_valveControl_dot)
    TextView tv_dot;
    @BindView(R.id.tv_valveControlF_status)
    TextView tvValveControlFStatus;
    @BindView(R.id.iv_valveControlF_secure)
    ImageView iv_secure;
    /**
     * Holds the ButterKnife binding made in onCreateView so onDestroyView can release it.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_valveControlF_secure)
    TextView tvValveControlFSecure;
    @BindView(R.id.ll_valveControl_modle)
    MoveLinearLayout llValveControlModle;
    @BindView(R.id.tv_valveControl_modle_home_dot)
    TextView tvValveControlModleHomeDot;
    @BindView(R.id.tv_valveControl_modle_work_dot)
    TextView tvValveControlModleWorkDot;
    @BindView(R.id.tv_valveControl_modle_vacation_dot)
    TextView tvValveControlModleVacationDot;
    @BindView(R.id.tv_valveControl_modle_sleep_dot)
    TextView tvValveControlModleSleepDot;
    @BindView(R.id.ll_valveControl_modle_vacation)
    LinearLayout llValveControlModleVacation;
    @BindView(R.id.ll_valveControl_modle_home)
    LinearLayout llValveControlModleHome;
    @BindView(R.id.ll_valveControl_modle_work)
    LinearLayout llValveControlModleWork;
    @BindView(R.id.ll_valveControl_modle_Sleep)
    LinearLayout llValveControlModleSleep;
    @BindView(R.id.rl2)
    RelativeLayout rl2;
    /**
     * Fade-in played on the mode icon when the mode panel is swiped away; built in onViewCreated
     * with an 800 ms duration.
     */
    Animation mAlphaAnim;
    /**
     * Slide-out for the mode panel, loaded from R.anim.view_rightout and shortened to 500 ms in
     * onViewCreated.
     */
    Animation mHiddenAction;
    Animation mShowAction;
    /**
     * Taken from the arguments; it is matched against incoming pushes, used in the learning badge
     * key, and searched for in the cached device list when deleting.
     */
    String mac;
    String name;

    /**
     * Device id from the arguments; it is passed to every request this screen makes and to each
     * screen it opens.
     */
    int kid;
    /**
     * Set to 30011 in onViewCreated and handed only to the learning screen; the schedule and
     * device-info screens get the same literal directly.
     */
    int type;

    ValveControlChartFragment fragment_flow;
    ValveControlChartFragment fragment_tem;
    ValveControlChartFragment fragment_pre;
    /**
     * Page order here is the pager order: index 0, 1 and 2 match the "position" argument each
     * chart fragment receives.
     */
    List<Fragment> list_fragment = new ArrayList<>();
    @BindView(R.id.iv_deviceHeader_badge)
    ImageView iv_header_badge;
    /**
     * Badge inside the settings popup, so it stays null until initPPw has run.
     */
    ImageView iv_badege;
    ImageView iv_learnBadge;
    /**
     * It also serves as a child index in initModle, so the default 0 highlights the panel's first
     * child until a mode is loaded.
     */
    int valveModle = 0;  //1为home，2为away，3为sleep

    @Override
    protected void loadData() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events arrive for the whole fragment
        // lifetime, not just while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_valve_control, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mShowAction = AnimationUtils.loadAnimation(getContext(), R.anim.view_rightin);
        mHiddenAction = AnimationUtils.loadAnimation(getContext(), R.anim.view_rightout);
        // The arguments must carry "mac", "kid" and "name"; a missing kid reads as 0.
        mac = getArguments().getString("mac");
        kid = getArguments().getInt("kid");
        name = getArguments().getString("name");
        type = 30011;

        tv_name.setText(name);
        mAlphaAnim = new AlphaAnimation(0.0f, 1.0f);
        mAlphaAnim.setDuration(800);
        mHiddenAction.setDuration(500);
        // Only move events are consumed: a drag over the mode panel fades in the mode icon and
        // slides the panel out of view. Down and up events return false, so taps still reach the
        // panel's children.
        llValveControlModle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    ivValveControlFModle.startAnimation(mAlphaAnim);
                    llValveControlModle.startAnimation(mHiddenAction);
                    llValveControlModle.setVisibility(View.GONE);
                    return true;
                } else {
                    return false;
                }
            }
        });


        // Order matters: initPPw must run before loadDeviceInfo, because that callback writes to
        // iv_badege, which only exists once the popup is inflated. initModle applies the default
        // highlight before loadMode's reply replaces it.
        initIndicator();
        loadStatus();
        getSwitchStatus();
        initPPw();
        initModle();
        loadDeviceInfo();
        loadMode();
    }

    /**
     * Reads the device log for kid and takes only the newest entry's status text. It tests
     * substrings in the order home, away, sleep, and the first match wins. For example, "away"
     * sets valveModle to 2, refreshes the panel and swaps the icon. An empty log or unmatched text
     * leaves the mode unchanged.
     */
    private void loadMode() {
        Api.beforeSub(baseActivity, Api.service().getDeviceLog(1, 100, 10007, kid)).subscribe(new MObserverResponse<BaseEntity<CommonList<DeviceLog>>>(baseActivity) {
            @Override
            protected void onData(BaseEntity<CommonList<DeviceLog>> response) {
                // getItemNum guards the get(0) below; with zero items nothing changes.
                if (response.getData().getItemNum() > 0) {
                    String status = response.getData().getList().get(0).getStatus();
                    if (status.contains("home")) {
                        valveModle = 1;
                        initModle();
                        ivValveControlFModle.setImageResource(R.drawable.valve_home);
                    } else if (status.contains("away")) {
                        valveModle = 2;
                        initModle();
                        ivValveControlFModle.setImageResource(R.drawable.modle_select_away);
                    } else if (status.contains("sleep")) {
                        valveModle = 3;
                        initModle();
                        ivValveControlFModle.setImageResource(R.drawable.valve_sleep);
                    }
                }
            }

            @Override
            protected void onFinish() {

            }
        });
    }

    /**
     * Built once in initPPw and shown by the settings button; every item in it dismisses it before
     * acting.
     */
    PopupWindow ppw_setting;
    LinearLayout ll_learning;
    /**
     * Inflates the settings layout as a right-hand popup and wires its items. The learning item
     * clears its badge flag and opens learning. Rename, alarm, schedule and device info open their
     * screens. Delete asks for confirmation, then calls deleteDevice. The popup is sized, animated
     * and set to restore the background alpha when it closes.
     */
    private void initPPw() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.activity_valve_setting, null);
        rlValvesetModifyname = (LinearLayout) v.findViewById(R.id.rl_valveset_modifyname);
        rlValvesetAlarmset = (LinearLayout) v.findViewById(R.id.rl_valveset_alarmset);
        rlValvesetSchedule = (LinearLayout) v.findViewById(R.id.rl_valveset_schedule);
        rlValvesetDeviceInfo = (LinearLayout) v.findViewById(R.id.rl_valveset_deviceInfo);
        rlValvesetDelete = (LinearLayout) v.findViewById(R.id.rl_valveset_delete);
        ivValvesetClose = (ImageView) v.findViewById(R.id.iv_valveset_close);
        iv_badege = (ImageView) v.findViewById(R.id.iv_valveset_badge);
        ll_learning = (LinearLayout) v.findViewById(R.id.ll_valveset_learning);
        // The learning row is forced visible whatever the layout declares.
        ll_learning.setVisibility(View.VISIBLE);
        ll_learning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Storing false under "learn"+mac means the learning badge starts hidden the next
                // time this popup is built. The header badge is cleared now only if the
                // device-info badge is already gone, since the header badge stands for both.
                SPUtils.putApply(mContext,"learn"+mac,false);
                ppw_setting.dismiss();
                LearningPrepareActivity.start(mContext,mac,kid,name,type);
                if (iv_badege.getVisibility() == View.GONE) {
                    iv_header_badge.setVisibility(View.GONE);
                }
            }
        });
        iv_learnBadge = (ImageView) v.findViewById(R.id.iv_valveset_learnbadge);
        // A missing key reads as true, so a device never opened for learning shows the badge.
        if((boolean)SPUtils.get(mContext,"learn"+mac,true)){
            iv_learnBadge.setVisibility(View.VISIBLE);
        }else{
            iv_learnBadge.setVisibility(View.GONE);
        }
        //修改设备名称
        rlValvesetModifyname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ppw_setting.dismiss();
                // A new name comes back through the "changeDeviceName" event handled in
                // changeDeviceName.
                SetDeviceNameActivity.star(getActivity(), kid, name);
            }
        });
        //警报设置

        rlValvesetAlarmset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ppw_setting.dismiss();
                ValveAlertSettingActivity.start(mContext,mac,kid);
            }
        });
        //定时
        rlValvesetSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ppw_setting.dismiss();
                ScheduleActivity.start(mContext, mac, kid,30011);
            }
        });
        //设备信息
        rlValvesetDeviceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening device info marks the current firmware version as seen. False is stored
                // under the key built from kid and newV, so loadDeviceInfo keeps both badges
                // hidden until the server reports a different version. The header badge hides only
                // if the learning badge is also gone.
                iv_badege.setVisibility(View.GONE);
                if(iv_learnBadge.getVisibility() == View.GONE){
                    iv_header_badge.setVisibility(View.GONE);
                }
                SPUtils.putApply(mContext, ValueFinal.getDeviceSettingBadgeKey(kid, newV), false);
                ppw_setting.dismiss();
                DeviceInfoActivity.start(mContext, kid, mac, name, 30011);
            }
        });
        //删除设备
        rlValvesetDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ppw_setting.dismiss();
                // The right button removes the device and the left one only closes the dialog; the
                // dialog is anchored to this fragment's root view.
                ppw_delete = new PopupwindowNotice(getActivity());
                ppw_delete.setBtnType(2).setTitle(getString(R.string.RemovethisDevice)).
                        setText(getString(R.string.Removethisdevicewillalsodeleteitsdata_)).
                        setLeftRightBtnClickListener(getString( R.string.Cancel), getString( R.string.Remove), new PopupwindowNotice.LeftRightBtnClickListener() {
                            @Override
                            public void onRightBtnClick() {
                                ppw_delete.dismiss();
                                deleteDevice();
                            }

                            @Override
                            public void onLeftBtnClick() {
                                ppw_delete.dismiss();
                            }
                        }).showPopupwindow(getView());
            }
        });

        ivValvesetClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ppw_setting.dismiss();
            }
        });

        // Width is three quarters of the screen width in integer arithmetic, for example 1080 * 3
        // / 4 = 810 px; the height fills the parent.
        ppw_setting = new PopupWindow(v, Utils.getScreanWidth(mContext) * 3 / 4, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup take input, such as the back key, while it is open.
        ppw_setting.setFocusable(true);
        ppw_setting.setOutsideTouchable(true);
        ppw_setting.setAnimationStyle(R.style.ppw_rightin);
        // On Lollipop and later, reflection sets PopupWindow's private mLayoutInScreen flag, so
        // the full-height popup is laid out against the whole screen. If the field is missing or
        // inaccessible, the stack trace is printed and the popup keeps its default layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Field mLayoutInScreen = null;
            try {
                mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(ppw_setting, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Undoes the 0.6 dimming applied when the settings button shows the popup.
        ppw_setting.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1f, mContext);
            }
        });
    }


    /**
     * Looks up the cached device list stored under "deviceList" and issues a delete for every
     * entry whose MAC contains this device's mac, then always deletes kid itself. If nothing is
     * cached, or the cache parses to null, only kid is deleted.
     */
    private void deleteDevice() {
        String deviceListJson = (String)SPUtils.get(baseActivity,"deviceList","");
        Gson gson = new Gson();
        BaseEntity<ArrayList<DeviceListEntity>> deviceListEntiyList = gson.fromJson(deviceListJson, new TypeToken<BaseEntity<ArrayList<DeviceListEntity>>>() {
        }.getType());

        if (deviceListEntiyList!=null) {
            if (deviceListEntiyList.getDatalist() != null) {
                List<DeviceListEntity> list = deviceListEntiyList.getDatalist();
                for (int i = 0;i<list.size();i++){
                    // contains is a substring test, so any cached MAC that includes this mac
                    // matches, not only an identical one.
                    if (list.get(i).getDeviceMac().contains(mac)){
                        delete(list.get(i).getDeviceId());
                    }
                }
            }
        }
        delete(kid);

    }


    /**
     * Sends one delete request for the given id. On success it shows the server's message, posts
     * "refresh" for other subscribers, closes the settings popup and finishes the host activity.
     */
    public void delete(int kid){
        Api.beforeSub(baseActivity, Api.service().deleteKDevice(kid)).subscribe(new MObserverResponse<BaseEntity>(getActivity(), true) {
            @Override
            protected void onData(BaseEntity response) {
                baseActivity.showToast(response.getInfo());
                EventBus.getDefault().post(new EventMessage("refresh"));
                ppw_setting.dismiss();
                baseActivity.killMyself();
            }

            @Override
            protected void onFinish() {

            }
        });
    }



    LinearLayout rlValvesetModifyname, rlValvesetAlarmset, rlValvesetSchedule, rlValvesetDeviceInfo, rlValvesetDelete;
    ImageView ivValvesetClose;
    PopupwindowNotice ppw_delete;
    PopupwindowEdit popupwindowEdit;


    /**
     * Queries the device's transparent data with type id "11004". A reply is split on '*' and its
     * second field goes to setStaus; for example, "x*burst" yields "burst". An empty reply shows
     * the secure text in grey, and a failed request shows Unknown in grey.
     */
    private void loadStatus() {
        DeviceControlRequest deviceControlRequest = new DeviceControlRequest();
        deviceControlRequest.setName(DeviceControlNameEnum.QueryTransparent.name());
        deviceControlRequest.setDeviceId(kid);
        DeviceControlRequestExtension extensions = new DeviceControlRequestExtension();
        extensions.setTypeId("11004");
        deviceControlRequest.setExtensions(extensions);
        Api.beforeSub(baseActivity, Api.service().getTransparentData(deviceControlRequest)).subscribe(new MObserverResponse<BaseEntity<TransparentDataEntity>>(getActivity()) {
            @Override
            protected void onData(BaseEntity<TransparentDataEntity> response) {
                if (!checkIsEmpty(response.getData().getQueryTransparentData())) {
                    // The asterisk is escaped because split takes a regular expression.
                    String str = response.getData().getQueryTransparentData().split("\\*")[1];
                    tvValveControlFSecure.setTextColor(getResources().getColor(R.color.valve3));
                    setStaus(str);
                } else {
                    tvValveControlFSecure.setTextColor(Color.parseColor("#C7C7CC"));
                    tvValveControlFSecure.setText(getString(R.string.youareSecure));
                }
            }

            @Override
            protected void onFailed(Throwable e) {
                super.onFailed(e);
                tvValveControlFSecure.setTextColor(Color.parseColor("#C7C7CC"));
                tvValveControlFSecure.setText(getString(R.string.Unknown));
            }

            @Override
            protected void onFinish() {

            }
        });
    }

    /**
     * Maps a status word to the alert icon and text. All "warn*" prefixes are stripped first, so
     * "warn*burst" becomes "burst". Nine words are matched exactly, then "flood" and "security" by
     * substring. The text colour is set to the alert colour before matching, so an unrecognised
     * status keeps the previous text but recolours it. Both loadStatus and pushes feed this
     * method.
     */
    public void setStaus(String status) {
        if (status.contains("warn*")) {
            status = status.replace("warn*", "");
        }
        tvValveControlFSecure.setTextColor(getResources().getColor(R.color.valve3));
        if (status.equals("microleak")) {
            iv_secure.setVisibility(View.VISIBLE);
            tvValveControlFSecure.setText(getString(R.string.microleak));
        } else if (status.equals("smallflow")) {
            iv_secure.setVisibility(View.VISIBLE);
            tvValveControlFSecure.setText(getString( R.string.smallflow));
        } else if (status.equals("pre-leak")) {
            iv_secure.setVisibility(View.VISIBLE);
            tvValveControlFSecure.setText(getString( R.string.preleak));
        } else if (status.equals("waterleak")) {
            iv_secure.setVisibility(View.VISIBLE);
            tvValveControlFSecure.setText(getString( R.string.waterleak));
        } else if (status.equals("burst")) {
            iv_secure.setVisibility(View.VISIBLE);
            tvValveControlFSecure.setText(getString( R.string.burst));
        } else if (status.equals("largeflow")) {
            iv_secure.setVisibility(View.VISIBLE);
            tvValveControlFSecure.setText(getString( R.string.largeflow));
        } else if (status.equals("temperature")) {
            iv_secure.setVisibility(View.VISIBLE);
            tvValveControlFSecure.setText(getString(R.string.temperatureAlert));
        } else if (status.equals("pressure")) {
            iv_secure.setVisibility(View.VISIBLE);
            tvValveControlFSecure.setText(getString(R.string.pressureAlert));
        } else if (status.equals("largeflowonce")) {
            iv_secure.setVisibility(View.VISIBLE);
            tvValveControlFSecure.setText(getString(R.string.largeflowonce));
        } else if (status.contains("flood")) {
            String deviceListJson = (String) SPUtils.get(getContext(), "deviceList", "");
            Gson gson = new Gson();
            BaseEntity<ArrayList<DeviceListEntity>> deviceListEntiyList = gson.fromJson(deviceListJson, new TypeToken<BaseEntity<ArrayList<DeviceListEntity>>>() {
            }.getType());
            if (deviceListEntiyList != null) {
                if (deviceListEntiyList.getDatalist() != null) {
                    List<DeviceListEntity> list = deviceListEntiyList.getDatalist();
                    for (int i = 0; i < list.size(); i++) {
                        // The text after "flood" is compared against cached MACs; for example,
                        // "floodAB12" searches for "AB12".
                        if (list.get(i).getDeviceMac().contains(status.substring(status.indexOf("flood") + 5))) {
                            String deviceName = list.get(i).getdeviceName();
                        }
                    }
                }
            }
            iv_secure.setVisibility(View.VISIBLE);
            tvValveControlFSecure.setText(getString(R.string.Sensorhasbeensoaked));

        } else if (status.contains("security")) {
            iv_secure.setVisibility(View.GONE);
            tvValveControlFSecure.setTextColor(Color.parseColor("#C7C7CC"));
            tvValveControlFSecure.setText(getString(R.string.youareSecure));
        }

    }

    /**
     * Fetches the device list for kid and shows online or offline with a coloured dot. When the
     * failure callback receives a response body, it toasts the server message and shows offline.
     * The failure callback without a response leaves the indicator as it was.
     */
    private void getSwitchStatus() {
        Api.beforeSub(baseActivity, Api.service().getDeviceList(kid)).subscribe(new MObserverResponse<BaseEntity<ArrayList<DeviceListEntity>>>(baseActivity) {
            @Override
            protected void onData(BaseEntity<ArrayList<DeviceListEntity>> response) {
                // Only the first device in the response decides the online state; an empty list
                // is shown as offline.
                if (response.getData() != null && !response.getData().isEmpty() && response.getData().get(0).getStatus().isOnline()) {
                    tvValveControlFStatus.setText(getString( R.string.Deviceisonline));
                    tv_dot.setBackgroundResource(R.drawable.shape_green_circle);
                    tvValveControlFStatus.setTextColor(getResources().getColor(R.color.wificonfig_circle));
                }else{
                    tvValveControlFStatus.setTextColor(getResources().getColor(R.color.warning));
                    tvValveControlFStatus.setText(getString(R.string.Deviceisoffline));
                    tv_dot.setBackgroundResource(R.drawable.shape_red_circle);
                }
            }
            @Override
            protected void onFailed(Throwable e) {
                super.onFailed(e);
            }

            @Override
            protected void onFailed(Throwable e, BaseEntity<ArrayList<DeviceListEntity>> response) {
                super.onFailed(e, response);
                baseActivity.showToast(response.getInfo());
                tvValveControlFStatus.setTextColor(getResources().getColor(R.color.warning));
                tvValveControlFStatus.setText(getString(R.string.Deviceisoffline));
                tv_dot.setBackgroundResource(R.drawable.shape_red_circle);
            }

            @Override
            protected void onFinish() {

            }
        });
    }


    /**
     * Creates three chart pages that share mac and kid and differ only in position 0, 1 or 2. Only
     * the first page is flagged visible up front, because the pager opens on page 0. Selecting a
     * page flags it visible, clears the others and calls load on it. A circle indicator mirrors
     * the pager and jumps to a page when a circle is tapped.
     */
    private void initIndicator() {
        fragment_flow = new ValveControlChartFragment();
        fragment_flow.setVisivle(true);
        Bundle bundle_flow = new Bundle();
        bundle_flow.putString("mac", mac);
        bundle_flow.putInt("kid", kid);
        bundle_flow.putInt("position", 0);
        fragment_flow.setArguments(bundle_flow);

        fragment_tem = new ValveControlChartFragment();
        Bundle bundle_tem = new Bundle();
        bundle_tem.putString("mac", mac);
        bundle_tem.putInt("kid", kid);
        bundle_tem.putInt("position", 1);
        fragment_tem.setArguments(bundle_tem);

        fragment_pre = new ValveControlChartFragment();
        Bundle bundle_pre = new Bundle();
        bundle_pre.putString("mac", mac);
        bundle_pre.putInt("kid", kid);
        bundle_pre.putInt("position", 2);
        fragment_pre.setArguments(bundle_pre);


        list_fragment.add(fragment_flow);
        list_fragment.add(fragment_tem);
        list_fragment.add(fragment_pre);

        // A limit equal to the page count (3) keeps every page's view alive, so swiping back does
        // not rebuild a chart.
        vpValveControl.setOffscreenPageLimit(list_fragment.size());

        vpValveControl.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swiping to page 1, for example, sets the flags to false, true, false before page
                // 1 is loaded.
                for (int l = 0; l < list_fragment.size(); l++) {
                    if (l == i) {
                        ((ValveControlChartFragment) list_fragment.get(i)).setVisivle(true);
                    } else {
                        ((ValveControlChartFragment) list_fragment.get(l)).setVisivle(false);
                    }
                }
                ((ValveControlChartFragment) list_fragment.get(i)).load();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        //VP的适配器
        vpValveControl.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return list_fragment.get(position);
            }

            @Override
            public int getCount() {
                return list_fragment.size();
            }
        });
        vpValveControl.setCurrentItem(0);

        ScaleCircleNavigator scaleCircleNavigator = new ScaleCircleNavigator(getContext());
        scaleCircleNavigator.setCircleCount(list_fragment.size());
        scaleCircleNavigator.setNormalCircleColor(Color.LTGRAY);
        scaleCircleNavigator.setSelectedCircleColor(Color.DKGRAY);
        scaleCircleNavigator.setCircleClickListener(new ScaleCircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                vpValveControl.setCurrentItem(index);
            }
        });
        magicIndicatorValveControl.setNavigator(scaleCircleNavigator);
        // Binds the indicator to the pager so the highlighted circle follows swipes.
        ViewPagerHelper.bind(magicIndicatorValveControl, vpValveControl);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding made in onCreateView.
        unbinder.unbind();
    }

    /**
     * The mode icon opens the mode screen, and the security text posts "showLog" for another
     * subscriber. The settings button shows the popup at the right edge and dims the background to
     * 0.6; the popup's dismiss listener restores it to 1.
     */
    @OnClick({R.id.iv_valveControlF_modle, R.id.iv_valveControl_setting, R.id.tv_valveControlF_secure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_valveControlF_modle:
                ValveModelActivity.start(mContext, mac, kid);
                break;
            case R.id.iv_valveControl_setting:
                ppw_setting.showAtLocation(getView(), Gravity.RIGHT, 0, 0);
                Utils.setBackgroundAlpha(0.6f, mContext);
                break;
            case R.id.tv_valveControlF_secure:
                EventBus.getDefault().post(new EventMessage("showLog"));
                break;
        }
    }

    /**
     * Highlights the panel child whose index equals valveModle: its first child becomes visible
     * and its third child, a TextView, gets the normal text colour. Every other child gets a
     * hidden marker and light text. For example, valveModle 2 highlights the third child. A value
     * at or beyond the child count highlights none. Each child must be a LinearLayout with a
     * TextView at index 2.
     */
    private void initModle() {
        for (int i = 0; i < llValveControlModle.getChildCount(); i++) {
            if (i == valveModle) {
                LinearLayout ll_temp = (LinearLayout) llValveControlModle.getChildAt(i);
                TextView tv_modle = (TextView) ll_temp.getChildAt(2);
                ll_temp.getChildAt(0).setVisibility(View.VISIBLE);
                tv_modle.setTextColor(getResources().getColor(R.color.text_color));
            } else {
                LinearLayout ll_temp = (LinearLayout) llValveControlModle.getChildAt(i);
                ll_temp.getChildAt(0).setVisibility(View.INVISIBLE);
                TextView tv_modle = (TextView) ll_temp.getChildAt(2);
                tv_modle.setTextColor(getResources().getColor(R.color.text_light));
            }
        }
    }

    /**
     * Firmware version from loadDeviceInfo; it forms part of the badge key read there and written
     * when device info is opened.
     */
    String newV = "";
    int repeatTime = 0;
    /**
     * Fetches firmware info for "30011" and keeps its version in newV. Unless false is stored for
     * (kid, version), both the header badge and the popup badge show. A newer version therefore
     * brings the badges back until device info is opened again. A null payload returns early and
     * leaves the badges as they are.
     */
    private void loadDeviceInfo() {

        ApiGS.beforeSub(baseActivity, ApiGS.service().getFirmwareInfo("30011")).subscribe(new MObserverResponse<BaseEntity<FirmwareInfoEntity>>(baseActivity, true, true) {
            @Override
            protected void onData(BaseEntity<FirmwareInfoEntity> response) {
                if (response.getData() == null) {
                    return;
                }
                newV = response.getData().getVersion();
                if ((boolean) SPUtils.get(mContext, ValueFinal.getDeviceSettingBadgeKey(kid, newV), true)) {
                    iv_header_badge.setVisibility(View.VISIBLE);
                    iv_badege.setVisibility(View.VISIBLE);
                } else {
                    iv_header_badge.setVisibility(View.GONE);
                    iv_badege.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onFinish() {

            }
        });


    }

    @OnClick(R.id.iv_header_back)
    public void onViewClicked() {
        // The back button finishes the host activity, not just this fragment.
        baseActivity.killMyself();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles two message kinds; a null content ends the handler for both. "changeDeviceName"
     * updates the title and the stored name, which later screens receive. "model" parses the new
     * mode, and a parse failure keeps the previous valveModle. Only 1, 2 and 3 change the icon;
     * any other value leaves it as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeDeviceName(EventMessage message) {
        if (message.getContent() == null) {
            return;
        }
        if (message.getMessage().equals("changeDeviceName")) {
            tv_name.setText(message.getContent());
            name = message.getContent();
        }
        if (message.getMessage().equals("model")) {
            try {
                valveModle = Integer.parseInt(message.getContent());
            } catch (Exception e) {
            }
            switch (valveModle) {
                case 1:
                    ivValveControlFModle.setImageResource(R.drawable.valve_home);
                    break;
                case 2:
                    ivValveControlFModle.setImageResource(R.drawable.modle_select_away);
                    break;
                case 3:
                    ivValveControlFModle.setImageResource(R.drawable.valve_sleep);
                    break;
            }
        }
    }


    /**
     * Acts only on pushes for this mac. Types "10006" and "11004" mark the device online and pass
     * the push data to setStaus. Type "10000" only marks it online, leaving the alarm text
     * untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void statusChange(PushEntity pushEntity) {
        if (pushEntity.getMac().equals(mac) && (pushEntity.getType().equals("10006") || pushEntity.getType().equals("11004"))) {
            tvValveControlFStatus.setText(getString(R.string.Deviceisonline));
            tv_dot.setBackgroundResource(R.drawable.shape_green_circle);
            tvValveControlFStatus.setTextColor(getResources().getColor(R.color.wificonfig_circle));
            setStaus(pushEntity.getData());
        }
        if(pushEntity.getMac().equals(mac) && pushEntity.getType().equals("10000")){
            tvValveControlFStatus.setText(getString(R.string.Deviceisonline));
            tv_dot.setBackgroundResource(R.drawable.shape_green_circle);
            tvValveControlFStatus.setTextColor(getResources().getColor(R.color.wificonfig_circle));
        }
    }


}

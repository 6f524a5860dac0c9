/*
 * Shows, creates and cancels a delayed on/off timer for one device, and picks one of two protocols
 * by device type. onCreate reads the intent extras, fills the picker lists and calls loadData,
 * which sets isTransparentDevice before its asynchronous query starts; initRepeat reads that flag,
 * so loadData must run first. A query result either leaves the add form showing or goes through
 * setData, which counts elapsed cycles, shows the next on/off times and deletes expired timers
 * through removeDelay. The pickers and switches write the shared fields openTime, closeTime,
 * repeat and the enable flags, which upLoad turns into a request.
 */
package com.veldenia.imagicliving.ui.timer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ValueFinal;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.constant.DeviceControlNameEnum;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.entity.DeviceStatusStateDelay;
import com.veldenia.imagicliving.entity.TransparentDataEntity;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.DeviceControlRequest;
import com.veldenia.imagicliving.request.DeviceControlRequestExtension;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.request.TimerAction;
import com.veldenia.imagicliving.utils.DateUtils;
import com.veldenia.imagicliving.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimerActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.iv_timerAdd_openTimeSwitch)
    ImageView ivTimerAddOpenTimeSwitch;
    @BindView(R.id.iv_timerAdd_openTimeArrowDown)
    ImageView ivTimerAddOpenTimeArrowDown;
    @BindView(R.id.iv_timerAdd_closeTimeSwitch)
    ImageView ivTimerAddCloseTimeSwitch;
    @BindView(R.id.iv_timerAdd_closeTimeArrowDown)
    ImageView ivTimerAddCloseTimeArrowDown;
    @BindView(R.id.tv_timerAdd_repeat)
    TextView tvTimerAddRepeat;
    @BindView(R.id.iv_timerAdd_repeatArrowDown)
    ImageView ivTimerAddRepeatArrowDown;
    @BindView(R.id.tv_timerAdd_save)
    TextView tvTimerAddSave;
    @BindView(R.id.ll_timer_add)
    LinearLayout llTimerAdd;
    @BindView(R.id.tv_timerAdd_openTime_hour)
    TextView tvTimerAddOpenTime_hour;
    @BindView(R.id.tv_timerAdd_openTime_min)
    TextView tvTimerAddOpenTime_min;
    @BindView(R.id.tv_timerAdd_closeTime_hour)
    TextView tvTimerAddCloseTime_hour;
    @BindView(R.id.tv_timerAdd_closeTime_min)
    TextView tvTimerAddCloseTime_min;
    @BindView(R.id.tv_timerCancel_closeStatus)
    TextView tvTimerCancelCloseStatus;
    @BindView(R.id.tv_timerCancel_closeTime_hour)
    TextView tvTimerCancelCloseTime;
    @BindView(R.id.tv_timerCancel_openStatus)
    TextView tvTimerCancelOpenStatus;
    @BindView(R.id.tv_timerCancel_openTime_hour)
    TextView tvTimerCancelOpenTime;
    @BindView(R.id.tv_timerCancel_repeat)
    TextView tvTimerCancelRepeat;
    @BindView(R.id.tv_timerCancel_cancel)
    TextView tvTimerCancelCancel;
    @BindView(R.id.ll_timer_cancel)
    LinearLayout llTimerCancel;
    @BindView(R.id.rl_timerCancel_repeat)
    RelativeLayout rl_cancel_repeat;
    @BindView(R.id.ll_timerAdd_openTime)
    LinearLayout llTimerAddOpenTime;
    @BindView(R.id.ll_timerAdd_closeTime)
    LinearLayout llTimerAddCloseTime;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.rl_timerAdd_repeat)
    RelativeLayout rl_repeat;
    @BindView(R.id.rl_timer_openTime)
    RelativeLayout rl_openTime;
    @BindView(R.id.rl_timer_closeTime)
    RelativeLayout rl_closeTime;
    @BindView(R.id.tv_timer_line)
    TextView tv_liner;
    @BindView(R.id.opentime)
    TextView opentime;

    @BindView(R.id.closetime)
    TextView closetime;

    /**
     * Each is built once by initOpen, initClose or initRepeat and shown from onViewClicked; both
     * time pickers share the hours and minutes lists.
     */
    OptionsPickerView pickerView_open, pickerView_close, pickerView_repeat;
    /**
     * Hour and minute labels are the decimal strings "0".."23" and "0".."59", so a wheel index
     * parses back to the same number: index 7 gives "7" and then 7.
     */
    List<String> hours = new ArrayList<>();
    List<String> minutes = new ArrayList<>();
    /**
     * Repeat options: index 0 is Never, index 1 is infinite, and each index from 2 to 24 holds "N
     * times" with N equal to the index, 25 entries in all.
     */
    List<String> list_repeat = new ArrayList<>();
    /**
     * Delay in minutes from now, kept as decimal text and written by the time pickers as
     * hour*60+minute; "0" for both makes upLoad refuse to save.
     */
    String openTime = "0";
    String closeTime = "0";
    /**
     * "1" means run once (Never repeat) and "9999" marks infinite, which is sent as "ff"; any
     * other value is the count taken from the picked label.
     */
    String repeat = "1";
    /**
     * kid is the device id for every request, deviceType chooses the protocol in loadData, socket
     * is -1 when the extra is missing, and delayId is the timer id read from device status for
     * CleanTimer.
     */
    int kid, deviceType, socket,delayId;
    /**
     * Used only for non-transparent devices: true sends a delay that turns the device on, false
     * one that turns it off, and either switch flips it.
     */
    boolean isOpenStatus = true;
    /**
     * Creation time string of the stored timer; setData parses it as the start of each cycle.
     */
    String setTime = "";
    boolean isTransparentDevice = false;
    /**
     * Transparent devices enable the on and off actions separately; on starts enabled and off
     * disabled, and upLoad sends them as y/n.
     */
    private boolean isOpenEnable = true, isCloseEnable = false;

    /**
     * With no socket extra, onCreate falls back to -1, so a transparent query uses type id 11002
     * and no socket suffix is added to commands.
     */
    public static void start(Context context, String mac, int kId, int deviceType) {
        Intent intent = new Intent(context, TimerActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("kid", kId);
        intent.putExtra("deviceType", deviceType);
        context.startActivity(intent);
    }

    /**
     * Socket 1 to 3 selects the query type id in loadData and adds the "#nS*" suffix in upLoad and
     * removeDelay.
     */
    public static void start(Context context, String mac, int kId, int deviceType, int socket) {
        Intent intent = new Intent(context, TimerActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("kid", kId);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("socket", socket);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer);
        ButterKnife.bind(this);
        // Missing extras default to 0 for type and id and to -1 for socket.
        deviceType = getIntent().getIntExtra("deviceType", 0);
        socket = getIntent().getIntExtra("socket", -1);
        kid = getIntent().getIntExtra("kid", 0);
        tvHeaderTitle.setText(getString(R.string.Timer));
        for (int i = 0; i <= 23; i++) {
            hours.add(i + "");
        }
        for (int i = 0; i <= 59; i++) {
            minutes.add(i + "");
        }
        // Order matters: initRepeat maps picker index 0 and 1 to these two entries.
        list_repeat.add(getString(R.string.Never));
        list_repeat.add(getString(R.string.Infinitetimes));
        for (int i = 2; i <= 24; i++) {
            list_repeat.add(i + " " + getString(R.string.times));
        }
        // loadData must come before initRepeat, which reads isTransparentDevice to show or hide
        // the repeat row; the network reply arrives later and only changes the display.
        loadData();
        initOpen();
        initClose();
        initRepeat();
    }

    /*获取定时信息
     */
    private void loadData() {
            // Device types 3, 63, 65 and 60 read their timer from the DELAY state of the device
            // list's first entry; every other type queries a transparent record. Either path ends
            // by showing the add form or passing the stored times to setData.
            if (deviceType==3||deviceType==63||deviceType==65||deviceType==60){//非透传设备
                isTransparentDevice=false;
                Api.beforeSub(mContext, Api.service().getDeviceList(kid)).subscribe(new MObserverResponse<BaseEntity<ArrayList<DeviceListEntity>>>(mContext,true,true) {
                    @Override
                    protected void onData(BaseEntity<ArrayList<DeviceListEntity>> o) {
                    // With no device, no DELAY entry or no creation time, no timer exists, so only
                    // the add form is shown.
                    if (o.getData()==null||o.getData().isEmpty()||o.getData().get(0).getStatus().getState().getDELAY()==null||o.getData().get(0).getStatus().getState().getDELAY().getCreateTime()==null){
                        llTimerAdd.setVisibility(View.VISIBLE);
                        llTimerCancel.setVisibility(View.GONE);
                        return;
                    }
                        DeviceStatusStateDelay delayEntity=o.getData().get(0).getStatus().getState().getDELAY();

                        // The creation time and timer id are kept in fields for setData and for
                        // the CleanTimer request in removeDelay.
                        setTime=delayEntity.getCreateTime();
                        delayId=delayEntity.getTimerId();
                        String openT;
                        String closeT;
                        // State true means the delay switches the device on: the on time is
                        // creation time plus delayTime minutes, and the off side takes the current
                        // time only to fill the argument, with its row hidden. Created at 10:00
                        // with delayTime 30, the on time is 10:30. The else branch mirrors this
                        // for an off timer.
                        if(delayEntity.isState()){
                            openT=DateUtils.longToDateString(DateUtils.stringToLong(setTime)+delayEntity.getDelayTime()*1000*60);
                            closeT=DateUtils.getCurrentDateString();
                            rl_closeTime.setVisibility(View.GONE);
                            rl_openTime.setVisibility(View.VISIBLE);
                            tv_liner.setVisibility(View.GONE);
                        }else{
                            tv_liner.setVisibility(View.GONE);
                            rl_openTime.setVisibility(View.GONE);
                            rl_closeTime.setVisibility(View.VISIBLE);
                            openT=DateUtils.getCurrentDateString();
                            closeT=DateUtils.longToDateString(DateUtils.stringToLong(setTime)+delayEntity.getDelayTime()*1000*60);
                        }
                        // Repeat 1 with isTransparent false hides the repeat row in setData. Once
                        // the current time passes the target, the side filled with the load time
                        // becomes the later one, so passedCount reaches 1 and setData treats the
                        // timer as done.
                        setData(openT,closeT,1,false);
                    }
                    @Override
                    protected void onFailed(Throwable e, BaseEntity<ArrayList<DeviceListEntity>> o) {
                        super.onFailed(e, o);
                        llTimerAdd.setVisibility(View.VISIBLE);
                        llTimerCancel.setVisibility(View.GONE);
                    }
                    @Override
                    protected void onFinish() {
                    }
                });
            }else {//透传设备
                isTransparentDevice=true;
                // Type id for the transparent query: 11002 by default and 11011 to 11013 for
                // sockets 1 to 3; any other socket value, including the -1 default, keeps 11002.
                int typeId=11002;
                switch (socket) {
                    case 1:
                        typeId = 11011;
                        break;
                    case 2:
                        typeId = 11012;
                        break;
                    case 3:
                        typeId = 11013;
                        break;
                }
                DeviceControlRequest request = new DeviceControlRequest();
                request.setName(DeviceControlNameEnum.QueryTransparent.name());
                request.setDeviceId(kid);
                DeviceControlRequestExtension controlExtension = new DeviceControlRequestExtension();
                controlExtension.setTypeId(typeId + "");
                request.setExtensions(controlExtension);
                Api.beforeSub(mContext, Api.service().getTransparentData(request)).subscribe(new MObserverResponse<BaseEntity<TransparentDataEntity>>(mContext,true,true) {
                    @Override
                    protected void onData(BaseEntity<TransparentDataEntity> o) {
                        // When checkIsEmpty reports no transparent payload, no timer is stored, so
                        // only the add form shows.
                        if (checkIsEmpty(o.getData().getQueryTransparentData())) {
                            llTimerAdd.setVisibility(View.VISIBLE);
                            llTimerCancel.setVisibility(View.GONE);
                        } else {
                            // Utils.formatTransparentData turns the raw payload into a
                            // TransparentTimerEntity; a null result is treated as no timer.
                            TransparentTimerEntity transparentTimerEntity = (TransparentTimerEntity) Utils.formatTransparentData(o.getData().getQueryTransparentData(), TransparentTimerEntity.class);
                            if (transparentTimerEntity != null) {
                                setTime = transparentTimerEntity.getSetT();
                                // "ff" stands for infinite repeat and becomes the 9999 marker that
                                // setData and the repeat picker also use; any other rep is read as
                                // a decimal count.
                                if (transparentTimerEntity.getRep().equals("ff")) {
                                    setData(transparentTimerEntity.getOnT(), transparentTimerEntity.getOffT(), 9999,true);
                                } else {
                                    setData(transparentTimerEntity.getOnT(), transparentTimerEntity.getOffT(), Integer.parseInt(transparentTimerEntity.getRep()),true);
                                }
                            } else {
                                llTimerAdd.setVisibility(View.VISIBLE);
                                llTimerCancel.setVisibility(View.GONE);
                            }
                        }
                    }
                    @Override
                    protected void onFailed(Throwable e) {
                        // As with the status query, a failed transparent query falls back to the
                        // add form.
                        super.onFailed(e);
                        llTimerAdd.setVisibility(View.VISIBLE);
                        llTimerCancel.setVisibility(View.GONE);
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
            }
    }

    /*设置倒计时界面
  */
    private void setData(String onTime, String offTime, int repeatTime,boolean isTransparent) {
        // Switches to the cancel view and works out where the timer is in its cycle. A cycle runs
        // from setT to the later of the on and off times, so passedCount is the number of whole
        // cycles elapsed. With set 10:00, on 10:10, off 10:30 and now 11:05, the cycle is 30 min
        // and passedCount is 65/30 = 2.
        llTimerAdd.setVisibility(View.GONE);
        llTimerCancel.setVisibility(View.VISIBLE);
        long openT =DateUtils.strToDate(onTime).getTime();
        long closeT =DateUtils.strToDate(offTime).getTime();
        long setT =DateUtils.strToDate(setTime).getTime();
        // Transparent times pass through DateUtils.getCurrentTimeLong before use, and only
        // transparent timers show the remaining repeat count.
        if (isTransparent){
            openT =DateUtils.getCurrentTimeLong(openT);
            closeT =DateUtils.getCurrentTimeLong(closeT);
            setT =DateUtils.getCurrentTimeLong(setT);
            rl_cancel_repeat.setVisibility(View.VISIBLE);
        }else {
            rl_cancel_repeat.setVisibility(View.GONE);
        }
        long currentTime = new Date().getTime();
        int passedCount;
        // A zero-length cycle cannot be divided by, so the timer is deleted on the device and
        // passedCount stays 0; the display code below still runs.
        if (Math.max(closeT,openT)-setT==0){//周期为0，删除定时
            removeDelay();
            passedCount=0;
        }else{
            passedCount = (int) ( (currentTime -setT)/(Math.max(closeT,openT)-setT));
        }
        // When every allowed run has elapsed, such as repeat 2 with passedCount 2, the timer is
        // removed on the device and the add form is shown again.
        if (repeatTime<=passedCount){
            tvTimerCancelOpenStatus.setText(getString(R.string.Executioncompleted));
            tvTimerCancelCloseStatus.setText(getString(R.string.Executioncompleted));
            llTimerAdd.setVisibility(View.VISIBLE);
            llTimerCancel.setVisibility(View.GONE);
            removeDelay();
            return;
        }
        Log.i(TAG, "onData: openT=" + openT+" closeT="+closeT+" setT="+DateUtils.longToDateString(setT));
        // The next occurrence is the action's offset plus passedCount whole cycles, added back
        // onto setT; the Math.max term equals the cycle length. With the numbers above, on is
        // 10:00 + 2*30 + 10 = 11:10 and off is 11:30.
        tvTimerCancelOpenTime.setText(formTime(DateUtils.longToDateString(openT-setT+Math.max(closeT-setT,openT-setT)*passedCount+setT)));
        tvTimerCancelCloseTime.setText(formTime(DateUtils.longToDateString(closeT-setT+Math.max(closeT-setT,openT-setT)*passedCount+setT)));
        // The on action comes first, or both come together. Time into the current cycle is
        // compared with the offsets: before the on offset both wait and on is highlighted; between
        // the on and off offsets on is done and off is highlighted. Time into the cycle stays
        // below the cycle length, which here equals the off offset, so these two cases cover it.
        if (openT-setT<=closeT-setT){
            if (currentTime - (openT-setT+Math.max(closeT-setT,openT-setT)*passedCount+setT)<=0) {
                tvTimerCancelOpenStatus.setText(getString(R.string.Waitingforexecution));
                tvTimerCancelOpenStatus.setTextColor(getResources().getColor(R.color.app_green));
                tvTimerCancelCloseStatus.setText(getString(R.string.Waitingforexecution));
            } else if (currentTime-(Math.max(closeT-setT,openT-setT)*passedCount+setT)>openT-setT&&currentTime-(Math.max(closeT-setT,openT-setT)*passedCount+setT)<=closeT-setT) {
                tvTimerCancelOpenStatus.setText(getString(R.string.Executioncompleted));
                tvTimerCancelCloseStatus.setText(getString(R.string.Waitingforexecution));
                tvTimerCancelCloseStatus.setTextColor(getResources().getColor(R.color.app_green));
            }
        }else{
            if (currentTime-(Math.max(closeT-setT,openT-setT)*passedCount+setT)-(closeT-setT)<=0){
                tvTimerCancelCloseStatus.setText(getString(R.string.Waitingforexecution));
                tvTimerCancelCloseStatus.setTextColor(getResources().getColor(R.color.app_green));
                tvTimerCancelOpenStatus.setText(getString(R.string.Waitingforexecution));
            }else if (currentTime-(Math.max(closeT-setT,openT-setT)*passedCount+setT)>closeT-setT&&currentTime-(Math.max(closeT-setT,openT-setT)*passedCount+setT)<=openT-setT){
                tvTimerCancelCloseStatus.setText(getString(R.string.Executioncompleted));
                tvTimerCancelOpenStatus.setText(getString(R.string.Waitingforexecution));
                tvTimerCancelOpenStatus.setTextColor(getResources().getColor(R.color.app_green));
            }
        }
        // Remaining runs are the stored count minus elapsed cycles, except for the 9999 infinite
        // marker; rep 5 with passedCount 2 shows "3 times". The check above leaves at least 1, and
        // 1 remaining shows Never.
        if (repeatTime!=9999){
            repeatTime=repeatTime-passedCount;
        }
        switch (repeatTime){
            case 0:
                tvTimerCancelRepeat.setText(getString(R.string.Never));
                break;
            case 1:
                tvTimerCancelRepeat.setText(getString(R.string.Never));
                break;
            case 9999:
                tvTimerCancelRepeat.setText(getString(R.string.Infinitetimes));
                break;
            default:
                tvTimerCancelRepeat.setText(repeatTime+" "+getString(R.string.times));
                break;
        }
    }

    private void initRepeat() {
        // The repeat row appears only for transparent devices, so loadData must already have set
        // isTransparentDevice.
        rl_repeat.setVisibility(isTransparentDevice?View.VISIBLE:View.GONE);
        pickerView_repeat = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                // Index 0 stores "1" and index 1 the "9999" infinite marker; other indexes use the
                // number in the label, so "5 times" gives "5".
                switch (options1) {
                    case 0:
                        repeat = "1";
                        break;
                    case 1:
                        repeat = "9999";
                        break;
                    default:
                        repeat = getRepeat(list_repeat.get(options1));
                        break;
                }
                tvTimerAddRepeat.setText(list_repeat.get(options1));
            }
        }).setLayoutRes(R.layout.layout_repeartime_pickerview, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvFinish = v.findViewById(R.id.tv_finish);
                ImageView ivCancel = v.findViewById(R.id.iv_cancel);
                TextView tvTitle = v.findViewById(R.id.tv_title);
                tvTitle.setText(getString(R.string.Repeat));
                // Finish hands the current selection to the select listener through returnData and
                // then closes; the cancel icon only closes, keeping the previous values.
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerView_repeat.returnData();
                        pickerView_repeat.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerView_repeat.dismiss();
                    }
                });
            }
        }).setContentTextSize(20).setLineSpacingMultiplier(2.0f).setOutSideCancelable(true).setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).build();
        pickerView_repeat.setPicker(list_repeat);
    }

    /**
     * A two-wheel hour and minute picker whose selection becomes openTime in minutes, so 1 h 15
     * min gives "75". Hour 0 hides the first two children of the open-time row; any other hour
     * shows them and writes the hour label.
     */
    private void initOpen() {
        pickerView_open = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (options1 == 0) {
                    llTimerAddOpenTime.getChildAt(0).setVisibility(View.GONE);
                    llTimerAddOpenTime.getChildAt(1).setVisibility(View.GONE);
                } else {
                    llTimerAddOpenTime.getChildAt(1).setVisibility(View.VISIBLE);
                    llTimerAddOpenTime.getChildAt(0).setVisibility(View.VISIBLE);
                    tvTimerAddOpenTime_hour.setText(hours.get(options1));
                }
                String m = minutes.get(options2);
                tvTimerAddOpenTime_min.setText(m);
                openTime = (Integer.parseInt(hours.get(options1))* 60 + Integer.parseInt(m)) + "";
            }
        }).setLayoutRes(R.layout.layout_timerpicker, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvFinish = v.findViewById(R.id.tv_finish);
                ImageView ivCancel = v.findViewById(R.id.iv_cancel);
                TextView tvTitle = v.findViewById(R.id.tv_title);
                tvTitle.setText(getString(R.string.Open));
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerView_open.returnData();
                        pickerView_open.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerView_open.dismiss();
                    }
                });
            }
        }).setContentTextSize(20).setLineSpacingMultiplier(2.0f).setOutSideCancelable(true).setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).build();
        pickerView_open.setNPicker(hours, minutes, null);
        // Preselects 0 h 10 min, and returnData pushes it through the listener, so openTime starts
        // as "10" instead of "0".
        pickerView_open.setSelectOptions(0, 10);
        pickerView_open.returnData();
    }

    /**
     * Works like initOpen but fills closeTime, with its own row and labels and the title Close.
     */
    private void initClose() {
        pickerView_close = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (options1 == 0) {
                    llTimerAddCloseTime.getChildAt(0).setVisibility(View.GONE);
                    llTimerAddCloseTime.getChildAt(1).setVisibility(View.GONE);
                } else {
                    llTimerAddCloseTime.getChildAt(1).setVisibility(View.VISIBLE);
                    llTimerAddCloseTime.getChildAt(0).setVisibility(View.VISIBLE);
                    tvTimerAddCloseTime_hour.setText(hours.get(options1));
                }
                String m = minutes.get(options2);
                tvTimerAddCloseTime_min.setText(m);
                closeTime = (Integer.parseInt(hours.get(options1)) * 60 + Integer.parseInt(m)) + "";
            }
        }).setLayoutRes(R.layout.layout_timerpicker, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvFinish = v.findViewById(R.id.tv_finish);
                ImageView ivCancel = v.findViewById(R.id.iv_cancel);
                TextView tvTitle = v.findViewById(R.id.tv_title);
                tvTitle.setText(getString(R.string.Close));
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerView_close.returnData();
                        pickerView_close.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerView_close.dismiss();
                    }
                });
            }
        }).setContentTextSize(20).setLineSpacingMultiplier(2.0f).setOutSideCancelable(true).setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).build();
        pickerView_close.setNPicker(hours, minutes, null);
        // Preselects 0 h 30 min, so closeTime starts as "30" and a transparent save with no
        // changes passes the equal-times check.
        pickerView_close.setSelectOptions(0, 30);
        pickerView_close.returnData();
    }

    /**
     * Switch handling differs by protocol: transparent devices toggle each action on its own and
     * grey a disabled row, while other devices flip isOpenStatus from either switch so only one of
     * on or off is active, as drawn by openClose.
     */
    @OnClick({R.id.iv_header_back, R.id.iv_timerAdd_openTimeArrowDown, R.id.ll_timerAdd_closeTime, R.id.iv_timerAdd_openTimeSwitch, R.id.ll_timerAdd_openTime, R.id.iv_timerAdd_closeTimeArrowDown, R.id.iv_timerAdd_closeTimeSwitch, R.id.tv_timerAdd_save, R.id.iv_timerAdd_repeatArrowDown, R.id.tv_timerAdd_repeat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.iv_timerAdd_openTimeSwitch://开启
                if (isTransparentDevice){
                    if (isOpenEnable){
                        // Every child of the time rows is cast to TextView, so those rows must
                        // contain only TextViews. When enabled, a tap greys the row and shows the
                        // off switch, and then the flag flips.
                        for (int i = 0; i < llTimerAddOpenTime.getChildCount(); i++) {
                            ((TextView) llTimerAddOpenTime.getChildAt(i)).setTextColor(getResources().getColor(R.color.grey_c7));
                        }
                        ivTimerAddOpenTimeSwitch.setImageResource(R.drawable.greenswitch_off);
                    }else{
                        for (int i = 0; i < llTimerAddOpenTime.getChildCount(); i++) {
                            ((TextView) llTimerAddOpenTime.getChildAt(i)).setTextColor(getResources().getColor(R.color.text_color));
                        }
                        ivTimerAddOpenTimeSwitch.setImageResource(R.drawable.greenswitch_on);
                    }
                    isOpenEnable =!isOpenEnable;
                }else{
                    isOpenStatus = !isOpenStatus;
                    openClose();
                }
                break;
            case R.id.iv_timerAdd_closeTimeSwitch://关闭
                if (isTransparentDevice){
                    if (isCloseEnable){
                        for (int i = 0; i < llTimerAddCloseTime.getChildCount(); i++) {
                            ((TextView) llTimerAddCloseTime.getChildAt(i)).setTextColor(getResources().getColor(R.color.grey_c7));
                        }
                        ivTimerAddCloseTimeSwitch.setImageResource(R.drawable.greenswitch_off);
                    }else{
                        for (int i = 0; i < llTimerAddCloseTime.getChildCount(); i++) {
                            ((TextView) llTimerAddCloseTime.getChildAt(i)).setTextColor(getResources().getColor(R.color.text_color));
                        }
                        ivTimerAddCloseTimeSwitch.setImageResource(R.drawable.greenswitch_on);
                    }
                    isCloseEnable=!isCloseEnable;
                }else{
                    isOpenStatus = !isOpenStatus;
                    openClose();
                }
                break;
            case R.id.ll_timerAdd_closeTime:
            case R.id.iv_timerAdd_closeTimeArrowDown:
                pickerView_close.show();
                break;
            case R.id.ll_timerAdd_openTime:
            case R.id.iv_timerAdd_openTimeArrowDown:
                pickerView_open.show();
                break;
            case R.id.iv_timerAdd_repeatArrowDown:
            case R.id.tv_timerAdd_repeat:
                pickerView_repeat.show();
                break;
            case R.id.tv_timerAdd_save:
                upLoad();
                break;
        }
    }

    /**
     * Paints the active row in the normal text colour and the other row in grey, with matching
     * switch images. The loop indexes both rows with the open row's child count, so both rows need
     * the same number of children.
     */
    public void openClose() {
        if (isOpenStatus) {//开启状态
            for (int i = 0; i < llTimerAddOpenTime.getChildCount(); i++) {
                ((TextView) llTimerAddOpenTime.getChildAt(i)).setTextColor(getResources().getColor(R.color.text_color));
                ((TextView) llTimerAddCloseTime.getChildAt(i)).setTextColor(getResources().getColor(R.color.grey_c7));
            }
            ivTimerAddOpenTimeSwitch.setImageResource(R.drawable.greenswitch_on);
            ivTimerAddCloseTimeSwitch.setImageResource(R.drawable.greenswitch_off);
        } else {//关闭状态
            for (int i = 0; i < llTimerAddOpenTime.getChildCount(); i++) {
                ((TextView) llTimerAddOpenTime.getChildAt(i)).setTextColor(getResources().getColor(R.color.grey_c7));
                ((TextView) llTimerAddCloseTime.getChildAt(i)).setTextColor(getResources().getColor(R.color.text_color));
            }
            ivTimerAddOpenTimeSwitch.setImageResource(R.drawable.greenswitch_off);
            ivTimerAddCloseTimeSwitch.setImageResource(R.drawable.greenswitch_on);
        }
    }

    /**
     * Checks the chosen times, then saves by protocol. Other devices get a SetDelay request with
     * timer id 1023, the isOpenStatus direction and only that side's delay in minutes; transparent
     * devices get a custom setdelay command string. A successful reply shows the server message
     * and closes the screen.
     */
    private void upLoad() {
        if (openTime.equals("0") && closeTime.equals("0")) {
            showToast(getString(R.string.Pleasesetvalidtime));
            return;
        }
        // Transparent timers run both actions, so equal on and off delays are refused.
        if (isTransparentDevice && openTime.equals(closeTime)) {
            showToast(getString(R.string.Pleasesettwodifferenttime));
            return;
        }
        DeviceControlRequest request=new DeviceControlRequest();
        request.setDeviceId(kid);
        request.setName(DeviceControlNameEnum.SetDelay.name());
        DeviceControlRequestExtension controlExtension=new DeviceControlRequestExtension();
        String time=isOpenStatus?openTime:closeTime;
        controlExtension.setTimerId(1023);
        controlExtension.setState(isOpenStatus);
        controlExtension.setDelayTime(Integer.valueOf(time));
        request.setExtensions(controlExtension);
        if (!isTransparentDevice){
            Api.beforeSub(mContext,Api.service().deviceControl(request)).subscribe(new MObserverResponse<BaseEntity>(mContext,true,true) {
                @Override
                protected void onData(BaseEntity o) {
                    showToast(o.getInfo());
                    killMyself();
                }

                @Override
                protected void onFinish() {

                }
            });
        }else{
            String si="";
            switch (socket) {
                case 1:
                case 2:
                case 3:
                    si="#nS*" + socket;
                    break;
                default:
                    break;
            }
            // The absolute on and off times are a base time from DateUtils.getGreenTimeLong plus
            // the picked minutes, so openTime "10" adds 600000 ms.
            String onT=DateUtils.longToDateString(DateUtils.getGreenTimeLong()+Integer.parseInt(openTime)*60*1000);
            String offT=DateUtils.longToDateString(DateUtils.getGreenTimeLong()+Integer.parseInt(closeTime)*60*1000);
            // This local setTime shadows the field of the same name and only feeds this command.
            String setTime= DateUtils.getGreenTime();
            // Key*value pairs joined by "#", using the keys that TransparentTimerEntity reads
            // back. 9999 is written as "ff" to mirror the conversion in loadData, and the socket
            // suffix comes last.
            String params = "setdelay" + "#tEn*y" + "#onEn*" + (isOpenEnable?"y":"n") + "#onT*" + onT + "#offT*" + offT + "#offEn*" + (isCloseEnable?"y":"n") + "#rep*" + (repeat.equals("ff") || repeat.equals("9999")? "ff" : repeat) + "#setT*" + setTime + "#tZ*" + DateUtils.getTimeZone() + si;
            DeviceControlRequest transparentRequest=new DeviceControlRequest();
            transparentRequest.setDeviceId(kid);
            transparentRequest.setName(DeviceControlNameEnum.Transparent.name());
            DeviceControlRequestExtension transparentExtension=new DeviceControlRequestExtension();
            transparentExtension.setMethod(ValueFinal.Method.CUSTOM);
            transparentExtension.setParams(params);
            transparentRequest.setExtensions(transparentExtension);
            Api.beforeSub(mContext,Api.service().deviceControl(transparentRequest)).subscribe(new MObserverResponse<BaseEntity>(mContext,true,true) {
                @Override
                protected void onData(BaseEntity o) {
                    showToast(o.getInfo());
                    finish();
                }

                @Override
                protected void onFailed(Throwable e, BaseEntity baseEntity) {
                    super.onFailed(e, baseEntity);
                }

                @Override
                protected void onFinish() {

                }
            });
        }
    }

    /**
     * Removes the localized "times" word from a repeat label and trims, so "12 times" becomes
     * "12". replaceAll treats the resource string as a regular expression.
     */
    public String getRepeat(String string) {
        String s = string.replaceAll(getString(R.string.times), "");
        return s.trim();
    }

    /**
     * Bound to the cancel button of the active-timer view; it shares the name onViewClicked with
     * the handler above but takes no view.
     */
    @OnClick(R.id.tv_timerCancel_cancel)
    public void onViewClicked() {
        removeDelay();
    }

    /**
     * Deletes the current timer by protocol: a CleanTimer request with the delayId read by
     * loadData, or a custom deldelay command for timer id 1023 (the id upLoad uses) with the same
     * socket suffix. On success both paths return to the add form and show again the rows and
     * divider that loadData may have hidden. setData also calls this when a timer has expired or
     * has a zero-length cycle.
     */
    public void removeDelay(){
        if (!isTransparentDevice){
            DeviceControlRequest request=new DeviceControlRequest();
            request.setName(DeviceControlNameEnum.CleanTimer.name());
            request.setDeviceId(kid);
            TimerAction timerAction=new TimerAction();
            timerAction.setTimerId(delayId);
            request.setTimerAction(timerAction);
            Api.beforeSub(mContext,Api.service().deviceControl(request)).subscribe(new MObserverResponse<BaseEntity>(mContext,true,true) {
                @Override
                protected void onData(BaseEntity o) {
                    showToast(o.getInfo());
                    llTimerAdd.setVisibility(View.VISIBLE);
                    llTimerCancel.setVisibility(View.GONE);
                    rl_repeat.setVisibility(isTransparentDevice?View.VISIBLE:View.GONE);
                    rl_closeTime.setVisibility(View.VISIBLE);
                    rl_openTime.setVisibility(View.VISIBLE);
                    tv_liner.setVisibility(View.VISIBLE);
                }
                @Override
                protected void onFinish() {
                }
            });
        }else{
            String si="";
            switch (socket) {
                case 1:
                case 2:
                case 3:
                    si = "#nS*" + socket;
                    break;
                default:
                    break;
            }
            String params = "deldelay" + "#timerId*1023" + si;
            DeviceControlRequest request = new DeviceControlRequest();
            request.setDeviceId(kid);
            request.setName(DeviceControlNameEnum.Transparent.name());
            DeviceControlRequestExtension transparentExtension = new DeviceControlRequestExtension();
            transparentExtension.setMethod(ValueFinal.Method.CUSTOM);
            transparentExtension.setParams(params);
            request.setExtensions(transparentExtension);
            Api.beforeSub(mContext, Api.service().deviceControl(request)).subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                @Override
                protected void onData(BaseEntity o) {
                    showToast(o.getInfo());
                    llTimerAdd.setVisibility(View.VISIBLE);
                    llTimerCancel.setVisibility(View.GONE);
                    rl_repeat.setVisibility(isTransparentDevice?View.VISIBLE:View.GONE);
                    rl_closeTime.setVisibility(View.VISIBLE);
                    rl_openTime.setVisibility(View.VISIBLE);
                    tv_liner.setVisibility(View.VISIBLE);
                }

                @Override
                protected void onFailed(Throwable e, BaseEntity baseEntity) {
                    super.onFailed(e, baseEntity);
                }

                @Override
                protected void onFinish() {

                }
            });
        }
    }
    /**
     * Holds one transparent timer as read back from the device; each field is named after a key of
     * the setdelay command built in upLoad, and loadData reads onT, offT, rep and setT.
     */
    class TransparentTimerEntity {
        String tEn, onEn, onT, offT, offEn, rep, setT;
        public String gettEn() {
            return tEn;
        }

        public String getOnEn() {
            return onEn;
        }

        public String getOnT() {
            return onT;
        }

        public String getOffT() {
            return offT;
        }

        public String getOffEn() {
            return offEn;
        }

        public String getRep() {
            return rep;
        }

        public String getSetT() {
            return setT;
        }

    }
}

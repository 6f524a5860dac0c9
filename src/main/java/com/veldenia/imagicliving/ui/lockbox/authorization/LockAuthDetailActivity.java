/*
 * Lets the user set how a lock authorization applies: a use-count limit, a daily time window and a
 * date range, each with its own on/off switch. onCreate fills a LockAuthListEnity either from a
 * JSON "entity" extra or with defaults. initView then shows that entity and sets the switch flags,
 * initTimesPicker builds the count picker, and refreshStatus turns the flags back into
 * authorizationWay and authorizationState. The window and date rows open other screens with the
 * entity as JSON, and any LockAuthListEnity posted on the EventBus replaces the entity through
 * dataBack. Saving sends the entity to lockAuth, through auth when a "requestEntity" extra was
 * given and through updateAuth otherwise.
 */
package com.veldenia.imagicliving.ui.lockbox.authorization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.entity.LockAuthListEnity;
import com.veldenia.imagicliving.entity.UnlockRequestEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.utils.DateUtils;
import com.veldenia.imagicliving.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LockAuthDetailActivity extends BaseActivity {
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_lock_box_auth_detail_times)
    TextView tvLockBoxAuthDetailTimes;
    @BindView(R.id.iv_lock_box_auth_detail_times_switch)
    ImageView ivLockBoxAuthDetailTimesSwitch;
    @BindView(R.id.rl_lock_box_auth_detail_times)
    RelativeLayout rlLockBoxAuthDetailTimes;
    @BindView(R.id.tv_lock_box_auth_detail_day_period)
    TextView tvLockBoxAuthDetailDayPeriodRepeat;
    @BindView(R.id.tv_lock_box_auth_detail_startTimeOnOff_date)
    TextView tvLockBoxAuthDetailStartTimeOnOffDate;
    @BindView(R.id.iv_lock_box_auth_detail_switch_period)
    ImageView ivLockBoxAuthDetailSwitchPeriod;
    @BindView(R.id.rl_lock_box_auth_detail_period)
    RelativeLayout rlLockBoxAuthDetailPeriod;
    @BindView(R.id.tv_lock_box_auth_detail_startTime_period)
    TextView tvLockBoxAuthDetailStartTimePeriod;
    @BindView(R.id.tv_lock_box_auth_detail_endTime_period)
    TextView tvLockBoxAuthDetailEndTimePeriod;
    @BindView(R.id.iv_lock_box_auth_detail_switch_date)
    ImageView ivLockBoxAuthDetailSwitchDate;
    @BindView(R.id.rl_lock_box_auth_detail_date)
    RelativeLayout rlLockBoxAuthDetailDate;
    @BindView(R.id.tv_lock_box_auth_detail_startTime_date)
    TextView tvLockBoxAuthDetailStartTimeDate;
    @BindView(R.id.tv_lock_box_auth_detail_endTime_date)
    TextView tvLockBoxAuthDetailEndTimeDate;
    @BindView(R.id.tv_lock_box_auth_detail_save)
    TextView tvLockBoxAuthDetailSave;
    /**
     * Switch flags for the count limit, date range and daily window. initView sets them from
     * authorizationWay, clicks toggle them, and refreshStatus writes them back into
     * authorizationWay.
     */
    boolean isTimesOn;
    boolean isDateOn;
    boolean isPeriodOn;
    /**
     * Picker for the count limit, built once in initTimesPicker and shown from the count row.
     */
    private OptionsPickerView<String> pickerBuilder;
    /**
     * Picker labels, where index 0 is unlimited and index n (1 to 29) is n, so the selected index
     * equals the chosen count.
     */
    private List<String> list_times=new ArrayList<>();
    /**
     * The entity being edited; onCreate either replaces it or fills its defaults before initView
     * reads it.
     */
    LockAuthListEnity lockAuthListEnity=      new LockAuthListEnity();
    /**
     * Set only when a "requestEntity" extra is present; a non-null value makes save call auth
     * instead of updateAuth.
     */
    UnlockRequestEntity requestEntity;
    int repeatTimes;
    /**
     * authorizationWay values written by refreshStatus; initView reads them back by the substrings
     * "imes", "ate" and "eriod", so "timesAndDate" turns on the count and date switches.
     */
    String AUTH_TYPE_TIMES=            "times";
    String AUTH_TYPE_PERIOD=            "period";
    String AUTH_TYPE_DATE=            "date";
    String AUTH_TYPE_TIMES_PERIOD=            "timesAndPeriod";

    String AUTH_TYPE_TIMES_DATE=            "timesAndDate";
    String AUTH_TYPE_DATE_PERIOD=            "periodAndDate";
    String AUTH_TYPE_DATE_PERIOD_DATE=            "timesAndPeriodAndDate";
    /**
     * Contains none of the substrings initView looks for, so it leaves every switch off.
     */
    String  AUTH_NONE="none";
    /**
     * Opens the screen for a new authorization; the string must be UnlockRequestEntity JSON, which
     * onCreate parses.
     */
    public static void startNew(Context context, String requestEntity) {
        Intent intent = new Intent(context, LockAuthDetailActivity.class);
        intent.putExtra("requestEntity", requestEntity);
        context.startActivity(intent);
    }
    /**
     * Opens the screen for an existing authorization; the string must be LockAuthListEnity JSON.
     */
    public static void start(Context context, String entity) {
        Intent intent = new Intent(context, LockAuthDetailActivity.class);
        intent.putExtra("entity", entity);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_auth_detail);
        ButterKnife.bind(this);
        // Registration is needed for dataBack to receive entities, and onDestroy undoes it.
        EventBus.getDefault().register(this);

        tvHeaderTitle.setText(getString(R.string.Authorization));
        // Each extra is parsed only when it is non-empty, so either one may be absent.
        if (!checkIsEmpty(getIntent().getStringExtra("requestEntity"))){
            requestEntity = gson.fromJson(getIntent().getStringExtra("requestEntity"),UnlockRequestEntity.class);

        }
        if (!checkIsEmpty(getIntent().getStringExtra("entity"))){
            lockAuthListEnity = gson.fromJson(getIntent().getStringExtra("entity"),LockAuthListEnity.class);
            // Missing fields get the same defaults a new entity gets, so initView can show the
            // times and run Long.parseLong on the dates.
            if (checkIsEmpty(lockAuthListEnity.getStartTime()))
                lockAuthListEnity.setStartTime("07:00");
            if (checkIsEmpty(lockAuthListEnity.getEndTime()))
                lockAuthListEnity.setEndTime("08:00");
            if (checkIsEmpty(lockAuthListEnity.getStartDate()))
                lockAuthListEnity.setStartDate(Calendar.getInstance().getTimeInMillis()+"");
            if (checkIsEmpty(lockAuthListEnity.getEndDate()))
                lockAuthListEnity.setEndDate(Calendar.getInstance().getTimeInMillis()+24*60*60*1000+"");
        }else {
            lockAuthListEnity.setStartTime("07:00");
            lockAuthListEnity.setEndTime("08:00");
            lockAuthListEnity.setAuthorizationWay(AUTH_TYPE_TIMES);
            // "9999" marks an unlimited count: initView shows it as Infinitetimes, and picker
            // index 0 writes it back.
            lockAuthListEnity.setLimitTimes("9999");
            lockAuthListEnity.setStartDate(Calendar.getInstance().getTimeInMillis()+"");
            lockAuthListEnity.setEndDate(Calendar.getInstance().getTimeInMillis()+24*60*60*1000+"");
        }
        // initView must run before refreshStatus, because refreshStatus reads the flags that
        // initView sets from authorizationWay.
        initView();
        initTimesPicker();
        refreshStatus();
    }

    private void initView() {

            // authorizationWay must be non-null here. These checks only ever set flags to true, so
            // a repeat call from dataBack never turns off a switch that is already on.
            if (lockAuthListEnity.getAuthorizationWay().contains("imes")) {
                ivLockBoxAuthDetailTimesSwitch.setImageResource(R.drawable.greenswitch_on);
                isTimesOn = true;
            }
            if (lockAuthListEnity.getAuthorizationWay().contains("ate")) {
                ivLockBoxAuthDetailSwitchDate.setImageResource(R.drawable.greenswitch_on);
                isDateOn = true;
            }
            if (lockAuthListEnity.getAuthorizationWay().contains("eriod")) {
                ivLockBoxAuthDetailSwitchPeriod.setImageResource(R.drawable.greenswitch_on);
                isPeriodOn = true;
            }

            // limitTimes must be non-null. "9999" shows as unlimited, "1" gets the singular label,
            // and any other value such as "5" shows as "5" plus the plural label.
            if (lockAuthListEnity.getLimitTimes().equals("9999")){
                tvLockBoxAuthDetailTimes.setText(getString(R.string.Infinitetimes));
            }else if (lockAuthListEnity.getLimitTimes().equals("1")){
                tvLockBoxAuthDetailTimes.setText(lockAuthListEnity.getLimitTimes()+" "+getString(R.string.time));
            }else
                tvLockBoxAuthDetailTimes.setText(lockAuthListEnity.getLimitTimes()+" "+getString(R.string.times));
                // The daily window label comes from Utils.getRepeatString applied to the period
                // value, followed by the window's start and end times as stored.
                tvLockBoxAuthDetailDayPeriodRepeat.setText(Utils.getRepeatString(lockAuthListEnity.getPeriod(),mContext));
                tvLockBoxAuthDetailStartTimePeriod.setText(lockAuthListEnity.getStartTime());
                tvLockBoxAuthDetailEndTimePeriod.setText(lockAuthListEnity.getEndTime());
                // Dates are stored as epoch-millis strings and shown as a short month name plus
                // day of month. The month comes from Date.getMonth(), which is zero-based (January
                // is 0), and is passed as is to DateUtils.getMonthInEngShort.
                Date time = new Date();
                time.setTime(Long.parseLong(lockAuthListEnity.getStartDate()));
                tvLockBoxAuthDetailStartTimeDate.setText(DateUtils.getMonthInEngShort(time.getMonth())+" "+time.getDate());
                time = new Date();
                time.setTime(Long.parseLong(lockAuthListEnity.getEndDate()));
                tvLockBoxAuthDetailEndTimeDate.setText(DateUtils.getMonthInEngShort(time.getMonth())+" "+time.getDate());


    }

    private void initTimesPicker() {
        list_times.add(getString(R.string.Infinitetimes));
        // Adds counts 1 to 29 after the unlimited entry, giving 30 labels in all.
        for (int i = 1; i <30 ; i++) {
            if (i==1)
                list_times.add(i+" "+getString(R.string.time));
             else
                list_times.add(i+" "+getString(R.string.times));
        }
        pickerBuilder = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 is the selected index: 0 stores "9999", 1 stores "1" with the singular
                // label, and any other index such as 7 stores "7" with the plural label.
                if (options1==0){
                    tvLockBoxAuthDetailTimes.setText(getString(R.string.Infinitetimes));
                    lockAuthListEnity.setLimitTimes("9999");
                }else if (options1==1){
                    tvLockBoxAuthDetailTimes.setText(1 +" "+getString(R.string.time));
                    lockAuthListEnity.setLimitTimes(options1+"");
                }
                else{
                    tvLockBoxAuthDetailTimes.setText(options1 +" "+getString(R.string.times));
                    lockAuthListEnity.setLimitTimes(options1+"");
                }

            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                // In the custom layout, the finish button calls returnData, which fires
                // onOptionsSelect with the current selection and then dismisses. Cancel only
                // dismisses, so the entity stays as it was.
                final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                final ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                final TextView tv_title=v.findViewById(R.id.tv_title);
                final TextView tv_unit=v.findViewById(R.id.tv_unit);
                tv_unit.setVisibility(View.GONE);
                tv_title.setText(getString(R.string.EffectiveTimes));
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerBuilder.returnData();
                        pickerBuilder.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerBuilder.dismiss();
                    }
                });
            }
        })
                .setContentTextSize(20)
                .setLineSpacingMultiplier(2)
                .setOutSideCancelable(true)
                .build();
        // A single column of labels; its index maps to counts as described for list_times.
        pickerBuilder.setPicker(list_times);
    }

    /**
     * Redraws the three switches and recomputes the authorization state and way; every toggle
     * calls it right after flipping a flag.
     */
    private void refreshStatus() {
        ivLockBoxAuthDetailSwitchPeriod.setImageResource(isPeriodOn ?R.drawable.greenswitch_on:R.drawable.greenswitch_off);
        ivLockBoxAuthDetailSwitchDate.setImageResource(isDateOn ?R.drawable.greenswitch_on:R.drawable.greenswitch_off);
        ivLockBoxAuthDetailTimesSwitch.setImageResource(isTimesOn ?R.drawable.greenswitch_on:R.drawable.greenswitch_off);

        // The state is "1" when any switch is on. When all are off it is "0" and the way becomes
        // "none", and none of the branches below apply.
        if (isTimesOn ||isDateOn ||isPeriodOn)
            lockAuthListEnity.setAuthorizationState("1");
        if (!(isTimesOn ||isDateOn ||isPeriodOn)){
            lockAuthListEnity.setAuthorizationState("0");
            lockAuthListEnity.setAuthorizationWay(AUTH_NONE);
        }

        // Combinations are checked from most flags to fewest, so all three on is not caught by the
        // two-flag cases. For example, date and window on with count off gives "periodAndDate".
        if (isTimesOn && isDateOn &&isPeriodOn ){
            lockAuthListEnity.setAuthorizationWay(AUTH_TYPE_DATE_PERIOD_DATE);
        }

       else if (isTimesOn && isDateOn  ){
            lockAuthListEnity.setAuthorizationWay(AUTH_TYPE_TIMES_DATE);
        }
        else if (isTimesOn && isPeriodOn ){
            lockAuthListEnity.setAuthorizationWay(AUTH_TYPE_TIMES_PERIOD);
        }
     else if (isDateOn && isPeriodOn ){
            lockAuthListEnity.setAuthorizationWay(AUTH_TYPE_DATE_PERIOD);
        }
     else if (isDateOn  ){
            lockAuthListEnity.setAuthorizationWay(AUTH_TYPE_DATE);
        }
     else if (isPeriodOn  ){
            lockAuthListEnity.setAuthorizationWay(AUTH_TYPE_PERIOD);
        }
     else if (isTimesOn  ){
            lockAuthListEnity.setAuthorizationWay(AUTH_TYPE_TIMES);
        }

    }
    @Subscribe
    public void dataBack(LockAuthListEnity lockAuthListEnity) {
        this.lockAuthListEnity=lockAuthListEnity;
        initView();
    }
    @OnClick({R.id.iv_header_back, R.id.iv_lock_box_auth_detail_times_switch, R.id.rl_lock_box_auth_detail_times,R.id.iv_lock_box_auth_detail_switch_period, R.id.rl_lock_box_auth_detail_period, R.id.iv_lock_box_auth_detail_switch_date, R.id.rl_lock_box_auth_detail_date, R.id.tv_lock_box_auth_detail_save})
    public void onViewClicked(View view) {
        // Switch toggles recompute the entity at once, and the rows open editors. Only save sends
        // anything to the server.
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.iv_lock_box_auth_detail_times_switch:
                isTimesOn=!isTimesOn;
                refreshStatus();

                break;
            case R.id.rl_lock_box_auth_detail_times:
                // The picker's selection writes limitTimes straight into the entity.
                pickerBuilder.show();
                break;
            case R.id.iv_lock_box_auth_detail_switch_period:
                isPeriodOn=!isPeriodOn;
                refreshStatus();
                break;
            case R.id.rl_lock_box_auth_detail_period:
                // The window editor gets a JSON copy of the current entity, including flags
                // already folded in by refreshStatus.
                LockAuthPeriodActivity.start(mContext, gson.toJson( lockAuthListEnity));
                break;
            case R.id.iv_lock_box_auth_detail_switch_date:
                isDateOn=!isDateOn;
                refreshStatus();

                break;
            case R.id.rl_lock_box_auth_detail_date:
                LockAuthEffectiveDateActivity.start( mContext, gson.toJson( lockAuthListEnity));
                break;
            case R.id.tv_lock_box_auth_detail_save:
                // A request entity means a new grant for its device and user; otherwise the loaded
                // entity is re-sent with its own ids.
                if(requestEntity!=null){
                    auth();
                }else updateAuth();

                break;
        }
    }

    /**
     * Sends every entity field to lockAuth, taking the device id and user id from requestEntity.
     * residueTimes and sex are turned into strings by concatenation, and the device time zone is
     * appended. On success it shows the server's info message, and after 1000 ms it posts
     * "refresh" on the EventBus and closes.
     */
    private void auth() {
        ApiGS.beforeSub(mContext, ApiGS.service().lockAuth(lockAuthListEnity.getAuthorizationState(),lockAuthListEnity.getAuthorizationWay(),requestEntity.getDeviceId(),
                lockAuthListEnity.getEndDate(),lockAuthListEnity.getEndTime(),requestEntity.getUseUserId(),lockAuthListEnity.getLimitTimes(),lockAuthListEnity.getPeriod(),lockAuthListEnity.getRemark(),
                lockAuthListEnity.getResidueTimes()+"",lockAuthListEnity.getSex()+"",lockAuthListEnity.getStartDate(),lockAuthListEnity.getStartTime(), DateUtils.getTimeZoneString()))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity baseEntity) {
                        showToast(baseEntity.getInfo());
                        // The 1000 ms delay keeps the screen open while the message shows, before
                        // the refresh event and finish.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post("refresh");
                                finish();
                            }
                        }, 1000);

                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * Same lockAuth call as auth, but the device id and the user id (friendId) come from the
     * edited entity itself, so this path depends on the loaded "entity" extra carrying them.
     */
    private void updateAuth() {
        ApiGS.beforeSub(mContext, ApiGS.service().lockAuth(lockAuthListEnity.getAuthorizationState(),lockAuthListEnity.getAuthorizationWay(),
                lockAuthListEnity.getDeviceId()
                ,lockAuthListEnity.getEndDate(),lockAuthListEnity.getEndTime(),lockAuthListEnity.getFriendId(),lockAuthListEnity.getLimitTimes(),lockAuthListEnity.getPeriod(),lockAuthListEnity.getRemark(),
                lockAuthListEnity.getResidueTimes()+"",lockAuthListEnity.getSex()+"",lockAuthListEnity.getStartDate(),lockAuthListEnity.getStartTime(), DateUtils.getTimeZoneString()))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity baseEntity) {
                        showToast(baseEntity.getInfo());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Posted before finish so that subscribers listening for the
                                // "refresh" string can reload once this screen closes.
                                EventBus.getDefault().post("refresh");
                                finish();
                            }
                        }, 1000);
                    }

                    @Override
                    protected void onFinish() {

                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so dataBack is not called on a destroyed activity.
        EventBus.getDefault().unregister(this);

    }
}

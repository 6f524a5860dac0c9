/*
 * Connects to one Bluetooth body-composition scale through the QNBleApi singleton, turns each
 * reading into display strings in kg or lb, shows them and uploads them for the current family
 * member. onViewCreated reads the "mac" and "kid" arguments, sets the SDK unit, starts discovery
 * and builds the SDK user. A connection starts only once both the matched device (mDevice) and the
 * built user (qnUser) exist. Readings flow from onGetScaleData through formData into uploadData,
 * which queues failed uploads in preferences. The string fields hold the latest values, with "--"
 * meaning no value, and EventBus events change the unit, goals and sound flag.
 */
package com.veldenia.imagicliving.ui.qnscale;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.base.BaseFragment;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.entity.ScaleDataEntity;
import com.veldenia.imagicliving.entity.ScaleGoalChange;
import com.veldenia.imagicliving.entity.ScaleGoalEntity;
import com.veldenia.imagicliving.entity.ScaleMemberEntity;
import com.veldenia.imagicliving.entity.ScaleSoundEnableEntity;
import com.veldenia.imagicliving.entity.ScaleUnitEntity;
import com.veldenia.imagicliving.entity.ScaleUploaddataEntity;
import com.veldenia.imagicliving.entity.ScaleWeightUnitMsg;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.ui.qnscale.dataDetail.ScaleWeightDetailActivity;
import com.veldenia.imagicliving.utils.BigDecimalUtils;
import com.veldenia.imagicliving.utils.DateUtils;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.utils.Utils;
import com.veldenia.imagicliving.widges.PopupwindowNotice;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.listener.QNBleConnectionChangeListener;
import com.yolanda.health.qnblesdk.listener.QNBleDeviceDiscoveryListener;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.listener.QNScaleDataListener;
import com.yolanda.health.qnblesdk.out.QNBleApi;
import com.yolanda.health.qnblesdk.out.QNBleBroadcastDevice;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNBleKitchenDevice;
import com.yolanda.health.qnblesdk.out.QNConfig;
import com.yolanda.health.qnblesdk.out.QNScaleData;
import com.yolanda.health.qnblesdk.out.QNScaleItemData;
import com.yolanda.health.qnblesdk.out.QNScaleStoreData;
import com.yolanda.health.qnblesdk.out.QNUser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own QNScaleDataListener, so the SDK's reading callbacks land directly in the
 * methods below.
 */
public class ScaleMessureFragment extends BaseFragment implements QNScaleDataListener {

    /**
     * Bluetooth address taken from the arguments; dashes are turned into colons before it is
     * compared, ignoring case, with each discovered device's MAC.
     */
    String mac;
    @BindView(R.id.tv_scale_time)
    TextView tvScaleTime;
    @BindView(R.id.tv_scale_unit)
    TextView tvScaleUnit;
    @BindView(R.id.tv_scale_weightUnit)
    TextView tvScaleWeightUnit;
    @BindView(R.id.tv_scale_weight2)
    TextView tvScaleWeight2;
    @BindView(R.id.tv_scale_bmi)
    TextView tvScaleBmi;
    @BindView(R.id.tv_scale_bodyfat)
    TextView tvScaleBodyfat;
    @BindView(R.id.tv_scale_fatfree)
    TextView tvScaleFatfree;
    @BindView(R.id.tv_scale_fatfreeUnit)
    TextView tvScaleFatfreeUnit;
    @BindView(R.id.tv_scale_bodywater)
    TextView tvScaleBodywater;
    @BindView(R.id.tv_scale_SkeletalMuscle)
    TextView tvScaleSkeletalMuscle;
    @BindView(R.id.tv_scale_musclemass)
    TextView tvScaleMusclemass;
    @BindView(R.id.tv_scale_musclemassUnit)
    TextView tvScaleMusclemassUnit;
    @BindView(R.id.tv_scale_bonemass)
    TextView tvScaleBonemass;
    @BindView(R.id.tv_scale_protein)
    TextView tvScaleProtein;
    @BindView(R.id.tv_scale_bmr)
    TextView tvScaleBmr;
    @BindView(R.id.tv_scale_metabolic_age)
    TextView tvScaleMetabolicAge;
    @BindView(R.id.iv_scale_foot)
    ImageView ivScaleFoot;
    @BindView(R.id.tv_scale_weight)
    TextView tvScaleWeight;
    @BindView(R.id.center)
    TextView center;
    @BindView(R.id.ll_scale_data)
    LinearLayout llScaleData;
    @BindView(R.id.ll_scale_des)
    LinearLayout llScaleDes;
    /**
     * Set in onCreateView and released in onDestroyView; after that the bound view fields are
     * null, which is what the null checks in formData, onGetUnsteadyWeight and setUnit test for.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_scale_name)
    TextView tvScaleName;
    /**
     * Holds the members passed to setUserList or setLocalUserList; onViewCreated picks the entry
     * whose isCurrentUser is "1" from it.
     */
    ArrayList<ScaleMemberEntity> userList = new ArrayList<>();
    /**
     * The member whose profile builds qnUser and whose memberId keys goals, uploads and the
     * failed-upload queue; many methods read it without a null check.
     */
    ScaleMemberEntity curUser;
    QNBleApi qnBleApi;
    /**
     * Null until buildUser succeeds with a parseable birthday; connctDevice does nothing while it
     * is null.
     */
    QNUser qnUser;
    /**
     * Null until discovery reports a device whose MAC matches mac; disconnected in onDestroy when
     * set.
     */
    QNBleDevice mDevice;
    /**
     * Taken from the arguments; sent with each upload and appended to the failed-upload preference
     * key, so queues are kept per member and per kid.
     */
    int kid;
    @BindView(R.id.ll_scale_weight)
    LinearLayout llScaleWeight;
    @BindView(R.id.ll_scale_bodyfat)
    LinearLayout llScaleBodyfat;
    @BindView(R.id.ll_scale_bmi)
    LinearLayout llScaleBmi;
    @BindView(R.id.ll_scale_fatfree)
    LinearLayout llScaleFatfree;
    @BindView(R.id.ll_scale_bodywater)
    LinearLayout llScaleBodywater;
    @BindView(R.id.ll_scale_skeMuscle)
    LinearLayout llScaleSkeMuscle;
    @BindView(R.id.ll_scale_muscleMass)
    LinearLayout llScaleMuscleMass;
    @BindView(R.id.ll_scale_boneMass)
    LinearLayout llScaleBoneMass;
    @BindView(R.id.ll_scale_protein)
    LinearLayout llScaleProtein;
    @BindView(R.id.ll_scale_bmr)
    LinearLayout llScaleBmr;
    @BindView(R.id.ll_scale_metaAge)
    LinearLayout llScaleMetaAge;
    String heightUnit = "cm";
    String weightUnit = "kg";
    /**
     * Placeholder for "no value". Zero readings and empty stored strings are turned into it, and
     * several methods test fields against it with equals before parsing them as numbers.
     */
    String defaut = "--";
    /**
     * Latest weight as the text of a double in the current display unit; formData, setLastData and
     * weightGoalChange write it and uploadData sends it.
     */
    String weight = "--";
    private String BMI = "--";
    private String fatRate = "--";
    private String waterRate = "--";
    private String musclerRate = "--";
    private String muscleMass = "--";
    private String boneMass = "--";
    private String protrein = "--";
    private String BMR = "--";
    private String mataAge = "--";
    private String freeFat = "--";
    @BindView(R.id.tv_scale_Manualinput)
    TextView tvScaleManualinput;
    private boolean hasHistory = false;
    /**
     * Last full SDK reading; uploadData stores it as JSON under the per-account key that
     * onViewCreated clears.
     */
    QNScaleData qnScaleData;
    /**
     * Shown by formData when a reading has no body-fat value; its buttons decide whether that
     * reading is uploaded.
     */
    PopupwindowNotice ppw_bio_detact;
    @BindView(R.id.tv_scale_bonemassUnit)
    TextView tv_boneMassUnit;
    /**
     * Unsteady-weight animation; replaced by the ImageView's own drawable in onGetUnsteadyWeight
     * and stopped on disconnect and after an upload.
     */
    AnimationDrawable animation_scale;
    /**
     * Stays false until the loadSound reply arrives, so a reading that comes first plays no sound.
     */
    private boolean isSoundEnable = false;
    @BindView(R.id.iv_scale_unsteady)
    ImageView iv_unsteady;
    @BindView(R.id.tv_scale_weight_win)
    ImageView ivScaleWeightWin;
    /**
     * Goal strings from the server (loadGoal) or from a ScaleGoalChange event; null until either
     * arrives, and formData only compares against them when checkIsEmpty reports them as set.
     */
    String weightGoal;
    String fatGoal;
    @BindView(R.id.tv_scale_weight_bodyfatGoal)
    ImageView iv_bodyfat_goal;
    /**
     * Filled by setLocalData and read only once, in onViewCreated, to show the last stored record.
     */
    ArrayList<ScaleDataEntity> list_local = new ArrayList<>();

    @Override
    protected void loadData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister at the end of onDestroy, so the @Subscribe methods below
        // receive events for the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scale_measure, null);
        // The @BindView fields are usable only after this call.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be set, with "mac" and "kid"; the MAC is used by the discovery listener
        // that startScan registers below.
        mac = getArguments().getString("mac");
        qnBleApi = QNBleApi.getInstance(mContext);
        kid = getArguments().getInt("kid");
        // Clears the reading that uploadData saves for this account, so after this the key only
        // holds a reading taken while this view exists.
        SPUtils.remove(mContext,"qnScaleData"+IMagicApplication.instance.userId);
        // Order matters: initConfig sets weightUnit and the SDK unit before discovery can lead to
        // a connection, and initUnit labels the views with that same unit.
        initConfig();
        startScan();
        initUnit();
        loadSound();
        // The popup must exist before formData can show it for a reading without body fat.
        initPPw();
        // With the default empty list no record is found, so the foot prompt is shown instead of
        // the data panel.
        setHistoryData(list_local);
        // The loop does not break, so the last entry flagged "1" wins. If none is flagged, curUser
        // keeps any earlier value, and buildUser reads it either way.
        if (userList.size() > 0) {
            for (int i = 0; i < userList.size(); i++) {
                if (userList.get(i).getIsCurrentUser().equals("1")) {
                    curUser = userList.get(i);
                    tvScaleName.setText(curUser.getName());
                }
            }
            buildUser();
        }

        // Preloads an animation so that onDisconnected has an object to stop before any unsteady
        // weight has arrived.
        animation_scale = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_scale_unsteady);
    }

    /**
     * Right button ("Save data") uploads the values formData already stored for the reading. Left
     * button ("Measure again") only dismisses, so the reading is neither shown nor uploaded.
     */
    private void initPPw() {
        ppw_bio_detact = new PopupwindowNotice(baseActivity);
        ppw_bio_detact
                .setTitle(getString(R.string.Nobioimpedancedetected))
                .setText(
                        getString(R.string.scaletips))
                .setBtnType(2).setGravity(
                Gravity.LEFT).setLeftRightBtnClickListener(getString(R.string.Measureagain), getString(R.string.Savedata), new PopupwindowNotice.LeftRightBtnClickListener() {
            @Override
            public void onRightBtnClick() {
                uploadData();
                ppw_bio_detact.dismiss();
            }

            @Override
            public void onLeftBtnClick() {
                ppw_bio_detact.dismiss();
            }
        });

    }

    /**
     * Any saved unit other than "kg" (ignoring case) selects SDK unit 1; the field is also
     * overwritten with the saved value, defaulting to "kg".
     */
    private void initConfig() {

        QNConfig config = qnBleApi.getConfig();
        weightUnit = (String) SPUtils.get(mContext, "weightUnit" + IMagicApplication.instance.userId, "kg");
        // 0 = kg, 1 = lb
        if (weightUnit.equalsIgnoreCase("kg")) {
            config.setUnit(0);
        } else {
            config.setUnit(1);
        }
    }

    /**
     * Labels follow the weightUnit field, so this must run after initConfig has loaded it.
     */
    private void initUnit() {
        tvScaleUnit.setText(weightUnit);
        tvScaleFatfreeUnit.setText(weightUnit);
        tvScaleMusclemassUnit.setText(weightUnit);
        tvScaleWeightUnit.setText(weightUnit);
    }

    Ringtone ringtone;

    /**
     * Plays the raw sound once, with looping off.
     */
    private void playRingtone() {
        playFromRawFile(mContext, R.raw.rhea, false);
    }

    private MediaPlayer mPlayer;

    /**
     * Each call releases the previous player before making a new one, so back-to-back readings
     * never keep two players. prepare() runs synchronously and the prepared listener then starts
     * playback. On an IOException the player is released and the field set to null. Other
     * exceptions are only printed.
     */
    private void playFromRawFile(Context mContext, int res,
                                 boolean isRepeat) {
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = new MediaPlayer();
        mPlayer.setLooping(isRepeat);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                mPlayer.start();
                Log.i(TAG, "onPrepared: " + mPlayer.hashCode());
            }
        });

        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        am.getRingerMode();

        try {
            AssetFileDescriptor assetFileDescritor = mContext
                    .getResources().openRawResourceFd(res);
            try {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
                mPlayer.setDataSource(assetFileDescritor.getFileDescriptor(),
                        assetFileDescritor.getStartOffset(),
                        assetFileDescritor.getLength());
                // The descriptor is closed right after setDataSource and before prepare; playback
                // does not depend on it staying open.
                assetFileDescritor.close();
                mPlayer.prepare();
            } catch (IOException e) {
                Log.i(TAG, "playFromRawFile: " + e.toString());
                mPlayer.release();
                mPlayer = null;
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 获取体脂秤声音开关状态
     */
    private void loadSound() {
        // The flag becomes true only when the server string equals "true" exactly, case included.
        // It is called at start and again on each "soundSwitchChange" event.
        ApiGS.beforeSub(baseActivity, ApiGS.service().getScaleSound(
                IMagicApplication.instance.userId
        ))
                .subscribe(new MObserverResponse<BaseEntity<ScaleSoundEnableEntity>>(baseActivity) {

                    @Override
                    protected void onData(BaseEntity<ScaleSoundEnableEntity> response) {

                        isSoundEnable = response.getData().getSoundEnable().equals("true");
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * Needs curUser to be set. The reply replaces both goals, and they are used from the next
     * reading on. It is called from setUserList and setCurUser, not from onViewCreated.
     */
    private void loadGoal() {

        ApiGS.beforeSub(baseActivity, ApiGS.service().getScaleGoal(
                IMagicApplication.instance.userId,
                curUser.getMemberId()
        ))
                .subscribe(new MObserverResponse<BaseEntity<ScaleGoalEntity>>(baseActivity, true, true) {

                    @Override
                    protected void onData(BaseEntity<ScaleGoalEntity> response) {
                        weightGoal = response.getData().getWeight();
                        fatGoal = response.getData().getBodyFat();
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * The listeners are registered before discovery starts so the first discovered device is seen.
     * weightUnitChange calls this again, which registers new listener objects and starts discovery
     * again.
     */
    private void startScan() {

        qnBleApi.setBleDeviceDiscoveryListener(new QNBleDeviceDiscoveryListener() {
            @Override
            public void onDeviceDiscover(QNBleDevice device) {
                Log.i(TAG, "onDeviceDiscover: " + gson.toJson(device));

                // On a MAC match the device is remembered. It connects at once only if qnUser
                // already exists; otherwise buildUser connects later using mDevice.
                if (device.getMac().equalsIgnoreCase(mac.replaceAll("-", ":"))) {
                    mDevice = device;

                    if (qnUser != null) {
                        connctDevice();
                    }

                }

            }

            @Override
            public void onStartScan() {
                Log.i(TAG, "onStartScan: ");
            }

            @Override
            public void onStopScan() {
                Log.i(TAG, "onStopScan: ");
            }

            @Override
            public void onScanFail(int failCode) {
                Log.i(TAG, "onScanFail: " + failCode);

            }

            @Override
            public void onBroadcastDeviceDiscover(QNBleBroadcastDevice device) {
                Log.i(TAG, "onBroadcastDeviceDiscover: " + gson.toJson(device));
            }

            @Override
            public void onKitchenDeviceDiscover(QNBleKitchenDevice qnBleKitchenDevice) {

            }
        });


        qnBleApi.setBleConnectionChangeListener(new QNBleConnectionChangeListener() {
            @Override
            public void onConnecting(QNBleDevice qnBleDevice) {
                Log.i(TAG, "onConnecting: ");
            }

            @Override
            public void onConnected(QNBleDevice qnBleDevice) {
                Log.i(TAG, "onConnected: ");

            }

            @Override
            public void onDisconnecting(QNBleDevice qnBleDevice) {
                Log.i(TAG, "onDisconnecting: ");

            }

            @Override
            public void onDisconnected(QNBleDevice qnBleDevice) {
                Log.i(TAG, "onDisconnected: ");
                // While the host activity is alive, a disconnect stops the animation and restarts
                // discovery, so the scale is matched and connected again the next time it
                // advertises.
                if (!baseActivity.isDestroyed()){
                    if (animation_scale != null) {
                        animation_scale.stop();
                    }
                    qnBleApi.startBleDeviceDiscovery(new QNResultCallback() {
                        @Override
                        public void onResult(int code, String msg) {
                            Log.i(TAG, "onResult: " + code + " msg=" + msg);
                            if (code == CheckStatus.OK.getCode()) {

                            }
                        }
                    });
                }

            }

            @Override
            public void onConnectError(QNBleDevice qnBleDevice, int i) {
                Log.i(TAG, "onConnectError: " + i);
            }

            @Override
            public void onServiceSearchComplete(QNBleDevice qnBleDevice) {

            }
        });


        // Readings are delivered to this fragment's QNScaleDataListener methods.
        qnBleApi.setDataListener(this);

        qnBleApi.startBleDeviceDiscovery(new QNResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                Log.i(TAG, "onResult: " + code + " msg=" + msg);
                if (code == CheckStatus.OK.getCode()) {

                }
            }
        });


    }

    /**
     * The weight is converted to lb before the view check when lb is shown. Once the views are
     * unbound (null after onDestroyView) nothing is drawn. The value is shown through
     * Double.toString, for example 62.35 as "62.35".
     */
    @Override
    public void onGetUnsteadyWeight(QNBleDevice qnBleDevice, double unsteadyWeight) {
        Log.i(TAG, "onGetUnsteadyWeight: " + unsteadyWeight);
        if (weightUnit.equalsIgnoreCase("lb")) {
            unsteadyWeight = Utils.kg2lb(unsteadyWeight);
        }

        if (ivScaleFoot == null) {
            return;
        }

        /**
         * 不稳定的体重数据：测量过程中先显示出来，上传稳定数据后再隐藏
         */

        iv_unsteady.setImageResource(R.drawable.anim_scale_unsteady);
        // Takes the drawable instance that the ImageView now holds, so starting it animates the
        // view; it replaces the preloaded instance.
        animation_scale = (AnimationDrawable) iv_unsteady.getDrawable();
        animation_scale.start();
        iv_unsteady.setVisibility(View.VISIBLE);

        tvScaleWeight.setText(unsteadyWeight + "");
        ivScaleFoot.setVisibility(View.GONE);
        llScaleDes.setVisibility(View.GONE);
        llScaleData.setVisibility(View.VISIBLE);


    }

    @Override
    public void onGetScaleData(QNBleDevice qnBleDevice, QNScaleData qnScaleData) {

        Log.i(TAG, "onGetScaleData: " + gson.toJson(qnScaleData));
        // Kept so that uploadData can store the raw reading after formData has parsed it.
        this.qnScaleData = qnScaleData;
        formData(qnScaleData);
    }

    @Override
    public void onGetElectric(QNBleDevice qnBleDevice, int electric) {
        Log.i(TAG, "onGetElectric: " + electric);
    }

    @Override
    public void onScaleStateChange(QNBleDevice qnBleDevice, int state) {
        Log.i(TAG, "onScaleStateChange: " + state);
    }

    List<QNScaleItemData> data;

    /**
     * Returns early once the views are unbound. The sound plays before parsing. Fields whose item
     * type is missing from this reading keep their previous values. The method then either shows
     * the popup or uploads.
     */
    private void formData(QNScaleData qnScaleData) {
        if (tvScaleWeight2 == null) {
            return;
        }
        if (isSoundEnable) {
            playRingtone();
        }
        data = qnScaleData.getAllItem();
        for (int i = 0; i < data.size(); i++) {
            // Item types map to fields: 1 weight, 2 BMI, 3 fatRate, 6 waterRate, 7 musclerRate, 8
            // boneMass, 9 BMR, 11 protrein, 13 muscleMass and 14 mataAge; other types are ignored.
            // Each zero value becomes "--".
            switch (data.get(i).getType()) {
                case 2://BMI
                    double BMIValue = data.get(i).getValue();
                    if (BMIValue == 0) {
                        BMI = defaut;
                    } else {
                        BMI = BMIValue + "";
                    }
                    break;

                case 1://体重
                    double weightValue = data.get(i).getValue();
                    // Only the mass values (weight, bone mass and muscle mass) are converted to
                    // lb. Percentages, BMI, BMR and age are stored as received.
                    if (weightUnit.equalsIgnoreCase("lb")) {
                        weightValue = Utils.kg2lb(weightValue);
                    }
                    if (weightValue == 0) {
                        weight = defaut;

                    } else {
                        weight = weightValue + "";
                    }
                    // The goal may arrive as "65kg", "143lb" or a bare number, and must be a whole
                    // number. The suffix is stripped into a local copy, so weightGoal keeps its
                    // unit for later readings. The measured value is
                    // truncated before comparing: a goal of 65 matches a reading of 65.8.
                    if (!checkIsEmpty(weightGoal)) {
                        if (weightGoal.contains("kg")) {
                            if (weightUnit.equalsIgnoreCase("kg")) {
                                String goal = weightGoal.replace("kg", "").trim();
                                if (Integer.parseInt(goal) == (int) weightValue) {
                                    ivScaleWeightWin.setVisibility(View.VISIBLE);
                                } else {
                                    ivScaleWeightWin.setVisibility(View.GONE);
                                }
                            } else {
                                String goal = weightGoal.replace("kg", "").trim();
                                // A kg goal is converted to lb and truncated, and the reading is
                                // truncated too, so they match when their whole parts agree.
                                if ((int) Utils.kg2lb(Integer.parseInt(goal)) == (int) weightValue) {
                                    ivScaleWeightWin.setVisibility(View.VISIBLE);
                                } else {
                                    ivScaleWeightWin.setVisibility(View.GONE);
                                }
                            }
                        } else if (weightGoal.contains("lb")) {
                            if (weightUnit.equalsIgnoreCase("kg")) {
                                String goal = weightGoal.replace("lb", "").trim();
                                if ((int) Utils.lb2kg(Integer.parseInt(goal)) == (int) weightValue) {
                                    ivScaleWeightWin.setVisibility(View.VISIBLE);
                                } else {
                                    ivScaleWeightWin.setVisibility(View.GONE);
                                }
                            } else {
                                String goal = weightGoal.replace("lb", "").trim();
                                if (Integer.parseInt(goal) == (int) weightValue) {
                                    ivScaleWeightWin.setVisibility(View.VISIBLE);
                                } else {
                                    ivScaleWeightWin.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // A goal with no suffix is compared in whatever unit is currently
                            // displayed.
                            if (Integer.parseInt(weightGoal) == (int) weightValue) {
                                ivScaleWeightWin.setVisibility(View.VISIBLE);
                            } else {
                                ivScaleWeightWin.setVisibility(View.GONE);
                            }
                        }

                    }
                    break;
                case 3://体脂率
                    double fatRateValue = data.get(i).getValue();
                    if (fatRateValue == 0) {
                        fatRate = defaut;
                    } else {
                        fatRate = fatRateValue + "";
                    }
                    // With no fat goal the icon's visibility is left as it was.
                    if (!checkIsEmpty(fatGoal)) {
                        // The goal must parse as an int. Truncation lets a goal of 20 match
                        // readings from 20.0 to 20.99. A reading of 0 never matches, even with a
                        // goal of "0".
                        if (Integer.parseInt(fatGoal) == (int) fatRateValue && fatRateValue != 0.0) {
                            iv_bodyfat_goal.setVisibility(View.VISIBLE);
                        } else {
                            iv_bodyfat_goal.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 6://水分
                    double waterRateValue = data.get(i).getValue();
                    if (waterRateValue == 0) {
                        waterRate = defaut;
                    } else {
                        waterRate = waterRateValue + "";
                    }
                    break;
                case 7://骨骼肌率
                    double musclerRateValue = data.get(i).getValue();
                    if (musclerRateValue == 0) {
                        musclerRate = defaut;
                    } else {
                        musclerRate = musclerRateValue + "";
                    }
                    break;

                case 8://骨量
                    double boneValue = data.get(i).getValue();
                    if (weightUnit.equalsIgnoreCase("lb")) {
                        boneValue = Utils.kg2lb(boneValue);
                    }
                    if (boneValue == 0) {
                        boneMass = defaut;
                    } else {

                        boneMass = boneValue + "";
                    }
                    break;

                case 11://蛋白质
                    double proteinValue = data.get(i).getValue();
                    if (proteinValue == 0) {
                        protrein = defaut;
                    } else {
                        protrein = proteinValue + "";
                    }
                    break;
                case 9://基础代谢

                    // Rounded to a whole number and held in an int, so the text has no fraction;
                    // for example, 1523.0 is shown as "1523" rather than "1523.0".
                    int BMRValue = (int) BigDecimalUtils.round(data.get(i).getValue(), 0);
                    if (BMRValue == 0) {
                        BMR = defaut;
                    } else {
                        BMR = BMRValue + "";
                    }
                    break;

                case 13://肌肉质量

                    double muscleMassValue = data.get(i).getValue();
                    if (weightUnit.equalsIgnoreCase("lb")) {
                        muscleMassValue = Utils.kg2lb(muscleMassValue);
                    }
                    if (muscleMassValue == 0) {
                        muscleMass = defaut;
                    } else {
                        muscleMass = muscleMassValue + "";
                    }
                    break;

                case 14://代谢年龄
                    int mataAgeValue = (int) BigDecimalUtils.round(data.get(i).getValue(), 0);
                    if (mataAgeValue == 0) {
                        mataAge = defaut;
                    } else {
                        mataAge = mataAgeValue + "";
                    }
                    break;
            }
        }
        //去脂体重：
        double freeFatValue = 0;
        // Computed only when this or an earlier reading supplied a fat rate; weight must then hold
        // a number rather than "--".
        if (!fatRate.equals(defaut)) {
            // Fat-free mass is weight minus weight × fatRate / 100, in the display unit, with two
            // decimals at each step. For example, weight 70.0 and fat 20.0 give a product of
            // 1400.00, a fat mass of 14.00 and a fat-free mass of 56.0. The product is divided by
            // 100 last, so fractional percents are kept.
            freeFatValue = Double.parseDouble(BigDecimalUtils.sub(weight, BigDecimalUtils.div(BigDecimalUtils.mul(fatRate, weight, 2), "100", 2), 2));
        }
        // Both a skipped computation and a zero result show "--".
        if (freeFatValue == 0) {
            freeFat = defaut;

        } else {
            freeFat = freeFatValue + "";
        }

        // A missing fat rate holds the reading behind the popup, anchored on the fragment's root
        // view. Otherwise the reading is shown and uploaded at once.
        if (fatRate.equals(defaut)){
            ppw_bio_detact.showPopupwindow(getView());
        }else {
            uploadData();
        }
    }

    /**
     * Called by formData and by the popup's save button. It shows the stored fields, builds one
     * record and sends it together with any queued records. The UI is switched to the data panel
     * without waiting for the network reply.
     */
    public void uploadData() {
        tvScaleWeight2.setText(weight);
        tvScaleWeight.setText(weight);
        tvScaleBmi.setText(BMI);
        tvScaleBodyfat.setText(fatRate);
        tvScaleFatfree.setText(freeFat + "");
        tvScaleBodywater.setText(waterRate);
        tvScaleSkeletalMuscle.setText(musclerRate);
        tvScaleMusclemass.setText(muscleMass);
        tvScaleBonemass.setText(boneMass);
        tvScaleProtein.setText(protrein);
        tvScaleBmr.setText(BMR);
        tvScaleMetabolicAge.setText(mataAge);
        Date date = Calendar.getInstance().getTime();
        int month = date.getMonth();
        // date.getHours() runs from 0 to 23, so 12 and later get "PM". The month name comes from
        // Date.getMonth(), which counts from 0.
        String dateTime = date.getHours() >= 12 ? DateUtils.getMonthInEngShort(month) + " " + DateUtils.dateToStr(date, "dd,yyyy hh:mm") + "PM" : DateUtils.getMonthInEngShort(month) + " " + DateUtils.dateToStr(date, "dd,yyyy hh:mm") + "AM";
        tvScaleTime.setText(dateTime);
        // The record is 14 fields joined by '#': the eleven values, the unit, epoch seconds and
        // the time zone id, for example "70.0#22.9#20.0#56.0#...#kg#<seconds>#<zone>". Changing
        // the order changes the record format.
        String datas = weight + "#" + BMI + "#" + fatRate + "#" + freeFat + "#" + waterRate + "#" + musclerRate + "#" + muscleMass + "#" + boneMass + "#" + protrein + "#" + BMR + "#" + mataAge + "#" + weightUnit + "#" + date.getTime() / 1000 + "#" + DateUtils.getTimeZoneId();
        List<String> dataList = new ArrayList<>();
        // The queue is a JSON list of record strings, keyed by member id plus kid. If two earlier
        // uploads failed, this request carries three records.
        String data = (String) SPUtils.get(mContext, "qnfaildata" + curUser.getMemberId() + kid, "");
        Log.i(TAG, "未上传数据: " + data);
        List<String> uploadData = new ArrayList<>();
        if (data.length() > 0) {
            dataList.addAll((Collection<? extends String>) gson.fromJson(data, new TypeToken<List<String>>() {
            }.getType()));

        }
        dataList.add(datas);
        ApiGS.beforeSub(baseActivity, ApiGS.service().uploadScaleData(new ScaleUploaddataEntity(
                IMagicApplication.instance.userId, curUser.getMemberId(), kid, dataList
        )))
                .subscribe(new MObserverResponse<BaseEntity>(baseActivity, false, false) {
                    @Override
                    protected void onData(BaseEntity response) {
                        // On success the whole queue was sent, so its key is removed. Both success
                        // and failure post the same DayDatasBean, so subscribers see the reading
                        // either way.
                        SPUtils.remove(mContext, "qnfaildata" + curUser.getMemberId() + kid);
                        EventBus.getDefault().post(new ScaleDataEntity.DayDatas.DayDatasBean(curUser.getMemberId(), weight, BMI, fatRate, freeFat + "", waterRate, musclerRate, muscleMass, boneMass, protrein, BMR, mataAge, date.getTime() / 1000 + "", weightUnit));
                    }

                    @Override
                    protected void onFailed(Throwable e) {
                        super.onFailed(e);
                        // 上传失败时保存到本地，下次测量时一起上传
                        String data = (String) SPUtils.get(mContext, "qnfaildata" + curUser.getMemberId() + kid, "");
                        List<String> uploadData = new ArrayList<>();
                        if (data.length() > 0) {
                            uploadData.addAll((Collection<? extends String>) gson.fromJson(data, new TypeToken<List<String>>() {
                            }.getType()));
                            uploadData.add(datas);
                        } else {
                            uploadData.add(datas);
                        }
                        SPUtils.putApply(mContext, "qnfaildata" + curUser.getMemberId() + kid, gson.toJson(uploadData));
                        EventBus.getDefault().post(new ScaleDataEntity.DayDatas.DayDatasBean(curUser.getMemberId(), weight, BMI, fatRate, freeFat + "", waterRate, musclerRate, muscleMass, boneMass, protrein, BMR, mataAge, date.getTime() / 1000 + "", weightUnit));
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
        // Runs right after the request is subscribed, before either callback, since the reply
        // arrives asynchronously.
        ivScaleFoot.setVisibility(View.GONE);
        llScaleDes.setVisibility(View.GONE);
        llScaleData.setVisibility(View.VISIBLE);
        if (animation_scale != null)
            animation_scale.stop();

        iv_unsteady.setVisibility(View.GONE);
        // Saves the raw SDK reading as JSON under the account key that onViewCreated clears.
        SPUtils.putCommit(mContext, "qnScaleData" + IMagicApplication.instance.userId, gson.toJson(qnScaleData));
    }

    /**
     * Shows a stored record. Only weight, freeFat, muscleMass and boneMass go into fields, because
     * those are the values weightUnitChange converts later. The others are unit-free and are
     * written straight to the views. The time label is built from the current clock in the same
     * format as uploadData.
     */
    public void setLastData(ScaleDataEntity.DayDatas.DayDatasBean bean) {
        // The unit is re-read from preferences so that stored masses are converted to the unit
        // currently in use.
        weightUnit = (String) SPUtils.get(mContext, "weightUnit" + IMagicApplication.instance.userId, "kg");
        weight = bean.getWeight().length() == 0 ? defaut : bean.getWeight();
        freeFat = bean.getFatFreeBodyWeight().length() == 0 ? defaut : bean.getFatFreeBodyWeight();
        muscleMass = bean.getMuscleMass().length() == 0 ? defaut : bean.getMuscleMass();
        boneMass = bean.getBoneMass().length() == 0 ? defaut : bean.getBoneMass();

        // Masses are converted only when the record's own unit differs from the current one; for
        // fat-free, muscle and bone mass, "--" is left as it is.
        if (!weightUnit.equals(bean.getWeightUnit())) {
            if (weightUnit.equals("kg")) {
                weight = Utils.lb2kg(weight) + "";
            } else {
                weight = Utils.kg2lb(weight) + "";
            }
            if (!freeFat.equals(defaut)) {
                if (weightUnit.equals("kg")) {
                    freeFat = Utils.lb2kg(freeFat) + "";
                } else {
                    freeFat = Utils.kg2lb(freeFat) + "";
                }
            }

            if (!muscleMass.equals(defaut)) {
                if (weightUnit.equals("kg")) {
                    muscleMass = Utils.lb2kg(muscleMass) + "";
                } else {
                    muscleMass = Utils.kg2lb(muscleMass) + "";
                }
            }
            if (!boneMass.equals(defaut)) {
                if (weightUnit.equals("kg")) {
                    boneMass = Utils.lb2kg(boneMass) + "";
                } else {
                    boneMass = Utils.kg2lb(boneMass) + "";
                }
            }

        }

        tvScaleWeight2.setText(weight);
        tvScaleWeight.setText(weight);
        tvScaleFatfree.setText(freeFat);
        tvScaleMusclemass.setText(muscleMass);
        tvScaleBonemass.setText(boneMass);
        tvScaleBmi.setText(bean.getBmi().length() == 0 ? defaut : bean.getBmi());
        tvScaleBodyfat.setText(bean.getBodyFat().length() == 0 ? defaut : bean.getBodyFat());
        tvScaleBodywater.setText(bean.getBodyWater().length() == 0 ? defaut : bean.getBodyWater());
        tvScaleSkeletalMuscle.setText(bean.getSkeletalMuscle().length() == 0 ? defaut : bean.getSkeletalMuscle());
        tvScaleProtein.setText(bean.getProtein().length() == 0 ? defaut : bean.getProtein());
        tvScaleBmr.setText(bean.getBmr().length() == 0 ? defaut : bean.getBmr());
        tvScaleMetabolicAge.setText(bean.getMetabolicAge().length() == 0 ? defaut : bean.getMetabolicAge());
        Date date = Calendar.getInstance().getTime();
        int month = date.getMonth();
        String dateTime = date.getHours() >= 12 ? DateUtils.getMonthInEngShort(month) + " " + DateUtils.dateToStr(date, "dd,yyyy hh:mm") + "PM" : DateUtils.getMonthInEngShort(month) + " " + DateUtils.dateToStr(date, "dd,yyyy hh:mm") + "AM";
        tvScaleTime.setText(dateTime);
    }

    /**
     * Both the user and the device must exist. Discovery and buildUser each call this, so
     * whichever of the two finishes second starts the connection.
     */
    private void connctDevice() {
        if (qnUser != null) {
            if (mDevice != null) {
                qnBleApi.connectDevice(mDevice, qnUser, new QNResultCallback() {
                    @Override
                    public void onResult(int code, String msg) {
                        Log.i(TAG, "connectDevice: " + msg);
                    }
                });
            }
        }
    }

    /**
     * Replaces the members, picks the last entry flagged "1", then rebuilds the SDK user and
     * reloads goals. Nothing is done for an empty list. curUser is left unchanged when no entry is
     * flagged.
     */
    public void setUserList(List<ScaleMemberEntity> members) {
        userList.clear();
        userList.addAll(members);
        if (userList.size() > 0) {
            for (int i = 0; i < members.size(); i++) {
                if (members.get(i).getIsCurrentUser().equals("1")) {
                    curUser = members.get(i);
                    tvScaleName.setText(curUser.getName());
                }
            }
            buildUser();
            loadGoal();
        }
    }

    /**
     * Only stores the list. It affects the initial pick only when called before onViewCreated.
     */
    public void setLocalUserList(List<ScaleMemberEntity> members) {
        userList.clear();
        userList.addAll(members);
    }

    /**
     * Switching member blanks the views, rebuilds qnUser with a reconnect, and reloads goals. The
     * value fields keep the previous member's reading until the next formData or setLastData.
     */
    public void setCurUser(ScaleMemberEntity entity) {
        curUser = entity;
        tvScaleName.setText(curUser.getName());
        clearData();
        buildUser();
        loadGoal();
    }

    private void clearData() {
        tvScaleWeight2.setText(defaut);
        tvScaleWeight.setText(defaut);
        tvScaleBmi.setText(defaut);
        tvScaleBodyfat.setText(defaut);
        tvScaleFatfree.setText(defaut);
        tvScaleFatfree.setText(defaut);
        tvScaleBodywater.setText(defaut);
        tvScaleSkeletalMuscle.setText(defaut);
        tvScaleMusclemass.setText(defaut);
        tvScaleBonemass.setText(defaut);
        tvScaleProtein.setText(defaut);
        tvScaleBmr.setText(defaut);
        tvScaleMetabolicAge.setText(defaut);
    }

    /**
     * Builds the SDK user from curUser's birthday, height, sex and athlete flag, then connects and
     * saves both objects as JSON per account.
     */
    private void buildUser() {
        Date date = DateUtils.usDateString2Long(curUser.getBirthday());
        // Spaces are removed first, and an empty height falls back to "170cm". A "cm" value is cut
        // at the suffix, so "175cm" becomes 175. Bare digits are parsed directly.
        String height = curUser.getHeight().replaceAll(" ", "");
        if (checkIsEmpty(height)) {
            height = "170cm";
        }
        int heightCm;
        if (height.contains("cm")) {
            height = height.substring(0, height.indexOf("cm")).trim();
            heightCm = Integer.parseInt(height);
        } else {
            if (Utils.isNumber(height)) {
                heightCm = Integer.parseInt(height);
            } else {
                // 英尺英寸格式，例如 5'9"
                int feet = Integer.parseInt(height.substring(0, height.indexOf("'")));
                int inches = Integer.parseInt(height.substring(height.indexOf("'") + 1, height.indexOf("\"")));
                // The result is truncated: 6'0" gives 182.88, stored as 182.
                heightCm = (int) ((feet * 30.48) + (inches * 2.54));
                Log.i(TAG, "buildUser: " + heightCm);
            }

        }
        // Male for the first literal or "male" in any case ("male" from the first-input form,
        // "Male" from the member screen). Every other value, including empty, builds a female user.
        String sex = curUser.getSex().equalsIgnoreCase("男性") || (!curUser.getSex().equalsIgnoreCase("女性") && curUser.getSex().equalsIgnoreCase("Male")) ? "male" : "female";
        // When the birthday does not parse, qnUser keeps its earlier value and no connection is
        // tried here, but the preferences below are still written.
        if (date != null) {
            // The athlete flag is 1 only for the exact string "true".
            qnUser = qnBleApi.buildUser(curUser.getMemberId(), heightCm, sex, date, curUser.getIsAthlete().equals("true") ? 1 : 0, new QNResultCallback() {
                @Override
                public void onResult(int code, String msg) {
                    Log.i(TAG, "buildUser: " + msg);
                }
            });
            connctDevice();
        }
        SPUtils.putApply(mContext, "qnuser" + IMagicApplication.instance.userId, gson.toJson(qnUser));
        SPUtils.putApply(mContext, "qnunserentity" + IMagicApplication.instance.userId, gson.toJson(curUser));
    }

    /**
     * A null list shows the foot prompt. Otherwise entries are scanned in order until one has
     * months with a day record. That entry's months are walked from last to first, and the last
     * day record of the first non-empty one is shown.
     */
    public void setHistoryData(ArrayList<ScaleDataEntity> list) {
        hasHistory = false;
        if (list == null) {
            ivScaleFoot.setVisibility(View.VISIBLE);
            llScaleDes.setVisibility(View.VISIBLE);
            llScaleData.setVisibility(View.GONE);
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getMonthDatas().size() > 0) {
                // hasHistory becomes true as soon as an entry has any months, even if none of them
                // holds a day record.
                hasHistory = true;
for (int j=list.get(i).getMonthDatas().size()-1;j>=0;j--){
    List<ScaleDataEntity.DayDatas.DayDatasBean> bean = list.get(i).getMonthDatas().get(j).getDayDatas();
    if (bean.size()>0){
        setLastData(bean.get(bean.size()-1));
        // Setting i past the end, together with the break, stops both loops after the first record
        // is shown.
        i = list.size();
        break;
    }
}
            }
        }
        if (hasHistory) {
            tvScaleWeight.setVisibility(View.VISIBLE);

            ivScaleFoot.setVisibility(View.GONE);
            llScaleDes.setVisibility(View.GONE);
            llScaleData.setVisibility(View.VISIBLE);
        } else {
            tvScaleWeight.setVisibility(View.GONE);
            ivScaleFoot.setVisibility(View.VISIBLE);
            llScaleDes.setVisibility(View.VISIBLE);
            llScaleData.setVisibility(View.GONE);
        }
    }

    /**
     * Empty units fall back to cm and kg. The unit is saved before the view check, so it persists
     * even while the view is unbound. initConfig reads it back from that key, so it runs after the
     * save. Stored values are relabeled here, not converted.
     */
    public void setUnit(ScaleUnitEntity entity) {
        if (checkIsEmpty(entity.getHeightUnit())) {
            heightUnit = "cm";
        } else {
            heightUnit = entity.getHeightUnit();
        }
        if (checkIsEmpty(entity.getWeightUnit())) {
            weightUnit = "kg";
        } else {
            weightUnit = entity.getWeightUnit();
        }
        SPUtils.putApply(mContext, "weightUnit" + IMagicApplication.instance.userId, weightUnit);
        if (tvScaleUnit == null) {
            return;
        }
        initConfig();
        refreshWeightUnit();

    }

    /**
     * Unlike initUnit, this also relabels the bone-mass unit.
     */
    private void refreshWeightUnit() {
        tvScaleUnit.setText(weightUnit);
        tvScaleFatfreeUnit.setText(weightUnit);
        tvScaleMusclemassUnit.setText(weightUnit);
        tv_boneMassUnit.setText(weightUnit);
        tvScaleWeightUnit.setText(weightUnit);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the bound fields are null until the view is created again.
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weightUnitChange(ScaleWeightUnitMsg msg) {
        // Called while weightUnit still holds the old unit, so the values are converted only when
        // the unit actually changes. The SDK config, labels and discovery are then redone for the
        // new unit.
        weightGoalChange(weightUnit, msg.getWeightUnit());
        weightUnit = msg.getWeightUnit();
        SPUtils.putApply(mContext, "weightUnit" + IMagicApplication.instance.userId, weightUnit);
        refreshWeightUnit();
        initConfig();
        startScan();
    }

    /**
     * Returns when the units are equal. Otherwise it converts the four mass fields toward newUnit
     * and shows them; fields holding "--" only redisplay "--". The goals are not touched, since
     * formData converts them on each reading.
     */
    private void weightGoalChange(String old, String newUnit) {
        if (old.equals(newUnit)) return;
        if (weight.equals(defaut)) {
            tvScaleWeight.setText(defaut);
            tvScaleWeight2.setText(defaut);
        } else {
            if (newUnit.equals("kg")) {
                weight = Utils.lb2kg(weight) + "";
            } else {
                weight = Utils.kg2lb(weight) + "";
            }
            tvScaleWeight.setText(weight);
            tvScaleWeight2.setText(weight);
        }
        if (freeFat.equals(defaut)) {
            tvScaleFatfree.setText(defaut);
        } else {
            if (newUnit.equals("kg")) {
                freeFat = Utils.lb2kg(freeFat) + "";
            } else {
                freeFat = Utils.kg2lb(freeFat) + "";
            }
            tvScaleFatfree.setText(freeFat);
        }

        if (muscleMass.equals(defaut)) {
            tvScaleMusclemass.setText(defaut);
        } else {
            if (newUnit.equals("kg")) {
                muscleMass = Utils.lb2kg(muscleMass) + "";
            } else {
                muscleMass = Utils.kg2lb(muscleMass) + "";
            }
            tvScaleMusclemass.setText(muscleMass);
        }
        if (boneMass.equals(defaut)) {
            tvScaleBonemass.setText(defaut);
        } else {
            if (newUnit.equals("kg")) {
                boneMass = Utils.lb2kg(boneMass) + "";
            } else {
                boneMass = Utils.kg2lb(boneMass) + "";
            }
            tvScaleBonemass.setText(boneMass);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageReceived(EventMessage message) {
        // Only the "soundSwitchChange" message, compared ignoring case, refetches the sound flag.
        if (message.getMessage().equalsIgnoreCase("soundSwitchChange")) {
            loadSound();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void scaleGoalChange(ScaleGoalChange EventGoalChange) {
        // Both goals are replaced, null included; they take effect at the next reading.
        weightGoal = EventGoalChange.getWeight();
        fatGoal = EventGoalChange.getBodyFat();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Discovery stops, the player is released, and all three listeners are cleared so the
        // singleton SDK no longer calls into this fragment. The device is then disconnected and
        // the EventBus registration from onCreate is undone.
        qnBleApi.stopBleDeviceDiscovery(new QNResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                Log.i(TAG, "stopBleDeviceDiscovery: " + msg);
            }
        });
        if (ringtone != null) {
            ringtone.stop();
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        qnBleApi.setDataListener(null);
        qnBleApi.setBleConnectionChangeListener(null);
        qnBleApi.setBleDeviceDiscoveryListener(null);
        if (mDevice != null) {
            qnBleApi.disconnectDevice(mDevice, new QNResultCallback() {
                @Override
                public void onResult(int code, String msg) {
                    Log.i(TAG, "disconnectDevice: " + msg);
                }
            });
        }
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.tv_scale_name, R.id.tv_scale_Manualinput, R.id.ll_scale_weight, R.id.ll_scale_bmi, R.id.ll_scale_bodyfat, R.id.ll_scale_fatfree, R.id.ll_scale_bodywater, R.id.ll_scale_skeMuscle, R.id.ll_scale_muscleMass, R.id.ll_scale_boneMass, R.id.ll_scale_protein, R.id.ll_scale_metaAge, R.id.ll_scale_bmr})
    public void onViewClicked(View view) {
        // Each tile opens the detail screen with its displayed text parsed as a double and a type
        // code matching formData's item types, with 12 for fat-free mass. Tiles showing "--" do
        // nothing. Bone mass and BMR also pass the weight string.
        switch (view.getId()) {
            case R.id.ll_scale_weight:
                if (!tvScaleWeight2.getText().toString().equals(defaut)) {
                    ScaleWeightDetailActivity.start(mContext, weightUnit, Double.parseDouble(tvScaleWeight2.getText().toString()), 1);
                }
                break;
            case R.id.ll_scale_bmi:
                if (!tvScaleBmi.getText().toString().equals(defaut)) {
                    ScaleWeightDetailActivity.start(mContext, weightUnit, Double.parseDouble(tvScaleBmi.getText().toString()), 2);
                }
                break;
            case R.id.ll_scale_bodyfat:
                if (!tvScaleBodyfat.getText().toString().equals(defaut)) {
                    ScaleWeightDetailActivity.start(mContext, weightUnit, Double.parseDouble(tvScaleBodyfat.getText().toString()), 3);
                }
                break;
            case R.id.ll_scale_fatfree:
                if (!tvScaleFatfree.getText().toString().equals(defaut)) {
                    ScaleWeightDetailActivity.start(mContext, weightUnit, Double.parseDouble(tvScaleFatfree.getText().toString()), 12);
                }
                break;
            case R.id.ll_scale_bodywater:
                if (!tvScaleBodywater.getText().toString().equals(defaut)) {
                    ScaleWeightDetailActivity.start(mContext, weightUnit, Double.parseDouble(tvScaleBodywater.getText().toString()), 6);
                }
                break;
            case R.id.ll_scale_skeMuscle:
                if (!tvScaleSkeletalMuscle.getText().toString().equals(defaut)) {
                    ScaleWeightDetailActivity.start(mContext, weightUnit, Double.parseDouble(tvScaleSkeletalMuscle.getText().toString()), 7);
                }
                break;
            case R.id.ll_scale_muscleMass:
                if (!tvScaleMusclemass.getText().toString().equals(defaut)) {
                    ScaleWeightDetailActivity.start(mContext, weightUnit, Double.parseDouble(tvScaleMusclemass.getText().toString()),13);
                }
                break;
            case R.id.ll_scale_boneMass:
                if (!tvScaleBonemass.getText().toString().equals(defaut)) {
                    ScaleWeightDetailActivity.start(mContext, weightUnit, Double.parseDouble(tvScaleBonemass.getText().toString()), 8,weight);
                }
                break;
            case R.id.ll_scale_protein:
                if (!tvScaleProtein.getText().toString().equals(defaut)) {
                    ScaleWeightDetailActivity.start(mContext, weightUnit, Double.parseDouble(tvScaleProtein.getText().toString()), 11);
                }
                break;
            case R.id.ll_scale_bmr:
                if (!tvScaleBmr.getText().toString().equals(defaut)) {
                    ScaleWeightDetailActivity.start(mContext, weightUnit, Double.parseDouble(tvScaleBmr.getText().toString()), 9,weight);
                }
                break;

            case R.id.ll_scale_metaAge:
                if (!tvScaleMetabolicAge.getText().toString().equals(defaut)) {
                    ScaleWeightDetailActivity.start(mContext, weightUnit, Double.parseDouble(tvScaleMetabolicAge.getText().toString()), 14);
                }
                break;
            case R.id.tv_scale_Manualinput:
                // Needs curUser; passes its member id, the current unit and kid.
                ScaleManualInputActivity.start(mContext, curUser.getMemberId(), weightUnit, kid);
                break;
            case R.id.tv_scale_name:
                ScaleMemberListActivity.start(
                        mContext, true, kid, mac
                );
                break;
        }
    }

    /**
     * Stored readings are ignored; only live readings reach formData.
     */
    @Override
    public void onGetStoredScale(QNBleDevice qnBleDevice, List<QNScaleStoreData> list) {

    }

    /**
     * Copies the history list; onViewCreated reads it once, so this only takes effect when called
     * before the view is created.
     */
    public void setLocalData(ArrayList<ScaleDataEntity> list_history) {
        list_local.clear();
        list_local.addAll(list_history);
    }
}

/*
 * Runs an Android service that holds a Bluetooth LE link to a dual-mode WiFi/BLE scale and drives
 * its command exchange. start() packs the scale, user and notification texts into an Intent.
 * onStartCommand reads them, sets the device address, points a WspBroadcastPresenter at it and
 * then passes the intent to BleProfileService. When the link comes up, a decoder and a command
 * object are built. Once the device is ready, time, user and unit are written. Incoming
 * characteristic data goes to the decoder, which calls back through WspCallback; the service
 * relays results to the presenter or sends follow-up commands. Other components can send commands
 * through local broadcasts while the link is up.
 */
package com.dravanex.scale.wsp.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleProfileService;
import com.dravanex.qnble.utils.NotificationBuild;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.config.DecoderAdapterManager;
import com.dravanex.scale.config.ScaleConfigManager;
import com.dravanex.scale.config.WspUserDeleteConfig;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.wsp.command.WspCommand;
import com.dravanex.scale.wsp.convert.UserInfoConverter;
import com.dravanex.scale.wsp.model.recieve.UserDefinedDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserRegisterResult;
import com.dravanex.scale.wsp.model.recieve.UserVisitResult;
import com.dravanex.scale.wsp.model.send.SyncTime;
import com.dravanex.scale.wsp.model.send.UserInfo;
import com.dravanex.scale.wsp.model.send.VisitUser;
import com.dravanex.scale.wsp.wifi.WifiScaleDecoder;
import com.dravanex.scale.wsp.wifi.WspBroadcastPresenter;
import com.dravanex.scale.wsp.wifi.WspCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScaleWspBleService extends BleProfileService implements WspCallback, WspBleManager.Callback {

    private static final String TAG = "ScaleWspBleService";

    /**
     * Created once by initializeManager and shared by every later connection; each WspCommand
     * wraps this same instance.
     */
    private WspBleManager bleManager;
    /**
     * Replaced on every start intent that carries a user; user sync, visitor checks and
     * registration after a custom delete all read this field.
     */
    private BleUser user;
    private BleScale scale;
    /**
     * Null until onDeviceConnected, then rebuilt on each connection; every command path goes
     * through it.
     */
    private WspCommand wspCommand;
    /**
     * Built per connection from the current scale and user with this service as callback, and
     * cleared in onDestroy; incoming data is dropped while it is null.
     */
    private WifiScaleDecoder decoderAdapter;
    /**
     * Receives every result this service relays; created on the first start, retargeted on later
     * starts, and dropped in onDestroy.
     */
    private WspBroadcastPresenter listener;

    // 单位8按3写入秤
    private int mapScaleUnit(int scaleUnit) {
        // Any other unit code is returned unchanged, so only 8 is remapped before writeWeightUnit.
        if (scaleUnit == 8) {
            scaleUnit = 3;
        }
        return scaleUnit;
    }

    /**
     * Chooses the first user command from the user state. Visitor mode visits the fixed slot 0xAA
     * with key 9999. A user with an index either gets their info written (when a sync is needed)
     * or is visited by index and key. Both paths then read the body composition feature. A user
     * without an index but with a key first sends any pending custom deletes, or else registers,
     * and skips the feature read. Runs on device ready and again when the decoder calls visitUser.
     */
    private void syncUserOnConnect() {
        if (user.isVisitorMode()) {
            wspCommand.visitUser(0xAA, 9999);
        } else {
            if (user.getUserIndex() != -1) {
                // With an index but a key of -1, no user command is sent, but the feature read
                // below still runs.
                if (user.getUserKey() != -1) {
                    if (user.isNeedSyncUserInfo()) {
                        wspCommand.writeUserInfo(UserInfoConverter.toUserInfo(user));
                    } else {
                        wspCommand.visitUser(user.getUserIndex(), user.getUserKey());
                    }
                }
            } else {
                if (user.getUserKey() != -1) {
                    List<VisitUser> list = WspUserDeleteConfig.getInstance().getDeleteUser();
                    if (list != null && !list.isEmpty()) {
                        // The entries are copied into a new list before the fetched list is
                        // cleared and the stored value is set to null, so the command still gets
                        // them and they are sent only once.
                        ArrayList<VisitUser> lists = new ArrayList<>();
                        lists.addAll(list);
                        list.clear();
                        WspUserDeleteConfig.getInstance().setDeleteUser(null);
                        // Registration is deferred here; getUserDefinedDeleteResult registers the
                        // user once the scale answers this delete.
                        wspCommand.customDeleteUsers(lists);
                    } else {
                        wspCommand.registerUser(user.getUserKey());
                    }
                }
                return;
            }
        }
        wspCommand.readBodyCompositionFeature();
    }

    /**
     * The notification texts must be non-null, or onStartCommand stops the service at once.
     * Returns true only when the platform returns a non-null component. Any exception is logged
     * and yields false.
     */
    public static boolean start(Context context, BleScale scale, BleUser user, String notificationTitle, String notificationDesc) {
        try {
            boolean isStartService = true;
            Intent intent = new Intent(context, ScaleWspBleService.class);
            intent.putExtra("com.dravanex.scale.constant.EXTRA_SCALE", scale);
            intent.putExtra("com.dravanex.scale.constant.EXTRA_USER", user);
            intent.putExtra("notification_title", notificationTitle);
            intent.putExtra("notification_desc", notificationDesc);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O on, a service must be started this way to run in the background,
                // and it must then call startForeground.
                isStartService = context.startForegroundService(intent) == null ? false : true;
            } else {
                isStartService = context.startService(intent) == null ? false : true;
            }
            return isStartService;
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite(TAG, "启动wsp双模称服务失败");
        }
        return false;
    }

    public static boolean stop(Context context) {
        try {
            Intent intent = new Intent(context, ScaleWspBleService.class);
            // Returns the platform's answer as is; an exception yields false.
            boolean flag = context.stopService(intent);
            return flag;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected BleManager initializeManager() {
        // Lazily created on the application context, so repeated calls return the same manager.
        if (bleManager == null) {
            bleManager = new WspBleManager(getApplicationContext());
        }
        return bleManager;
    }

    /**
     * Handles "action_send_wsp_cmd" broadcasts. The extra "extra_wsp_cmd_type" selects a command
     * code from 800 to 816, and each code reads its own extra. Nothing is sent while disconnected
     * or before onDeviceConnected has built the command and decoder. Null or empty payloads are
     * only logged.
     */
    private BroadcastReceiver commandReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "action_send_wsp_cmd":
                    // A missing type gives 0, which falls to the default branch and sends nothing.
                    int type = intent.getIntExtra("extra_wsp_cmd_type", 0);
                    if (!mConnected || wspCommand == null || decoderAdapter == null) {
                        QNLogUtils.logAndWrite(TAG, "发送双模称交互命令，但是双模称未连接");
                        return;
                    }
                    switch (type) {
                        case 810:
                            wspCommand.readBodyCompositionFeature();
                            QNLogUtils.logAndWrite(TAG, "读取人体成分特征值");
                            break;

                        case 809:
                            wspCommand.readWeightFeature();
                            QNLogUtils.logAndWrite(TAG, "读取用户体重特征值");
                            break;

                        case 800:
                            SyncTime syncTime = intent.getParcelableExtra("extra_type_sync_time");
                            if (syncTime != null) {
                                wspCommand.syncTime(syncTime.getDate());
                            } else {
                                QNLogUtils.logAndWrite(TAG, "设置时间，但是传递的对象为空");
                            }
                            break;

                        case 801:
                            int userKey = intent.getIntExtra("extra_type_user_register", -1);
                            if (userKey != -1) {
                                wspCommand.registerUser(userKey);
                                // The key is also stored on the user, so a later reconnect or a
                                // custom delete result registers with it.
                                user.setUserKey(userKey);
                            } else {
                                QNLogUtils.logAndWrite(TAG, "注册用户，但是传递参数为空");
                            }
                            break;

                        case 802:
                            VisitUser visitUser = intent.getParcelableExtra("extra_type_user_visit");
                            if (visitUser != null) {
                                wspCommand.visitUser(visitUser.getUserIndex(), visitUser.getKey());
                            } else {
                                QNLogUtils.logAndWrite(TAG, "访问用户，但是传递参数为空");
                            }
                            break;

                        case 808:
                            VisitUser deleteUser = intent.getParcelableExtra("extra_type_user_delete");
                            if (deleteUser != null) {
                                wspCommand.deleteUser(deleteUser.getUserIndex(), deleteUser.getKey());
                            } else {
                                QNLogUtils.logAndWrite(TAG, "删除用户，但是传递对象为空");
                            }
                            break;

                        case 814:
                            UserInfo userInfo = intent.getParcelableExtra("extra_type_user_info_modify");
                            if (userInfo != null) {
                                wspCommand.writeUserInfo(userInfo);
                            } else {
                                QNLogUtils.logAndWrite(TAG, "修改用户信息，但是传递对象为空");
                            }
                            break;

                        case 813:
                            ArrayList<VisitUser> userArrayList = intent
                                    .getParcelableArrayListExtra("extra_type_user_list_delete");
                            if (userArrayList != null && !userArrayList.isEmpty()) {
                                QNLogUtils.logAndWrite(TAG, "删除多个用户，userArrayList=" + userArrayList.toString());
                                wspCommand.deleteUsers(userArrayList);
                            } else {
                                QNLogUtils.logAndWrite(TAG, "删除多个用户，但是传递对象为空");
                            }
                            break;

                        case 816:
                            ArrayList<VisitUser> deleteUserArrayList = intent
                                    .getParcelableArrayListExtra("EXTRA_TYPE_USER_DEFINED_LIST_DELETE");
                            if (deleteUserArrayList != null && !deleteUserArrayList.isEmpty()) {
                                QNLogUtils.logAndWrite(TAG, "自定义删除多个用户，deleteUserArrayList=" + deleteUserArrayList.toString());
                                wspCommand.customDeleteUsers(deleteUserArrayList);
                            } else {
                                QNLogUtils.logAndWrite(TAG, "自定义删除多个用户，但是传递对象为空");
                            }
                            break;

                        case 815:
                            // Starts AP configuration with no payload.
                            wspCommand.startApConfig();
                            break;

                        default:
                            break;
                    }
                    break;
            }
        }

    };

    @Override
    public void onCreate() {
        super.onCreate();
        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_send_wsp_cmd");
        // Registered once per service instance and unregistered in onDestroy, so commands reach
        // only a live service.
        LocalBroadcastManager.getInstance(this).registerReceiver(commandReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        String notificationTitle = intent.getStringExtra("notification_title");
        String notificationDesc = intent.getStringExtra("notification_desc");

        // Both texts are required. Without them the service stops before reading the scale or the
        // user.
        if (notificationTitle == null || notificationDesc == null) {
            stopSelf();
            return START_NOT_STICKY;
        } else {
            try {
                Log.d("ScaleWspBleService", "--------------------1");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Enters the foreground with notification id 1, as required after
                    // startForegroundService, then leaves it at once and removes the notification.
                    startForeground(1, new NotificationBuild(this)
                            .sendNotification(notificationTitle, notificationDesc));
                    stopForeground(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                QNLogUtils.logAndWrite(TAG, "启动wsp双模称前台服务失败");
            }
        }

        BleUser tempUser = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_USER");
        BleScale tempScale = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_SCALE");
        // Without a user and a scale there is nothing to connect to: stop if no link is open,
        // else drop the current link.
        if (tempUser == null || tempScale == null) {
            if (bleManager == null || !mConnected) {
                stopSelf();
            } else {
                bleManager.disconnect();
            }
            return START_NOT_STICKY;
        }

        // A new start intent replaces the user and scale. Callbacks from a link that is already
        // open then read the new user.
        user = tempUser;
        scale = tempScale;
        mDeviceAddress = scale.getMac();

        // Only one presenter is kept; later starts just point it at the new MAC.
        if (listener == null) {
            listener = new WspBroadcastPresenter(mDeviceAddress, this);
        } else {
            listener.setDeviceAddress(mDeviceAddress);
        }

        // The base service proceeds with mDeviceAddress already set from the scale.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // The decoder is cleared both here and in the shared manager, so nothing keeps decoding
        // after the service is gone.
        decoderAdapter = null;
        DecoderAdapterManager.getInstance().setDoubleWspDecoderAdapter(null);
        bleManager.release();
        if (mConnected) {
            bleManager.disconnect();
        }
        mConnected = false;
        if (listener != null) {
            // Reports state 0 straight to the presenter. The service's own onMeasureStateChange
            // would drop it, since mConnected is already false here.
            listener.onMeasureStateChange(0);
        }
        mDeviceAddress = null;

        listener = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(commandReceiver);
        QNLogUtils.logAndWrite("秤连接服务onDestroy");

        super.onDestroy();
    }

    @Override
    public void onDeviceConnected() {
        super.onDeviceConnected();
        // A fresh decoder and command per connection, so no decode state carries over from an
        // earlier link.
        decoderAdapter = new WifiScaleDecoder(scale, user, this);
        wspCommand = new WspCommand(bleManager);
        DecoderAdapterManager.getInstance().setDoubleWspDecoderAdapter(decoderAdapter);
    }

    @Override
    public void onDeviceDisconnected() {
        super.onDeviceDisconnected();
        if (decoderAdapter != null) {
            // Measurements still held by the decoder at disconnect are relayed as stored data.
            // They are then cleared so the same list is not sent twice.
            List<ScaleMeasuredBean> listBeans = decoderAdapter.getMeasuredBeans();
            if (!listBeans.isEmpty()) {
                onGetStoreData(listBeans);
                decoderAdapter.getMeasuredBeans().clear();
            }
        }
    }

    @Override
    public void onDeviceReady() {
        // Relies on onDeviceConnected having built wspCommand. Time is written first, then the
        // user command, then the unit.
        super.onDeviceReady();
        //设置时间
        wspCommand.syncTime(new Date());
        syncUserOnConnect();
        //双模称连接后写称的单位
        BleScaleConfig config = ScaleConfigManager.getInstance().getScaleConfig();
        if (config != null) {
            // The unit is only written when a saved scale config exists; 8 is sent as 3.
            writeWeightUnit(mapScaleUnit(config.getScaleUnit()));
        }
    }

    /**
     * 稳定的体重数据
     *
     * @param weight
     */
    @Override
    public void getStableWeightData(double weight) {
        // Stable weight is broadcast only for visitors; for other users this callback sends
        // nothing.
        if (user.isVisitorMode()) {
            if (listener != null) {
                listener.broadcastStableWeight(weight);
            }
        }
    }

    /**
     * 发送wifi连接结果
     *
     * @param result
     */
    @Override
    public void getWIFIConnectStatus(boolean result) {
        if (listener != null) {
            listener.broadcastWifiConnectStatus(result);
        }
    }

    @Override
    public void onReceiveData(final BluetoothGattCharacteristic characteristic, int identification) {
        if (characteristic == null) {
            return;
        }

        final byte[] data = characteristic.getValue();
        // Null or empty values are ignored, as is data that arrives before the decoder exists.
        if (data == null || data.length == 0) {
            return;
        }

        if (decoderAdapter == null) {
            return;
        }

        QNLogUtils.logAndWrite(TAG, "收到秤数据:" + QNLogUtils.byte2hex(data));
        decoderAdapter.handleCharacteristic(characteristic, identification);
    }

    @Override
    public void onGetData(ScaleMeasuredBean scaleData) {
        if (listener != null) {
            listener.onGetData(scaleData);
        }
    }

    @Override
    public void onGetRealTimeWeight(double weight, double weightKg) {
        if (listener != null) {
            listener.onGetRealTimeWeight(weight, weightKg);
        }
    }

    @Override
    public void onGetStoreData(List<ScaleMeasuredBean> storedData) {
        if (listener != null) {
            listener.onGetStoreData(storedData);
        }
    }

    @Override
    public void onMeasureStateChange(int state) {
        QNLogUtils.log(TAG, "onMeasureStateChange--newState:" + state);
        // States that arrive after the link has dropped are not relayed.
        if (!mConnected) {
            return;
        }
        if (listener != null) {
            listener.onMeasureStateChange(state);
        }
    }

    @Override
    public void onReadyReadWeightAndBodyData() {
        if (listener != null) {
            listener.broadcastReadBodyData();
        }
    }

    @Override
    public void getUserVisitResult(UserVisitResult result) {
        if (listener != null) {
            listener.broadcastUserVisit(result);
        }
    }

    @Override
    public void visitUser() {
        // The decoder can ask for the user step again; it reruns the same decision as on device
        // ready.
        syncUserOnConnect();
    }

    @Override
    public void syncUserInfoComplete() {
        if (listener != null) {
            // Relays the user id of the current user, not a value from the scale.
            listener.broadcastSyncUserComplete(user.getUserId());
        }
    }

    @Override
    public void getUserDeleteResult(UserDeleteResult result) {
        if (listener != null) {
            listener.broadcastUserDelete(result);
        }
    }

    @Override
    public void getUserDefinedDeleteResult(UserDefinedDeleteResult result) {
        if (listener != null) {
            listener.broadcastUserDefinedDelete(result);
        }

        // Finishes the deferred step from syncUserOnConnect: once pending deletes are confirmed,
        // the user with a key is registered.
        if (user.getUserKey() != -1) {
            wspCommand.registerUser(user.getUserKey());
        }
    }

    @Override
    public void getUserRegisterResult(UserRegisterResult result) {
        if (listener != null) {
            listener.broadcastUserRegister(result);
        }
    }

    @Override
    public void readWeightData() {
        // The decoder triggers weight and body reads through these two callbacks; the service only
        // turns them into commands.
        wspCommand.readWeight();
    }

    @Override
    public void readBodyData() {
        wspCommand.readBodyComposition();
    }

    /**
     * 向双模称写入配网数据
     *
     * @param bytes
     */
    @Override
    public void onWriteWIFIData(byte[] bytes) {
        // The bytes are passed to the command object unchanged.
        wspCommand.writeWifiData(bytes);
    }

    /**
     * 切换体重单位
     *
     * @param unit 体重单位
     */
    public void writeWeightUnit(int unit) {
        // Needs a live connection, since wspCommand is only set in onDeviceConnected.
        wspCommand.writeWeightUnit(unit);
    }
}

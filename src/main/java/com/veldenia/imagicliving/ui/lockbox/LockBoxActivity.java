/*
 * Shows and drives one Bluetooth lock box screen, identified by the "mac", "kid" and "name"
 * extras. It loads the device record and secret key from the server, then follows connection
 * events from EventBus. After the link reports its services, it fetches a four-byte token and then
 * the battery level. User actions become fixed-layout 16-byte commands posted on the bus, and
 * decrypted replies update the screen and trigger uploads of unlock records and password changes.
 * Connection, lock and ownership flags are shared between the event handlers, the click handler
 * and the network callbacks, all of which are expected to run on the main thread.
 */
package com.veldenia.imagicliving.ui.lockbox;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.Message.BleMsg;
import com.veldenia.imagicliving.Message.LockKeyMsg;
import com.veldenia.imagicliving.Message.SetLockPassword;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ValueFinal;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.entity.BleDevice;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.entity.FriendsEntity;
import com.veldenia.imagicliving.entity.UnlockRequestEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.service.BluetoothLeService;
import com.veldenia.imagicliving.ui.addDevice.SetDeviceNameActivity;
import com.veldenia.imagicliving.ui.lockbox.authorization.LockAuthListActivity;
import com.veldenia.imagicliving.ui.lockbox.friends.LockboxFriendsActivity;
import com.veldenia.imagicliving.utils.HexUtils;
import com.veldenia.imagicliving.utils.Utils;
import com.veldenia.imagicliving.widges.PopupwindowNotice;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Most state here is reset by onDisconnct: a disconnect puts the connection and lock flags back to
 * false and restores the searching animation.
 */
public class LockBoxActivity extends BaseActivity {
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.iv_deviceHeader_badge)
    ImageView ivDeviceHeaderBadge;
    @BindView(R.id.tv_deviceHeader_name)
    TextView tvDeviceHeaderName;
    @BindView(R.id.tv_deviceHeader_status)
    TextView tvDeviceHeaderStatus;
    @BindView(R.id.iv_deviceHeader_setting)
    ImageView ivDeviceHeaderSetting;
    @BindView(R.id.tv_deviceHeader_dot)
    TextView tvDeviceHeaderDot;
    @BindView(R.id.iv_lock_box_btn_bg)
    ImageView ivLockBoxBtnBg;
    @BindView(R.id.iv_lock_box_btn_lock)
    ImageView ivLockBoxBtnLock;
    @BindView(R.id.tv_lock_box_status)
    TextView tvLockBoxStatus;
    @BindView(R.id.iv_lock_box_btn_btn)
    ImageView ivLockBoxBtnBtn;
    @BindView(R.id.iv_lock_box_img_find)
    ImageView ivLockBoxImg_find;
    @BindView(R.id.iv_lock_box_img_open)
    ImageView ivLockBoxImg_open;
    @BindView(R.id.ll_lock_box_owner)
    LinearLayout ll_owner;
    @BindView(R.id.ll_lock_box_authorization)
    LinearLayout llLockBoxAuthorization;
    @BindView(R.id.ll_lock_box_friends)
    LinearLayout llLockBoxFriends;
    @BindView(R.id.ll_lock_box_password)
    LinearLayout llLockBoxPassword;
    @BindView(R.id.ll_lock_box_records)
    LinearLayout llLockBoxRecords;
    @BindView(R.id.iv_lock_box_friend)
    ImageView iv_friend;
    @BindView(R.id.iv_lock_box_auth)
    ImageView iv_auth;

    /**
     * Frame animation of the opened-lock image, started in initAnim and started again in
     * lockOpened.
     */
    private AnimationDrawable   animationDrawable;
    /**
     * Rotation loaded in initAnim; it is stopped on connect and started again in onDisconnct.
     */
    private Animation           rotateAnimation;
    /**
     * Frame animation of the searching image. It is replaced whenever the drawable is reloaded,
     * because setImageResource installs a new drawable.
     */
    private AnimationDrawable   animFind;

    /**
     * Bluetooth adapter on/off, read in onCreate and then kept current by stateChangeReceiver.
     */
    private boolean isBleOpen;
    private BleDevice mDevice;
    private String mac;
    /**
     * Key parsed from the server's comma-separated secret key. parseData uses it for decryption,
     * and SERVICE_FOUND asks for a token only once it is set.
     */
    private byte[] lockKey;
    /**
     * Session token, all zero until a reply starting 0602 fills it. Every command except the token
     * request carries these four bytes.
     */
    private byte[] token=new byte[4];
    private PopupWindow ppw_setting;
    private int kid;
    private PopupwindowNotice ppw_unbind;
    private boolean isConnected;
    /**
     * The three digit buffers are static, so they outlive this activity and are shared by every
     * instance. Each slot holds an ASCII digit '0' to '4'.
     */
    public static byte[] password_cur={'0','0','0','0','0','0'};
    public static byte[] password_new={'0','0','0','0','0','0'};
    /**
     * Six bytes copied verbatim into the unlock command built by the OPEN_LOCK case.
     */
    public static byte[] password_ble={'0','0','0','0','0','0'};
    byte[] sendDataBytes=null;
    /**
     * Message codes for handler; each code builds one 16-byte command and posts it.
     */
    final int GET_TOKEN=0;
    final int GET_BATTERY=1;
    final int OPEN_LOCK=2;
    final int CLOSE_LOCK=3;
    /**
     * Shows 100 until a successful battery reply arrives. It is handed to the device info screen
     * as a string.
     */
    int curBattery=100;
    private byte CHIP_TYPE;
    private byte DEV_TYPE;
    /**
     * Builds each command array from the current token and password buffers at the moment it runs.
     * A delayed GET_BATTERY therefore sees the token that parseData stored just before scheduling
     * it.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case GET_TOKEN:
                        // Four header bytes followed by zeros; unlike the other commands it
                        // carries no token, because the token has not been issued yet.
                        byte[] token_cmd=new byte[]{0x06,0x01,0x01,0x01,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00};
                        writeCharacteristic(token_cmd);
                    break;
                case GET_BATTERY:
                    // The token occupies bytes 4 to 7; the remaining eight bytes are zero.
                    byte[] battery=new byte[]{0x02,0x01,0x01,0x01,
                            token[0],token[1],token[2],token[3],(byte) 0,(byte) 0,(byte) 0,(byte) 0,(byte)0,(byte)0,(byte)0,(byte)0};
                    writeCharacteristic(battery);
                    break;
                case OPEN_LOCK:
                    // Layout: three header bytes, the six password bytes at indices 3 to 8, the
                    // token at 9 to 12, then three zero bytes, for 16 in total.
                    sendDataBytes= new byte[]{(byte) 0x05, (byte) 0x01, (byte) 0x06,
                            password_ble[0], password_ble[1], password_ble[2], password_ble[3], password_ble[4], password_ble[5],
                            token[0], token[1],token[2],token[3], (byte) 0x00, (byte) 0x00, (byte) 0x00};
                            writeCharacteristic(sendDataBytes);
                    break;
                case CLOSE_LOCK:
                    // Token at bytes 4 to 7, followed by eight zero bytes.
                    sendDataBytes= new byte[]{(byte) 0x05, (byte) 0x0c, (byte) 0x01,
                            (byte) 0x01, token[0], token[1],token[2],token[3], (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,  (byte) 0x00};
                    writeCharacteristic(sendDataBytes);
                   break;
            }
        }
    };
    /**
     * Tracks the adapter's power state. Turning off also resets the screen through onDisconnct,
     * because any link is lost with it.
     */
    private BroadcastReceiver stateChangeReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)){
                int blueState=intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,0);
                switch(blueState){
                    case BluetoothAdapter.STATE_TURNING_ON:
                        break;
                    case BluetoothAdapter.STATE_ON:
                        isBleOpen=true;
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        isBleOpen=false;
                        onDisconnct();
                        break;
                }
                // Runs for every state broadcast, including the transitional ones that leave
                // isBleOpen unchanged.
                refreshBleStatus();

            }
        }
    };
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_box);
        // Binding must come before refreshBleStatus and the setText calls, since they write to the
        // bound views.
        ButterKnife.bind(this);
        // Registering early means the sticky Location event is delivered at once if one was posted
        // before this screen opened.
        EventBus.getDefault().register(this);
        isBleOpen=BluetoothAdapter.getDefaultAdapter().isEnabled();
        refreshBleStatus();
        // When the extras are absent, kid defaults to 0 and mac and name stay null.
        mac=getIntent().getStringExtra("mac");
        kid=getIntent().getIntExtra("kid",0);
        name=getIntent().getStringExtra("name");
        tvDeviceHeaderName.setText(name);
        tvLockBoxStatus.setText(getString(R.string.pressany));

        registerBoradcastReceiver();

        // RxPermissions emits a single true only when both location permissions are granted; the
        // Bluetooth service is started only in that case.
        rxPermissions .request( Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        //开启后台蓝牙连接服务
                        if(aBoolean){
                            startBleService();
                        }
                }});

        // The popup must exist before the settings icon can be tapped, because the click handler
        // shows ppw_setting directly.
        initppwSetting();
        // The three requests run independently; their callbacks may arrive in any order.
        loadDevice();
        loadFriendRequest();
        loadAuthRequest();
        initAnim();

    }

    private void initAnim() {
        // A linear interpolator gives constant spin speed. setFillAfter keeps the final transform
        // once the animation ends.
        rotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_ble_search);
        LinearInterpolator interpolator = new LinearInterpolator();  //设置动画插入器  匀速
        rotateAnimation .setInterpolator(interpolator);
        rotateAnimation.setFillAfter(true);
        ivLockBoxBtnBg.startAnimation(rotateAnimation);

        // getDrawable returns the AnimationDrawable only after the resource is set, which is why
        // the cast follows setImageResource.
        ivLockBoxImg_find.setImageResource(R.drawable.anim_lock_box_find);
        animFind = (AnimationDrawable) ivLockBoxImg_find.getDrawable();
        animFind.start( );

        ivLockBoxImg_open.setImageResource(R.drawable.anim_lock_box_open);
        animationDrawable = (AnimationDrawable) ivLockBoxImg_open.getDrawable();
        animationDrawable.start();
    }

    /**
     * Swaps the friends icon for its "new" variant when the server returns at least one pending
     * request.
     */
    private void loadFriendRequest() {
        ApiGS.beforeSub(mContext,ApiGS.service().getFriendsRequestList(IMagicApplication.instance.userId))
                .subscribe(new MObserverResponse<BaseEntity<List<FriendsEntity>>>(mContext,true) {
                    @Override
                    protected void onData(BaseEntity<List<FriendsEntity>> o) {
                        friendRequestSizeChange(o.getData());
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * Asks the server for unlock requests on this kid and marks the authorization icon when any
     * exist.
     */
    private void loadAuthRequest() {
        ApiGS.beforeSub(mContext,ApiGS.service().getUnlockRequest(""+kid,IMagicApplication.instance.userId))
                .subscribe(new MObserverResponse<BaseEntity<List<UnlockRequestEntity>>>(mContext) {
                    @Override
                    protected void onData(BaseEntity<List<UnlockRequestEntity>> o) {
                        authRequestSizeChange(o.getData());
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * Uses the first entry of the device detail list. It fills password_cur, sets ownership and
     * the visible rows, and parses the secret key. An empty list changes nothing.
     */
    private void loadDevice() {
        ApiGS.beforeSub(mContext,ApiGS.service().getDeviceDetailGS(""+kid,IMagicApplication.instance.userId))
                .subscribe(new MObserverResponse<BaseEntity<ArrayList<DeviceListEntity>>>(mContext) {
                    @Override
                    protected void onData(BaseEntity<ArrayList<DeviceListEntity>> o) {
                        if(o.getData().size()>0){
                            // Only the first six characters are read. '1' to '4' are copied and
                            // any other character becomes '0'. For example, "1234x" gives
                            // '1','2','3','4','0', and the sixth slot keeps its earlier value
                            // because the string is only five long.
                            String password=o.getData().get(0).getDevicePassword();
                            if(!checkIsEmpty(password)){
                                for(int i=0;i<password.length()&&i<password_cur.length;i++){
                                    if(password.charAt(i)=='1'){
                                        password_cur[i]='1';
                                    } else if(password.charAt(i)=='2'){
                                        password_cur[i]='2';
                                    }else if(password.charAt(i)=='3'){
                                        password_cur[i]='3';
                                    }else if(password.charAt(i)=='4'){
                                        password_cur[i]='4';
                                    }else {
                                        password_cur[i]='0';
                                    }
                                }
                            }
                            // Owners see the authorization row. Everyone else loses authorization
                            // and password and gets the owner-detail row, whose visibility is left
                            // unchanged for owners.
                            if(o.getData().get(0).getIsOwner().equals("1")){
                                isOwner=true;
                                llLockBoxAuthorization.setVisibility(View.VISIBLE);
                            }else {
                                isOwner=false;
                                llLockBoxAuthorization.setVisibility(View.GONE);
                                llLockBoxPassword.setVisibility(View.GONE);
                                ll_owner.setVisibility(View.VISIBLE);
                            }
                            // Each comma-separated part is parsed as a signed byte. "12,-5,100"
                            // becomes {12,-5,100}; any part outside -128..127 makes Byte.parseByte
                            // throw.
                            String key=o.getData().get(0).getSecretKey();
                            String[] temps = key.split(",");
                            byte[] tempKeyBytes = new byte[temps.length];
                            for (int i = 0; i < temps.length; i++) {
                                tempKeyBytes[i] = Byte.parseByte(temps[i]);
                            }
                            lockKey=tempKeyBytes;
                            // Publishes the key as a LockKeyMsg; onStart posts it again the same
                            // way after the service has been restarted.
                            EventBus.getDefault().post(new LockKeyMsg(tempKeyBytes));
                            // If the link came up before the key arrived, SERVICE_FOUND skipped
                            // the token request, so it is sent from here instead.
                            if(isConnected)     handler.sendEmptyMessage(GET_TOKEN);
                        }
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    private void startBleService() {
        Intent bleServiceIntent=new Intent(this, BluetoothLeService.class);
        startService(bleServiceIntent);
    }
    /**
     * Requests a scan by posting a STARTSCAN BleMsg with no device attached.
     */
    public void startScan(){
        EventBus.getDefault().post( new BleMsg(ValueFinal.STARTSCAN,null));
    }
    /**
     * Paired with unRegisterBoradcastReceiver in onDestroy.
     */
    private void registerBoradcastReceiver() {
        IntentFilter stateChangeFilter=new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(stateChangeReceiver, stateChangeFilter);
    }
    private void unRegisterBoradcastReceiver() {
        unregisterReceiver(stateChangeReceiver);
    }
    /**
     * Converts the hex reply to bytes, decrypts its first 16 bytes with lockKey, and dispatches on
     * the uppercase hex prefix of the plaintext. Replies shorter than 16 bytes, or that fail to
     * convert, are dropped.
     */
    private void parseData(String msg){
        byte[] bytes=HexUtils.hexStringToBytes(msg);
        if(bytes==null||bytes.length<16) return;
        byte[] trueData=new byte[16];
        System.arraycopy(bytes,0,trueData,0,16);
        byte[] temp= BluetoothLeService.Decrypt(trueData, lockKey);
        String result=HexUtils.bytesToHexString(temp).toUpperCase();
        Log.i(TAG, "接收数据parseData: "+result);
        // Token reply: plaintext bytes 3 to 6 become the token. Bytes 8 and 9 (hex characters 16
        // to 19) form the version, so 0x01 and 0x0A give "1.10". The battery request follows one
        // second later.
        if(result.startsWith("0602")){
            if(temp==null||temp.length!=16)  return;
            if(temp[0]!=0x06||temp[1]!=0x02) return;
           token[0]=temp[3];
            token[1]=temp[4];
            token[2]=temp[5];
            token[3]=temp[6];
            CHIP_TYPE=temp[7];
            DEV_TYPE=temp[10];
            curVersion=Integer.parseInt(result.substring(16,18),16)+"."+Integer.parseInt(result.substring(18,20),16);
            handler.sendEmptyMessageDelayed(GET_BATTERY,1000);
        }else if(result.startsWith("0202")){
            if(result.startsWith("020201FF")){
                Log.e(TAG, "parseData: 获取电量失败");
            }else {
                curBattery=Integer.parseInt(result.substring(6,8),16);
                Log.i(TAG, "parseData: 当前电量:"+curBattery);
            }
        }else if(result.startsWith("0502")){
            // Unlock reply. 05020101 means failure and shows a toast; any other 0502 reply counts
            // as opened and is recorded with type "bluetooth".
            if(result.startsWith("05020101")){
                Log.e(TAG, "parseData: 开锁失败");
                showToast(getString(R.string.Unlockfail));
            }else {
                Log.i(TAG, "parseData: 开锁成功");
                lockOpened("bluetooth");
            }
        }else if(result.startsWith("050F")){
            // Status replies with these prefixes only produce a log line.
            if(result.startsWith("050F0101")){
                Log.i(TAG, "parseData: 锁已关闭");
            }else {
                Log.i(TAG, "parseData: 锁已开启");
            }
        } else if(result.startsWith("050D")){
            // Both outcomes of this reply reset the screen to the closed state.
            if(result.startsWith("050D0101")){
                Log.i(TAG, "parseData: 复位失败");
                lockClosed();
            }else {
                lockClosed();
                Log.i(TAG, "parseData: 复位成功");
            }
        }else if(result.startsWith("0508")){
            // Only logged; the displayed lock state does not change.
            if(result.startsWith("05080101")){
                Log.i(TAG, "parseData: 上锁失败");
            }else {
                Log.i(TAG, "parseData: 上锁成功");
            }
        }else if(result.startsWith("0505")) {
            // 05050101 posts "psw0". Any other 0505 reply posts "psw1" and uploads the change, the
            // same as the E40201 branch below.
            if (result.startsWith("05050101")) {
                Log.i(TAG, "parseData: 修改密码失败");
                EventBus.getDefault().post("psw0");
            } else {
                Log.i(TAG, "parseData: 修改密码成功");
                EventBus.getDefault().post("psw1");
                //如果成功，则应该上传到后台，同时更新本地密码
                uploadPassword();
            }
        } else if(result.startsWith("CB0503")){}
        else if(result.startsWith("E40201")){
            // Reply to the E4 command written by setPassword. E4020100 counts as success; any
            // other E40201 reply counts as failure.
            if(result.startsWith("E4020100")) {
                Log.i(TAG, "parseData: 修改键位密码成功");
                EventBus.getDefault().post("psw1");
                uploadPassword();
            } else {
                Log.i(TAG, "parseData: 修改键位密码失败");
                EventBus.getDefault().post("psw0");
            }
        } else if(result.startsWith("E8010100")){
            Log.i(TAG, "parseData: 按键开锁");
            lockOpened("password");
        }

    }

    /**
     * Reports the change as old and new six-digit strings, then treats the new digits as current.
     * Any byte other than '1' to '4' is sent as "0".
     */
    private void uploadPassword() {
        String password_cur_String="";
        for(int i=0;i<password_cur.length;i++){
            if(password_cur[i]=='1'){
                password_cur_String+="1";
            }else if(password_cur[i]=='2'){
                password_cur_String+="2";
            }else if(password_cur[i]=='3'){
                password_cur_String+="3";
            }else if(password_cur[i]=='4'){
                password_cur_String+="4";
            }else {
                password_cur_String+="0";
            }
        }
        String password_new_string="";
        for(int i=0;i<password_new.length;i++){
            if(password_new[i]=='1'){
                password_new_string+="1";
            }else if(password_new[i]=='2'){
                password_new_string+="2";
            }else if(password_new[i]=='3'){
                password_new_string+="3";
            }else if(password_new[i]=='4'){
                password_new_string+="4";
            }else {
                password_new_string+="0";
            }
        }

        // The old string has already been built at this point, so the server receives the old
        // value first even though password_cur now holds the new digits. Both strings are always
        // six long, matching the arrays.
        for(int i=0;i<password_new_string.length();i++){
            password_cur[i]=password_new[i];
        }

        // An upload failure is only passed to the base handler; the local copy above is not rolled
        // back.
        ApiGS.beforeSub(mContext,ApiGS.service().updateLockPassword(""+kid,password_cur_String,password_new_string))
                .subscribe(new MObserverResponse<BaseEntity>(mContext) {
                    @Override
                    protected void onData(BaseEntity o) {
                     
                    }

                    @Override
                    protected void onFinish() {

                    }

                    @Override
                    protected void onFailed(Throwable e) {
                        super.onFailed(e);
                    }
                });
    }

    /**
     * Sets isLockOpened, which makes further unlock taps be ignored until lockClosed or
     * onDisconnct clears it, and logs the unlock on the server.
     */
    private void lockOpened(String type) {
        isLockOpened=true;
        ivLockBoxBtnBg.setImageResource(R.drawable.circle_opend);
        ivLockBoxBtnLock.setImageResource(R.drawable.lock_on);
        ivLockBoxBtnBtn.setImageResource(R.drawable.lock_button_blue);
        ivLockBoxImg_find.setVisibility(View.GONE);
        ivLockBoxImg_open.setVisibility(View.VISIBLE);
        animationDrawable.start();
        //上传开锁记录
        uploadRecord(type);
    }

    /**
     * Sends empty latitude and longitude until a Location event has been received. The result is
     * always recorded as "unlock" with "success".
     */
    private void uploadRecord(String type) {
        String lat="";
        String lng="";
        if(curLocation==null){
            lat="";
            lng="";
        }else {
            lat=""+curLocation.getLatitude();
            lng=""+curLocation.getLongitude();
        }
        ApiGS.beforeSub(mContext,ApiGS.service().uploadLockRecords(""+kid,lat,lng, IMagicApplication.instance.userId,"unlock",type,"success"))
                .subscribe(new MObserverResponse<BaseEntity>(mContext) {
                    @Override
                    protected void onData(BaseEntity o) {

                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * Switches back to the static locked image; the searching animation comes back only through
     * onDisconnct.
     */
    private void lockClosed() {
        isLockOpened=false;
        ivLockBoxBtnBg.setImageResource(R.drawable.circle_connected);
        ivLockBoxBtnLock.setImageResource(R.drawable.lock_off);
        ivLockBoxBtnBtn.setImageResource(R.drawable.lock_button_green);
        ivLockBoxImg_find.setImageResource(R.drawable.lock_up);
        ivLockBoxImg_find.setVisibility(View.VISIBLE);
        ivLockBoxImg_open.setVisibility(View.GONE);
    }

    /**
     * Only changes the header text, its color and the status dot; the connection state is left
     * alone.
     */
    private void refreshBleStatus() {
        if(isBleOpen){
            tvDeviceHeaderStatus.setText(getString(R.string.Bluetoothison));
            tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.wificonfig_circle));
            tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_green_circle);
        }else {
            tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.warning));
            tvDeviceHeaderStatus.setText(getString(R.string.Bluetoothisoff));
            tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_red_circle);
        }
    }
    /**
     * One handler for all tappable views, dispatched on the view id.
     */
    @OnClick({R.id.iv_deviceHeader_setting, R.id.ll_lock_box_records,R.id.iv_header_back,R.id.ll_lock_box_owner, R.id.ll_lock_box_friends, R.id.ll_lock_box_authorization,R.id.ll_lock_box_password,R.id.iv_lock_box_btn_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_deviceHeader_setting:
                 // Dims the window to 0.6 alpha; the popup's dismiss listener restores it to 1.
                 ppw_setting.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
                Utils.setBackgroundAlpha(0.6f,mContext);
                break;
            case R.id.ll_lock_box_friends:
                LockboxFriendsActivity.start(mContext);
                break;
            case R.id.ll_lock_box_authorization:
                LockAuthListActivity.start(mContext, kid);
                break;
            case R.id.ll_lock_box_records:
                LockBoxRecordActivity.start(mContext, mac, kid);
                break;
            case R.id.ll_lock_box_password:
                // Setting a password needs a live link, because setPassword sends its command to
                // the lock. Without one, a notice popup is shown instead.
                if(isConnected){
                    SetLockPasswordActivity.start(mContext);
                }else {
                    final PopupwindowNotice popupwindowNotice=new PopupwindowNotice(mContext);
                    popupwindowNotice.setText(getString(R.string.Pleasemakesurethelockandphoneareconnected)).setTitle(getString(R.string.NotConnected)).
                            setCenterBtnClickListener(getString(R.string.Gotit), new PopupwindowNotice.CenterBtnClickListener() {
                                @Override
                                public void onCenterBtnClick() {
                                    popupwindowNotice.dismiss();
                                }
                            }).showPopupwindow(getWindow().getDecorView());
                }
                break;
            case R.id.iv_lock_box_btn_btn:
                // Owners unlock at once. Everyone else first passes a server check in checkAuth,
                // which sends the same OPEN_LOCK message on success.
                if(isLockOpened)    return;
                if(isOwner){
                    handler.sendEmptyMessage(OPEN_LOCK);
                }else {
                    checkAuth();
                }
                break;
            case R.id.iv_header_back:
                onBackPressed();
                break;
            case R.id.ll_lock_box_owner:
                LockOwnerDetailActivity.start(mContext,""+kid);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Posts "stopService" before finishing; onDestroy posts it as well.
        EventBus.getDefault().post("stopService");
        super.onBackPressed();
    }

    /**
     * The server grants the unlock only when info is exactly "yes". A null or different value
     * shows the no-rights toast.
     */
    private void checkAuth() {
        ApiGS.beforeSub(mContext,ApiGS.service().checkLockOpenAuth(""+kid, IMagicApplication.instance.userId))
                .subscribe(new MObserverResponse<BaseEntity<String>>(mContext) {
                    @Override
                    protected void onData(BaseEntity<String> o) {
                        if(o.getInfo()!=null&&o.getInfo().equals("yes")){
                            handler.sendEmptyMessage(OPEN_LOCK);
                        }else {
                            showToast(getString(R.string.Youhavenorighttounlock));
                        }
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * Builds the side settings popup once. Only rename, device info, unbind and close are left
     * active; the other rows are hidden.
     */
    private void initppwSetting() {
        View ppwView = LayoutInflater.from(mContext).inflate(R.layout.ppw_device_setting_scale, null);
        ll_name = (LinearLayout) ppwView.findViewById(R.id.ll_setting_modifyname);
        ll_icon = (LinearLayout) ppwView.findViewById(R.id.ll_setting_modifyIcon);
        ll_info = (LinearLayout) ppwView.findViewById(R.id.ll_setting_deviceInfo);
        ll_unbind = (LinearLayout) ppwView.findViewById(R.id.ll_setting_unbind);
        ll_help = (LinearLayout) ppwView.findViewById(R.id.ll_setting_help);
        iv_close=(ImageView)ppwView.findViewById(R.id.iv_setting_close);
        ll_preference=(LinearLayout)ppwView.findViewById(R.id.ll_setting_preference);
        ll_sync=(LinearLayout)ppwView.findViewById(R.id.ll_setting_sync);
        ll_memberlist =(LinearLayout)ppwView.findViewById(R.id.ll_setting_memberList);
        ll_help.setVisibility(View.GONE);
        ll_icon.setVisibility(View.GONE);
        ll_preference.setVisibility(View.GONE);
        ll_sync.setVisibility(View.GONE);
        ll_info.setVisibility(View.VISIBLE);
        ll_memberlist.setVisibility(View.GONE);
        ll_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current name, which changeDeviceName keeps up to date.
                SetDeviceNameActivity.star(mContext,kid,name,30073);
                ppw_setting.dismiss();
            }
        });
        ll_info.setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the last known battery and version strings. They stay "100" and null
                // until the token and battery replies arrive.
                LockInfoActivity.start(mContext,kid+"",mac,curBattery+"",
                        curVersion,"", "30073");
                ppw_setting.dismiss();
            }
        });
        // Closes the settings popup and asks for confirmation; only the right button goes on to
        // deleteDevice.
        ll_unbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_setting.dismiss();
                ppw_unbind=new PopupwindowNotice(mContext);
                ppw_unbind.setBtnType(2).
                        setTitle(getString(R.string.UnbindthisDevice)).setText(getString(R.string.unbinddevicecontent))
                        .setLeftRightBtnClickListener(getString(R.string.Cancel), getString(R.string.Unbind), new PopupwindowNotice.LeftRightBtnClickListener() {
                            @Override
                            public void onRightBtnClick() {
                                deleteDevice();

                                ppw_unbind.dismiss();
                            }

                            @Override
                            public void onLeftBtnClick() {
                                ppw_unbind.dismiss();
                            }
                        }).showPopupwindow(getWindow().getDecorView());
            }
        });
        iv_close.setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_setting.dismiss();
            }
        });
        // Three quarters of the screen width and full height; setOutsideTouchable makes a tap
        // elsewhere dismiss it.
        ppw_setting = new PopupWindow(ppwView, Utils.getScreanWidth(mContext)*3 / 4,ViewGroup.LayoutParams.MATCH_PARENT);
        ppw_setting.setFocusable(true);
        ppw_setting.setOutsideTouchable(true);//控制popupwindow点击屏幕其他地方消失
        ppw_setting.setAnimationStyle(R.style.ppw_rightin);

        // On API 21 and later, the private mLayoutInScreen flag is set to true by reflection. If
        // the field is missing or inaccessible, only a stack trace is printed and the popup still
        // works.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try {
                Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                field.setAccessible(true);
                field.set(ppw_setting, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        ppw_setting.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1,mContext);
            }
        });

    }

    ImageView iv_close;
    LinearLayout ll_name;
    LinearLayout ll_icon;
    LinearLayout ll_info;
    LinearLayout ll_unbind;
    LinearLayout ll_help;
    LinearLayout ll_sync;
    LinearLayout ll_preference;
    LinearLayout ll_memberlist;
    /**
     * Updated only by the sticky Location subscriber locationChanged.
     */
    private Location curLocation;
    private boolean isLockOpened=false;
    private boolean isOwner=false;


    private void deleteDevice(){
        Utils.deleteDeviceGS(mContext,kid,ppw_unbind,mac);
    }

    /**
     * Throttles CONNECT requests; it is cleared three seconds after each one.
     */
    boolean isConncting=false;

    /**
     * Runs on the main thread because each branch may touch views. Every branch except
     * DISCONNECTED acts only on the address equal to mac, compared without regard to case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msg(BleMsg msg) {
        if (msg.getMsg().equals(ValueFinal.BLE_FOUND)) {
            BleDevice mDevice = msg.getDevice();
            if (mDevice.getDevice().getAddress().equalsIgnoreCase(mac)) {

                Log.d(TAG, "扫描到锁设备" + mDevice.getDevice().getAddress()+"  "+gson.toJson(mDevice));
                // The connect request is also skipped while the adapter is off.
                if(!isConncting&&isBleOpen){
                    EventBus.getDefault().post(new BleMsg(ValueFinal.CONNECT, mDevice));
                    isConncting=true;
                    Log.i(TAG, "msg: 发送连接消息");
                    // Each CONNECT sent schedules one reset, so at most about one CONNECT goes out
                    // every 3 seconds.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isConncting=false;
                        }
                    },3000);
                }else {
                    Log.i(TAG, "msg: 连接中不发送消息");
                }
            }
        }else if(msg.getMsg().equals(ValueFinal.CONNECT_SUCCESS)){
            // Marks the link as up and stops the spinning background. The token is not requested
            // until SERVICE_FOUND arrives.
            if (msg.getDevice().getDevice().getAddress().equalsIgnoreCase(mac)) {
                Log.i(TAG, "msg: 连接成功："+msg.getDevice().getDevice().getAddress());
                tvLockBoxStatus.setText(getString(R.string.Connected));
                ivLockBoxBtnBg.setImageResource(R.drawable.circle_connected);
                ivLockBoxBtnBg.clearAnimation();
                isConnected=true;
                ivLockBoxImg_find.setImageResource(R.drawable.lock_up);
            }
        }else if(msg.getMsg().equals(ValueFinal.SERVICE_FOUND)){
            if(msg.getDevice().getDevice().getAddress().equalsIgnoreCase(mac)){
                // Without a key the token reply could not be decrypted, so the request waits for
                // loadDevice to send it. The 200 ms delay separates service discovery from the
                // first write.
                if(lockKey!=null){
                    Log.i(TAG, "msg: 发现服务："+msg.getDevice().getDevice().getAddress());
                    handler.sendEmptyMessageDelayed(GET_TOKEN,200);
                }
            }
        }else if(msg.getMsg().equals(ValueFinal.BLE_MSG_RECIEVED)){
            if (msg.getDevice().getDevice().getAddress().equalsIgnoreCase(mac)) {
                parseData(msg.getBleMsg());
            }
        }else if(msg.getMsg().equals(ValueFinal.DISCONNECTED)) {
            // This branch does not compare the address with mac.
            Log.i(TAG, "msg: 断开连接："+msg.getDevice().getDevice().getAddress());
            onDisconnct();
        }
    }
    /**
     * Filled as "major.minor" from the token reply and shown on the device info screen.
     */
    String curVersion;

    /**
     * Clears the connection and lock flags and restores the searching look and animations. It is
     * reached from DISCONNECTED, adapter power-off and a service restart in onStart.
     */
    private void onDisconnct() {
        isConnected=false;
        isLockOpened=false;
        tvLockBoxStatus.setText(getString(R.string.pressany));
        ivLockBoxBtnBg.setImageResource(R.drawable.circle_gradient);
        ivLockBoxBtnLock.setImageResource(R.drawable.lock_off);
        ivLockBoxBtnBtn.setImageResource(R.drawable.lock_button_green);
        ivLockBoxBtnBg.startAnimation(rotateAnimation);
        ivLockBoxImg_find.clearAnimation();         //清除之前的绑定动画
        // The searching image must be set again and its new AnimationDrawable fetched, because the
        // connected and closed states replaced it with a static image.
        ivLockBoxImg_find.setImageResource(R.drawable.anim_lock_box_find);
        animFind = (AnimationDrawable) ivLockBoxImg_find.getDrawable();
        animFind.start();
        if(isBackPressed){
            dismissLoading();
            super.onBackPressed();
        }

    }
    /**
     * Maps the new digits 1 to 4 into password_new, then writes an E4 command with those six bytes
     * and the current token. Values outside 1..4 leave the earlier byte in that slot, unlike
     * loadDevice, which writes '0'.
     */
    @Subscribe
    public void setPassword(SetLockPassword msg){
        int[] tempsPassword=msg.getBytes();
        for(int i=0;i<tempsPassword.length&&i<password_new.length;i++){
            if(tempsPassword[i]==1){
                password_new[i]='1';
            }else if(tempsPassword[i]==2){
                password_new[i]='2';
            }else if(tempsPassword[i]==3){
                password_new[i]='3';
            }else if(tempsPassword[i]==4){
                password_new[i]='4';
            }

        }
        // Same layout as the unlock command: three header bytes, six password bytes, four token
        // bytes and three zeros.
        byte[] changePassword= new byte[]{(byte) 0xE4, (byte) 0x01, (byte) 0x06,
             password_new[0], password_new[1], password_new[2], password_new[3], password_new[4], password_new[5],
                token[0], token[1],token[2],token[3], (byte) 0x00, (byte) 0x00, (byte) 0x00};
        writeCharacteristic(changePassword);
    }
    /**
     * Also called directly from loadFriendRequest. As a bus subscriber its event type is the
     * erased List, so it and authRequestSizeChange both receive any List posted on the bus.
     */
    @Subscribe
    public void friendRequestSizeChange(List<FriendsEntity> data) {
        if(data.size()>0){
            iv_friend.setImageResource(R.drawable.lock_friends_new);
        }else {
            iv_friend.setImageResource(R.drawable.lock_friends);
        }
    }
    /**
     * Called from loadAuthRequest with the server's pending unlock requests.
     */
    @Subscribe
    public void authRequestSizeChange(List<UnlockRequestEntity> data){
        if(data.size()>0){
            iv_auth.setImageResource(R.drawable.lock_authorization_new);
        }else {
            iv_auth.setImageResource(R.drawable.lock_authorization);
        }
    }
    /**
     * Only EventMessages whose message is "changeDeviceName" are handled; the content becomes both
     * the title and the name passed to later renames.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeDeviceName(EventMessage msg){
        if(msg.getMessage().equals("changeDeviceName")){
            tvDeviceHeaderName.setText(msg.getContent());
            name=msg.getContent();
        }
    }
    /**
     * Sticky, so the most recent Location posted before registration is delivered when onCreate
     * registers.
     */
    @Subscribe(sticky = true)
    public void locationChanged(Location location){
        curLocation=location;
    }

    //处理蓝牙服务被回收的后续问题
    private boolean isServiceDestroied;

    /**
     * Any String event reaches this method; only "ServiceDestroy", in any case, sets the flag that
     * onStart checks.
     */
    @Subscribe
    public void onBleServiceDestroied(String ServiceDestroy) {
        if(ServiceDestroy.equalsIgnoreCase("ServiceDestroy")){
            isServiceDestroied=true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //证明服务被回收重启过
        if(isServiceDestroied){
            // When the service was destroyed, the screen is reset, the service is started again,
            // and the key is re-posted 500 ms after that start request.
            isServiceDestroied=false;
            onDisconnct();
            startBleService();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new LockKeyMsg(lockKey));
                }
            },500);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: ");
        // Unregistering stops bus callbacks to this finished activity, and the Bluetooth state
        // receiver is released as well.
        EventBus.getDefault().unregister(this);
        unRegisterBoradcastReceiver();
        EventBus.getDefault().post("stopService");
    }
    boolean isBackPressed=false;

    /**
     * Packs the three extras that onCreate reads back.
     */
    public static void start(Context context,String mac,int kid,String name){
        Intent intent=new Intent(context,LockBoxActivity.class);
        intent.putExtra("mac",mac);
        intent.putExtra("kid",kid);
        intent.putExtra("name",name);
        context.startActivity(intent);
    }

    /**
     * Hands the plaintext command to EventBus as a byte[] event; nothing in this method encrypts
     * or sends it directly.
     */
    private void writeCharacteristic(byte[] msg) {
        EventBus.getDefault().post(msg);
    }

}

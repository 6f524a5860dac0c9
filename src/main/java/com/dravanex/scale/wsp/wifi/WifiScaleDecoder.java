/*
 * Decodes notifications from a Wi-Fi capable scale and drives its Wi-Fi provisioning handshake. A
 * feature notification sets which body composition fields the scale reports. Weight notifications
 * create a pending result and its user snapshot, and body composition notifications, joined from
 * two packets, complete that result and either deliver it or queue it as stored history.
 * Notifications on any other characteristic go to handleWifiResponse, a reply-driven state
 * machine. In it, sendWIFIInfo splits the network name, password and two URLs into chunks, and
 * each acknowledgement from the scale triggers the next write through the callback. The chunk
 * indexes, retry counter and pending results are shared instance state, so replies are handled in
 * the order they arrive.
 */
package com.dravanex.scale.wsp.wifi;

import android.bluetooth.BluetoothGattCharacteristic;
import android.text.TextUtils;
import android.util.Base64;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.config.DoubleWspDecoderAdapter;
import com.dravanex.scale.config.ScaleConfigManager;
import com.dravanex.scale.decoder.CommandBuilder;
import com.dravanex.scale.decoder.ScaleDecoder2;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleInfo;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.model.WSPWiFIInfo;
import com.dravanex.scale.utils.ConvertUtils;
import com.dravanex.scale.wsp.convert.UserInfoConverter;
import com.dravanex.scale.wsp.model.recieve.UserDefinedDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserRegisterResult;
import com.dravanex.scale.wsp.model.recieve.UserVisitResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Measurements flow weight frame first, body composition second; the stored-versus-live choice
 * made by the latest weight frame decides which pending result the composition frame completes.
 */
public class WifiScaleDecoder extends ScaleDecoder2 implements DoubleWspDecoderAdapter {

    private static final String TAG = WifiScaleDecoder.class.getSimpleName();

    /**
     * Chunked ASCII payloads built by sendWIFIInfo; the name chunks hold the Base64 form of the
     * network name, and an empty password yields an empty list rather than null.
     */
    private ArrayList<byte[]> wifiNameChunks, wifiPasswordChunks;

    /**
     * Chunked ASCII server and firmware URLs, sent after the password phase; both are walked with
     * urlChunkIndex.
     */
    private ArrayList<byte[]> serverUrlChunks, fotaUrlChunks;

    /**
     * Sent in one command after the last firmware URL chunk is acknowledged.
     */
    private String encryptionKey;

    /**
     * Count of chunks already sent in the current name or password phase; it is pre-incremented
     * before each write, so it doubles as the 1-based sequence number in the command, and it is
     * reset to 0 between phases.
     */
    private int wifiChunkIndex;
    /**
     * Kept with its WSP-specific type so the Wi-Fi write, user-result and stored-data methods can
     * be called.
     */
    private WspCallback callback;

    private ScaleInfo scaleInfo;

    /**
     * Stored measurements gathered until a live body composition result arrives and flushes them
     * through onGetStoreData.
     */
    private List<ScaleMeasuredBean> measuredBeans = new ArrayList<>();

    /**
     * Passed to UserInfoConverter.getErrorRate to scale raw weight; no shown code changes it.
     */
    private int weightRatio = 4;

    private int bodyStateFlag = 0x00;

    /**
     * Passed to getErrorRate to scale the mass fields of a body composition frame.
     */
    private int compWeightRatio = 4;

    /**
     * Each supportFlag holds one bit of the feature mask, 0 or 1; these defaults apply until the
     * feature characteristic is read.
     */
    private int supportFlag0 = 1;
    private int supportFlag1 = 1;
    private int supportFlag2 = 1;
    private int supportFlag3 = 1;
    private int supportFlag4 = 1;
    private int supportFlag5 = 1;
    private int supportFlag6 = 0;
    private int supportFlag7 = 1;
    private int supportFlag8 = 1;
    private int supportFlag9 = 0;
    private int supportFlag10 = 0;
    private int supportFlag18 = 1;
    private int supportFlag19 = 1;
    private int supportFlag20 = 1;
    private int supportFlag21 = 1;
    private int supportFlag22 = 1;
    private int supportFlag23 = 1;
    private int supportFlag24 = 1;
    private int supportFlag25 = 0;
    private int supportFlag26 = 1;
    private int supportFlag27 = 1;

    /**
     * Bytes expected in a body composition frame for the current feature bits, set when the
     * feature characteristic is read.
     */
    private int bodyFatFrameLength;

    /**
     * Both flags come from the latest weight frame's first byte; storeData stays set for the body
     * composition frame that follows.
     */
    private boolean realTimeData = false;
    private boolean storeData;

    /**
     * Pending live result and the user snapshot it belongs to, created by a weight frame and
     * completed by the next body composition frame.
     */
    private BleScaleData measureData;
    private BleUser measureUser;
    /**
     * Pending stored-history result, kept apart from the live one so the two do not overwrite each
     * other.
     */
    private BleScaleData storedMeasureData;
    private BleUser storedMeasureUser;
    /**
     * Start command attempts left; reset to 3 by sendWIFIInfo and by the scale's first reply.
     */
    private int wifiStartRetries = 3;
    /**
     * Count of URL chunks sent in the current server or firmware phase; shared by both phases and
     * reset to 0 between them.
     */
    private int urlChunkIndex = 0;

    // Body composition arrives in two notifications that are joined before decoding
    private ConcurrentLinkedQueue<byte[]> bodyFatPackets = new ConcurrentLinkedQueue<>();


    /**
     * The scale category comes from the scale, and the unit comes from the global scale config as
     * it stands when the decoder is built.
     */
    public WifiScaleDecoder(BleScale mScale, BleUser mUser, WspCallback callback) {

        super(mScale, mUser, callback);
        this.callback = callback;
        this.mScale = mScale;
        scaleInfo = new ScaleInfo();
        scaleInfo.setScaleCategory(mScale.getScaleCategory());
        scaleInfo.setScaleUnit(ScaleConfigManager.getInstance().getScaleConfig().getScaleUnit());
    }

    /**
     * Sends the next chunk of the server URL when urlType is 0, or of the firmware URL for any
     * other value, paired with command 0x6A or 0x70. Each call sends at most one chunk, and the
     * scale's acknowledgement brings the next call. With a null or empty list, or once every chunk
     * is sent, nothing is written and the call only logs.
     */
    private void sendUrlChunk(int urlType) {
        int cmd;
        ArrayList<byte[]> chunks;
        if (urlType == 0) {
            cmd = 0x6A;
            chunks = serverUrlChunks;
            QNLogUtils.logAndWrite(TAG, "发送设置server URL命令");
        } else {
            cmd = 0x70;
            chunks = fotaUrlChunks;
            QNLogUtils.logAndWrite(TAG, "发送设置fota lUrl命令");
        }
        if (chunks != null && !chunks.isEmpty()) {
            if (urlChunkIndex > chunks.size() - 1) {
                QNLogUtils.logAndWrite(TAG, "构建配置服务器命令条数异常");
                return;
            }
            byte[] bytes = chunks.get(urlChunkIndex);
            int[] ints = ConvertUtils.bytes2Ints(bytes);
            // The pre-increment makes the sequence number 1-based: with three chunks, calls send
            // numbers 1, 2 and 3 and leave urlChunkIndex at 3, the value the acknowledgement
            // handlers compare with the list size.
            byte[] b = CommandBuilder.build(cmd, ++urlChunkIndex, ints);
            callback.onWriteWIFIData(b);
        } else {
            QNLogUtils.logAndWrite(TAG, "构建配置服务器命令数据异常");
        }
    }


    /**
     * Copies the decoded composition values into a pending result. For example, body fat 0 with
     * resistances 520 and 480 keeps 520 and 480 as true resistances but stores 0 for both plain
     * resistance fields.
     */
    private void fillScaleData(BleScaleData bleScaleData, Date date, int bmr, double muscle, double muscleMass,
            double lbm, double water, int trueResistance50, int trueResistance500, double bodyfat, double bone,
            int visfat, double subfat, double protein, int bodyAge, int heartRate, double score, int bodyShape,
            double heartIndex, int method) {
        bleScaleData.setBodyfat(bodyfat);
        bleScaleData.setMeasureTime(date);
        bleScaleData.setBmr(bmr);
        bleScaleData.setMuscle(muscle);
        bleScaleData.setMuscleMass(muscleMass);
        bleScaleData.setLbm(lbm);
        bleScaleData.setWater(water);
        bleScaleData.setTrueResistance50(trueResistance50);
        bleScaleData.setTrueResistance500(trueResistance500);
        // Without a body fat value the reported resistances are cleared
        if (bodyfat == 0) {
            trueResistance50 = 0;
            trueResistance500 = 0;
        }
        bleScaleData.setResistance50(trueResistance50);
        bleScaleData.setResistance500(trueResistance500);
        bleScaleData.setBone(bone);
        bleScaleData.setVisfat(visfat);
        bleScaleData.setSubfat(subfat);
        bleScaleData.setProtein(protein);
        bleScaleData.setBodyAge(bodyAge);
        bleScaleData.setHeartRate(heartRate);
        bleScaleData.setScore(score);
        bleScaleData.setBodyShape(bodyShape);
        bleScaleData.setHeartIndex(heartIndex);
        bleScaleData.setMethod(method);
    }

    /**
     * Sends the next network name chunk (command 0x62) or password chunk (command 0x66), one per
     * call, advancing wifiChunkIndex.
     */
    private void sendWifiChunk(boolean isName) {

        int cmd;
        ArrayList<byte[]> chunks;
        if (isName) {
            cmd = 0x62;
            chunks = wifiNameChunks;
            QNLogUtils.logAndWrite(TAG, "发送设置wifi名称命令");
        } else {
            cmd = 0x66;
            chunks = wifiPasswordChunks;
            QNLogUtils.logAndWrite(TAG, "发送设置wifi密码命令");
        }
        // A null list writes nothing, so the scale receives no chunk in this phase.
        if (chunks == null) {
            QNLogUtils.logAndWrite(TAG, "构建WIFI配网命令数据异常");
            return;
        }
        byte[] b;
        // An empty password still needs one command, so an empty payload is sent with sequence
        // number 1. The 0x67 reply then finds wifiChunkIndex 1 above the list size 0 and moves on
        // to the server URL.
        if (chunks.isEmpty()) {
            b = CommandBuilder.build(cmd, ++wifiChunkIndex, new int[]{});
        } else {
            // Once every chunk of the list is sent, further calls write nothing.
            if (wifiChunkIndex > chunks.size() - 1) {
                QNLogUtils.logAndWrite(TAG, "构建WIFI配网命令条数异常");
                return;
            }
            byte[] bytes = chunks.get(wifiChunkIndex);
            int[] ints = ConvertUtils.bytes2Ints(bytes);
            b = CommandBuilder.build(cmd, ++wifiChunkIndex, ints);
        }

        callback.onWriteWIFIData(b);
    }

    /**
     * Sends start command 0x60, carrying the count of name chunks, and re-posts itself every 400
     * ms until the scale's 0x61 reply removes it. Three sends go out, at 0, 400 and 800 ms. The
     * run at 1200 ms finds no retries left and moves to state 21 without re-posting.
     */
    private Runnable wifiStartTask = new Runnable() {
        @Override
        public void run() {
            if (wifiStartRetries <= 0) {
                QNLogUtils.error("已经发送了三次启动wifi配网的命令了");
                changeMeasureState(21);
                return;
            }
            // Each send restarts the name phase, so chunk numbering begins at 1 after the
            // acknowledgement.
            wifiChunkIndex = 0;
            // Depends on sendWIFIInfo having set wifiNameChunks before the task is posted.
            byte[] startOnCmd = CommandBuilder.build(0x60, wifiNameChunks.size(), new int[]{});
            callback.onWriteWIFIData(startOnCmd);
            wifiStartRetries--;
            QNLogUtils.logAndWrite(TAG, "发送开启wifi配网命令");
            mHandler.postDelayed(wifiStartTask, 400);
        }
    };

    /**
     * Snapshots the user fields used for a result, so later changes to mUser do not alter a
     * pending measurement; the user index is not copied and is set from the weight frame instead.
     */
    private BleUser copyUser() {
        BleUser bleUser = new BleUser();
        bleUser.setAthleteType(mUser.getAthleteType());
        bleUser.setBirthday(mUser.getBirthday());
        bleUser.setHeight(mUser.getHeight());
        bleUser.setGender(mUser.getGender());
        bleUser.setUserId(mUser.getUserId());
        bleUser.setClothesWeight(mUser.getClothesWeight());
        bleUser.setAlgorithm(mUser.getAlgorithm());
        return bleUser;
    }

    /**
     * Returns the internal list itself, not a copy; it is cleared whenever a live composition
     * result flushes the stored ones.
     */
    public List<ScaleMeasuredBean> getMeasuredBeans() {
        return measuredBeans;
    }

    /**
     * Routes one notification by characteristic UUID: the feature mask, weight frames, body
     * composition packets, the custom ffe1 channel, and all other UUIDs to handleWifiResponse. A
     * null value is ignored. Reading the feature mask requests both measurement reads, and a
     * composition frame fills whichever pending result the last weight frame created.
     */
    public void handleCharacteristic(BluetoothGattCharacteristic characteristic, int userIndex) {
        byte[] value = characteristic.getValue();
        if (value == null) {
            return;
        }
        if (characteristic.getUuid().toString().equals("00002a9b-0000-1000-8000-00805f9b34fb")) {
            // The four feature bytes are passed in reverse order to form one mask; the assignments
            // below rely on >> binding tighter than &, so each reads (flag >> n) & 1.
            long flag = ConvertUtils.bytes2Long(value[3], value[2], value[1], value[0]);
            supportFlag0 = (int) (flag & 0x01);
            supportFlag1 = (int) (flag >> 1 & 0x01);
            supportFlag2 = (int) (flag >> 2 & 0x01);
            supportFlag3 = (int) (flag >> 3 & 0x01);
            supportFlag4 = (int) (flag >> 4 & 0x01);
            supportFlag5 = (int) (flag >> 5 & 0x01);
            supportFlag6 = (int) (flag >> 6 & 0x01);
            supportFlag7 = (int) (flag >> 7 & 0x01);
            supportFlag8 = (int) (flag >> 8 & 0x01);
            supportFlag9 = (int) (flag >> 9 & 0x01);
            supportFlag10 = (int) (flag >> 10 & 0x01);
            supportFlag18 = (int) (flag >> 18 & 0x01);
            supportFlag19 = (int) (flag >> 19 & 0x01);
            supportFlag20 = (int) (flag >> 20 & 0x01);
            supportFlag21 = (int) (flag >> 21 & 0x01);
            supportFlag22 = (int) (flag >> 22 & 0x01);
            supportFlag23 = (int) (flag >> 23 & 0x01);
            supportFlag24 = (int) (flag >> 24 & 0x01);
            supportFlag25 = (int) (flag >> 25 & 0x01);
            supportFlag26 = (int) (flag >> 26 & 0x01);
            supportFlag27 = (int) (flag >> 27 & 0x01);

            // Expected frame length: fixed header plus the size of every supported field
            bodyFatFrameLength =
                    4 + supportFlag0 * 7 + supportFlag1 + supportFlag2 * 2 + supportFlag3 * 2 +
                            supportFlag4 * 2 + supportFlag5 * 2 + supportFlag7 * 2 + supportFlag8 * 4 +
                            supportFlag18 * 2 + supportFlag19 + supportFlag20 * 2 + supportFlag21 * 2 +
                            supportFlag22 + supportFlag23 + supportFlag24 * 2 + supportFlag26 + supportFlag27;
            QNLogUtils.logAndWrite("人体成分支持属性回复结果=" + ConvertUtils.bytesToHexStr(value));

            // Once the feature mask is known, both measurement reads are requested and the state
            // moves to 5.
            callback.readWeightData();
            callback.readBodyData();

            changeMeasureState(5);
        } else if (characteristic.getUuid().toString().equals("00002a9d-0000-1000-8000-00805f9b34fb")) {

            // Only bits 4 to 7 of the first byte are used; sign extension of the byte does not
            // affect them because each is masked after shifting.
            int flag = value[0];

            // Bit 4 set marks history replayed from the scale; bit 5 clear marks a real-time
            // reading, and bit 5 set a final one.
            storeData = ((flag >> 4) & 0x01) == 1;
            QNLogUtils.logAndWrite(TAG, "是否是存储数据：" + storeData);
            realTimeData = ((flag >> 5) & 0x01) == 0;
            QNLogUtils.logAndWrite(TAG, "是否是实时数据：" + realTimeData);
            boolean bodyfatMeasureEnable = ((flag >> 6) & 0x01) == 1;
            QNLogUtils.logAndWrite(TAG, "是否启动测脂：" + bodyfatMeasureEnable);
            boolean heartMeasureEnable = ((flag >> 7) & 0x01) == 1;
            QNLogUtils.logAndWrite(TAG, "是否启动心率：" + heartMeasureEnable);
            // These state changes happen before the length check, so even a frame shorter than 13
            // bytes reports that fat or heart measuring started.
            if (bodyfatMeasureEnable) {
                changeMeasureState(7);
            }
            if (heartMeasureEnable) {
                changeMeasureState(8);
            }
            byte[] b = new byte[value.length];
            // A final frame needs bytes up to index 12 for BMI, so 13 bytes is the minimum;
            // real-time frames are held to the same limit.
            if (b.length < 13) {
                return;
            }
            System.arraycopy(value, 0, b, 0, value.length);

            if (realTimeData) {

                // Weight comes from bytes 1 and 2, scaled with the ratio from getErrorRate; a
                // ratio of 0 is treated as a bad resolution, and weight 0 is reported instead of
                // scaling.
                double realWeightRatio = UserInfoConverter.getErrorRate(weightRatio);
                double realWeight;
                if (realWeightRatio != 0) {
                    int halfWeight = ConvertUtils.bytes2Int(value[2], value[1]);
                    realWeight = UserInfoConverter.scaleDownBelow250(halfWeight, realWeightRatio);
                } else {
                    QNLogUtils.logAndWrite(TAG,
                            "KG体重分辨率错误，realWeightRatio=" + realWeightRatio + "，weightRatio" + weightRatio);
                    realWeight = 0;
                }
                callback.onGetRealTimeWeight(realWeight, 0);

            } else {
                double realWeightRatio = UserInfoConverter.getErrorRate(weightRatio);
                double weight;
                if (realWeightRatio != 0) {
                    int halfWeight = ConvertUtils.bytes2Int(value[2], value[1]);
                    weight = UserInfoConverter.scaleDownBelow250(halfWeight, realWeightRatio);
                } else {
                    weight = 0;
                    QNLogUtils.logAndWrite(TAG,
                            "KG体重分辨率错误，realWeightRatio=" + realWeightRatio + "，weightRatio" + weightRatio);
                }
                // Bytes 11 and 12 hold BMI in tenths, so a raw 235 gives 23.5.
                double bmi = ConvertUtils.bytes2Int(b[12], b[11]) * 0.1;
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, ConvertUtils.bytes2Int(b[4], b[3]));
                // The frame's month is 1-based while Calendar.MONTH is 0-based, hence the minus
                // one; the year comes from bytes 3 and 4, and day to second from bytes 6 to 9.
                c.set(Calendar.MONTH, b[5] - 1);
                c.set(Calendar.DAY_OF_MONTH, b[6]);
                c.set(Calendar.HOUR_OF_DAY, b[7]);
                c.set(Calendar.MINUTE, b[8]);
                c.set(Calendar.SECOND, b[9]);
                // Adding the zone and daylight offsets shifts the instant later by the local
                // offset; at UTC+8 that is 28,800,000 ms, eight hours. The milliseconds field is
                // not cleared, so it keeps the current value.
                c.add(Calendar.MILLISECOND, c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET));

                Date measureTime = c.getTime();
                // Masking keeps the user index in 0 to 255.
                int userIndex1 = b[10] & 0xFF;
                // Stored history fills the separate stored pair silently; only a live final weight
                // is announced, through getStableWeightData. Both wait for the body composition
                // frame to complete them.
                if (storeData) {
                    storedMeasureData = buildData(weight, Calendar.getInstance().getTime(), 0, 0, true);
                    storedMeasureUser = copyUser();
                    storedMeasureData.setBmi(bmi);
                    storedMeasureData.setMeasureTime(measureTime);
                    storedMeasureUser.setUserIndex(userIndex1);
                } else {
                    measureData = buildData(weight, Calendar.getInstance().getTime(), 0, 0, true);
                    measureUser = copyUser();
                    measureData.setBmi(bmi);
                    measureData.setMeasureTime(measureTime);
                    measureUser.setUserIndex(userIndex1);
                    callback.getStableWeightData(weight);
                }

            }

            QNLogUtils.logAndWrite("体重返回数据：" + ConvertUtils.bytesToHexStr(value));
        } else if (characteristic.getUuid().toString().equals("00002a9c-0000-1000-8000-00805f9b34fb")) {
            // Packets are queued in arrival order and joined only when exactly two are present;
            // polling both empties the queue for the next pair.
            bodyFatPackets.offer(value);
            QNLogUtils.logAndWrite(
                    "人体成分返回数据：" + ConvertUtils.bytesToHexStr(value) + "---数据包数---" + bodyFatPackets.size());
            if (bodyFatPackets.size() == 2) {
                byte[] p1 = bodyFatPackets.poll();
                byte[] p2 = bodyFatPackets.poll();
                byte[] b = new byte[p1.length + p2.length];
                System.arraycopy(p1, 0, b, 0, p1.length);
                System.arraycopy(p2, 0, b, p1.length, p2.length);
                // 39 equals bodyFatFrameLength when every counted feature bit is set: 4 + 7 + 1 +
                // 2×5 + 4 + 2 + 1 + 2×2 + 1 + 1 + 2 + 1 + 1. A shorter join is dropped, and both
                // of its packets are already gone from the queue.
                if (b.length < 39) {
                    return;
                }
                // Muscle mass, lean mass and bone are scaled by the ratio from compWeightRatio.
                // The percentages, score and heart index are in tenths, so a raw body fat of 250
                // gives 25.0. Bytes 4 to 10 carry the time, handled as in the weight frame.
                double errorRate = UserInfoConverter.getErrorRate(compWeightRatio);
                double bodyfat = ConvertUtils.bytes2Int(b[3], b[2]) * 0.1;
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, ConvertUtils.bytes2Int(b[5], b[4]));
                c.set(Calendar.MONTH, b[6] - 1);
                c.set(Calendar.DAY_OF_MONTH, b[7]);
                c.set(Calendar.HOUR_OF_DAY, b[8]);
                c.set(Calendar.MINUTE, b[9]);
                c.set(Calendar.SECOND, b[10]);
                c.add(Calendar.MILLISECOND, c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET));
                Date measureTime = c.getTime();
                QNLogUtils.logAndWrite("收到数据时间戳:", measureTime.getTime());
                int bmr = ConvertUtils.bytes2Int(b[13], b[12]);
                double muscle = ConvertUtils.bytes2Int(b[15], b[14]) * 0.1;
                double muscleMass = ConvertUtils.bytes2Int(b[17], b[16]) * errorRate;
                double lbm = ConvertUtils.bytes2Int(b[19], b[18]) * errorRate;
                double waterRate = ConvertUtils.bytes2Int(b[21], b[20]) * 0.1;
                int trueResistance50 = ConvertUtils.bytes2Int(b[23], b[22]);
                int trueResistance500 = ConvertUtils.bytes2Int(b[25], b[24]);
                double bone = ConvertUtils.bytes2Int(b[27], b[26]) * errorRate;
                int visfat = b[28] & 0xFF;
                double subfat = ConvertUtils.bytes2Int(b[30], b[29]) * 0.1;
                double proteinRate = ConvertUtils.bytes2Int(b[32], b[31]) * 0.1;
                int bodyAge = b[33] & 0xFF;
                int bodyShape = b[37] & 0xFF;
                int heartRate = b[34] & 0xFF;
                double score = ConvertUtils.bytes2Int(b[36], b[35]) * 0.1;
                double heartIndex = (b[38] & 0xFF) * 0.1;
                // storeData still holds the value from the last weight frame and picks the pending
                // pair to complete, so a matching weight frame must arrive first to create that
                // pending result.
                if (storeData) {
                    fillScaleData(storedMeasureData, measureTime, bmr, muscle, muscleMass, lbm, waterRate,
                            trueResistance50, trueResistance500, bodyfat, bone, visfat, subfat, proteinRate, bodyAge,
                            heartRate, score, bodyShape, heartIndex, mScale.getAlgorithm());
                    ScaleMeasuredBean bean = buildBean(storedMeasureData, storedMeasureUser);
                    bean.setScaleProtocolType(1);
                    // Stored results are only collected here; they are delivered with the next
                    // live result.
                    measuredBeans.add(bean);
                    QNLogUtils.logAndWrite("人体成分返回存储数据：" + ConvertUtils.bytesToHexStr(b));
                } else {
                    // The stored results go out first, as a copy, so clearing the internal list
                    // afterwards does not empty what the callback received.
                    if (!measuredBeans.isEmpty()) {
                        ArrayList<ScaleMeasuredBean> beans = new ArrayList<>();
                        beans.addAll(measuredBeans);
                        callback.onGetStoreData(beans);
                        measuredBeans.clear();
                    }
                    fillScaleData(measureData, measureTime, bmr, muscle, muscleMass, lbm, waterRate,
                            trueResistance50, trueResistance500, bodyfat, bone, visfat, subfat, proteinRate, bodyAge,
                            heartRate, score, bodyShape, heartIndex, mScale.getAlgorithm());
                    ScaleMeasuredBean bean = buildBean(measureData, measureUser);
                    bean.setScaleProtocolType(1);
                    // A live result is delivered only while mBleState is not 9, and the state
                    // moves to 9 before the callback runs.
                    if (mBleState != 9) {
                        changeMeasureState(9);
                        callback.onGetData(bean);
                    }
                    QNLogUtils.logAndWrite("人体成分返回测量数据：" + ConvertUtils.bytesToHexStr(b));
                }
            }
        } else if (characteristic.getUuid().toString().equals("0000ffe1-0000-1000-8000-00805f9b34fb")) {
            // On the custom channel, byte 0 is 0x20 and byte 1 selects the reply. 0x03 reports a
            // unit change, which is only logged. 0x05 reports a user deletion, where byte 2 equal
            // to 0 means success.
            if (value[0] == 0x20 && value[1] == 0x03) {
                int weightUnit = value[2] & 0xff;
                QNLogUtils.logAndWrite("秤体改变单位数据返回，weightUnit=" + weightUnit);
            } else if (value[0] == 0x20 && value[1] == 0x05) {
                boolean result = value[2] == 0x00;
                QNLogUtils.logAndWrite("自定义协议删除用户，result=" + result);
                UserDefinedDeleteResult deleteResult = new UserDefinedDeleteResult();
                deleteResult.setDeleteSuccess(result);
                callback.getUserDefinedDeleteResult(deleteResult);
            }

        } else {
            // Frames from any other characteristic are treated as Wi-Fi or user-management
            // replies.
            handleWifiResponse(value, userIndex);
        }
    }

    /**
     * Advances the provisioning handshake one step per reply: start, name chunks, password start,
     * password chunks, server URL start and chunks, firmware URL start and chunks, then the
     * encryption key. Where it is checked, byte 2 is the status, with 0x01 meaning accepted.
     * Failures in the network phases move to state 21, and URL and key failures move to state 31.
     */
    public void handleWifiResponse(byte[] rData, int userIndex) {

        // Each reply code is the sent command code plus one
        byte res = rData[0];
        switch (res) {
            // The first reply stops the repeating start task and restores the retry budget before
            // the name chunks begin.
            case 0x61:
                wifiStartRetries = 3;
                mHandler.removeCallbacks(wifiStartTask);
                if (rData[2] != 0x01) {
                    changeMeasureState(21);
                    return;
                }
                sendWifiChunk(true);
                break;
            case 0x63:
                if (wifiNameChunks == null) {
                    return;
                }
                // An index of 0 means no chunk of this phase has been sent yet, so the reply has
                // nothing to confirm.
                if (wifiChunkIndex == 0) {
                    return;
                }
                // With three name chunks, the third acknowledgement finds the index at 3 and
                // starts the password phase with command 0x64, which carries the password chunk
                // count, 0 for an empty password.
                if (wifiChunkIndex == wifiNameChunks.size()) {
                    QNLogUtils.logAndWrite(TAG, "发送设置wifi名字的命令完成");
                    if (wifiPasswordChunks != null) {
                        wifiChunkIndex = 0;
                        byte[] setChunkCmd = CommandBuilder.build(0x64, wifiPasswordChunks.size(), new int[]{});
                        callback.onWriteWIFIData(setChunkCmd);
                    } else {
                        changeMeasureState(21);
                    }
                    return;
                }
                sendWifiChunk(true);
                break;
            case 0x65:

                if (rData[2] != 0x01) {
                    changeMeasureState(21);
                    return;
                }
                sendWifiChunk(false);
                break;
            case 0x67:

                if (wifiPasswordChunks == null) {
                    return;
                }
                if (wifiChunkIndex == 0) {
                    return;
                }
                // The greater-than case covers the empty-password path, where one empty command
                // leaves the index at 1 against a list size of 0.
                if (wifiChunkIndex == wifiPasswordChunks.size() || wifiChunkIndex > wifiPasswordChunks.size()) {
                    QNLogUtils.logAndWrite(TAG, "发送设置wifi秘钥命令完成");
                    // State 30 marks the network credentials as sent; the URL phase then starts
                    // with command 0x68, which carries the server URL chunk count.
                    changeMeasureState(30);
                    urlChunkIndex = 0;
                    byte[] setServerUrlCmd = CommandBuilder.build(0x68, serverUrlChunks.size(), new int[]{});
                    callback.onWriteWIFIData(setServerUrlCmd);
                    QNLogUtils.logAndWrite(TAG, "启动服务器配置的命令");
                    return;
                }
                sendWifiChunk(false);
                break;
            case 0x69:

                if (rData[2] != 0x01) {
                    QNLogUtils.logAndWrite(TAG, "server ip设置失败");
                    changeMeasureState(31);
                    return;
                }
                sendUrlChunk(0);
                break;
            case 0x6B:
                if (serverUrlChunks == null) {
                    return;
                }
                if (urlChunkIndex == 0) {
                    return;
                }
                // When every server URL chunk is acknowledged, the shared URL index is reset and
                // command 0x6E announces the firmware URL chunk count.
                if (urlChunkIndex == serverUrlChunks.size()) {
                    urlChunkIndex = 0;
                    QNLogUtils.logAndWrite(TAG, "serverURL数据发送完成");
                    byte[] setFotaCmd = CommandBuilder.build(0x6E, fotaUrlChunks.size(), new int[]{});
                    callback.onWriteWIFIData(setFotaCmd);
                    return;
                }

                sendUrlChunk(0);
                break;
            // Acceptance sends the first firmware URL chunk; any other status falls through to the
            // failure log and state 31.
            case 0x6F:
                if (rData[2] == 0x01) {
                    sendUrlChunk(1);
                    return;
                }
                QNLogUtils.logAndWrite(TAG, "启动fotaurl设置失败");
                changeMeasureState(31);
                break;
            case 0x71:

                if (fotaUrlChunks == null) {
                    return;
                }
                if (urlChunkIndex == 0) {
                    return;
                }
                if (urlChunkIndex == fotaUrlChunks.size()) {
                    urlChunkIndex = 0;
                    QNLogUtils.logAndWrite(TAG, "fotaurl数据发送完成");
                    // The key is not chunked: its ASCII bytes go in one 0x72 command, built with
                    // status byte 0x01.
                    byte[] setEncryptedKeyCmd = CommandBuilder
                            .buildWithStatus(0x72, 0x01, ConvertUtils.bytes2Ints(ConvertUtils.strToAscii(encryptionKey)));
                    callback.onWriteWIFIData(setEncryptedKeyCmd);
                    return;
                }

                sendUrlChunk(1);
                break;
            // State 32 marks the server configuration as complete.
            case 0x73:

                if (rData[2] == 0x01) {
                    changeMeasureState(32);
                    QNLogUtils.logAndWrite(TAG, "加密密钥设置成功");
                    QNLogUtils.logAndWrite(TAG, "WIFI服务器配置完成");
                } else {
                    QNLogUtils.logAndWrite(TAG, "加密密钥设置失败");
                    changeMeasureState(31);
                }
                break;
            // When the scale reports success, commands 0x75 and 0x76 are written back to back,
            // without waiting for a reply between them.
            case 0x74:
                if (rData[2] == 0x01) {
                    QNLogUtils.logAndWrite(TAG, "秤端配网成功");
                    byte[] setBackFactoryCmd = CommandBuilder.build(0x75, 0x01, new int[]{});
                    callback.onWriteWIFIData(setBackFactoryCmd);

                    byte[] exitWifiConfigCmd = CommandBuilder.build(0x76, 0x01, new int[]{});
                    callback.onWriteWIFIData(exitWifiConfigCmd);

                } else {
                    QNLogUtils.logAndWrite(TAG, "秤端配网失败");
                    changeMeasureState(21);
                }

                break;
            // State 34 or 35 records the connection status, and the callback receives the same
            // result as a boolean.
            case 0x77:

                if (rData[2] != 0x01) {
                    QNLogUtils.logAndWrite(TAG, "wifi未连接");
                    changeMeasureState(35);
                } else {
                    changeMeasureState(34);
                    QNLogUtils.logAndWrite(TAG, "wifi已成功");
                }
                callback.getWIFIConnectStatus(rData[2] == 0x01);
                break;
            case 0x20:
                // For a register reply, byte 2 equal to 0x01 means success and byte 3 holds the
                // assigned index, masked to 0 to 255.
                if (rData[1] == 0x01) {
                    UserRegisterResult registerResult = new UserRegisterResult();

                    boolean result = rData[2] == 0x01;
                    registerResult.setSuccess(result);

                    if (result) {
                        registerResult.setUserIndex(rData[3] & 0xff);
                        registerResult.setUserId(mUser.getUserId());

                        // The new index is stored on mUser before visitUser is called.
                        mUser.setUserIndex(rData[3] & 0xff);
                        callback.visitUser();
                        QNLogUtils.logAndWrite("注册用户成功,userIndex=" + (rData[3] & 0xff));
                    } else {
                        registerResult.setUserId(mUser.getUserId());
                        QNLogUtils.logAndWrite("注册用户失败，超过秤端最大用户");
                    }
                    callback.getUserRegisterResult(registerResult);

                } else if (rData[1] == 0x02) {
                    UserVisitResult visitResult = new UserVisitResult();
                    visitResult.setUserIndex(userIndex);
                    visitResult.setVisitResult(rData[2] & 0xff);
                    callback.getUserVisitResult(visitResult);
                    QNLogUtils.logAndWrite("用户(" + userIndex + ")访问结果：" + (rData[2] & 0xff) +
                            "，1-访问成功 4-访问失败(UserIndex 错误）5-访问失败（Key错误)");
                } else if (rData[1] == 0x03) {
                    UserDeleteResult deleteResult = new UserDeleteResult();

                    deleteResult.setUserIndex(userIndex);
                    deleteResult.setDeleteResult(rData[2] & 0xff);

                    callback.getUserDeleteResult(deleteResult);
                    QNLogUtils.logAndWrite("用户(" + userIndex + ")删除结果：" + rData[2] + "，1-删除成功，其他-删除失败");
                }

                break;
        }
    }

    @Override
    public void decodeData(UUID characterUUID, byte[] rData) {

    }

    /**
     * Validates the Wi-Fi details, stores them as chunk lists and starts the handshake; it returns
     * true once the start task is posted, not when provisioning ends. Each failed check sets its
     * own state and returns false before any field is changed, so an earlier configuration stays
     * in place.
     */
    @Override
    public boolean sendWIFIInfo(WSPWiFIInfo wifiInfo) {

        String wifiName = wifiInfo.getWifiName();
        byte[] wifiPasswordArray;
        String wifiPassword = wifiInfo.getWifiPassword();
        String serverUrl = wifiInfo.getServerUrl();
        String fotaUrl = wifiInfo.getFotaUrl();
        String encryptionKey = wifiInfo.getEncryptionKey();

        // A null name is rejected before encoding; an empty name passes this check.
        if (wifiName == null) {
            changeMeasureState(201);
            return false;
        }

        // A null or empty password becomes an empty array, which later yields an empty chunk list
        // rather than null.
        if (TextUtils.isEmpty(wifiPassword)) {
            wifiPasswordArray = new byte[]{};
        } else {
            wifiPasswordArray = ConvertUtils.strToAscii(wifiPassword);
        }
        // The name's bytes in the platform default charset are Base64 encoded without line breaks,
        // so any characters travel as ASCII; a 7-byte name becomes 12 characters.
        String encodeToString = Base64.encodeToString(wifiName.getBytes(), Base64.NO_WRAP);
        byte[] wifiNameArray = ConvertUtils.strToAscii(encodeToString);

        // The limit of 32 applies to the original name's character count, not to its encoded
        // length, while the limit of 64 below applies to the password's bytes.
        if (wifiInfo.getWifiName().length() > 32) {
            changeMeasureState(201);
            return false;
        }

        if (wifiPasswordArray.length > 64) {
            changeMeasureState(202);
            return false;
        }

        // The server URL, firmware URL and key must each be non-empty; they are checked in that
        // order, with states 26, 28 and 29.
        if (TextUtils.isEmpty(serverUrl)) {
            changeMeasureState(26);
            return false;
        }
        if (TextUtils.isEmpty(fotaUrl)) {
            changeMeasureState(28);
            return false;
        }

        if (TextUtils.isEmpty(encryptionKey)) {
            changeMeasureState(29);
            return false;
        }

        // The name and a non-empty password are cut by ConvertUtils.splitArray with arguments 16
        // and 16; an empty password skips splitting.
        ArrayList<byte[]> wifiNameChunks = ConvertUtils.splitArray(wifiNameArray, 16, 16);
        ArrayList<byte[]> wifiPasswordChunks;
        if (wifiPasswordArray.length > 0) {
            wifiPasswordChunks = ConvertUtils.splitArray(wifiPasswordArray, 16, 16);
        } else {
            wifiPasswordChunks = new ArrayList<>();
        }
        this.wifiNameChunks = wifiNameChunks;
        this.wifiPasswordChunks = wifiPasswordChunks;
        this.encryptionKey = encryptionKey;

        byte[] serverUrlArray = ConvertUtils.strToAscii(serverUrl);
        byte[] fotaUrlArray = ConvertUtils.strToAscii(fotaUrl);
        ArrayList<byte[]> serverUrlChunks = ConvertUtils.splitArray(serverUrlArray, 16, 16);
        ArrayList<byte[]> fotaUrlChunks = ConvertUtils.splitArray(fotaUrlArray, 16, 16);
        this.serverUrlChunks = serverUrlChunks;
        this.fotaUrlChunks = fotaUrlChunks;

        // Resetting the URL index and the retry budget lets a new call start from the first chunk
        // after an earlier attempt; wifiChunkIndex is reset by the start task itself.
        urlChunkIndex = 0;
        wifiStartRetries = 3;
        changeMeasureState(20);

        // The first 0x60 command is written by the start task through mHandler, not inside this
        // call.
        mHandler.post(wifiStartTask);
        return true;
    }
}

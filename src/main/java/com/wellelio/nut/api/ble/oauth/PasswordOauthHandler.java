/*
 * Runs a password handshake with a device across a series of replies. A READ_RANDOM reply supplies
 * random bytes, from which a value is computed with the global key and written under WRITE_OAUTH.
 * A READ_ACK reply then finishes, retries once with the default key, or, after a default-key
 * success, writes the global password under WRITE_PWD and waits for READ_PW_ACK. mPwdType and
 * mRandom carry state between replies, so READ_RANDOM must arrive before any READ_ACK, and each
 * outcome goes to the listener as a boolean.
 */
package com.wellelio.nut.api.ble.oauth;

import android.util.Log;

import com.wellelio.nut.api.ble.NutDeviceController;
import com.wellelio.nut.api.ble.ZzzGattAttributes;
import com.wellelio.nut.api.ble.util.TypeConvertUtils;

import java.math.BigInteger;

public class PasswordOauthHandler extends OauthHandler {

    private static final String TAG = PasswordOauthHandler.class.getSimpleName();

    private static final byte READ_RANDOM = 0x01;
    private static final byte WRITE_OAUTH = 0x02;
    private static final byte READ_ACK = 0x03;
    private static final byte WRITE_PWD = 0x04;
    private static final byte READ_PW_ACK = 0x05;
    private static final byte ACK_SUCCESS = 0x55;

    private static final int TYPE_GLOBAL_PWD = 1;
    private static final int TYPE_DEF_PWD = 2;
    private static final int OAUTH_WRITE_VALUE_LENGTH = 17;

    private static final byte[] LONG_MAX_VALUE = new byte[]{(byte) 0xFF, (byte) 0xFF,
            (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,};

    /**
     * Records which key produced the last written value; READ_ACK uses it to choose between
     * retrying, writing the new password, or finishing.
     */
    private int mPwdType = TYPE_GLOBAL_PWD;
    /**
     * Kept from the READ_RANDOM reply so that a retry after a failed READ_ACK reuses the same
     * random.
     */
    private byte[] mRandom = null;
    private OAuthDeviceResultListener mOAuthDeviceResultListener;

    public PasswordOauthHandler(NutDeviceController nutDeviceController,
                                OAuthDeviceResultListener listener) {
        super(nutDeviceController);
        mOAuthDeviceResultListener = listener;
    }

    private boolean isValidRandom(byte[] temp) {
        return temp != null && temp.length == 4;
    }

    private byte[] parseRandomData(byte[] values) {
        byte[] temp = new byte[4];
        // the random bytes follow the command byte
        int length = values.length - 1 <= 4 ?
                values.length - 1 : 4;
        System.arraycopy(values, 1, temp, 0, length);
        return temp;
    }

    private byte[] getFirstOAuthCalcResult(byte[] mac, byte[] random) {
        mPwdType = TYPE_GLOBAL_PWD;
        return getGlobalPwd(mac, random);
    }

    /**
     * Allows only one retry: the global key is tried first, then the default key, and a second
     * failure reports false.
     */
    private void retryOtherOAuthValue(byte[] mac, byte[] random) {
        if (mPwdType == TYPE_GLOBAL_PWD) {
            mPwdType = TYPE_DEF_PWD;
            oauthPwd(getDefaultPwd(mac, random));
            return;
        }

        notifyOauthResult(false);
    }

    private byte[] getDefaultPwd(byte[] mac, byte[] random) {
        if (!OAuthUtils.isValidMac(mac) || !isValidRandom(random)) {
            Log.e(TAG, "getDefaultPwd(2): params is invalid");
            return null;
        }
        return calculateOAuthValue(mac, random,
                OAuthUtils.DEFAULT_KEY, OAuthUtils.DEFAULT_KEY);
    }

    private byte[] getGlobalPwd(byte[] mac, byte[] random) {
        if (!OAuthUtils.isValidMac(mac) || !isValidRandom(random)) {
            Log.e(TAG, "getGlobalPwd(2): params is invalid");
            return null;
        }
        return calculateOAuthValue(mac, random, OAuthUtils.GLOBAL_KEY, OAuthUtils.GLOBAL_KEY);
    }

    //计算验证值
    private byte[] calculateOAuthValue(byte[] mac, byte[] random, byte[] keyMax, byte[] key1) {
        BigInteger bgKeyMax = new BigInteger(1, keyMax);
        BigInteger bgKey1 = new BigInteger(1, key1);
        //Random
        BigInteger bgRandom = new BigInteger(1, OAuthUtils.byteReverse(random));
        //MAC
        BigInteger bgMac = new BigInteger(1, mac);

        //A = Device’s MAC address + device’s random.
        BigInteger bgA = bgMac.add(bgRandom);

        //2
        byte[] valueTwo = new byte[]{0x02};

        //如果 key1 是奇数，key2 ＝ key1; 如果key1 是偶数，key2 = key1 + key1.
        BigInteger bgTemp = bgKey1.remainder(new BigInteger(1, valueTwo));
        // Example: key1 = 5 is odd, so keyTemp2 = 5; key1 = 6 is even, so keyTemp2 = 12.
        BigInteger keyTemp2 = bgTemp.compareTo(BigInteger.ONE) == 0 ? bgKey1 :
                bgKey1.add(bgKey1);

        //保存运算结果
        BigInteger MAX = new BigInteger(1, LONG_MAX_VALUE);
        // Headroom left under the unsigned 64-bit maximum once key1 is taken away.
        BigInteger result = MAX.subtract(bgKey1);

        // If A exceeds that headroom, the excess is added to keyMax; otherwise keyMax is used
        // unchanged. Example: with headroom 100 and A = 130, compare1 = keyMax + 30.
        BigInteger compare1 = bgA.compareTo(result) == 1 ?
                bgKeyMax.add(bgA.subtract(result)) : bgKeyMax;
        BigInteger compare2 = bgA.add(keyTemp2);

        byte[] password = OAuthUtils.toBTEndian(compare1.toByteArray(), compare2.toByteArray());
        return password;
    }

    /**
     * 服务接收到设备回复的数据
     */
    public void handleDeviceResponse(String mac, byte[] values) {
        Log.i(TAG, "handle auth result is " + TypeConvertUtils.byteArrayToHexString(values));

        // With no command byte to read, the handshake ends as failed.
        if (values == null || values.length == 0) {
            notifyOauthResult(false);
            return;
        }

        byte command = values[0];
        switch (command) {
            case READ_RANDOM:
                mRandom = parseRandomData(values);
                oauthPwd(getFirstOAuthCalcResult(OAuthUtils.macToBytes(mac), mRandom));
                break;
            case READ_ACK:
                // Success after the default key does not finish the handshake: the global password
                // is written next, and the result waits for READ_PW_ACK.
                if (values[1] == ACK_SUCCESS) {
                    if (mPwdType == TYPE_DEF_PWD){
                        if (!setNewPwdToNutDevice()) {
                            notifyOauthResult(false);
                        }
                    } else {
                        notifyOauthResult(true);
                    }
                }else {
                    retryOtherOAuthValue(OAuthUtils.macToBytes(mac), mRandom);
                }
                break;
            case READ_PW_ACK:
                boolean success = values[1] == ACK_SUCCESS;
                notifyOauthResult(success);
            default:
                break;
        }
    }

    /**
     * After abort, further writes fail and no result is delivered, since both the controller and
     * the listener are null.
     */
    public void abort() {
        mNutDeviceController = null;
        mOAuthDeviceResultListener = null;
    }

    private void oauthPwd(byte[] pwd) {
        if (!sendOauthPwdToDevice(WRITE_OAUTH, pwd)) {
            notifyOauthResult(false);
        }
    }

    private boolean sendOauthPwdToDevice(byte command, byte[] pwd) {
        Log.i(TAG, String.format("send auth pwd to device command is %s pwd is %s",
                command, TypeConvertUtils.byteArrayToHexString(pwd)));
        // A null value, which comes from an invalid MAC or random, or an aborted handler makes the
        // write report failure instead of sending.
        if (pwd == null || mNutDeviceController == null) {
            return false;
        }
        byte[] sendBuffer = new byte[OAUTH_WRITE_VALUE_LENGTH];
        sendBuffer[0] = command;
        // Exactly 16 bytes are taken from pwd after the command byte to fill the 17-byte buffer,
        // so pwd must hold at least 16.
        System.arraycopy(pwd, 0, sendBuffer, 1, 16);
        return mNutDeviceController.writeDeviceOAuthServiceValues(ZzzGattAttributes.OAUTH_WRITE_PWD,
                sendBuffer);
    }

    /**
     * 设置新密码
     */
    private boolean setNewPwdToNutDevice() {
        return sendOauthPwdToDevice(WRITE_PWD,  OAuthUtils.getGlobalPwdValue());
    }

    private void notifyOauthResult(boolean result) {
        if (mOAuthDeviceResultListener != null) {
            mOAuthDeviceResultListener.onOAuthResult(mNutDeviceController, result);
        }
    }

}

/*
 * Pushes a byte payload to a lock's screen over NFC, in 60-byte packets, through a chain of
 * blocking exchanges. startCommand waits one second and then, on a worker thread, authenticates.
 * Control type 1160 stops there with success. Other types poll a status byte for 33, send a length
 * handshake, poll for 41, wait, check a four-byte acknowledgement, poll for 33 again and then
 * stream the packets. Each step calls the next directly, so the whole chain runs on that one
 * thread. Failures report a code through failedResult and end the chain, and successResult closes
 * the transfer.
 */
package com.ixlatix.locksdk.command;

import android.content.Context;
import android.nfc.tech.NfcA;
import android.text.TextUtils;
import android.util.Log;

import com.ixlatix.locksdk.R;
import com.ixlatix.locksdk.Utils.ByteUtil;
import com.ixlatix.locksdk.Utils.ConvertUtils;

public class ScreenCommand extends LockCommand {

    /**
     * Screen payload: sendLockCommand announces its packet count and sendRefreshData streams it 60
     * bytes at a time. A null value makes the handshake throw, which is reported as 2120.
     */
    private byte[] refreshData = null;

    /**
     * Four-byte fallback that getAuthCode uses when the configured code is empty or fails to
     * parse; auth reads exactly four bytes from whichever array it gets.
     */
    public byte[] defaultKeys = new byte[]{0, 0, 0, 0};

    private byte[] refreshScreenCommand = new byte[]{(byte) 0xA2, (byte) 0xF0, (byte) 0xA1, (byte) 0x43, 0x00, (byte) 0xC3};

    /**
     * 构造函数
     *
     * @param context
     *            Android设备上下文
     * @param screenData
     *            屏幕刷新源数据
     */
    public ScreenCommand(Context context, byte[] screenData) {
        super(context);
        this.refreshData = screenData;
    }

    /**
     * 检查锁当前状态
     */
    private void checkLockStatus() {
        // Polls up to 300 times for status 41, the state expected after the length handshake.
        boolean needWait = checkReadStatus(41, 300);
        if (needWait) {
            operateResult(4300, "检查是否可以发送数据");
            try {
                // The wait depends on the control type, as chosen in getFirstWaitTime, and comes
                // before the acknowledgement read in refreshResult.
                Thread.sleep(getFirstWaitTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
            getLockResult();
        } else {
            failedResult(2110, context.getString(R.string.lock_sdk_read_result_failed));
        }
    }

    /**
     * 检测读取的状态是否一致
     *
     * @param lockState
     *            期望的状态码
     * @param Timeout
     *            最多查询次数
     * @return 状态一致时返回 true
     */
    private boolean checkReadStatus(int lockState, int Timeout) {
        boolean isCorrect = false;
        byte[] sendStatusCommand = new byte[]{0x30, (byte) 0xed};
        for (int i = 0; i < Timeout; i++) {
            try {
                NfcA nfcA = getNfcA();
                // The link is fetched and given a 1500 ms timeout on every attempt, so when every
                // read times out, 300 attempts take up to about 465 seconds.
                nfcA.setTimeout(1500);
                Log.e("NFC", "判断状态是否是=" + lockState + ",发送=" + ConvertUtils.bytes2HexString(sendStatusCommand));
                byte[] result = nfcA.transceive(sendStatusCommand);
                Log.e("NFC", "读取状态反馈=" + ConvertUtils.bytes2HexString(result));
                // A reply counts only if it is longer than four bytes and its third byte, read
                // unsigned, equals lockState; any other reply sleeps 50 ms and retries.
                if (result.length > 4) {
                    if (ByteUtil.unsignedByteToInt(result[2]) == lockState) {
                        isCorrect = true;
                        break;
                    }
                }

                Thread.sleep(50);
            } catch (Exception e) {
                // An exception closes the NFC link and goes straight to the next attempt without
                // the pause; it is not reported, so the caller fails only when attempts run out.
                closeNfc();
                e.printStackTrace();
            }
        }
        return isCorrect;
    }

    /**
     * 检测下发数据前的状态码
     *
     * @param nfcA
     *            NFC 连接
     * @param LockState
     *            期望的状态码
     * @param Timeout
     *            最多查询次数
     * @return 状态一致时返回 true
     */
    private boolean checkSendCommand(NfcA nfcA, int LockState, int Timeout) {
        boolean isCorrect = false;
        byte[] sendStatusCommand = new byte[]{0x30, (byte) 0xed};
        // Same reply test as checkReadStatus, but it runs on the given link and leaves its timeout
        // unchanged.
        for (int i = 0; i < Timeout; i++) {
            try {
                Log.e("NFC", "检查状态是否是 = " + LockState + ",发送" + ConvertUtils.bytes2HexString(sendStatusCommand));
                byte[] result = nfcA.transceive(sendStatusCommand);
                Log.e("NFC", "状态反馈 = " + ConvertUtils.bytes2HexString(result));
                if (result.length > 4) {
                    if (ByteUtil.unsignedByteToInt(result[2]) == LockState) {
                        isCorrect = true;
                        break;
                    }
                }
                Thread.sleep(50);
            } catch (Exception e) {
                // An exception reports 2120 and ends the check with false.
                failedResult(2120, e.getMessage());
                e.printStackTrace();
                // sendCommandMessage then reports 2115 as well for this false result.
                return false;
            }
        }
        return isCorrect;
    }

    private byte[] getAuthCode() {
        String authCode = mSpec.controlBuilder.authCode;
        byte[] authCodes = null;
        try {
            // A non-empty code is converted by ByteUtil.toBytes; if that throws, the catch below
            // also falls back to defaultKeys.
            authCodes = !TextUtils.isEmpty(authCode) ? ByteUtil.toBytes(authCode) : defaultKeys;
        } catch (Exception e) {
            e.printStackTrace();
            authCodes = defaultKeys;
        }

        return authCodes;
    }

    private int getFirstWaitTime() {
        int controlType = mSpec.controlBuilder.controlType;
        // Example: control type 1110 waits 110 ms, types 1100, 1170, 1180 and 1200 skip the wait,
        // and any other type waits 300 ms.
        switch (controlType) {
            case 1110:
                return 110;
            case 1100:
            case 1170:
            case 1180:
            case 1200:
                return 0;
        }
        return 300;
    }

    private void getLockResult() {
        refreshResult();
    }

    private void refreshResult() {
        try {
            byte[] getLockResultCommand = new byte[]{0x30, (byte) 0xf0};
            Log.e("NFC", "读取状态=" + ConvertUtils.bytes2HexString(getLockResultCommand));
            NfcA nfcA = getNfcA();
            byte[] result = nfcA.transceive(getLockResultCommand);
            Log.e("NFC", "状态反馈=" + ConvertUtils.bytes2HexString(result));
            // The acknowledgement must start A1 5F 00 D0. A reply shorter than four bytes throws
            // inside the try and is reported as 2120 rather than 2160.
            if (result[0] == (byte) 0xA1 && result[1] == (byte) 0x5F && result[2] == (byte) 0x00
                    && result[3] == (byte) 0xd0) {
                sendRefreshData();
            } else {
                failedResult(2160, context.getString(R.string.lock_sdk_set_key_failed));
            }
        } catch (Exception e) {
            failedResult(2120, e.getMessage());
            e.printStackTrace();
        }
    }

    private void sendLockCommand() {
        try {
            NfcA nfcA = getNfcA();
            // 数据按每包 60 字节分段，包数向上取整
            byte[] sendRefreshData = refreshData;
            // Example: 130 bytes give 130 / 60 = 2 with remainder 10, so 3 packets; 120 bytes give
            // exactly 2; an empty payload gives 0.
            int sendDataLength = (sendRefreshData.length % 60 == 0) ? (sendRefreshData.length / 60)
                    : (sendRefreshData.length / 60 + 1);
            byte[] sendLen = ConvertUtils.integerTo2Bytes(sendDataLength);
            // The packet count goes out as two bytes, in the order integerTo2Bytes returns them.
            byte[] sendStatusCommand = new byte[]{(byte) 0xa2, (byte) 0xf0, (byte) 0xa1, sendLen[0], sendLen[1],
                    (byte) 0xd0};
            operateResult(4300, "发送握手指令");
            Log.e("NFC", "发送握手指令 = " + ConvertUtils.bytes2HexString(sendStatusCommand));
            byte[] getResult = nfcA.transceive(sendStatusCommand);
            Log.e("NFC", "握手指令反馈 = " + ConvertUtils.bytes2HexString(getResult));

            byte[] end = new byte[]{(byte) 0xa2, (byte) 0xff, (byte) 0x00, 0x00, 0x00, 0x00};
            Log.e("NFC", "发送结束握手指令 = " + ConvertUtils.bytes2HexString(end));
            byte[] endResult = nfcA.transceive(end);
            Log.e("NFC", "结束握手指令反馈 = " + ConvertUtils.bytes2HexString(endResult));
            operateResult(4300, "握手成功");
            // Neither handshake reply is checked; the handshake is judged only by the status-41
            // poll that follows.
            checkLockStatus();
        } catch (Exception e) {
            failedResult(2120, e.getMessage());
            e.printStackTrace();
        }
    }

    private void sendRefreshData() {
        // Status 33 must be seen again after the acknowledgement before any packet is sent; the
        // result is only acted on after the payload copy below.
        boolean isCorrect = checkReadStatus(33, 300);
        // 每包格式: [A6 F0 FF B1 3C][60 字节数据][2 字节尾]

        int sendDataLength = 0;
        byte[] sendRefreshData = refreshData;
        byte[] sendData = new byte[sendRefreshData.length];
        int lastDataLength = sendRefreshData.length % 60;
        sendDataLength = sendRefreshData.length / 60;
        if (lastDataLength != 0) {
            sendDataLength++;
        }
        for (int i = 0; i < refreshData.length; i++) {
            sendData[i] = refreshData[i];
        }
        // Both trailer bytes come from integerTo2Bytes(0) and are written in reversed order at
        // offsets 65 and 66.
        byte[] frequency = ConvertUtils.integerTo2Bytes(0);
        if (isCorrect) {
            int i = 0;
            // 发送失败时重发同一包
            while (i < sendDataLength) {
                try {
                    byte[] sendDatas = new byte[67];
                    sendDatas[0] = (byte) 0xa6;
                    sendDatas[1] = (byte) 0xf0;
                    sendDatas[2] = (byte) 0xff;
                    sendDatas[3] = (byte) 0xb1;
                    sendDatas[4] = (byte) 0x3c;
                    // Every packet but the last copies a full 60 bytes. The last copies what
                    // remains, e.g. 10 bytes for a 130-byte payload, landing at offsets 5 to 14
                    // while offsets 15 to 64 stay zero.
                    if (i != sendDataLength - 1) {
                        System.arraycopy(sendData, i * 60, sendDatas, 5, 60);
                    } else {
                        System.arraycopy(sendData, i * 60, sendDatas, 5, sendData.length - i * 60);
                    }
                    sendDatas[65] = frequency[1];
                    sendDatas[66] = frequency[0];
                    getNfcA().transceive(sendDatas);
                    Log.e("NFC", "send data: " + ConvertUtils.bytes2HexString(sendDatas));
                    Log.e("NFC", "send count: " + i);
                    operateResult(4300, "发送数据包:" + (i + 1));
                    i++;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Retries have no limit and no pause; the loop ends early only when
                    // checkConnected reports the link is gone, which is reported as 2100.
                    if (!checkConnected()) {
                        failedResult(2100, context.getString(R.string.lock_sdk_connect_failed));
                        return;
                    }
                    Log.e("需要重新发送", "send count: " + i);
                }
            }
            // Also reached for an empty payload, since zero packets skip the loop.
            successResult(null);
        } else {
            failedResult(2110, context.getString(R.string.lock_sdk_read_result_failed));
        }
    }

    public boolean auth(NfcA nfcA, int controlType) {
        String message;
        // Type 1160 only authenticates, with its own progress message; type 1170 skips the
        // exchange entirely and counts as passed.
        if (controlType == 1160) {
            message = String.format(context.getString(R.string.lock_sdk_nfc_in_operation), context.getString(R.string.lock_sdk_authorization));
        } else {
            if(controlType == 1170) {
                return true;
            }
            message = context.getString(R.string.lock_sdk_nfc_authenticating);
        }
        operateResult(4200, message);
        try {
            byte[] authCode = getAuthCode();
            // Sends 0x1B followed by the four code bytes; a code array shorter than four throws
            // here and yields false.
            byte[] authData = nfcA.transceive(new byte[]{0x1b, authCode[0], authCode[1], authCode[2], authCode[3]});
            // Passes only if the reply has at least two bytes and the first two are both zero.
            return authData != null && authData.length > 1 && ByteUtil.unsignedByteToInt(authData[0]) == 0 && ByteUtil.unsignedByteToInt(authData[1]) == 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void sendCommandMessage() {
        // Polls up to 10 times for status 33 on the current link before the length handshake.
        boolean correct = checkSendCommand(getNfcA(), 33, 10);
        if (correct) {
            sendLockCommand();
        } else {
            failedResult(2115, context.getString(R.string.lock_sdk_check_command_failed));
        }
    }

    @Override
    public void startCommand() {
        if (!checkConnected()) {
            failedResult(2100, context.getString(R.string.lock_sdk_connect_failed));
            return;
        }
        // The work is posted with a one-second delay and then moved to a new thread, so the
        // blocking transceive calls and sleeps of the whole chain run off commandHandler's thread.
        commandHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int controlType = mSpec.controlBuilder.controlType;
                        if (!auth(getNfcA(), controlType)) {
                            failedResult(2105,
                                    context.getString(R.string.lock_sdk_auth_failed));
                            return;
                        }
                        // Type 1160 ends with success right after authentication; every other type
                        // goes on to the screen transfer.
                        if (controlType == 1160) {
                            successResult(null);
                        } else {
                            sendCommandMessage();
                        }
                    }
                }).start();
            }
        }, 1000);
    }
}

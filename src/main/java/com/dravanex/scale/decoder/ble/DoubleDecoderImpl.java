package com.dravanex.scale.decoder.ble;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.config.DoubleDecoderAdapter;
import com.dravanex.scale.decoder.CommandBuilder;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.utils.ConvertUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.UUID;

/**
 * Decoder of a category-130 scale (BLE with Wi-Fi): the BLE scale's frames, and the Wi-Fi details
 * sent to it. The chain runs 0x60 start ([2] name chunk count, then the Wi-Fi mode), 0x62 name
 * chunks ([2] chunk number from 1), 0x64 password start ([2] chunk count), 0x66 password chunks,
 * each chunk up to 16 bytes of UTF-8. Each frame waits for its reply (code + 1) with status 1; the
 * start is resent every 400 ms, as often as asked, until the scale answers. Then the scale joins
 * the network and reports 0x77 with status 1 (joined) or other (failed).
 */
public class DoubleDecoderImpl extends QNDecoderImpl implements DoubleDecoderAdapter {
    private static final String TAG = "DoubleDecoderImpl";
    private static final int WIFI_STATUS = 0x77;

    private final LinkedList<byte[]> wifiFrames = new LinkedList<>();
    private int startTries;

    private final Runnable startTask = new Runnable() {
        @Override
        public void run() {
            if (startTries <= 0) {
                QNLogUtils.logAndWrite(TAG, "秤未响应配网命令");
                wifiFrames.clear();
                changeMeasureState(21);
                return;
            }
            startTries--;
            write(wifiFrames.peek());
            mHandler.postDelayed(this, 400);
        }
    };

    public DoubleDecoderImpl(BleScale scale, BleUser user, QNDecoderCallback callback) {
        super(scale, user, callback);
    }

    /**
     * An SSID that is empty or over 32 bytes gives state 201, a password over 64 bytes 202.
     */
    @Override
    public void sendWIFIInfo(String ssid, String pwd, int mode, int retries) {
        byte[] name = ssid == null ? new byte[0] : ssid.getBytes(StandardCharsets.UTF_8);
        byte[] password = pwd == null ? new byte[0] : pwd.getBytes(StandardCharsets.UTF_8);
        if (name.length == 0 || name.length > 32) {
            changeMeasureState(201);
            return;
        }
        if (password.length > 64) {
            changeMeasureState(202);
            return;
        }
        mHandler.removeCallbacks(startTask);
        wifiFrames.clear();
        ArrayList<byte[]> nameChunks = ConvertUtils.splitArray(name, 16, 16);
        ArrayList<byte[]> passwordChunks = ConvertUtils.splitArray(password, 16, 16);
        wifiFrames.add(CommandBuilder.build(0x60, nameChunks.size(), new int[]{mode}));
        for (int i = 0; i < nameChunks.size(); i++) {
            wifiFrames.add(CommandBuilder.build(0x62, i + 1, ConvertUtils.bytes2Ints(nameChunks.get(i))));
        }
        wifiFrames.add(CommandBuilder.build(0x64, passwordChunks.size(), new int[]{}));
        for (int i = 0; i < passwordChunks.size(); i++) {
            wifiFrames.add(CommandBuilder.build(0x66, i + 1, ConvertUtils.bytes2Ints(passwordChunks.get(i))));
        }
        startTries = retries;
        changeMeasureState(20);
        mHandler.post(startTask);
    }

    @Override
    public void decodeData(UUID characterUuid, byte[] data) {
        if (!CommandBuilder.isValid(data)) {
            super.decodeData(characterUuid, data);
            return;
        }
        int code = data[0] & 0xFF;
        if (code == WIFI_STATUS) {
            changeMeasureState(data[2] == 0x01 ? 22 : 21);
            return;
        }
        byte[] sent = wifiFrames.peek();
        if (sent == null || code != (sent[0] & 0xFF) + 1) {
            super.decodeData(characterUuid, data);
            return;
        }
        mHandler.removeCallbacks(startTask);
        if (data[2] != 0x01) {
            QNLogUtils.logAndWrite(TAG, "配网命令失败:" + ConvertUtils.bytesToHexStr(data));
            wifiFrames.clear();
            changeMeasureState(21);
            return;
        }
        wifiFrames.poll();
        if (!wifiFrames.isEmpty()) {
            write(wifiFrames.peek());
        }
    }
}

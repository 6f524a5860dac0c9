/*
 * Runs one lock operation against an NFC-V tag, where a successful authentication exchange is the
 * whole operation. It connects, waits one second, then on a worker thread asks the tag for two
 * bytes, mixes them into the four-byte key and sends the result together with the tag ID. Success
 * reports successResult(null), and a failure maps controlType to an error code.
 */
package com.ixlatix.locksdk.command;

import android.content.Context;
import android.nfc.tech.NfcV;
import android.text.TextUtils;

import com.ixlatix.locksdk.R;
import com.ixlatix.locksdk.Utils.ByteUtil;

public class LockS2Command extends LockCommand {
    public byte[] defaultKeys = {0x00, 0x00, 0x00, 0x00};
    public LockS2Command(Context context) {
        super(context);
    }

    /**
     * Overrides the base check to connect the NfcV technology, reporting 4100 first; a null NfcV
     * or any exception yields false.
     */
    @Override
    public boolean checkConnected() {
        operateResult(4100, context.getString(R.string.lock_sdk_nfc_connecting));
        boolean isConnected = false;
        try {

            NfcV nfcV = getNfcV();

            if (nfcV != null) {
                nfcV.connect();
                if (nfcV.isConnected()) {
                    isConnected = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }

    @Override
    public void startCommand() {
        if (!checkConnected()) {
            failedResult(2100, context.getString(R.string.lock_sdk_connect_failed));
            return;
        }
        // Posts after 1000 ms and runs the blocking exchange on a new thread.
        commandHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        sendCommand();
                    }
                }).start();
            }
        }, 1000);
    }

    private void sendCommand() {
        int controlType = mSpec.controlBuilder.controlType;
        operateResult(4300, getOperateMsg());
        boolean authentication = authentication();
        if (authentication) {
            successResult(null);
        } else {
            // Failure codes: 0x044C (1100) gives 2130, 0x0456 (1110) gives 2140, and every other
            // type, 0x0488 included, gives 2190.
            switch (controlType) {
                case 0x044C:
                    failedResult(2130,context.getString(R.string.lock_sdk_open_failed));
                    break;
                case 0x0456:
                    failedResult(2140,context.getString(R.string.lock_sdk_close_failed));
                    break;
                case 0x0488:
                    failedResult(2190,context.getString(R.string.lock_sdk_authorization_fail));
                    break;
                default:
                    failedResult(2190,context.getString(R.string.lock_sdk_authorization_fail));
                    break;
            }
            return;
        }
    }

    /**
     * Sends the frame 02 B2 04 first and keeps bytes 1 and 2 of its reply. A reply that is too
     * short or any exception makes the method return false.
     */
    private boolean authentication() {
        boolean mResult = false;
        try{
            byte[] sendPackage = new byte[3];
            sendPackage[0] = (byte) 0x02;
            sendPackage[1] = (byte) 0xB2;
            sendPackage[2] = (byte) 0x04;
            byte[] randomBytes = getNfcV().transceive(sendPackage);
            byte[] received = new byte[2];
            System.arraycopy(randomBytes, 1, received, 0, 2);
            sendPackage = new byte[16];
            sendPackage[0] = (byte) 0x22;
            sendPackage[1] = (byte) 0xB3;
            sendPackage[2] = (byte) 0x04;
            // The second frame is 16 bytes: 22 B3 04, the first eight bytes of the tag ID at
            // offsets 3 to 10, 0x01 at offset 11, and the mixed key at offsets 12 to 15. A tag ID
            // shorter than eight bytes throws and so fails.
            System.arraycopy(getTag().getId(), 0, sendPackage, 3, 8);
            sendPackage[11] = (byte) 0x01;
            byte[] authCode = new byte[4];
            byte[] S2_AUTH_CODE = getAuthCode();
            // Key bytes are XORed in turn with the two kept bytes: key 11 22 33 44 with reply
            // bytes AB CD sends BA EF 98 89.
            authCode[0] = (byte) (S2_AUTH_CODE[0] ^ received[0]);
            authCode[1] = (byte) (S2_AUTH_CODE[1] ^ received[1]);
            authCode[2] = (byte) (S2_AUTH_CODE[2] ^ received[0]);
            authCode[3] = (byte) (S2_AUTH_CODE[3] ^ received[1]);
            System.arraycopy(authCode, 0, sendPackage, 12, 4);
            byte[] byteArrayValue = getNfcV().transceive(sendPackage);
            // Only a non-empty reply whose first byte is zero counts as success.
            if (byteArrayValue != null && byteArrayValue.length > 0) {
                if (byteArrayValue[0] == 0x00) {
                    mResult = true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
       return  mResult;
    }

    /**
     * Unlike the NFC-A version, a parse failure here is only logged, so defaultKeys is used
     * instead of failing.
     */
    private byte[] getAuthCode() {
        byte[] mKeys = defaultKeys;
        String authCode = mSpec.controlBuilder.authCode;
        try {
        if (!TextUtils.isEmpty(authCode) ) {
          mKeys = ByteUtil.toBytes(authCode);
        } }catch (Exception e){
            e.printStackTrace();
        }
        return mKeys;
    }
}

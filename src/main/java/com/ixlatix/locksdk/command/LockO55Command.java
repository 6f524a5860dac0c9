/*
 * Drives one lock operation over NFC-A. After a connection check and a one-second delay, a worker
 * thread authenticates with a four-byte key and writes a six-byte command frame chosen by
 * controlType. It then polls the tag until a ready byte appears, reads the reply and decodes it
 * into successResult or failedResult. Control runs startCommand, auth, sendCommandMessage,
 * checkSendCommand, sendLockCommand, checkLockStatus, checkReadStatus, getLockResult and one
 * result reader, with setNewKey as a separate branch. LockControlSdk.isIsNew() chooses between two
 * sets of frame bytes throughout, and mSpec.controlBuilder supplies the control type, keys and
 * parameters.
 */
package com.ixlatix.locksdk.command;

import android.content.Context;
import android.nfc.tech.NfcA;
import android.text.TextUtils;
import android.util.Log;

import com.ixlatix.locksdk.LockControlSdk;
import com.ixlatix.locksdk.R;
import com.ixlatix.locksdk.Utils.ByteUtil;
import com.ixlatix.locksdk.Utils.ConvertUtils;
import com.ixlatix.locksdk.Utils.StringUtils;

public class LockO55Command extends LockCommand {
    /**
     * Key that getAuthCode uses when controlBuilder.authCode is empty; the field is public and
     * mutable, so changing it alters authentication for later calls on this instance.
     */
    public byte[] defaultKeys = {0x00, 0x00, 0x00, 0x00};

    private byte[] openCommand;
    private byte[] closeCommand;
    private byte[] readStatusCommand;
    private byte[] setParameterCommand;
    private byte[] readParameterCommand;
    private byte[] readVersionCommand;
    private byte[] saveKeyCommand;

    public LockO55Command(Context context) {
        super(context);
        // Each frame is six bytes whose second byte is 0x10 or 0xF8, fixed by isIsNew() when the
        // instance is built; the probe and result frames, by contrast, read the flag again on
        // every call.
        openCommand = new byte[] { (byte) 0xA2, LockControlSdk.isIsNew() ? (byte)0x10: (byte)0xF8, 0x35,(byte)0xCB,0x00,0x00 };
        closeCommand = new byte[] { (byte) 0xA2, LockControlSdk.isIsNew() ? (byte)0x10: (byte)0xF8, 0x73,(byte)0x8D,0x00,0x00 };
        readStatusCommand = new byte[] { (byte) 0xA2, LockControlSdk.isIsNew() ? (byte)0x10: (byte)0xF8, (byte)0xA3,0x5D,0x00,0x00 };
        setParameterCommand = new byte[] { (byte) 0xA2, LockControlSdk.isIsNew() ? (byte)0x10: (byte)0xF8, (byte)0xA5,0x5B,0x00,0x00 };
        readParameterCommand = new byte[] { (byte) 0xA2, LockControlSdk.isIsNew() ? (byte)0x10: (byte)0xF8, (byte)0xA6,0x5A,0x00,0x00 };
        readVersionCommand = new byte[] { (byte) 0xA2, LockControlSdk.isIsNew() ? (byte)0x10: (byte)0xF8, (byte)0xA4,0x5C,0x00,0x00 };
        saveKeyCommand = new byte[] { (byte) 0xA2,  !LockControlSdk.isIsNew() ? (byte)0xF8: (byte)0x10, (byte)0xA7,0x5D,0x00,0x00 };
    }

    @Override
    public void startCommand() {
        // When the base class cannot connect, this reports 2100 and schedules nothing.
        if (!checkConnected()) {
            failedResult(2100, context.getString(R.string.lock_sdk_connect_failed));
            return;
        }
        // Every step below blocks on transceive or Thread.sleep, so the work is posted with a 1000
        // ms delay and then run on a new thread, off the handler's thread.
        commandHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                       int controlType = mSpec.controlBuilder.controlType;
                       // Auth failure reports 2105 and stops; for controlType 1170, auth returns
                       // true without touching the tag.
                       if(!auth(getNfcA(),controlType)){
                           failedResult(2105, context.getString(R.string.lock_sdk_auth_failed));
                       }else {
                           // Type 1160 is complete once auth succeeds, and no command frame is
                           // written.
                           if(controlType == 1160) {
                               successResult(null);
                               return;
                           }
                           operateResult(4300, getOperateMsg());
                          // Type 1150 writes the new key directly, skipping the ready poll and the
                          // result read; every other type goes through sendCommandMessage.
                          if( mSpec.controlBuilder.controlType == 1150){
                              /**
                               * 设置密钥
                               */
                              setNewKey();
                          }else{
                              /**
                               * 发送指令
                               */
                              sendCommandMessage();
                          }

                       }
                    }
                }).start();
            }
        }, 1000);
    }

    public void sendCommandMessage() {
        NfcA nfcA = getNfcA();
        // Polls up to 150 times for the ready value 33 in byte 2 of the tag's reply before writing
        // anything, and reports 2115 if it never appears.
        boolean canSendCommand = checkSendCommand(nfcA, 33, 150);
        if (canSendCommand) {
            sendLockCommand();
        } else {
            failedResult(2115,context.getString(R.string.lock_sdk_check_command_failed));
        }
    }

    /**
     * Returns true only when the tag answers the five-byte frame 0x1B plus four key bytes with a
     * reply whose first two bytes are both zero. A null or short reply, an
     * IllegalArgumentException from getAuthCode, a key shorter than four bytes or any other
     * exception yields false.
     */
    public boolean auth(NfcA nfcA ,int controlType){
        boolean mResult = false;
        String oper = "";
        if(controlType == 1160){
            oper = context.getString(R.string.lock_sdk_authorization);
            oper = String.format(context.getString(R.string.lock_sdk_nfc_in_operation),oper);
        }else if(controlType == 1170){
            /**
             * 修改密钥不验证权限
             */
            return true;
        }else{
            oper = context.getString(R.string.lock_sdk_nfc_authenticating);
        }
        // Progress is reported as 4200 before the exchange; type 1160 uses the in-operation
        // wording.
        operateResult(4200, oper);
        try {
            byte[] code = getAuthCode();
            byte[] authCommand = { 0x1B,code[0], code[1], code[2],code[3] };
            byte[] byteArrayValue = nfcA.transceive(authCommand);
            if (byteArrayValue != null && byteArrayValue.length > 1) {
                if (ByteUtil.unsignedByteToInt(byteArrayValue[0]) == 0 && ByteUtil.unsignedByteToInt(byteArrayValue[1]) == 0) {
                    mResult = true;
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return   mResult;
    }

    /**
     * Write sequence: the type's command frame; then the parameter frame for 1120 (0x0460) or the
     * key frame for 1170 (0x0492); then the fixed frame A2 FF 00 00 00 00, a 300 ms pause and the
     * status poll. Any exception reports 2120 with the exception's message.
     */
    private void sendLockCommand() {
        try {
            NfcA nfcA = getNfcA();
            byte[] command = getCommand();
            System.out.println("send command = " + ConvertUtils.bytes2HexString(command));
            nfcA.transceive(command);

           if( mSpec.controlBuilder.controlType == 1120){
               nfcA.transceive(getSetParameterByte());
           }else    if( mSpec.controlBuilder.controlType == 1170){
            //发送修改密码
               byte[] saveKey = getSaveKey();
               // getSaveKey has already reported 1170, so the sequence stops here without the
               // closing frame or the status poll.
               if (saveKey == null) {
                   return;
               }
               nfcA.transceive(saveKey);
           }

            nfcA.transceive(new byte[]{(byte) 0xA2, (byte) 0xFF, 0x00, 0x00, 0x00, 0x00});

            Thread.sleep(300);
            checkLockStatus();
        } catch (Exception e) {
            failedResult(2120, e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * The probe frame is 30 08 when isIsNew() is true and 30 ED otherwise. A reply counts only if
     * it is longer than four bytes and its byte 2, read unsigned, equals canSendCode. Attempts run
     * back to back with no delay, so count limits only the number of transceive calls.
     */
    private boolean checkSendCommand(NfcA nfcA, int canSendCode, int count) {
        boolean canSend = false;
        byte[] checkCommand;
        if(LockControlSdk.isIsNew()){
            checkCommand = new byte[]{(byte) 0x30,(byte) 0x08};
        }else {
            checkCommand = new byte[]{(byte) 0x30, (byte) 0xED};
        }

        for (int attempt = 0; attempt < count; attempt++) {
            try {
                System.out.println("检查是否可以发送=" +ConvertUtils.bytes2HexString(checkCommand));
                byte[] byteArrayTransceive =nfcA.transceive(checkCommand);
                System.out.println("检查反馈=" +ConvertUtils.bytes2HexString(byteArrayTransceive));
                if (byteArrayTransceive != null && byteArrayTransceive.length > 4) {
                    if (ByteUtil.unsignedByteToInt(byteArrayTransceive[2]) == canSendCode) {
                        canSend = true;
                        break;
                    }
                }
            }catch (Exception e){
                failedResult(2120, e.getMessage());
                e.printStackTrace();
            }
        }

        return canSend;
    }

    /**
     * 检测门锁当前状态
     */
    private void checkLockStatus() {
        // Waits for the ready value 41 (up to 150 attempts), then pauses getFirstWaitTime() ms
        // before reading the result; reports 2110 if the value never appears.
        boolean realReadStatus = checkReadStatus(41, 150);
        if (realReadStatus) {
            try {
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
     * Uses the same probe frame as checkSendCommand, but each attempt first sleeps 100 ms and sets
     * a 1500 ms transceive timeout, so 150 attempts take at least 15 seconds when the value never
     * comes. A null reply throws inside the try; like any exception, it calls closeNfc and the
     * loop moves to the next attempt.
     */
    private boolean checkReadStatus(int canReadCode, int count) {
        boolean flag = false;
        byte[] checkReadStatusCommand;
        if (LockControlSdk.isIsNew()) {
            checkReadStatusCommand = new byte[]{(byte) 0x30, 0x08};

        }else{
            checkReadStatusCommand = new byte[]{(byte) 0x30, (byte) 0xED};

        }

        for (int attempt = 0; attempt < count; attempt++) {
            try {
                Thread.sleep(100);
                NfcA nfcA = getNfcA();
                nfcA.setTimeout(1500);
                System.out.println("下发查询状态=" +ConvertUtils.bytes2HexString(checkReadStatusCommand));
                byte[] bytes = nfcA.transceive(checkReadStatusCommand);
                System.out.println("命令执行反馈=" +ConvertUtils.bytes2HexString(bytes));
                if (bytes.length > 4) {
                    if (ByteUtil.unsignedByteToInt(bytes[2]) == canReadCode) {
                        flag = true;
                        break;
                    }
                }
            } catch (Exception e) {
                closeNfc();
                e.printStackTrace();
            }
        }

        return flag;
    }

    /**
     * Parses controlBuilder.authCode with ByteUtil.toBytes and falls back to defaultKeys when the
     * string is null or empty. A parse failure is rethrown as IllegalArgumentException, which auth
     * catches and turns into false.
     */
    private byte[] getAuthCode() {
        byte[] mKeys = defaultKeys;
        String authCode = mSpec.controlBuilder.authCode;
        try {
            if (!TextUtils.isEmpty(authCode)) {
                mKeys = ByteUtil.toBytes(authCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException(e);
        }
        return mKeys;
    }

    /**
     * Maps controlType to a frame: 0x044C (1100), 0x0456 (1110), 0x0460 (1120), 0x0474 (1140),
     * 0x0492 (1170) and 0x049C (1180) each have their own frame. Any other value gets
     * readStatusCommand; 1150 and 1160 never reach this method.
     */
    private byte[] getCommand() {
        byte[] hexArray;
        switch (mSpec.controlBuilder.controlType) {
            case 0x044C:
                hexArray = openCommand;
                break;
            case 0x0456:
                hexArray = closeCommand;
                break;
            case 0x0460:
                hexArray = setParameterCommand;
                break;
            case 0x0474:
                hexArray = readParameterCommand;
                break;
            case 0x0492:
                hexArray = saveKeyCommand;
                break;
            case 0x049C:
                hexArray = readVersionCommand;
                break;
            default:
                hexArray = readStatusCommand;
        }
        return hexArray;
    }

    // 读取结果前的等待时间
    private int getFirstWaitTime() {
        // Returns milliseconds for Thread.sleep: 0 for 1100, 1170 and 1180; 110 for 1110; and 300
        // for everything else, such as 1120 and 1140.
        switch (mSpec.controlBuilder.controlType) {
            case 0x044C:
            case 0x0492:
            case 0x049C:
                return 0;
            case 0x0456:
                return 110;
            default:
                return 300;
        }
    }


    // 获取执行结果
    private void getLockResult() {
        // Switches on the same values as getCommand, so each type is read back by its matching
        // decoder; unknown types fall to readStatusResult, just as they get readStatusCommand.
        switch (mSpec.controlBuilder.controlType) {
            case 0x044C:
                openResult();
                break;
            case 0x0456:
                closeResult();
                break;
            case 0x0474:
                readParameterResult();
                break;
            case 0x0460:
                setParameterResult();
                break;
            case 0x0492:
                saveKeyResult();
                break;
            case 0x049C:
                readVersionResult();
                break;
            default:
                readStatusResult();
        }
    }

    private void openResult() {
        // The result read frame is 30 18 when isIsNew() is true and 30 C1 otherwise; every result
        // reader below uses this same pair.
        byte[] openResultCommand = new byte[2];
        openResultCommand[0] = 0x30;
        openResultCommand[1] = LockControlSdk.isIsNew() || LockControlSdk.isIsNew() ? (byte) 0x18 : (byte) 0xC1;
        try {
            NfcA nfcA = getNfcA();
            byte[] bytes = nfcA.transceive(openResultCommand);
            Log.e("LOG",ConvertUtils.bytes2HexString(bytes));
            if (bytes != null && bytes.length > 1) {
                // Reply prefixes: A3 A4 succeeds and A3 A6 reports 2135. A3 A5, any other prefix,
                // a reply under two bytes or an exception all report 2130.
                if (ByteUtil.unsignedByteToInt(bytes[0]) == 0xA3 && ByteUtil.unsignedByteToInt(bytes[1]) == 0xA4) {
                    successResult(null);
                } else if (ByteUtil.unsignedByteToInt(bytes[0]) == 0xA3 && ByteUtil.unsignedByteToInt(bytes[1]) == 0xA5) {
                    failedResult(2130, context.getString(R.string.lock_sdk_open_failed));
                } else if (ByteUtil.unsignedByteToInt(bytes[0]) == 0xA3 && ByteUtil.unsignedByteToInt(bytes[1]) == 0xA6) {
                    failedResult(2135, context.getString(R.string.lock_sdk_open_already));
                } else {
                    failedResult(2130, context.getString(R.string.lock_sdk_open_failed));
                }
            } else {
                failedResult(2130, context.getString(R.string.lock_sdk_open_failed));
            }
        } catch (Exception e) {
            e.printStackTrace();
            failedResult(2130, context.getString(R.string.lock_sdk_open_failed));
        }
    }
    private void closeResult() {
        byte[] closeResultCommand = new byte[2];
        closeResultCommand[0] = 0x30;
        closeResultCommand[1] = LockControlSdk.isIsNew() ?(byte) 0x18 :(byte) 0xC1;
        try {
            NfcA nfcA = getNfcA();
            byte[] bytes = nfcA.transceive(closeResultCommand);
            System.out.println("close result = " + ConvertUtils.bytes2HexString(bytes));
            if (bytes != null && bytes.length > 1) {
                // Unlike in openResult, A3 A5 here maps to 2145; anything else that is not A3 A4
                // reports 2140.
                if (ByteUtil.unsignedByteToInt(bytes[0]) == 0xA3 && ByteUtil.unsignedByteToInt(bytes[1]) == 0xA4) {
                    successResult(null);
                } else if (ByteUtil.unsignedByteToInt(bytes[0]) == 0xA3 && ByteUtil.unsignedByteToInt(bytes[1]) == 0xA5) {
                    failedResult(2145, context.getString(R.string.lock_sdk_close_already));
                } else {
                    failedResult(2140, context.getString(R.string.lock_sdk_close_failed));
                }
            } else {
                failedResult(2140, context.getString(R.string.lock_sdk_close_failed));
            }
        } catch (Exception e) {
            e.printStackTrace();
            failedResult(2140, context.getString(R.string.lock_sdk_close_failed));
        }
    }

    /**
     * 读取状态
     */
    private void readStatusResult() {
        byte[] readStatusResultCommand = new byte[2];
        readStatusResultCommand[0] = 0x30;
        readStatusResultCommand[1] = LockControlSdk.isIsNew() ? (byte) 0x18 : (byte) 0xC1;

        try {
            NfcA nfcA = getNfcA();
            byte[] bytes = nfcA.transceive(readStatusResultCommand);
            // The reply must be longer than four bytes. Prefix 53 AD reports success with 3100 and
            // 63 9D with 3110, so the caller reads the state from the success value; any other
            // prefix reports 2150.
            if (bytes != null && bytes.length > 4) {
                if (ByteUtil.unsignedByteToInt(bytes[0]) == 0x53 && ByteUtil.unsignedByteToInt(bytes[1]) == 0xAD) {
                    successResult(3100);
                } else if (ByteUtil.unsignedByteToInt(bytes[0]) == 0x63 && ByteUtil.unsignedByteToInt(bytes[1]) == 0x9D) {
                    successResult(3110);
                } else {
                    failedResult(2150, context.getString(R.string.lock_sdk_read_status_failed));
                }
            } else {
                failedResult(2150, context.getString(R.string.lock_sdk_read_status_failed));
            }
        } catch (Exception e) {
            failedResult(2120, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Builds A2, then 11 or F9 depending on isIsNew(), then the three times and their sum, each
     * narrowed to a byte. For times 10, 20 and 5 the tail is 0A 14 05 23; a sum of 200+100+10 =
     * 310 wraps to 0x36. A null lockParameter leaves bytes 2 to 5 at zero.
     */
    private byte[] getSetParameterByte() {
        byte[] setParameterByte = new byte[6];
        setParameterByte[0] = (byte) 0xA2;
        setParameterByte[1] =  LockControlSdk.isIsNew()  ? (byte) 0x11 : (byte) 0xF9;
        LockParameter lockParameter = mSpec.controlBuilder.lockParameter;
        if (lockParameter != null) {
            setParameterByte[2] = (byte) lockParameter.getRotateTime();
            setParameterByte[3] = (byte) lockParameter.getConstraintRotateTime();
            setParameterByte[4] = (byte) lockParameter.getStandstillTime();
            setParameterByte[5] = (byte) (lockParameter.getRotateTime() + lockParameter.getConstraintRotateTime() + lockParameter.getStandstillTime());
        }
        return setParameterByte;
    }

    private void setParameterResult() {
        byte[] setParameterResultByte = new byte[2];
        setParameterResultByte[0] = 0x30;
        setParameterResultByte[1] = LockControlSdk.isIsNew() ? (byte) 0x18 : (byte) 0xC1;
        try {
            NfcA nfcA = getNfcA();
            byte[] bytes = nfcA.transceive(setParameterResultByte);
            if (bytes != null && bytes.length > 3) {
                // Success needs A3 A4 followed by two zero bytes, so the reply must hold at least
                // four bytes.
                if (ByteUtil.unsignedByteToInt(bytes[0]) == 0xA3 && ByteUtil.unsignedByteToInt(bytes[1]) == 0xA4 && ByteUtil.unsignedByteToInt(bytes[2]) == 0x00 && ByteUtil.unsignedByteToInt(bytes[3]) == 0x00) {
                    successResult(null);
                } else {
                    failedResult(2170, context.getString(R.string.lock_sdk_set_parameter_failed));
                }
            } else {
                failedResult(2170, context.getString(R.string.lock_sdk_set_parameter_failed));
            }
        } catch (Exception e) {
            failedResult(2120, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Writes A2 E5 and the first four bytes of ByteUtil.toBytes(newAuthCode), and counts a first
     * reply byte of 0x0A as success. An empty newAuthCode, one of three characters or fewer,
     * another first byte or any exception all report 2180.
     */
    private void setNewKey() {
        byte[] setKey = new byte[6];
        setKey[0] = (byte) 0xA2;
        setKey[1] = (byte) 0xE5;
        try {
            String newAuthCode =  mSpec.controlBuilder.newAuthCode;
            if (!TextUtils.isEmpty(newAuthCode)) {
                byte[] newKeyByte = ByteUtil.toBytes(newAuthCode);
                if (newAuthCode != null && newAuthCode.length() > 3) {
                    setKey[2] = (byte) newKeyByte[0];
                    setKey[3] = (byte) newKeyByte[1];
                    setKey[4] = (byte) newKeyByte[2];
                    setKey[5] = (byte) newKeyByte[3];
                    NfcA nfcA = getNfcA();
                    byte[] bytes = nfcA.transceive(setKey);
                    if (bytes != null && ByteUtil.unsignedByteToInt(bytes[0]) == 0x0A) {
                        successResult(null);
                    } else {
                        failedResult(2180, context.getString(R.string.lock_sdk_set_key_failed));
                    }
                } else {
                    failedResult(2180, context.getString(R.string.lock_sdk_set_key_failed));
                }
            } else {
                failedResult(2180, context.getString(R.string.lock_sdk_set_key_failed));
            }
        } catch (Exception e) {
            failedResult(2180, e.getMessage());
            e.printStackTrace();
        }
    }


    private void readParameterResult() {
        byte[] readParameterCommand = new byte[2];
        readParameterCommand[0] = 0x30;
        readParameterCommand[1] = LockControlSdk.isIsNew() ? (byte) 0x18 : (byte) 0xC1;
        try {
            NfcA nfcA = getNfcA();
            byte[] bytes = nfcA.transceive(readParameterCommand);
            if (bytes != null && bytes.length > 3) {
                // Bytes 0 to 2 are the times and byte 3 their sum, compared as signed bytes after
                // wrapping. The reply 0A 14 05 23 yields rotate 10, constraint 20 and standstill
                // 5, while a mismatched fourth byte reports 2160. The times are read unsigned, so
                // each falls between 0 and 255.
                byte sum = (byte) (bytes[0] + bytes[1] + bytes[2]);
                if (sum == bytes[3]) {
                    int rotateTime = ByteUtil.unsignedByteToInt(bytes[0]);
                    int constraintTime = ByteUtil.unsignedByteToInt(bytes[1]);
                    int standStillTime = ByteUtil.unsignedByteToInt(bytes[2]);
                    LockParameter lockParameter = new LockParameter(rotateTime, constraintTime, standStillTime);
                    successResult(lockParameter);
                } else {
                    failedResult(2160, context.getString(R.string.lock_sdk_read_parameter_failed));
                }
            } else {
                failedResult(2160, context.getString(R.string.lock_sdk_read_parameter_failed));
            }
        } catch (Exception e) {
            failedResult(2120, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 读取版本
     */
    private void readVersionResult() {
        byte[] readStatusResultCommand = new byte[2];
        readStatusResultCommand[0] = 0x30;
        readStatusResultCommand[1] = LockControlSdk.isIsNew() ? (byte) 0x18 : (byte) 0xC1;

        try {
            NfcA nfcA = getNfcA();
            byte[] bytes = nfcA.transceive(readStatusResultCommand);
            Log.e("###########","readVersionResult="+ConvertUtils.bytes2HexString(bytes));
            // The first 16 bytes of the reply become a String in the platform default charset,
            // which is passed to successResult; shorter replies report 2160.
            if (bytes != null && bytes.length >= 16) {
                byte vers[] = new byte[16];
                System.arraycopy(bytes, 0, vers, 0, 16);
                String ver = new String(vers);
                successResult(ver);
            } else {
                failedResult(2160, context.getString(R.string.lock_sdk_read_parameter_failed));
            }
        } catch (Exception e) {
            failedResult(2120, e.getMessage());
            e.printStackTrace();
        }
    }

    private void saveKeyResult() {
        byte[] saveKeyComm = new byte[2];
        saveKeyComm[0] = 0x30;
        saveKeyComm[1] =LockControlSdk.isIsNew() ? (byte) 0x18 : (byte) 0xC1;
        try {
            NfcA nfcA = getNfcA();
            byte[] bytes = nfcA.transceive(saveKeyComm);
            Log.e("###########","saveKeyResult="+ConvertUtils.bytes2HexString(bytes));
            // -(byte)0x5D is -93 and -(byte)0x5C is -92, the signed forms of 0xA3 and 0xA4, so
            // success needs the same A3 A4 prefix the other readers check for.
            if(bytes[0] == -(byte)0x5D && bytes[1] ==-(byte)0x5C){
                successResult(null);
            }else{
                failedResult(2160, context.getString(R.string.lock_sdk_set_key_failed));
            }
        } catch (Exception e) {
            failedResult(2120, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns A2, then 11 or F9 depending on isIsNew(), then four key bytes from newAuthCode. The
     * key must be exactly eight hex digits: "1a2B3c4D" passes, while "1A2B3C4" and "1A2B3C4G"
     * fail. On failure the method reports 1170 itself and returns null, which sendLockCommand
     * treats as a signal to stop.
     */
    private byte[] getSaveKey(){
        byte[]  mSaveKey = new byte[6];
        mSaveKey[0] = (byte) 0xA2;
        mSaveKey[1] = LockControlSdk.isIsNew() ? (byte) 0x11 : (byte) 0xF9;

        String key =  mSpec.controlBuilder.newAuthCode;
        if(!StringUtils.isEmpty(key) && key.matches("[0-9a-fA-F]{8}")){
            byte[] newKeyByte = ConvertUtils.hexString2Bytes(key);
            mSaveKey[2] = newKeyByte[0];
            mSaveKey[3] = newKeyByte[1];
            mSaveKey[4] = newKeyByte[2];
            mSaveKey[5] = newKeyByte[3];
        }else{
            failedResult(1170, "密钥不符合规则");
            return null;
        }
        return mSaveKey;
    }


}

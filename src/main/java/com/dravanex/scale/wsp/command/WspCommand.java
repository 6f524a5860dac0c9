package com.dravanex.scale.wsp.command;

import com.dravanex.scale.wsp.ble.WspBleManager;
import com.dravanex.scale.wsp.model.send.UserInfo;
import com.dravanex.scale.wsp.model.send.VisitUser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The commands a WSP scale takes. Users go through the user data service's control point
 * (register 0x01 with a key, consent 0x02 with index and key, delete 0x03 the consented user);
 * the vendor commands on 0xFFE2 are [0x03, unit] set the unit, [0x05, count, index...] delete
 * several users and [0x07] start Wi-Fi set-up.
 */
public class WspCommand {
    private static final int OP_REGISTER = 0x01;
    private static final int OP_CONSENT = 0x02;
    private static final int OP_DELETE = 0x03;
    private static final int VENDOR_UNIT = 0x03;
    private static final int VENDOR_DELETE_USERS = 0x05;
    private static final int VENDOR_START_WIFI = 0x07;

    private final WspBleManager manager;

    public WspCommand(WspBleManager manager) {
        this.manager = manager;
    }

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    private void controlPoint(int... values) {
        manager.write(WspBleManager.USER_DATA_SERVICE, WspBleManager.USER_CONTROL_POINT, bytes(values));
    }

    private void vendor(int... values) {
        manager.write(WspBleManager.VENDOR_SERVICE, WspBleManager.VENDOR_COMMAND, bytes(values));
    }

    private void consent(int index, int key) {
        manager.setUserIndex(index);
        controlPoint(OP_CONSENT, index, key, key >> 8);
    }

    public void visitUser(int index, int key) {
        consent(index, key);
    }

    public void registerUser(int key) {
        controlPoint(OP_REGISTER, key, key >> 8);
    }

    /**
     * Opens the user's slot and writes their birthday, gender, height and age to the user data
     * service; the callbacks hear syncUserInfoComplete when all is written.
     */
    public void writeUserInfo(UserInfo userInfo) {
        consent(userInfo.getUserIndex(), userInfo.getKey());
        if (userInfo.getDate() != null) {
            Calendar birthday = Calendar.getInstance();
            birthday.setTime(userInfo.getDate());
            int year = birthday.get(Calendar.YEAR);
            manager.write(WspBleManager.USER_DATA_SERVICE, WspBleManager.DATE_OF_BIRTH,
                    bytes(year, year >> 8, birthday.get(Calendar.MONTH) + 1, birthday.get(Calendar.DAY_OF_MONTH)));
        }
        manager.write(WspBleManager.USER_DATA_SERVICE, WspBleManager.GENDER, bytes(userInfo.getGender()));
        manager.write(WspBleManager.USER_DATA_SERVICE, WspBleManager.HEIGHT,
                bytes(userInfo.getHeight(), userInfo.getHeight() >> 8));
        manager.write(WspBleManager.USER_DATA_SERVICE, WspBleManager.AGE, bytes(userInfo.getAge()));
        manager.whenUserInfoWritten();
    }

    public void deleteUser(int index, int key) {
        consent(index, key);
        controlPoint(OP_DELETE);
    }

    public void deleteUsers(ArrayList<VisitUser> users) {
        for (VisitUser user : users) {
            deleteUser(user.getUserIndex(), user.getKey());
        }
    }

    public void customDeleteUsers(ArrayList<VisitUser> users) {
        int[] values = new int[users.size() + 2];
        values[0] = VENDOR_DELETE_USERS;
        values[1] = users.size();
        for (int i = 0; i < users.size(); i++) {
            values[i + 2] = users.get(i).getUserIndex();
        }
        vendor(values);
    }

    public void readBodyCompositionFeature() {
        manager.read(WspBleManager.BODY_SERVICE, WspBleManager.BODY_FEATURE);
    }

    public void readWeightFeature() {
        manager.read(WspBleManager.WEIGHT_SERVICE, WspBleManager.WEIGHT_FEATURE);
    }

    public void readWeight() {
        manager.indicate(WspBleManager.WEIGHT_SERVICE, WspBleManager.WEIGHT_MEASUREMENT);
    }

    /**
     * The last of the two measurement subscriptions; once it is on, the callbacks hear
     * onReadyReadWeightAndBodyData.
     */
    public void readBodyComposition() {
        manager.indicate(WspBleManager.BODY_SERVICE, WspBleManager.BODY_MEASUREMENT);
        manager.whenReadyToRead();
    }

    /**
     * The Current Time characteristic: year, month, day, hours, minutes, seconds, day of week
     * (1 Monday to 7 Sunday), fractions, adjust reason.
     */
    public void syncTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int year = c.get(Calendar.YEAR);
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : c.get(Calendar.DAY_OF_WEEK) - 1;
        manager.write(WspBleManager.TIME_SERVICE, WspBleManager.CURRENT_TIME, bytes(year, year >> 8,
                c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE), c.get(Calendar.SECOND), dayOfWeek, 0, 1));
    }

    public void startApConfig() {
        vendor(VENDOR_START_WIFI);
    }

    public void writeWifiData(byte[] data) {
        manager.write(WspBleManager.VENDOR_SERVICE, WspBleManager.WIFI_COMMAND, data);
    }

    public void writeWeightUnit(int unit) {
        vendor(VENDOR_UNIT, unit);
    }
}

/*
 * Builds the UserInfo sent to the scale from a BleUser. It also has two number helpers: one looks
 * up an error rate for a sport level, and the other divides a value by ten until it is no more
 * than 250. The three public methods share no state. toUserInfo copies the fields one by one,
 * passing the gender through toGender and taking the age from calcAge at the moment of conversion.
 */
package com.dravanex.scale.wsp.convert;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.wsp.model.send.UserInfo;

public class UserInfoConverter {

    public static UserInfo toUserInfo(BleUser user) {
        UserInfo userInfo = new UserInfo();
        userInfo.setHeight(user.getHeight());
        userInfo.setUserIndex(user.getUserIndex());
        userInfo.setGender(toGender(user.getGender()));
        userInfo.setAge(user.calcAge());
        userInfo.setKey(user.getUserKey());
        userInfo.setAlgorithm(user.getAlgorithm());
        userInfo.setDate(user.getBirthday());
        userInfo.setSportLevel(user.getSportLevel());
        return userInfo;
    }

    // 0 和 1 互换，其他值按 0 处理
    private static int toGender(int gender) {
        switch (gender) {
            case 0:
                return 1;
            case 1:
                return 0;
            default:
                QNLogUtils.logAndWrite("BleUser 传入的性别错误，设置默认为男");
                return 0;
        }
    }

    /**
     * Levels 1 to 7 map to rates that fall from 0.5 to 0.005. Any other level, including 0 or a
     * negative value, matches no case and returns 0.0.
     */
    public static double getErrorRate(int sportLevel) {
        double errorRate = 0.0f;
        switch (sportLevel) {
            case 1:
                errorRate = 0.5;
                break;

            case 2:
                errorRate = 0.2;
                break;

            case 3:
                errorRate = 0.1;
                break;

            case 4:
                errorRate = 0.05;
                break;

            case 5:
                errorRate = 0.02;
                break;

            case 6:
                errorRate = 0.01;
                break;

            case 7:
                errorRate = 0.005;
                break;
        }

        return errorRate;
    }

    /**
     * Example: input 1000 with rate 0.5 gives 500.0, which is divided once to 50.0. A product of
     * exactly 250 stays as it is because the loop needs a value strictly above 250. Zero or
     * negative products skip the loop.
     */
    public static double scaleDownBelow250(int input, double errorRate) {
        double out = input * errorRate;
        while (out > 250) {
            out /= 10;
        }
        return out;
    }
}

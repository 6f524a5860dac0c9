/*
 * Sends WSP scale commands as local broadcasts with the action action_send_wsp_cmd. Each public
 * method picks a command number and, where needed, attaches an int, a VisitUser or a VisitUser
 * list under its own extra key, then passes the intent to one of four private senders. The class
 * never waits for or reads a reply. Callers get it through getInstance, which keeps a single
 * instance built from the application context.
 */
package com.dravanex.scale.wsp;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.scale.wsp.model.send.VisitUser;

import java.util.ArrayList;

public class QNWSPSendManager {

    private Context context;
    private static QNWSPSendManager instance;

    private QNWSPSendManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * In every sender the command number goes under extra_wsp_cmd_type, and any payload goes under
     * the key the caller names.
     */
    private void sendCommand(int type) {
        Intent intent = new Intent("action_send_wsp_cmd");
        intent.putExtra("extra_wsp_cmd_type", type);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void sendCommandWithInt(int type, String key, int extraData) {
        Intent intent = new Intent("action_send_wsp_cmd");
        intent.putExtra("extra_wsp_cmd_type", type);
        intent.putExtra(key, extraData);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private <T extends Parcelable> void sendCommandWithParcelable(int type, String key, T extraJsonData) {
        Intent intent = new Intent("action_send_wsp_cmd");
        intent.putExtra("extra_wsp_cmd_type", type);
        intent.putExtra(key, extraJsonData);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * putParcelableArrayListExtra requires an ArrayList, so the list commands take ArrayList and
     * not List.
     */
    private <T extends Parcelable> void sendCommandWithList(int type, String key, ArrayList<T> extraJsonData) {
        Intent intent = new Intent("action_send_wsp_cmd");
        intent.putExtra("extra_wsp_cmd_type", type);
        intent.putParcelableArrayListExtra(key, extraJsonData);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * This is a lazy, unsynchronized singleton. The application context of the first context passed
     * is kept for the process lifetime, and later contexts are ignored.
     */
    public static QNWSPSendManager getInstance(Context context) {
        if (instance == null) {
            instance = new QNWSPSendManager(context);
        }
        return instance;
    }

    /**
     * 801：注册用户
     */
    public void registerUser(int impedance) {
        sendCommandWithInt(801, "extra_type_user_register", impedance);
    }

    /**
     * 802：访问用户，发送用户序号和密钥
     */
    public void visitUser(int impedance, int sex) {
        // The parameters are stored as given: impedance becomes the user index and sex becomes the
        // key.
        VisitUser visitUser = new VisitUser();
        visitUser.setUserIndex(impedance);
        visitUser.setKey(sex);
        sendCommandWithParcelable(802, "extra_type_user_visit", visitUser);
    }


    /**
     * 813：发送删除用户命令，传入用户列表
     */
    public void deleteUser(ArrayList<VisitUser> visitUserList) {
        // Command 813 sends the whole list in one broadcast, while command 808 below sends a
        // single user.
        sendCommandWithList(813, "extra_type_user_list_delete", visitUserList);
    }

    /**
     * 808：删除某个用户，发送用户序号和密钥
     */
    public void deleteUser(int impedance, int sex) {
        VisitUser visitUser = new VisitUser();
        visitUser.setUserIndex(impedance);
        visitUser.setKey(sex);
        sendCommandWithParcelable(808, "extra_type_user_delete", visitUser);
    }

    /**
     * 815：查询WiFi连接状态
     */
    public void queryWifiConnectStatus() {
        sendCommand(815);
    }

    /**
     * Command 816 carries its list under the key EXTRA_TYPE_USER_DEFINED_LIST_DELETE, which is
     * written in upper case unlike the other keys.
     */
    public void deleteUserWithDefined(ArrayList<VisitUser> visitUsers) {
        sendCommandWithList(816, "EXTRA_TYPE_USER_DEFINED_LIST_DELETE", visitUsers);
    }

}

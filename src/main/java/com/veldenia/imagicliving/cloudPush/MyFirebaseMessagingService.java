package com.veldenia.imagicliving.cloudPush;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.entity.PushEntity;

import org.greenrobot.eventbus.EventBus;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MessagingService";
    private Gson gson = new Gson();
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        Log.d(TAG, "onNewToken");
        storeToken(s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Any exception, such as a null value under the key, is logged and swallowed so one bad
        // message does not stop the service.
        try {
            if (remoteMessage.getData().size() > 0) {
                Log.i(TAG, "Message data payload: " + remoteMessage.getData());
                // When both keys are present, "data" wins; "message" is read only when "data" is
                // absent. The payload is '#'-separated. Three parts build a three-field
                // PushEntity. Four or five parts use the first four, so "a#b#c#d#e" gives
                // PushEntity(a,b,c,d). Any other count posts nothing. split drops trailing empty
                // parts, so "a#b#c#" counts as three.
                if (remoteMessage.getData().containsKey("data")) {
                    String content = remoteMessage.getData().get("data");
                    String[] str = content.split("#");
                    if (str.length == 3) {
                        PushEntity pushEntity = new PushEntity(str[0],str[1],str[2]);
                        EventBus.getDefault().post(pushEntity);
                    } else if (str.length == 4 || str.length == 5) {
                        PushEntity pushEntity = new PushEntity(str[0],str[1],str[2],str[3]);
                        EventBus.getDefault().post(pushEntity);
                    }

                } else if (remoteMessage.getData().containsKey("message")) {
                    String content = remoteMessage.getData().get("message");
                    String[] str = content.split("#");
                    if (str.length == 3) {
                        PushEntity pushEntity = new PushEntity(str[0],str[1],str[2]);
                        EventBus.getDefault().post(pushEntity);
                    } else if (str.length == 4 || str.length == 5) {
                        PushEntity pushEntity = new PushEntity(str[0],str[1],str[2],str[3]);
                        EventBus.getDefault().post(pushEntity);
                    }
                }
            }
            // Check if message contains a notification payload.
            if (remoteMessage.getNotification() != null) {
                Log.i(TAG, "onMessageReceived: title=" + remoteMessage.getNotification().getTitle() + " body=" +
                        remoteMessage.getNotification().getBody());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "onMessageReceived: " + e.toString());
        }
    }

    /**
     * The token is assigned before the event is posted, so "deviceToken" subscribers find the new
     * value on IMagicApplication.instance.
     */
    public void storeToken(String token) {
        IMagicApplication.instance.deviceToken = token;
        EventBus.getDefault().post(new EventMessage("deviceToken"));
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        Log.i(TAG, "onDeletedMessages: ");
    }


}

/*
 * Draws one row of a scene's task list, choosing text, icon and tag visibility by the runtime type
 * of each SceneTaskEntity. Each row is reset first; then one of four branches fills it for a
 * device action, a linked scene, a notification, or a timer whose "h#m#s" delay is spelt out in
 * hours, minutes and seconds. The base adapter supplies item dragging, and this class only
 * renders.
 */
package com.veldenia.imagicliving.ui.scene.task;

import android.content.Context;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.entity.SceneEntity;
import com.veldenia.imagicliving.entity.SceneNotificationEntity;
import com.veldenia.imagicliving.entity.SceneTaskEntity;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.utils.Utils;

import java.util.List;

public class SceneTaskAdapter extends BaseItemDraggableAdapter<SceneTaskEntity, BaseViewHolder> {


    /**
     * Used for strings, colours and drawables; the device-name lookup uses the base class's
     * mContext instead.
     */
    Context context;

    public SceneTaskAdapter(int layoutResId, List<SceneTaskEntity> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneTaskEntity item) {
        // Rows are recycled, so tags and texts are cleared first; an item that matches no branch
        // below then shows an empty row instead of the previous item's content.
        helper.setGone(R.id.tv_item_sceneTask_send, false);
        helper.setGone(R.id.tv_item_sceneTask_offline, false);
        helper.setText(R.id.tv_item_sceneTask_name, "");
        helper.setText(R.id.tv_item_sceneTask_des, "");

        if (item instanceof SceneEntity.ActionEntity) {
            SceneEntity.ActionEntity entity = (SceneEntity.ActionEntity) item;

            // An empty device name falls back to the value saved under the MAC followed by
            // "deviceName", and to "" if none was saved.
            helper.setText(R.id.tv_item_sceneTask_name, Utils.isEmpty(entity.getDeviceName())? (String) SPUtils.get(mContext,entity.getDeviceMac()+"deviceName",""):entity.getDeviceName());

            helper.setText(R.id.tv_item_sceneTask_des, entity.getCmd() + " " + entity.getExtension());
            // getDeviceType must hold a decimal integer string, since Integer.parseInt throws
            // otherwise.
            helper.setImageResource(R.id.iv_item_sceneTask_icon, Utils.getDeviceImg(Integer.parseInt(entity.getDeviceType())));
            helper.setBackgroundColor(R.id.iv_item_sceneTask_icon, context.getResources().getColor(R.color.none_color));
            // setVisible keeps the tag's space when it is hidden, unlike setGone above, which
            // removes it from the layout.
            helper.setVisible(R.id.tv_item_sceneTask_offline, !entity.isOnline());
            helper.setGone(R.id.tv_item_sceneTask_send, false);

        } else if (item instanceof SceneEntity.SceneLinkEntity) {
            SceneEntity.SceneLinkEntity entity = (SceneEntity.SceneLinkEntity) item;
            helper.setText(R.id.tv_item_sceneTask_name, entity.getName());
            // Only the exact string "1" counts as automatic; every other value gets the manual
            // prefix and icon.
            if (entity.getAutomatic().equals("1")) {
                helper.setText(R.id.tv_item_sceneTask_des, context.getString(R.string.Automatic2) + entity.getCmd());
                helper.setImageResource(R.id.iv_item_sceneTask_icon, R.drawable.scene_switch);
                helper.setBackgroundColor(R.id.iv_item_sceneTask_icon, context.getResources().getColor(R.color.none_color));
            } else {
                helper.setText(R.id.tv_item_sceneTask_des, context.getString(R.string.Manual2) + entity.getCmd());
                helper.setImageResource(R.id.iv_item_sceneTask_icon, R.drawable.scene_runmanual);
                helper.setBackgroundColor(R.id.iv_item_sceneTask_icon, context.getResources().getColor(R.color.none_color));
            }
            helper.setGone(R.id.tv_item_sceneTask_send, false);
        }
        else if (item instanceof SceneNotificationEntity){
            // A notification row keeps the blank name and description from the reset and shows
            // only its icon and the send tag.
            helper.setImageResource(R.id.iv_item_sceneTask_icon, R.drawable.scene_notice);
            helper.setBackgroundColor(R.id.iv_item_sceneTask_icon, context.getResources().getColor(R.color.none_color));
            helper.setVisible(R.id.tv_item_sceneTask_send,true);
        }
          else if (item instanceof SceneEntity.SceneTimerEntity) {
            helper.setImageResource(R.id.iv_item_sceneTask_icon, R.drawable.scene_timer);
            helper.setBackgroundColor(R.id.iv_item_sceneTask_icon, context.getResources().getColor(R.color.none_color));
            helper.setText(R.id.tv_item_sceneTask_name, context.getResources().getString(R.string.Timer));
            SceneEntity.SceneTimerEntity entity = (SceneEntity.SceneTimerEntity) item;

            // delay time is stored as "hours#minutes#seconds"
            String h = entity.getDelayTime().split("#")[0];
            // Each delay needs at least two "#" separators, or indexing part 1 or 2 throws. For
            // "1#30#0" the parts are 1, 30 and 0; the checks against a single "0" match because
            // the picker writes values without leading zeros.
            String m = entity.getDelayTime().split("#")[1];
            String s = entity.getDelayTime().split("#")[2];
            if (h.equals("0")) {
                h = "";
            } else {
                h = h + "h ";
            }
            if (m.equals("0")) {
                m = "";
            } else {
                m = m + "min ";
            }
            if (s.equals("0")) {
                s = "0";
            } else {
                s = s;
            }
            // Hours and minutes vanish when zero but seconds always appear, so "0#5#0" reads "5min
            // 0 sec" and "1#30#0" reads "1h 30min 0 sec", each followed by the later string.
            h = h + m + s + " sec";
            h = h + " " + context.getResources().getString(R.string.later);
            helper.setText(R.id.tv_item_sceneTask_des, h);
            helper.setGone(R.id.tv_item_sceneTask_send, false);
        }

    }
}

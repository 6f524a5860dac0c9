/*
 * Renders scene condition rows in a list through BaseQuickAdapter, which calls convert once for
 * each bound row with the item at that position. A device trigger row shows the device name, its
 * chosen state followed by its extension, and an icon picked by device type. A schedule row shows
 * the start time and the repeat days as localized weekday names. The context given to the
 * constructor supplies every string and color used.
 */
package com.veldenia.imagicliving.ui.scene.condition;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.entity.SceneConditionEntity;
import com.veldenia.imagicliving.entity.SceneEntity;
import com.veldenia.imagicliving.utils.Utils;

import java.util.List;

public class SceenConditionAdapter extends BaseQuickAdapter<SceneConditionEntity, BaseViewHolder> {
    /**
     * Used for resource lookups in convert, so it must be non-null before any row is bound.
     */
    Context context;
    public SceenConditionAdapter(int layoutResId, List<SceneConditionEntity> data,Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneConditionEntity item) {
        StringBuilder stringBuilder;
        if (item instanceof SceneEntity.DeviceTriggerEntity){
            SceneEntity.DeviceTriggerEntity deviceTriggerEntity = (SceneEntity.DeviceTriggerEntity) item;
            helper.setText(R.id.tv_item_sceneTask_name,deviceTriggerEntity.getDeviceName());
            helper.setText(R.id.tv_item_sceneTask_des,deviceTriggerEntity.getState()+" "+deviceTriggerEntity.getExtension());
            // The device type is stored as a string, so it is parsed back to an int here; a
            // non-numeric value throws NumberFormatException. The sensor screens build it from an
            // int with + "", which keeps it numeric.
            helper.setImageResource(R.id.iv_item_sceneTask_icon, Utils.getDeviceImg(Integer.parseInt(deviceTriggerEntity.getDeviceType())));
            helper.setBackgroundColor(R.id.iv_item_sceneTask_icon,context.getResources().getColor(R.color.none_color));
        }else if (item instanceof   SceneEntity.ScheduleBean){
            String temp = context.getResources().getString(R.string.Schedule);
            SceneEntity.ScheduleBean scheduleEntity = (SceneEntity.ScheduleBean) item;
            helper.setText(R.id.tv_item_sceneTask_name,temp+" "+scheduleEntity.getStartTime());
            helper.setBackgroundColor(R.id.iv_item_sceneTask_icon,context.getResources().getColor(R.color.none_color));
            helper.setImageResource(R.id.iv_item_sceneTask_icon, R.drawable.scene_schedule);
            // The repeat string holds day digits, 1 for Sunday through 7 for Saturday; an empty
            // string leaves the description blank, and a null one throws at contains below.
            temp = scheduleEntity.getRepeat();
            stringBuilder = new StringBuilder();
            // Days come out in fixed order 1 to 7, whatever their order in the string, so repeat
            // "531" yields "Sun Tue Thu " with a trailing space. Each digit is tested with
            // contains, so repeated digits or separators change nothing.
            for (int i = 1; i <= 7; i++) {
                if (temp.contains("" + i)) {
                    switch (i) {
                        case 1:
                            stringBuilder.append(context.getResources().getString(R.string.Sun));
                            break;
                        case 2:
                            stringBuilder.append(context.getResources().getString(R.string.Mon));
                            break;
                        case 3:
                            stringBuilder.append(context.getResources().getString(R.string.Tue));
                            break;
                        case 4:
                            stringBuilder.append(context.getResources().getString(R.string.Wed));
                            break;
                        case 5:
                            stringBuilder.append(context.getResources().getString(R.string.Thu));
                            break;
                        case 6:
                            stringBuilder.append(context.getResources().getString(R.string.Fri));
                            break;
                        case 7:
                            stringBuilder.append(context.getResources().getString(R.string.Sat));
                            break;
                    }
                    stringBuilder.append(" ");
                }
            }
            helper.setText(R.id.tv_item_sceneTask_des,stringBuilder.toString());
        }
    }
}

/*
 * Binds one SceneEntity to each row of a scene list. Each row shows the scene name, a background,
 * an enable switch icon and two horizontal icon strips. The first strip holds trigger icons. The
 * second holds task icons, built by walking list_order, where codes 2 and 4 each use up the next
 * entry of actionList or sceneLinkList in turn. Each strip's width is set to 38dp per icon, so it
 * is sized to its icons. The switch container is registered as a child click target, so the toggle
 * itself is handled by whatever listens on the adapter.
 */
package com.veldenia.imagicliving.ui.scene;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.entity.SceneEntity;
import com.veldenia.imagicliving.utils.Dp2pxUtil;
import com.veldenia.imagicliving.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SceneAutoListAdapter extends BaseQuickAdapter<SceneEntity,BaseViewHolder> {
    /**
     * Used for string resources and dp-to-px conversion; the layout managers below use the base
     * adapter's mContext instead.
     */
    Context context;

    public SceneAutoListAdapter(int layoutResId, List<SceneEntity> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneEntity item) {
        helper.setText(R.id.tv_item_scene_auto_name,item.getSummary().getSceneName());
        // A numeric styleColor picks a preset background drawable; anything else is read as a hex
        // colour without the leading '#', so "FF8800" becomes Color.parseColor("#FF8800"), which
        // throws if the text is not a valid colour.
        if(Utils.isNumber(item.getSummary().getStyleColor())) {
            helper.setBackgroundRes(R.id.rl_item_scene_auto, Utils.getSceneBackground(item.getSummary().getStyleColor()));
        }else{
            helper.setBackgroundColor(R.id.rl_item_scene_auto, Color.parseColor("#"+item.getSummary().getStyleColor()));
        }
        // This count comes from the full action list size and is replaced at the end of the method
        // by the number of device actions counted from list_order.
        helper.setText(R.id.tv_item_scene_auto_num,item.getActionList().size() +" "+context.getResources().getString(R.string.devices));
        helper.addOnClickListener(R.id.rl_item_scene_auto_switch);

        // Only the exact string "1" shows the switch as on; equals is called on the value, so it
        // must not be null.
        if(item.getSummary().getEnable().equals("1")){
            helper.setImageResource(R.id.iv_item_scene_auto_switch,R.drawable.scene_switch_on);
        }else{
            helper.setImageResource(R.id.iv_item_scene_auto_switch,R.drawable.scene_switch_off);
        }
        List<Integer> conditiontList = new ArrayList<Integer>();
        int deviceSize = 0;
        // Adds one icon per device trigger; deviceType must parse as an integer or
        // Integer.parseInt throws NumberFormatException.
        for (int i = 0;i<item.getDeviceTriggerList().size();i++){
            conditiontList.add(Utils.getDeviceImg(Integer.parseInt(item.getDeviceTriggerList().get(i).getDeviceType())));
            deviceSize++;
        }
        if(item.getSchedule() != null) {
            // A schedule adds its icon only when its start time is non-empty; getStartTime must
            // not return null.
            if (item.getSchedule() != null && item.getSchedule().getStartTime().length() > 0) {
                conditiontList.add(R.drawable.scene_schedule);
            }
        }
        // The link icon is always appended last, so this strip never has fewer than one icon; e.g.
        // two device triggers plus a schedule give 4 icons and a width of 4*38 = 152dp.
        conditiontList.add(R.drawable.scene_link);
        RecyclerView conditionRv = helper.getView(R.id.rv_item_scene_auto_condition);
        SceneListIconAdapter conditionAdapter = new SceneListIconAdapter(R.layout.item_scene_list_icon,conditiontList);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(mContext);
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        conditionRv.setLayoutManager(gridLayoutManager);
        // The cast requires the strip's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) conditionRv.getLayoutParams();
        layoutParams.width= Dp2pxUtil.dip2px(context,conditiontList.size()*38);
        layoutParams.height=Dp2pxUtil.dip2px(context,28);
        conditionRv.setLayoutParams(layoutParams);
        conditionRv.setAdapter(conditionAdapter);
        conditionAdapter.notifyDataSetChanged();

        List<Integer> taskList = new ArrayList<Integer>();
        int scenesListSize = 0;
        int actionListSize = 0;
        int sceneLinkListSize = 0;

        // Codes: 1 notice, 2 device action, 3 timer, 4 scene link, others skipped. Codes 2 and 4
        // take entries from actionList and sceneLinkList in order, so those lists need at least as
        // many entries as their codes or get() throws IndexOutOfBoundsException.
        for (int i = 0;i<item.getList_order().size();i++){
            switch (item.getList_order().get(i)){
                case 1:
                    taskList.add(R.drawable.scene_notice);
                    break;
                case 2:
                    taskList.add(Utils.getDeviceImg(Integer.parseInt(item.getActionList().get(actionListSize).getDeviceType())));
                    actionListSize++;
                    scenesListSize++;
                    break;
                case 3:
                    taskList.add(R.drawable.scene_timer);
                    break;
                case 4:
                    // A linked scene with automatic "0" shows the manual icon; any other value
                    // shows the switch icon.
                    if(item.getSceneLinkList().get(sceneLinkListSize).getAutomatic().equals("0")){
                        taskList.add(R.drawable.scene_manual);
                    }else{
                        taskList.add(R.drawable.scene_switch);
                    }
                    sceneLinkListSize++;
                    break;
            }
        }

        // Counts only the code-2 entries; e.g. list_order [1,2,2,4] gives "2" followed by the
        // devices string.
        helper.setText(R.id.tv_item_scene_auto_num,scenesListSize +" "+context.getResources().getString(R.string.devices));

        RecyclerView taskRv = helper.getView(R.id.rv_item_scene_auto_task);
        SceneListIconAdapter taskAdapter = new SceneListIconAdapter(R.layout.item_scene_list_icon,taskList);
        LinearLayoutManager gridLayoutManager1 = new LinearLayoutManager(mContext);
        gridLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        taskRv.setLayoutManager(gridLayoutManager1);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) taskRv.getLayoutParams();
        layoutParams1.width= Dp2pxUtil.dip2px(context,taskList.size()*38);
        layoutParams1.height=Dp2pxUtil.dip2px(context,28);
        taskRv.setLayoutParams(layoutParams1);
        taskRv.setAdapter(taskAdapter);
        taskAdapter.notifyDataSetChanged();
    }
}

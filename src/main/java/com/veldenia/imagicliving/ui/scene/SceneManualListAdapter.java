/*
 * Renders each scene as a row with its icon, colour background and name, plus two horizontal
 * strips of small icons: a fixed pair for conditions and one icon per task. The task strip walks
 * the scene's order list and draws from the action list and the scene link list, each with its own
 * counter. Those two lists must therefore hold at least as many entries as their type codes appear
 * in the order list. Each strip's width is sized to its icon count, and taps on the row's arrow go
 * to the adapter's item-child click handling.
 */
package com.veldenia.imagicliving.ui.scene;

import android.content.Context;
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

public class SceneManualListAdapter extends BaseQuickAdapter<SceneEntity,BaseViewHolder> {
    /**
     * Used to convert the strip sizes from dp to pixels.
     */
    Context context;
    public SceneManualListAdapter(int layoutResId, List<SceneEntity> data,Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneEntity item) {

        // The key prefixes "0" to the style icon, so a style icon of 3 looks up "03".
        helper.setImageResource(R.id.iv_item_scene_manual_icon, Utils.getSceneIcon("0" + item.getSummary().getStyleIcon() + ""));
        helper.setBackgroundRes(R.id.rl_item_scene_manual, Utils.getSceneIcon("0" + item.getSummary().getStyleColor()));
        helper.setText(R.id.tv_item_scene_manual_name,item.getSummary().getSceneName());
        helper.setBackgroundRes(R.id.rl_item_scene_manual, Utils.getSceneBackground(item.getSummary().getStyleColor()));
        // Arrow taps reach the adapter's item-child click listener rather than the row click.
        helper.addOnClickListener(R.id.iv_item_scene_manual_arrow);
        // The condition strip always shows the same two icons, so its width is always 2 × 38 = 76
        // dp.
        List<Integer> list_icon = new ArrayList<>();
        list_icon.add(R.drawable.scene_manual);
        list_icon.add(R.drawable.scene_link);
        RecyclerView rv_condition = (RecyclerView)helper.getView(R.id.rv_item_scene_manual_condition);
        SceneListIconAdapter adapter = new SceneListIconAdapter(R.layout.item_scene_list_icon,list_icon);
        // A new adapter and layout manager are created on every bind, including for recycled rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv_condition.setLayoutManager(layoutManager);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)rv_condition.getLayoutParams();
        // Width is 38 dp per icon, multiplied before converting to pixels.
        params.width = Dp2pxUtil.dip2px(context,list_icon.size() * 38);
        params.height = Dp2pxUtil.dip2px(context,28.0F);
        rv_condition.setLayoutParams(params);
        rv_condition.setAdapter(adapter);
        adapter.notifyDataSetChanged();



        List<Integer> list_icon_task = new ArrayList<>();//任务图标
        int device_number = 0;
        int linkageNumber = 0;
        // Each order entry is a type code: 1 adds the notice icon, 2 a device icon, 3 the timer
        // icon and 4 a linked-scene icon; any other code adds no icon.
        for(int i = 0; i< item.getList_order().size(); i++){
            int type = item.getList_order().get(i);
            switch (type){
                case 1:
                    list_icon_task.add(R.drawable.scene_notice);
                    break;
                case 2:
                    // device_number walks actionList in step with the type-2 entries. With order
                    // [2,1,2], actions 0 and 1 supply the first and third icons. Fewer actions
                    // than type-2 entries throws IndexOutOfBoundsException, and a non-numeric
                    // device type throws NumberFormatException.
                    list_icon_task.add(Utils.getDeviceImg(Integer.parseInt(item.getActionList().get(device_number).getDeviceType())));
                    device_number++;
                    break;
                case 3:
                    list_icon_task.add(R.drawable.scene_timer);
                    break;
                case 4:
                    // linkageNumber indexes sceneLinkList the same way. An automatic value of "0"
                    // shows the manual icon and any other value shows the switch icon; a null
                    // automatic throws.
                    if (item.getSceneLinkList().get(linkageNumber).getAutomatic().equals("0")){
                        list_icon_task.add(R.drawable.scene_manual);
                    }else {
                        list_icon_task.add(R.drawable.scene_switch);
                    }
                    linkageNumber++;

                    break;
            }


        }
        RecyclerView rv_task = (RecyclerView)helper.getView(R.id.rv_item_scene_mamual_task);
        SceneListIconAdapter adapter_task = new SceneListIconAdapter(R.layout.item_scene_list_icon,list_icon_task);
        LinearLayoutManager layoutManager_task = new LinearLayoutManager(mContext);
        layoutManager_task.setOrientation(RecyclerView.HORIZONTAL);
        rv_task.setLayoutManager(layoutManager_task);
        RelativeLayout.LayoutParams params_task = (RelativeLayout.LayoutParams)rv_task.getLayoutParams();
        // An empty order list gives width 0, which hides the task strip; three tasks give 3 × 38 =
        // 114 dp.
        params_task.width = Dp2pxUtil.dip2px(context,list_icon_task.size() * 38);
        params_task.height = Dp2pxUtil.dip2px(context,28.0F);
        rv_task.setLayoutParams(params_task);
        rv_task.setAdapter(adapter_task);
        adapter_task.notifyDataSetChanged();


    }
}

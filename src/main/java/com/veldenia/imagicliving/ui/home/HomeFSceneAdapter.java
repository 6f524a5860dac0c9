/*
 * Fills each scene card with a name, a background, an icon and a click target on the arrow. When
 * the summary's style color is numeric, Utils chooses the background from the color and the icon
 * from the style icon. Otherwise the scene name is compared with several localized strings. A
 * match rewrites the name with the current localized text, and some matches also set a fixed
 * background or hide the icon. Cards are recycled, so every bind first makes the icon visible and
 * puts back the background saved on the card's first bind, keeping settings from the previous item
 * off this one.
 */
package com.veldenia.imagicliving.ui.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.entity.SceneEntity;
import com.veldenia.imagicliving.utils.LanguageUtils;
import com.veldenia.imagicliving.utils.Utils;

import java.util.List;

public class HomeFSceneAdapter extends BaseQuickAdapter<SceneEntity, BaseViewHolder> {
    Context context;

    public HomeFSceneAdapter(int layoutResId, List<SceneEntity> data,Context context) {
        super(layoutResId, data);
        this.context=context;
    }


    @Override
    protected void convert(BaseViewHolder helper, SceneEntity item) {
        // Applies the system locale to the context on every bind, so the getString calls below
        // resolve in that language.
        LanguageUtils.setApplicationLanguage(context, LanguageUtils.getSystemLocale());
        helper.setText(R.id.tv_item_homef_scene, item.getSummary().getSceneName());

        // Made visible again here because some branches below hide it, and the same card may have
        // shown one of those scenes before.
        helper.setVisible(R.id.iv_item_homef_icon, true);
        restoreSceneBackground(helper);
        if(Utils.isNumber(item.getSummary().getStyleColor())){
            helper.setBackgroundRes(R.id.rl_item_homef_scene, Utils.getSceneBackground(item.getSummary().getStyleColor()));
            // The icon key is the style icon with a leading "0". For example, a style icon of 3
            // gives the key "03".
            helper.setImageResource(R.id.iv_item_homef_icon, Utils.getSceneIcon("0" + item.getSummary().getStyleIcon()));
        }else{
            // With a color that is not numeric, only the arrive and leave matches set a
            // background, and only arrive, leave, getup and sleep hide the icon. Any other match,
            // or no match, keeps the restored background and the name set above.
            if(Utils.isStringEqual(R.string.ArriveHome,item.getSummary().getSceneName(),context)){
                //到家
                helper.setBackgroundRes(R.id.rl_item_homef_scene, R.drawable.scene_arrive);
                helper.setText(R.id.tv_item_homef_scene, context.getResources().getString(R.string.ArriveHome));
                helper.setVisible(R.id.iv_item_homef_icon, false);
            }else if(Utils.isStringEqual(R.string.LeaveHome,item.getSummary().getSceneName(),context)) {
                //离家
                helper.setText(R.id.tv_item_homef_scene, context.getResources().getString(R.string.LeaveHome));
                helper.setBackgroundRes(R.id.rl_item_homef_scene, R.drawable.scene_leave);
                helper.setVisible(R.id.iv_item_homef_icon, false);
            }else if(Utils.isStringEqual(R.string.Getup,item.getSummary().getSceneName(),context)){
                //起床
                helper.setText(R.id.tv_item_homef_scene, context.getResources().getString(R.string.Getup));
                helper.setVisible(R.id.iv_item_homef_icon, false);

            }else if(Utils.isStringEqual(R.string.Sleep,item.getSummary().getSceneName(),context)){
                //睡觉
                helper.setText(R.id.tv_item_homef_scene, context.getResources().getString(R.string.Sleep));
                helper.setVisible(R.id.iv_item_homef_icon, false);

            }else if(Utils.isStringEqual(R.string.Alarmmode,item.getSummary().getSceneName(),context)){
                //报警模式
                helper.setText(R.id.tv_item_homef_scene, context.getResources().getString(R.string.Alarmmode));

            }else if(Utils.isStringEqual(R.string.Doorreminder,item.getSummary().getSceneName(),context)) {
                //门铃提醒
                helper.setText(R.id.tv_item_homef_scene, context.getResources().getString(R.string.Doorreminder));

            }else if(Utils.isStringEqual(R.string.Doorbellringing,item.getSummary().getSceneName(),context)) {
                //门铃响了
                helper.setText(R.id.tv_item_homef_scene, context.getResources().getString(R.string.Doorbellringing));

            }
        }

        // Arrow taps go to the adapter's item-child click listener.
        helper.addOnClickListener(R.id.iv_item_homef_arrow);
    }

    // Keeps the layout's own background from the first bind and puts it back on later binds.
    private void restoreSceneBackground(BaseViewHolder helper) {
        // The card's own id is used as the tag key, which works because setTag with a key needs an
        // app resource id.
        View view = helper.getView(R.id.rl_item_homef_scene);
        Object saved = view.getTag(R.id.rl_item_homef_scene);
        // The background is saved inside a one-element array, so a layout with no background still
        // leaves a non-null tag. Later binds then restore null instead of saving again.
        if (saved == null) {
            view.setTag(R.id.rl_item_homef_scene, new Drawable[]{view.getBackground()});
        } else {
            // Undoes any setBackgroundRes from an earlier item, before this item's branch decides
            // the background.
            view.setBackgroundDrawable(((Drawable[]) saved)[0]);
        }
    }
}

/*
 * Renders each sound choice as a row showing its name, with a marker image shown only for the
 * chosen entry.
 */
package com.veldenia.imagicliving.ui.tracker;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldenia.imagicliving.R;

import java.util.List;

public class TrackerSoundAdapter extends BaseQuickAdapter<TrackerAlertSoundChoiceActivity.SoundEntity, BaseViewHolder> {

    public TrackerSoundAdapter(int layoutResId, List<TrackerAlertSoundChoiceActivity.SoundEntity> data) {
        super(layoutResId, data);
    }



    @Override
    protected void convert(BaseViewHolder helper, TrackerAlertSoundChoiceActivity.SoundEntity item) {

        helper.setText(R.id.tv_item_sound_name, item.getName());

        // The marker's visibility follows isChose, so the adapter must be notified after the
        // chosen flag changes.
        helper.setVisible(R.id.iv_item_sound, item.isChose);

    }


}

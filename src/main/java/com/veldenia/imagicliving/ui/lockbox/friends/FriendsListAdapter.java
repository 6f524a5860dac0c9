/*
 * Binds each FriendsEntity to a list row, showing the remark (or friendId when the remark is null
 * or empty), friendId with every "kk11" removed, and a male avatar only when sex is exactly "1",
 * otherwise a female one.
 */
package com.veldenia.imagicliving.ui.lockbox.friends;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.entity.FriendsEntity;

import java.util.List;

public class FriendsListAdapter extends BaseQuickAdapter<FriendsEntity, BaseViewHolder> {
    public FriendsListAdapter(int layoutResId, List<FriendsEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendsEntity item) {
        helper.setText(R.id.tv_item_scaleMember_name, item.getRemark() != null && item.getRemark().length() != 0 ? item.getRemark() : item.getFriendId());
        // replace removes every literal occurrence, without regex handling.
        helper.setText(R.id.tv_item_scaleMember_des, item.getFriendId().replace("kk11", ""));
        String sex = item.getSex();
        helper.setImageResource(R.id.iv_item_scaleMember_icon, sex != null && sex.equals("1") ? R.drawable.avatar_male : R.drawable.avatar_female);
    }
}

/*
 * Fills each unlock-request row from an UnlockRequestEntity and registers the agree and refuse
 * buttons as child-click targets. UnlockRequestActivity's OnItemChildClickListener handles those
 * clicks.
 */
package com.veldenia.imagicliving.ui.lockbox.authorization;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.entity.UnlockRequestEntity;

import java.util.List;

public class UnlockRequestListAdapter extends BaseQuickAdapter<UnlockRequestEntity, BaseViewHolder> {
    /**
     * Used only to read the prefix string resource in convert, and the activity passes its
     * mContext.
     */
    Context context;


    public UnlockRequestListAdapter(int layoutResId, List<UnlockRequestEntity> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final UnlockRequestEntity item) {
        // Every row gets the same male avatar, whatever the entity holds.
        helper.setImageResource(R.id.iv_item_unlockRequest, R.drawable.avatar_male);
        helper.setText(R.id.tv_item_unlockRequest_lockName, context.getResources().getString(R.string.Requestaccesstothelock) + item.getDeviceName());
        helper.setText(R.id.tv_item_unlockRequest_remark, item.getRemark());
        // The requester id is shown with every occurrence of the literal "kk11" removed. A null
        // getUseUserId would throw here.
        helper.setText(R.id.tv_item_unlockRequest_email, item.getUseUserId().replace("kk11", ""));
        // Without these two registrations, the activity's child-click listener would never fire
        // for the buttons.
        helper.addOnClickListener(R.id.tv_item_unlockRequest_refuse);
        helper.addOnClickListener(R.id.tv_item_unlockRequest_agree);
    }
}

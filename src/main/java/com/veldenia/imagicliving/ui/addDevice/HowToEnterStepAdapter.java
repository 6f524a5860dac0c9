/*
 * Binds HowToEnterEntity items into three row layouts keyed by view type: 0 shows the item's image
 * resource, 1 shows a step text between the xuxian_top and xuxian views, and 2 shows a title text.
 * For a step, convert sizes xuxian to the text's current height. It also hides each flanking view
 * where the neighbouring row has another type or does not exist. A layout listener on each step
 * text reports height changes through OnLayoutChange, so the owner can rebind that row and let
 * convert size xuxian again.
 */
package com.veldenia.imagicliving.ui.addDevice;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.entity.HowToEnterEntity;

import java.util.List;

public class HowToEnterStepAdapter extends BaseMultiItemQuickAdapter<HowToEnterEntity, BaseViewHolder> {

    OnLayoutChange onLayoutChange;
    public HowToEnterStepAdapter(List<HowToEnterEntity> data) {
        super(data);
        addItemType(0, R.layout.item_howtoenter_image);
        addItemType(1, R.layout.item_howtoenter_step);
        addItemType(2, R.layout.item_howtoenter_title);
    }

    @Override
    protected void convert(BaseViewHolder helper, HowToEnterEntity item) {
        if (helper.getItemViewType() == 0) {
            helper.setImageResource(R.id.iv_item_howToEnter_image, item.getRes());
        } else if (helper.getItemViewType() == 1){
                final TextView tvXuxian = helper.getView(R.id.tv_item_howtoenter_xuxian);
                TextView tvText = helper.getView(R.id.tv_item_howtoenter_text);
                TextView tvXuxianTop = helper.getView(R.id.tv_item_howtoenter_xuxian_top);
                // On a fresh row the text has not been laid out and its bounds are 0, so xuxian
                // starts at height 0. It gets the real height once the listener reports it and the
                // row is rebound.
                tvXuxian.setHeight(tvText.getBottom() - tvText.getTop());

                // The tag is rewritten on every bind because a recycled holder may now sit at
                // another position, and the listener reports whatever the tag holds.
                tvText.setTag(helper.getAdapterPosition());
                tvText.addOnLayoutChangeListener(onLayoutChangeListener);

                helper.setText(R.id.tv_item_howtoenter_text, item.getText());
                // Example: with a step at 2 and a title at 3, step 2 hides its bottom xuxian. The
                // last row always hides it.
                if(helper.getLayoutPosition() == getData().size() - 1) {
                    helper.setVisible(R.id.tv_item_howtoenter_xuxian, false);
                } else if (helper.getItemViewType() != getItemViewType(helper.getAdapterPosition() + 1)){
                    helper.setVisible(R.id.tv_item_howtoenter_xuxian, false);
                } else {
                    helper.setVisible(R.id.tv_item_howtoenter_xuxian, true);
                }
            // Position 0 has no row above, so the top view's visibility is left unchanged.
            if(helper.getLayoutPosition() == 0) {

            } else if (helper.getItemViewType() != getItemViewType(helper.getAdapterPosition() - 1)){
                helper.setVisible(R.id.tv_item_howtoenter_xuxian_top, false);
            } else {
                helper.setVisible(R.id.tv_item_howtoenter_xuxian_top, true);
            }
        } else {
            helper.setText(R.id.tv_item_howToEnter_title, item.getText());
        }

    }

    // Reports the new height of a step text together with its position.
    View.OnLayoutChangeListener onLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // onLayoutChange must be set before the first layout, or this call throws
            // NullPointerException. Only a new height is reported: the rebind it triggers lays
            // the text out again, and reporting that too would rebind forever.
            if (bottom - top != oldBottom - oldTop)
                onLayoutChange.onLayoutChange((int) v.getTag(), bottom - top);
        }
    };

    public void setOnLayoutChange(OnLayoutChange onLayoutChange) {
        this.onLayoutChange = onLayoutChange;
    }

    /**
     * position is the adapter position tagged at bind time, and height is the text's new height in
     * pixels.
     */
    public interface OnLayoutChange{
        void onLayoutChange(int position, int height);
    }
}

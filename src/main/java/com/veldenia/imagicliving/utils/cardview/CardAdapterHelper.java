package com.veldenia.imagicliving.utils.cardview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.veldenia.imagicliving.utils.Dp2pxUtil;

/**
 * Sizes the cards of a horizontal card list: each card is as wide as the list less a strip on
 * each side (CardScaleHelper.SHOW_SIDE_DP of the neighbours plus CardScaleHelper.PAGE_MARGIN_DP of
 * gap), and the first and last cards get a wider outer margin so they too can sit centred.
 */
public class CardAdapterHelper {

    public void onCreateViewHolder(ViewGroup parent, View itemView) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        int side = Dp2pxUtil.dip2px(itemView.getContext(), CardScaleHelper.SHOW_SIDE_DP + CardScaleHelper.PAGE_MARGIN_DP);
        lp.width = parent.getWidth() - 2 * side;
        itemView.setLayoutParams(lp);
    }

    public void onBindViewHolder(View itemView, int position, int itemCount) {
        int margin = Dp2pxUtil.dip2px(itemView.getContext(), CardScaleHelper.PAGE_MARGIN_DP);
        int edge = Dp2pxUtil.dip2px(itemView.getContext(), CardScaleHelper.SHOW_SIDE_DP + CardScaleHelper.PAGE_MARGIN_DP);
        int left = position == 0 ? edge : margin;
        int right = position == itemCount - 1 ? edge : margin;
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (lp.leftMargin != left || lp.rightMargin != right) {
            lp.setMargins(left, lp.topMargin, right, lp.bottomMargin);
            itemView.setLayoutParams(lp);
        }
    }
}

/*
 * Shows camera entries as image cards in a RecyclerView. Creating a card hands the parent and the
 * new view to a CardAdapterHelper, and binding hands it the item view, its position and the item
 * count before Glide loads the image.
 */
package com.veldenia.imagicliving.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.entity.CameraEntity;
import com.veldenia.imagicliving.utils.cardview.CardAdapterHelper;

import java.util.List;

public class HomeFCameraAdapter extends RecyclerView.Adapter<HomeFCameraAdapter.VH> {
    /**
     * This is the caller's list object, not a copy, so changes the caller makes to it show up on
     * the next bind or size query.
     */
    List<CameraEntity> list;
    private CardAdapterHelper cardAdapterHelper;
    private Context context;


    public HomeFCameraAdapter(List<CameraEntity> data, Context context) {
        this.context = context;
        this.list = data;
        cardAdapterHelper = new CardAdapterHelper();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_homef_camera, viewGroup, false);
        cardAdapterHelper.onCreateViewHolder(viewGroup, view);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int i) {
        // The image load below parses the url text with Integer.valueOf, so a url that is not
        // numeric throws NumberFormatException while this row is bound.
        cardAdapterHelper.onBindViewHolder(holder.itemView, i, getItemCount());
        // the url field holds a drawable resource id
        Glide.with(context).load(Integer.valueOf(list.get(i).getUrl())).into(holder.iv_icon);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class VH extends RecyclerView.ViewHolder {

        ImageView iv_icon;


        public VH(View itemView) {
            super(itemView);

            iv_icon = (ImageView) itemView.findViewById(R.id.iv_item_homef_camera);

        }
    }
}

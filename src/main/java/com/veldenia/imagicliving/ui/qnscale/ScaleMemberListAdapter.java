/*
 * Renders the member list with two row kinds, chosen by each entity's item type. Type 0 rows are
 * section headers, and type 1 rows show a member with a check mark, a gender icon and a summary
 * line. The layout for type 1 and whether the summary is filled in depend on the mode flag passed
 * in by the activity.
 */
package com.veldenia.imagicliving.ui.qnscale;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.entity.ScaleMemberEntity;
import com.veldenia.imagicliving.utils.Utils;

import java.util.Calendar;
import java.util.List;

public class ScaleMemberListAdapter extends BaseMultiItemQuickAdapter<ScaleMemberEntity, BaseViewHolder> {

    public ScaleMemberListAdapter(Context context, List<ScaleMemberEntity> data, boolean isChose) {
        super(data);
        this.isChose = isChose;
        list = data;
        this.context = context;
        // Selection mode uses a different member-row layout. The header layout is registered for
        // both modes.
        if (isChose) {
            addItemType(1, R.layout.layout_item_scale_member2);
        } else {
            addItemType(1, R.layout.layout_item_scale_member);
        }
        addItemType(0, R.layout.item_scale_member_head);
    }

    List<ScaleMemberEntity> list;
    Context context;
    boolean isChose;

    @Override
    protected void convert(BaseViewHolder helper, ScaleMemberEntity item) {
        int position = helper.getAdapterPosition();
        if(helper.getItemViewType()==0){
            // The first header sits at position 0, and any other type-0 row gets the members
            // heading.
            if(position==0){
                //我的
                helper.setText(R.id.tv_item_scaleMember_head,context.getResources().getString(R.string.Own));
            }else {
                //成员
                helper.setText(R.id.tv_item_scaleMember_head,context.getResources().getString(R.string.Members));
            }
        }else {
            // Requires non-null isCurrentUser, sex, birthday and height on every member row.
            // Header placeholders never reach this branch because they are type 0.
            helper.setVisible(R.id.iv_item_scaleMember_chosed, item.getIsCurrentUser().equals("1"));
            helper.setText(R.id.tv_item_scaleMember_name, item.getName());
            // Any value other than the listed male spellings, compared case-insensitively only for
            // the English one, gets the female icon.
            if (item.getSex().equalsIgnoreCase("male") || item.getSex().equals("男性") || item.getSex().equals("男")) {
                helper.setImageResource(R.id.iv_item_scaleMember_icon, R.drawable.male);
            } else {
                helper.setImageResource(R.id.iv_item_scaleMember_icon, R.drawable.female);
            }
            String age = "";
            String birthday = item.getBirthday();
            // Only a comma-separated birthday yields an age: its second field is parsed as a year
            // and subtracted from the current year. Without a comma the age stays empty, and a
            // non-numeric second field throws NumberFormatException.
            if (birthday.contains(",")) {
                String[] ss = birthday.split(",");
                int year = Integer.parseInt(ss[1]);
                int nowYear = Calendar.getInstance().get(Calendar.YEAR);
                age = (nowYear - year) + "";
            }
            String height = "";
            // Appends "cm" only when it is missing and the height is numeric. For example, "170"
            // becomes "170cm", while "170cm" and "tall" are left as they are.
            if (!item.getHeight().contains("cm")) {
                if (Utils.isNumber(item.getHeight())) {
                    height = "cm";
                }
            }
            // For example, sex "male", a birthday year 30 years back and height "170" give "male
            // 30-year-old 170cm". With no comma in the birthday this gives "male -year-old 170cm".
            String des = item.getSex() + " " + age + "-year-old " + item.getHeight() + height;
            // In selection mode the summary is built but not shown.
            if (!isChose) {
                helper.setText(R.id.tv_item_scaleMember_des, des);
            }
        }
    }
}

/*
 * Lets the user pick a scene icon from 18 cells and a background color from 12 cells, each laid
 * out in a six-column grid. The current selections arrive as index strings in extras and are used
 * to preselect cells. Each tap clears the other flags in that grid, marks the tapped cell and
 * stores its position as a string. It then posts a SceneStyleMsg with both the color and the icon,
 * so the caller updates through EventBus rather than through an activity result.
 */
package com.veldenia.imagicliving.ui.scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veldenia.imagicliving.Message.SceneStyleMsg;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.entity.SceneIconEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SceneStyleActivity extends BaseActivity {


    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.rv_sceneStyle_icon)
    RecyclerView rvSceneStyleIcon;
    @BindView(R.id.ll_sceneStyle_icon)
    LinearLayout llSceneStyleIcon;
    @BindView(R.id.rv_sceneStyle_color)
    RecyclerView rvSceneStyleColor;
    @BindView(R.id.ll_sceneStyle_color)
    LinearLayout llSceneStyleColor;
    /**
     * A value of 2 hides the icon section, so only the color can be changed.
     */
    int type;
    /**
     * color and icon are decimal index strings into list_back and list_icon. They are always
     * posted together.
     */
    String color;
    /**
     * Entries carry only a selection flag; the list position identifies which icon or color it is.
     */
    List<SceneIconEntity> list_icon = new ArrayList<>();
    List<SceneIconEntity> list_back = new ArrayList<>();
    SceneIconAdapter iconAdapter;
    SceneBackgroundAdapter backAdapter;
    /**
     * The default is overwritten in onCreate by the "icon" extra.
     */
    String icon = "0";

    public static void start(Context context, int type, String styleColor, String styleIcon) {
        Intent intent = new Intent(context, SceneStyleActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("color", styleColor);
        intent.putExtra("icon", styleIcon);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_style);
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type", 0);
        color = getIntent().getStringExtra("color");
        icon = getIntent().getStringExtra("icon");
        if (type == 2) {
            llSceneStyleIcon.setVisibility(View.GONE);
        }
        // Six columns give 3 rows for the 18 icons and 2 rows for the 12 colors.
        rvSceneStyleIcon.setLayoutManager(new GridLayoutManager(mContext, 6));
        iconAdapter = new SceneIconAdapter(R.layout.item_scene_style_icon, list_icon);
        rvSceneStyleIcon.setAdapter(iconAdapter);
        iconAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: every flag is cleared before the tapped cell is marked.
                for (int i = 0; i < list_icon.size(); i++) {
                    list_icon.get(i).isSelect = false;
                }
                list_icon.get(position).isSelect = true;
                iconAdapter.notifyDataSetChanged();
                // The position becomes the index string, so tapping the seventh cell stores "6".
                icon = position + "";
                EventBus.getDefault().post(new SceneStyleMsg(color, icon));
            }
        });

        rvSceneStyleColor.setLayoutManager(new GridLayoutManager(mContext, 6));
        backAdapter = new SceneBackgroundAdapter(R.layout.item_scene_background, list_back);
        rvSceneStyleColor.setAdapter(backAdapter);
        backAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < list_back.size(); i++) {
                    list_back.get(i).isSelect = false;
                }
                list_back.get(position).isSelect = true;
                backAdapter.notifyDataSetChanged();
                color = position + "";
                // The unchanged icon is sent along with the new color, so the message always holds
                // the full style.
                EventBus.getDefault().post(new SceneStyleMsg(color, icon));
            }
        });

        // The lists are filled after the adapters are attached; the adapters show these same list
        // objects, so a later notify draws them.
        for (int i = 0; i < 18; i++) {
            list_icon.add(new SceneIconEntity(false));
        }
        for (int i = 0; i < 12; i++) {
            list_back.add(new SceneIconEntity(false));
        }
        // The extras must parse as integers within 0 to 11 for color and 0 to 17 for icon.
        // Otherwise parseInt or get throws, and onCreate fails.
        list_back.get(Integer.parseInt(color)).isSelect = true;
        list_icon.get(Integer.parseInt(icon)).isSelect = true;
        backAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.iv_header_back)
    public void onViewClicked() {
        killMyself();
    }

}

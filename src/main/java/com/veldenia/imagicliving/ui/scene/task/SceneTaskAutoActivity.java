/*
 * Lets the user pick automatic scenes, and an on or off command for each, to link into a scene
 * task. Saved scenes are read from preferences and filtered into a list that the adapter shares,
 * so changes show after notifyDataSetChanged. Tapping a row or its check icon opens a bottom popup
 * that stores the command on that row. The confirm button turns every checked row into a link
 * entity and posts the batch on the EventBus, then the screen closes.
 */
package com.veldenia.imagicliving.ui.scene.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.entity.SceneEntity;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SceneTaskAutoActivity extends BaseActivity {
    /**
     * The same list object is handed to the adapter, so changes made here appear in the rows once
     * the adapter is notified.
     */
    private List<SceneEntity> list = new ArrayList<>();
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.rv_scene_task_manual)
    RecyclerView rvSceneTaskManual;
    @BindView(R.id.tv_scene_task_manual_confirm)
    TextView tvSceneTaskManualConfirm;

    private SceneTaskAutoAdapter adapter;
    /**
     * Only whether this is still -1 is ever read: after the first on/off choice, every later
     * choice also enables the confirm button through this check.
     */
    private int lastCheck=-1;//记录上一次点击的position
    PopupWindow popupWindow;
    TextView tv_cancel;
    TextView tv_on;
    TextView tv_off;
    /**
     * Slot index from the caller, or -1 when the one-argument start was used. It is copied
     * unchanged onto every link entity built at confirm.
     */
    int p;
    /**
     * Reassigned for each checked scene in the confirm loop; only the list it is added to is
     * posted.
     */
    private SceneEntity.SceneLinkEntity sceneLinkEntity;

    public static void start(Context context) {
        Intent intent = new Intent(context, SceneTaskAutoActivity.class);
        context.startActivity(intent);
    }

    /**
     * The position travels as an intent extra and is read back into p in onCreate.
     */
    public static void start(Context context, int position) {
        Intent intent = new Intent(context, SceneTaskAutoActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_task_manual);
        ButterKnife.bind(this);
        tvHeaderTitle.setText(getString(R.string.SelectAutomaticScene));
        p = getIntent().getIntExtra("position", -1);

        adapter = new SceneTaskAutoAdapter(R.layout.item_scene_task_auto, list, mContext);
        rvSceneTaskManual.setLayoutManager(new LinearLayoutManager(mContext));
        rvSceneTaskManual.setAdapter(adapter);

        // A row tap always opens the popup, even on a row that is already checked, so the user can
        // change its command.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                Utils.setBackgroundAlpha((float) 0.6, mContext);
                // The popup's buttons act on whatever row this index names, so it must be set on
                // each tap before the user picks an option.
                clickPositon = position;
            }
        });

        // Fired only by the check icon, which the adapter registers in convert. A checked row is
        // unchecked at once with no popup. An unchecked row opens the popup and becomes checked
        // only if on or off is then chosen; cancel leaves it unchecked.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (list.get(position).isChecked()) {
                    list.get(position).setChecked(false);
                    adapter.notifyDataSetChanged();
                } else {
                    popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    Utils.setBackgroundAlpha((float) 0.6, mContext);
                    clickPositon = position;
                }
            }
        });
        // The popup is built before data is loaded and before any tap can arrive, so popupWindow
        // is never null inside the click listeners.
        initPPw();
        loadData();

    }

    /**
     * Index into list of the row whose popup is open. It starts at 0 but is read only after a tap
     * has set it.
     */
    int clickPositon;

    /**
     * Builds the on/off/cancel popup once. Every row tap reuses it.
     */
    private void initPPw() {
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.ppw_scene_auto_onoff, null);
        tv_cancel = (TextView) popupView.findViewById(R.id.tv_scene_auto_onoff_cacel);
        tv_on = (TextView) popupView.findViewById(R.id.tv_scene_auto_onoff_on);
        tv_off = (TextView) popupView.findViewById(R.id.tv_scene_auto_onoff_off);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: tap the second row, then "on". list[1] gets cmd "Turn on" and is marked
                // checked, and its row switches to the name-on-top layout with the localized on
                // label. Rows checked earlier stay checked, so several scenes can be picked
                // together.
                list.get(clickPositon).setCmd("Turn on");

                adapter.notifyDataSetChanged();

                if (lastCheck != -1) {
                    tvSceneTaskManualConfirm.setEnabled(true);
                }
                lastCheck = clickPositon;
                list.get(clickPositon).setChecked(true);

                // Enables confirm unless checkIsEmpty reports the freshly set command as empty.
                if (!checkIsEmpty(list.get(clickPositon).getCmd())) {
                    tvSceneTaskManualConfirm.setEnabled(true);
                }
                adapter.notifyDataSetChanged();


                popupWindow.dismiss();
            }
        });
        tv_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the "on" handler. Only the stored command differs, and the adapter maps
                // any command other than "Turn on" to the off label.
                list.get(clickPositon).setCmd("Turn off");
                adapter.notifyDataSetChanged();

                if (lastCheck != -1) {
                    tvSceneTaskManualConfirm.setEnabled(true);
                }
                lastCheck = clickPositon;
                list.get(clickPositon).setChecked(true);
                if (!checkIsEmpty(list.get(clickPositon).getCmd())) {
                    tvSceneTaskManualConfirm.setEnabled(true);
                }
                adapter.notifyDataSetChanged();

                popupWindow.dismiss();
            }
        });

        // Full width and content height, shown at the bottom. Focusable plus outside-touchable
        // lets a tap outside close it.
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Runs on every dismissal, whether by cancel, on, off or an outside tap, so the 0.6
        // dimming set when showing is always undone.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1.0f, mContext);
            }
        });

    }

    /**
     * Keeps only scenes whose summary marks them automatic with "1". Example: three saved scenes
     * flagged "1", "0", "1" leave the first and third in the list.
     */
    private void loadData() {
        List<SceneEntity> scene_list = gson.fromJson((String) SPUtils.get(mContext, "SCENELIST", ""), new TypeToken<List<SceneEntity>>() {
        }.getType());
        // The null test in the loop condition skips the loop when nothing could be parsed from the
        // stored value.
        for (int i = 0; scene_list != null && i < scene_list.size(); i++) {
            if (scene_list.get(i).getSummary().getAutomatic().equals("1")) {
                list.add(scene_list.get(i));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_header_back, R.id.tv_scene_task_manual_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.tv_scene_task_manual_confirm:
                // Builds one link entity per checked row, in list order, from the row's summary
                // plus its chosen command. The fixed "1" and "" arguments are the same for every
                // entry.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isChecked()) {

                        sceneLinkEntity = new SceneEntity.SceneLinkEntity(IMagicApplication.instance.userId
                                , "1", "", list.get(i).getSummary().getSceneId()
                                , list.get(i).getSummary().getSceneName(), list.get(i).getCmd() ,
                                list.get(i).getSummary().getStyleColor()
                                , list.get(i).getSummary().getStyleIcon());

                        sceneLinkEntity.setPosition(p);
                        list_link.add(sceneLinkEntity);
                    }
                }
                // The whole batch goes out as one event, an empty list if nothing is checked.
                // Subscribers receive a List rather than single entities.
                EventBus.getDefault().post(list_link);
                killMyself();
                break;
        }
    }

    /**
     * Filled only in the confirm branch, which closes the screen right after posting.
     */
    List<SceneEntity.SceneLinkEntity> list_link = new ArrayList<>();
}

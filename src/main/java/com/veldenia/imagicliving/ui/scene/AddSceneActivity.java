/*
 * Builds a new scene on one screen. The user collects trigger conditions and tasks in two
 * swipe-to-delete lists, and the editor screens it opens send their results back as EventBus
 * events. The @Subscribe handlers apply those results to list_condittion, list_task and the shared
 * sceneEntity, and every change ends in checkEnableNext, which recomputes whether Save is enabled.
 * sceneType starts undecided at 0: a "manual" string event makes it 1, and adding a condition
 * makes it 2, each time calling refreshLayout to switch the visible sections. Conditions are
 * written into sceneEntity as they arrive, while tasks reach sceneEntity only when Save rebuilds
 * its lists from list_task and passes the JSON on to SceneNameActivity.
 */
package com.veldenia.imagicliving.ui.scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.Message.ScenePeriodMsg;
import com.veldenia.imagicliving.Message.SceneStyleMsg;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.entity.SceneConditionEntity;
import com.veldenia.imagicliving.entity.SceneEntity;
import com.veldenia.imagicliving.entity.SceneNotificationEntity;
import com.veldenia.imagicliving.entity.SceneTaskEntity;
import com.veldenia.imagicliving.ui.scene.condition.SceenConditionAdapter;
import com.veldenia.imagicliving.ui.scene.condition.SceneConditionActivity;
import com.veldenia.imagicliving.ui.scene.condition.SceneConditionButtonSensorActivity;
import com.veldenia.imagicliving.ui.scene.condition.SceneConditionContactSensorActivity;
import com.veldenia.imagicliving.ui.scene.condition.SceneConditionInwallActivity;
import com.veldenia.imagicliving.ui.scene.condition.SceneConditionMotionSensorActivity;
import com.veldenia.imagicliving.ui.scene.condition.SceneConditionScheduleActivity;
import com.veldenia.imagicliving.ui.scene.condition.SceneConditionWaterSensorActivity;
import com.veldenia.imagicliving.ui.scene.task.SceneTaskActivity;
import com.veldenia.imagicliving.ui.scene.task.SceneTaskAdapter;
import com.veldenia.imagicliving.utils.Dp2pxUtil;
import com.veldenia.imagicliving.utils.Utils;
import com.veldenia.imagicliving.widges.LockableNestedScrollView;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers with EventBus in onCreate and unregisters in onDestroy, so the handlers below run on
 * the main thread only between those two calls.
 */
public class AddSceneActivity extends BaseActivity {
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_header_close)
    ImageButton ivHeaderClose;
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.iv_addScene_icon)
    ImageView iv_icon;
    @BindView(R.id.tv_addScene_condition)
    TextView tv_condition;
    @BindView(R.id.ll_addAutoScene_ConditionType)
    LinearLayout llAddAutoSceneConditionType;
    @BindView(R.id.rv_addAutoScene_Condition)
    SwipeRecyclerView rvAddAutoSceneCondition;
    @BindView(R.id.rl_addScene_style)
    RelativeLayout rlAddSceneStyle;
    @BindView(R.id.tv_addAutoScene_addCondition)
    TextView tvAddAutoSceneAddCondition;
    @BindView(R.id.ll_addScene_manual)
    LinearLayout ll_manual;
    @BindView(R.id.rl_addScene_showHomepage)
    RelativeLayout rlAddSceneShowHomepage;
    @BindView(R.id.iv_addScene_show)
    ImageView ivAddSceneShow;
    @BindView(R.id.rl_addScene_period)
    RelativeLayout rlAddScenePeriod;
    @BindView(R.id.rv_addAutoScene_Task)
    SwipeRecyclerView rvAddAutoSceneTask;
    @BindView(R.id.tv_addAutoScene_addTask)
    TextView tvAddAutoSceneAddTask;
    @BindView(R.id.tv_addAutoScene_Save)
    TextView tvAddAutoSceneSave;
    @BindView(R.id.sv_add_scene)
    LockableNestedScrollView scrollView;
    @BindView(R.id.rl_addScene_period_time)
    RelativeLayout rlAddScenePeriodTime;
    @BindView(R.id.tv_addScene_period_name)
    TextView tvAddScenePeriodName;
    @BindView(R.id.tv_addScene_period_startTimeOnOff)
    TextView tvAddScenePeriodStartTimeOnOff;
    @BindView(R.id.tv_addScene_period_startTime)
    TextView tvAddScenePeriodStartTime;
    @BindView(R.id.tv_addScene_period_endTimeOnOff)
    TextView tvAddScenePeriodEndTimeOnOff;
    @BindView(R.id.tv_addScene_period_endTime)
    TextView tvAddScenePeriodEndTime;
    @BindView(R.id.tv_addScene_period_day)
    TextView tvAddScenePeriodDay;
    @BindView(R.id.tv_addScene_period_allday)
    TextView tvAddScenePeriodAllday;
    /**
     * 0 means not yet decided. Whenever the condition list is empty and the scene is not manual,
     * checkEnableNext resets this to 0, or to 2 when a notification row is present. Once set to 1,
     * nothing here changes it back.
     */
    int sceneType = 0;//1手动；2自动
    /**
     * Local mirror of the homepage switch; each iv_addScene_show click flips it and writes the
     * opposite "0"/"1" to the summary.
     */
    boolean isShowOnHomepage = true;
    @BindView(R.id.gang)
    TextView gang;
    /**
     * Last value built by the delay picker, hours#minutes#seconds without zero padding; wheel rows
     * 1, 5 and 30 give "1#5#30".
     */
    private String delayTime;

    /**
     * Bottom sheet that sets a linked automatic scene's command to on or off; it is built in
     * initPPwScene, the last step of onCreate.
     */
    private PopupWindow popupWindow;
    TextView tv_cancel;
    TextView tv_on;
    TextView tv_off;
    /**
     * Bottom sheet that chooses whether any or all conditions must be met; it is built in initPpw.
     */
    PopupWindow ppw;
    TextView tv_cancel_scene;
    SceenConditionAdapter conditionAdapter;
    SceneTaskAdapter taskAdapter;
    /**
     * Kept in step with the summary trigger type: CONDITION_ANY goes with "only" and CONDITION_ALL
     * with "all". The default matches the "only" passed to the SummaryBean in initEntity.
     */
    int conditionType = 0;//或
    final int CONDITION_ANY = 0;
    final int CONDITION_ALL = 1;
    /**
     * Rows of mixed subtypes: device actions, scene links, timers and a notification. Save numbers
     * each row by its index, so the order here, including drag reordering, is the order stored in
     * the scene.
     */
    List<SceneTaskEntity> list_task = new ArrayList<>();
    /**
     * Mixes ScheduleBean and DeviceTriggerEntity rows. A row's index is handed to its editor, and
     * the edited entity comes back carrying it, which is how the handlers know which row to
     * replace.
     */
    List<SceneConditionEntity> list_condittion = new ArrayList<>();

    //场景实体类
    SceneEntity sceneEntity;
    TextView tv_any;
    TextView tv_all;

    /**
     * Device action row last tapped, stored before jumping to its editor.
     */
    SceneEntity.ActionEntity clickedDevice;
    /**
     * Scene link row tapped; the on/off sheet's buttons change its command and write it back at
     * clickedScenePosition.
     */
    SceneEntity.SceneLinkEntity clickedScene;
    private int clickedScenePosition;
    private OptionsPickerView pickerView_open;
    /**
     * Zero-padded labels filled by initPicker, "00".."23" for hours and "00".."59" for the other
     * two, so a wheel index always equals its numeric value.
     */
    List<String> hours = new ArrayList<>();
    List<String> minutes = new ArrayList<>();
    List<String> seconds = new ArrayList<>();
    /**
     * Style indices as strings; they are passed to SceneStyleActivity and replaced by styleChange.
     */
    String styleColor;
    String styleIcon;
    SceneEntity.SceneTimerEntity clickedTimer;
    /**
     * Position of the timer row the delay picker is editing; -1 until a timer row is tapped.
     */
    int clickedTimerPosition = -1;

    /**
     * Starts the screen with no extras; every scene starts empty from initEntity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AddSceneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_auto_scene);
        // Views must be bound before any of the setup below touches them.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        ivHeaderClose.setVisibility(View.VISIBLE);
        ivHeaderBack.setVisibility(View.GONE);
        // initPicker must fill the label lists before setNPicker, and sceneEntity must exist
        // before any click or event handler reads it.
        initPpw();
        initEntity();
        initPicker();

        // One creator is shared by both lists: each row gets a single 60dp square delete item on
        // the right. Each list handles the menu click through its own listener.
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                deleteItem.setBackgroundColor(getResources().getColor(R.color.grey_top));
                deleteItem.setImage(R.drawable.scene_delete);
                // 设置高度;
                deleteItem.setHeight(Dp2pxUtil.dip2px(mContext, 60));
                deleteItem.setWidth(Dp2pxUtil.dip2px(mContext, 60));
                rightMenu.addMenuItem(deleteItem);
            }
        };

        taskAdapter = new SceneTaskAdapter(R.layout.layout_item_task, list_task, mContext);
        // Drag reordering is enabled for tasks only, with rl_item_task as the handle.
        final ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(taskAdapter);
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(rvAddAutoSceneTask);
        taskAdapter.enableDragItem(itemTouchHelper, R.id.rl_item_task, true);
        taskAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int p) {
                Log.i(TAG, "onItemDragStart: pos=" + p);
                // Locks the surrounding scroll view while a row is dragged, so the vertical drag
                // gesture moves the row instead of scrolling the page.
                scrollView.setScrollingEnabled(false);
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                //每次回调移动
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                Log.i(TAG, "onItemDragEnd: pos=" + pos);
                // Scrolling is restored and Save re-checked once the row is dropped.
                scrollView.setScrollingEnabled(true);
                checkEnableNext();
            }
        });
        taskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Chooses the action by row type. A scene link row reacts only when its automatic
                // flag is "1"; other link rows ignore the tap.
                if (list_task.get(position) instanceof SceneEntity.SceneLinkEntity) {
                    if (((SceneEntity.SceneLinkEntity) list_task.get(position)).getAutomatic().equals("1")) {
                        clickedScenePosition = position;
                        clickedScene = (SceneEntity.SceneLinkEntity) list_task.get(position);
                        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                        // Dims the window to 0.6 while the sheet is open; the sheet's dismiss
                        // listener restores 1.0.
                        Utils.setBackgroundAlpha(0.6f, mContext);
                    }
                } else if (list_task.get(position) instanceof SceneEntity.ActionEntity) {
                    clickedDevice = (SceneEntity.ActionEntity) list_task.get(position);
                    // The row's position is passed on so that an edit can replace this row;
                    // taskAdd does the replacing when it receives a position other than -1.
                    Utils.sceneTaskJump(mContext, (SceneEntity.ActionEntity) list_task.get(position), position);
                } else if (list_task.get(position) instanceof SceneEntity.SceneTimerEntity) {
                    clickedTimer = (SceneEntity.SceneTimerEntity) list_task.get(position);
                    clickedTimerPosition = position;
                    String delayTime1 = clickedTimer.getDelayTime();
                    // The delay is stored as "h#m#s". Because wheel indices equal values, "1#5#30"
                    // selects rows 1, 5 and 30. A string with fewer than three parts or a
                    // non-numeric part throws here.
                    int hour_p = Integer.parseInt(delayTime1.split("#")[0]);
                    int min_p = Integer.parseInt(delayTime1.split("#")[1]);
                    int sec_p = Integer.parseInt(delayTime1.split("#")[2]);
                    pickerView_open.setSelectOptions(hour_p, min_p, sec_p);
                    pickerView_open.show();
                }
            }
        });
        rvAddAutoSceneTask.setSwipeMenuCreator(mSwipeMenuCreator);
        rvAddAutoSceneTask.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                menuBridge.closeMenu();
                // Removes the row only from list_task. sceneEntity's task lists need no change,
                // because Save clears and rebuilds them.
                list_task.remove(adapterPosition);
                taskAdapter.notifyDataSetChanged();
                checkEnableNext();
            }
        });
        rvAddAutoSceneTask.setLayoutManager(new LinearLayoutManager(mContext));
        rvAddAutoSceneTask.setAdapter(taskAdapter);

        conditionAdapter = new SceenConditionAdapter(R.layout.layout_item_task, list_condittion, mContext);
        conditionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the editor matching the row type, with the row as JSON and its index.
                if (list_condittion.get(position) instanceof SceneEntity.ScheduleBean) {
                    SceneConditionScheduleActivity.start(mContext, position, gson.toJson(list_condittion.get(position)));
                } else if (list_condittion.get(position) instanceof SceneEntity.DeviceTriggerEntity) {
                    // The device type string is parsed as an int, so a non-numeric value throws. A
                    // code not listed below opens nothing.
                    switch (Integer.parseInt(((SceneEntity.DeviceTriggerEntity) list_condittion.get(position)).getDeviceType())) {
                        case 217:
                            SceneConditionButtonSensorActivity.start(mContext, gson.toJson(list_condittion.get(position)), position);
                            break;
                        case 201:
                            SceneConditionMotionSensorActivity.start(mContext, gson.toJson(list_condittion.get(position)), position);
                            break;
                        case 202:
                            SceneConditionContactSensorActivity.start(mContext, gson.toJson(list_condittion.get(position)), position);
                            break;
                        case 218:
                            SceneConditionWaterSensorActivity.start(mContext, gson.toJson(list_condittion.get(position)), position);
                            break;
                        case 30041:
                            SceneConditionInwallActivity.start(mContext, gson.toJson(list_condittion.get(position)), position);
                            break;
                    }
                }
            }
        });
        rvAddAutoSceneCondition.setSwipeMenuCreator(mSwipeMenuCreator);
        rvAddAutoSceneCondition.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // Dismisses the swiped-open delete menu before the row is removed.
                menuBridge.closeMenu();
                // Save does not rebuild the conditions, so the row's schedule or device trigger
                // leaves sceneEntity too.
                if (list_condittion.get(adapterPosition) instanceof SceneEntity.ScheduleBean) {
                    sceneEntity.setSchedule(null);
                }
                // Must run before the row leaves list_condittion, because both calls read the row
                // by index. remove(Object) matches by equals, and ConditionAdd puts the same
                // trigger object in both lists.
                sceneEntity.getDeviceTriggerList().remove(list_condittion.get(adapterPosition));
                list_condittion.remove(adapterPosition);
                conditionAdapter.notifyDataSetChanged();
                checkEnableNext();
            }
        });
        rvAddAutoSceneCondition.setLayoutManager(new LinearLayoutManager(mContext));
        rvAddAutoSceneCondition.setAdapter(conditionAdapter);
        initPPwScene();
    }

    /**
     * Inflates the on/off sheet for scene link rows. Both buttons need clickedScene and
     * clickedScenePosition to have been set by a tap on a link row.
     */
    private void initPPwScene() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ppw_scene_auto_onoff, null);
        tv_cancel_scene = view.findViewById(R.id.tv_scene_auto_onoff_cacel);
        tv_on = view.findViewById(R.id.tv_scene_auto_onoff_on);
        tv_off = view.findViewById(R.id.tv_scene_auto_onoff_off);
        tv_cancel_scene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // set puts the same object back at its index; the command change is what the
                // adapter refresh shows.
                clickedScene.setCmd("Turn on");
                list_task.set(clickedScenePosition, clickedScene);
                taskAdapter.notifyDataSetChanged();
                checkEnableNext();
                popupWindow.dismiss();
            }
        });
        tv_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedScene.setCmd("Turn off");
                list_task.set(clickedScenePosition, clickedScene);
                taskAdapter.notifyDataSetChanged();
                checkEnableNext();
                popupWindow.dismiss();
            }
        });
        // Full width, content height; focusable so a tap outside or the back key closes it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1.0f, mContext);
            }
        });
    }

    private void initPicker() {
        // Values under 10 get a leading zero, giving "00" to "09"; the hour wheel gets 24 entries
        // and the minute and second wheels get 60 each.
        for (int i = 0; i <= 23; i++) {
            if (i < 10)
                hours.add("0" + i);
            else
                hours.add("" + i);
        }
        for (int i = 0; i <= 59; i++) {
            if (i < 10)
                minutes.add("0" + i);
            else
                minutes.add("" + i);
        }
        for (int i = 0; i <= 59; i++) {
            if (i < 10)
                seconds.add("0" + i);
            else
                seconds.add("" + i);
        }
        /**
         * 延时选择器
         */
        pickerView_open = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // parseInt drops the padding, so labels "01", "05" and "30" give "1#5#30".
                delayTime = Integer.parseInt(hours.get(options1)) + "#" +
                        Integer.parseInt(minutes.get(options2)) + "#" +
                        Integer.parseInt(seconds.get(options3));
                SceneEntity.SceneTimerEntity actionEntity = new SceneEntity.SceneTimerEntity(delayTime);
                // Keeps the old num, so the loop below can find the matching timer in sceneEntity;
                // every entry with that num is replaced.
                actionEntity.setNum(clickedTimer.getNum());
                // Replaces the tapped row in place; the picker is shown only from a timer row tap,
                // which sets clickedTimer and clickedTimerPosition.
                list_task.set(clickedTimerPosition, actionEntity);
                taskAdapter.notifyDataSetChanged();
                for (int i = 0; i < sceneEntity.getTimerList().size(); i++) {
                    if (sceneEntity.getTimerList().get(i).getNum().equals(clickedTimer.getNum())) {
                        sceneEntity.getTimerList().set(i, (actionEntity));
                    }
                }
                checkEnableNext();
                pickerView_open.dismiss();
            }
        }).setLayoutRes(R.layout.layout_picker_delay, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
                final ImageView iv_cancel = (ImageView) v.findViewById(R.id.iv_cancel);
                TextView tv_title = v.findViewById(R.id.tv_title);
                // The custom layout supplies its own title, confirm and cancel controls in place
                // of the picker's default header.
                tv_title.setText(getString(R.string.Opentime));
                tv_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData fires onOptionsSelect with the current wheel positions, and
                        // that callback already dismisses the picker. The cancel icon closes it
                        // without applying anything.
                        pickerView_open.returnData();
                        pickerView_open.dismiss();
                    }
                });
                iv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerView_open.dismiss();
                    }
                });
            }
        }).setContentTextSize(20)
                .setLineSpacingMultiplier(2)
                .setOutSideCancelable(true)
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
        // Three independent wheels: choosing an hour does not change the minute or second choices.
        pickerView_open.setNPicker(hours, minutes, seconds);
    }

    /**
     * Starts every scene empty. Each list is set to an empty ArrayList, so later add, clear and
     * remove calls never meet null.
     */
    private void initEntity() {
        sceneEntity = new SceneEntity();
        // nextInt(11) gives a color index from 0 to 10; the icon starts at index 0.
        styleColor = "" + (new Random().nextInt(11));
        styleIcon = "" + (0);
        // The last argument "only" is the same value tv_any writes as the trigger type, so the
        // default is any condition.
        SceneEntity.SummaryBean summary = new SceneEntity.SummaryBean(IMagicApplication.instance.userId,
                "1", "0", "0", styleColor, "only");
        // Defaults the repeat to all seven days; periodSet replaces it.
        summary.setEffectiveRepeat("1,2,3,4,5,6,7");
        summary.setDefaultScene("0");
        sceneEntity.setSummary(summary);//添加默认总管理
        sceneEntity.setDeviceTriggerList(new ArrayList<>());
        sceneEntity.setActionList(new ArrayList<>());
        sceneEntity.setTimerList(new ArrayList<>());
        sceneEntity.setSceneLinkList(new ArrayList<>());
    }

    /**
     * Inflates the any/all sheet. Dismissing it restores the alpha that the ConditionType click
     * dimmed to 0.6.
     */
    private void initPpw() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_ppw_add_scene, null);
        ppw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ppw.setOutsideTouchable(true);
        ppw.setFocusable(true);
        ppw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1.0f, mContext);
            }
        });
        tv_any = view.findViewById(R.id.tv_ppw_addScene_any);
        tv_all = view.findViewById(R.id.tv_ppw_addScene_all);
        tv_cancel = view.findViewById(R.id.tv_ppw_addScene_cancel);
        // Both choices update the on-screen label, conditionType and the summary trigger type
        // together, so they never disagree after a choice.
        tv_any.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_condition.setText(getString(R.string.AnyConditionIsMet));
                conditionType = CONDITION_ANY;
                sceneEntity.getSummary().setTriggerType("only");
                ppw.dismiss();
            }
        });
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_condition.setText(getString(R.string.AllConditionsAreMet));
                conditionType = CONDITION_ALL;
                sceneEntity.getSummary().setTriggerType("all");
                ppw.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw.dismiss();
            }
        });
    }

    /**
     * Switches the visible sections for the current sceneType; a value of 0 matches neither branch
     * and changes nothing.
     */
    private void refreshLayout() {
        if (sceneType == 1) {//手动类场景 子任务 无有效时间设置  无触发设备和触发时间   有直出scene的icon
            sceneEntity.getSummary().setAutomatic("0");
            ll_manual.setVisibility(View.VISIBLE);
            rlAddSceneShowHomepage.setVisibility(View.VISIBLE);
            rlAddSceneStyle.setVisibility(View.VISIBLE);
            tvAddAutoSceneAddCondition.setVisibility(View.GONE);
            rlAddScenePeriod.setVisibility(View.GONE);
            // Every call draws a new random background color, even when the type is unchanged.
            int i = new Random().nextInt(11);
            iv_icon.setImageResource(Utils.getSceneIcon("" + (0)));
            iv_icon.setBackgroundResource(Utils.getSceneBackground("" + i));
            sceneEntity.getSummary().setStyleIcon("" + (0));
            sceneEntity.getSummary().setStyleColor("" + i);
            // A manual scene has no triggers, so the on-screen conditions and those in
            // sceneEntity, the device triggers and the schedule, are all discarded.
            list_condittion.clear();
            conditionAdapter.notifyDataSetChanged();
            sceneEntity.getDeviceTriggerList().clear();
            sceneEntity.setSchedule(null);
        } else if (sceneType == 2) {//2自动类场景 子任务 有有效时间设置  有  触发设备和触发时间   有直出scene的icon
            sceneEntity.getSummary().setAutomatic("1");
            ll_manual.setVisibility(View.GONE);
            rlAddSceneShowHomepage.setVisibility(View.GONE);
            tvAddAutoSceneAddCondition.setVisibility(View.VISIBLE);
            rlAddSceneStyle.setVisibility(View.VISIBLE);
            rlAddScenePeriod.setVisibility(View.VISIBLE);
            // The automatic branch recolors the background but keeps the current icon image.
            int i = new Random().nextInt(11);
            iv_icon.setBackgroundResource(Utils.getSceneBackground("" + i));
            sceneEntity.getSummary().setStyleColor("" + i);
        }
    }

    /**
     * Enables Save when tasks exist and the scene is either manual or automatic with at least one
     * condition. For example, with sceneType 2, one condition and no tasks Save is off, and adding
     * a task turns it on. With no conditions and a non-manual type, sceneType is recomputed, but
     * Save stays off.
     */
    private void checkEnableNext() {
        if (list_condittion.size() == 0) {
            if (sceneType != 1) {//不是手动类场景
                sceneType = 0;
                for (int i = 0; i < list_task.size(); i++) {
                    if (list_task.get(i) instanceof SceneNotificationEntity) {
                        sceneType = 2;
                    } else {
                        if (list_task.get(i) instanceof SceneNotificationEntity && ((SceneEntity.SceneLinkEntity) list_task.get(i)).getAutomatic().equals("0")) {
                            sceneType = 2;
                        }
                    }
                }
            }
        }
        if ((sceneType == 2 && list_condittion.size() > 0) || sceneType == 1) {
            if (list_task.size() > 0) {
                tvAddAutoSceneSave.setEnabled(true);
            } else
                tvAddAutoSceneSave.setEnabled(false);
        } else {
            tvAddAutoSceneSave.setEnabled(false);
        }
    }

    @OnClick({R.id.iv_header_close, R.id.tv_addAutoScene_addCondition,
            R.id.ll_addScene_manual, R.id.rl_addScene_period,
            R.id.rl_addScene_style, R.id.iv_addScene_show, R.id.tv_addAutoScene_addTask, R.id.tv_addAutoScene_Save,
            R.id.ll_addAutoScene_ConditionType})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_addAutoScene_ConditionType:
                ppw.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                Utils.setBackgroundAlpha(0.6f, mContext);
                break;
            // Closes this screen; nothing built so far is kept.
            case R.id.iv_header_close:
                killMyself();
                break;
            case R.id.ll_addScene_manual:
                // This row and the add-condition button both open the condition picker with the
                // current sceneType.
                SceneConditionActivity.start(mContext, sceneType);
                break;
            case R.id.rl_addScene_style:
                // The style screen answers with a SceneStyleMsg, which styleChange applies.
                SceneStyleActivity.start(mContext, sceneType, styleColor, styleIcon);
                break;
            case R.id.iv_addScene_show:
                // Sets the image and the summary flag to the opposite of the current state, then
                // flips the local mirror.
                if (isShowOnHomepage) {
                    ivAddSceneShow.setImageResource(R.drawable.greenswitch_off);
                    sceneEntity.getSummary().setShowOnHomePage("0");
                } else {
                    ivAddSceneShow.setImageResource(R.drawable.greenswitch_on);
                    sceneEntity.getSummary().setShowOnHomePage("1");
                }
                isShowOnHomepage = !isShowOnHomepage;
                break;
            case R.id.rl_addScene_period:
                // Sends the current summary as JSON; the edited period comes back through
                // periodSet.
                SceneEffectivePeriodActivity.start(mContext, gson.toJson(sceneEntity.getSummary()));
                break;
            case R.id.tv_addAutoScene_addTask:
                // Task editors answer through taskAdd, delayAdd, notifyAdd or sceneAdd, depending
                // on the entity type they post.
                SceneTaskActivity.start(mContext, sceneType);
                break;
            case R.id.tv_addAutoScene_addCondition:
                SceneConditionActivity.start(mContext, sceneType);
                break;
            case R.id.tv_addAutoScene_Save:
                //初始化timerList、sceneLinkList和actionList
                sceneEntity.getTimerList().clear();
                sceneEntity.getSceneLinkList().clear();
                sceneEntity.getActionList().clear();
                sceneEntity.getSummary().setNotification("0");
                sceneEntity.getSummary().setNum("");
                // Each entity's num is its list index. Tasks [action, timer, notification] give
                // the action num "0", the timer "1", and summary notification "1" with num "2".
                // Conditions are not rebuilt here; they were kept in sceneEntity as they changed.
                for (int i = 0; i < list_task.size(); i++) {
                    if (list_task.get(i) instanceof SceneEntity.ActionEntity) {
                        ((SceneEntity.ActionEntity) list_task.get(i)).setNum(i + "");
                        sceneEntity.getActionList().add((SceneEntity.ActionEntity) list_task.get(i));
                    } else if (list_task.get(i) instanceof SceneEntity.SceneLinkEntity) {
                        ((SceneEntity.SceneLinkEntity) list_task.get(i)).setNum(i + "");
                        sceneEntity.getSceneLinkList().add((SceneEntity.SceneLinkEntity) list_task.get(i));
                    } else if (list_task.get(i) instanceof SceneNotificationEntity) {
                        sceneEntity.getSummary().setNotification("1");
                        sceneEntity.getSummary().setNum(i + "");
                    } else if (list_task.get(i) instanceof SceneEntity.SceneTimerEntity) {
                        ((SceneEntity.SceneTimerEntity) list_task.get(i)).setNum(i + "");
                        sceneEntity.getTimerList().add((SceneEntity.SceneTimerEntity) list_task.get(i));
                    }
                }
                // The whole scene goes to SceneNameActivity as JSON; this screen stays open.
                SceneNameActivity.start(mContext, gson.toJson(sceneEntity));
                break;
        }
    }

    //样式back
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void styleChange(SceneStyleMsg sceneStyleMsg) {
        // The style choice is stored both in the fields passed to the next SceneStyleActivity
        // launch and in the summary.
        styleColor = sceneStyleMsg.getColor();
        styleIcon = sceneStyleMsg.getIcon();
        sceneEntity.getSummary().setStyleIcon(styleIcon);
        sceneEntity.getSummary().setStyleColor(styleColor);
        // Only manual scenes show the chosen icon image; automatic scenes take the background
        // color only.
        if (sceneType == 1) {
            iv_icon.setImageResource(Utils.getSceneIcon(styleIcon));
            iv_icon.setBackgroundResource(Utils.getSceneBackground(styleColor));
        } else {
            iv_icon.setBackgroundResource(Utils.getSceneBackground(styleColor));
        }
        checkEnableNext();
    }


    //换场景类型了
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SceneTypeChange(String s) {
        // Receives every posted String; only "manual" changes the type, and any other string just
        // re-checks Save.
        if (s.equals("manual")) {
            sceneType = 1;
            refreshLayout();
        }//手动
        checkEnableNext();
    }

    //添加了一条条件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ConditionAdd(SceneEntity.DeviceTriggerEntity actionEntity) {
        // A position other than -1 marks an edit. The row at that index is replaced, and so is
        // every stored trigger whose device MAC equals the edited one.
        if (actionEntity.getPosition() != -1) {
            list_condittion.set(actionEntity.getPosition(), actionEntity);
            conditionAdapter.notifyDataSetChanged();
            for (int i = 0; i < sceneEntity.getDeviceTriggerList().size(); i++) {
                if (sceneEntity.getDeviceTriggerList().get(i).getDeviceMac().equals(actionEntity.getDeviceMac())) {
                    sceneEntity.getDeviceTriggerList().set(i, (actionEntity));
                }
            }
            checkEnableNext();
            return;
        }
        // A new condition is appended to both lists and forces the automatic type, even if the
        // scene was manual; refreshLayout then reshows the condition sections.
        list_condittion.add(actionEntity);
        conditionAdapter.notifyDataSetChanged();
        sceneType = 2;
        sceneEntity.getDeviceTriggerList().add(actionEntity);
        refreshLayout();
        checkEnableNext();
    }

    //添加了一条任务
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void taskAdd(SceneEntity.ActionEntity actionEntity) {
        // An edit replaces the row at the returned index; any other action is appended at the end.
        if (actionEntity.getPosition() != -1) {//位置修改
            list_task.set(actionEntity.getPosition(), actionEntity);
            taskAdapter.notifyDataSetChanged();
            checkEnableNext();
            return;
        }
        list_task.add(actionEntity);
        taskAdapter.notifyDataSetChanged();
        checkEnableNext();
    }

    //添加了定时条件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ScheduleAdd(SceneEntity.ScheduleBean bean) {
        // An edit replaces the row at its index. The spelling getPositon is the accessor as it
        // exists on ScheduleBean.
        if (bean.getPositon() != -1) {
            list_condittion.set(bean.getPositon(), bean);
            // sceneEntity holds a single schedule, so both edits and new schedules overwrite
            // whatever schedule was there.
            sceneEntity.setSchedule(bean);
            conditionAdapter.notifyDataSetChanged();
            checkEnableNext();
            return;
        }
        list_condittion.add(bean);
        conditionAdapter.notifyDataSetChanged();
        // Adding a schedule also forces the automatic type and refreshes the layout.
        sceneType = 2;
        sceneEntity.setSchedule(bean);
        refreshLayout();
        checkEnableNext();
    }

    //收到有效时间返回
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void periodSet(ScenePeriodMsg scenePeriodMsg) {
        // Copies the period into the summary; the two timestamps are stored as strings.
        SceneEntity.SummaryBean summaryBean = sceneEntity.getSummary();
        summaryBean.setEffectiveStartTime(scenePeriodMsg.getEffectiveStartTime());
        summaryBean.setEffectiveEndTime(scenePeriodMsg.getEffectiveEndTime());
        summaryBean.setEffectiveEnable(scenePeriodMsg.getEffectiveEnable());
        summaryBean.setEffectiveStartTimeStamp(scenePeriodMsg.getEffectiveStartTimeStamp() + "");
        summaryBean.setEffectiveEndTimeStamp(scenePeriodMsg.getEffectiveEndTimeStamp() + "");
        summaryBean.setTimeZone(scenePeriodMsg.getTimeZone());
        summaryBean.setEffectiveRepeat(scenePeriodMsg.getEffectiveRepeat());
        // An enable value of "0" shows the all-day label instead of the start and end row; the
        // times and days are written either way.
        if (scenePeriodMsg.getEffectiveEnable().equals("0")) {//全天
            rlAddScenePeriodTime.setVisibility(View.GONE);
            tvAddScenePeriodAllday.setVisibility(View.VISIBLE);
        } else {
            rlAddScenePeriodTime.setVisibility(View.VISIBLE);
            tvAddScenePeriodAllday.setVisibility(View.GONE);
        }
        tvAddScenePeriodStartTime.setText(scenePeriodMsg.getEffectiveStartTime());
        tvAddScenePeriodEndTime.setText(scenePeriodMsg.getEffectiveEndTime());
        tvAddScenePeriodDay.setText(Utils.getRepeatString(scenePeriodMsg.getEffectiveRepeat(), mContext));
        checkEnableNext();
    }

    //延时条件返回
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delayAdd(SceneEntity.SceneTimerEntity timerEntity) {
        // Always appends; edits of an existing delay go through the picker callback in initPicker
        // instead of this handler.
        list_task.add(timerEntity);
        taskAdapter.notifyDataSetChanged();
        Log.i(TAG, "delayAdd: ");
        Log.i(TAG, "delayAdd: ");
        Log.i(TAG, "delayAdd: ");
        checkEnableNext();
    }

    //添加了通知条件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyAdd(SceneNotificationEntity notificationEntity) {
        // When the list already holds a notification row, earlier notification rows are removed
        // before the new one is added.
        if (hasNotificationTask()) {
            for (int i = 0; i < list_task.size(); i++) {
                if (list_task.get(i) instanceof SceneNotificationEntity) {
                    list_task.remove(i);
                }
            }
            // In both branches the new notification is appended last, so Save later gives it the
            // last index as the summary num.
            list_task.add(notificationEntity);
            taskAdapter.notifyDataSetChanged();
            checkEnableNext();
        } else {
            list_task.add(notificationEntity);
            taskAdapter.notifyDataSetChanged();
            checkEnableNext();
        }
    }

    /**
     * Linear scan that returns true at the first notification row; an empty list gives false.
     */
    private boolean hasNotificationTask() {
        for (SceneTaskEntity task : list_task) {
            if (task instanceof SceneNotificationEntity) {
                return true;
            }
        }
        return false;
    }

    //添加了直出任务
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sceneAdd(List<SceneEntity.SceneLinkEntity> tasks) {
        // Rows whose position is -1 are appended. The first row with any other position replaces
        // the row at that index, and the handler returns at once, so rows after it in the same
        // event are not handled.
        for (int i = 0; i < tasks.size(); i++) {
            SceneEntity.SceneLinkEntity task = tasks.get(i);
            if (task.getPosition() != -1) {
                list_task.set(task.getPosition(), task);
                taskAdapter.notifyDataSetChanged();
                checkEnableNext();
                return;
            }
            list_task.add(task);
        }
        taskAdapter.notifyDataSetChanged();
        checkEnableNext();
    }

    @Override
    protected void onDestroy() {
        // Unregistering releases EventBus's reference to this activity, and no handler fires after
        // this point.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}

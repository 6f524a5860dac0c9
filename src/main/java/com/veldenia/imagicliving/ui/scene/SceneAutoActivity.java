/*
 * Lets the user build or edit an automatic scene from two lists: trigger conditions in
 * list_condittion and ordered tasks in list_task, both mirrored into one SceneEntity that is
 * posted to the server on save. onCreate either parses the scene from a JSON extra or starts a
 * fresh one through initEntity, then seeds preset conditions and tasks for a few fixed scene
 * names. Child screens send added or edited items back over EventBus, and the @Subscribe handlers
 * append them when their position is -1 or replace the row at that position otherwise. Condition
 * changes are written into sceneEntity at once. Task lists in sceneEntity are rebuilt from
 * list_task only in addScene. checkEnableNext runs after each change and enables Save only when
 * both lists are non-empty.
 */
package com.veldenia.imagicliving.ui.scene;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.veldenia.imagicliving.Message.RefreshSceneMsg;
import com.veldenia.imagicliving.Message.ScenePeriodMsg;
import com.veldenia.imagicliving.Message.SceneStyleMsg;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.entity.SceneConditionEntity;
import com.veldenia.imagicliving.entity.SceneEntity;
import com.veldenia.imagicliving.entity.SceneNotificationEntity;
import com.veldenia.imagicliving.entity.SceneTaskEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.ui.MainActivity;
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
import com.veldenia.imagicliving.utils.DateUtils;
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

public class SceneAutoActivity extends BaseActivity {

    @BindView(R.id.rl_sceneAuto_period_time)
    RelativeLayout rlSceneAutoPeriodTime;
    @BindView(R.id.tv_sceneAuto_period_startTime)
    TextView tvSceneAutoPeriodStartTime;
    @BindView(R.id.tv_sceneAuto_period_startTimeOnOff)
    TextView tvSceneAutoPeriodStartTimeOnOff;
    @BindView(R.id.tv_sceneAuto_period_endTimeOnOff)
    TextView tvSceneAutoPeriodEndTimeOnOff;
    @BindView(R.id.tv_sceneAuto_period_endTime)
    TextView tvSceneAutoPeriodEndTime;
    @BindView(R.id.tv_sceneAuto_period_day)
    TextView tvSceneAutoPeriodDay;
    @BindView(R.id.ll_scene_auto_style)
    LinearLayout rlSceneAutoStyle;
    @BindView(R.id.iv_scene_auto_icon)
    ImageView ivSceneAutoIcon;
    @BindView(R.id.tv_scene_auto_name)
    TextView tvSceneAutoName;
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.rl_scene_auto_top)
    RelativeLayout rl_top;
    @BindView(R.id.tv_scene_auto_des)
    TextView tv_des;
    @BindView(R.id.tv_scene_auto_delete)
    TextView tv_delete;
    @BindView(R.id.rl_header)
    RelativeLayout rl_header;
    @BindView(R.id.rv_scene_auto_Task)
    SwipeRecyclerView rvSceneAutoTask;
    @BindView(R.id.rv_scene_auto_Condition)
    SwipeRecyclerView rvSceneAutoCondition;
    @BindView(R.id.tv_scene_auto_addTask)
    TextView tvSceneAutoAddTask;
    @BindView(R.id.tv_addScene_condition)
    TextView tvAddSceneCondition;
    @BindView(R.id.tv_scene_auto_addCondition)
    TextView tvSceneAutoAddCondition;
    @BindView(R.id.tv_scene_auto_Save)
    TextView tvSceneAutoSave;
    @BindView(R.id.rl_sceneAuto_period)
    RelativeLayout rlSceneAutoPeriod;
    @BindView(R.id.ll_scene_auto_ConditionType)
    LinearLayout llSceneAutoConditionType;
    @BindView(R.id.sv_scene_auto)
    LockableNestedScrollView scrollView;
    @BindView(R.id.tv_sceneAuto_period_allday)
    TextView tvSceneAutoPeriodAllday;
    @BindView(R.id.tv_sceneAuto_period_name)
    TextView tvSceneAutoPeriodName;

    /**
     * Bottom popup with the any-condition and all-condition choices, built in initPpw and shown
     * from the condition-type row.
     */
    private PopupWindow ppw;
    TextView tv_any, tv_all, tv_cancel;
    /**
     * One of these two values is written to conditionType at the same moment the summary's
     * triggerType is set to "only" or "all".
     */
    final int CONDITION_ANY = 0, CONDITION_ALL = 1;
    private int conditionType;
    /**
     * Shared model of the scene. Conditions are kept in step with list_condittion as they change,
     * and its action, timer and link lists are refilled from list_task on save.
     */
    private SceneEntity sceneEntity;
    /**
     * Three-wheel picker used only to edit the delay of a timer row that is already in the task
     * list.
     */
    private OptionsPickerView pickerView_open;
    /**
     * Last delay picked, held as three numbers joined by '#' with no leading zeros, for example
     * "1#5#30".
     */
    private String delayTime;
    String sceneName;

    /**
     * Style colour as a numeric string, turned into a drawable by Utils.getSceneBackground.
     * initEntity picks it from 0 to 10.
     */
    private String styleColor = "0";
    /**
     * Passed unchanged to SceneStyleActivity. Nothing in this class assigns it after it is
     * declared.
     */
    private String styleIcon = "0";
    private SceneTaskAdapter taskAdapter;
    private List<SceneTaskEntity> list_task = new ArrayList<>();
    /**
     * Next num to give a task created in this screen. After an existing scene loads it is one more
     * than the highest num found.
     */
    private int actionNum = 0;
    /**
     * Set by setPeriodAndStyle for the three hub presets. After save or delete it decides between
     * finishing this screen and returning to MainActivity.
     */
    boolean isHubScene = false;
    private SceenConditionAdapter conditionAdapter;
    private List<SceneConditionEntity> list_condittion = new ArrayList<>();
    /**
     * Bottom popup that switches a linked scene row between "Turn on" and "Turn off", built in
     * initPPwScene.
     */
    private PopupWindow popupWindow;
    TextView tv_on, tv_off, tv_cancel_scene;
    /**
     * Row index and entity of the linked scene that was tapped. Both are set before popupWindow is
     * shown, and the on/off buttons read them.
     */
    private int clickedScenePosition;
    SceneEntity.SceneLinkEntity clickedScene;
    /**
     * Row of the timer being edited. It stays -1 until a timer row is tapped, and the picker
     * callback writes its result at this index.
     */
    int clickedTimerPosition = -1;
    SceneEntity.ActionEntity clickedDevice;
    SceneEntity.SceneTimerEntity clickedTimer;
    /**
     * Device id from the "kid" extra, or 0 when the extra is absent. A non-zero value seeds hub
     * actions and sensor triggers for the preset scenes.
     */
    int hubKid;

    /**
     * Opens the screen for a new scene. With no "entity" extra, onCreate builds the model through
     * initEntity. The name still selects a preset branch.
     */
    public static void start(Context context, String name) {
        Intent intent = new Intent(context, SceneAutoActivity.class);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    /**
     * Like start, but also passes the hub's device id, which onCreate matches against
     * getDeviceId() in the application's device list.
     */
    public static void startByHub(Context context, String name, int kid) {
        Intent intent = new Intent(context, SceneAutoActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("kid", kid);
        context.startActivity(intent);
    }

    /**
     * Opens an existing scene for editing. entity must be SceneEntity JSON, which onCreate parses
     * and spreads into the two lists.
     */
    public static void start(Context context, String name, String entity) {
        Intent intent = new Intent(context, SceneAutoActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("entity", entity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: views are bound and the model is built before the preset branches
        // touch both. The picker and on/off popup are built last, and their handlers can only fire
        // once the user taps a row after onCreate returns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_auto);


        ButterKnife.bind(this);
        // Handlers run on the main thread through ThreadMode.MAIN, so they can touch the adapters
        // directly.
        EventBus.getDefault().register(this);
        // The any/all popup is built up front because its buttons write into sceneEntity's summary
        // when the user taps them.
        initPpw();
        ivHeaderBack.setImageResource(R.drawable.return_white);
        Intent intent = getIntent();
        // A default of 0 means no hub was given, and no preset branch below seeds devices.
        hubKid = intent.getIntExtra("kid", 0);


        // One creator serves both swipe lists. It gives every row a single right-side delete item
        // 60dp square, and tapping that item goes to each list's own menu click listener.
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {

                SwipeMenuItem editItem = new SwipeMenuItem(mContext);
                editItem.setBackgroundColor(getResources().getColor(R.color.grey_top));
                editItem.setImage(R.drawable.scene_delete);
                editItem.setHeight(Dp2pxUtil.dip2px(mContext, 60));
                editItem.setWidth(Dp2pxUtil.dip2px(mContext, 60));

                rightMenu.addMenuItem(editItem);
            }
        };


        // item拖拽
        taskAdapter = new SceneTaskAdapter(R.layout.layout_item_task, list_task, mContext);
        // Dragging reorders list_task in place through the adapter. That order matters because
        // addScene numbers each task by its index.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(taskAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(rvSceneAutoTask);
        // The third argument lets a long press on the rl_item_task view start the drag.
        taskAdapter.enableDragItem(itemTouchHelper, R.id.rl_item_task, true);
        taskAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                Log.i(TAG, "onItemDragStart: pos=" + pos);
                // The outer scroll view is locked during the drag so the finger moves the row
                // instead of scrolling the page. It is unlocked again in onItemDragEnd.
                scrollView.setScrollingEnabled(false);
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                Log.i(TAG, "onItemDragEnd: pos=" + pos);
                scrollView.setScrollingEnabled(true);
                checkEnableNext();
            }
        });
        taskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row dispatches on its runtime type. Linked scenes open the on/off
                // popup only when their automatic flag is "1". Device actions go to
                // Utils.sceneTaskJump with their position, so the edit screen can send them back
                // to replace this row. Timers open the delay picker.
                if (list_task.get(position) instanceof SceneEntity.SceneLinkEntity) {
                    if (((SceneEntity.SceneLinkEntity) list_task.get(position)).getAutomatic().equals("1")) {
                        clickedScenePosition = position;
                        clickedScene = (SceneEntity.SceneLinkEntity) list_task.get(position);
                        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                        // Dims the window to 0.6 alpha while the popup is up. popupWindow's
                        // dismiss listener sets it back to 1.
                        Utils.setBackgroundAlpha(0.6f, mContext);
                    }
                } else if (list_task.get(position) instanceof SceneEntity.ActionEntity) {
                    // Kept so the tapped device action is known after Utils.sceneTaskJump opens
                    // its screen.
                    clickedDevice = (SceneEntity.ActionEntity) list_task.get(position);
                    Utils.sceneTaskJump(mContext, (SceneEntity.ActionEntity) list_task.get(position), position);
                } else if (list_task.get(position) instanceof SceneEntity.SceneTimerEntity) {
                    clickedTimer = (SceneEntity.SceneTimerEntity) list_task.get(position);
                    clickedTimerPosition = position;
                    // The delay is stored as three '#'-separated numbers, and each is used
                    // directly as a wheel index. This works because each wheel's label at index n
                    // is the number n. For example, "0#0#3" selects "00", "00" and "03".
                    String[] split = clickedTimer.getDelayTime().split("#");
                    int day = Integer.parseInt(split[0]);
                    int hour = Integer.parseInt(split[1]);
                    int minute = Integer.parseInt(split[2]);
                    pickerView_open.setSelectOptions(day, hour, minute);
                    pickerView_open.show();
                }
            }
        });

        // 1. 设置布局管理器
        rvSceneAutoTask.setLayoutManager(new LinearLayoutManager(mContext));
        // 2. 设置侧滑菜单创建器。
        rvSceneAutoTask.setSwipeMenuCreator(mSwipeMenuCreator);
        // 3. 设置侧滑菜单点击监听器。
        rvSceneAutoTask.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // The swipe menu must be closed before the row is removed, or the menu stays open
                // on whichever row moves into this slot.
                menuBridge.closeMenu();
                // Only list_task needs changing, because addScene clears and rebuilds the action,
                // timer and link lists of sceneEntity from it.
                list_task.remove(adapterPosition);
                taskAdapter.notifyDataSetChanged();
                checkEnableNext();
            }
        });
        // 4. 设置适配器。
        rvSceneAutoTask.setAdapter(taskAdapter);

        // Reuses the task row layout for condition rows.
        conditionAdapter = new SceenConditionAdapter(R.layout.layout_item_task, list_condittion, mContext);
        conditionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A schedule row opens the schedule editor with its position and JSON. A device
                // trigger opens the editor chosen by its device type, which is stored as a string
                // and parsed here. Types other than the five listed do nothing on tap.
                if (list_condittion.get(position) instanceof SceneEntity.ScheduleBean) {
                    SceneConditionScheduleActivity.start(mContext, position, gson.toJson(list_condittion.get(position)));
                } else if (list_condittion.get(position) instanceof SceneEntity.DeviceTriggerEntity) {
                    switch (Integer.parseInt(((SceneEntity.DeviceTriggerEntity) list_condittion.get(position)).getDeviceType())) {
                        case 201:
                            SceneConditionMotionSensorActivity.start(mContext, gson.toJson(list_condittion.get(position)), position);
                            break;
                        case 202:
                            SceneConditionContactSensorActivity.start(mContext, gson.toJson(list_condittion.get(position)), position);
                            break;
                        case 217:
                            SceneConditionButtonSensorActivity.start(mContext, gson.toJson(list_condittion.get(position)), position);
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

        rvSceneAutoCondition.setLayoutManager(new LinearLayoutManager(mContext));
        // 2. 设置侧滑菜单创建器。
        rvSceneAutoCondition.setSwipeMenuCreator(mSwipeMenuCreator);
        // 3. 设置侧滑菜单点击监听器。
        rvSceneAutoCondition.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                menuBridge.closeMenu();
                // Conditions live both in list_condittion and in sceneEntity, and save does not
                // rebuild them, so deleting a row must also clear the matching data in
                // sceneEntity. The row's own device trigger is removed.
                if (list_condittion.get(adapterPosition) instanceof SceneEntity.ScheduleBean) {
                    // The schedule is emptied in place rather than removed. On the next load,
                    // onCreate skips a schedule whose start time is empty, so it does not come
                    // back as a condition row.
                    sceneEntity.getSchedule().setTimeZone("");
                    sceneEntity.getSchedule().setStartTime("");
                    sceneEntity.getSchedule().setRepeat("");
                    sceneEntity.getSchedule().setStartTimeStamp("");
                } else if (list_condittion.get(adapterPosition) instanceof SceneEntity.DeviceTriggerEntity) {
                    for (int i = 0; i < sceneEntity.getDeviceTriggerList().size(); i++) {
                        // The match is by object identity. This holds because each trigger row was
                        // put into list_condittion and into the entity's trigger list as the same
                        // object, either by the addAll below or by ConditionAdd and the hub
                        // presets.
                        if (sceneEntity.getDeviceTriggerList().get(i) == list_condittion.get(adapterPosition)) {
                            sceneEntity.getDeviceTriggerList().remove(i);
                            break;
                        }
                    }
                }
                // Removing the row last keeps adapterPosition valid for the lookups above.
                list_condittion.remove(adapterPosition);
                conditionAdapter.notifyDataSetChanged();
                checkEnableNext();
            }
        });
        // 4. 设置适配器。
        rvSceneAutoCondition.setAdapter(conditionAdapter);


        if (getIntent().getStringExtra("entity") != null) {
            Log.i(TAG, "onCreate: scene entity received");
            // An entity that was passed in replaces initEntity entirely, so every list and summary
            // field comes from the JSON.
            sceneEntity = gson.fromJson(getIntent().getStringExtra("entity"), SceneEntity.class);
            // Device triggers go in first and a non-empty schedule is appended after them, so the
            // schedule is always the last condition row on load.
            list_condittion.addAll(sceneEntity.getDeviceTriggerList());
            if (sceneEntity.getSchedule() != null && !checkIsEmpty(sceneEntity.getSchedule().getStartTime()))
                list_condittion.add(sceneEntity.getSchedule());
            // Each list_order entry says where the next task row comes from: 1 is the summary's
            // notification, 2 the next action, 3 the next timer and 4 the next linked scene. Each
            // counter moves through its own list in order, so an order of 2,3,2 gives action 0,
            // timer 0, then action 1. Values outside 1 to 4 add nothing.
            int actionCount = 0, linksCount = 0, timersCount = 0;
            for (int i = 0; i < sceneEntity.getList_order().size(); i++) {
                switch (sceneEntity.getList_order().get(i)) {
                    case 1:
                        list_task.add(new SceneNotificationEntity());
                        // A notification row has no entity of its own, so its num is read from the
                        // summary.
                        actionNum = Math.max(Integer.parseInt(sceneEntity.getSummary().getNum()), actionNum);
                        break;
                    case 2:
                        list_task.add(sceneEntity.getActionList().get(actionCount));
                        actionNum = Math.max(Integer.parseInt(sceneEntity.getActionList().get(actionCount).getNum()), actionNum);
                        actionCount++;
                        break;
                    case 3:
                        list_task.add(sceneEntity.getTimerList().get(timersCount));
                        actionNum = Math.max(Integer.parseInt(sceneEntity.getTimerList().get(timersCount).getNum()), actionNum);
                        timersCount++;
                        break;
                    case 4:
                        list_task.add(sceneEntity.getSceneLinkList().get(linksCount));
                        actionNum = Math.max(Integer.parseInt(sceneEntity.getSceneLinkList().get(linksCount).getNum()), actionNum);
                        linksCount++;
                        break;
                }
            }
            // If the highest num loaded is 4, actionNum becomes 5, and new tasks from the presets
            // start above every existing num.
            actionNum++;
        } else {
            initEntity();
        }

        // The name extra chooses the preset. All three start methods put it, and each branch
        // compares it with a fixed English name.
        sceneName = getIntent().getStringExtra("name");
        // The Get Up and Sleep presets fill in header colours and text. When the scene has no
        // schedule yet, they create a daily schedule with a repeat of 1 through 7 at a fixed time
        // and add it as a condition row.
        if (sceneName.equals("Get Up")) {
            sceneEntity.getSummary().setSceneName("Get Up");
            tvSceneAutoName.setText(getString(R.string.Getup));
            tv_des.setText(getString(R.string.getupdes));
            rl_header.setBackground(new ColorDrawable(Color.parseColor("#FFCC00")));
            rl_top.setBackground(new ColorDrawable(Color.parseColor("#FFCC00")));
            if (sceneEntity.getSchedule() == null) {
                SceneEntity.ScheduleBean scheduleBean = new SceneEntity.ScheduleBean();
                scheduleBean.setRepeat("1,2,3,4,5,6,7");
                scheduleBean.setTimeZone(DateUtils.getTimeZone());
                scheduleBean.setStartTime("07:00");
                // The timestamp is built from today's date plus the fixed time, then parsed back
                // with the same pattern, so the date part always matches the string that was just
                // produced.
                scheduleBean.setStartTimeStamp(DateUtils.getStringToDate(DateUtils.getCurrentDateString("yyyy-dd-MM ") + "07:00", "yyyy-dd-MM hh:mm") + "");
                sceneEntity.setSchedule(scheduleBean);
                // This overwrites the English name set above with the localized string, but only
                // for a new schedule. An existing scene keeps the fixed English name.
                sceneEntity.getSummary().setSceneName(getString(R.string.Getup));
                list_condittion.add(scheduleBean);
                conditionAdapter.notifyDataSetChanged();
            } else {
                // An existing schedule was already added as a row during loading if its start time
                // was non-empty, so this branch only refreshes the list.
                SceneEntity.ScheduleBean scheduleBean = sceneEntity.getSchedule();
                conditionAdapter.notifyDataSetChanged();
            }
        } else if (sceneName.equals("Sleep")) {
            // Same steps as Get Up, with a start time of 23:00 and its own colours and text.
            sceneEntity.getSummary().setSceneName("Sleep");

            tvSceneAutoName.setText(getString(R.string.Sleep));
            rl_header.setBackground(new ColorDrawable(Color.parseColor("#5856D6")));
            rl_top.setBackground(new ColorDrawable(Color.parseColor("#5856D6")));
            tv_des.setText(getString(R.string.sleepdes));
            if (sceneEntity.getSchedule() == null) {
                SceneEntity.ScheduleBean scheduleBean = new SceneEntity.ScheduleBean();
                scheduleBean.setRepeat("1,2,3,4,5,6,7");
                scheduleBean.setTimeZone(DateUtils.getTimeZone());
                scheduleBean.setStartTime("23:00");
                scheduleBean.setStartTimeStamp(DateUtils.getStringToDate(DateUtils.getCurrentDateString("yyyy-dd-MM ") + "23:00", "yyyy-dd-MM hh:mm") + "");
                sceneEntity.setSchedule(scheduleBean);
                sceneEntity.getSummary().setSceneName(getString(R.string.Sleep));
                list_condittion.add(scheduleBean);
                conditionAdapter.notifyDataSetChanged();
            } else {
                SceneEntity.ScheduleBean scheduleBean = sceneEntity.getSchedule();
                conditionAdapter.notifyDataSetChanged();
            }
        } else if (sceneName.equals("Alarm mode")) {
            // Taken from the summary, so a loaded scene keeps its colour and a new one keeps the
            // random colour initEntity chose.
            styleColor = sceneEntity.getSummary().getStyleColor();
            setPeriodAndStyle();
            sceneEntity.getSummary().setSceneName("Alarm mode");
            sceneEntity.getSummary().setDefaultHubScene("1");
            tvSceneAutoName.setText(getString(R.string.Alarmmode));
            tv_des.setText(getString(R.string.AlarmIntro));
            rl_header.setBackgroundColor(getResources().getColor(R.color.app_green));
            rl_top.setBackgroundColor(getResources().getColor(R.color.app_green));
            // With a hub id, every device in the application's list is visited once. The device
            // whose id equals hubKid becomes an alarm action numbered from actionNum. Each device
            // of type 201, 202 or 218 becomes a trigger with the state set below.
            if (hubKid != 0) {
                for (int i = 0; i < IMagicApplication.instance.list_device.size(); i++) {
                    DeviceListEntity deviceListEntity = IMagicApplication.instance.list_device.get(i);
                    if (deviceListEntity.getDeviceId() == hubKid) {
                        DeviceListEntity entity = IMagicApplication.instance.list_device.get(i);
                        SceneEntity.ActionEntity hub = new SceneEntity.ActionEntity(entity.getDeviceId() + "", entity.getdeviceName(), entity.getDeviceMac(), "", entity.getdeviceType() + "", entity.getDevicePassword(), "1001");
                        hub.setCmd("Set hub alarming");
                        hub.setNum(actionNum + "");
                        list_task.add(hub);
                        // The hub action is also put into the entity's action list, but addScene
                        // clears that list and refills it from list_task before saving.
                        sceneEntity.getActionList().add(hub);
                        actionNum++;
                    }
                    SceneEntity.DeviceTriggerEntity scheduleBean = new SceneEntity.DeviceTriggerEntity(deviceListEntity.getDeviceMac(), deviceListEntity.getDeviceType() + "", deviceListEntity.getDeviceName());
                    switch (deviceListEntity.getdeviceType()) {
                        case 201:
                            scheduleBean.setState("Detected someone");
                            break;
                        case 202:
                            scheduleBean.setState("Opened");
                            break;
                        case 218:
                            scheduleBean.setState("Detected leakage");
                            break;
                    }
                    // Devices of any other type leave the state null and are skipped. Accepted
                    // triggers go into both lists as the same object, which swipe deletion later
                    // relies on.
                    if (scheduleBean.getState() != null) {
                        list_condittion.add(scheduleBean);
                        sceneEntity.getDeviceTriggerList().add(scheduleBean);
                    }
                }
                // Both lists may have gained rows, so both adapters are refreshed and Save is
                // checked again.
                conditionAdapter.notifyDataSetChanged();
                taskAdapter.notifyDataSetChanged();
                checkEnableNext();
            }
        } else if (sceneName.equals("Door reminder")) {
            styleColor = sceneEntity.getSummary().getStyleColor();
            setPeriodAndStyle();
            sceneEntity.getSummary().setSceneName("Door reminder");
            sceneEntity.getSummary().setDefaultHubScene("1");
            tvSceneAutoName.setText(getString(R.string.Doorreminder));
            tv_des.setText(getString(R.string.doorreminderIntro));
            rl_header.setBackgroundColor(getResources().getColor(R.color.app_green));
            rl_top.setBackgroundColor(getResources().getColor(R.color.app_green));
            if (hubKid != 0) {
                SceneEntity.SceneTimerEntity sceneTimerEntity = new SceneEntity.SceneTimerEntity("0#0#3", actionNum + "");
                list_task.add(sceneTimerEntity);
                sceneEntity.getTimerList().add(sceneTimerEntity);
                actionNum++;

                SceneNotificationEntity notificationEntity = new SceneNotificationEntity();
                list_task.add(notificationEntity);
                // The notification exists only as summary fields: a flag of "1" plus its num, the
                // same fields the load loop reads back for list_order entry 1.
                sceneEntity.getSummary().setNotification("1");
                sceneEntity.getSummary().setNum(actionNum + "");
                actionNum++;

                for (int i = 0; i < IMagicApplication.instance.list_device.size(); i++) {
                    DeviceListEntity deviceListEntity = IMagicApplication.instance.list_device.get(i);
                    if (deviceListEntity.getDeviceId() == hubKid) {
                        DeviceListEntity entity = IMagicApplication.instance.list_device.get(i);
                        SceneEntity.ActionEntity hub = new SceneEntity.ActionEntity(entity.getDeviceId() + "", entity.getdeviceName(), entity.getDeviceMac(), "", entity.getdeviceType() + "", entity.getDevicePassword(), "1001");
                        hub.setCmd("Set hub alarming");
                        hub.setNum(actionNum + "");
                        list_task.add(hub);
                        sceneEntity.getActionList().add(hub);
                        actionNum++;
                    }
                    SceneEntity.DeviceTriggerEntity scheduleBean = new SceneEntity.DeviceTriggerEntity(deviceListEntity.getDeviceMac(), deviceListEntity.getDeviceType() + "", deviceListEntity.getDeviceName());
                    // Only devices of type 202 become triggers here, each with the "Opened" state.
                    if (deviceListEntity.getdeviceType() == 202) {
                        scheduleBean.setState("Opened");
                    }
                    if (scheduleBean.getState() != null) {
                        list_condittion.add(scheduleBean);
                        sceneEntity.getDeviceTriggerList().add(scheduleBean);
                    }
                }
                conditionAdapter.notifyDataSetChanged();
                taskAdapter.notifyDataSetChanged();
                checkEnableNext();
            }
        } else if (sceneName.equals("Doorbell ringing")) {
            styleColor = sceneEntity.getSummary().getStyleColor();
            setPeriodAndStyle();
            sceneEntity.getSummary().setSceneName("Doorbell ringing");
            sceneEntity.getSummary().setDefaultHubScene("1");
            tvSceneAutoName.setText(getString(R.string.Doorbellringing));
            tv_des.setText(getString(R.string.whenthebuttonclicked));
            rl_header.setBackgroundColor(getResources().getColor(R.color.app_green));
            rl_top.setBackgroundColor(getResources().getColor(R.color.app_green));
            if (hubKid != 0) {
                for (int i = 0; i < IMagicApplication.instance.list_device.size(); i++) {
                    DeviceListEntity deviceListEntity = IMagicApplication.instance.list_device.get(i);
                    if (deviceListEntity.getDeviceId() == hubKid) {
                        DeviceListEntity entity = IMagicApplication.instance.list_device.get(i);
                        SceneEntity.ActionEntity hub = new SceneEntity.ActionEntity(entity.getDeviceId() + "", entity.getdeviceName(), entity.getDeviceMac(), "", entity.getdeviceType() + "", entity.getDevicePassword(), "1001");
                        hub.setCmd("Set doorbell ringing");
                        hub.setNum(actionNum + "");
                        sceneEntity.getActionList().add(hub);

                        list_task.add(hub);
                        actionNum++;
                    }
                    SceneEntity.DeviceTriggerEntity scheduleBean = new SceneEntity.DeviceTriggerEntity(deviceListEntity.getDeviceMac(), deviceListEntity.getDeviceType() + "", deviceListEntity.getDeviceName());
                    if (deviceListEntity.getdeviceType() == 217) {
                        scheduleBean.setState("Single clicked");
                    }
                    if (scheduleBean.getState() != null) {
                        list_condittion.add(scheduleBean);
                        sceneEntity.getDeviceTriggerList().add(scheduleBean);
                    }
                }
                conditionAdapter.notifyDataSetChanged();
                taskAdapter.notifyDataSetChanged();
                checkEnableNext();
            }
        }
        // Built after the preset branches. Both are used only from row taps, which can only happen
        // once onCreate has returned.
        initPicker();
        initPPwScene();
    }

    /**
     * Builds the on/off popup for linked scene rows. Each button sets the command on clickedScene,
     * writes it back at clickedScenePosition, refreshes the list and Save state, and closes the
     * popup. Cancel only closes it.
     */
    private void initPPwScene() {
        View popupWindow_view = LayoutInflater.from(mContext).inflate(R.layout.ppw_scene_auto_onoff, null);
        tv_cancel_scene = (TextView) popupWindow_view.findViewById(R.id.tv_scene_auto_onoff_cacel);
        tv_on = (TextView) popupWindow_view.findViewById(R.id.tv_scene_auto_onoff_on);
        tv_off = (TextView) popupWindow_view.findViewById(R.id.tv_scene_auto_onoff_off);
        tv_cancel_scene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedScene.setCmd("Turn on");
                // clickedScene is the object already at that row, so this set keeps the row in
                // place and the adapter refresh shows the new command.
                list_task.set(clickedScenePosition, clickedScene);
                taskAdapter.notifyDataSetChanged();
                popupWindow.dismiss();
                checkEnableNext();
            }
        });
        tv_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedScene.setCmd("Turn off");
                list_task.set(clickedScenePosition, clickedScene);
                taskAdapter.notifyDataSetChanged();
                popupWindow.dismiss();
                checkEnableNext();
            }
        });

        // Full width along the bottom, and focusable so that a touch outside closes it. Closing by
        // any route runs the dismiss listener that restores the window alpha.
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //点击外部关闭
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1f, mContext);
            }
        });
    }

    /**
     * Wheel labels filled by initPicker: "00" to "23" for hours and "00" to "59" for the other
     * two. The label at each index is that index with a leading zero below 10.
     */
    List<String> hours = new ArrayList<>();
    List<String> minutes = new ArrayList<>();
    List<String> seconds = new ArrayList<>();

    /**
     * Fills the three label lists and builds the delay picker. Confirming replaces the tapped
     * timer row with a new timer entity that keeps the old num, and replaces any timer in the
     * entity's list with that num. Each call appends another 24+60+60 labels, so onCreate calls it
     * once.
     */
    private void initPicker() {
        for (int i = 0; i <= 23; i++) {
            if (i < 10)
                hours.add("0" + i);
            else
                hours.add(i + "");
        }
        for (int i = 0; i <= 59; i++) {
            if (i < 10)
                minutes.add("0" + i);
            else
                minutes.add(i + "");
        }
        for (int i = 0; i <= 59; i++) {
            if (i < 10)
                seconds.add("0" + i);
            else
                seconds.add(i + "");
        }

        pickerView_open = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The labels are parsed back to ints to drop leading zeros. Wheel indexes 1, 5 and
                // 30 give "1#5#30", the same format the row-click handler splits on.
                delayTime = Integer.parseInt(hours.get(options1)) + "#" + Integer.parseInt(minutes.get(options2)) + "#" + Integer.parseInt(seconds.get(options3));
                SceneEntity.SceneTimerEntity sceneTimerEntity = new SceneEntity.SceneTimerEntity(delayTime);
                // Copying the num keeps this row matched to its entry in the entity's timer list
                // by the loop below.
                sceneTimerEntity.setNum(clickedTimer.getNum());
                list_task.set(clickedTimerPosition, sceneTimerEntity);
                taskAdapter.notifyDataSetChanged();

                for (int i = 0; i < sceneEntity.getTimerList().size(); i++) {
                    if (sceneEntity.getTimerList().get(i).getNum().equals(clickedTimer.getNum())) {
                        sceneEntity.getTimerList().set(i, sceneTimerEntity);
                    }
                }

                checkEnableNext();
                pickerView_open.dismiss();
            }
        })
                .setLayoutRes(R.layout.layout_picker_delay, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
                        final ImageView iv_cancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
                        tv_title.setText(getString(R.string.Opentime));
                        tv_finish.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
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
                })
                .setContentTextSize(20)
                .setLineSpacingMultiplier(2)
                .setOutSideCancelable(true)
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
        // Three independent wheels with no linkage between them, so every combination of hour,
        // minute and second can be chosen.
        pickerView_open.setNPicker(hours, minutes, seconds);
    }


    /**
     * Shows the rows only hub scenes use and sets isHubScene. It then shows the effective period
     * from the summary: an effectiveEnable of "0" shows the all-day label, and any other value
     * shows the start and end time row. It also paints the style icon from styleColor, so
     * styleColor must be set before the call.
     */
    private void setPeriodAndStyle() {
        rlSceneAutoPeriod.setVisibility(View.VISIBLE);
        rlSceneAutoStyle.setVisibility(View.VISIBLE);
        tv_delete.setVisibility(View.VISIBLE);

        isHubScene = true;
        SceneEntity.SummaryBean summaryBean = sceneEntity.getSummary();
        if (summaryBean.getEffectiveEnable().equals("0")) {
            rlSceneAutoPeriodTime.setVisibility(View.GONE);
            tvSceneAutoPeriodAllday.setVisibility(View.VISIBLE);
        } else {
            rlSceneAutoPeriodTime.setVisibility(View.VISIBLE);
            tvSceneAutoPeriodAllday.setVisibility(View.GONE);
        }
        tvSceneAutoPeriodStartTime.setText(summaryBean.getEffectiveStartTime());
        tvSceneAutoPeriodEndTime.setText(summaryBean.getEffectiveEndTime());
        tvSceneAutoPeriodDay.setText(Utils.getRepeatString(summaryBean.getEffectiveRepeat(), mContext));
        ivSceneAutoIcon.setBackgroundResource(Utils.getSceneBackground(styleColor));

    }

    /**
     * Builds a blank automatic scene for the signed-in user with a random style colour from 0 to
     * 10, every day in its effective repeat, and the intent's name. It gives the entity four empty
     * lists so later add calls and addScene's clear calls have lists to work on.
     */
    private void initEntity() {
        sceneEntity = new SceneEntity();
        Random random = new Random();
        styleColor = random.nextInt(11) + "";
        SceneEntity.SummaryBean summaryBean = new SceneEntity.SummaryBean(IMagicApplication.instance.userId, "1", "0", "0", styleColor, "only");
        summaryBean.setEffectiveRepeat("1,2,3,4,5,6,7");
        summaryBean.setDefaultScene("0");
        summaryBean.setAutomatic("1");
        summaryBean.setDefaultScene("1");
        summaryBean.setShowOnHomePage("0");
        summaryBean.setSceneName(getIntent().getStringExtra("name"));
        summaryBean.setEnable("1");
        sceneEntity.setSummary(summaryBean);
        sceneEntity.setDeviceTriggerList(new ArrayList<SceneEntity.DeviceTriggerEntity>());
        sceneEntity.setActionList(new ArrayList<SceneEntity.ActionEntity>());
        sceneEntity.setTimerList(new ArrayList<SceneEntity.SceneTimerEntity>());
        sceneEntity.setSceneLinkList(new ArrayList<SceneEntity.SceneLinkEntity>());
    }


    /**
     * Builds the any/all popup. Each choice updates the label, conditionType and the summary's
     * triggerType ("only" for any, "all" for all), then closes. Cancel leaves all three unchanged.
     */
    private void initPpw() {
        View popup_view = LayoutInflater.from(mContext).inflate(R.layout.layout_ppw_add_scene, null);

        ppw = new PopupWindow(popup_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //点击外部关闭
        ppw.setOutsideTouchable(true);
        ppw.setFocusable(true);
        ppw.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1f, mContext);
            }
        });

        tv_any = (TextView) popup_view.findViewById(R.id.tv_ppw_addScene_any);
        tv_all = (TextView) popup_view.findViewById(R.id.tv_ppw_addScene_all);
        tv_cancel = (TextView) popup_view.findViewById(R.id.tv_ppw_addScene_cancel);
        tv_any.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvAddSceneCondition.setText(getString(R.string.AnyConditionIsMet));
                conditionType = CONDITION_ANY;
                sceneEntity.getSummary().setTriggerType("only");
                ppw.dismiss();
                checkEnableNext();
            }
        });

        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvAddSceneCondition.setText(getString(R.string.AllConditionsAreMet));
                conditionType = CONDITION_ALL;
                sceneEntity.getSummary().setTriggerType("all");
                ppw.dismiss();
                checkEnableNext();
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
     * Receives a device trigger from a condition editor. Position -1 appends it to both the rows
     * and the entity. Otherwise it replaces that row and every entity trigger with the same MAC,
     * since the loop does not stop at the first match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ConditionAdd(SceneEntity.DeviceTriggerEntity deviceTriggerEntity) {
        if (deviceTriggerEntity.getPosition() != -1) {
            list_condittion.set(deviceTriggerEntity.getPosition(), deviceTriggerEntity);
            conditionAdapter.notifyDataSetChanged();
            for (int i = 0; i < sceneEntity.getDeviceTriggerList().size(); i++) {
                if (sceneEntity.getDeviceTriggerList().get(i).getDeviceMac().equals(deviceTriggerEntity.getDeviceMac())) {
                    sceneEntity.getDeviceTriggerList().set(i, deviceTriggerEntity);
                }
            }
            checkEnableNext();
        } else {
            list_condittion.add(deviceTriggerEntity);
            conditionAdapter.notifyDataSetChanged();
            sceneEntity.getDeviceTriggerList().add(deviceTriggerEntity);
            checkEnableNext();
        }
    }


    /**
     * Receives linked scenes from the task picker. Entries with position -1 are appended. The
     * first entry with another position replaces that row and returns at once, so entries after it
     * in the list are not handled. The entity's link list is filled only at save.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sceneAdd(List<SceneEntity.SceneLinkEntity> sceneLinkEntities) {
        for (int i = 0; i < sceneLinkEntities.size(); i++) {
            SceneEntity.SceneLinkEntity sceneLinkEntity = sceneLinkEntities.get(i);
            if (sceneLinkEntity.getPosition() != -1) {
                list_task.set(sceneLinkEntity.getPosition(), sceneLinkEntity);
                taskAdapter.notifyDataSetChanged();
                checkEnableNext();
                return;
            }
            list_task.add(sceneLinkEntity);
        }
        taskAdapter.notifyDataSetChanged();
        checkEnableNext();
    }

    /**
     * The single place that decides whether Save can be pressed. Every change to either list calls
     * it, so the button follows the rule that a scene needs at least one task and at least one
     * condition.
     */
    private void checkEnableNext() {
        if (list_task.size() > 0 && list_condittion.size() > 0) {
            tvSceneAutoSave.setEnabled(true);
        } else {
            tvSceneAutoSave.setEnabled(false);
        }
    }

    /**
     * Receives a schedule from the schedule editor. Either way it becomes the entity's only
     * schedule, appended as a new row when the position is -1 or replacing the row at getPositon()
     * otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ScheduleAdd(SceneEntity.ScheduleBean scheduleBean) {
        if (scheduleBean.getPositon() != -1) {
            list_condittion.set(scheduleBean.getPositon(), scheduleBean);
            sceneEntity.setSchedule(scheduleBean);
            conditionAdapter.notifyDataSetChanged();
            checkEnableNext();
        } else {
            list_condittion.add(scheduleBean);
            conditionAdapter.notifyDataSetChanged();
            sceneEntity.setSchedule(scheduleBean);
            checkEnableNext();
        }
    }

    /**
     * New delays are always appended. Editing an existing timer goes through pickerView_open
     * instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delayAdd(SceneEntity.SceneTimerEntity sceneTimerEntity) {

        list_task.add(sceneTimerEntity);
        taskAdapter.notifyDataSetChanged();
        checkEnableNext();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyAdd(SceneNotificationEntity notificationEntity) {
        // When the list already holds a notification row, existing notification rows are dropped
        // before the new one is appended.
        if (hasNotificationTask()) {
            for (int i = 0; i < list_task.size(); i++) {
                if (list_task.get(i) instanceof SceneNotificationEntity) {
                    list_task.remove(i);
                }
            }
            // The new notification is placed at the end of the task list, which becomes its num
            // when addScene runs.
            list_task.add(notificationEntity);
        } else {
            list_task.add(notificationEntity);
        }
        taskAdapter.notifyDataSetChanged();
        checkEnableNext();
    }

    /**
     * Linear scan that returns true at the first notification row and false for an empty list.
     */
    private boolean hasNotificationTask() {
        for (SceneTaskEntity task : list_task) {
            if (task instanceof SceneNotificationEntity) {
                return true;
            }
        }
        return false;
    }

    /**
     * Receives a device action. Position -1 appends it. Any other position is the index that
     * Utils.sceneTaskJump was given on tap, and that row is replaced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void taskAdd(SceneEntity.ActionEntity actionEntity) {

        if (actionEntity.getPosition() != -1) {
            list_task.set(actionEntity.getPosition(), actionEntity);
            taskAdapter.notifyDataSetChanged();
            checkEnableNext();
        } else {
            list_task.add(actionEntity);
            taskAdapter.notifyDataSetChanged();
            checkEnableNext();
        }
    }

    /**
     * Receives the effective period from SceneEffectivePeriodActivity and copies every field into
     * the summary, with the numeric timestamps stored as strings. The period rows are then shown
     * by the same effectiveEnable rule that setPeriodAndStyle uses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void periodSet(ScenePeriodMsg scenePeriodMsg) {
        SceneEntity.SummaryBean summaryBean = sceneEntity.getSummary();
        summaryBean.setEffectiveStartTime(scenePeriodMsg.getEffectiveStartTime());
        summaryBean.setEffectiveEndTime(scenePeriodMsg.getEffectiveEndTime());
        summaryBean.setEffectiveEnable(scenePeriodMsg.getEffectiveEnable());
        summaryBean.setEffectiveStartTimeStamp(scenePeriodMsg.getEffectiveStartTimeStamp() + "");
        summaryBean.setEffectiveEndTimeStamp(scenePeriodMsg.getEffectiveEndTimeStamp() + "");
        summaryBean.setTimeZone(scenePeriodMsg.getTimeZone());
        summaryBean.setEffectiveRepeat(scenePeriodMsg.getEffectiveRepeat());

        if (scenePeriodMsg.getEffectiveEnable().equals("0")) {
            rlSceneAutoPeriodTime.setVisibility(View.GONE);
            tvSceneAutoPeriodAllday.setVisibility(View.VISIBLE);
        } else {
            rlSceneAutoPeriodTime.setVisibility(View.VISIBLE);
            tvSceneAutoPeriodAllday.setVisibility(View.GONE);
        }
        tvSceneAutoPeriodStartTime.setText(scenePeriodMsg.getEffectiveStartTime());
        tvSceneAutoPeriodEndTime.setText(scenePeriodMsg.getEffectiveEndTime());
        tvSceneAutoPeriodDay.setText(Utils.getRepeatString(scenePeriodMsg.getEffectiveRepeat(), mContext));
        checkEnableNext();
    }

    /**
     * Keeps the field and the summary in step, because the field is what is sent to
     * SceneStyleActivity the next time it opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void styleChange(SceneStyleMsg sceneStyleMsg) {
        styleColor = sceneStyleMsg.getColor();

        sceneEntity.getSummary().setStyleColor(styleColor);
        ivSceneAutoIcon.setBackgroundResource(Utils.getSceneBackground(styleColor));
        checkEnableNext();
    }

    @OnClick({R.id.ll_scene_auto_ConditionType, R.id.tv_scene_auto_addCondition, R.id.tv_scene_auto_addTask, R.id.tv_scene_auto_Save, R.id.rl_sceneAuto_period,R.id.ll_scene_auto_style,R.id.tv_scene_auto_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_scene_auto_delete:
                delete();
                break;
            case R.id.ll_scene_auto_style:
                SceneStyleActivity.start(mContext, 2, styleColor, styleIcon);
                break;
            case R.id.rl_sceneAuto_period:
                // The summary is sent as JSON so the period screen starts from the current values.
                // Its result arrives in periodSet.
                SceneEffectivePeriodActivity.start(mContext, gson.toJson(sceneEntity.getSummary()));
                break;
            case R.id.tv_scene_auto_addTask:
                SceneTaskActivity.start(mContext, 2);
                break;
            case R.id.tv_scene_auto_addCondition:
                SceneConditionActivity.start(mContext, 2);
                break;
            case R.id.tv_scene_auto_Save:
                addScene();
                break;
            case R.id.ll_scene_auto_ConditionType:
                ppw.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                Utils.setBackgroundAlpha(0.6f, mContext);
                break;
        }
    }

    /**
     * Deletes by scene id and automatic flag. On success, a normal scene posts a refresh and
     * brings MainActivity to the front. CLEAR_TOP closes the activities above it and SINGLE_TOP
     * reuses the existing instance. A hub scene posts the response data and a refresh, then closes
     * this screen.
     */
    private void delete() {
        ApiGS.beforeSub(mContext, ApiGS.service().deleteScene(sceneEntity.getSummary().getSceneId(), sceneEntity.getSummary().getAutomatic())).subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
            @Override
            protected void onData(BaseEntity response) {
                if (!isHubScene) {
                    EventBus.getDefault().post(new RefreshSceneMsg());
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else {
                    EventBus.getDefault().post(response.getData());
                    EventBus.getDefault().post(new RefreshSceneMsg());
                    killMyself();
                }
            }

            @Override
            protected void onFinish() {
            }
        });
    }

    /**
     * Rebuilds the entity's task data from list_task so the saved order matches the screen. The
     * action, timer and link lists and the notification fields are cleared, then each row gets its
     * index as its num. For example, timer, notification and action rows give timer num 0, summary
     * num "1" and action num 2. Triggers and schedule are already in the entity and are sent as
     * they are.
     */
    private void addScene() {

        sceneEntity.getTimerList().clear();
        sceneEntity.getSceneLinkList().clear();
        sceneEntity.getActionList().clear();
        // Reset first so that a notification removed from the list is saved as off. The loop sets
        // the flag back to "1" only if a notification row is still present.
        sceneEntity.getSummary().setNotification("0");
        sceneEntity.getSummary().setNum("");


        for (int i = 0; i < list_task.size(); i++) {
            if (list_task.get(i) instanceof SceneEntity.ActionEntity) {
                ((SceneEntity.ActionEntity) list_task.get(i)).setNum(i + "");
                sceneEntity.getActionList().add((SceneEntity.ActionEntity) list_task.get(i));
            } else if (list_task.get(i) instanceof SceneEntity.SceneLinkEntity) {
                ((SceneEntity.SceneLinkEntity) list_task.get(i)).setNum(i + "");
                sceneEntity.getSceneLinkList().add((SceneEntity.SceneLinkEntity) list_task.get(i));
            } else if (list_task.get(i) instanceof SceneNotificationEntity) {
                sceneEntity.getSummary().setNotification("1");
                sceneEntity.getSummary().setNum("" + i);
            } else if (list_task.get(i) instanceof SceneEntity.SceneTimerEntity) {
                ((SceneEntity.SceneTimerEntity) list_task.get(i)).setNum(i + "");
                sceneEntity.getTimerList().add((SceneEntity.SceneTimerEntity) list_task.get(i));
            }
        }


        // On success it navigates the same way as delete: MainActivity for a normal scene, or a
        // refresh post and close for a hub scene.
        ApiGS.beforeSub(mContext, ApiGS.service().updateScene(sceneEntity)).subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
            @Override
            protected void onData(BaseEntity response) {
                if (!isHubScene) {
                    EventBus.getDefault().post(new RefreshSceneMsg());
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else {
                    EventBus.getDefault().post(new RefreshSceneMsg());
                    killMyself();
                }
            }

            @Override
            protected void onFinish() {
            }
        });
    }

    /**
     * The header back button closes this screen without saving, so any edits not yet sent through
     * addScene are lost.
     */
    @OnClick(R.id.iv_header_back)
    public void onViewClicked() {
        killMyself();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from delivering to an activity that has been
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}

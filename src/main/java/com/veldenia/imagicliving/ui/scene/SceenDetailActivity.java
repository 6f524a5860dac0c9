/*
 * Edits an existing scene passed in as JSON, then sends the changed entity to the server or
 * deletes it. onCreate parses the SceneEntity and fills two lists: conditions (device triggers
 * plus a schedule) and tasks (rebuilt from list_order). It then wires both lists with
 * swipe-to-delete, and the task list with drag reordering. Other screens report edits back through
 * the EventBus subscriber methods, chosen by message type, which change both the on-screen lists
 * and the entity in place. After most changes checkEnableNext decides whether save is enabled.
 * save() flattens the task list back into the entity's per-type lists before uploading, and a
 * successful save or delete posts RefreshSceneMsg and returns to MainActivity.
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
import com.veldenia.imagicliving.Message.RefreshSceneMsg;
import com.veldenia.imagicliving.Message.ScenePeriodMsg;
import com.veldenia.imagicliving.Message.SceneStyleMsg;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The two lists below back the adapters directly, and sceneEntity is changed in place by clicks
 * and bus events, so every edit must touch both the list and the matching entity collection to
 * stay in step. A list change only shows after notifyDataSetChanged.
 */
public class SceenDetailActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.rl_header)
    RelativeLayout rlHeader;
    @BindView(R.id.iv_sceneDetail_show)
    ImageView ivSceneDetailShow;
    @BindView(R.id.rl_sceneDetail_showHomepage)
    RelativeLayout rlSceneDetailShowHomepage;

    @BindView(R.id.rl_sceneDetail_style)
    RelativeLayout rlSceneDetailStyle;

    @BindView(R.id.rl_sceneDetail_period)
    RelativeLayout rlSceneDetailPeriod;
    @BindView(R.id.iv_sceneDetail_icon)
    ImageView ivSceneDetailIcon;

    @BindView(R.id.rl_scene_detail_top)
    RelativeLayout rlSceneDetailTop;
    @BindView(R.id.tv_scene_detail_name)
    TextView tvSceneDetailName;

    @BindView(R.id.ll_sceneDetail_ConditionType)
    LinearLayout llSceneDetailConditionType;
    @BindView(R.id.tv_sceneDetail_condition)
    TextView tvSceneDetailCondition;
    @BindView(R.id.rv_sceneDetail_Task)
    SwipeRecyclerView rvSceneDetailTask;
    @BindView(R.id.tv_sceneDetail_addTask)
    TextView tvSceneDetailAddTask;
    @BindView(R.id.tv_sceneDetail_save)
    TextView tv_save;
    @BindView(R.id.rv_sceneDetail_Condition)
    SwipeRecyclerView rvSceneDetailCondition;
    @BindView(R.id.tv_sceneDetail_addCondition)
    TextView tvSceneDetailAddCondition;
    @BindView(R.id.sv_scene_detail)
    LockableNestedScrollView scrollView;
    @BindView(R.id.rl_sceneDetail_period_time)
    RelativeLayout rlSceneDetailPeriodTime;
    @BindView(R.id.tv_sceneDetail_period_name)
    TextView tvSceneDetailPeriodName;
    @BindView(R.id.tv_sceneDetail_period_startTimeOnOff)
    TextView tvSceneDetailPeriodStartTimeOnOff;
    @BindView(R.id.tv_sceneDetail_period_startTime)
    TextView tvSceneDetailPeriodStartTime;
    @BindView(R.id.tv_sceneDetail_period_endTimeOnOff)
    TextView tvSceneDetailPeriodEndTimeOnOff;
    @BindView(R.id.tv_sceneDetail_period_endTime)
    TextView tvSceneDetailPeriodEndTime;
    @BindView(R.id.tv_sceneDetail_period_day)
    TextView tvSceneDetailPeriodDay;

    @BindView(R.id.tv_sceneDetail_period_allday)
    TextView tvSceneDetailPeriodAllday;
    @BindView(R.id.gang)
    TextView gang;
    @BindView(R.id.ll_sceneDetail_manual)
    LinearLayout llSceneDetailManual;

    /**
     * Mirrors the summary's showOnHomePage flag ("1" means on). It is set in initView and flipped
     * on each tap of the switch.
     */
    boolean isShowOnHomepage=true;
    /**
     * 0 matches summary triggerType "only" and 1 matches "all". It is kept in step with the label
     * text by initView and the condition-type popup.
     */
    int conditionType = 0;

    final int CONDITION_ANY = 0;
    final int CONDITION_ALL = 1;
    /**
     * Falls back to "0" in refreshLayout when the summary carries an empty icon.
     */
    String styleIcon;
    String styleColor;

    SceneEntity sceneEntity;
    SceneTaskAdapter taskAdapter;
    SceenConditionAdapter conditionAdapter;
    PopupWindow ppw;
    /**
     * Mixed task types in run order. On save, each item's index becomes its num, so this order is
     * what gets stored.
     */
    List<SceneTaskEntity> list_task = new ArrayList<>();
    /**
     * Holds DeviceTriggerEntity items and at most one ScheduleBean, in display order.
     */
    List<SceneConditionEntity> list_condittion = new ArrayList<>();
    SceneEntity.ActionEntity clickedDevice;
    SceneEntity.SceneTimerEntity clickedTimer;
    SceneEntity.SceneLinkEntity clickedScene;
    /**
     * Stays -1 until a timer task is tapped. The delay picker writes its result back at this
     * index.
     */
    int clickedTimerPosition=-1;
    int clickedScenePosition;
    int actionNum;
    SceneTaskEntity dragedTask;
    TextView tv_any;
    TextView tv_all;
    TextView tv_cancel;
    private PopupWindow popupWindow;
    TextView tv_cancel_scene;
    TextView tv_on;
    TextView tv_off;

    boolean scrollEnable=true;
    /**
     * checkEnableNext can also set 0 here, which keeps save disabled until sceneType becomes 1 or
     * 2 again.
     */
    private int sceneType;   //1 manual 2 automatic
    /**
     * Format is hours#minutes#seconds without padding. For example, picker rows 01, 05 and 30 give
     * "1#5#30".
     */
    private String delayTime;

    // 时间选择器
    private OptionsPickerView pickerView_open;
    /**
     * Zero-padded wheel labels. Row index equals the value, so a stored number can be used
     * directly as a wheel position.
     */
    List<String> hours = new ArrayList<>();
    List<String> minutes = new ArrayList<>();
    List<String> seconds = new ArrayList<>();

    /**
     * The scene travels as a JSON string under the "entity" key, which onCreate parses back into a
     * SceneEntity.
     */
    public static void start(Context context, String json) {
        Intent intent = new Intent(context, SceenDetailActivity.class);
        intent.putExtra("entity", json);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sceen_detail);
        ButterKnife.bind(this);
        // Registers the subscriber methods below. onDestroy unregisters them.
        EventBus.getDefault().register(this);

        rlHeader.setBackgroundColor(getResources().getColor(R.color.app_green));
        ivHeaderBack.setImageResource(R.drawable.return_white);

        sceneEntity = gson.fromJson(getIntent().getStringExtra("entity"), SceneEntity.class);
        tvSceneDetailName.setText(sceneEntity.getSummary().getSceneName());
        // initView must run before the adapters are built. It fills list_condittion, which the
        // condition adapter then wraps, and it sets sceneType, which refreshLayout reads further
        // down.
        initView();
        Log.i(TAG, "entity: " +getIntent().getStringExtra("entity"));

        // One creator serves both lists and gives every row a single 60dp square delete item on
        // the right.
        final SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                SwipeMenuItem swipeMenuItem = new SwipeMenuItem(mContext);
                swipeMenuItem.setBackgroundColor(getResources().getColor(R.color.grey_top));
                swipeMenuItem.setImage(R.drawable.scene_delete);
                swipeMenuItem.setHeight(Dp2pxUtil.dip2px(mContext, 60));
                swipeMenuItem.setWidth(Dp2pxUtil.dip2px(mContext, 60));
                rightMenu.addMenuItem(swipeMenuItem);
            }
        };



        // The adapter wraps list_task itself, so later adds, sets and removes on that list are
        // what the rows show.
        taskAdapter = new SceneTaskAdapter(R.layout.layout_item_task, list_task, mContext);
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(taskAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(rvSceneDetailTask);
        // Dragging starts from the rl_item_task view. The true flag lets a long press start the
        // drag.
        taskAdapter.enableDragItem(itemTouchHelper, R.id.rl_item_task, true);
        taskAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                Log.i(TAG, "onItemDragStart: pos=" + pos);
                // Locks the surrounding scroll view while a row is dragged, so the vertical drag
                // is not taken by the page scroll. onItemDragEnd unlocks it.
                scrollView.setScrollingEnabled(false);
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                Log.i(TAG, "onItemDragEnd: pos=" + pos);
                scrollView.setScrollingEnabled(true);
                // A reorder changes list_task order, so the save state is re-checked.
                checkEnableNext();
            }
        });


        taskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A linked-scene task reacts only when the linked scene is automatic ("1"). It
                // then opens the on/off popup, which edits clickedScene at clickedScenePosition.
                // Other linked scenes ignore the tap.
                if (list_task.get(position) instanceof SceneEntity.SceneLinkEntity) {
                    if (((SceneEntity.SceneLinkEntity) list_task.get(position)).getAutomatic().equals("1")) {
                        clickedScenePosition = position;
                        clickedScene = (SceneEntity.SceneLinkEntity) list_task.get(position);
                        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                        Utils.setBackgroundAlpha(0.6f,mContext);

                    }


                } else if (list_task.get(position) instanceof SceneEntity.ActionEntity) {

                    clickedDevice=(SceneEntity.ActionEntity)list_task.get(position);
                    // Device actions open their editor with the row position. taskAdd puts an
                    // edited action back at getPosition when that is not -1.
                    Utils.sceneTaskJump(mContext, (SceneEntity.ActionEntity) list_task.get(position), position);

                } else if (list_task.get(position) instanceof SceneEntity.SceneTimerEntity) {
                    clickedTimer=(SceneEntity.SceneTimerEntity)list_task.get(position);
                    clickedTimerPosition=position;
                    //pickerView_open
                    String time=clickedTimer.getDelayTime();
                    int currentHour=Integer.parseInt(time.split("#")[0]);
                    int currentMinute=Integer.parseInt(time.split("#")[1]);
                    int currentSecond=Integer.parseInt(time.split("#")[2]);

                    pickerView_open.setSelectOptions(currentHour,currentMinute,currentSecond);
                    pickerView_open.show();
                }

            }
        });
        rvSceneDetailTask.setLayoutManager(new LinearLayoutManager(mContext));
        rvSceneDetailTask.setSwipeMenuCreator(swipeMenuCreator);
        rvSceneDetailTask.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                // The menu is closed before the row is removed. checkEnableNext then re-checks
                // whether any tasks remain.
                menuBridge.closeMenu();
                list_task.remove(position);
                taskAdapter.notifyDataSetChanged();
                checkEnableNext();
            }
        });
        rvSceneDetailTask.setAdapter(taskAdapter);

        conditionAdapter = new SceenConditionAdapter(R.layout.layout_item_task, list_condittion, mContext);
        conditionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each condition opens its own editor with its position and JSON. The edit comes
                // back through ScheduleAdd or ConditionAdd.
                if (list_condittion.get(position) instanceof SceneEntity.ScheduleBean) {
                    SceneConditionScheduleActivity.start(mContext, position,gson.toJson(list_condittion.get(position)));

                } else if (list_condittion.get(position) instanceof SceneEntity.DeviceTriggerEntity) {
                    // device type codes of the trigger device
                    switch (Integer.parseInt(((SceneEntity.DeviceTriggerEntity) list_condittion.get(position)).getDeviceType())) {
                        case 202:
                            SceneConditionContactSensorActivity.start(mContext, gson.toJson(list_condittion.get(position)), position);
                            break;
                        case 201:
                            SceneConditionMotionSensorActivity.start(mContext, gson.toJson(list_condittion.get(position)), position);
                            break;
                        case 218:
                            SceneConditionWaterSensorActivity.start(mContext, gson.toJson(list_condittion.get(position)), position);
                            break;
                        case 217:
                            SceneConditionButtonSensorActivity.start(mContext, gson.toJson(list_condittion.get(position)), position);
                            break;
                        case 30041:
                            SceneConditionInwallActivity.start(mContext, gson.toJson(list_condittion.get(position)), position);
                            break;

                    }


                }

            }
        });
        rvSceneDetailCondition.setLayoutManager(new LinearLayoutManager(mContext));
        rvSceneDetailCondition.setSwipeMenuCreator(swipeMenuCreator);
        rvSceneDetailCondition.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                menuBridge.closeMenu();
                // Removing the schedule blanks its fields instead of dropping the object. initView
                // and ScheduleAdd treat a schedule with an empty start time as absent.
                if (list_condittion.get(position) instanceof SceneEntity.ScheduleBean) {
                    sceneEntity.getSchedule().setTimeZone("");
                    sceneEntity.getSchedule().setStartTime("");
                    sceneEntity.getSchedule().setRepeat("");
                    sceneEntity.getSchedule().setStartTimeStamp("");
                } else if (list_condittion.get(position) instanceof SceneEntity.DeviceTriggerEntity) {
                    // Device triggers are matched to the entity's list by MAC address.
                    for (int i = 0; i < sceneEntity.getDeviceTriggerList().size(); i++) {
                        if (sceneEntity.getDeviceTriggerList().get(i).getDeviceMac().equals(((SceneEntity.DeviceTriggerEntity) list_condittion.get(position)).getDeviceMac())) {
                            sceneEntity.getDeviceTriggerList().remove(i);
                        }
                    }

                }
                list_condittion.remove(position);
                conditionAdapter.notifyDataSetChanged();
                checkEnableNext();
            }
        });
        rvSceneDetailCondition.setAdapter(conditionAdapter);
        // Must come after the condition adapter exists, because the manual branch calls
        // conditionAdapter.notifyDataSetChanged.
        refreshLayout();

        // Fills list_task, which the task adapter already wraps.
        initTaskList();
        initPpw();

        // The picker must be built before any timer row can be tapped, since the click handler
        // uses pickerView_open.
        initPicker();

        initPPwScene();

    }

    /**
     * Builds the three label lists (00–23, 00–59, 00–59) and the delay picker that edits an
     * existing timer task.
     */
    private void initPicker() {
        //pickerView_open
        for (int i = 0; i <= 23; i++) {
            if (i < 10) {
                hours.add("0" + i);
            } else {
                hours.add("" + i);
            }
        }

        for (int i = 0; i <= 59; i++) {
            if (i < 10) {
                minutes.add("0" + i);
            } else {
                minutes.add("" + i);
            }

        }
        for (int i = 0; i <= 59; i++) {
            if (i < 10) {
                seconds.add("0" + i);
            } else {
                seconds.add("" + i);
            }

        }
        pickerView_open = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                // parseInt strips the zero padding, so rows 00, 10 and 05 give "0#10#5".
                delayTime = Integer.parseInt(hours.get(options1)) + "#" + Integer.parseInt(minutes.get(options2)) + "#" + Integer.parseInt(seconds.get(options3));
                // A new timer replaces the tapped one but keeps its num. That num is how the
                // matching entry in the entity's timer list is found and swapped.
                SceneEntity.SceneTimerEntity timer=new SceneEntity.SceneTimerEntity(delayTime);
                timer.setNum(clickedTimer.getNum());
                list_task.set(clickedTimerPosition,timer);
                taskAdapter.notifyDataSetChanged();
                for(int i=0;i<sceneEntity.getTimerList().size();i++){
                    if(sceneEntity.getTimerList().get(i).getNum().equals(clickedTimer.getNum())){
                        sceneEntity.getTimerList().set(i,timer);
                    }
                }

                checkEnableNext();
                pickerView_open.dismiss();
            }
        })
                .setLayoutRes(R.layout.layout_picker_delay, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        TextView finish = (TextView) v.findViewById(R.id.tv_finish);
                        ImageView cancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        TextView title=(TextView)v.findViewById(R.id.tv_title);
                        title.setText(getString(R.string.Opentime));
                        finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData hands the current wheel positions to the select
                                // listener above, which applies the delay.
                                pickerView_open.returnData();
                                pickerView_open.dismiss();

                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pickerView_open.dismiss();
                            }
                        });
                    }
                }).setContentTextSize(20)
                .setLineSpacingMultiplier(2)
                .setOutSideCancelable(true)
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
        // Three independent wheels, so hour, minute and second are chosen separately.
        pickerView_open.setNPicker(hours, minutes, seconds);


    }


    /**
     * Sets the initial UI state and fields from the parsed entity. Only triggerType "only" gives
     * "any"; every other value gives "all".
     */
    private void initView() {

        if (sceneEntity.getSummary().getTriggerType().equals("only")) {
            tvSceneDetailCondition.setText(getString(R.string.AnyConditionIsMet));
            conditionType = 0;
        } else {
            tvSceneDetailCondition.setText(getString(R.string.AllConditionsAreMet));
            conditionType = 1;
        }



        // Only automatic scenes ("1") load conditions. The schedule is added after the device
        // triggers, and only when it exists and has a non-empty start time.
        if (sceneEntity.getSummary().getAutomatic().equals("1")) {
            list_condittion.addAll(sceneEntity.getDeviceTriggerList());

            if(sceneEntity.getSchedule()!=null&&!checkIsEmpty(sceneEntity.getSchedule().getStartTime())) {
                list_condittion.add(sceneEntity.getSchedule());
            }
            sceneType = 2;
        } else {
            sceneType = 1;
            llSceneDetailManual.setVisibility(View.VISIBLE);
        }

        // Any value other than "1" shows the switch as off.
        if (sceneEntity.getSummary().getShowOnHomePage().equals("1")) {
            ivSceneDetailShow.setImageResource(R.drawable.greenswitch_on);
            isShowOnHomepage = true;
        } else {
            isShowOnHomepage = false;
            ivSceneDetailShow.setImageResource(R.drawable.greenswitch_off);
        }

        SceneEntity.SummaryBean summaryBean=sceneEntity.getSummary();
        // effectiveEnable "0" swaps the start/end time row for the all-day label. Any other value
        // shows the times.
        if(summaryBean.getEffectiveEnable().equals("0")){
            rlSceneDetailPeriodTime.setVisibility(View.GONE);
            tvSceneDetailPeriodAllday.setVisibility(View.VISIBLE);
        }else {
            rlSceneDetailPeriodTime.setVisibility(View.VISIBLE);
            tvSceneDetailPeriodAllday.setVisibility(View.GONE);
        }
        tvSceneDetailPeriodStartTime.setText(summaryBean.getEffectiveStartTime());
        tvSceneDetailPeriodEndTime.setText(summaryBean.getEffectiveEndTime());
        // The repeat value is turned into display text by Utils.getRepeatString.
        tvSceneDetailPeriodDay.setText(Utils.getRepeatString(summaryBean.getEffectiveRepeat(),mContext));



    }

    /**
     * Rebuilds the task order from list_order codes: 1 is a new notification, 2 the next action, 3
     * the next timer, 4 the next scene link. Each type has its own cursor, so the order [2,3,2]
     * gives action 0, timer 0, action 1. Other codes are skipped. Each typed list needs at least
     * as many entries as its code appears.
     */
    private void initTaskList(){
        int actionIndex=0;
        int timerIndex=0;
        int linkIndex=0;
        for(int i=0;i<sceneEntity.getList_order().size();i++){


            switch (sceneEntity.getList_order().get(i)){
                // A fresh SceneNotificationEntity stands for the notification. save() only records
                // its index and sets the notification flag.
                case 1:list_task.add(new SceneNotificationEntity());break;
                case 2:
                    list_task.add(sceneEntity.getActionList().get(actionIndex));
                    actionIndex++;
                    break;
                case 3:

                    list_task.add(sceneEntity.getTimerList().get(timerIndex));
                    timerIndex++;

                    break;
                case 4:
                    list_task.add(sceneEntity.getSceneLinkList().get(linkIndex));
                    linkIndex++;
                    break;
                    default:
                        break;
            }
        }
    }

    /**
     * Applies sceneType to the layout and the summary. Any sceneType other than 1, including 0,
     * takes the automatic branch.
     */
    private void refreshLayout() {


        if (checkIsEmpty(sceneEntity.getSummary().getStyleIcon())) {
            styleIcon = "0";
        } else {
            styleIcon = sceneEntity.getSummary().getStyleIcon();
        }
        styleColor = sceneEntity.getSummary().getStyleColor();
        // Manual scenes take no conditions, so switching to manual also clears the condition
        // list, the entity's device triggers and its schedule. It writes automatic "0" as well,
        // which the saved entity carries.
        if (sceneType == 1) {  //manual==1
            sceneEntity.getSummary().setAutomatic("0");
            llSceneDetailManual.setVisibility(View.VISIBLE);

            rlSceneDetailShowHomepage.setVisibility(View.VISIBLE);
            rlSceneDetailStyle.setVisibility(View.VISIBLE);
            tvSceneDetailAddCondition.setVisibility(View.GONE);
            rlSceneDetailPeriod.setVisibility(View.GONE);
            // Manual scenes show the icon image over the color. The defaulted icon is also written
            // back so the saved summary carries it.
            ivSceneDetailIcon.setImageResource(Utils.getSceneIcon(styleIcon));
            ivSceneDetailIcon.setBackgroundResource(Utils.getSceneBackground(styleColor + ""));
            sceneEntity.getSummary().setStyleIcon(styleIcon);

            list_condittion.clear();
            conditionAdapter.notifyDataSetChanged();
            sceneEntity.getDeviceTriggerList().clear();
            if (sceneEntity.getSchedule() != null) {
                sceneEntity.getSchedule().setTimeZone("");
                sceneEntity.getSchedule().setStartTime("");
                sceneEntity.getSchedule().setRepeat("");
                sceneEntity.getSchedule().setStartTimeStamp("");
            }





        } else {
            // The automatic layout hides the homepage row and shows add-condition and the period
            // row. Only the background color is set here, not the icon image.
            sceneEntity.getSummary().setAutomatic("1");
            llSceneDetailManual.setVisibility(View.GONE);
            rlSceneDetailShowHomepage.setVisibility(View.GONE);
            rlSceneDetailStyle.setVisibility(View.VISIBLE);

            tvSceneDetailAddCondition.setVisibility(View.VISIBLE);
            rlSceneDetailPeriod.setVisibility(View.VISIBLE);
            ivSceneDetailIcon.setBackgroundResource(Utils.getSceneBackground(styleColor));


        }



    }

    /**
     * Builds the bottom popup for choosing "any" or "all". Each choice updates the label,
     * conditionType and the summary's triggerType, then closes the popup.
     */
    private void initPpw(){
        View view= LayoutInflater.from(mContext).inflate(R.layout.layout_ppw_add_scene,null);
        ppw=new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        ppw.setOutsideTouchable(true);
        ppw.setFocusable(true);
        ppw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Showing the popup dims the screen to 0.6 alpha, and this restores full alpha
                // however the popup is closed.
                Utils.setBackgroundAlpha(1.0f,mContext);
            }
        });
        tv_any=(TextView)view.findViewById(R.id.tv_ppw_addScene_any);
        tv_all=(TextView)view.findViewById(R.id.tv_ppw_addScene_all);
        tv_cancel=(TextView)view.findViewById(R.id.tv_ppw_addScene_cancel);
        tv_any.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvSceneDetailCondition.setText(getString(R.string.AnyConditionIsMet));
                conditionType=CONDITION_ANY;
                sceneEntity.getSummary().setTriggerType("only");
                ppw.dismiss();
            }
        });
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvSceneDetailCondition.setText(getString(R.string.AllConditionsAreMet));
                conditionType=CONDITION_ALL;
                sceneEntity.getSummary().setTriggerType("all");
                ppw.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ppw.dismiss();
            }
        });


    }

    /**
     * Builds the on/off popup for a linked automatic scene. clickedScene and clickedScenePosition
     * must already be set by the task click that shows it.
     */
    private void initPPwScene(){
        View viewScene= LayoutInflater.from(mContext).inflate(R.layout.ppw_scene_auto_onoff,null);
        tv_cancel_scene=(TextView)viewScene.findViewById(R.id.tv_scene_auto_onoff_cacel);
        tv_on=(TextView)viewScene.findViewById(R.id.tv_scene_auto_onoff_on);
        tv_off=(TextView)viewScene.findViewById(R.id.tv_scene_auto_onoff_off);
        tv_cancel_scene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        tv_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the command on the linked scene object, which is the same object held in
                // list_task.
                clickedScene.setCmd("Turn on");
                list_task.set(clickedScenePosition,clickedScene);
                taskAdapter.notifyDataSetChanged();
                checkEnableNext();
                popupWindow.dismiss();
            }
        });
        tv_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickedScene.setCmd("Turn off");
                list_task.set(clickedScenePosition,clickedScene);
                taskAdapter.notifyDataSetChanged();
                checkEnableNext();
                popupWindow.dismiss();
            }
        });


        popupWindow=new PopupWindow(viewScene, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1.0f,mContext);
            }
        });
    }
    /**
     * Decides whether save is enabled. With no conditions and a non-manual scene, sceneType is
     * recomputed: 0, or 2 if any task is a notification or a link to a non-automatic ("0") scene.
     * Save is then enabled only for sceneType 1 or 2 with at least one task. For example, an
     * automatic scene with its conditions removed and tasks [action, timer] gets 0 and is
     * disabled. Adding a notification makes it 2 and enables save.
     */
    private void checkEnableNext(){
        if(list_condittion.size()==0&&sceneType!=1){
            // The recomputed value stays in the field, so the style and condition screens opened
            // later receive it.
            sceneType=0;
            for(int i=0;i<list_task.size();i++){

                if(list_task.get(i)instanceof SceneNotificationEntity){
                    sceneType=2;
                }else if((list_task.get(i)instanceof SceneEntity.SceneLinkEntity)&&((SceneEntity.SceneLinkEntity)(list_task.get(i))).getAutomatic().equals("0")){
                    sceneType=2;
                }
            }
        }

         if(sceneType==2||sceneType==1){
             if(list_task.size()>0){
                 tv_save.setEnabled(true);
             }else {
                 tv_save.setEnabled(false);
             }

         }else {
             tv_save.setEnabled(false);
         }


    }

    /**
     * Rebuilds the entity's action, link and timer lists from list_task. Each item's num is its
     * index in the mixed list. For [timer, notification, action] the timer gets "0", the summary
     * num "1" and the action "2". With no notification, the flag stays "0" and the summary num is
     * empty.
     */
    private void save(){
        sceneEntity.getTimerList().clear();
        sceneEntity.getSceneLinkList().clear();
        sceneEntity.getActionList().clear();
        sceneEntity.getSummary().setNotification("0");//"0"为不通知
        sceneEntity.getSummary().setNum("");
        for(int i=0;i<list_task.size();i++){
            if(list_task.get(i)instanceof  SceneEntity.ActionEntity){
                ((SceneEntity.ActionEntity)list_task.get(i)).setNum(i+"");
                sceneEntity.getActionList().add((SceneEntity.ActionEntity)list_task.get(i));
            }else if(list_task.get(i)instanceof SceneEntity.SceneLinkEntity){
                ((SceneEntity.SceneLinkEntity)list_task.get(i)).setNum(i+"");
                sceneEntity.getSceneLinkList().add((SceneEntity.SceneLinkEntity)list_task.get(i));
            }else if(list_task.get(i)instanceof SceneNotificationEntity){
                sceneEntity.getSummary().setNotification("1");
                sceneEntity.getSummary().setNum(i+"");
            } else if(list_task.get(i)instanceof SceneEntity.SceneTimerEntity){
                ((SceneEntity.SceneTimerEntity)list_task.get(i)).setNum(i+"");
                sceneEntity.getTimerList().add((SceneEntity.SceneTimerEntity)list_task.get(i));
            }
        }
        // Uploads the whole entity. Only a successful response posts the refresh and leaves the
        // screen.
        ApiGS.beforeSub(mContext, ApiGS.service().updateScene(sceneEntity)).subscribe(new MObserverResponse<BaseEntity>(mContext,true,true) {
            @Override
            protected void onFinish() {

            }

            @Override
            protected void onData(BaseEntity baseEntity) {
                EventBus.getDefault().post(new RefreshSceneMsg());
                Intent intent = new Intent(mContext, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP returns to the existing MainActivity and finishes the
                // activities above it, this one included.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });


    }

    /**
     * Deletes by scene id and sends the current automatic flag with it. refreshLayout may have
     * changed that flag since the scene was loaded.
     */
    private void delete(){
        ApiGS.beforeSub(mContext, ApiGS.service().deleteScene(sceneEntity.getSummary().getSceneId(), sceneEntity.getSummary().getAutomatic())).subscribe(new MObserverResponse<BaseEntity>(mContext,true,true) {
            @Override
            protected void onFinish() {

            }

            @Override
            protected void onData(BaseEntity baseEntity) {
                EventBus.getDefault().post(new RefreshSceneMsg());
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
    }

    @OnClick({R.id.iv_header_back, R.id.ll_sceneDetail_ConditionType, R.id.ll_sceneDetail_manual,R.id.rl_sceneDetail_style,
            R.id.rl_sceneDetail_period,R.id.tv_sceneDetail_addTask, R.id.tv_sceneDetail_addCondition,R.id.iv_sceneDetail_show,R.id.rl_scene_detail_top,
            R.id.tv_sceneDetail_delete,R.id.tv_sceneDetail_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.ll_sceneDetail_ConditionType:
                ppw.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                Utils.setBackgroundAlpha(0.6f,mContext);
                break;
            case R.id.tv_sceneDetail_save:
                save();
                break;
            case R.id.tv_sceneDetail_delete:
                delete();
                break;
            case R.id.rl_sceneDetail_period:
                // Only the summary is passed. The chosen period is applied by periodSet.
                SceneEffectivePeriodActivity.start(mContext,gson.toJson(sceneEntity.getSummary()));
                break;
            case R.id.rl_scene_detail_top:
                // The whole entity and the shown name are passed. A SceneEntity posted back is
                // handled by sceneNameChange.
                SceneNameActivity.start(mContext,gson.toJson(sceneEntity),tvSceneDetailName.getText().toString());
                break;

            case R.id.rl_sceneDetail_style:

                SceneStyleActivity.start(mContext, sceneType,styleColor,styleIcon);
                break;

            case R.id.tv_sceneDetail_addCondition:
                SceneConditionActivity.start(mContext, sceneType);
                break;
            case R.id.iv_sceneDetail_show:
                // Updates the switch image and the summary flag first, then flips the field, so
                // the branch reads the old state.
                if (isShowOnHomepage) {
                    ivSceneDetailShow.setImageResource(R.drawable.greenswitch_off);
                    sceneEntity.getSummary().setShowOnHomePage("0");
                } else {
                    ivSceneDetailShow.setImageResource(R.drawable.greenswitch_on);
                    sceneEntity.getSummary().setShowOnHomePage("1");

                }
                isShowOnHomepage = !isShowOnHomepage;
                checkEnableNext();

                break;


            case R.id.tv_sceneDetail_addTask:
                SceneTaskActivity.start(mContext, sceneType);
                break;
            case R.id.ll_sceneDetail_manual:
                SceneConditionActivity.start(mContext, sceneType);
                break;

            default:
                break;
        }
    }

    //接受eventbus消息以及类型
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void styleChange(SceneStyleMsg sceneStyleMsg) {
        styleColor = sceneStyleMsg.getColor();
        styleIcon = sceneStyleMsg.getIcon();
        sceneEntity.getSummary().setStyleIcon(styleIcon);
        sceneEntity.getSummary().setStyleColor(styleColor);
        if (sceneType == 1) {
            ivSceneDetailIcon.setImageResource(Utils.getSceneIcon(styleIcon));
            ivSceneDetailIcon.setBackgroundResource(Utils.getSceneBackground(styleColor));
        } else {
            ivSceneDetailIcon.setBackgroundResource(Utils.getSceneBackground(styleColor));
        }

        checkEnableNext();



    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SceneTypeChange(String type) {
        if (type.equals("manual")) {
            sceneType = 1;
            refreshLayout();
        }
        checkEnableNext();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ConditionAdd(SceneEntity.DeviceTriggerEntity actionEntity) {
        if(actionEntity.getPosition()!=-1){  //不是新加的，替代原来的
            list_condittion.set(actionEntity.getPosition(),actionEntity);
            conditionAdapter.notifyDataSetChanged();
            for(int i=0;i<sceneEntity.getDeviceTriggerList().size();i++){
                if(sceneEntity.getDeviceTriggerList().get(i).getDeviceMac().equals(actionEntity.getDeviceMac())){
                    sceneEntity.getDeviceTriggerList().set(i,actionEntity);
                }
            }
            checkEnableNext();
            return;


        }
        list_condittion.add(actionEntity);
        conditionAdapter.notifyDataSetChanged();
        sceneType=2;
        sceneEntity.getDeviceTriggerList().add(actionEntity);
        refreshLayout();
        checkEnableNext();

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sceneAdd(List<SceneEntity.SceneLinkEntity> entityList){

        for(int i=0;i<entityList.size();i++){
            SceneEntity.SceneLinkEntity entity=entityList.get(i);
            if(entity.getPosition()!=-1){  //不是新加的，替代原来的
                list_task.set(entity.getPosition(),entity);
                taskAdapter.notifyDataSetChanged();
                checkEnableNext();
                return ;

            }
            list_task.add(entity);
        }
        taskAdapter.notifyDataSetChanged();
        checkEnableNext();



    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ScheduleAdd(SceneEntity.ScheduleBean scheduleBean) {

        if(scheduleBean.getPositon()!=-1){
            list_condittion.set(scheduleBean.getPositon(),scheduleBean);
            sceneEntity.setSchedule(scheduleBean);
            conditionAdapter.notifyDataSetChanged();

            checkEnableNext();
            return;

        }

        if(sceneEntity.getSchedule()!=null&&!checkIsEmpty(sceneEntity.getSchedule().getStartTime())){  //替代原有的
            for(int i=0;i<list_condittion.size();i++){
                if(list_condittion.get(i)instanceof SceneEntity.ScheduleBean){
                    list_condittion.remove(i);
                }
            }
            list_condittion.add(scheduleBean);
            sceneEntity.setSchedule(scheduleBean);
            conditionAdapter.notifyDataSetChanged();
            return;
        }
        list_condittion.add(scheduleBean);
        conditionAdapter.notifyDataSetChanged();
        sceneType=2;
        sceneEntity.setSchedule(scheduleBean);
        refreshLayout();
        checkEnableNext();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void periodSet(ScenePeriodMsg scenePeriodMsg){
        SceneEntity.SummaryBean summaryBean=sceneEntity.getSummary();
        summaryBean.setEffectiveStartTime(scenePeriodMsg.getEffectiveStartTime());
        summaryBean.setEffectiveEndTime(scenePeriodMsg.getEffectiveEndTime());
        summaryBean.setEffectiveEnable(scenePeriodMsg.getEffectiveEnable());
        summaryBean.setEffectiveStartTimeStamp(scenePeriodMsg.getEffectiveStartTimeStamp()+"");
        summaryBean.setEffectiveEndTimeStamp(scenePeriodMsg.getEffectiveEndTimeStamp()+"");
        summaryBean.setTimeZone(scenePeriodMsg.getTimeZone());
        summaryBean.setEffectiveRepeat(scenePeriodMsg.getEffectiveRepeat());


        if(scenePeriodMsg.getEffectiveEnable().equals("0")){
            rlSceneDetailPeriodTime.setVisibility(View.GONE);
            tvSceneDetailPeriodAllday.setVisibility(View.VISIBLE);
        }else {
            rlSceneDetailPeriodTime.setVisibility(View.VISIBLE);
            tvSceneDetailPeriodAllday.setVisibility(View.GONE);
        }
        tvSceneDetailPeriodStartTime.setText(scenePeriodMsg.getEffectiveStartTime());
        tvSceneDetailPeriodEndTime.setText(scenePeriodMsg.getEffectiveEndTime());
        tvSceneDetailPeriodDay.setText(Utils.getRepeatString(scenePeriodMsg.getEffectiveRepeat(),mContext));

        checkEnableNext();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delayAdd(SceneEntity.SceneTimerEntity timerEntity) {
        list_task.add(timerEntity);
        taskAdapter.notifyDataSetChanged();
        checkEnableNext();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyAdd(SceneNotificationEntity entity) {
        // Only one notification is kept. The flag comes from the loaded summary or the last save,
        // and when it is "1", or a notification item is already in the list, any existing
        // notification item is dropped before the new one is appended.
        if(sceneEntity.getSummary().getNotification().equals("1")||hasNotificationTask()){//"1"为通知
            //notification原来就有，替换
            for(int i=0;i<list_task.size();i++){
                if(list_task.get(i)instanceof SceneNotificationEntity){
                    list_task.remove(i);
                }
            }
            list_task.add(entity);
            taskAdapter.notifyDataSetChanged();
            checkEnableNext();
            return;


        }
        list_task.add(entity);
        taskAdapter.notifyDataSetChanged();
        checkEnableNext();

    }

    /**
     * True as soon as any task in list_task is a notification.
     */
    private boolean hasNotificationTask(){
        for(SceneTaskEntity task:list_task){
            if(task instanceof SceneNotificationEntity){
                return true;
            }
        }
        return false;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void taskAdd(SceneEntity.ActionEntity actionEntity) {
        if(actionEntity.getPosition()!=-1){  //不是新加的，替代原来的
            list_task.set(actionEntity.getPosition(),actionEntity);
            taskAdapter.notifyDataSetChanged();
            checkEnableNext();
            return;

        }
        list_task.add(actionEntity);
        taskAdapter.notifyDataSetChanged();
        checkEnableNext();


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sceneNameChange(SceneEntity sceneEntity){

        tvSceneDetailName.setText(sceneEntity.getSummary().getSceneName());
        this.sceneEntity.getSummary().setSceneName(sceneEntity.getSummary().getSceneName());



    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so bus events no longer reach this destroyed screen.
        EventBus.getDefault().unregister(this);
    }

}

/*
 * Edits a home scene named by the "name" extra as one ordered list of tasks (notifications, device
 * actions, delays and linked scenes) and saves it to the server. onCreate sets the header colours
 * and text from the name, then either rebuilds list_task from a JSON "entity" extra or builds a
 * new SceneEntity, and shows list_task in a draggable list with a swipe-to-delete menu. Other
 * screens send new or edited tasks as EventBus events, which are handled on the main thread, so
 * the activity registers in onCreate and unregisters in onDestroy. Tapping a delay row reopens an
 * hour/minute/second picker. Saving splits list_task back into typed lists, stamps each item with
 * its list index as its num, and on success returns to MainActivity.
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
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.entity.SceneEntity;
import com.veldenia.imagicliving.entity.SceneNotificationEntity;
import com.veldenia.imagicliving.entity.SceneTaskEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.ui.MainActivity;
import com.veldenia.imagicliving.ui.scene.task.SceneTaskActivity;
import com.veldenia.imagicliving.ui.scene.task.SceneTaskAdapter;
import com.veldenia.imagicliving.ui.scene.task.SceneTaskAutoActivity;
import com.veldenia.imagicliving.ui.scene.task.SceneTaskManualActivity;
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

public class SceneManualActivity extends BaseActivity {


    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.ll_addScene_manual)
    LinearLayout llAddSceneManual;
    @BindView(R.id.rl_scene_manual_top)
    RelativeLayout rl_top;
    @BindView(R.id.rl_header)
    RelativeLayout rl_header;
    @BindView(R.id.tv_scene_manual_des)
    TextView tv_des;

    @BindView(R.id.ll_scene_manual_ConditionType)
    LinearLayout llSceneManualConditionType;
    @BindView(R.id.rv_scene_manual_Task)
    SwipeRecyclerView rvSceneManualTask;
    @BindView(R.id.tv_scene_manual_Save)
    TextView tvSceneManualSave;
    @BindView(R.id.tv_scene_manual_name)
    TextView tvSceneManualName;
    @BindView(R.id.tv_scene_manual_addTask)
    TextView tvSceneManualAddTask;
    @BindView(R.id.tv_addScene_condition)
    TextView tvAddSceneCondition;
    @BindView(R.id.iv_addScene_show)
    ImageView ivAddSceneShow;
    @BindView(R.id.rl_addScene_showHomepage)
    RelativeLayout rlAddSceneShowHomepage;
    @BindView(R.id.sv_scene_manual)
    LockableNestedScrollView scrollView;

    /**
     * Bottom popup that chooses whether any condition or all conditions must be met; built in
     * initPpw and shown from the condition-type row.
     */
    private PopupWindow ppw;
    /**
     * Bottom popup with turn on, turn off and cancel choices for a linked scene; built in
     * initPPwScene.
     */
    private PopupWindow popupWindow;
    TextView tv_any;
    TextView tv_all;
    TextView tv_cancel;
    TextView tv_on;
    TextView tv_off;
    TextView tv_cancel_scene;
    final int CONDITION_ANY = 0;
    final int CONDITION_ALL = 1;
    /**
     * Set to CONDITION_ANY or CONDITION_ALL by the condition popup, alongside the summary's
     * trigger type.
     */
    private int conditionType;
    private SceneTaskAdapter taskAdapter;
    /**
     * Holds every task in the order shown and saved. The adapter is built over this same list, so
     * each change here is followed by notifyDataSetChanged and checkEnableNext.
     */
    private List<SceneTaskEntity> list_task = new ArrayList<>();
    String sceneName;
    private int actionNum = 0;
    private SceneEntity sceneEntity;
    /**
     * A random string from "0" to "10", chosen only when a new scene is built in initEntity.
     */
    private String styleColor;
    boolean isShow = true;
    /**
     * Mirrors the summary's showOnHomePage value ("1" means true) and picks which switch image is
     * drawn.
     */
    private boolean isShowOnHomepage = true;
    private OptionsPickerView pickerView_open;
    /**
     * Last delay picked, written as "h#m#s" with no zero padding, e.g. "1#5#30".
     */
    private String delayTime;

    /**
     * The clicked* fields remember which row the user is editing, so that a later popup or picker
     * result can be written back to it.
     */
    SceneEntity.SceneLinkEntity clickedScene;
    SceneEntity.ActionEntity clickedDevice;
    SceneEntity.SceneTimerEntity clickedTimer;
    /**
     * Stays -1 until a delay row is tapped. The picker callback writes its result to this index.
     */
    int clickedTimerPosition = -1;
    private int clickedScenePosition;

    /**
     * Picker columns filled by initPicker. Each index equals its numeric value, so stored numbers
     * can be used directly as wheel positions.
     */
    List<String> hours = new ArrayList<>();
    List<String> minutes = new ArrayList<>();
    List<String> seconds = new ArrayList<>();

    /**
     * Opens the screen to build a new scene; onCreate then calls initEntity.
     */
    public static void start( Context context,String name) {
        Intent starter = new Intent(context, SceneManualActivity.class);
        starter.putExtra("name", name);
        context.startActivity(starter);
    }
    /**
     * Opens the screen to edit a scene, passed as the JSON text of a SceneEntity in the "entity"
     * extra.
     */
    public static void start( Context context,String name,String en) {
        Intent starter = new Intent(context, SceneManualActivity.class);
        starter.putExtra("name", name);
        starter.putExtra("entity", en);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_manual);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        ivHeaderBack.setImageResource(R.drawable.return_white);
        // The "name" extra is required, because equalsIgnoreCase is called on it directly.
        sceneName = getIntent().getStringExtra("name");
        // Only "Arrive Home" (any letter case) gets the arrive-home colour and texts. Any other
        // name gets the leave-home look.
        if (sceneName.equalsIgnoreCase("Arrive Home")) {
            tvSceneManualName.setText(getString(R.string.ArriveHome));
            rl_header.setBackground(new ColorDrawable(Color.parseColor("#FB6F72")));
            rl_top.setBackground(new ColorDrawable(Color.parseColor("#FB6F72")));
            tv_des.setText(getString(R.string.arrivehomedes));
        } else {
            tvSceneManualName.setText(getString(R.string.LeaveHome));
            rl_header.setBackground(new ColorDrawable(getResources().getColor(R.color.valve2)));
            rl_top.setBackground(new ColorDrawable(getResources().getColor(R.color.valve2)));
            tv_des.setText(getString(R.string.leavehomedes));
        }
        initPpw();
        if (getIntent().getStringExtra("entity") != null) {
            sceneEntity = gson.fromJson(getIntent().getStringExtra("entity"), SceneEntity.class);
            // A showOnHomePage value of "1" shows the switch as on; any other value shows it as
            // off.
            ivAddSceneShow.setImageResource(sceneEntity.getSummary().getShowOnHomePage().equals("1") ? R.drawable.greenswitch_on : R.drawable.greenswitch_off);
            isShowOnHomepage = sceneEntity.getSummary().getShowOnHomePage().equals("1");
            // Separate cursors step through each typed list in turn. For example, an order of [2,
            // 3, 2] adds action 0, then timer 0, then action 1. Order codes other than 1 to 4 add
            // nothing.
            int action = 0;
            int delay = 0;
            int scene = 0;

            // rebuild the task list in the saved order: 1 notification, 2 action, 3 delay, 4 linked scene
            for (int i = 0; i < sceneEntity.getList_order().size(); i++) {
                switch (sceneEntity.getList_order().get(i)) {
                    case 1:
                        // Only a flag and a position are saved for the notification, so it is
                        // rebuilt as an empty entity.
                        list_task.add(new SceneNotificationEntity());
                        break;
                    case 2:
                        list_task.add(sceneEntity.getActionList().get(action));
                        action++;
                        break;
                    case 3:
                        list_task.add(sceneEntity.getTimerList().get(delay));
                        delay++;
                        break;
                    case 4:
                        list_task.add(sceneEntity.getSceneLinkList().get(scene));
                        scene++;
                        break;
                }
            }
        } else {

            // With no entity extra, a new scene is built with default summary values.
            initEntity();
        }
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(com.yanzhenjie.recyclerview.SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {

                // Each row gets one 60 dp square delete item on its right; tapping it is handled
                // by the menu click listener below.
                int width = Dp2pxUtil.dip2px(mContext, 60);

                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                        .setBackgroundColor(getResources().getColor(R.color.grey_top))
                        .setImage(R.drawable.scene_delete)
                        .setHeight(Dp2pxUtil.dip2px(mContext, 60))
                        .setWidth(width);
                rightMenu.addMenuItem(deleteItem);

            }
        };

        taskAdapter = new SceneTaskAdapter(R.layout.layout_item_task, list_task, mContext);
        // The quick adapter's drag callback on an ItemTouchHelper lets rows be moved, with the
        // rl_item_task view as the drag toggle. Moves reorder list_task, which sets the saved
        // order.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(taskAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(rvSceneManualTask);
        taskAdapter.enableDragItem(itemTouchHelper, R.id.rl_item_task, true);
        taskAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                Log.i(TAG, "onItemDragStart: pos=" + pos);
                // Outer scrolling is locked during a drag so the gesture moves the row instead of
                // scrolling the page. It is unlocked in onItemDragEnd.
                scrollView.setScrollingEnabled(false);
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder viewHolder, int from, RecyclerView.ViewHolder viewHolder1, int to) {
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
                // What a tap does depends on the row's type: linked scene, device action or delay.
                // Notification rows do nothing.
                if (list_task.get(position) instanceof SceneEntity.SceneLinkEntity) {
                    for (int i = 0; i < sceneEntity.getSceneLinkList().size(); i++) {
                    }
                    // Linked scenes whose automatic value is "1" open the automatic task screen;
                    // all others open the manual one. Both get the row position so the result can
                    // replace this row.
                    if (((SceneEntity.SceneLinkEntity) list_task.get(position)).getAutomatic().equals("1")) {
                        clickedScene = (SceneEntity.SceneLinkEntity) list_task.get(position);
                        SceneTaskAutoActivity.start(mContext, position);
                    } else {
                        clickedScene = (SceneEntity.SceneLinkEntity) list_task.get(position);
                        SceneTaskManualActivity.start(mContext, position);
                    }
                } else if (list_task.get(position) instanceof SceneEntity.ActionEntity) {
                    clickedDevice = (SceneEntity.ActionEntity) list_task.get(position);

                    // taskAdd later replaces the row at the entity's position when that position
                    // is not -1.
                    Utils.sceneTaskJump(mContext, (SceneEntity.ActionEntity) list_task.get(position), position);
                } else if (list_task.get(position) instanceof SceneEntity.SceneTimerEntity) {
                    clickedTimer = (SceneEntity.SceneTimerEntity) list_task.get(position);
                    clickedTimerPosition = position;
                    // Delays are stored as "h#m#s". For "0#5#30" the wheels are set to indexes 0,
                    // 5 and 30, which are those values because the picker lists start at zero.
                    String time = clickedTimer.getDelayTime();
                    int hour = Integer.parseInt(time.split("#")[0]);
                    int min = Integer.parseInt(time.split("#")[1]);
                    int sec = Integer.parseInt(time.split("#")[2]);
                    pickerView_open.setSelectOptions(hour, min, sec);
                    pickerView_open.show();
                }
            }
        });
        rvSceneManualTask.setLayoutManager(new LinearLayoutManager(mContext));
        rvSceneManualTask.setSwipeMenuCreator(swipeMenuCreator);
        rvSceneManualTask.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // Removing a row shifts the later rows up by one. A full refresh rebinds every
                // row, and the save button is turned off if the list becomes empty.
                menuBridge.closeMenu();
                list_task.remove(adapterPosition);
                taskAdapter.notifyDataSetChanged();
                checkEnableNext();
            }
        });
        rvSceneManualTask.setAdapter(taskAdapter);

        initPicker();

        initPPwScene();
    }

    private void initPPwScene() {
        // Builds the on/off popup for linked scenes. Each choice writes a command string to
        // clickedScene, puts it back into list_task, refreshes the list and closes the popup.
        View conditionview = LayoutInflater.from(mContext).inflate(R.layout.ppw_scene_auto_onoff, null);
        tv_cancel_scene = (TextView) conditionview.findViewById(R.id.tv_scene_auto_onoff_cacel);
        tv_on = (TextView) conditionview.findViewById(R.id.tv_scene_auto_onoff_on);
        tv_off = (TextView) conditionview.findViewById(R.id.tv_scene_auto_onoff_off);

        tv_cancel_scene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The command is stored as the literal text "Turn on"; the off button stores "Turn
                // off".
                clickedScene.setCmd("Turn on");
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
        //设置弹窗的宽度和高度
        popupWindow = new PopupWindow(conditionview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With outside touch and focus both set, a tap outside the popup closes it, which calls
        // the dismiss listener.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        //设置消失监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window opacity after the popup closes.
                Utils.setBackgroundAlpha(1.0f, mContext);     //0.0-1.0
            }
        });
    }

    private void initPicker() {
        // Hours are "00" to "23", and minutes and seconds are "00" to "59". Zero padding is only
        // for display.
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
                //返回的分别是三个级别的选中位置
                delayTime = Integer.parseInt(hours.get(options1)) + "#" + Integer.parseInt(minutes.get(options2)) + "#" + Integer.parseInt(seconds.get(options3));
                SceneEntity.SceneTimerEntity timerEntity = new SceneEntity.SceneTimerEntity(delayTime);
                // Keeping the old num lets the loop below find the matching entry in the scene's
                // timer list.
                timerEntity.setNum(clickedTimer.getNum());
                list_task.set(clickedTimerPosition, timerEntity);
                taskAdapter.notifyDataSetChanged();
                // Replaces every timer whose num equals the edited row's num. addScene rebuilds
                // this list from list_task anyway before saving.
                for (int i = 0; i < sceneEntity.getTimerList().size(); i++) {
                    if(sceneEntity.getTimerList().get(i).getNum().equals(clickedTimer.getNum())){
                        sceneEntity.getTimerList().set(i, timerEntity);
                    }
                }

                checkEnableNext();
                pickerView_open.dismiss();

            }
        })
                .setLayoutRes(R.layout.layout_picker_delay, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        final ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);

                        tvTitle.setText(getString(R.string.Opentime));
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData sends the current wheel positions to onOptionsSelect,
                                // which writes the delay back to the row.
                                pickerView_open.returnData();
                                pickerView_open.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancelling closes the picker and leaves the delay as it was.
                                pickerView_open.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(20)
                .setLineSpacingMultiplier(2.0F)
                .setOutSideCancelable(true)
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .build();


        // The three columns are independent, so any hour, minute and second can be combined.
        pickerView_open.setNPicker(hours, minutes, seconds);
    }

    private void initEntity() {
        // Default new scene: enabled, not automatic, repeating on days 1 to 7, trigger type
        // "only", shown on the home page. Its action, timer and trigger lists start empty.
        sceneEntity = new SceneEntity();
        Random random = new Random();
        // nextInt(11) gives 0 to 10, stored as text.
        styleColor = random.nextInt(11) + "";
        SceneEntity.SummaryBean summary = new SceneEntity.SummaryBean(IMagicApplication.instance.userId,
                "1", "0", "0", styleColor, "only");
        summary.setEffectiveRepeat("1,2,3,4,5,6,7");

        summary.setDefaultScene("0");
        summary.setAutomatic("0");
        summary.setEnable("1");
        // This later call replaces the "0" set above, so a new scene's defaultScene is "1".
        summary.setDefaultScene("1");
        summary.setShowOnHomePage("1");
        // The scene name is the "name" extra, e.g. "Arrive Home".
        summary.setSceneName(sceneName);
        sceneEntity.setSummary(summary);
        sceneEntity.setDeviceTriggerList(new ArrayList<>());
        sceneEntity.setActionList(new ArrayList<>());
        sceneEntity.setTimerList(new ArrayList<>());
    }

    private void initPpw() {
        // Builds the any/all condition popup. Each choice updates the label, conditionType and the
        // summary's trigger type, then rechecks the save button.
        View conditionview = LayoutInflater.from(mContext).inflate(R.layout.layout_ppw_add_scene, null);
        //将布局设置给弹窗
        ppw = new PopupWindow(conditionview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ppw.setOutsideTouchable(true);
        ppw.setFocusable(true);

        //设置消失监听
        ppw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the window opacity that onViewClicked dims to 0.6 when it shows this
                // popup.
                Utils.setBackgroundAlpha(1.0f, mContext);     //0.0-1.0
            }
        });
        tv_any = (TextView) conditionview.findViewById(R.id.tv_ppw_addScene_any);
        tv_all = (TextView) conditionview.findViewById(R.id.tv_ppw_addScene_all);
        tv_cancel = (TextView) conditionview.findViewById(R.id.tv_ppw_addScene_cancel);

        tv_any.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvAddSceneCondition.setText(getString(R.string.AnyConditionIsMet));
                conditionType = CONDITION_ANY;
                // "Any condition" is stored as trigger type "only"; "all conditions" is stored as
                // "all".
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void taskAdd(SceneEntity.ActionEntity deviceEntity) {

        // A position of -1 means a new action and is appended. Any other value replaces the row at
        // that index. For example, position 2 overwrites list_task[2].
        if (deviceEntity.getPosition() != -1) {
            list_task.set(deviceEntity.getPosition(), deviceEntity);
            taskAdapter.notifyDataSetChanged();
            checkEnableNext();
        } else {
            list_task.add(deviceEntity);
            taskAdapter.notifyDataSetChanged();
            checkEnableNext();
        }
    }

    private void checkEnableNext() {
        // Save is enabled only while the list holds at least one task.
        if (list_task.size() > 0)
            tvSceneManualSave.setEnabled(true);
        else
            tvSceneManualSave.setEnabled(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delayAdd(SceneEntity.SceneTimerEntity deviceEntity) {
        // Each delay event adds a new row at the end; it never replaces an existing row.
        list_task.add(deviceEntity);
        taskAdapter.notifyDataSetChanged();
        checkEnableNext();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyAdd(SceneNotificationEntity deviceEntity) {
        // When the list already holds a notification row, existing notification rows are removed
        // first. The new notification is then appended at the end of the list.
        if (!hasNotificationTask()) {
            list_task.add(deviceEntity);
            taskAdapter.notifyDataSetChanged();
            checkEnableNext();
        } else {
            // The loop walks backwards so that removing a row does not shift rows not yet checked.
            for (int i = list_task.size() - 1; i >= 0; i--) {
                if (list_task.get(i) instanceof SceneNotificationEntity) {
                    list_task.remove(i);
                }
            }
            list_task.add(deviceEntity);
            taskAdapter.notifyDataSetChanged();
            checkEnableNext();
        }
    }

    private boolean hasNotificationTask() {
        // Stops at the first notification row found.
        for (SceneTaskEntity task : list_task) {
            if (task instanceof SceneNotificationEntity) {
                return true;
            }
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sceneAdd(List<SceneEntity.SceneLinkEntity> scenes) {
        for (int i = 0; i < scenes.size(); i++) {
            SceneEntity.SceneLinkEntity scene = scenes.get(i);
            // The first scene that carries a position replaces that row and ends the handler at
            // once. Scenes after it in the event are not added, while scenes before it have
            // already been appended.
            if (scene.getPosition() != -1) {
                list_task.set(scene.getPosition(), scene);
                taskAdapter.notifyDataSetChanged();
                checkEnableNext();
                return;
            } else {
                list_task.add(scene);
            }
        }
        taskAdapter.notifyDataSetChanged();
        checkEnableNext();
    }

    private void addScene() {
        // The typed lists are cleared and refilled from list_task, so list_task alone decides what
        // is saved.
        sceneEntity.getTimerList().clear();
        sceneEntity.getSceneLinkList().clear();
        sceneEntity.getActionList().clear();
        // The notification flag and its num keep these defaults unless list_task holds a
        // notification row.
        sceneEntity.getSummary().setNotification("0");
        sceneEntity.getSummary().setNum("");
        // Each task gets its list index as its num. For example, [action, notification, delay]
        // gives action num "0", notification num "1" (stored in the summary), and delay num "2".
        for (int i = 0; i < list_task.size(); i++) {
            if (list_task.get(i) instanceof SceneEntity.ActionEntity) {
                ((SceneEntity.ActionEntity) list_task.get(i)).setNum(i + "");
                sceneEntity.getActionList().add(((SceneEntity.ActionEntity) list_task.get(i)));
            } else if (list_task.get(i) instanceof SceneEntity.SceneLinkEntity) {
                ((SceneEntity.SceneLinkEntity) list_task.get(i)).setNum(i + "");
                sceneEntity.getSceneLinkList().add(((SceneEntity.SceneLinkEntity) list_task.get(i)));
            } else if (list_task.get(i) instanceof SceneNotificationEntity) {
                sceneEntity.getSummary().setNotification("1");
                sceneEntity.getSummary().setNum(i + "");
            } else if (list_task.get(i) instanceof SceneEntity.SceneTimerEntity) {
                ((SceneEntity.SceneTimerEntity) list_task.get(i)).setNum(i + "");
                sceneEntity.getTimerList().add(((SceneEntity.SceneTimerEntity) list_task.get(i)));
            }
        }
        // On success, other screens are told to refresh through RefreshSceneMsg. CLEAR_TOP with
        // SINGLE_TOP closes the screens above a running MainActivity and reuses that instance.
        ApiGS.beforeSub(mContext, ApiGS.service().updateScene(sceneEntity)).subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
            @Override
            protected void onData(BaseEntity response) {
                EventBus.getDefault().post(new RefreshSceneMsg());
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }

            @Override
            protected void onFinish() {

            }
        });

    }

    @OnClick({R.id.iv_addScene_show, R.id.tv_scene_manual_Save, R.id.tv_scene_manual_addTask, R.id.ll_scene_manual_ConditionType, R.id.iv_header_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_scene_manual_Save:
                addScene();
                break;
            case R.id.iv_addScene_show:
                // Swaps the image and the summary value together, then flips the field, so all
                // three stay in step.
                if (isShowOnHomepage == true) {
                    ivAddSceneShow.setImageResource(R.drawable.greenswitch_off);
                    sceneEntity.getSummary().setShowOnHomePage("0");
                } else {
                    ivAddSceneShow.setImageResource(R.drawable.greenswitch_on);
                    sceneEntity.getSummary().setShowOnHomePage("1");
                }
                isShowOnHomepage = !isShowOnHomepage;
                checkEnableNext();
                break;
            case R.id.tv_scene_manual_addTask:
                SceneTaskActivity.start(mContext, 1);
                break;
            case R.id.ll_scene_manual_ConditionType:
                // Shows the condition popup at the bottom and dims the window to 0.6 opacity. The
                // popup's dismiss listener restores full opacity.
                ppw.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,
                        0, 0);
                Utils.setBackgroundAlpha(0.6f, mContext);
                break;
            case R.id.iv_header_back:
                killMyself();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering task events to an activity that has been
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows the user's scenes on two tabs, manual and automation. Each tab's list has a header with
 * two fixed default scenes, and a popup previews and runs a manual scene. load() fetches every
 * scene for the current user and rebuilds each scene's step order from the num fields of its
 * notification, actions, timers and links. It then sorts scenes into the home-page, manual,
 * automation and default slots that the adapters, headers and popup read. Switches flip a scene's
 * enable flag and send the whole scene through refreshScene. RefreshSceneMsg on EventBus triggers
 * a reload, and the home-page list is posted back out.
 */
package com.veldenia.imagicliving.ui.scene;

import android.os.Bundle;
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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.Message.RefreshSceneMsg;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.base.BaseFragment;
import com.veldenia.imagicliving.entity.SceneEntity;
import com.veldenia.imagicliving.entity.SceneNotificationEntity;
import com.veldenia.imagicliving.entity.SceneTaskEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.ui.scene.task.SceneTaskAdapter;
import com.veldenia.imagicliving.utils.Dp2pxUtil;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * State is shared through fields: load() fills the lists and default-scene slots in place, and the
 * adapters, header listeners and popup read them. initPpw runs at the end of onViewCreated, and
 * the manual item listener depends on the popupWindow and taskAdapter it creates.
 */
public class SceneFragment extends BaseFragment {
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.iv_header_close)
    ImageButton ivHeaderClose;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_header_right)
    TextView tvHeaderRight;
    @BindView(R.id.iv_header_right)
    ImageView ivHeaderRight;
    @BindView(R.id.iv_header_add)
    ImageView ivHeaderAdd;
    @BindView(R.id.rl_header)
    RelativeLayout rlHeader;
    @BindView(R.id.smartrefreshlayout_sceneF)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.smartrefreshlayout_sceneF_auto)
    SmartRefreshLayout smartRefreshLayout_auto;
    @BindView(R.id.ll_scene_manual)
    LinearLayout llSceneManual;
    @BindView(R.id.ll_scene_auto)
    LinearLayout llSceneAuto;
    @BindView(R.id.tl_fragment_scene)
    SegmentTabLayout tlFragmentScene;
    @BindView(R.id.rv_scene_manual)
    RecyclerView rvSceneManual;
    @BindView(R.id.rv_scene_auto)
    RecyclerView rvSceneAuto;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    SceneManualListAdapter adapter_manual;
    SceneAutoListAdapter adapter_auto;

    /**
     * Holds the whole response of the last successful load; this list is what gets serialized into
     * the SCENELIST preference.
     */
    List<SceneEntity> list_scene = new ArrayList<>();
    /**
     * list_auto and list_manual are the same list objects handed to the adapters, so load() clears
     * and refills them rather than reassigning them.
     */
    List<SceneEntity> list_auto = new ArrayList<>();
    List<SceneEntity> list_manual = new ArrayList<>();
    /**
     * Scenes whose showOnHomePage is "1"; the same list instance is posted on EventBus after every
     * load and refilled in place on the next one.
     */
    List<SceneEntity> list_homePage = new ArrayList<>();
    /**
     * The two tab titles, filled from string resources in initTab.
     */
    private final String[] mTitles_2 = new String[2];

    ImageView ivFragmentSceneManualHome, ivFragmentSceneManualLeave, ivFragmenetSceneManualGetup, ivFragmenetSceneManualSleep;
    RelativeLayout rl_home, rl_leave, rlFragmentSceneAutoGetUp, rlFragmentSceneManualSleep;
    /**
     * Default scenes found by localized name during load(); null means the scene does not exist
     * yet, so header taps open the creation screen instead of editing or running it.
     */
    SceneEntity homeEntity, leaveEntity, getUpEntity, sleepEntity;
    /**
     * Backs taskAdapter in the popup; rebuilt in place on every manual item tap.
     */
    List<SceneTaskEntity> list_task = new ArrayList<>();
    SceneTaskAdapter taskAdapter;
    PopupWindow popupWindow;
    TextView tv_name, tv_cancel, tv_run;
    RecyclerView rv_run;
    /**
     * The manual scene currently shown in the popup; the run button executes this one.
     */
    SceneEntity clickedSceen;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, longer than the view, which is why
        // refresh checks getView() before reloading.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_scene, container, false);
        // Binds the @BindView fields to this root; the Unbinder is kept so onDestroyView can
        // release them.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }


    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        //初始化adapter和headerview，点击事件
        ivHeaderAdd.setVisibility(View.VISIBLE);
        // Only the add button is used in this header; the back button is hidden.
        ivHeaderBack.setVisibility(View.GONE);
        //==================初始化手动adapter====================
        //初始化列表
        adapter_manual = new SceneManualListAdapter(R.layout.item_scene_list, list_manual, mContext);
        rvSceneManual.setLayoutManager(new LinearLayoutManager(mContext));
        //设置headerview
        View headerview = LayoutInflater.from(mContext).inflate(R.layout.layout_scene_manual_header, null);
        // The manual header is inflated without a parent and attached as an adapter header, so it
        // scrolls with the manual list.
        adapter_manual.addHeaderView(headerview);
        ivFragmentSceneManualHome = headerview.findViewById(R.id.iv_fragmentScene_manual_home);
        ivFragmentSceneManualLeave = headerview.findViewById(R.id.iv_fragmentScene_manual_leave);
        rl_home = headerview.findViewById(R.id.rl_fragmentScene_manual_arriveHome);
        rl_leave = headerview.findViewById(R.id.rl_fragmentScene_manual_leaveHome);
        //点击编辑
        ivFragmentSceneManualHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit icon passes the existing scene as JSON for editing; with no scene yet
                // it opens creation with just the name.
                if (homeEntity != null)
                    SceneManualActivity.start(mContext, "Arrive Home", gson.toJson(homeEntity));
                else
                    SceneManualActivity.start(mContext, "Arrive Home");
            }
        });
        ivFragmentSceneManualLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (leaveEntity != null)
                    SceneManualActivity.start(mContext, "Leave Home", gson.toJson(leaveEntity));
                else
                    SceneManualActivity.start(mContext, "Leave Home");
            }
        });
        //点击执行场景，未创建则进入创建
        rl_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row runs the existing scene by id; with no scene yet it opens
                // creation instead.
                if (homeEntity != null) {
                    executeScene(homeEntity.getSummary().getSceneId());
                } else
                    SceneManualActivity.start(mContext, "Arrive Home");
            }
        });
        rl_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (leaveEntity != null) {
                    executeScene(leaveEntity.getSummary().getSceneId());
                } else
                    SceneManualActivity.start(mContext, "Leave Home");
            }
        });
        rvSceneManual.setAdapter(adapter_manual);
        //==================初始化自动adapter====================
        adapter_auto = new SceneAutoListAdapter(R.layout.item_scene_auto, list_auto, mContext);
        //设置headerview
        View headerview_auto = LayoutInflater.from(mContext).inflate(R.layout.layout_scene_auto_header, null);
        //getUp、sleep开关
        ivFragmenetSceneManualGetup = headerview_auto.findViewById(R.id.iv_fragmenetScene_manual_getup);
        ivFragmenetSceneManualSleep = headerview_auto.findViewById(R.id.iv_fragmenetScene_manual_sleep);
        rlFragmentSceneAutoGetUp = headerview_auto.findViewById(R.id.rl_fragmentScene_auto_getUp);
        rlFragmentSceneManualSleep = headerview_auto.findViewById(R.id.rl_fragmentScene_manual_sleep);
        //点击开关事件
        ivFragmenetSceneManualGetup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no Get Up scene the switch opens creation. Otherwise it flips enable
                // between "1" and "0": any value other than "1" counts as off and becomes "1". The
                // icon changes at once, before the request.
                if (getUpEntity == null)
                    SceneAutoActivity.start(mContext, "Get Up");
                else {
                    if (getUpEntity.getSummary().getEnable().equals("1")) {
                        getUpEntity.getSummary().setEnable("0");
                        ivFragmenetSceneManualGetup.setImageResource(R.drawable.scene_switch_off);
                    } else {
                        ivFragmenetSceneManualGetup.setImageResource(R.drawable.scene_switch_on);
                        getUpEntity.getSummary().setEnable("1");
                    }
                    // Sends the whole entity; nothing in refreshScene's callbacks changes the flag
                    // or icon back.
                    refreshScene(getUpEntity);
                }
            }
        });
        ivFragmenetSceneManualSleep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same switch rule as Get Up: create when missing, otherwise flip "1"/"0", update
                // the icon, then send the scene.
                if (sleepEntity == null) {
                    SceneAutoActivity.start(mContext, "Sleep");
                } else {
                    if (sleepEntity.getSummary().getEnable().equals("1")) {
                        sleepEntity.getSummary().setEnable("0");
                        ivFragmenetSceneManualSleep.setImageResource(R.drawable.scene_switch_off);
                    } else {
                        ivFragmenetSceneManualSleep.setImageResource(R.drawable.scene_switch_on);
                        sleepEntity.getSummary().setEnable("1");
                    }
                    refreshScene(sleepEntity);
                }
            }
        });
        //点击进入编辑
        rlFragmentSceneAutoGetUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the Get Up row opens the automation editor, with the scene's JSON when
                // it exists.
                if (getUpEntity != null) {
                    SceneAutoActivity.start(mContext, "Get Up", gson.toJson(getUpEntity));
                } else
                    SceneAutoActivity.start(mContext, "Get Up");
            }
        });
        rlFragmentSceneManualSleep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sleepEntity != null) {
                    SceneAutoActivity.start(mContext, "Sleep", gson.toJson(sleepEntity));
                } else
                    SceneAutoActivity.start(mContext, "Sleep");
            }
        });

        // The automation header holds the Get Up and Sleep switches and rows wired above.
        adapter_auto.setHeaderView(headerview_auto);
        rvSceneAuto.setLayoutManager(new LinearLayoutManager(mContext));
        rvSceneAuto.setAdapter(adapter_auto);

        initTab();
        //load数据
        load();

        // Both lists use pull-to-refresh only. Each refresh reloads every scene, so both tabs
        // update whichever one was pulled.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // onFinish in load() stops the spinners on both layouts, so this call does not
                // need to know which one started it.
                load();
            }
        });
        smartRefreshLayout_auto.setEnableLoadMore(false);
        smartRefreshLayout_auto.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                load();
            }
        });
        //列表按钮点击事件
        adapter_auto.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //切换自动场景开关
                if (view.getId() == R.id.rl_item_scene_auto_switch) {
                    // Only the switch child toggles: it flips this automation's flag between "1"
                    // and "0" and sends the scene.
                    if (list_auto.get(position).getSummary().getEnable().equals("1")) {
                        list_auto.get(position).getSummary().setEnable("0");
                    } else {
                        list_auto.get(position).getSummary().setEnable("1");
                    }
                    refreshScene(list_auto.get(position));
                }
                // Redraws the automation list after any child click, so a toggled row shows its
                // new flag before the server answers.
                adapter_auto.notifyDataSetChanged();
            }
        });
        //列表item点击事件
        adapter_auto.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // These three names are compared literally as English text. Matching scenes open
                // the automation editor with name and JSON, and every other automation opens the
                // detail screen. Default scenes in load() are matched through localized string
                // resources instead.
                if (list_auto.get(position).getSummary().getSceneName().equals("Doorbell ringing") ||
                        list_auto.get(position).getSummary().getSceneName().equals("Door reminder") ||
                        list_auto.get(position).getSummary().getSceneName().equals("Alarm mode")) {
                    SceneAutoActivity.start(mContext, list_auto.get(position).getSummary().getSceneName(), gson.toJson(list_auto.get(position)));
                } else {
                    SceenDetailActivity.start(mContext, gson.toJson(list_auto.get(position)));
                }
            }
        });
        //手动列表field点击事件
        adapter_manual.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Any child view click in a manual row opens the detail screen with that scene as
                // JSON.
                SceenDetailActivity.start(mContext, gson.toJson(list_manual.get(position)));
            }
        });
        //手动列表item点击事件，按顺序组装任务并弹出执行窗口
        adapter_manual.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rebuilds list_task from the scene's list_order. Code 1 adds a new
                // SceneNotificationEntity. Codes 2, 3 and 4 take the next unused action, timer or
                // link through running counters, so the k-th occurrence of a code maps to element
                // k of its list. Example: order [2,1,2] gives action 0, the notification, then
                // action 1.
                list_task.clear();
                SceneEntity entity = list_manual.get(position);
                clickedSceen = entity;
                int action = 0;
                int timer = 0;
                int link = 0;
                for (int j = 0; j < entity.getList_order().size(); j++) {
                    switch (entity.getList_order().get(j)) {
                        case 1:
                            list_task.add(new SceneNotificationEntity());
                            break;
                        case 2:
                            // Each element is cast to SceneTaskEntity, the type the popup adapter
                            // lists.
                            list_task.add((SceneTaskEntity) entity.getActionList().get(action));
                            action++;
                            break;
                        case 3:
                            list_task.add((SceneTaskEntity) entity.getTimerList().get(timer));
                            timer++;
                            break;
                        case 4:
                            list_task.add((SceneTaskEntity) entity.getSceneLinkList().get(link));
                            link++;
                            break;
                    }
                }
                // Shows the popup centered over the fragment root, refreshes the task list and
                // title, and dims the window to 0.6; the dismiss listener set in initPpw restores
                // it.
                popupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
                taskAdapter.notifyDataSetChanged();
                tv_name.setText(clickedSceen.getSummary().getSceneName());
                Utils.setBackgroundAlpha(0.6f, mContext);
            }
        });
        //构建popupwindow布局
        initPpw();
    }

    /**
     * Builds the run popup once. taskAdapter is bound to list_task, so the manual item listener
     * only has to refill that list and notify.
     */
    private void initPpw() {
        View ppw = LayoutInflater.from(mContext).inflate(R.layout.layout_ppw_scene_run, null);
        tv_name = ppw.findViewById(R.id.tv_ppw_scene_run_name);
        tv_cancel = ppw.findViewById(R.id.tv_ppw_scene_run_cancel);
        tv_run = ppw.findViewById(R.id.tv_ppw_scene_run_run);
        rv_run = ppw.findViewById(R.id.rv_ppw_scene_run);
        taskAdapter = new SceneTaskAdapter(R.layout.layout_item_task_ppw, list_task, mContext);
        rv_run.setLayoutManager(new LinearLayoutManager(mContext));
        rv_run.setAdapter(taskAdapter);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing goes through the dismiss listener, which restores full window alpha.
                popupWindow.dismiss();
            }
        });
        tv_run.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs only when a scene has been picked, then closes the popup.
                if (clickedSceen != null) {
                    executeScene(clickedSceen.getSummary().getSceneId());
                    popupWindow.dismiss();
                }
            }
        });
        // Fixed 280×340 dp size converted to pixels. Focusable and outside-touchable, so a tap
        // outside or the back key closes it, also through the dismiss listener.
        popupWindow = new PopupWindow(ppw, Dp2pxUtil.dip2px(mContext, 280), Dp2pxUtil.dip2px(mContext, 340));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.6 dimming applied when the popup was shown.
                Utils.setBackgroundAlpha(1f, mContext);
            }
        });
    }

    /**
     * 网络请求，获取数据
     */
    private void load() {
        // Requests every scene of the user held in IMagicApplication.instance.userId; onData
        // rebuilds all lists, onFinish and onError stop the refresh spinners.
        ApiGS.beforeSub(baseActivity, ApiGS.service().queryScene(IMagicApplication.instance.userId))
                .subscribe(new MObserverResponse<BaseEntity<List<SceneEntity>>>(baseActivity) {
                    @Override
                    protected void onData(BaseEntity<List<SceneEntity>> o) {
                        // Clearing first and nulling the four default slots means a scene missing
                        // from the response loses its place in every list and header.
                        list_scene.clear();
                        list_auto.clear();
                        list_manual.clear();
                        list_homePage.clear();
                        homeEntity = leaveEntity = getUpEntity = sleepEntity = null;
                        // The lists are emptied before this check, so a null or empty response
                        // leaves them empty. The early return skips the SCENELIST cache, after the
                        // adapters and the home page are refreshed.
                        if (o.getData() != null && o.getData().size() > 0) {
                            list_scene.addAll(o.getData());
                        } else {
                            adapter_manual.notifyDataSetChanged();
                            adapter_auto.notifyDataSetChanged();
                            EventBus.getDefault().post(list_homePage);
                            return;
                        }
                        //分组处理，组装执行顺序
                        for (int i = 0; i < list_scene.size(); i++) {
                            // Keys are slot numbers as strings. Values are the summary (for the
                            // notification), or the action, timer or link object placed at that
                            // slot.
                            Map<String, Object> map = new HashMap<>();
                            List<Integer> list_order = new ArrayList<>();
                            SceneEntity entity = list_scene.get(i);
                            //最大顺序position
                            int maxPosition = 0;
                            //有通知则加入
                            if (!checkIsEmpty(entity.getSummary().getNotification()) && entity.getSummary().getNotification().equals("1")) {
                                // The num is prefixed with "0" before parsing, so "3" becomes "03"
                                // and parses to 3. A taken slot moves the item to the next free
                                // number. maxPosition tracks the highest slot used.
                                String oredr = "0" + entity.getSummary().getNum();
                                int num = Integer.parseInt(oredr);
                                while (map.containsKey(num + "")) num++;
                                map.put(num + "", entity.getSummary());
                                maxPosition = Math.max(maxPosition, num);
                            }
                            //有action加入action
                            for (int j = 0; j < entity.getActionList().size(); j++) {
                                //判断设备是否在线
                                entity.getActionList().get(j).setOnline(Utils.isDeviceOnline(entity.getActionList().get(j).getDeviceMac()));
                                String oredr = "0" + entity.getActionList().get(j).getNum();
                                int num = Integer.parseInt(oredr);
                                while (map.containsKey(num + "")) num++;
                                // Actions are placed in list order, so among colliding nums the
                                // earlier action keeps the lower slot.
                                map.put(num + "", entity.getActionList().get(j));
                                maxPosition = Math.max(maxPosition, num);
                            }
                            //有timer加入timer
                            for (int j = 0; j < entity.getTimerList().size(); j++) {
                                String oredr = "0" + entity.getTimerList().get(j).getNum();
                                int num = Integer.parseInt(oredr);
                                while (map.containsKey(num + "")) num++;
                                map.put(num + "", entity.getTimerList().get(j));
                                maxPosition = Math.max(maxPosition, num);
                            }
                            //有link加入link
                            for (int j = 0; j < entity.getSceneLinkList().size(); j++) {
                                String oredr = "0" + entity.getSceneLinkList().get(j).getNum();
                                int num = Integer.parseInt(oredr);
                                while (map.containsKey(num + "")) num++;
                                map.put(num + "", entity.getSceneLinkList().get(j));
                                maxPosition = Math.max(maxPosition, num);
                            }
                            //将最大顺序position存入entity变量
                            entity.setMaxNum(maxPosition);
                            //遍历0-maxPosition,将存在的放入list_order
                            for (int j = 0; j <= maxPosition; j++) {
                                // Scans slots 0 to maxPosition and skips empty ones. Example:
                                // notification num 1, two actions with num 2, and a timer with num
                                // 3 fill slots 1, 2, 3 and 4, so the order is [1,2,2,3] and
                                // maxPosition is 4.
                                if (map.get(j + "") instanceof SceneEntity.SummaryBean) {
                                    list_order.add(1);
                                } else if (map.get(j + "") instanceof SceneEntity.ActionEntity) {
                                    list_order.add(2);
                                } else if (map.get(j + "") instanceof SceneEntity.SceneTimerEntity) {
                                    list_order.add(3);
                                } else if (map.get(j + "") instanceof SceneEntity.SceneLinkEntity) {
                                    list_order.add(4);
                                }
                            }
                            //设置触发设备名称
                            for (int j = 0; j < entity.getDeviceTriggerList().size(); j++) {
                                // Trigger device names come from preferences keyed by MAC plus
                                // "deviceName", falling back to the empty default.
                                Object deviceName = SPUtils.get(mContext, entity.getDeviceTriggerList().get(j).getDeviceMac() + "deviceName", "");
                                entity.getDeviceTriggerList().get(j).setDeviceName((String) deviceName);
                            }
                            //分类：首页、手动、自动、默认场景
                            if (entity.getSummary().getShowOnHomePage().equals("1"))
                                list_homePage.add(entity);
                            // The home-page flag is independent of the rest. defaultScene "0"
                            // splits by automatic: "0" goes to manual, else to automation. Other
                            // scenes with defaultHubScene "1" go to automation. The rest are
                            // default scenes matched by localized name; one matching none of the
                            // four keeps its order but stays only in list_scene.
                            if (entity.getSummary().getDefaultScene().equals("0")) {
                                if (entity.getSummary().getAutomatic().equals("0")) {
                                    //手动场景
                                    entity.getList_order().addAll(list_order);
                                    list_manual.add(entity);
                                } else {
                                    entity.getList_order().addAll(list_order);
                                    list_auto.add(entity);
                                }
                            } else if (entity.getSummary().getDefaultHubScene().equals("1")) {
                                entity.getList_order().addAll(list_order);
                                list_auto.add(entity);
                            } else {
                                entity.getList_order().addAll(list_order);
                                //默认场景
                                if (Utils.isStringEqual(R.string.ArriveHome, entity.getSummary().getSceneName(), mContext))
                                    homeEntity = entity;
                                else if (Utils.isStringEqual(R.string.LeaveHome, entity.getSummary().getSceneName(), mContext))
                                    leaveEntity = entity;
                                else if (Utils.isStringEqual(R.string.Getup, entity.getSummary().getSceneName(), mContext)) {
                                    getUpEntity = entity;
                                    // Sets the header switch icon from the scene's enable flag
                                    // when the scene is found.
                                    ivFragmenetSceneManualGetup.setImageResource(getUpEntity.getSummary().getEnable().equals("1") ? R.drawable.scene_switch_on : R.drawable.scene_switch_off);
                                } else if (Utils.isStringEqual(R.string.Sleep, entity.getSummary().getSceneName(), mContext)) {
                                    sleepEntity = entity;
                                    ivFragmenetSceneManualSleep.setImageResource(sleepEntity.getSummary().getEnable().equals("1") ? R.drawable.scene_switch_on : R.drawable.scene_switch_off);
                                }
                            }
                        }
                        // Adapters are notified only after every scene is sorted. The full list is
                        // then cached as JSON under SCENELIST, and the home-page list is posted.
                        adapter_manual.notifyDataSetChanged();
                        adapter_auto.notifyDataSetChanged();
                        SPUtils.putApply(mContext,"SCENELIST", gson.toJson(list_scene));
                        //将数据传递给homepage
                        EventBus.getDefault().post(list_homePage);
                    }

                    @Override
                    protected void onFinish() {
                        // load() serves the first load and both pull-to-refresh layouts, so every
                        // spinner is stopped.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout_auto.finishRefresh();
                        smartRefreshLayout_auto.finishLoadMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the base class handles the error, both layouts' spinners are
                        // stopped on this path as well.
                        super.onError(e);
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout_auto.finishRefresh();
                        smartRefreshLayout_auto.finishLoadMore();
                    }
                });
    }

    /*
     *构建tab
     * */
    private void initTab() {
        // Tab 0 is Manual and tab 1 is Automation; the listener below uses the same positions.
        mTitles_2[0] = getString(R.string.Manual);
        mTitles_2[1] = getString(R.string.Automation);
        tlFragmentScene.setTabData(mTitles_2);
        tlFragmentScene.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Each tab shows its own container and list and hides the other pair, so only one
                // list is visible at a time.
                switch (position) {
                    case 0:
                        llSceneManual.setVisibility(View.VISIBLE);
                        llSceneAuto.setVisibility(View.GONE);
                        rvSceneAuto.setVisibility(View.GONE);
                        rvSceneManual.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        llSceneManual.setVisibility(View.GONE);
                        llSceneAuto.setVisibility(View.VISIBLE);
                        rvSceneManual.setVisibility(View.GONE);
                        rvSceneAuto.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Starts on the manual tab.
        tlFragmentScene.setCurrentTab(0);
    }

    /**
     * 网络请求，执行场景
     */
    private void executeScene(String sceneId) {
        // Asks the server to run the scene with the given id; success only shows a toast.
        ApiGS.beforeSub(baseActivity, ApiGS.service().executeScene(sceneId, "0"))
                .subscribe(new MObserverResponse<BaseEntity>(baseActivity, true, true) {
                    @Override
                    protected void onData(BaseEntity o) {
                        baseActivity.showToast(getString(R.string.Thescenestartstorun));
                    }

                    @Override
                    protected void onFinish() {
                    }

                });
    }

    /**
     * 网络请求，更新场景
     */
    private void refreshScene(SceneEntity entity) {
        // Sends the whole scene. Both callbacks are empty, so what the user sees is the local
        // change the caller already made.
        ApiGS.beforeSub(baseActivity, ApiGS.service().updateScene(entity))
                .subscribe(new MObserverResponse<BaseEntity>(baseActivity, true, true) {
                    @Override
                    protected void onData(BaseEntity o) {
                    }

                    @Override
                    protected void onFinish() {
                    }

                });
    }

    /**
     * Left empty; loading comes from onViewCreated, pull-to-refresh and RefreshSceneMsg.
     */
    @Override
    protected void loadData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; EventBus stays registered until onDestroy.
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshSceneMsg msg) {
        // Reloads only while a view exists, since load's callbacks touch the adapters and header
        // views built in onViewCreated.
        if (getView() != null)
            load();
    }

    @OnClick({R.id.iv_header_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The header add button opens the scene creation screen.
            case R.id.iv_header_add:
                AddSceneActivity.start(mContext);
                break;
        }
    }
}

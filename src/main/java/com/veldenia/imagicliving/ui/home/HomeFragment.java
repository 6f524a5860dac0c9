/*
 * Runs the home screen: a header that fades in on scroll, a greeting and drawer name, a banner,
 * scene and camera carousels, and a device pager with one tab per device category. Devices load in
 * two stages: loadDevice clears the category lists and fetches the first list, its onFinish posts
 * message 0, the handler fetches the second list from Api.service(), and message 1 hands that
 * result to initKKDevice. initKKDevice merges both lists, caches them, rebuilds the tabs and
 * pages, and starts follow-up work. EventBus is registered in onCreate and unregistered in
 * onDestroy, and it carries refresh requests, token changes, name changes and scene lists into the
 * fragment. The category lists and list_fragment are fields shared by both stages and kept across
 * refreshes.
 */
package com.veldenia.imagicliving.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.Message.BleMsg;
import com.veldenia.imagicliving.Message.ModifyUsername;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ValueFinal;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.base.BaseFragment;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.common.GlideImageLoader;
import com.veldenia.imagicliving.entity.CameraEntity;
import com.veldenia.imagicliving.entity.DeviceListEntity;
import com.veldenia.imagicliving.entity.ScaleMemberEntity;
import com.veldenia.imagicliving.entity.ScaleUploaddataEntity;
import com.veldenia.imagicliving.entity.SceneEntity;
import com.veldenia.imagicliving.entity.TrackerSilentPeriodEntity;
import com.veldenia.imagicliving.entity.TrakcerSilentRegionEntity;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.service.TrackerService;
import com.veldenia.imagicliving.ui.addDevice.DeviceAddActivity;
import com.veldenia.imagicliving.ui.mine.AboutActivity;
import com.veldenia.imagicliving.ui.mine.ContactUsActivity;
import com.veldenia.imagicliving.ui.mine.ModifyUserInfoActivity;
import com.veldenia.imagicliving.ui.mine.SettingsActivity;
import com.veldenia.imagicliving.ui.mine.TrackerSientMode.TrackerSilentModeActivity;
import com.veldenia.imagicliving.ui.scene.SceenDetailActivity;
import com.veldenia.imagicliving.ui.scene.SceneManualActivity;
import com.veldenia.imagicliving.ui.voiceAssistant.VoiceAssistantActivity;
import com.veldenia.imagicliving.utils.BigDecimalUtils;
import com.veldenia.imagicliving.utils.Dp2pxUtil;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.utils.Utils;
import com.veldenia.imagicliving.utils.cardview.CardScaleHelper;
import com.veldenia.imagicliving.utils.magicIndicator.ScaleTransitionPagerTitleView;
import com.veldenia.imagicliving.widges.CustomViewPager;
import com.veldenia.imagicliving.widges.PopupwindowNotice;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment state lives across pull-to-refresh cycles: the category lists are emptied at the start
 * of loadDevice, while list_fragment keeps its pages and refreshes them by position.
 */
public class HomeFragment extends BaseFragment {
    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView releases it so bound view
     * fields are cleared with the view.
     */
    Unbinder unbinder;
    @BindView(R.id.rl_emptyview)
    LinearLayout rlEmptyview;
    @BindView(R.id.tl_homeframgment)
    MagicIndicator magicIndicator;
    @BindView(R.id.vp_homeframent)
    CustomViewPager vpHomeframent;
    @BindView(R.id.rv_homefragment_camera)
    RecyclerView rvHomefragmentCamera;
    @BindView(R.id.rv_homefragment_scene)
    RecyclerView rvHomefragmentScene;

    @BindView(R.id.tv_homeF_header)
    TextView tv_header;
    @BindView(R.id.iv_homeF_add)
    ImageView ivHomeFAdd;
    @BindView(R.id.iv_homeF_edit)
    ImageView ivHomeFEdit;
    @BindView(R.id.ll_homefragment_camera)
    LinearLayout llHomefragmentCamera;
    @BindView(R.id.ll_homefragment_scene)
    LinearLayout llHomefragmentScene;
    @BindView(R.id.smartrefreshlayout_homeF)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Pager pages by index. Index 0 is the all-devices page, and later indexes follow the order in
     * which initKKDevice adds category tabs. Entries are reused through setData on later refreshes
     * rather than replaced.
     */
    private ArrayList<Fragment> list_fragment = new ArrayList<>();
    /**
     * Rebuilt from scratch in each initKKDevice; its size is the page count for both the pager
     * adapter and the tab navigator.
     */
    private List<DeviceTabentity> list_tab = new ArrayList<>();
    private String[] titles;
    /**
     * Drawable ids shown by the banner, filled once in initBanner.
     */
    private List<Integer> images = new ArrayList();
    private List<CameraEntity> list_camera = new ArrayList<>();
    private List<SceneEntity> list_scene = new ArrayList<>();

    @BindView(R.id.banner_homefragment)
    Banner banner;
    @BindView(R.id.rl_drawer)
    LinearLayout rl_drawer;
    @BindView(R.id.iv_drawer_icon)
    CircleImageView ivDrawerIcon;
    @BindView(R.id.tv_drawer_name)
    TextView tvDrawerName;
    @BindView(R.id.tv_homeF_name)
    TextView tvHomeFName;
    @BindView(R.id.sv_homeF)
    ScrollView scrollView;

    @BindView(R.id.ll_drawer_voiceAssistant)
    LinearLayout ll_voiceAssistant;
    @BindView(R.id.ll_drawer_trackerSilent)
    LinearLayout ll_silentMode;
    @BindView(R.id.ll_drawer_personalInfo)
    LinearLayout ll_personalInfo;
    @BindView(R.id.ll_drawer_setting)
    LinearLayout llDrawerSetting;
    @BindView(R.id.ll_drawer_about)
    LinearLayout llDrawerAbout;
    @BindView(R.id.ll_drawer_contact)
    LinearLayout llDrawerContact;

    boolean isFirstLoad = true;
    boolean needStartService = false;

    private HomeFSceneAdapter sceneAdapter;
    private HomeFCameraAdapter cameraAdapter;

    /**
     * Set by addScene when a scene's name matches the arrive-home or leave-home string resource;
     * if several scenes match, the last one in the list is kept.
     */
    SceneEntity scene_arrive, scene_leave;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here rather than in onCreateView keeps the subscriptions for the whole
        // fragment lifetime, paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The drawer layout holds both the drawer menu items and the home content, so every
        // @BindView field above resolves from this one view.
        View view = inflater.inflate(R.layout.activity_drawer_main, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Category labels are read once the fragment is attached and become tab names in
        // initKKDevice.
        all = getString(R.string.alldevice);
        blueTooth = getString(R.string.Bluetooth);
        hub = getString(R.string.Hub);
        light = getString(R.string.Light);
        sensor = getString(R.string.Sensor);
        valve = getString(R.string.valve);
        swit = getString(R.string.Switch);

        // Only pull-to-refresh is used. A pull restarts the two-stage device load, and the spinner
        // is stopped in loadKKDevice's onFinish, so it stays up until the second stage ends.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadDevice();
            }
        });
        // initDrawer reads the cached name before loadUserinfo starts, so a greeting shows at once
        // and is later overwritten by the server answer. initScene and initCamera attach their
        // adapters before any data arrives, and loadDevice starts the device chain last.
        initDrawer();
        initScrollview();
        initBanner();
        initScene();
        initCamera();
        uploadDeviceToken();
        loadUserinfo();
        loadDevice();

    }

    /**
     * First member returned by the scale member list; stays null until that request answers with
     * at least one entry.
     */
    ScaleMemberEntity userInfo;

    /**
     * Fetches the member list for the current user. On a non-empty answer, the first entry sets
     * the drawer name, greeting and avatar, its name and the entity itself are posted on EventBus,
     * and the name is cached for initDrawer. On an empty answer, only email is re-read from
     * preferences.
     */
    private void loadUserinfo() {
        ApiGS.beforeSub(baseActivity, ApiGS.service().getScaleMemberList(IMagicApplication.instance.userId, ""))
                .subscribe(new MObserverResponse<BaseEntity<ArrayList<ScaleMemberEntity>>>(baseActivity) {
                    @Override
                    protected void onData(BaseEntity<ArrayList<ScaleMemberEntity>> o) {
                        if (o.getData().size() > 0) {
                            userInfo = o.getData().get(0);
                            tvDrawerName.setText(userInfo.getName());
                            tvHomeFName.setText("Hi " + userInfo.getName());
                            // Either of the two male labels checked here, in any letter case,
                            // picks the male drawable; any other value falls through to the female
                            // drawable.
                            if (userInfo.getSex().equalsIgnoreCase("male") || userInfo.getSex().equalsIgnoreCase("男性")) {
                                ivDrawerIcon.setImageResource(R.drawable.male);
                            } else {
                                ivDrawerIcon.setImageResource(R.drawable.female);
                            }
                            EventBus.getDefault().post(new ModifyUsername(userInfo.getName()));
                            EventBus.getDefault().post(o.getData().get(0));
                            // The key joins "username" with the account email, so each account
                            // keeps its own cached name; email was set by initDrawer, which runs
                            // earlier in onViewCreated.
                            SPUtils.putApply(mContext, "username" + email, userInfo.getName());
                        } else {
                            // With no member returned, nothing on screen changes; the greeting
                            // from initDrawer stays.
                            email = (String) SPUtils.get(mContext, "account", "");
                        }
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * Sends the stored push device token with platform "android" and returns early when
     * checkIsEmpty reports no token. refreshDeviceToken calls this again when a "deviceToken"
     * event arrives, which covers a token that becomes known after the view was created.
     */
    private void uploadDeviceToken() {
        if (checkIsEmpty(IMagicApplication.instance.deviceToken)) {
            return;
        }
        ApiGS.beforeSub(baseActivity, ApiGS.service().uploadDeviceToken(IMagicApplication.instance.userId, IMagicApplication.instance.deviceToken, "android"))
                .subscribe(new MObserverResponse<BaseEntity>(baseActivity) {
                    @Override
                    protected void onData(BaseEntity o) {

                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * Account string from preferences, used to build the per-account cached-name key.
     */
    String email;

    /**
     * Puts a name on screen without waiting for the network. A non-empty cached name for the
     * account is used as is; otherwise the text before the last @ is used, so "ab@cd@ef" gives
     * "ab@cd". An account with no @ is shown whole, and an empty account gives "Hi ". The derived
     * name is cached, so the next launch takes the first branch.
     */
    private void initDrawer() {
        email = (String) SPUtils.get(mContext, "account", "");
        if (!TextUtils.isEmpty((String) SPUtils.get(mContext, "username" + email, ""))) {
            tvDrawerName.setText((String) SPUtils.get(mContext, "username" + email, ""));
            tvHomeFName.setText("Hi " + (String) SPUtils.get(mContext, "username" + email, ""));
        } else {
            String s;
            if (email.contains("@")) {
                s = email.substring(0, email.lastIndexOf("@"));
            } else {
                s = email;
            }
            tvDrawerName.setText(s);
            tvHomeFName.setText("Hi " + s);
            SPUtils.putApply(mContext, "username" + email, s);
        }

    }

    /**
     * Fades the header title in over the first 35dp of scroll. Alpha is scrollY divided by the
     * pixel size of 35dp, using BigDecimalUtils.div with scale 2. For example, at a density where
     * 35dp is 105px, scrollY 42 gives 0.40, and any scrollY of 105 or more gives full alpha.
     */
    private void initScrollview() {
        tv_header.setAlpha(0);
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int v_35 = Dp2pxUtil.dip2px(mContext, 35);
                String s = BigDecimalUtils.div(scrollY + "", v_35 + "", 2);
                Float.parseFloat(s);
                if (scrollY < v_35) {
                    tv_header.setAlpha(Float.parseFloat(s));
                } else {
                    tv_header.setAlpha(1);
                }
                // Visible height (view height minus top and bottom padding) plus scrollY equals
                // the child's height only at the bottom of the content. That forces an opaque
                // header when the content is too short to scroll a full 35dp.
                if (scrollView.getScrollY() + scrollView.getHeight() - scrollView.getPaddingTop() - scrollView.getPaddingBottom() == scrollView.getChildAt(0).getHeight()) {
                    tv_header.setAlpha(1);
                }
            }
        });
    }

    /**
     * Horizontal scene row. A click on a child view inside an item opens an editor screen, while a
     * click on the item itself runs the scene.
     */
    private void initScene() {
        sceneAdapter = new HomeFSceneAdapter(R.layout.item_homef_scene, list_scene, baseActivity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvHomefragmentScene.setLayoutManager(layoutManager);
        rvHomefragmentScene.setAdapter(sceneAdapter);
        sceneAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Scenes named "Arrive Home" or "Leave Home", compared without case, open the
                // manual screen with the name and the scene as JSON; all others open the detail
                // screen with the JSON only.
                if (list_scene.get(position).getSummary().getSceneName().equalsIgnoreCase("Arrive Home") || list_scene.get(position).getSummary().getSceneName().equalsIgnoreCase("Leave Home")) {
                    SceneManualActivity.start(mContext, list_scene.get(position).getSummary().getSceneName(), gson.toJson(list_scene.get(position)));
                } else {
                    SceenDetailActivity.start(mContext, gson.toJson(list_scene.get(position)));
                }
            }
        });
        sceneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Runs the tapped scene at once by its id through executeScene.
                executeScene(list_scene.get(position).getSummary().getSceneId());
            }
        });
    }

    /**
     * The camera row is horizontal, with CardScaleHelper attached after the adapter so it works on
     * a list that already has an adapter; loadCamera then fills it.
     */
    private void initCamera() {
        cameraAdapter = new HomeFCameraAdapter(list_camera, getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvHomefragmentCamera.setLayoutManager(layoutManager);
        rvHomefragmentCamera.setAdapter(cameraAdapter);
        new CardScaleHelper().attachToRecyclerView(rvHomefragmentCamera);
        loadCamera();
    }

    /**
     * Appends three entries that share the camera2 image and refreshes the adapter; each call adds
     * three more to list_camera.
     */
    private void loadCamera() {
        list_camera.add(new CameraEntity(R.mipmap.camera2));
        list_camera.add(new CameraEntity(R.mipmap.camera2));
        list_camera.add(new CameraEntity(R.mipmap.camera2));
        cameraAdapter.notifyDataSetChanged();
    }

    /**
     * Banner with three drawables that plays on its own every 2500 ms; the style and indicator
     * gravity take the library's integer constants as given.
     */
    private void initBanner() {
        images.add(R.mipmap.banner_kits);
        images.add(R.mipmap.banner_valve);
        images.add(R.mipmap.banner_house);

        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(images);
        // One empty title per image keeps the title and image lists the same length.
        List<String> titles = Arrays.asList("", "", "");
        banner.setBannerTitles(titles);
        banner.isAutoPlay(true);
        banner.setDelayTime(2500);
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);

        banner.start();
    }

    /**
     * Category buckets are filled by both loading stages and cleared only at the start of
     * loadDevice, so after a refresh they hold the union of both lists. Device types matching no
     * code set appear only in list_all.
     */
    List<DeviceListEntity> list_all = new ArrayList<>();
    List<DeviceListEntity> list_plug = new ArrayList<>();
    List<DeviceListEntity> list_valve = new ArrayList<>();
    List<DeviceListEntity> list_sensor = new ArrayList<>();
    List<DeviceListEntity> list_ble = new ArrayList<>();
    List<DeviceListEntity> list_light = new ArrayList<>();
    List<DeviceListEntity> list_hub = new ArrayList<>();
    List<DeviceListEntity> list_nfc = new ArrayList<>();

    /**
     * Wires the pager and tab indicator to list_tab and list_fragment, and runs at the end of each
     * initKKDevice. The pager takes its page count from list_tab but its pages from list_fragment
     * by index, so list_fragment must hold at least as many entries as list_tab. curPage is
     * restored at the end so a refresh keeps the selected tab.
     */
    private void initDeviceTab() {
        vpHomeframent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Asks the custom pager to size itself for the selected page and records the page
                // so the next rebuild can return to it.
                vpHomeframent.resetHeight(i);
                curPage = i;
            }
        });

        // Titles mirror list_tab's names in tab order.
        titles = new String[list_tab.size()];
        for (int i = 0; i < list_tab.size(); i++) {
            titles[i] = list_tab.get(i).getName();
        }
        // getItem reads list_fragment by index while getCount reads list_tab. After a category
        // empties, list_fragment can hold more entries than there are tabs, and the extra pages
        // are simply not reached.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return list_fragment.get(i);
            }

            @Override
            public int getCount() {
                return list_tab.size();
            }
        };
        vpHomeframent.setAdapter(adapter);
        // Tells the pager its data is current right after the adapter is attached.
        vpHomeframent.getAdapter().notifyDataSetChanged();

        magicIndicator.setBackgroundColor(getResources().getColor(R.color.none_color));
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count and the pager count both come from list_tab.
                return list_tab == null ? 0 : list_tab.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(list_tab.get(index).getName());
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.grey_550));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.text_color));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vpHomeframent.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // In MODE_EXACTLY the line has the fixed width set below (24dp), a height of 4dp
                // and a 2dp corner radius. It accelerates at the start and decelerates at the end
                // of each move between tabs.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(Dp2pxUtil.dip2px(mContext, 24));
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.app_green));
                indicator.setXOffset(0);
                return indicator;

            }
        });
        // Binding the indicator to the pager makes swipes move the highlight and tab clicks move
        // the page.
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, vpHomeframent);

        // curPage survives refreshes through onPageSelected, so the rebuilt pager opens on the tab
        // the user last chose.
        vpHomeframent.setCurrentItem(curPage);
    }


    /**
     * Localized tab labels, filled in onViewCreated.
     */
    String all;
    String blueTooth;
    String hub;
    String light;
    String sensor;
    String valve;
    String swit;

    /**
     * First loading stage. It empties every bucket, fetches the first device list, adds it to
     * list_all and sorts each device into the buckets by type. Trackers also store their name and
     * id under MAC-based keys, and every device stores its name under its MAC plus "deviceName".
     * onFinish posts message 0, so the second stage runs after this request ends.
     */
    private void loadDevice() {

        list_all.clear();
        list_plug.clear();
        list_valve.clear();
        list_sensor.clear();
        list_ble.clear();
        list_light.clear();
        list_hub.clear();
        list_nfc.clear();
        ApiGS.beforeSub(baseActivity, ApiGS.service().getDeviceListGS(IMagicApplication.instance.userId))
                .subscribe(new MObserverResponse<BaseEntity<ArrayList<DeviceListEntity>>>(baseActivity, false, false) {
                    @Override
                    protected void onData(BaseEntity<ArrayList<DeviceListEntity>> o) {
                        // list_all takes this whole list first; initKKDevice later appends the
                        // second list to it.
                        list_all.addAll(o.getData());
                        for (int i = 0; i < o.getData().size(); i++) {
                            int t = o.getData().get(i).getdeviceType();
                            // The tests are independent ifs, not else-ifs, so a type joins every
                            // bucket whose code set contains it; the sets here do not overlap, so
                            // each device lands in at most one bucket besides list_all. Code 30081
                            // fills list_nfc only in this stage.
                            if (t == 30066 ||
                                    t == 63 ||
                                    t == 30051) {
                                list_light.add(o.getData().get(i));
                            }
                            if (t == 3 ||
                                    t == 4 ||
                                    t == 30031 ||
                                    t == 30032 ||
                                    t == 30040 ||
                                    t == 30041) {
                                list_plug.add(o.getData().get(i));
                            }
                            if (t == 30011
                                    || t == 30016) {
                                list_valve.add(o.getData().get(i));
                            }
                            if (t == 218 ||
                                    t == 217 ||
                                    t == 201 ||
                                    t == 202) {
                                list_sensor.add(o.getData().get(i));
                            }
                            if (t == 19) {
                                list_hub.add(o.getData().get(i));
                            }
                            if (t == 30081) {
                                list_nfc.add(o.getData().get(i));
                            }
                            if (t == 30071 ||
                                    t == 30072 ||
                                    t == 30073) {
                                list_ble.add(o.getData().get(i));
                                // For tracker types, the device name is stored under MAC +
                                // TRACKERNAME and the device id under MAC + "kid"; a MAC of
                                // "AA:BB" gives the id key "AA:BBkid".
                                SPUtils.putApply(mContext, o.getData().get(i).getDeviceMac() + ValueFinal.Tracker.TRACKERNAME, o.getData().get(i).getDeviceName());
                                SPUtils.putApply(mContext, o.getData().get(i).getDeviceMac() + "kid", o.getData().get(i).getDeviceId());
                            }
                            SPUtils.putApply(mContext, o.getData().get(i).getDeviceMac() + "deviceName", o.getData().get(i).getDeviceName());
                        }

                    }

                    @Override
                    protected void onFinish() {
                        // Posting through the handler starts the second request from the main
                        // message queue, after this request's callbacks have finished.
                        handler.sendEmptyMessage(0);
                    }
                });


    }

    /**
     * Last selected pager page, updated by onPageSelected and restored after each tab rebuild.
     */
    int curPage = 0;

    /**
     * Drives the second stage: what 0 starts the second fetch, and what 1 applies its result. The
     * cast on msg.obj matches what loadKKDevice puts there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    loadKKDevice();
                    break;
                case 1:
                    initKKDevice((BaseEntity<ArrayList<DeviceListEntity>>) msg.obj);
                    break;
            }
        }
    };

    /**
     * Second loading stage. Non-null data goes to initKKDevice through message 1. Null data or a
     * failed request hides the tabs and pager and shows the empty view, even if the first stage
     * returned devices. onFinish ends the pull-refresh spinner that loadDevice's refresh started.
     */
    private void loadKKDevice() {
        Api.beforeSub(baseActivity, Api.service().getDeviceList())
                .subscribe(new MObserverResponse<BaseEntity<ArrayList<DeviceListEntity>>>(baseActivity, false, true) {
                    @Override
                    protected void onData(BaseEntity<ArrayList<DeviceListEntity>> o) {
                        if (o.getData() != null) {
                            Message message = Message.obtain();
                            message.what = 1;
                            message.obj = o;
                            handler.sendMessage(message);
                        } else {
                            magicIndicator.setVisibility(View.GONE);
                            vpHomeframent.setVisibility(View.GONE);
                            rlEmptyview.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void onFinish() {
                        smartRefreshLayout.finishRefresh();
                    }

                    @Override
                    protected void onFailed(Throwable e, BaseEntity<ArrayList<DeviceListEntity>> o) {
                        super.onFailed(e, o);
                        magicIndicator.setVisibility(View.GONE);
                        vpHomeframent.setVisibility(View.GONE);
                        rlEmptyview.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Applies the second list. It merges it into list_all, sets visibility from the merged count,
     * buckets the second list, caches and broadcasts the merged list, and rebuilds the tabs and
     * pages. It then checks NFC, may start the tracker service, and loads the silent-mode region
     * and period.
     */
    private void initKKDevice(BaseEntity<ArrayList<DeviceListEntity>> o) {
        list_all.addAll(o.getData());

        // Visibility follows the merged count: with 2 devices from the first stage and 0 from the
        // second, list_all has 2 and the pager shows; the empty view appears only when both lists
        // are empty.
        if (list_all.size() != 0) {
            magicIndicator.setVisibility(View.VISIBLE);
            vpHomeframent.setVisibility(View.VISIBLE);
            rlEmptyview.setVisibility(View.GONE);
        } else {
            magicIndicator.setVisibility(View.GONE);
            vpHomeframent.setVisibility(View.GONE);
            rlEmptyview.setVisibility(View.VISIBLE);
        }

        // Same bucketing as loadDevice, with codes 65 and 60 also treated as lights and 203 as a
        // sensor; this stage has no NFC bucket.
        for (int i = 0; i < o.getData().size(); i++) {
            int t = o.getData().get(i).getdeviceType();
            if (t == 30066 ||
                    t == 63 ||
                    t == 30051 ||
                    t == 65 ||
                    t == 60
                    ) {
                list_light.add(o.getData().get(i));
            }
            if (t == 3 || t == 4 || t == 30031 || t == 30032 || t == 30040 || t == 30041) {
                list_plug.add(o.getData().get(i));
            }
            if (t == 30011 || t == 30016) {
                list_valve.add(o.getData().get(i));
            }
            if (t == 218 || t == 217 || t == 201 || t == 202 || t == 203) {
                list_sensor.add(o.getData().get(i));
            }
            if (t == 19) {
                list_hub.add(o.getData().get(i));
            }
            if (t == 30071 || t == 30072 || t == 30073) {
                list_ble.add(o.getData().get(i));
                SPUtils.putApply(mContext, o.getData().get(i).getDeviceMac() + ValueFinal.Tracker.TRACKERNAME, o.getData().get(i).getDeviceName());
                SPUtils.putApply(mContext, o.getData().get(i).getDeviceMac() + "kid", o.getData().get(i).getDeviceId());
            }
            SPUtils.putApply(mContext, o.getData().get(i).getDeviceMac() + "deviceName", o.getData().get(i).getDeviceName());
        }

        // This runs after the loop because the loop reads the second list itself. The response's
        // list is then replaced with the merged list, so the JSON stored under "deviceList" keeps
        // the BaseEntity shape but holds both sources.
        o.getData().clear();
        o.getData().addAll(list_all);
        SPUtils.putApply(mContext, "deviceList", gson.toJson(o));
        // The "refreshDevice" text differs from the "refresh" that the refresh subscriber reacts
        // to, so this broadcast does not start another load here.
        EventBus.getDefault().post(new EventMessage("refreshDevice"));
        IMagicApplication.instance.setList_device(list_all);


        // Rebuilds the tabs in a fixed order. Tab 0 is all devices, and j counts the tabs added
        // after it, so the next non-empty category goes at index j + 1. If hub is empty but valve
        // and plug are not, valve sits at 1 and plug at 2.
        list_tab.clear();
        list_tab.add(new DeviceTabentity(-1, all));

        int j = 0;
        // An existing page at the index is refreshed with setData; otherwise a new page is built
        // with the pager, its index and a "position" argument. If valve later empties, plug moves
        // to index 1 and reuses the page that showed valves.
        if (list_fragment.size() > 0 && list_fragment.get(0) != null) {
            ((HomeFDeviceListFragment) list_fragment.get(0)).setData(list_all);
        } else {
            HomeFDeviceListFragment homeFDeviceListFragment = new HomeFDeviceListFragment(vpHomeframent, j);
            Bundle bundle1 = new Bundle();
            bundle1.putInt("position", j);
            homeFDeviceListFragment.setArguments(bundle1);
            homeFDeviceListFragment.setData(list_all);
            list_fragment.add(homeFDeviceListFragment);
        }

        if (list_hub.size() > 0) {
            list_tab.add(new DeviceTabentity(30011, hub));
            if (list_fragment.size() > j + 1 && list_fragment.get(j + 1) != null) {
                ((HomeFDeviceListFragment) list_fragment.get(j + 1)).setData(list_hub);
            } else {
                HomeFDeviceListFragment homeFDeviceListFragment = new HomeFDeviceListFragment(vpHomeframent, j + 1);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("position", j + 1);
                homeFDeviceListFragment.setArguments(bundle1);
                homeFDeviceListFragment.setData(list_hub);
                list_fragment.add(homeFDeviceListFragment);
            }
            j++;
        }
        if (list_valve.size() > 0) {
            list_tab.add(new DeviceTabentity(30011, valve));
            if (list_fragment.size() > j + 1 && list_fragment.get(j + 1) != null) {
                ((HomeFDeviceListFragment) list_fragment.get(j + 1)).setData(list_valve);
            } else {
                HomeFDeviceListFragment homeFDeviceListFragment = new HomeFDeviceListFragment(vpHomeframent, j + 1);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("position", j + 1);
                homeFDeviceListFragment.setArguments(bundle1);
                homeFDeviceListFragment.setData(list_valve);
                list_fragment.add(homeFDeviceListFragment);
            }
            j++;
        }
        if (list_plug.size() > 0) {
            list_tab.add(new DeviceTabentity(3, swit));
            if (list_fragment.size() > j + 1 && list_fragment.get(j + 1) != null) {
                ((HomeFDeviceListFragment) list_fragment.get(j + 1)).setData(list_plug);
            } else {
                HomeFDeviceListFragment homeFDeviceListFragment = new HomeFDeviceListFragment(vpHomeframent, j + 1);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("position", j + 1);
                homeFDeviceListFragment.setArguments(bundle1);
                homeFDeviceListFragment.setData(list_plug);
                list_fragment.add(homeFDeviceListFragment);
            }
            j++;
        }
        if (list_light.size() > 0) {
            list_tab.add(new DeviceTabentity(30011, light));
            if (list_fragment.size() > j + 1 && list_fragment.get(j + 1) != null) {
                ((HomeFDeviceListFragment) list_fragment.get(j + 1)).setData(list_light);
            } else {
                HomeFDeviceListFragment homeFDeviceListFragment = new HomeFDeviceListFragment(vpHomeframent, j + 1);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("position", j + 1);
                homeFDeviceListFragment.setArguments(bundle1);
                homeFDeviceListFragment.setData(list_light);
                list_fragment.add(homeFDeviceListFragment);
            }
            j++;
        }
        if (list_sensor.size() > 0) {
            list_tab.add(new DeviceTabentity(218, sensor));
            if (list_fragment.size() > j + 1 && list_fragment.get(j + 1) != null) {
                ((HomeFDeviceListFragment) list_fragment.get(j + 1)).setData(list_sensor);
            } else {
                HomeFDeviceListFragment homeFDeviceListFragment = new HomeFDeviceListFragment(vpHomeframent, j + 1);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("position", j + 1);
                homeFDeviceListFragment.setArguments(bundle1);
                homeFDeviceListFragment.setData(list_sensor);
                list_fragment.add(homeFDeviceListFragment);
            }
            j++;
        }
        if (list_ble.size() > 0) {
            list_tab.add(new DeviceTabentity(218, blueTooth));
            if (list_fragment.size() > j + 1 && list_fragment.get(j + 1) != null) {
                ((HomeFDeviceListFragment) list_fragment.get(j + 1)).setData(list_ble);
            } else {
                HomeFDeviceListFragment homeFDeviceListFragment = new HomeFDeviceListFragment(vpHomeframent, j + 1);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("position", j + 1);
                homeFDeviceListFragment.setArguments(bundle1);
                homeFDeviceListFragment.setData(list_ble);
                list_fragment.add(homeFDeviceListFragment);
            }
            j++;
        }
        // NFC is the last category, so no later tab reads j.
        if (list_nfc.size() > 0) {
            list_tab.add(new DeviceTabentity(218, "NFC"));
            if (list_fragment.size() > j + 1 && list_fragment.get(j + 1) != null) {
                ((HomeFDeviceListFragment) list_fragment.get(j + 1)).setData(list_nfc);
            } else {
                HomeFDeviceListFragment homeFDeviceListFragment = new HomeFDeviceListFragment(vpHomeframent, j + 1);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("position", j + 1);
                homeFDeviceListFragment.setArguments(bundle1);
                homeFDeviceListFragment.setData(list_nfc);
                list_fragment.add(homeFDeviceListFragment);
            }
        }
        // devices without NFC hardware have no default adapter
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(mContext);
        // The prompt appears only when NFC devices are listed, the phone has an NFC adapter and
        // NFC is switched off; each refresh that meets all three shows it again.
        if (list_nfc.size() > 0 && nfcAdapter != null && !nfcAdapter.isEnabled()) {
            showSetNfc();
        }

        // This must follow the rebuild of list_tab and list_fragment, because both adapters read
        // their counts from those lists.
        initDeviceTab();

        // isForeground is checked both before the permission request and again in its callback.
        // The tracker service starts only while the service field is null, and the Intent stays
        // stored afterwards, so later refreshes do not start it again.
        if (isForeground) {
            rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(b -> {
                if (service == null && isForeground) {
                    service = new Intent(mContext, TrackerService.class);
                    baseActivity.startService(service);
                }
            });
        }
        // Both fetches repeat on each refresh and cache their results as JSON under "region" and
        // "PERIOD"; null data leaves the earlier cached value in place.
        loadRegion();
        loadPeriodData();
    }

    private PopupwindowNotice notice_setNFC;

    /**
     * Shows a popup with a single center button that opens the system NFC settings and dismisses
     * the popup; it is anchored to the fragment's root view.
     */
    private void showSetNfc() {
        notice_setNFC = new PopupwindowNotice(getActivity());
        notice_setNFC.setTitle(getString(R.string.NFCisoff))
                .setText(getString(R.string.opennfc))
                .setBtnType(1)
                .setCenterBtnClickListener(getString(R.string.SetNFC), new PopupwindowNotice.CenterBtnClickListener() {
                    @Override
                    public void onCenterBtnClick() {
                        startActivity(new Intent(android.provider.Settings.ACTION_NFC_SETTINGS));
                        notice_setNFC.dismiss();
                    }
                })
                .showPopupwindow(getView());
    }

    /**
     * Runs a scene by id with "0" as the second argument and shows a toast once the server answers
     * with data.
     */
    private void executeScene(String sceneId) {
        ApiGS.beforeSub(baseActivity, ApiGS.service().executeScene(sceneId, "0"))
                .subscribe(new MObserverResponse<BaseEntity>( baseActivity , true , true) {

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
     * Caches the silent-period settings as JSON under "PERIOD" for the current user, replacing the
     * value only when data is present.
     */
    private void loadPeriodData() {
        ApiGS.beforeSub(baseActivity, ApiGS.service().getTrackerSilentPeriod(IMagicApplication.instance.userId))
                .subscribe(new MObserverResponse<BaseEntity<TrackerSilentPeriodEntity>>(baseActivity, false, true) {
                    @Override
                    protected void onData(BaseEntity<TrackerSilentPeriodEntity> o) {
                        if (o.getData() != null) {
                            SPUtils.putApply(mContext, "PERIOD", gson.toJson(o.getData()));
                        }
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * Caches the silent-region settings as JSON under "region" for the current user, replacing the
     * value only when data is present.
     */
    private void loadRegion() {
        ApiGS.beforeSub(baseActivity, ApiGS.service().getTrackerSilentRegion(IMagicApplication.instance.userId))
                .subscribe(new MObserverResponse<BaseEntity<TrakcerSilentRegionEntity>>(baseActivity, false, true) {
                    @Override
                    protected void onData(BaseEntity<TrakcerSilentRegionEntity> o) {
                        if (o.getData() != null) {
                            SPUtils.putApply(mContext, "region", gson.toJson(o.getData()));
                        }
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * Retries stored scale readings. For each cached device of type 30072, it reads the member
     * list stored under "qnmemberlist" + userId + MAC. For each member, it reads the pending
     * readings under "qnfaildata" + memberId + device id. A non-empty list is uploaded, and its
     * key is removed only when the upload succeeds.
     */
    public void uploadScaleData() {
        // A null cached list ends the method at once, with nothing uploaded.
        List deviceList = Utils.getDeviceList(mContext);
        if (deviceList == null) {
            return;
        }
        for (int i = 0; i < deviceList.size(); i++) {
            if (((DeviceListEntity) deviceList.get(i)).getdeviceType() == 30072) {
                int kid = ((DeviceListEntity) deviceList.get(i)).getDeviceId();
                String s = (String) SPUtils.get(mContext, "qnmemberlist" + IMagicApplication.instance.userId + ((DeviceListEntity) deviceList.get(i)).getDeviceMac(), "");
                // A missing member list skips only this device; later devices are still visited.
                if (s == null || s.length() == 0) {
                    continue;
                }
                // The stored text is parsed as a BaseEntity wrapping the member list; raw types
                // are used, so each element is cast when read.
                ArrayList list_member = (ArrayList) ((BaseEntity) gson.fromJson(s, new TypeToken<BaseEntity<ArrayList<ScaleMemberEntity>>>() {
                }.getType())).getData();
                for (int i1 = 0; i1 < list_member.size(); i1++) {
                    String s1 = (String) SPUtils.get(mContext, "qnfaildata" + ((ScaleMemberEntity) list_member.get(i1)).getMemberId() + kid, "");
                    Log.i(TAG, "未上传数据: " + s1);
                    List list = new ArrayList<>();
                    // An empty stored string means nothing is pending, so the list stays empty and
                    // the member is skipped below.
                    if (s1.length() > 0) {
                        list = (List) gson.fromJson(s1, new TypeToken<List<String>>() {
                        }.getType());
                    }
                    // An empty pending list skips only this member; the remaining members and
                    // devices are still visited.
                    if (list.size() == 0) {
                        continue;
                    }
                    Observable observable = ApiGS.beforeSub(this, ApiGS.service().uploadScaleData(new ScaleUploaddataEntity(IMagicApplication.instance.userId, ((ScaleMemberEntity) list_member.get(i1)).getMemberId(), kid, list)));
                    // The callback needs an effectively final copy of the loop index to find the
                    // member again when the upload answers.
                    int finalI = i1;
                    observable.subscribe(new MObserverResponse<BaseEntity>(baseActivity, false, false) {
                        @Override
                        protected void onData(BaseEntity o) {
                            // Removing the key only after the server accepts the data keeps failed
                            // readings stored for the next call.
                            SPUtils.remove(mContext, "qnfaildata" + ((ScaleMemberEntity) list_member.get(finalI)).getMemberId() + kid);
                        }

                        @Override
                        protected void onFailed(Throwable e) {
                            super.onFailed(e);
                        }

                        @Override
                        protected void onFinish() {

                        }
                    });
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings with the view; the EventBus registration stays until
        // onDestroy.
        unbinder.unbind();
    }

    /**
     * The add icon and the empty view both open the device-add screen, and each drawer item opens
     * its own screen; ids without a case do nothing here.
     */
    @OnClick({R.id.ll_drawer_voiceAssistant, R.id.ll_drawer_trackerSilent, R.id.ll_drawer_personalInfo, R.id.ll_drawer_setting, R.id.ll_drawer_about, R.id.ll_drawer_contact, R.id.rl_emptyview, R.id.iv_homeF_add, R.id.iv_homeF_edit, R.id.rl_drawer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_homeF_add:
            case R.id.rl_emptyview:
                startActivity(new Intent(mContext, DeviceAddActivity.class));
                break;
            case R.id.ll_drawer_about:
                startActivity( new Intent( mContext , AboutActivity.class ) );
                break;
            case R.id.ll_drawer_contact:
                startActivity( new Intent( mContext , ContactUsActivity.class ) );
                break;
            case R.id.ll_drawer_personalInfo:
                startActivity( new Intent( mContext , ModifyUserInfoActivity.class ) );
                break;
            case R.id.ll_drawer_setting:
                startActivity( new Intent( mContext , SettingsActivity.class ) );
                break;
            case R.id.ll_drawer_trackerSilent:
                TrackerSilentModeActivity.start(mContext );
                break;
            case R.id.ll_drawer_voiceAssistant:
                startActivity(new Intent(mContext, VoiceAssistantActivity.class));
                break;
        }
    }

    /**
     * No threadMode is given, so this runs on the posting thread; only the "refresh" message
     * reloads devices.
     */
    @Subscribe
    public void refresh(EventMessage eventMessage) {
        Log.i(TAG, "refresh: ");
        if (eventMessage.getMessage().equals("refresh")) {
            loadDevice();
        }
    }

    /**
     * Receives every EventMessage, like refresh, and reacts only to "deviceToken".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDeviceToken(EventMessage message) {
        if (message.getMessage().equals("deviceToken")) {
            uploadDeviceToken();
        }
    }

    /**
     * Updates the greeting only, not the drawer name. loadUserinfo posts this event too, so it
     * also fires after the fragment's own load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyUsername(ModifyUsername modifyUsername) {
        tvHomeFName.setText("Hi " + modifyUsername.getUserName());
    }

    /**
     * An empty list is ignored and the earlier scenes stay. Otherwise the adapter's own list
     * object is emptied and refilled, so the adapter sees the new data without being replaced, and
     * the arrive and leave scenes are recorded as they pass.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addScene(List<SceneEntity> list_scene) {
        if (list_scene.size() == 0) {
            return;
        }
        this.list_scene.clear();
        for (int i = 0; i < list_scene.size(); i++) {
            if (Utils.isStringEqual(R.string.ArriveHome, list_scene.get(i).getSummary().getSceneName(), mContext)) {
                scene_arrive = list_scene.get(i);
            } else if (Utils.isStringEqual(R.string.LeaveHome, list_scene.get(i).getSummary().getSceneName(), mContext)) {
                scene_leave = list_scene.get(i);
            }
            this.list_scene.add(list_scene.get(i));
        }
        sceneAdapter.notifyDataSetChanged();
    }

    /**
     * Tracker service Intent; once set, it stops later refreshes from starting the service again.
     */
    Intent service;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Loading starts from onViewCreated and pull-to-refresh instead of this hook.
     */
    @Override
    protected void loadData() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msg(BleMsg msg) {
    }

    /**
     * Tab descriptor holding the type code passed in initKKDevice and the label that becomes the
     * tab title.
     */
    public class DeviceTabentity {
        int type;
        String name;

        public DeviceTabentity(int type, String name) {
            this.type = type;
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }
}

/*
 * Runs the home screen of the app, with a side drawer, a banner, scene and camera strips, and a
 * tabbed device list. onCreate binds the views and then calls the init methods in a fixed order.
 * initDeviceTab builds one page fragment per tab and then calls loadDevice, which sorts the
 * server's devices into per-category lists, hands them to those fragments, caches them in
 * preferences and may start TrackerService. User name and icon come first from preferences, then
 * from the server and EventBus messages. When connectivity returns, scale readings kept in
 * preferences after a failed upload are sent again.
 */
package com.veldenia.imagicliving.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.reflect.TypeToken;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ValueFinal;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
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
import com.veldenia.imagicliving.ui.home.HomeFCameraAdapter;
import com.veldenia.imagicliving.ui.home.HomeFDeviceListFragment;
import com.veldenia.imagicliving.ui.home.HomeFSceneAdapter;
import com.veldenia.imagicliving.ui.mine.AboutActivity;
import com.veldenia.imagicliving.ui.mine.ContactUsActivity;
import com.veldenia.imagicliving.ui.mine.ModifyUserInfoActivity;
import com.veldenia.imagicliving.ui.mine.SettingsActivity;
import com.veldenia.imagicliving.ui.mine.TrackerSientMode.TrackerSilentModeActivity;
import com.veldenia.imagicliving.ui.voiceAssistant.VoiceAssistantActivity;
import com.veldenia.imagicliving.utils.AppManager;
import com.veldenia.imagicliving.utils.BigDecimalUtils;
import com.veldenia.imagicliving.utils.Dp2pxUtil;
import com.veldenia.imagicliving.utils.NetUtils;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.utils.Utils;
import com.veldenia.imagicliving.utils.cardview.CardScaleHelper;
import com.veldenia.imagicliving.utils.magicIndicator.ScaleTransitionPagerTitleView;
import com.veldenia.imagicliving.widges.CustomViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.functions.Consumer;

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
 * Registers with EventBus and a network broadcast receiver in onCreate and releases both, along
 * with the view bindings, in onDestroy, so the two methods must stay paired.
 */
public class DrawerMainActivity extends BaseActivity {

    /**
     * Intent used to start TrackerService. A non-null value means this activity has already
     * started the service, and both loadDevice and onStart check it so the service is not started
     * a second time.
     */
    Intent service;
    @BindView(R.id.rv_homefragment_scene)
    RecyclerView rvHomefragmentScene;
    @BindView(R.id.rv_homefragment_camera)
    RecyclerView rvHomefragmentCamera;
    @BindView(R.id.vp_homeframent)
    CustomViewPager vpHomeframent;
    @BindView(R.id.ll_homefragment_scene)
    LinearLayout llHomefragmentScene;
    @BindView(R.id.ll_homefragment_camera)
    LinearLayout llHomefragmentCamera;
    @BindView(R.id.tl_homeframgment)
    MagicIndicator magicIndicator;
    @BindView(R.id.banner_homefragment)
    Banner banner;
    @BindView(R.id.iv_homeF_add)
    ImageView ivHomeFAdd;
    @BindView(R.id.tv_homeF_name)
    TextView tvHomeFName;
    @BindView(R.id.iv_homeF_edit)
    ImageView ivHomeFEdit;
    @BindView(R.id.rl_drawer)
    LinearLayout rl_drawer;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.iv_drawer_icon)
    CircleImageView ivDrawerIcon;
    @BindView(R.id.tv_drawer_name)
    TextView tvDrawerName;
    @BindView(R.id.ll_drawer_trackerSilent)
    LinearLayout ll_silentMode;
    @BindView(R.id.ll_drawer_setting)
    LinearLayout llDrawerSetting;
    @BindView(R.id.ll_drawer_contact)
    LinearLayout llDrawerContact;
    @BindView(R.id.ll_drawer_about)
    LinearLayout llDrawerAbout;
    @BindView(R.id.rl_emptyview)
    LinearLayout rlEmptyview;
    @BindView(R.id.smartrefreshlayout_homeF)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.sv_homeF)
    ScrollView scrollView;
    @BindView(R.id.tv_homeF_header)
    TextView tv_header;
    @BindView(R.id.ll_drawer_voiceAssistant)
    LinearLayout ll_voiceAssistant;
    @BindView(R.id.ll_drawer_personalInfo)
    LinearLayout ll_personalInfo;
    /**
     * Holds one HomeFDeviceListFragment per tab. Each index matches the list_tab index and the
     * switch cases in loadDevice.
     */
    private ArrayList<Fragment> list_fragment = new ArrayList<>();
    /**
     * Tab descriptors shown by the pager indicator. Only their names are read in this file.
     */
    private List<DeviceTabentity> list_tab = new ArrayList<>();
    /**
     * Drawable resource ids shown by the banner, filled in initBanner.
     */
    private List<Integer> images = new ArrayList<>();
    private List<CameraEntity> list_camera = new ArrayList<>();
    private List<SceneEntity> list_scene = new ArrayList<>();
    boolean isFirstLoad = true;
    boolean needStartService = false;
    /**
     * Per-category device lists that every successful loadDevice clears and refills. list_ble is
     * also the test onStart uses to decide whether the tracker service is worth starting.
     */
    List<DeviceListEntity> list_plug = new ArrayList<>();
    List<DeviceListEntity> list_valve = new ArrayList<>();
    List<DeviceListEntity> list_sensor = new ArrayList<>();
    List<DeviceListEntity> list_ble = new ArrayList<>();
    List<DeviceListEntity> list_light = new ArrayList<>();
    List<DeviceListEntity> list_hub = new ArrayList<>();
    private HomeFSceneAdapter sceneAdapter;
    private HomeFCameraAdapter cameraAdapter;
    /**
     * The first member returned by getScaleMemberList. It stays null until that call succeeds with
     * a non-empty list.
     */
    ScaleMemberEntity userInfo;
    Unbinder unbinder;

    private String[] titles;

    /**
     * Registered in regiserReceiver and unregistered in onDestroy.
     */
    NetStateReceiver netStateReceiver =new NetStateReceiver();
    /**
     * Time of the last back press, used for double-press exit. The starting value of 0 makes the
     * first press always show the toast, because the current time minus 0 is far above 2000 ms.
     */
    private long mPressedTime = 0;

    /**
     * Pairs a device type code with a tab title. Only the title is read here; the indicator labels
     * come from getName.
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

    /**
     * Account string read in initDrawer. It is appended to the "username" preference key so each
     * account keeps its own cached display name.
     */
    String email;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer_main);
        // Asks Play services to prompt for install or update if they are missing. Nothing waits on
        // the result.
        GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this);
        EventBus.getDefault().register(this);
        // The binding must happen after setContentView and before any init method touches a bound
        // view. The Unbinder is kept for onDestroy.
        unbinder=ButterKnife.bind(this);
        // Only pull-to-refresh is enabled, and it reloads the device list. loadDevice's onFinish
        // stops the spinner again.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadDevice();
            }
        });
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // initDrawer runs first so the cached name shows at once, and loadUserinfo later
        // overwrites it with server data. initDeviceTab must create the fragments before its own
        // loadDevice call fills them.
        initDrawer();
        initScrollview();
        initBanner();
        initDeviceTab();
        initScene();
        initCamera();
        uploadDeviceToken();
        loadUserinfo();
        regiserReceiver();


    }

    /**
     * Listens for Wi-Fi and connectivity broadcasts. NetStateReceiver acts only on
     * CONNECTIVITY_ACTION.
     */
    private void regiserReceiver() {
        IntentFilter filter=new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netStateReceiver,filter);
    }

    /**
     * Fetches the members of the current user and treats the first one as the account owner. It
     * updates the drawer name, the greeting and the icon, then caches the name under
     * "username"+email so the next initDrawer shows it before the network answers. An empty list
     * leaves the earlier name in place.
     */
    private void loadUserinfo() {
        ApiGS.beforeSub(mContext, ApiGS.service().getScaleMemberList(IMagicApplication.instance.userId, "")).subscribe(new MObserverResponse<BaseEntity<ArrayList<ScaleMemberEntity>>>(mContext) {
            @Override
            protected void onData(BaseEntity<ArrayList<ScaleMemberEntity>> response) {
                if (response.getData().size() > 0) {
                    userInfo = response.getData().get(0);
                    tvDrawerName.setText(userInfo.getName());
                    tvHomeFName.setText("Hi " + userInfo.getName());
                    // Any sex string other than the two literals, compared case-insensitively,
                    // shows the female icon.
                    if (userInfo.getSex().equalsIgnoreCase("male") || userInfo.getSex().equalsIgnoreCase("男性")) {
                        ivDrawerIcon.setImageResource(R.drawable.male);
                    } else {
                        ivDrawerIcon.setImageResource(R.drawable.female);
                    }
                    SPUtils.putApply(mContext, "username" + email, userInfo.getName());
                }

            }

            @Override
            protected void onFinish() {

            }
        });
    }

    /**
     * Sends the push device token with platform "android". It does nothing while the token is
     * empty, and it runs again when a "deviceToken" EventMessage arrives. The response is ignored.
     */
    private void uploadDeviceToken() {
        if (checkIsEmpty(IMagicApplication.instance.deviceToken)) {
            return;
        }
        ApiGS.beforeSub(mContext, ApiGS.service().uploadDeviceToken(IMagicApplication.instance.userId, IMagicApplication.instance.deviceToken,"android")).subscribe(new MObserverResponse<BaseEntity>(mContext) {
            @Override
            protected void onData(BaseEntity response) {
            }

            @Override
            protected void onFinish() {

            }
        });

    }

    /**
     * Shows a cached display name if this account has one. Otherwise it derives a name from the
     * account: the text before the last "@", so "a@b@c" gives "a@b", or the whole string when
     * there is no "@". The derived name is saved so the next launch takes the first branch.
     */
    private void initDrawer() {
        email = (String) SPUtils.get(mContext, "account", "");
        if (!TextUtils.isEmpty((String) SPUtils.get(mContext, "username" + email, ""))) {
            tvDrawerName.setText((String) SPUtils.get(mContext, "username" + email, ""));
            tvHomeFName.setText("Hi " + (String) SPUtils.get(mContext, "username" + email, ""));
        } else {
            String name;
            if (email.contains("@")) {
                name = email.substring(0, email.lastIndexOf("@"));
            } else {
                name = email;
            }
            tvDrawerName.setText(name);
            tvHomeFName.setText("Hi " + name);
            SPUtils.putApply(mContext, "username" + email, name);
        }
    }

    /**
     * Fades the header in over the first 35 dp of scroll. The alpha is scrollY / fadinHeight as
     * returned by BigDecimalUtils.div with scale 2. For example, with 35 dp = 105 px, scrollY 42
     * gives "0.40" and alpha 0.4, and 105 or more gives alpha 1.
     */
    private void initScrollview() {
        tv_header.setAlpha(0);
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int fadinHeight = Dp2pxUtil.dip2px(mContext, 35);
                String alpha = BigDecimalUtils.div(scrollY + "", fadinHeight + "", 2);
                Float.parseFloat(alpha);
                if (scrollY < fadinHeight) {
                    tv_header.setAlpha(Float.parseFloat(alpha));
                } else {
                    tv_header.setAlpha(1);
                }
                // Scrolled to the bottom: keep the header fully visible
                if (scrollView.getScrollY() + scrollView.getHeight() - scrollView.getPaddingTop() - scrollView.getPaddingBottom() == scrollView.getChildAt(0).getHeight()) {
                    tv_header.setAlpha(1);
                }
            }
        });
    }

    /**
     * The adapter is bound to list_scene before loadScene, so later changes to that list can be
     * shown through it.
     */
    private void initScene() {
        sceneAdapter = new HomeFSceneAdapter(R.layout.item_homef_scene, list_scene, mContext);
        LinearLayoutManager linearLayout = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rvHomefragmentScene.setLayoutManager(linearLayout);
        rvHomefragmentScene.setAdapter(sceneAdapter);
        loadScene();
    }

    /**
     * The adapter must exist before loadCamera, because loadCamera calls notifyDataSetChanged on
     * it. CardScaleHelper is attached to the horizontal camera list.
     */
    private void initCamera() {
        cameraAdapter = new HomeFCameraAdapter(list_camera, mContext);
        LinearLayoutManager linearLayout = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rvHomefragmentCamera.setLayoutManager(linearLayout);
        rvHomefragmentCamera.setAdapter(cameraAdapter);
        CardScaleHelper cardScaleHelper = new CardScaleHelper();
        cardScaleHelper.attachToRecyclerView(rvHomefragmentCamera);
        loadCamera();
    }

    private void loadScene() {

    }

    /**
     * Fills the camera strip with three entries that all use the same local image.
     */
    private void loadCamera() {
        list_camera.add(new CameraEntity(R.mipmap.camera2));
        list_camera.add(new CameraEntity(R.mipmap.camera2));
        list_camera.add(new CameraEntity(R.mipmap.camera2));
        cameraAdapter.notifyDataSetChanged();
    }

    /**
     * Configures the banner with three local images and three empty titles, one per image. It
     * auto-plays every 2500 ms with a centered circle indicator, and start() is called only after
     * all settings are made.
     */
    private void initBanner() {
        images.add(R.mipmap.banner_kits);
        images.add(R.mipmap.banner_valve);
        images.add(R.mipmap.banner_house);

        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(images);
        List<String> titleUrl = Arrays.asList("", "", "");
        banner.setBannerTitles(titleUrl);
        banner.isAutoPlay(true);
        banner.setDelayTime(2500);
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.start();
    }


    /**
     * Builds the tab pager, its fragments and the sliding indicator, then loads the devices. On
     * each page change the custom pager's resetHeight is called with the new position.
     */
    private void initDeviceTab() {
        vpHomeframent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                vpHomeframent.resetHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Seven tabs in a fixed order. loadDevice's switch depends on this order: 0 all, 1
        // list_light, 2 list_valve, 3 list_plug, 4 list_sensor, 5 list_ble, 6 list_hub.
        list_tab.add(new DeviceTabentity(-1, getString(R.string.alldevice)));
        list_tab.add(new DeviceTabentity(30011, getString(R.string.Light)));
        list_tab.add(new DeviceTabentity(30011, getString(R.string.Valve)));
        list_tab.add(new DeviceTabentity(3, getString(R.string.Switch)));
        list_tab.add(new DeviceTabentity(218, getString(R.string.Sensor)));
        list_tab.add(new DeviceTabentity(218, getString(R.string.Bluetooth)));
        list_tab.add(new DeviceTabentity(30011, getString(R.string.Hub)));

        titles = new String[list_tab.size()];
        for (int i = 0; i < list_tab.size(); i++) {
            titles[i] = list_tab.get(i).getName();
        }


        for (int i = 0; i < list_tab.size(); i++) {
            // Each fragment gets the pager and its index directly, and also receives the index as
            // the "position" argument.
            HomeFDeviceListFragment frag = new HomeFDeviceListFragment(vpHomeframent, i);
            Bundle bundle = new Bundle();
            bundle.putInt("position", i);
            frag.setArguments(bundle);
            list_fragment.add(frag);
        }
        // Sets the offscreen limit to the tab count so the pager keeps every page it has created
        // instead of destroying it as the user swipes.
        vpHomeframent.setOffscreenPageLimit(list_tab.size());
        // The adapter only returns the prebuilt fragments, so their number and order come from
        // list_fragment.
        vpHomeframent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return list_fragment.get(i);
            }

            @Override
            public int getCount() {
                return list_fragment.size();
            }


        });
        vpHomeframent.getAdapter().notifyDataSetChanged();
        magicIndicator.setBackgroundColor(getResources().getColor(R.color.none_color));
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 when list_tab is null, so the navigator never indexes a missing list.
                return list_tab == null ? 0 : list_tab.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(list_tab.get(index).getName());
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.grey_550));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.text_color));
                // Tapping a title jumps the pager to that index, and ViewPagerHelper keeps the
                // indicator in step.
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
                // Draws a fixed 24 dp by 4 dp green line with 2 dp rounded ends. The accelerating
                // start and decelerating end make it stretch while it moves between tabs.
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
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator.
        ViewPagerHelper.bind(magicIndicator, vpHomeframent);

        // Called last, because loadDevice's onData casts each entry of list_fragment and calls
        // setData on it.
        loadDevice();

    }

    /**
     * Fetches all devices and, when the list is non-empty, sorts them into the category lists and
     * pushes each list to its tab. It then caches the response, notifies other subscribers, may
     * start TrackerService, and loads the silent-mode region and period. An empty result or a
     * failure hides the tabs and shows the empty view.
     */
    private void loadDevice() {
        Api.beforeSub(this, Api.service().getDeviceList()).subscribe(new MObserverResponse<BaseEntity<ArrayList<DeviceListEntity>>>(mContext, false, true) {
            @Override
            protected void onData(BaseEntity<ArrayList<DeviceListEntity>> response) {
                // The empty view is also a click target that opens DeviceAddActivity, so the
                // no-device state offers a way to add one.
                if (response.getData() != null && response.getData().size() > 0) {
                    magicIndicator.setVisibility(View.VISIBLE);
                    vpHomeframent.setVisibility(View.VISIBLE);
                    rlEmptyview.setVisibility(View.GONE);
                    // Cleared first so a refresh does not append duplicates to the lists from the
                    // previous load.
                    list_plug.clear();
                    list_valve.clear();
                    list_sensor.clear();
                    list_ble.clear();
                    list_light.clear();
                    list_hub.clear();

                    // The type sets in these branches do not overlap, so each device lands in at
                    // most one category. A type in none of the sets appears only on the first,
                    // all-devices tab.
                    for (int i = 0; i < response.getDatalist().size(); i++) {
                        int type = response.getDatalist().get(i).getdeviceType();
                        if(type==30066|| type==63 || type==30051){
                            list_light.add(response.getDatalist().get(i));
                        }
                        if (type == 3 || type == 4 ||type==30031||type==30032||type==30040||type==30041){
                            list_plug.add(response.getDatalist().get(i));
                        }
                        if (type == 30011 ||type==30016){
                            list_valve.add(response.getDatalist().get(i));
                        }
                        if (type == 218){
                            list_sensor.add(response.getDatalist().get(i));
                        }
                        if (type == 19) {
                            list_hub.add(response.getDatalist().get(i));
                        }
                        if (type == 30071||type==30072) {
                            list_ble.add(response.getDatalist().get(i));
                            // For each Bluetooth-list device, caches its name and id in
                            // preferences under keys built from its MAC address.
                            SPUtils.putApply(mContext, response.getDatalist().get(i).getDeviceMac() + ValueFinal.Tracker.TRACKERNAME, response.getDatalist().get(i).getDeviceName());
                            SPUtils.putApply(mContext, response.getDatalist().get(i).getDeviceMac() + "kid", response.getDatalist().get(i).getDeviceId());
                        }

                    }

                    // Caches the whole response as JSON under "deviceList", then posts
                    // "refreshDevice". This activity's refresh handler reacts only to "refresh",
                    // so the post does not trigger another load here.
                    SPUtils.putApply(mContext, "deviceList", gson.toJson(response));
                    EventBus.getDefault().post(new EventMessage("refreshDevice"));
                    // The case indices must match the tab order built in initDeviceTab. Tab 0 gets
                    // the full list rather than a category list.
                    for (int i = 0; i < list_fragment.size(); i++) {
                        switch (i) {
                            case 0:
                                ((HomeFDeviceListFragment) list_fragment.get(i)).setData(response.getDatalist());
                                break;
                            case 1:
                                ((HomeFDeviceListFragment) list_fragment.get(i)).setData(list_light);
                                break;
                            case 2:
                                ((HomeFDeviceListFragment) list_fragment.get(i)).setData(list_valve);
                                break;
                            case 3:
                                ((HomeFDeviceListFragment) list_fragment.get(i)).setData(list_plug);
                                break;
                            case 4:
                                ((HomeFDeviceListFragment) list_fragment.get(i)).setData(list_sensor);
                                break;
                            case 5:
                                ((HomeFDeviceListFragment) list_fragment.get(i)).setData(list_ble);
                                break;
                            case 6:
                                ((HomeFDeviceListFragment) list_fragment.get(i)).setData(list_hub);
                                break;
                        }
                    }

                    // Asks for fine location only while the activity is in the foreground. Inside
                    // the callback, the null check on service ensures later refreshes do not start
                    // TrackerService again.
                    if (isForeground) {
                        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION)
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean) throws Exception {
                                        if (service == null && isForeground) {
                                            service = new Intent(mContext, TrackerService.class);
                                            startService(service);
                                        }
                                    }
                                });
                    }
                    // Silent-mode region and period are fetched only after a non-empty device
                    // list.
                    loadRegion();
                    loadPeriodData();
                } else {
                    magicIndicator.setVisibility(View.GONE);
                    vpHomeframent.setVisibility(View.GONE);
                    rlEmptyview.setVisibility(View.VISIBLE);
                }

            }

            @Override
            protected void onFinish() {
                // Stops the pull-to-refresh spinner once the request finishes.
                smartRefreshLayout.finishRefresh();
            }

            @Override
            protected void onFailed(Throwable e, BaseEntity<ArrayList<DeviceListEntity>> response) {
                super.onFailed(e, response);
                magicIndicator.setVisibility(View.GONE);
                vpHomeframent.setVisibility(View.GONE);
                rlEmptyview.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Caches the user's tracker silent period as JSON under "PERIOD". A null payload leaves any
     * earlier cached value as it is.
     */
    private void loadPeriodData() {
        ApiGS.beforeSub(mContext, ApiGS.service().getTrackerSilentPeriod(IMagicApplication.instance.userId)).subscribe(new MObserverResponse<BaseEntity<TrackerSilentPeriodEntity>>(mContext, false, true) {
            @Override
            protected void onData(BaseEntity<TrackerSilentPeriodEntity> response) {
                if (response.getData() != null) {
                    SPUtils.putApply(mContext, "PERIOD", gson.toJson(response.getData()));
                }
            }

            @Override
            protected void onFinish() {
            }
        });
    }

    /**
     * Caches the user's tracker silent region as JSON under "region". A null payload keeps the
     * previous value.
     */
    private void loadRegion() {
        ApiGS.beforeSub(mContext, ApiGS.service().getTrackerSilentRegion(IMagicApplication.instance.userId)).subscribe(new MObserverResponse<BaseEntity<TrakcerSilentRegionEntity>>(mContext, false, true) {
            @Override
            protected void onData(BaseEntity<TrakcerSilentRegionEntity> response) {
                if (response.getData() != null) {
                    SPUtils.putApply(mContext, "region", gson.toJson(response.getData()));
                }
            }

            @Override
            protected void onFinish() {
            }
        });
    }

    /**
     * Drawer entries close the drawer before opening their screen. The add icon and the empty view
     * both open DeviceAddActivity, and the edit icon opens the drawer.
     */
    @OnClick({R.id.iv_homeF_add, R.id.iv_homeF_edit, R.id.ll_drawer_setting, R.id.ll_drawer_contact, R.id.ll_drawer_about, R.id.rl_emptyview,
            R.id.ll_drawer_trackerSilent, R.id.ll_drawer_voiceAssistant,R.id.ll_drawer_personalInfo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_homeF_add:
                startActivity(new Intent(mContext, DeviceAddActivity.class));
                break;
            case R.id.iv_homeF_edit:
                drawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.ll_drawer_setting:
                drawerLayout.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(mContext, SettingsActivity.class));
                break;
            case R.id.ll_drawer_contact:
                drawerLayout.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(mContext, ContactUsActivity.class));
                break;
            case R.id.ll_drawer_about:
                drawerLayout.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(mContext, AboutActivity.class));
                break;
            case R.id.rl_emptyview:
                startActivity(new Intent(mContext, DeviceAddActivity.class));
                break;
            case R.id.ll_drawer_trackerSilent:
                drawerLayout.closeDrawer(Gravity.LEFT);
                TrackerSilentModeActivity.start(mContext);
                break;
            case R.id.ll_drawer_voiceAssistant:
                drawerLayout.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(mContext, VoiceAssistantActivity.class));
                break;
            case R.id.ll_drawer_personalInfo:
                drawerLayout.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(mContext, ModifyUserInfoActivity.class));
                break;
        }
    }

    /**
     * Double-press exit. A press more than 2000 ms after the last recorded one shows the toast and
     * records its time. A press within 2000 ms clears the application data and finishes every
     * activity. For example, presses at t and t+1500 exit, while presses at t and t+2500 only show
     * the toast twice.
     */
    @Override
    public void onBackPressed() {
        long time = System.currentTimeMillis();

        if ((time - mPressedTime) > 2000) {
            Toast.makeText(this, "Double click to exit APP", Toast.LENGTH_SHORT).show();
            mPressedTime = time;
        } else {
            IMagicApplication.instance.clearData();
            AppManager.getAppManager().finishAllActivity();
        }
    }

    /**
     * Reloads the device list on a "refresh" message. Every EventMessage reaches both this method
     * and refreshDeviceToken, and each filters by its own text. With the default thread mode it
     * runs on the poster's thread.
     */
    @Subscribe
    public void refresh(EventMessage eventMessage) {
        if (eventMessage.getMessage().equals("refresh")) {
            loadDevice();
        }
    }

    /**
     * Applies a changed member's name and icon only when its type is null. Members with a type are
     * ignored here. The header shows the bare name without the "Hi " prefix that loadUserinfo
     * adds.
     */
    @Subscribe
    public void userInfoChange(ScaleMemberEntity scaleMemberEntity) {
        if (scaleMemberEntity.getType() == null) {
            tvDrawerName.setText(scaleMemberEntity.getName());
            tvHomeFName.setText(scaleMemberEntity.getName());
            if (scaleMemberEntity.getSex().equalsIgnoreCase("male") || scaleMemberEntity.getSex().equalsIgnoreCase("男性")) {
                ivDrawerIcon.setImageResource(R.drawable.male);
            } else {
                ivDrawerIcon.setImageResource(R.drawable.female);
            }
        }
    }
    /**
     * Delivered on the main thread. It uploads the push token again when a "deviceToken" message
     * arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDeviceToken(EventMessage message) {
        if (message.getMessage().equals("deviceToken")) {
            uploadDeviceToken();
        }
    }


    /**
     * Starts the tracker on a later return to the screen, but only if it is not running, the
     * activity is in the foreground, and a previous loadDevice found Bluetooth-list devices.
     * list_ble is typically still empty at the first onStart, so loadDevice handles the initial
     * start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (service == null && isForeground && list_ble.size() > 0) {
            rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (service == null) {
                                service = new Intent(mContext, TrackerService.class);
                                startService(service);
                            }
                            isFirstLoad = false;
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posts "stopServiceWithoutRestart" for other subscribers before unregistering. The view
        // bindings and the receiver registered in onCreate are released here as well.
        EventBus.getDefault().post(new EventMessage("stopServiceWithoutRestart"));
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        unregisterReceiver(netStateReceiver);
    }

    /**
     * Acts only on CONNECTIVITY_ACTION. Any network state other than -1 from NetUtils triggers a
     * retry of pending scale uploads.
     */
    public class NetStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                int net = NetUtils.getNetWorkState(mContext);
                if(net!=-1){
                    uploadScaleData();
                }
            }
        }
    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        if(netMobile!=-1){
            uploadScaleData();
        }
    }

    // Re-sends scale readings that were stored locally after a failed upload
    private void uploadScaleData() {
        // Reads the member list cached as JSON under "qnmemberlist"+userId. With nothing stored
        // there is nobody to upload for, so the method returns.
        String json = (String) SPUtils.get(mContext, "qnmemberlist" + IMagicApplication.instance.userId, "");
        if (json == null || json.length() == 0) {
            return;
        }
        BaseEntity<ArrayList<ScaleMemberEntity>> baseEntity = gson.fromJson(json, new TypeToken<BaseEntity<ArrayList<ScaleMemberEntity>>>() {
        }.getType());
        ArrayList<ScaleMemberEntity> list_member = baseEntity.getData();
        // Stops if either the cached member data or the device list is missing.
        if (list_member == null) return;
        List<DeviceListEntity> list_deviceList = Utils.getDeviceList(this);
        if (list_deviceList == null) return;
        for (int i = 0; i < list_deviceList.size(); i++) {
            // Only devices of type 30072 are considered. Their device id serves as kid in both the
            // preference key and the upload body.
            if (list_deviceList.get(i).getdeviceType() == 30072) {
                int kid = list_deviceList.get(i).getDeviceId();
                for (int j = 0; j < list_member.size(); j++) {
                    // Pending readings are stored per member and device under
                    // "qnfaildata"+memberId+kid as a JSON list of strings. An empty string is not
                    // parsed and means nothing is pending.
                    String qnfaildata = (String) SPUtils.get(mContext, "qnfaildata" + list_member.get(j).getMemberId() + kid, "");
                    Log.i(TAG, "未上传数据: " + qnfaildata);
                    List<String> list_data = new ArrayList<>();
                    if (qnfaildata.length() > 0) {
                        list_data = gson.fromJson(qnfaildata, new TypeToken<List<String>>() {
                        }.getType());
                    }
                    // Skips the request entirely when this member has no stored readings for this
                    // device.
                    if (list_data.size() == 0) continue;

                    ScaleUploaddataEntity uploaddataEntity = new ScaleUploaddataEntity(IMagicApplication.instance.userId, list_member.get(j).getMemberId(), kid, list_data);
                    // Copies j into an effectively final local so the observer below can read it.
                    int finalJ2 = j;
                    ApiGS.beforeSub(this, ApiGS.service().uploadScaleData(uploaddataEntity)).subscribe(new MObserverResponse<BaseEntity>(this, false, false) {
                        @Override
                        protected void onData(BaseEntity response) {
                            // Deletes the stored readings only after a successful upload. On
                            // failure the key stays, so the next connectivity change tries again.
                            SPUtils.remove(mContext, "qnfaildata" + list_member.get(finalJ2).getMemberId() + kid);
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
}

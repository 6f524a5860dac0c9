/*
 * Shows a body scale's screen: a header with the Bluetooth state and a settings popup, three tab
 * fragments (measure, record, trend) fed with the member list, units and monthly history, and a
 * first-use form for sex, birthday and height. onCreate builds the fragments, pickers and popups,
 * starts the member and unit requests, and fills the screen from the SharedPreferences cache.
 * Whichever of the cache or a server response is applied last decides which layout shows. Member
 * lists and histories are cached as JSON under keys built from the user id or member id plus the
 * device mac. EventBus events switch the current member, trigger reloads, rename the device or add
 * a new reading to the shared history list.
 */
package com.veldenia.imagicliving.ui.qnscale;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.reflect.TypeToken;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.entity.ScaleDataEntity;
import com.veldenia.imagicliving.entity.ScaleMemberEntity;
import com.veldenia.imagicliving.entity.ScaleUnitEntity;
import com.veldenia.imagicliving.entity.TabEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.ui.addDevice.SetDeviceNameActivity;
import com.veldenia.imagicliving.ui.tracker.TrackerModifyIconActivity;
import com.veldenia.imagicliving.utils.DateUtils;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.utils.Utils;
import com.veldenia.imagicliving.widges.PopupwindowNotice;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Bound views come from activity_scale through ButterKnife in onCreate and are null until bind
 * runs, so every method that touches them must run after it.
 */
public class ScaleActivity extends BaseActivity {


    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_deviceHeader_name)
    TextView tvDeviceHeaderName;
    @BindView(R.id.iv_deviceHeader_setting)
    ImageView ivDeviceHeaderSetting;
    @BindView(R.id.iv_deviceHeader_badge)
    ImageView ivDeviceHeaderBadge;
    @BindView(R.id.iv_deviceHeader_manage)
    ImageView ivDeviceHeaderManage;
    @BindView(R.id.tv_deviceHeader_dot)
    TextView tvDeviceHeaderDot;
    @BindView(R.id.tv_deviceHeader_status)
    TextView tvDeviceHeaderStatus;
    @BindView(R.id.rl_status)
    RelativeLayout rlStatus;
    @BindView(R.id.CommonTabLayout_scale)
    CommonTabLayout CommonTabLayoutScale;
    @BindView(R.id.fl_scale)
    FrameLayout flScale;
    @BindView(R.id.ll_scale)
    LinearLayout llScale;
    @BindView(R.id.tv_scale_hi)
    TextView tv_hi;
    @BindView(R.id.ll_scale_manage_share)
    LinearLayout llScaleManageShare;
    @BindView(R.id.ll_scale_manage_compare)
    LinearLayout llScaleManageCompare;
    @BindView(R.id.ll_scale_manage_delete)
    LinearLayout llScaleManageDelete;
    @BindView(R.id.ll_scale_manage)
    LinearLayout llScaleManage;
    @BindView(R.id.rl_deviceHeader)
    RelativeLayout rl_header;
    @BindView(R.id.rl_scale_header_manage)
    RelativeLayout rlScaleHeaderManage;
    @BindView(R.id.tv_scale_header_cancel)
    TextView tvScaleHeaderCancel;
    @BindView(R.id.tv_scale_header_selectAll)
    TextView tvScaleHeaderSelectAll;
    /**
     * llScaleFirst is the first-use form and llScale the main content; each branch of
     * loadLocalData, loadMember and its failure path makes one visible and the other gone.
     */
    @BindView(R.id.ll_scale_first)
    LinearLayout llScaleFirst;
    @BindView(R.id.rl_scale_firstinput_sex)
    RelativeLayout rlScaleFirstinputSex;
    @BindView(R.id.rl_scale_firstinput_birth)
    RelativeLayout rlScaleFirstinputBirth;
    @BindView(R.id.rl_scale_firstinput_height)
    RelativeLayout rlScaleFirstinputHeight;
    @BindView(R.id.tv_scale_ok)
    TextView tvScaleOk;
    @BindView(R.id.tv_scale_sex)
    TextView tvScaleSex;
    @BindView(R.id.tv_scale_birth)
    TextView tvScaleBirth;
    @BindView(R.id.tv_scale_height)
    TextView tvScaleHeight;

    /**
     * kid is the device id, sent to the server as a string, and mac is part of every cache key;
     * they are 0 and null when the launching intent lacks them.
     */
    int kid;
    String mac;
    String name;
    int type;
    String userName;
    ScaleMessureFragment scaleMessureFragment;
    ScaleRecordFragment scaleRecordFragment;
    ScaleTrendFragment scaleTrendFragment;
    /**
     * Fragment order here must match the tab order in initMagicIndicator, since both lists are
     * handed to setTabData together and the tab handler's case 2 assumes the trend fragment sits
     * third.
     */
    ArrayList<Fragment> list_fragemnt = new ArrayList<>();
    ArrayList<CustomTabEntity> list_tab = new ArrayList<>();
    private boolean isBleOpen;
    private PopupWindow ppw_setting;
    private PopupWindow ppw_sex;
    private PopupwindowNotice ppw_unbind;

    /**
     * Views of the settings popup, looked up in initppwSetting.
     */
    ImageView iv_close;
    LinearLayout ll_name, ll_icon, ll_info, ll_unbind, ll_help, ll_preference, ll_sync, ll_memberlist;

    List<String> list_month = new ArrayList<>();
    List<String> list_day = new ArrayList<>();
    List<String> list_year = new ArrayList<>();
    /**
     * Height picker columns: list_height_unit is column one, options2Items holds column two for
     * each unit, and options3Items holds column three for each unit and each column-two entry;
     * initHeight fills them in that nested shape.
     */
    List<String> list_height_unit = new ArrayList<>();
    List<String> list_height2 = new ArrayList<>();
    List<String> list_height3 = new ArrayList<>();
    ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Both pickers are built once in onCreate and shown from the first-use form's rows.
     */
    private OptionsPickerView pickerView_birth, pickerview_height;
    TextView tv_male, tv_female, tv_sex_cancel;
    boolean hasData = false;
    /**
     * sex stays null until a choice in the sex popup sets "male" or "female", and is sent as it is
     * by addMember and editMember.
     */
    String sex;
    /**
     * Member id of the current member; it stays null until a member flagged isCurrentUser "1" is
     * seen or a member-change event arrives, and the OK button uses that null to choose between
     * adding and editing a member.
     */
    String curUser;
    /**
     * Remembers trend manage mode so that going back to the trend tab brings back the manage
     * header and bar.
     */
    boolean showManage = false;
    /**
     * Monthly history of curUser: loadHistory replaces it, loadLocalData appends the cache, and a
     * new reading is added to it, with the newest month expected at index 0.
     */
    ArrayList<ScaleDataEntity> list = new ArrayList<>();

    /**
     * Launches the screen; the four extras are read back in onCreate under the same keys, so a key
     * renamed here must be renamed there too.
     */
    public static void start(Context from, int kid, String mac, String name, int type) {
        Intent intent = new Intent(from, ScaleActivity.class);
        intent.putExtra("kid", kid);
        intent.putExtra("mac", mac);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scale);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the @Subscribe methods run only while
        // the activity exists.
        EventBus.getDefault().register(this);
        kid = getIntent().getIntExtra("kid", 0);
        mac = getIntent().getStringExtra("mac");
        name = getIntent().getStringExtra("name");
        type = getIntent().getIntExtra("type", 0);
        tvDeviceHeaderName.setText(name);
        // The greeting reads the stored name under "username" plus the saved account; an empty
        // value leaves userName null and the greeting as the layout sets it. userName is also the
        // name that addMember and editMember send.
        String account = (String) SPUtils.get(mContext, "account", "");
        if (!TextUtils.isEmpty((String) SPUtils.get(mContext, "username" + account, ""))) {
            userName = (String) SPUtils.get(mContext, "username" + account, "");
            tv_hi.setText("Hi " + userName);
        }
        // The Bluetooth state is read once here; later changes arrive through stateChangeReceiver,
        // which updates isBleOpen and repaints the header.
        isBleOpen = BluetoothAdapter.getDefaultAdapter().isEnabled();
        refreshBleStatus();

        // All three fragments share one argument Bundle holding the mac and the device id.
        Bundle bundle = new Bundle();
        bundle.putString("mac", mac);
        bundle.putInt("kid", kid);
        scaleMessureFragment = new ScaleMessureFragment();
        scaleMessureFragment.setArguments(bundle);
        scaleRecordFragment = new ScaleRecordFragment();
        scaleRecordFragment.setArguments(bundle);
        scaleTrendFragment = new ScaleTrendFragment();
        scaleTrendFragment.setArguments(bundle);
        list_fragemnt.add(scaleMessureFragment);
        list_fragemnt.add(scaleRecordFragment);
        list_fragemnt.add(scaleTrendFragment);
        // The fragments must exist before this call and before the loaders below, because the tab
        // layout and every loader callback hand data straight to them.
        initMagicIndicator();
        registBroadcast();
        initppwSetting();

        // The member and unit requests are started before the cached data is applied; whichever of
        // loadLocalData and the loadMember callback runs last sets the visible layout.
        loadMember();
        loadUnit();
        initSexPPw();
        initBirth();
        initHeight();
        loadLocalData();

    }

    /**
     * Fills the screen from the cache written by loadMember and loadHistory, without the network.
     * A member list counts as first use when it is empty or holds a single member whose height,
     * birthday and sex are all empty strings; then the first-use form is shown. Otherwise the main
     * layout shows and the current member's cached history, if any, goes to all three fragments. A
     * missing cache leaves both layouts as they are, and any parse error is printed and ignored.
     */
    private void loadLocalData() {
        try {
            String member = (String) SPUtils.get(mContext, "qnmemberlist" + IMagicApplication.instance.userId + mac, "");
            if (member.length() > 0) {
                BaseEntity<ArrayList<ScaleMemberEntity>> entity = gson.fromJson(member,
                        new TypeToken<BaseEntity<ArrayList<ScaleMemberEntity>>>() {
                        }.getType());
                Log.i(TAG, "loadLocalData: " + member);

                // This local list shadows the field of the same name, hence this.list further
                // down.
                ArrayList<ScaleMemberEntity> list = entity.getData();
                if (list.size() == 0 || (list.size() == 1 && list.get(0).getHeight().length() == 0 &&
                        list.get(0).getBirthday().length() == 0
                        && list.get(0).getSex().length() == 0)) {
                    if (list.size() > 0) {
                        // If more than one member is flagged "1", the last one wins; the same
                        // holds in the loops below.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getIsCurrentUser().equals("1")) {
                                curUser = list.get(i).getMemberId();
                            }
                        }

                    }
                    llScale.setVisibility(View.GONE);
                    llScaleFirst.setVisibility(View.VISIBLE);


                } else {
                    llScale.setVisibility(View.VISIBLE);
                    llScaleFirst.setVisibility(View.GONE);
                    scaleMessureFragment.setLocalUserList(list);
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getIsCurrentUser().equals("1")) {
                            curUser = list.get(i).getMemberId();
                            scaleTrendFragment.setMemberId(list.get(i));

                        }
                    }

                    // History is keyed by member id plus mac; if no member was flagged current,
                    // curUser is null and the key holds the text null.
                    String his = (String) SPUtils.get(mContext, "qnhistory" + curUser + mac, "");
                    if (his.length() > 0) {
                        Log.i(TAG, "loadLocalData: " + his);

                        ArrayList<ScaleDataEntity> datas = gson.fromJson(his,
                                new TypeToken<ArrayList<ScaleDataEntity>>() {
                                }.getType());
                        // Cached months are appended to the field rather than replacing it, and
                        // the same parsed list goes to every fragment through setLocalData; null
                        // is sent when the cache is empty.
                        this.list.addAll(datas);
                        scaleMessureFragment.setLocalData(datas);
                        scaleRecordFragment.setLocalData(datas);
                        scaleTrendFragment.setLocalData(datas);
                    } else {
                        scaleMessureFragment.setLocalData(null);
                        scaleRecordFragment.setLocalData(null);
                        scaleTrendFragment.setLocalData(null);

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the user's unit settings and passes the same unit entity to all three fragments;
     * failures are left to MObserverResponse's own handling, since only onData and onFinish are
     * overridden.
     */
    private void loadUnit() {
        ApiGS.beforeSub(mContext, ApiGS.service().getScaleUnit(IMagicApplication.instance.userId))
                .subscribe(new MObserverResponse<BaseEntity<ScaleUnitEntity>>(mContext) {
                    @Override
                    protected void onData(BaseEntity<ScaleUnitEntity> o) {
                        scaleMessureFragment.setUnit(o.getData());
                        scaleTrendFragment.setUnit(o.getData());
                        scaleRecordFragment.setUnit(o.getData());
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * Fetches the device's member list and applies the same first-use test as loadLocalData. In
     * the main-layout branch the list goes to the measure fragment, the current member becomes
     * curUser and the trend fragment's member, and that member's history is fetched when needed.
     * Only this branch writes the response to the member cache; a failure shows the main layout.
     */
    private void loadMember() {
        ApiGS.beforeSub(mContext, ApiGS.service().getScaleMemberList(IMagicApplication.instance.userId, kid + ""))
                .subscribe(new MObserverResponse<BaseEntity<ArrayList<ScaleMemberEntity>>>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity<ArrayList<ScaleMemberEntity>> o) {
                        if ((o.getData().size() == 0) || (o.getData().size() == 1 && o.getData().get(0).getHeight().length() == 0 &&
                                o.getData().get(0).getBirthday().length() == 0
                                && o.getData().get(0).getSex().length() == 0)) {
                            // In the first-use branch curUser is still taken from the flagged
                            // member, so the form's OK button edits that member instead of adding
                            // a new one.
                            if (o.getData().size() > 0) {
                                for (int i = 0; i < o.getData().size(); i++) {
                                    if (o.getData().get(i).getIsCurrentUser().equals("1")) {
                                        curUser = o.getData().get(i).getMemberId();
                                    }
                                }

                            }
                            llScale.setVisibility(View.GONE);
                            llScaleFirst.setVisibility(View.VISIBLE);
                        } else {
                            llScale.setVisibility(View.VISIBLE);
                            llScaleFirst.setVisibility(View.GONE);
                            scaleMessureFragment.setUserList(o.getData());
                            for (int i = 0; i < o.getData().size(); i++) {
                                if (o.getData().get(i).getIsCurrentUser().equals("1")) {
                                    curUser = o.getData().get(i).getMemberId();
                                    scaleTrendFragment.setMemberId(o.getData().get(i));
                                    // Example: isNeedUpdate "0" with an existing qnhistory entry
                                    // skips the request and the history shown from the cache
                                    // stays; "0" with nothing cached still fetches.
                                    if (o.getData().get(i).getIsNeedUpdate().equals("1") ||
                                            ((String) SPUtils.get(mContext, "qnhistory" + curUser + mac, "")).length() == 0)
                                        loadHistory(o.getData().get(i).getMemberId());
                                }
                            }
                            // The whole response wrapper is stored, matching the BaseEntity type
                            // that loadLocalData parses back.
                            SPUtils.putApply(mContext, "qnmemberlist" + IMagicApplication.instance.userId + mac, gson.toJson(o));
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e) {
                        super.onFailed(e);
                        llScale.setVisibility(View.VISIBLE);
                        llScaleFirst.setVisibility(View.GONE);
                    }

                    @Override
                    protected void onFinish() {
                    }
                });
    }

    /**
     * Fetches the member's monthly history for this device in the phone's time zone. On success it
     * replaces the shared list, sends it to all three fragments and caches it. On failure it shows
     * the cached copy, or null when there is none, without touching the list field.
     */
    private void loadHistory(String memberId) {

        ApiGS.beforeSub(mContext, ApiGS.service().getScaleData(IMagicApplication.instance.userId, kid + "", memberId, DateUtils.getTimeZoneId()))
                .subscribe(new MObserverResponse<BaseEntity<ArrayList<ScaleDataEntity>>>(mContext) {
                    @Override
                    protected void onData(BaseEntity<ArrayList<ScaleDataEntity>> o) {
                        list.clear();
                        // The history is read from getDatas in this response.
                        list.addAll(o.getDatas());
                        scaleMessureFragment.setHistoryData(list);
                        scaleRecordFragment.setHistoryData(list);
                        scaleTrendFragment.setHistoryData(list);
                        // The memberId argument, not curUser, builds the key, so the response is
                        // stored under the member it was fetched for.
                        SPUtils.putApply(mContext, "qnhistory" + memberId + mac, gson.toJson(list));
                    }

                    @Override
                    protected void onFailed(Throwable e) {
                        super.onFailed(e);
                        String his = (String) SPUtils.get(mContext, "qnhistory" + memberId + mac, "");

                        if (his.length() > 0) {
                            Log.i(TAG, "onFailed: " + his);
                            ArrayList<ScaleDataEntity> datas = gson.fromJson(his,
                                    new TypeToken<ArrayList<ScaleDataEntity>>() {
                                    }.getType());
                            scaleMessureFragment.setHistoryData(datas);
                            scaleRecordFragment.setHistoryData(datas);
                            scaleTrendFragment.setHistoryData(datas);
                        } else {
                            scaleMessureFragment.setHistoryData(null);
                            scaleRecordFragment.setHistoryData(null);
                            scaleTrendFragment.setHistoryData(null);
                        }
                    }

                    @Override
                    protected void onFinish() {
                    }
                });
    }

    /**
     * Builds the three-column height picker. Column two has 13 entries, 0" to 12", for inch and
     * 211 entries, 30 to 240, for cm; column three has 1' to 7' under every inch entry and one
     * empty string under every cm entry, so the nested sizes line up with setPicker's linked
     * columns.
     */
    private void initHeight() {
        list_height_unit.add("inch");
        list_height_unit.add("cm");

        ArrayList<String> list2 = new ArrayList<>();
        for (int i = 0; i <= 12; i++) {
            list2.add(i + "\"");
        }
        ArrayList<String> list3 = new ArrayList<>();
        for (int i = 30; i <= 240; i++) { //cm
            list3.add(i + "");
        }
        options2Items.add(list2);
        options2Items.add(list3);


        ArrayList<ArrayList<String>> list22 = new ArrayList<>();
        ArrayList<ArrayList<String>> list33 = new ArrayList<>();
        for (int i = 0; i < list2.size(); i++) {
            ArrayList<String> arrayList = new ArrayList<>();
            for (int j = 1; j <= 7; j++) {
                arrayList.add(j + "'");
            }
            list22.add(arrayList);
        }


        for (int i = 0; i < list3.size(); i++) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add("");
            list33.add(arrayList);
        }

        options3Items.add(list22);
        options3Items.add(list33);

        pickerview_height = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Inch example: options2 5 and options3 4 give 5" and 5', shown as 5' 5". Cm
                // example: options2 140 is 170 and options3 0 is the empty string, so the text is
                // a space, 170, a space and cm.
                if (list_height_unit.get(options1).equals("inch")) {
                    tvScaleHeight.setText(options3Items.get(options1).get(options2).get(options3) + " " +
                            options2Items.get(options1).get(options2));
                } else {
                    tvScaleHeight.setText(options3Items.get(options1).get(options2).get(options3) + " " +
                            options2Items.get(options1).get(options2) + " " + list_height_unit.get(options1));


                }
            }

        })
                .setLayoutRes(R.layout.layout_birthday_picker, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout supplies its own buttons, so the finish button calls
                        // returnData to fire onOptionsSelect before dismissing; cancel only
                        // dismisses.
                        final TextView submitBtn = (TextView) v.findViewById(R.id.tv_finish);
                        ImageView iv_cancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
                        tv_title.setText(getString(R.string.Height));
                        submitBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickerview_height.returnData();
                                pickerview_height.dismiss();
                            }
                        });
                        iv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickerview_height.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(20)
                .setLineSpacingMultiplier(2.0f)
                .setOutSideCancelable(true)
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
        pickerview_height.setPicker(list_height_unit, options2Items,
                options3Items);
    }

    /**
     * Builds the birthday picker with three independent columns: years from 1900 to the current
     * year, days 1 to 31 and twelve month names.
     */
    private void initBirth() {
        for (int i = 1; i < 13; i++) {
            list_month.add(DateUtils.getMonthInEng(i));
        }
        for (int i = 1; i < 32; i++) {
            list_day.add(i + "");
        }
        // The year comes from the device clock, so the year list ends at the current year.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 1900; i <= currentYear; i++) {
            list_year.add(i + "");
        }

        pickerView_birth = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // setNPicker gets year, day and month in that order, so options1 indexes the year,
                // options2 the day and options3 the month; day index 4 shows as 5, and the text
                // reads month, day, comma, year.
                tvScaleBirth.setText(DateUtils.getMonthInEngShort(options3) + " " + (options2 + 1) + "," + list_year.get(options1));
            }

        })
                .setLayoutRes(R.layout.layout_birthday_picker, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView submitBtn = (TextView) v.findViewById(R.id.tv_finish);
                        ImageView iv_cancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
                        tv_title.setText(getString(R.string.Birthday));
                        submitBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickerView_birth.returnData();
                                pickerView_birth.dismiss();
                            }
                        });
                        iv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickerView_birth.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(20)
                .setLineSpacingMultiplier(2.0f)
                .setOutSideCancelable(true)
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))

                .build();
        // The year column starts 30 entries from the end: the list holds currentYear minus 1899
        // years, so index size minus 30 is the year 29 before the current one.
        pickerView_birth.setSelectOptions(list_year.size()-30, 0, 0);
        pickerView_birth.setNPicker(list_year, list_day, list_month);

    }

    /**
     * Builds the bottom sex popup: each choice writes the shown label to the form and an English
     * keyword to sex, and every dismiss restores the full window alpha that is dimmed to 0.6 when
     * the popup opens.
     */
    private void initSexPPw() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_ppw_sex_selector, null);
        ppw_sex = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A background drawable is set so that the outside-touch setting below can dismiss the
        // popup.
        ppw_sex.setBackgroundDrawable(new ColorDrawable());
        ppw_sex.setFocusable(true);
        ppw_sex.setOutsideTouchable(true);
        tv_male = (TextView) view.findViewById(R.id.tv_ppw_sex_male);
        tv_female = (TextView) view.findViewById(R.id.tv_ppw_sex_female);
        tv_sex_cancel = (TextView) view.findViewById(R.id.tv_ppw_sex_cacel);
        tv_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvScaleSex.setText(tv_male.getText().toString());
                sex = "male";

                ppw_sex.dismiss();
            }
        });
        tv_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvScaleSex.setText(tv_female.getText().toString());
                sex = "female";

                ppw_sex.dismiss();
            }
        });

        tv_sex_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_sex.dismiss();
            }
        });
        ppw_sex.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1.0f, mContext);

            }
        });
    }

    /**
     * The same receiver is registered for the adapter state action and for ACL connect and
     * disconnect; onReceive acts only on the adapter state, and onDestroy unregisters it.
     */
    private void registBroadcast() {
        IntentFilter filter = new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED");
        IntentFilter filter1 = new IntentFilter("android.bluetooth.device.action.ACL_CONNECTED");
        IntentFilter filter2 = new IntentFilter("android.bluetooth.device.action.ACL_DISCONNECTED");
        registerReceiver(stateChangeReceiver, filter);
        registerReceiver(stateChangeReceiver, filter1);
        registerReceiver(stateChangeReceiver, filter2);
    }

    /**
     * Builds the right-side settings popup: help, icon, sync and info rows are hidden and the
     * preference row shown, so rename, member list, preference and unbind are the reachable
     * actions. Each action dismisses the popup, and its dismiss listener restores the window alpha
     * that onViewClicked dims to 0.6.
     */
    private void initppwSetting() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ppw_device_setting_scale, null);
        ll_name = (LinearLayout) view.findViewById(R.id.ll_setting_modifyname);
        ll_icon = (LinearLayout) view.findViewById(R.id.ll_setting_modifyIcon);
        ll_info = (LinearLayout) view.findViewById(R.id.ll_setting_deviceInfo);
        ll_unbind = (LinearLayout) view.findViewById(R.id.ll_setting_unbind);
        ll_help = (LinearLayout) view.findViewById(R.id.ll_setting_help);
        iv_close = (ImageView) view.findViewById(R.id.iv_setting_close);
        ll_preference = (LinearLayout) view.findViewById(R.id.ll_setting_preference);
        ll_sync = (LinearLayout) view.findViewById(R.id.ll_setting_sync);
        ll_memberlist = (LinearLayout) view.findViewById(R.id.ll_setting_memberList);

        ll_help.setVisibility(View.GONE);
        ll_icon.setVisibility(View.GONE);
        ll_preference.setVisibility(View.VISIBLE);
        ll_sync.setVisibility(View.GONE);
        ll_info.setVisibility(View.GONE);

        ll_memberlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScaleMemberListActivity.start(mContext, false, kid, mac);
                ppw_setting.dismiss();
            }
        });

        ll_preference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScalePreferenceActivity.start(mContext, kid, mac);
                ppw_setting.dismiss();
            }
        });
        ll_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        ll_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // name is kept current by changeDeviceName, so the rename screen opens with the
                // latest name.
                SetDeviceNameActivity.star(mContext, kid, name);
                ppw_setting.dismiss();
            }
        });
        ll_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackerModifyIconActivity.start(mContext, mac);
                ppw_setting.dismiss();
            }
        });
        ll_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_setting.dismiss();
            }
        });
        // Unbind first closes the settings popup and then builds a new confirmation popup each
        // time; ppw_unbind is assigned before it is shown, and deleteDevice passes it on to
        // Utils.deleteDevice.
        ll_unbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_setting.dismiss();
                ppw_unbind = new PopupwindowNotice(mContext);
                ppw_unbind.setBtnType(2).setTitle(getString(R.string.UnbindthisDevice))
                        .setText(getString(R.string.unbinddevicecontent))
                        .setLeftRightBtnClickListener(getString(R.string.Cancel), getString(R.string.Unbind), new PopupwindowNotice.LeftRightBtnClickListener() {
                            @Override
                            public void onRightBtnClick() {//解绑
                                deleteDevice();
                                ppw_unbind.dismiss();
                            }

                            @Override
                            public void onLeftBtnClick() {//取消
                                ppw_unbind.dismiss();
                            }
                        }).showPopupwindow(getWindow().getDecorView());
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_setting.dismiss();
            }
        });
        // Width is three quarters of the screen width in integer math, for example 1080 gives 810,
        // and the height fills the screen.
        ppw_setting = new PopupWindow(view, Utils.getScreanWidth(mContext) * 3 / 4, ViewGroup.LayoutParams.MATCH_PARENT);
        ppw_setting.setFocusable(true);
        ppw_setting.setOutsideTouchable(true);
        ppw_setting.setAnimationStyle(R.style.ppw_rightin);
        if (Build.VERSION.SDK_INT >= 21) {
            // lay the popup out over the whole screen
            try {
                Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(ppw_setting, true);
            } catch (NoSuchFieldException e) {
                // If the reflection fails, the error is printed and the popup keeps its default
                // layout.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        ppw_setting.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1.0f, mContext);

            }
        });
    }

    private void deleteDevice() {
        Utils.deleteDevice(mContext, kid, ppw_unbind, mac);
    }

    /**
     * Three icon-only tabs, each with a selected and a grey icon, in the same order as
     * list_fragemnt; the fl_scale frame hosts the selected fragment.
     */
    private void initMagicIndicator() {
        list_tab.add(new TabEntity(null, R.drawable.measure, R.drawable.measure_grey));
        list_tab.add(new TabEntity(null, R.drawable.record, R.drawable.record_grey));
        list_tab.add(new TabEntity(null, R.drawable.trend, R.drawable.trend_grey));

        CommonTabLayoutScale.setTabData(list_tab, this, R.id.fl_scale, list_fragemnt);
        CommonTabLayoutScale.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabSelect(int position) {
                // Only the trend tab, index 2, offers the manage icon; entering it brings back
                // manage mode if showManage is still set, while other tabs restore the normal
                // header and hide the icon.
                switch (position) {
                    case 2:
                        ivDeviceHeaderManage.setVisibility(View.VISIBLE);
                        if (showManage) {
                            rl_header.setVisibility(View.GONE);
                            rlScaleHeaderManage.setVisibility(View.VISIBLE);
                            llScaleManage.setVisibility(View.VISIBLE);
                            CommonTabLayoutScale.setVisibility(View.GONE);
                        } else {
                            rl_header.setVisibility(View.VISIBLE);
                            rlScaleHeaderManage.setVisibility(View.GONE);
                            llScaleManage.setVisibility(View.GONE);
                            CommonTabLayoutScale.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        rlScaleHeaderManage.setVisibility(View.GONE);
                        rl_header.setVisibility(View.VISIBLE);
                        ivDeviceHeaderManage.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    /**
     * Green dot and on text when enabled, red dot and warning-coloured off text otherwise; it
     * reads only isBleOpen.
     */
    private void refreshBleStatus() {
        if (isBleOpen) {
            tvDeviceHeaderStatus.setText(getString(R.string.Bluetoothison));
            tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.wificonfig_circle));
            tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_green_circle);
        } else {
            tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.warning));
            tvDeviceHeaderStatus.setText(getString(R.string.Bluetoothisoff));
            tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_red_circle);
        }
    }


    @OnClick({R.id.iv_deviceHeader_manage, R.id.iv_deviceHeader_setting, R.id.iv_header_back, R.id.tv_scale_header_cancel, R.id.tv_scale_header_selectAll,
            R.id.rl_scale_firstinput_sex, R.id.rl_scale_firstinput_birth, R.id.rl_scale_firstinput_height, R.id.tv_scale_ok,
            R.id.ll_scale_manage_compare, R.id.ll_scale_manage_share, R.id.ll_scale_manage_delete})
    public void onViewClicked(View view) {
        // Manage mode swaps the device header for the manage header, shows the action bar, hides
        // the tab bar and passes the same flag to the trend fragment; cancel reverses each step
        // and also clears the fragment's selection through cancel.
        switch (view.getId()) {
            case R.id.iv_deviceHeader_setting:
                ppw_setting.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
                Utils.setBackgroundAlpha(0.6f, mContext);
                break;
            case R.id.iv_deviceHeader_manage:
                rlScaleHeaderManage.setVisibility(View.VISIBLE);
                rl_header.setVisibility(View.GONE);
                showManage = true;
                scaleTrendFragment.showManage(true);
                llScaleManage.setVisibility(View.VISIBLE);
                CommonTabLayoutScale.setVisibility(View.GONE);
                break;
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.tv_scale_header_cancel:
                rlScaleHeaderManage.setVisibility(View.GONE);
                rl_header.setVisibility(View.VISIBLE);
                scaleTrendFragment.showManage(false);
                showManage = false;
                llScaleManage.setVisibility(View.GONE);
                CommonTabLayoutScale.setVisibility(View.VISIBLE);
                scaleTrendFragment.cancel();

                break;
            case R.id.tv_scale_header_selectAll:
                scaleTrendFragment.selectAll();

                break;
            case R.id.rl_scale_firstinput_sex:
                ppw_sex.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                Utils.setBackgroundAlpha(0.6f, mContext);

                break;
            case R.id.rl_scale_firstinput_birth:
                pickerView_birth.show();
                break;
            case R.id.rl_scale_firstinput_height:
                pickerview_height.show();
                break;
            case R.id.tv_scale_ok:

                // With a known current member the form values update it; with none, a new member
                // is added. Both send the picker texts as displayed, so an untouched field sends
                // whatever text the layout shows.
                if (curUser != null) {
                    editMember();
                } else {
                    addMember();
                }

                break;
            case R.id.ll_scale_manage_compare:
                scaleTrendFragment.compare();
                break;
            case R.id.ll_scale_manage_share:
                scaleTrendFragment.share();
                break;
            case R.id.ll_scale_manage_delete:
                scaleTrendFragment.delete();
                break;
        }
    }

    /**
     * Updates member curUser with userName, sex and the birthday and height texts, passing false
     * as the last flag. On success the member list is reloaded, which shows the main layout once
     * the returned member has height, birthday or sex, and a ScaleMemberEntity with the same
     * values is posted on EventBus.
     */
    private void editMember() {
        ApiGS.beforeSub(mContext, ApiGS.service().updateScaleMember(IMagicApplication.instance.userId, curUser, userName,
                sex, tvScaleBirth.getText().toString(),
                tvScaleHeight.getText().toString(), false))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity o) {
                        loadMember();
                        EventBus.getDefault().post(new ScaleMemberEntity(userName, sex, tvScaleBirth.getText().toString(),
                                tvScaleHeight.getText().toString(), "false"));
                    }

                    @Override
                    protected void onFinish() {
                    }
                });
    }

    /**
     * Creates the member with the same values as editMember; the returned list is not used here,
     * and loadMember fetches the fresh list instead.
     */
    private void addMember() {
        ApiGS.beforeSub(mContext, ApiGS.service().addScaleMember(IMagicApplication.instance.userId, userName,
                sex, tvScaleBirth.getText().toString(),
                tvScaleHeight.getText().toString(), false))
                .subscribe(new MObserverResponse<BaseEntity<ArrayList<ScaleMemberEntity>>>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity<ArrayList<ScaleMemberEntity>> o) {
                        loadMember();
                        EventBus.getDefault().post(new ScaleMemberEntity(userName, sex, tvScaleBirth.getText().toString(),
                                tvScaleHeight.getText().toString(), "false"));
                    }

                    @Override
                    protected void onFinish() {
                    }
                });
    }

    /**
     * Switches the shown member: events without a member id are ignored and leave curUser
     * unchanged. The cached history is shown at once, then loadHistory replaces it with server
     * data or falls back to the same cache.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void memberChange(ScaleMemberEntity message) {
        if (TextUtils.isEmpty(message.getMemberId())) {
            return;
        }
        scaleMessureFragment.setCurUser(message);
        scaleTrendFragment.setMemberId(message);
        curUser = message.getMemberId();
        loadLocalHistory(curUser);
        loadHistory(curUser);

    }

    /**
     * Shows the member's cached history in all three fragments, or null when nothing is cached;
     * unlike loadLocalData it does not copy the data into the list field.
     */
    private void loadLocalHistory(String memberId) {
        String his = (String) SPUtils.get(mContext, "qnhistory" + memberId + mac, "");


        if (his.length() > 0) {
            Log.i(TAG, "onFailed: " + his);
            ArrayList<ScaleDataEntity> datas = gson.fromJson(his,
                    new TypeToken<ArrayList<ScaleDataEntity>>() {
                    }.getType());
            scaleMessureFragment.setHistoryData(datas);
            scaleRecordFragment.setHistoryData(datas);
            scaleTrendFragment.setHistoryData(datas);
        } else {
            scaleMessureFragment.setHistoryData(null);
            scaleRecordFragment.setHistoryData(null);
            scaleTrendFragment.setHistoryData(null);

        }
    }

    /**
     * Every EventMessage reaches both EventMessage subscribers, and each acts only on its own
     * message text; a null curUser is passed to loadHistory as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresScalehData(EventMessage message) {
        if (message.getMessage().equals("refreshScaleData")) {
            loadHistory(curUser);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresScalehData(ScaleDataEntity.DayDatas.DayDatasBean dayDatasBean) {
        // The bean is turned into JSON and parsed again with every "--" removed from the text,
        // giving a new object that the rest of the method uses.
        dayDatasBean = gson.fromJson(gson.toJson(dayDatasBean).replaceAll("--", ""), ScaleDataEntity.DayDatas.DayDatasBean.class);
        // list holds the shown member's history only.
        if (!TextUtils.equals(curUser, dayDatasBean.getMemberId())) {
            return;
        }
        // The timestamp is in seconds, so multiplying by 1000 gives the milliseconds Date expects,
        // and Calendar splits it in the device's default time zone. Example: a reading on the 15th
        // gives day 15 and goes into slot 14.
        Date date = new Date(Long.parseLong(dayDatasBean.getTimestamp()) * 1000);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        // Only the month number is compared with the newest cached month, which stores it as a
        // string; on a match the reading is added to that month's day slot.
        if (!list.isEmpty() && (calendar.get(Calendar.MONTH) + 1) == Integer.parseInt(list.get(0).getMonth())) {
            list.get(0).getMonthDatas().get(day - 1).getDayDatas().add(dayDatasBean);
            scaleTrendFragment.setHistoryData(list);
            scaleRecordFragment.setHistoryData(list);
            scaleMessureFragment.setHistoryData(list);
        } else {
            // The new month gets one empty day slot per day of the reading's month, so day - 1 below
            // must fall within that size.
            int size = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH counts from zero, so month 2 is stored as "3" and the label reads the
            // year, a dash and 3.
            ArrayList<ScaleDataEntity.DayDatas> monthDatas = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                ScaleDataEntity.DayDatas dayDatas = new ScaleDataEntity.DayDatas();
                monthDatas.add(dayDatas);
            }
            // the newest month is kept first
            list.add(0, new ScaleDataEntity(year + "", (month + 1) + "", year + "-" + (month + 1), monthDatas));
            list.get(0).getMonthDatas().get(day - 1).getDayDatas().add(dayDatasBean);
            scaleTrendFragment.setHistoryData(list);
            scaleRecordFragment.setHistoryData(list);
            scaleMessureFragment.setHistoryData(list);
        }
        // Saved under the reading's own member id, which equals curUser here.
        SPUtils.putApply(mContext, "qnhistory" + dayDatasBean.getMemberId() + mac, gson.toJson(list));
    }

    /**
     * Updates the header, and the name used by the rename screen, when another screen posts
     * changeDeviceName with the new name as content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeDeviceName(EventMessage message) {
        if (message.getMessage().equals("changeDeviceName")) {
            tvDeviceHeaderName.setText(message.getContent());
            name = message.getContent();
        }
    }

    /**
     * Releases the receiver and the EventBus registration made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterBoradcastReceiver();
        EventBus.getDefault().unregister(this);
    }

    private void unregisterBoradcastReceiver() {
        unregisterReceiver(stateChangeReceiver);
    }

    /**
     * Created with the activity instance, before onCreate, so registBroadcast can register it.
     * Only STATE_OFF and STATE_ON change isBleOpen; the turning-on and turning-off states leave it
     * as it is, and the header is repainted for every adapter state broadcast.
     */
    private BroadcastReceiver stateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        isBleOpen = false;
                        break;
                    case BluetoothAdapter.STATE_ON:
                        isBleOpen = true;
                        break;
                }
                refreshBleStatus();
            }
        }
    };
}

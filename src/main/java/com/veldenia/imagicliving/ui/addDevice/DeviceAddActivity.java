/*
 * Shows a screen for choosing a device type to add: a vertical tab strip of categories and a
 * two-column grid of device entries. onCreate binds the views, changes the header buttons, then
 * builds the tabs before the grid. initRV fills the field list with the full catalogue and hands
 * it to the adapter. Each tab selection clears and refills that same list with one category's
 * entries and then calls notifyDataSetChanged. Taps inside grid items go to
 * DeviceAddClickListener, and the header scan button asks for camera and storage permissions
 * before opening QRScanActivity.
 */
package com.veldenia.imagicliving.ui.addDevice;

import android.Manifest;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.common.DeviceAddClickListener;
import com.veldenia.imagicliving.entity.DeviceAddListEntity;
import com.veldenia.imagicliving.utils.Utils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.widget.ITabView;
import q.rorbin.verticaltablayout.widget.QTabView;
import q.rorbin.verticaltablayout.widget.TabView;

/**
 * The catalogue is built from numeric device type codes, and Utils resolves each code to a display
 * name and usually an image.
 */
public class DeviceAddActivity extends BaseActivity {
    /**
     * Grid of device entries; it gets its layout manager and adapter in initRV.
     */
    @BindView(R.id.rv_addDevice)
    RecyclerView rvAddDevice;
    /**
     * Header right-hand image, turned into the QR scan button in onCreate and handled in
     * onViewClicked.
     */
    @BindView(R.id.iv_header_right)
    ImageView ivHeaderRight;
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.iv_header_add)
    ImageView ivHeaderAdd;
    @BindView(R.id.iv_header_close)
    ImageButton ivHeaderClose;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_header_right)
    TextView tvHeaderRight;
    /**
     * Category tabs. Their insertion order in initTab gives the positions that the selection
     * listener switches on.
     */
    @BindView(R.id.tablayout_addDevice)
    VerticalTabLayout tablayoutAddDevice;
    /**
     * The one list instance given to the adapter's constructor. It is never reassigned, only
     * cleared and refilled by initRV and by the tab listener.
     */
    List<DeviceAddListEntity> list = new ArrayList<>();
    /**
     * Null until initRV runs. The tab listener dereferences it, so a tab selection must not be
     * handled before initRV has assigned it.
     */
    DeviceAddAdapter addAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_add);
        ButterKnife.bind(this);
        // The header shows the close button and hides back, although onViewClicked treats both the
        // same way.
        ivHeaderClose.setVisibility(View.VISIBLE);
        ivHeaderBack.setVisibility(View.GONE);
        ivHeaderRight.setVisibility(View.VISIBLE);
        // The right-hand header image becomes the QR scan entry point handled in onViewClicked.
        ivHeaderRight.setImageResource(R.drawable.qr_scan);
        // Tabs are built first, but the selection listener registered there uses addAdapter, which
        // the following initRV call assigns.
        initTab();
        initRV();
    }

    private void initRV() {
        // The adapter is created while list is still empty. It is filled below and refreshed with
        // notifyDataSetChanged.
        addAdapter = new DeviceAddAdapter(R.layout.item_device_add, list);
        // Two columns, scrolling vertically, not reversed, so entries fill left to right, two per
        // row, in list order.
        GridLayoutManager gm = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
        rvAddDevice.setLayoutManager(gm);
        rvAddDevice.setAdapter(addAdapter);
        // The listener is set for clicks on child views inside an item rather than on the whole
        // item, and it receives the activity context.
        addAdapter.setOnItemChildClickListener(new DeviceAddClickListener(mContext));
        // The list is empty on the first call anyway. Clearing keeps a repeated call from
        // appending a second copy of the catalogue.
        list.clear();
        // Each entry carries a name looked up from the type code, the code itself, and an image.
        // The 23 entries here are the same codes, in the same order, that tab position 0 rebuilds.
        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 30081), 30081, Utils.getDeviceImg(30081)));
        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 30073), 30073, Utils.getDeviceImg(30073)));
        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 65), 65, Utils.getDeviceImg(65)));
        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 60), 60, Utils.getDeviceImg(60)));
        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 19), 19, Utils.getDeviceImg(19)));
        // Codes 30011 and 3 use fixed drawables (valve, plug_mini) instead of Utils.getDeviceImg,
        // and every tab that lists them does the same.
        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 30011), 30011, R.drawable.valve));
        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 30016), 30016, Utils.getDeviceImg(30016)));
        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 3), 3, R.drawable.plug_mini));
        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 30031), 30031, Utils.getDeviceImg(30031)));
        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 30032), 30032, Utils.getDeviceImg(30032)));
        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 30040), 30040, Utils.getDeviceImg(30040)));
        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 30041), 30041, Utils.getDeviceImg(30041)));
        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 209), 209, Utils.getDeviceImg(209)));
        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 30066), 30066, Utils.getDeviceImg(30066)));
        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 63), 63, Utils.getDeviceImg(63)));
        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 30051), 30051, Utils.getDeviceImg(30051)));
        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 203), 203, Utils.getDeviceImg(203)));
        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 218), 218, Utils.getDeviceImg(218)));
        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 201), 201, Utils.getDeviceImg(201)));
        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 202), 202, Utils.getDeviceImg(202)));
        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 217), 217, Utils.getDeviceImg(217)));
        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 30071), 30071, Utils.getDeviceImg(30071)));
        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 30072), 30072, Utils.getDeviceImg(30072)));
        // The adapter was built before the entries were added, so it must be told to rebind.
        addAdapter.notifyDataSetChanged();
    }

    /**
     * Adds eight tabs in the order All, Bluetooth, Switch, Hub, Valve, Light, Sensor, NFC, so
     * their positions 0–7 match the cases in the selection listener.
     */
    private void initTab() {
        QTabView qTabView = new QTabView(mContext);
        // Each title is 17 in size. Its text colour pair is -1, the ARGB int 0xFFFFFFFF, and the
        // app's text_color resource.
        ITabView.TabTitle titleView = new ITabView.TabTitle.Builder().setContent(getString(R.string.All)).setTextSize(17)
                .setTextColor(-1, getResources().getColor(R.color.text_color)).build();
        qTabView.setTitle(titleView);
        // Fake bold makes Paint draw a bold-looking title without needing a bold typeface.
        qTabView.getTitleView().getPaint().setFakeBoldText(true);
        // The title is centred within the tab view.
        qTabView.getTitleView().setGravity(Gravity.CENTER);
        tablayoutAddDevice.addTab(qTabView);
        QTabView qTabView1 = new QTabView(mContext);
        ITabView.TabTitle titleView1 = new ITabView.TabTitle.Builder().setContent(getString(R.string.Bluetooth)).setTextSize(17)
                .setTextColor(-1, getResources().getColor(R.color.text_color)).build();
        qTabView1.setTitle(titleView1);
        qTabView1.getTitleView().getPaint().setFakeBoldText(true);
        qTabView1.getTitleView().setGravity(Gravity.CENTER);
        tablayoutAddDevice.addTab(qTabView1);
        QTabView qTabView2 = new QTabView(mContext);
        ITabView.TabTitle titleView2 = new ITabView.TabTitle.Builder().setContent(getString(R.string.Switch)).setTextSize(17)
                .setTextColor(-1, getResources().getColor(R.color.text_color)).build();
        qTabView2.setTitle(titleView2);
        qTabView2.getTitleView().getPaint().setFakeBoldText(true);
        qTabView2.getTitleView().setGravity(Gravity.CENTER);
        tablayoutAddDevice.addTab(qTabView2);
        QTabView qTabView3 = new QTabView(mContext);
        ITabView.TabTitle titleView3 = new ITabView.TabTitle.Builder().setContent(getString(R.string.Hub)).setTextSize(17)
                .setTextColor(-1, getResources().getColor(R.color.text_color)).build();
        qTabView3.setTitle(titleView3);
        qTabView3.getTitleView().getPaint().setFakeBoldText(true);
        qTabView3.getTitleView().setGravity(Gravity.CENTER);
        tablayoutAddDevice.addTab(qTabView3);
        QTabView qTabView4 = new QTabView(mContext);
        ITabView.TabTitle titleView4 = new ITabView.TabTitle.Builder().setContent(getString(R.string.Valve)).setTextSize(17)
                .setTextColor(-1, getResources().getColor(R.color.text_color)).build();
        qTabView4.setTitle(titleView4);
        qTabView4.getTitleView().getPaint().setFakeBoldText(true);
        qTabView4.getTitleView().setGravity(Gravity.CENTER);
        tablayoutAddDevice.addTab(qTabView4);
        QTabView qTabView5 = new QTabView(mContext);
        ITabView.TabTitle titleView5 = new ITabView.TabTitle.Builder().setContent(getString(R.string.Light)).setTextSize(17)
                .setTextColor(-1, getResources().getColor(R.color.text_color)).build();
        qTabView5.setTitle(titleView5);
        qTabView5.getTitleView().getPaint().setFakeBoldText(true);
        qTabView5.getTitleView().setGravity(Gravity.CENTER);
        tablayoutAddDevice.addTab(qTabView5);
        QTabView qTabView6 = new QTabView(mContext);
        ITabView.TabTitle titleView6 = new ITabView.TabTitle.Builder().setContent(getString(R.string.Sensor)).setTextSize(17)
                .setTextColor(-1, getResources().getColor(R.color.text_color)).build();
        qTabView6.setTitle(titleView6);
        qTabView6.getTitleView().getPaint().setFakeBoldText(true);
        qTabView6.getTitleView().setGravity(Gravity.CENTER);
        tablayoutAddDevice.addTab(qTabView6);
        QTabView qTabView7 = new QTabView(mContext);
        // Unlike the other seven tabs, this title is a literal rather than a string resource, so
        // it shows the same text in every locale.
        ITabView.TabTitle titleView7 = new ITabView.TabTitle.Builder().setContent("NFC").setTextSize(17)
                .setTextColor(-1, getResources().getColor(R.color.text_color)).build();
        qTabView7.setTitle(titleView7);
        qTabView7.getTitleView().getPaint().setFakeBoldText(true);
        qTabView7.getTitleView().setGravity(Gravity.CENTER);
        tablayoutAddDevice.addTab(qTabView7);
        // Selection handling maps a tab position to a subset of the catalogue. Together, positions
        // 1–7 cover all 23 codes of position 0, each exactly once, so moving an entry to a new
        // category means editing both its category case and case 0 (and initRV).
        tablayoutAddDevice.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, int position) {
                // There is no default branch. A position outside 0–7 leaves list unchanged, but
                // notifyDataSetChanged still runs.
                switch (position) {
                    case 0://全部
                        // Each case clears first, so switching tabs replaces the grid contents
                        // instead of adding to them.
                        list.clear();
                        // This rebuild must stay identical to initRV so that returning to All
                        // shows the same grid as the first load.
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 30081), 30081, Utils.getDeviceImg(30081)));
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 30073), 30073, Utils.getDeviceImg(30073)));
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 65), 65, Utils.getDeviceImg(65)));
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 60), 60, Utils.getDeviceImg(60)));
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 19), 19, Utils.getDeviceImg(19)));
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 30011), 30011, R.drawable.valve));
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 30016), 30016, Utils.getDeviceImg(30016)));
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 3), 3, R.drawable.plug_mini));
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 30031), 30031, Utils.getDeviceImg(30031)));
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 30032), 30032, Utils.getDeviceImg(30032)));
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 30040), 30040, Utils.getDeviceImg(30040)));
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 30041), 30041, Utils.getDeviceImg(30041)));
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 209), 209, Utils.getDeviceImg(209)));
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 30066), 30066, Utils.getDeviceImg(30066)));
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 63), 63, Utils.getDeviceImg(63)));
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 30051), 30051, Utils.getDeviceImg(30051)));
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 203), 203, Utils.getDeviceImg(203)));
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 218), 218, Utils.getDeviceImg(218)));
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 201), 201, Utils.getDeviceImg(201)));
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 202), 202, Utils.getDeviceImg(202)));
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 217), 217, Utils.getDeviceImg(217)));
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 30071), 30071, Utils.getDeviceImg(30071)));
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 30072), 30072, Utils.getDeviceImg(30072)));
                        break;
                    case 1: //bluetooth
                        list.clear();
                        // Bluetooth category: three codes, in a different order than in the full
                        // list (30073 first, then 30071 and 30072).
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 30073), 30073, Utils.getDeviceImg(30073)));
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 30071), 30071, Utils.getDeviceImg(30071)));
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 30072), 30072, Utils.getDeviceImg(30072)));
                        break;
                    case 2://switch
                        list.clear();
                        // Switch category: six codes. Code 3 sits fourth here, with the same
                        // plug_mini drawable as in the full list.
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 30031), 30031, Utils.getDeviceImg(30031)));
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 30032), 30032, Utils.getDeviceImg(30032)));
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 30040), 30040, Utils.getDeviceImg(30040)));
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 3), 3, R.drawable.plug_mini));
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 30041), 30041, Utils.getDeviceImg(30041)));
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 209), 209, Utils.getDeviceImg(209)));
                        break;
                    case 3: //hub
                        list.clear();
                        // The Hub category holds a single code, 19.
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 19), 19, Utils.getDeviceImg(19)));
                        break;
                    case 4: //valve
                        list.clear();
                        // Valve category: code 30011 keeps its fixed valve drawable, and 30016
                        // uses the Utils image.
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 30011), 30011, R.drawable.valve));
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 30016), 30016, Utils.getDeviceImg(30016)));
                        break;
                    case 5: //Light
                        list.clear();
                        // Light category: the order 60 then 65 reverses their order in the full
                        // list.
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 60), 60, Utils.getDeviceImg(60)));
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 65), 65, Utils.getDeviceImg(65)));
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 30066), 30066, Utils.getDeviceImg(30066)));
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 63), 63, Utils.getDeviceImg(63)));
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 30051), 30051, Utils.getDeviceImg(30051)));
                        break;
                    case 6: //sensor
                        list.clear();
                        // Sensor category: five codes, in the same order as at the end of the full
                        // list.
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 203), 203, Utils.getDeviceImg(203)));
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 218), 218, Utils.getDeviceImg(218)));
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 201), 201, Utils.getDeviceImg(201)));
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 202), 202, Utils.getDeviceImg(202)));
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 217), 217, Utils.getDeviceImg(217)));
                        break;
                    case 7: //nfc
                        list.clear();
                        // The NFC category holds only 30081, the first entry of the full list.
                        list.add(new DeviceAddListEntity(Utils.getDeviceTypeName(mContext, 30081), 30081, Utils.getDeviceImg(30081)));
                        break;
                }
                // The refresh runs once after any case, so the grid always reflects the list just
                // built.
                addAdapter.notifyDataSetChanged();
            }

            // Reselecting the current tab does nothing, so the grid keeps its current contents.
            @Override
            public void onTabReselected(TabView tab, int position) {
            }
        });
    }

    /**
     * ButterKnife routes clicks from these three header views here. The back button is hidden in
     * onCreate but would still be handled.
     */
    @OnClick({R.id.iv_header_back, R.id.iv_header_close, R.id.iv_header_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
            // Back and close fall through to the same exit, so both finish the screen through the
            // base class's killMyself.
            case R.id.iv_header_close:
                killMyself();
                break;
            case R.id.iv_header_right:
                // The camera and both external-storage permissions are requested together before
                // scanning.
                String[] permissions = {
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };
                // rxPermissions comes from BaseActivity. request emits one Boolean that is true
                // only when every listed permission is granted.
                rxPermissions
                        .request(permissions)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean isAll) throws Exception {
                                // If even one of the three permissions is denied, the scanner is
                                // not opened and only a toast appears.
                                if (!isAll) {
                                    showToast("No permission");
                                } else {
                                    // Opening the scanner uses QRScanActivity's static start
                                    // helper with this activity's context.
                                    QRScanActivity.start(mContext);
                                }
                            }
                        });
                break;
        }
    }
}

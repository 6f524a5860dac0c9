/*
 * Hosts four tabbed pages for one valve, identified by the mac and kid passed in through start.
 * onCreate reads those extras, hands one argument bundle to each page, and gives CommonTabLayout
 * the pages and their tab entries, which are paired by index. The activity also uploads the time
 * zone for the kid. While it is alive, it listens on EventBus for a message that switches to the
 * log page.
 */
package com.veldenia.imagicliving.ui.valve;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.entity.TabEntity;
import com.veldenia.imagicliving.utils.Utils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ValveActivity extends BaseActivity {

    @BindView(R.id.CommonTabLayout_valve)
    CommonTabLayout commonTabLayout;
    @BindView(R.id.fl_valve_main)
    FrameLayout frameLayout;


    /**
     * Page order here defines the tab index: 0 control, 1 device, 2 data, 3 alert.
     */
    ArrayList<Fragment> list_fragment = new ArrayList<>();

    ValveDeviceFragment valveDeviceFragment;
    ValveControlFragment valveControlFragment;
    ValveDataFragment valveDataFragment;
    ValveAlertFragment valveAlertFragment;

    String mac = "";
    int kid = 0;

    ArrayList<CustomTabEntity> list_tab = new ArrayList<>();

    /**
     * Static entry point. The extra keys written here are the ones onCreate reads back, so the two
     * must change together.
     */
    public static void start(Context context, String mac, int kid, String converterName) {
        Intent intent = new Intent(context, ValveActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("kid", kid);
        intent.putExtra("name",converterName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valve);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so showLog only runs while the activity
        // exists.
        EventBus.getDefault().register(this);
        mac = getIntent().getStringExtra("mac");
        // Falls back to 0 when the kid extra is missing.
        kid = getIntent().getIntExtra("kid", 0);
        // One Bundle object is set as the arguments of all four fragments. The alert fragment
        // reads mac, kid and name from it.
        Bundle bundle = new Bundle();
        bundle.putString("mac", mac);
        bundle.putInt("kid", kid);
        bundle.putString("name",getIntent().getStringExtra("name"));
        valveControlFragment = new ValveControlFragment();
        valveControlFragment.setArguments(bundle);
        valveDataFragment = new ValveDataFragment();
        valveDataFragment.setArguments(bundle);
        valveAlertFragment = new ValveAlertFragment();
        valveAlertFragment.setArguments(bundle);
        valveDeviceFragment = new ValveDeviceFragment();
        valveDeviceFragment.setArguments(bundle);
        list_fragment.add(valveControlFragment);
        list_fragment.add(valveDeviceFragment);
        list_fragment.add(valveDataFragment);
        list_fragment.add(valveAlertFragment);
        initMagicIndicator();
        Utils.uploadTimeZone(mContext, kid);


    }


    /**
     * Only the second tab carries a title. The others pass null and show just their selected and
     * grey icons. Entries pair with list_fragment by index, so both lists must keep the same order
     * and length.
     */
    private void initMagicIndicator() {
        list_tab.add(new TabEntity(null, R.drawable.valvetab, R.drawable.valvetab_grey));
        list_tab.add(new TabEntity(getString(R.string.Device), R.drawable.sub_device, R.drawable.sub_device_grey));
        list_tab.add(new TabEntity(null, R.drawable.usage, R.drawable.usage_grey));
        list_tab.add(new TabEntity(null, R.drawable.alert, R.drawable.alert_grey));
        commonTabLayout.setTabData(list_tab,this,R.id.fl_valve_main, list_fragment);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showLog(EventMessage eventMessage) {
        // Index 3 is valveAlertFragment in list_fragment. Any other message text is ignored.
        if (eventMessage.getMessage().equals("showLog")) {
            // switch to the log tab
            commonTabLayout.setCurrentTab(3);

        }
    }
}

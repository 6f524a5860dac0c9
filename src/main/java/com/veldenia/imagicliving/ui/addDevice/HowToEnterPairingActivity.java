/*
 * Shows a scrolling guide of image, title and step-text rows for one device type, picked by the
 * int extra "type" that start puts into the intent. onCreate binds the views, replaces the
 * header's back button with a close button, reads the type, and attaches a HowToEnterStepAdapter
 * built over list_muti. setIcon then appends that type's entries and notifies the adapter. The
 * adapter reports step-text height changes back through OnLayoutChange, and this activity rebinds
 * the affected row so its xuxian view matches the text's height. The close button and the back key
 * both end the screen through onBackPressed.
 */
package com.veldenia.imagicliving.ui.addDevice;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.entity.HowToEnterEntity;

import java.util.ArrayList;
import java.util.List;

public class HowToEnterPairingActivity extends BaseActivity {
    @BindView(R.id.iv_header_close)
    ImageButton ivHeaderClose;
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.rv_howToEnter)
    RecyclerView rvHowToEnter;
    @BindView(R.id.iv_howToEnter)
    ImageView ivHowToEnter;
    @BindView(R.id.iv_howToEnter_recofig)
    ImageView ivHowToEnterRecofig;
    @BindView(R.id.rv_howToEnter_reconfig)
    RecyclerView rvHowToEnterReconfig;
    @BindView(R.id.ll_howtoenter_reconfig)
    LinearLayout llHowtoenterReconfig;

    AnimationDrawable animationDrawable;
    HowToEnterStepAdapter adapter, adapter_reconfig;
    List<String> list = new ArrayList<>();
    List<String> list_reconfig = new ArrayList<>();


    /**
     * Set once in onCreate from the "type" extra. It is 0 when the extra is missing, which matches
     * no block in setIcon and leaves the guide empty.
     */
    int type;
    /**
     * The adapter is built over this instance, and setIcon appends to it afterwards and then calls
     * notifyDataSetChanged, so the adapter must read this same list. The third constructor
     * argument lines up with the adapter's view types: 0 for the image row, 1 for a step, 2 for a
     * title.
     */
    List<HowToEnterEntity> list_muti = new ArrayList<>();

    /**
     * The key "type" must match the one onCreate reads with getIntExtra. A value with no block in
     * setIcon opens an empty guide.
     */
    public static void start(Context context, int type){
        Intent intent = new Intent(context, HowToEnterPairingActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_enter_pairing);
        // Must come after setContentView, because the binding looks up each required view in the
        // window's decor view and throws if one is not there yet.
        ButterKnife.bind(this);
        // Only the close button is shown, and it is the one wired to onViewClicked.
        ivHeaderBack.setVisibility(View.GONE);
        ivHeaderClose.setVisibility(View.VISIBLE);
        type = getIntent().getIntExtra("type", 0);
        // The list is still empty here; rows appear only when setIcon runs below.
        adapter = new HowToEnterStepAdapter(list_muti);
        adapter.setOnLayoutChange(new HowToEnterStepAdapter.OnLayoutChange() {
            @Override
            public void onLayoutChange(final int position, int height) {
                // RecyclerView throws IllegalStateException if an item is notified while it
                // computes layout, and the text's layout listener can fire inside that pass, so
                // the update is posted to run after it. Otherwise the row is rebound at once.
                if (rvHowToEnter.isComputingLayout()) {
                    rvHowToEnter.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only the position is used, because convert reads the text's new
                            // bounds itself. Example: a step at position 2 grows from 60 to 120
                            // px, the listener reports (2, 120), and the rebind sets that row's
                            // xuxian height to 120.
                            adapter.notifyItemChanged(position);
                        }
                    });
                } else {
                    adapter.notifyItemChanged(position);
                }
            }
        });
        rvHowToEnter.setAdapter(adapter);
        // LinearLayoutManager defaults to a vertical list, so rows stack top to bottom in the
        // order setIcon adds them.
        rvHowToEnter.setLayoutManager(new LinearLayoutManager(mContext));
        // Runs after the adapter is attached, so its single notifyDataSetChanged reaches the
        // RecyclerView.
        setIcon();

    }

    // Fills the list with the reset image and step texts for the device type.
    private void setIcon() {
        // The blocks are independent ifs, but every type value tested is distinct, so at most one
        // block runs. Each call appends, so a second call to setIcon would add the same rows
        // again.
        if (type == 30011) {
            // Most blocks add one image row and then three step rows, and several types reuse the
            // same step strings.
            list_muti.add(new HowToEnterEntity("", R.mipmap.valve_how, 0));
            list_muti.add(new HowToEnterEntity(getString(R.string.valve_step1), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.valve_step2), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.valve_step3), 0, 1));
        }
        if (type == 30016) {
            list_muti.add(new HowToEnterEntity("", R.mipmap.valve_controller_ap_dev_reset, 0));
            list_muti.add(new HowToEnterEntity(getString(R.string.valve_step1), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.valve_step2), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.valve_step3), 0, 1));
        }
        if (type == 3) {
            list_muti.add(new HowToEnterEntity("", R.mipmap.miniplug_ap_dev_reset, 0));
            list_muti.add(new HowToEnterEntity(getString(R.string.valve_step1), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.valve_step2_smartplug), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.valve_step3_smartplug), 0, 1));
        }
        if (type == 30031) {
            list_muti.add(new HowToEnterEntity("", R.mipmap.arc_plug_ap_dev_reset, 0));
            list_muti.add(new HowToEnterEntity(getString(R.string.valve_step1), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.valve_step2), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.valve_step3), 0, 1));
        }
        if (type == 30032) {
            list_muti.add(new HowToEnterEntity("", R.mipmap.outdoor_plug_ap_dev_reset, 0));
            list_muti.add(new HowToEnterEntity(getString(R.string.valve_step1), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.valve_step2), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.valve_step3), 0, 1));
        }
        if (type == 30040) {
            list_muti.add(new HowToEnterEntity("", R.drawable.power_bar_reset, 0));
            list_muti.add(new HowToEnterEntity(getString(R.string.valve_step1), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.valve_step2), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.valve_step3), 0, 1));
        }
        if (type == 218) {
            list_muti.add(new HowToEnterEntity("", R.drawable.water_sensor_reset, 0));
            list_muti.add(new HowToEnterEntity(getString(R.string.Flipthedevicetotheback), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.watersensor2), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.watersensorsstep3), 0, 1));
        }
        if (type == 30071) {
            list_muti.add(new HowToEnterEntity("", R.mipmap.set_tracker, 0));
            list_muti.add(new HowToEnterEntity(getString(R.string.tracker_step1), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.tracker_step2), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.tracker_step3), 0, 1));

        }
        if (type == 30066) {
            list_muti.add(new HowToEnterEntity("", R.drawable.lamp_socket_reset, 0));
            list_muti.add(new HowToEnterEntity(getString(R.string.lampsocketstep1), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.lampsocketstep2), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.lampsocketstep3), 0, 1));
        }
        if (type == 30041) {
            list_muti.add(new HowToEnterEntity("", R.drawable.smart_switch_reset, 0));
            list_muti.add(new HowToEnterEntity(getString(R.string.inwallswitchstep1), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.lampsocketstep2), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.lampsocketstep3), 0, 1));
        }
        if (type == 63) {
            list_muti.add(new HowToEnterEntity("", R.drawable.zapper_reset, 0));
            list_muti.add(new HowToEnterEntity(getString(R.string.zapperstep1), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.zapperstep2), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.zapperstep3), 0, 1));
        }
        if (type == 30051) {
            list_muti.add(new HowToEnterEntity("", R.drawable.garage_lamp_reset, 0));
            list_muti.add(new HowToEnterEntity(getString(R.string.zapperstep1), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.zapperstep2), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.garageLampStep3), 0, 1));
        }
        if (type == 19) {
            list_muti.add(new HowToEnterEntity("", R.drawable.hub_reset, 0));
            list_muti.add(new HowToEnterEntity(getString(R.string.valve_step1), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.valve_step2), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.valve_step3), 0, 1));
        }
        if (type == 201) {
            list_muti.add(new HowToEnterEntity("", R.drawable.motion_sensor_reset, 0));
            list_muti.add(new HowToEnterEntity(getString(R.string.motionsensorstep1), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.motionsensorstep2), 0, 1));
            // Type 201 builds two sections in one list: a title row (view type 2) separates the
            // reset image and its two steps from the reconfiguration image and its three steps.
            // The adapter hides a step's connector views next to a row of another type, so the
            // step just before the title shows no bottom xuxian.
            list_muti.add(new HowToEnterEntity(getString(R.string.Reconfiguration), 0, 2));
            list_muti.add(new HowToEnterEntity("", R.drawable.motion_sensor_reconfig, 0));
            list_muti.add(new HowToEnterEntity(getString(R.string.motionsensorreconfigstep1), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.motionsensorreconfigstep2), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.motionsensorreconfigstep3), 0, 1));
        }
        if (type == 202) {
            // Type 202 also sets the separate ivHowToEnter view directly, besides adding the same
            // drawable as the list's first row.
            ivHowToEnter.setImageResource(R.drawable.contact_sensor_reset);
            list_muti.add(new HowToEnterEntity("", R.drawable.contact_sensor_reset, 0));
            list_muti.add(new HowToEnterEntity(getString(R.string.motionsensorstep1), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.motionsensorstep2), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.Reconfiguration), 0, 2));
            list_muti.add(new HowToEnterEntity("", R.drawable.contact_sensor_reconfig, 0));

            list_muti.add(new HowToEnterEntity(getString(R.string.contactsensorreconfig1), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.contactsensorrecinfigstep2), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.contactsensorreconfigstep3), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.contactsensorreconfigstep4), 0, 1));

        }
        if (type == 217) {
            ivHowToEnter.setImageResource(R.drawable.button_sensor_reset);
            // Type 217 has only two step rows, so the second step is the last item and shows no
            // bottom xuxian.
            list_muti.add(new HowToEnterEntity("", R.drawable.button_sensor_reset, 0));
            list_muti.add(new HowToEnterEntity(getString(R.string.buttonsensorstep1), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.valve_step3), 0, 1));
        }
        if (type == 209) {
            ivHowToEnter.setImageResource(R.drawable.button_sensor_reset);
            list_muti.add(new HowToEnterEntity("", R.drawable.zigbee_plug_reset, 0));
            list_muti.add(new HowToEnterEntity(getString(R.string.zigbeestep1), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.zigbeestep2), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.zigbeestep3), 0, 1));
        }
        if (type == 205) {
            list_muti.add(new HowToEnterEntity("", R.drawable.wall_switch2_reset, 0));
            list_muti.add(new HowToEnterEntity(getString(R.string.wallswitchdouble1), 0, 1));
            // Type 205 alternates step rows with title rows, so every step borders a row of
            // another type or the end of the list. The adapter therefore hides both xuxian views
            // on each of its steps.
            list_muti.add(new HowToEnterEntity(getString(R.string.wallswitchdouble2), 0, 2));
            list_muti.add(new HowToEnterEntity(getString(R.string.wallswitchdouble3), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.wallswitchdouble4), 0, 2));
            list_muti.add(new HowToEnterEntity(getString(R.string.wallswitchdouble5), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.wallswitchdouble6), 0, 2));
            list_muti.add(new HowToEnterEntity(getString(R.string.wallswitchdouble7), 0, 1));
        }
        if (type == 65) {
            list_muti.add(new HowToEnterEntity("", R.drawable.led_bulb_reset, 0));
            list_muti.add(new HowToEnterEntity(getString(R.string.bulbstep1), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.bulbstep2), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.bulbstep3), 0, 1));
        }
        if (type == 60) {
            list_muti.add(new HowToEnterEntity("", R.drawable.led_bulb_reset, 0));
            list_muti.add(new HowToEnterEntity(getString(R.string.colorbulb1), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.colorbulb2), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.colorbulb3), 0, 1));
        }
        if (type == 203) {
            list_muti.add(new HowToEnterEntity("", R.drawable.temp_humi_sensor_reset, 0));
            list_muti.add(new HowToEnterEntity(getString(R.string.temphum1), 0, 1));
            list_muti.add(new HowToEnterEntity(getString(R.string.temhum2), 0, 1));
        }

        // Called even when no block matched; in that case the list stays empty and the
        // RecyclerView shows nothing.
        adapter.notifyDataSetChanged();


    }



    /**
     * Bound to the close button by the view binding, which sends clicks through a debouncing
     * listener.
     */
    @OnClick(R.id.iv_header_close)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs BaseActivity's killMyself after the default back handling, for both the close
        // button and the system back key.
        killMyself();
    }
}

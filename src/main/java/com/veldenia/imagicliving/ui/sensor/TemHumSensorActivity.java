/*
 * Shows a temperature and humidity sensor: current readings and online state from a status query,
 * plus two line charts of the last 24 hours built from device logs. onCreate reads the device
 * extras and the saved unit, then starts the status request and two log requests; their callbacks
 * fill fields and build the charts. A settings popup sliding in from the right offers a unit
 * toggle, rename, device info and removal. temUnit is shared state: logged temperatures in
 * list_tem are stored in the current unit and converted in place on each toggle, while temp stays
 * in Celsius and is converted only for display. EventBus registration in onCreate, undone in
 * onDestroy, delivers rename events.
 */
package com.veldenia.imagicliving.ui.sensor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.ValueFinal;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.constant.DeviceControlNameEnum;
import com.veldenia.imagicliving.entity.CommonList;
import com.veldenia.imagicliving.entity.DeviceLog;
import com.veldenia.imagicliving.entity.DeviceStatus;
import com.veldenia.imagicliving.request.Api;
import com.veldenia.imagicliving.request.DeviceControlRequest;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.ui.addDevice.SetDeviceNameActivity;
import com.veldenia.imagicliving.ui.device.DeviceInfoActivity;
import com.veldenia.imagicliving.utils.BigDecimalUtils;
import com.veldenia.imagicliving.utils.DateUtils;
import com.veldenia.imagicliving.utils.SPUtils;
import com.veldenia.imagicliving.utils.Utils;
import com.veldenia.imagicliving.widges.PopupwindowNotice;
import com.veldenia.imagicliving.widges.ValveUsageMarkerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TemHumSensorActivity extends BaseActivity {
    AnimationDrawable animationDrawable;
    @BindView(R.id.iv_deviceHeader_setting)
    ImageView ivDeviceHeaderSetting;
    @BindView(R.id.iv_header_back)
    ImageView ivHeaderBack;
    @BindView(R.id.tv_deviceHeader_dot)
    TextView tvDeviceHeaderDot;
    @BindView(R.id.tv_deviceHeader_status)
    TextView tvDeviceHeaderStatus;
    @BindView(R.id.tv_deviceHeader_name)
    TextView tvDeviceHeaderName;
    /**
     * Page number passed to both log requests; nothing here changes it, so one page of up to 100
     * records per request is loaded.
     */
    int page = 1;
    @BindView(R.id.tv_temHum_hum)
    TextView tvTemHumHum;
    @BindView(R.id.tv_temHum_tem)
    TextView tvTemHumTem;
    @BindView(R.id.linechart_tem)
    LineChart linechartTem;
    String name;
    /**
     * Temperature slots, one per hour. After loadData they run oldest to newest, and values are
     * held in the unit chosen by temUnit.
     */
    List<DeviceLog> list_tem = new ArrayList<DeviceLog>();
    List<DeviceLog> list_hum = new ArrayList<DeviceLog>();
    /**
     * Kept index-aligned with list_tem, so both are reversed together. A true entry marks a slot
     * filled from a log, and only those slots are converted on a unit change.
     */
    List<Boolean> list_temHasData = new ArrayList<Boolean>();
    boolean showDetail = false;
    @BindView(R.id.linechart_hum)
    LineChart linechartHum;
    /**
     * Device type code passed to DeviceInfoActivity.
     */
    int deviceType = 203;
    int kid;
    @BindView(R.id.tv_temHum_unit)
    TextView tvTemHumUnit;


    /*
    setting
     */
    PopupWindow ppw_setting;
    PopupWindow ppw_detail;
    LinearLayout rlValvesetModifyname, rlValvesetAlarmset, rlValvesetSchedule, rlValvesetDeviceInfo, rlValvesetDelete, rlValvesetTimer;
    ImageView ivValvesetClose;
    LinearLayout ll_unit;
    ImageView iv_badege;
    /**
     * 0 means Celsius and 1 means Fahrenheit; it is loaded from SPUtils key "TEMUNIT" in onCreate,
     * defaulting to 0.
     */
    int temUnit = 0;

    ImageView iv_learnBadge;
    @BindView(R.id.iv_deviceHeader_badge)
    ImageView ivDeviceHeaderBadge;
    /**
     * Part of the badge key set to false when device info is opened.
     */
    private String newV;
    String mac;
    PopupwindowNotice ppw_delete;

    /**
     * Puts the three extras that onCreate reads back; a missing kid is read as 0.
     */
    public static void start(Context context, String mac, int kid, String name) {
        Intent intent = new Intent(context, TemHumSensorActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("kid", kid);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tem_hum_sensor);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Extras must be read before the requests below, since every request is keyed by kid.
        kid = getIntent().getIntExtra("kid", 0);
        name = getIntent().getStringExtra("name");
        mac = getIntent().getStringExtra("mac");
        tvDeviceHeaderName.setText(name);
        ivDeviceHeaderSetting.setVisibility(View.VISIBLE);
        // Read before loadData because the log callback uses temUnit to decide whether to convert
        // incoming values to Fahrenheit.
        temUnit = (int) SPUtils.get(mContext, "TEMUNIT", 0);

        // Both calls are asynchronous; readings and charts appear only when their onData callbacks
        // run.
        getStautus();
        loadData();

        initPPw();
    }


    /**
     * Inflates the shared settings layout, shows the unit row and hides the alarm, timer and
     * schedule rows. It wires each row's click, then wraps the view in a focusable popup.
     * ppw_setting is assigned only at the end, but the click handlers run later, after it is set.
     */
    private void initPPw() {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(mContext).inflate(R.layout.activity_valve_setting, null);
        rlValvesetModifyname = view.findViewById(R.id.rl_valveset_modifyname);
        rlValvesetAlarmset = view.findViewById(R.id.rl_valveset_alarmset);
        rlValvesetSchedule = view.findViewById(R.id.rl_valveset_schedule);
        rlValvesetDeviceInfo = view.findViewById(R.id.rl_valveset_deviceInfo);
        rlValvesetDelete = view.findViewById(R.id.rl_valveset_delete);
        rlValvesetTimer = view.findViewById(R.id.rl_valveset_timer);
        ivValvesetClose = view.findViewById(R.id.iv_valveset_close);
        ll_unit = view.findViewById(R.id.rl_valveset_unit);
        iv_badege = view.findViewById(R.id.iv_valveset_badge);

        ll_unit.setVisibility(View.VISIBLE);
        rlValvesetAlarmset.setVisibility(View.GONE);
        rlValvesetTimer.setVisibility(View.GONE);
        rlValvesetSchedule.setVisibility(View.GONE);
        ll_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips 0 and 1 and saves it before unitChange, which reads temUnit to choose the
                // conversion direction.
                temUnit = (temUnit == 0) ? 1 : 0;
                SPUtils.putApply(mContext, "TEMUNIT", temUnit);
                unitChange();
                ppw_setting.dismiss();
            }
        });

        rlValvesetModifyname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_setting.dismiss();
                SetDeviceNameActivity.star(mContext, kid, name);
            }
        });

        rlValvesetDeviceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening device info also hides the badge in the popup and the header, and stores
                // false under the badge key.
                DeviceInfoActivity.start( mContext, kid, mac, name, deviceType);

                iv_badege.setVisibility(View.GONE);
                ivDeviceHeaderBadge.setVisibility(View.GONE);
                SPUtils.putApply(mContext, ValueFinal.getDeviceSettingBadgeKey(kid, newV), false);
                ppw_setting.dismiss();
            }
        });

        rlValvesetDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_setting.dismiss();

                // A new notice popup is built on each tap; Remove calls deleteDevice and Cancel
                // only dismisses it.
                ppw_delete  =  new PopupwindowNotice(mContext);
                ppw_delete.setBtnType(2).setTitle(getString(R.string.RemovethisDevice)).setText(getString(R.string.Removethisdevicewillalsodeleteitsdata_))
                        .setLeftRightBtnClickListener(getString(R.string.Cancel), getString(R.string.Remove), new PopupwindowNotice.LeftRightBtnClickListener() {
                            @Override
                            public void onRightBtnClick() {
                                deleteDevice();
                            }

                            @Override
                            public void onLeftBtnClick() {
                                ppw_delete.dismiss();
                            }
                        })

                        .showPopupwindow(getWindow().getDecorView());
            }
        });

        ivValvesetClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw_setting.dismiss();
            }
        });

        // Width is three quarters of the screen, e.g. 1080 px gives 810 px; height fills the
        // window.
        ppw_setting = new PopupWindow(view, Utils.getScreanWidth(mContext) * 3 / 4, WindowManager.LayoutParams.MATCH_PARENT);
        ppw_setting.setFocusable(true);
        ppw_setting.setOutsideTouchable(true);
        ppw_setting.setAnimationStyle(R.style.ppw_rightin);

        // let the popup cover the whole screen height, including the status bar area
        if (Build.VERSION.SDK_INT >= 21) {
            Field mLayoutInScreen = null;
            try {
                // Sets PopupWindow's private mLayoutInScreen by reflection; if the field is absent
                // or inaccessible, the stack trace is printed and the popup keeps its default
                // layout.
                mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(ppw_setting, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // onViewClicked dims the background to 0.6 when showing; any dismissal, by row, close
        // button or outside touch, restores full opacity.
        ppw_setting.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1f, mContext);
            }
        });


    }
    /**
     * Converts every filled temperature slot to the unit just selected, refreshes the
     * current-reading text and rebuilds the temperature chart. Humidity is untouched. Example: a
     * slot at 25.0 becomes 77.0 on switching to °F and 25.0 again on switching back.
     */
    private void unitChange() {
        if (temUnit == 0) {
            tvTemHumUnit.setText("°C");
            // Slots for hours with no data are left at 0, so an empty hour does
            // not become 32 °F.
            for (int i = 0; i < list_tem.size(); i++) {
                if (list_temHasData.get(i)) {
                    list_tem.get(i).setrData(f2c(list_tem.get(i).getrData()));
                }
            }
        } else {
            tvTemHumUnit.setText("°F");
            for (int i = 0; i < list_tem.size(); i++) {
                if (list_temHasData.get(i)) {
                    list_tem.get(i).setrData(c2f(list_tem.get(i).getrData()));
                }
            }
        }
        // temp itself stays in Celsius; only its displayed text changes unit.
        setHumTemData();

        // The chart draws from entries_tem, not list_tem, so it must be rebuilt for converted
        // values to appear; isZoomed keeps the rebuild from zooming again.
        initTemChart();
    }

    /**
     * Sends a QueryStatus control request for kid, then sets the online indicator and stores the
     * latest readings in temp and humi.
     */
    private void getStautus() {
        DeviceControlRequest deviceControlRequest = new DeviceControlRequest();
        deviceControlRequest.setName(DeviceControlNameEnum.QueryStatus.name());
        deviceControlRequest.setDeviceId(kid);
        Api.beforeSub(mContext, Api.service().getDeviceStatus(deviceControlRequest)).subscribe(new MObserverResponse<BaseEntity<DeviceStatus>>(mContext, true) {
            @Override
            protected void onData(BaseEntity<DeviceStatus> o) {

                // Online shows green text and dot; offline shows the warning colour and a red dot.
                if (o.getData().isOnline()) {
                    tvDeviceHeaderStatus.setText(getString(R.string.Deviceisonline));
                    tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.wificonfig_circle));
                    tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_green_circle);
                } else {
                    tvDeviceHeaderStatus.setTextColor(getResources().getColor(R.color.warning));
                    tvDeviceHeaderStatus.setText(getString(R.string.Deviceisoffline));
                    tvDeviceHeaderDot.setBackgroundResource(R.drawable.shape_red_circle);
                }

                String humidity = o.getData().getState().getHUMIDITY();
                String temperature = o.getData().getState().getTEMPERATURE();
                // An empty temperature or humidity string shows as 0.
                if (!checkIsEmpty(temperature)) {
                    temp = Float.parseFloat(temperature);

                } else {
                    temp = 0;

                }
                if (!checkIsEmpty(humidity)) {
                    humi = Float.parseFloat(humidity);

                } else {
                    humi = 0;

                }


                // Updates the readout after both fields are stored, so the text and colour match
                // this response.
                setHumTemData();

            }

            @Override
            protected void onFinish() {

            }
        });
    }


    /**
     * Latest status readings: temperature in Celsius as received and humidity in percent.
     */
    float temp;
    float humi;

    /**
     * Colours the temperature in the warning colour above 30, compared on the Celsius value even
     * when °F is shown; e.g. 31 °C displays "87.8°F" in warning colour. Text is the float plus its
     * unit, e.g. "25.0°C" and "60.0%".
     */
    public void setHumTemData() {
        if (temp > 30) {
            tvTemHumTem.setTextColor(getResources().getColor(R.color.warning));
        } else {
            tvTemHumTem.setTextColor(getResources().getColor(R.color.text_color));
        }
        if (temUnit == 1) {
            tvTemHumTem.setText(c2f(temp) + "°F");
        } else {
            tvTemHumTem.setText(temp + "°C");
        }
        tvTemHumHum.setText(humi + "%");
    }


    private void deleteDevice() {
        // Passes the notice popup along with the device identifiers to the shared removal helper.
        Utils.deleteDevice(mContext, kid, ppw_delete, mac);
    }



    /**
     * Rebuilds the temperature chart from list_tem. Each entry's x is its slot index and its label
     * the slot's "H:00" string, so IndexAxisValueFormatter maps index 5 back to the sixth hour
     * label.
     */
    private void initTemChart() {
        list_xAxis_tem.clear();
        entries_tem.clear();

        for (int i = 0; i < list_tem.size(); i++) {
            list_xAxis_tem.add(list_tem.get(i).getRecordTime());
            entries_tem.add(new Entry(i, list_tem.get(i).getrData()));
        }
        LineDataSet set1 = new LineDataSet(entries_tem, "");

        set1.setColor(mContext.getResources().getColor(R.color.wificonfig_circle));
        set1.setCircleColor(mContext.getResources().getColor(R.color.wificonfig_circle));
        set1.setCircleHoleColor(mContext.getResources().getColor(R.color.white));
        set1.setCircleRadius(5);
        set1.setCircleHoleRadius(4);
        set1.setLineWidth(2);
        // Point values are labelled with one decimal.
        set1.setValueFormatter(new DefaultValueFormatter((int) (1)));
        set1.setDrawValues(true);
        set1.setDrawCircles(true);
        set1.setDrawCircleHole(true);
        set1.setValueTextSize(12);
        set1.setValueTextColor(mContext.getResources().getColor(R.color.grey_ccc));
        set1.setDrawFilled(true);
        set1.setMode(LineDataSet.Mode.LINEAR);
        set1.setFillAlpha(100);
        set1.setDrawVerticalHighlightIndicator(false);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setFillDrawable(ContextCompat.getDrawable(mContext, R.drawable.shape_gradient_chart));

        linechartTem.getAxisRight().setEnabled(false);
        YAxis leftYAxis = linechartTem.getAxisLeft();
        leftYAxis.setEnabled(false);
        // Adds 20 percent padding below and above the data range so points and labels are not
        // clipped.
        leftYAxis.setSpaceBottom(20);
        leftYAxis.setSpaceTop(20);

        XAxis x = linechartTem.getXAxis();
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setDrawGridLines(true);

        x.setYOffset(20);
        x.setGridColor(Color.parseColor("#F4F4F4"));
        x.setGridDashedLine(new DashPathEffect(new float[]{2, 1}, 0));
        x.setGridLineWidth(1);
        x.enableGridDashedLine(10, 5, 0);

        x.setAxisLineColor(getResources().getColor(R.color.none_color));
        x.setGranularityEnabled(true);
        x.setTextColor(getResources().getColor(R.color.grey_ccc));
        // About six hour labels across the visible range.
        x.setLabelCount(6);
        x.setAvoidFirstLastClipping(true);
        x.setValueFormatter(new IndexAxisValueFormatter(list_xAxis_tem));

        Legend legend = linechartTem.getLegend();
        legend.setForm(Legend.LegendForm.NONE);
        legend.setTextColor(Color.WHITE);

// no description text
        Description description = new Description();
        description.setEnabled(false);
        linechartTem.setDescription(description);
        LineData data = new LineData(set1);
        linechartTem.setData(data);


        linechartTem.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (e.getX() <= list_xAxis_tem.size() - 1) {
                    String data = list_xAxis_tem.get((int) e.getX());

                }

            }

            @Override
            public void onNothingSelected() {

            }
        });

        linechartTem.setDragEnabled(true);
        linechartTem.setDragXEnabled(true);
        linechartTem.setDragYEnabled(false);
        linechartTem.setTouchEnabled(true);
        linechartTem.setScaleEnabled(false);
        linechartTem.setMaxVisibleValueCount(24);


        // zoom is relative to the current scale, so repeating it on each unit toggle would
        // compound; the flag limits it to the first build. Scale is size/6 rounded to whole: 24
        // slots give 4, showing about 6 hours.
        if (!isZoomed) {
            linechartTem.zoom(BigDecimalUtils.div(list_xAxis_tem.size(), 6f, 0), 1f, 0, 0);
            isZoomed = true;
        }

        MarkerView markerView = new ValveUsageMarkerView(mContext, R.layout.layout_markerview, true);
        markerView.setChartView(linechartTem);

        // Scrolls to the last entry, the current hour after reversal, so the chart opens at its
        // right end; skipped when empty.
        if (entries_tem.size() > 0) {

            linechartTem.moveViewToX(entries_tem.get(entries_tem.size() - 1).getX());
        }
        linechartTem.invalidate();
        // Animates only the Y direction, over 1000 ms.
        linechartTem.animateXY(0, 1000);
    }

    /**
     * Same as initTemChart for humidity with its own colour and gradient, and no zoom guard; it
     * runs once per humidity response.
     */
    private void initHumChart() {
        list_xAxis_hum.clear();
        entries_hum.clear();
        for (int i = 0; i < list_hum.size(); i++) {
            list_xAxis_hum.add(list_hum.get(i).getRecordTime());
            entries_hum.add(new Entry(i, list_hum.get(i).getrData()));
        }
        LineDataSet set2 = new LineDataSet(entries_hum, "");


        set2.setColor(mContext.getResources().getColor(R.color.valve2));
        set2.setCircleColor(mContext.getResources().getColor(R.color.valve2));
        set2.setCircleHoleColor(mContext.getResources().getColor(R.color.white));
        set2.setCircleRadius(5);
        set2.setCircleHoleRadius(4);
        set2.setLineWidth(2);
        set2.setValueFormatter(new DefaultValueFormatter((int) (1)));
        set2.setDrawValues(true);
        set2.setDrawCircles(true);
        set2.setDrawCircleHole(true);
        set2.setValueTextSize(12);
        set2.setValueTextColor(mContext.getResources().getColor(R.color.grey_ccc));
        set2.setDrawFilled(true);
        set2.setMode(LineDataSet.Mode.LINEAR);
        set2.setFillAlpha(100);
        set2.setDrawVerticalHighlightIndicator(false);
        set2.setDrawHorizontalHighlightIndicator(false);

        set2.setFillDrawable(ContextCompat.getDrawable(mContext, R.drawable.shape_gradient_hum));

        linechartHum.getAxisRight().setEnabled(false);
        YAxis leftYAxis = linechartHum.getAxisLeft();
        leftYAxis.setEnabled(false);
        leftYAxis.setSpaceBottom(20);
        leftYAxis.setSpaceTop(20);

        XAxis x = linechartHum.getXAxis();
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setDrawGridLines(true);
        x.setYOffset(20);
        x.setGridColor(Color.parseColor("#F4F4F4"));
        x.setGridDashedLine(new DashPathEffect(new float[]{2, 1}, 0));
        x.setGridLineWidth(1);
        x.enableGridDashedLine(10, 5, 0);
        x.setAxisLineColor(getResources().getColor(R.color.none_color));
        x.setGranularityEnabled(true);
        x.setTextColor(getResources().getColor(R.color.grey_ccc));
        x.setLabelCount(6);


        x.setValueFormatter(new IndexAxisValueFormatter(list_xAxis_hum));
        x.setAvoidFirstLastClipping(true);

        Legend legend = linechartHum.getLegend();
        legend.setForm(Legend.LegendForm.NONE);
        legend.setTextColor(Color.WHITE);

// no description text
        Description description = new Description();
        description.setEnabled(false);
        linechartHum.setDescription(description);
        LineData data = new LineData(set2);
        linechartHum.setData(data);


        linechartHum.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (e.getX() <= list_xAxis_hum.size() - 1) {
                    String data = list_xAxis_hum.get((int) e.getX());


                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        linechartHum.setDragEnabled(true);
        linechartHum.setDragXEnabled(true);
        linechartHum.setDragYEnabled(false);
        linechartHum.setTouchEnabled(true);
        linechartHum.setScaleEnabled(false);
        linechartHum.setMaxVisibleValueCount(24);


        // 24 slots give a scale of 4, about six hours visible.
        linechartHum.zoom(BigDecimalUtils.div(list_xAxis_hum.size(), 6f, 0), 1f, 0, 0);

        MarkerView markerView = new ValveUsageMarkerView(mContext, R.layout.layout_markerview, true);
        markerView.setChartView(linechartHum);

        if (entries_hum.size() > 0) {
            linechartHum.moveViewToX(entries_hum.get(entries_hum.size() - 1).getX());
        }
        linechartHum.invalidate();
        linechartHum.animateXY(0, 1000);
    }

    /**
     * Requests two logs for kid, codes 10031 into list_tem and 10032 into list_hum. Each callback
     * creates 24 zeroed hourly slots newest first, drops each log into the slot matching its
     * distance from the current hour, reverses them to oldest first and builds its chart.
     */
    private void loadData() {
        Api.beforeSub(mContext, Api.service().getDeviceLog(page, 100, 10031, kid)).subscribe(new MObserverResponse<BaseEntity<CommonList<DeviceLog>>>(mContext, true, true) {
            @Override
            protected void onData(BaseEntity<CommonList<DeviceLog>> o) {
                // With no data the lists stay empty and the chart is not built.
                if (o.getData() == null) {
                    return;
                }
                // Current local hour of day and day of month, via deprecated Date getters.
                int indexH = Calendar.getInstance().getTime().getHours();
                int indexD = Calendar.getInstance().getTime().getDate();
                // one empty slot per hour of the last 24 hours, newest first
                for (int i = 0; i < 24; i++) {
                    DeviceLog deviceLog = new DeviceLog();
                    deviceLog.setrData(0);
                    // Slot i is labelled with hour indexH - i, wrapped past midnight; at 14:xx
                    // slot 0 is "14:00", slot 14 "0:00", slot 15 "23:00" and slot 23 "15:00".
                    int index3 = indexH - i;
                    if (index3 < 0) {
                        index3 += 24;
                    }

                    deviceLog.setRecordTime(index3 + ":00");
                    list_tem.add(deviceLog);
                    list_temHasData.add(false);
                }
                // put each log of today or yesterday into its hour slot
                for (int j = 0; j < o.getData().getList().size(); j++) {
                    DeviceLog device = o.getData().getList().get(j);
                    Date date = new Date();
                    // Record time is parsed to milliseconds by DateUtils, then read as local day
                    // and hour.
                    date.setTime(DateUtils.stringE12ToLong(device.getRecordTime()));
                    if (indexD == date.getDate()) {
                        // A log from today at hour h goes to slot indexH - h, e.g. 14 - 9 = 5.
                        // Several logs in one hour share a slot, and the last one in list order
                        // remains.
                        int index = indexH - date.getHours();

                        // Stored in the current unit so the chart matches the toggle; unitChange
                        // converts only flagged slots.
                        if (temUnit == 0) {
                            list_tem.get(index).setrData(device.getrData());
                        } else {
                            list_tem.get(index).setrData(c2f(device.getrData()));
                        }
                        list_temHasData.set(index, true);

                    } else if (indexD - date.getDate() == 1 || (indexD == 1 && DateUtils.getLastMonthLastDay() == date.getDate())) {
                        // Yesterday covers the previous day of month, or, on the 1st, last month's
                        // last day. Slot is 24 - h + indexH: at 14:xx, yesterday 20:00 gives 18,
                        // labelled "20:00". Yesterday 14:00 gives 24 and is dropped, being more
                        // than 23 hours old.
                        int index2 = 24 - date.getHours() + indexH;
                        if (index2 <= 23) {
                            if (temUnit == 0) {
                                list_tem.get(index2).setrData(device.getrData());
                            } else {
                                list_tem.get(index2).setrData(c2f(device.getrData()));
                            }
                            list_temHasData.set(index2, true);
                        }

                    }

                }

                // Reversed together so index 0 is the oldest hour and 23 the current one, keeping
                // the flags aligned with their slots.
                Collections.reverse(list_tem);
                Collections.reverse(list_temHasData);
                initTemChart();
                linechartTem.invalidate();

            }

            @Override
            protected void onFinish() {
            }
        });



        // Humidity uses the same hourly bucketing, without unit conversion or fill flags.
        Api.beforeSub(mContext, Api.service().getDeviceLog(page, 100, 10032, kid)).subscribe(new MObserverResponse<BaseEntity<CommonList<DeviceLog>>>(mContext, true, true) {
            @Override
            protected void onData(BaseEntity<CommonList<DeviceLog>> o) {
                if (o.getData() == null) {
                    return;
                }
                int indexH = Calendar.getInstance().getTime().getHours();
                int indexD = Calendar.getInstance().getTime().getDate();
                for (int i = 0; i < 24; i++) {
                    DeviceLog deviceLog = new DeviceLog();
                    deviceLog.setrData(0);
                    int index3 = indexH - i;
                    if (index3 < 0) {
                        index3 += 24;
                    }

                    deviceLog.setRecordTime(index3 + ":00");
                    list_hum.add(deviceLog);
                }
                for (int j = 0; j < o.getData().getList().size(); j++) {
                    DeviceLog device = o.getData().getList().get(j);
                    Date date = new Date();
                    date.setTime(DateUtils.stringE12ToLong(device.getRecordTime()));
                    if (indexD == date.getDate()) {
                        int index = indexH - date.getHours();
                        // Humidity has no unit conversion; a log replaces the slot's zero
                        // directly.
                        list_hum.get(index).setrData(device.getrData());
                    } else if (indexD - date.getDate() == 1 || (indexD == 1 && DateUtils.getLastMonthLastDay() == date.getDate())) {
                        int index2 = 24 - date.getHours() + indexH;
                        if (index2 <= 23) {
                            list_hum.get(index2).setrData(device.getrData());
                        }
                    }
                }

                // Oldest first, matching the temperature chart's order.
                Collections.reverse(list_hum);
                initHumChart();
                linechartHum.invalidate();
            }


            @Override
            protected void onFinish() {
            }
        });
    }


    /**
     * Runs on the main thread for every posted EventMessage; only "changeDeviceName" updates the
     * header and name, so later rename and device info screens receive the new name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeDeviceName(EventMessage e) {
        if (e.getMessage().equals("changeDeviceName")) {
            tvDeviceHeaderName.setText(e.getContent());
            name = e.getContent();
        }
    }


    /**
     * Guards the temperature chart's one-time zoom across rebuilds.
     */
    boolean isZoomed = false;
    /**
     * Chart buffers, cleared and refilled by initTemChart and initHumChart.
     */
    List<Entry> entries_tem = new ArrayList<Entry>();
    List<String> list_xAxis_tem = new ArrayList<String>();
    List<Entry> entries_hum = new ArrayList<Entry>();
    List<String> list_xAxis_hum = new ArrayList<String>();

    @OnClick({R.id.iv_header_back, R.id.iv_deviceHeader_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_deviceHeader_setting:
                // Shows the popup at the right edge and dims the rest; the dismiss listener
                // restores it.
                ppw_setting.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
                Utils.setBackgroundAlpha(0.6f, mContext);
                break;
            case R.id.iv_header_back:
                killMyself();
                break;
        }
    }

    /**
     * Celsius to Fahrenheit rounded to one decimal: 25 gives 77.0, and 22.3 gives 72.14, shown as
     * 72.1.
     */
    public float c2f(float c) {
        return (float) BigDecimalUtils.round(c * 1.8 + 32, 1);
    }

    /**
     * Fahrenheit to Celsius: divides to one decimal, then rounds again. Example: 72.1 gives 40.1 /
     * 1.8 = 22.277…, so 22.3.
     */
    public float f2c(float f) {
        return (float) BigDecimalUtils.round(BigDecimalUtils.div(f - 32, 1.8f, 1), 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so a closed screen no longer receives rename events.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Lets the user create or edit a tracker silent period: a name, an open and close time of day, and
 * the weekdays it repeats on, which are then sent to the server. onCreate builds the hour and
 * minute lists, the two time pickers and the repeat popup. It then either fills the form from a
 * JSON period passed as the "data" extra or proposes times a few minutes from now. The pickers
 * write openTime and closeTime, and the popup toggles the shared day list. Save turns that state
 * into a comma-separated day code and an add or update request; on success it posts a refresh
 * event and closes.
 */
package com.veldenia.imagicliving.ui.mine.TrackerSientMode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.entity.TrackerSilentPeriodEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.utils.DateUtils;
import com.veldenia.imagicliving.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class TrackerSilentPeriodAddActivity extends BaseActivity {
    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.et_silentPeriod_name)
    EditText et_name;
    @BindView(R.id.iv_silentPeriodAdd_openTimeArrowDown)
    ImageView ivsilentPeriodAddOpenTimeArrowDown;
    @BindView(R.id.tv_silentPeriodAdd_openTime)
    TextView tvsilentPeriodAddOpenTime;
    @BindView(R.id.iv_silentPeriodAdd_closeTimeArrowDown)
    ImageView ivsilentPeriodAddCloseTimeArrowDown;
    @BindView(R.id.tv_silentPeriodAdd_closeTime)
    TextView tvsilentPeriodAddCloseTime;
    @BindView(R.id.iv_silentPeriodAdd_repeatArrowDown)
    ImageView ivsilentPeriodAddRepeatArrowDown;
    @BindView(R.id.tv_silentPeriodAdd_repeat)
    TextView tvsilentPeriodAddRepeat;
    @BindView(R.id.tv_silentPeriodAdd_save)
    TextView tvsilentPeriodAddSave;


    /**
     * Server dormant number of the period; set from the parsed bean when editing, and null for a
     * new period until upLoad assigns one.
     */
    String  id  ;
    /**
     * Raw JSON of the period being edited, read from the "data" extra; empty or null means a new
     * period, and this decides between the add and update requests.
     */
    String data;
    PopupWindow ppw;
    DayPickerAdapter adapter;
    /**
     * Hour labels "00" to "23" and minute labels "00" to "59"; each label sits at the index equal
     * to its value, so an hour or minute number can be used directly as a picker position, and
     * indexOf on a two-digit substring gives the number back.
     */
    List<String> hours = new ArrayList<>();
    List<String> minutes = new ArrayList<>();
    @BindView(R.id.opentime)
    TextView opentime;
    @BindView(R.id.closetime)
    TextView closetime;
    @BindView(R.id.repeat)
    TextView repeat;
    OptionsPickerView pickerView_open;
    OptionsPickerView pickerView_close;
    /**
     * Seven repeat days in order Sunday to Saturday; a day's position plus one is the code sent to
     * the server, so Sunday is 1 and Saturday is 7.
     */
    List<DayPickerEntity> list = new ArrayList<>();
    /**
     * Times as "HH:mm" text; each picker's select callback overwrites them, and upLoad appends
     * ":00" to build the request values.
     */
    String openTime = "12:00";
    String closeTime = "12:00";
    /**
     * Chosen state of each day when the repeat popup was last shown; cancel restores it.
     */
    boolean[] daysOnShow = new boolean[7];



    int position;

    boolean isAway = false;



    /**
     * Opens the screen with no "data" extra, so it starts in add mode.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context, TrackerSilentPeriodAddActivity.class));
    }

    /**
     * Opens the screen in edit mode, with data holding a period's JSON as parsed in onCreate.
     */
    public static void start(Context context, String data){
        Intent intent = new Intent(context, TrackerSilentPeriodAddActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracker_silent_period_add);
        ButterKnife.bind(this);

        // Falls back to -1 when the caller put no "position" extra, as neither start method does.
        position = getIntent().getIntExtra("position",-1);

        //界面外显内容
        tvHeaderTitle.setText(getString(R.string.addslientperiod));
        // Zero-pads single digits so every label is two characters, which the substring(0,2) and
        // substring(3) calls on "HH:mm" rely on.
        for (int i =0;i<=23; i++){
            if (i< 10){
                hours.add("0"+i);
            }else {
                hours.add(i+"");
            }
        }
        for (int i =0;i<=59; i++){
            if (i< 10){
                minutes.add("0"+i);
            }else {
                minutes.add(i+"");
            }
        }

        //创建 open的 picker
        initOpen();
        //创建  close 的 picker
        initClose();
        // initDay must run before the data branch below, because that branch marks entries of list
        // by index and list is only filled inside initDay.
        initDay();

        //检查外部传来的数据
        data =   getIntent().getStringExtra("data");

        if (!TextUtils.isEmpty(data)){
            //修改  信息
            TrackerSilentPeriodEntity.DormantListBean bean =    gson.fromJson(data, TrackerSilentPeriodEntity.DormantListBean.class);
            id = bean.getDormantNum();


            et_name.setText(bean.getDormantName());
            openTime = DateUtils.formTime(bean.getOpenTime());
            closeTime =DateUtils.formTime(bean.getCloseTime());
            tvsilentPeriodAddOpenTime.setText(openTime);
            tvsilentPeriodAddCloseTime.setText(closeTime);

            // DormantDate is a comma-separated list of day codes; "0" stands for no repeat and
            // splits into the single element "0".
            String[] ss = bean.getDormantDate().split(",");
            List<String> l = new ArrayList<>();
            Collections.addAll(l,ss);
            // The label is picked by pattern: exactly 1 and 7 is weekend, five days without 1 or 7
            // is weekdays, seven is every day, otherwise short names in Sunday-first order. For
            // "2,4" the else branch yields the Mon and Wed short names, each followed by a space.
            if (bean.getDormantDate().equals("0") ) {
                tvsilentPeriodAddRepeat.setText(getResources().getString(R.string.Never));
            } else if (l.size() == 2 && l.contains("1") && l.contains("7")) {
                tvsilentPeriodAddRepeat.setText(getResources().getString(R.string.everyweekend));
            } else if (l.size() == 5 && !l.contains("1") && !l.contains("7")){
                tvsilentPeriodAddRepeat.setText(getResources().getString(R.string.everyweekday));
            }else if(l.size() == 7){
                tvsilentPeriodAddRepeat.setText(getResources().getString(R.string.Everyday));
            }else {
                String repeat  = "";
                for (int i =1; i <= 7;i ++ ){
                    if (l.contains(""+i)){
                        list.get(i-1).setChosed(true);
                        switch (i ){
                            case 1:{
                                repeat += getResources().getString(R.string.Sun);
                            }
                            break;

                            case 2:{
                                repeat +=  getResources().getString(R.string.Mon);
                            }
                            break;

                            case 3:{
                                repeat += getResources().getString(R.string.Tue);
                            }
                            break;

                            case 4:{
                                repeat +=  getResources().getString(R.string.Wed);
                            }
                            break;

                            case 5:{
                                repeat +=  getResources().getString(R.string.Thu);
                            }
                            break;

                            case 6:{
                                repeat +=  getResources().getString(R.string.Fri);
                            }
                            break;

                            case 7:{
                                repeat +=  getResources().getString(R.string.Sat);
                            }
                            break;
                        }
                        repeat += " ";
                    }
                }
                tvsilentPeriodAddRepeat.setText(repeat);
            }

            // Marks the stored days as chosen in every branch, so the popup opens with them ticked
            // and upLoad sends them again unless they are changed.
            for (int i =1; i <= 7;i ++ ){
                if (l.contains(""+i)) {
                    list.get(i - 1).setChosed(true);
                }

            }

        }else {
            //检查时间
            Calendar cal = Calendar.getInstance();
            int h = cal.get(Calendar.HOUR_OF_DAY);
            int m = cal.get(Calendar.MINUTE);
            openTime = hours.get(h)+":"+minutes.get(m);
            // Minute 58 or 59 plus two would pass 59, so the minute becomes m-58 in the next hour.
            if (m >= 58){
                openTime = hours.get((h+1) % 24) +":"+minutes.get(m-58);
                pickerView_open.setSelectOptions((h+1) % 24,m-58);
            }else {
                openTime = hours.get(h) +":"+minutes.get(m+2);
                pickerView_open.setSelectOptions(h,m+2);
            }

            // Adding twelve would reach 60 from minute 48 on, so m-48 is the minute in the
            // following hour.
            if (m >= 48){
                closeTime = hours.get((h+1) % 24) +":"+minutes.get(m-48);
                pickerView_close.setSelectOptions((h+1) % 24,m-48);
            }else {
                closeTime = hours.get(h) +":"+minutes.get(m+12);
                pickerView_close.setSelectOptions(h,m+12);
            }
            tvsilentPeriodAddOpenTime.setText(openTime);
            tvsilentPeriodAddCloseTime.setText(closeTime);
            // Re-derives the open wheel positions from the final openTime string, which gives the
            // same indices set just above.
            pickerView_open.setSelectOptions(hours.indexOf(openTime.substring(0,2)), minutes.indexOf(openTime.substring(3)));

        }

    }


    /**
     * Builds the repeat popup: a half-screen-high list of the seven days, with a finish button
     * that writes the repeat label and a cancel icon that rolls back to the daysOnShow snapshot.
     */
    private void initDay() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_daypicker,null);
        ppw = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, Utils.getScreanHeight(mContext)/2);
        RecyclerView rvDaypicker = view.findViewById(R.id.rv_daypicker);
        TextView tvFinish = view.findViewById(R.id.tv_finish);
        ImageView ivCancel = view.findViewById(R.id.iv_cancel);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.Repeat));
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Counts chosen days and concatenates their short names Sunday first, each
                // followed by two spaces.
                int nuber = 0;
                String daystack = "";
                for (int i =0;i<7; i++){
                    if (list.get(i).isChosed){
                        nuber ++;
                        switch (i+1 ){
                            case 1:{
                                daystack += getResources().getString(R.string.Sun);
                            }
                            break;

                            case 2:{
                                daystack +=  getResources().getString(R.string.Mon);
                            }
                            break;

                            case 3:{
                                daystack += getResources().getString(R.string.Tue);
                            }
                            break;

                            case 4:{
                                daystack +=  getResources().getString(R.string.Wed);
                            }
                            break;

                            case 5:{
                                daystack +=  getResources().getString(R.string.Thu);
                            }
                            break;

                            case 6:{
                                daystack +=  getResources().getString(R.string.Fri);
                            }
                            break;

                            case 7:{
                                daystack +=  getResources().getString(R.string.Sat);
                            }
                            break;

                        }
                        daystack += "  ";
                    }
                }
                // Only all-seven and none get their own labels here; a weekend or weekday set
                // chosen in the popup shows as the list of names, unlike the labels onCreate picks
                // on load.
                if (nuber == 7){
                    tvsilentPeriodAddRepeat.setText(getString(R.string.Everyday));
                }else if (nuber == 0){
                    tvsilentPeriodAddRepeat.setText(getString(R.string.Never));
                }else {
                    tvsilentPeriodAddRepeat.setText(daystack);
                }
                ppw.dismiss();
                Utils.setBackgroundAlpha(1f,mContext);
            }
        });
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores each day's flag from the snapshot taken when the popup opened, so
                // toggles made since are dropped; the dismiss listener then resets the background
                // alpha.
                for (int i = 0; i < 7; i++) list.get(i).setChosed(daysOnShow[i]);
                adapter.notifyDataSetChanged();
                ppw.dismiss();
            }
        });

        list.add(new DayPickerEntity(getString(R.string.Sunday),false));
        list.add(new DayPickerEntity(getString(R.string.Monday),false));
        list.add(new DayPickerEntity(getString(R.string.Tuesday),false));
        list.add(new DayPickerEntity(getString(R.string.Wednesday),false));
        list.add(new DayPickerEntity(getString(R.string.Thursday),false));
        list.add(new DayPickerEntity(getString(R.string.Friday),false));
        list.add(new DayPickerEntity(getString(R.string.Saturday),false));

        adapter = new DayPickerAdapter(R.layout.layout_daypicker, list);
        adapter.enableSwipeItem();
        adapter.setOnItemSwipeListener(new OnItemSwipeListener() {
            @Override
            public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {

            }
        });
        // The list shown uses item_daypicker rows over the shared list, so toggles change the same
        // entities that upLoad reads.
        rvDaypicker.setAdapter( adapter = new DayPickerAdapter(R.layout.item_daypicker,list));

        rvDaypicker.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.notifyDataSetChanged();


        // A tap on a row's text flips that day's flag and redraws; the screen's repeat label only
        // changes when finish is pressed.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                list.get(position).setChosed(!list.get(position).isChosed);
                adapter.notifyDataSetChanged();
            }
        });

        // Making the popup focusable, giving it a background drawable and enabling outside touches
        // lets a tap outside dismiss it. The dismiss listener restores full alpha after the 0.6
        // dimming applied when showing.
        ppw.setFocusable(true);
        ppw.setOutsideTouchable(true);
        ppw.setBackgroundDrawable(new ColorDrawable());
        ppw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1f,mContext);
            }
        });

    }

    /**
     * One repeat day: its display name and whether it is chosen; its code comes from its position
     * in list, not from this object.
     */
    class DayPickerEntity{
        String day;
        boolean isChosed;

        public DayPickerEntity(String day, boolean isChosed) {
            this.day = day;
            this.isChosed = isChosed;
        }

        public boolean isChosed() {
            return isChosed;
        }

        public void setChosed(boolean chosed) {
            isChosed = chosed;
        }
    }

    /**
     * Quick adapter over DayPickerEntity rows; it extends the draggable base class so item swipe
     * can be enabled.
     */
    class DayPickerAdapter extends BaseItemDraggableAdapter<DayPickerEntity, BaseViewHolder> {

        public DayPickerAdapter(int layoutResId, List<DayPickerEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DayPickerEntity item) {
            helper.setText(R.id.tv_item_daypicker, item.day);
            helper.addOnClickListener(R.id.tv_item_daypicker);
            if (item.isChosed) {
                helper.setVisible(R.id.iv_item_daypicker, true);
            } else {
                helper.setVisible(R.id.iv_item_daypicker, false);
            }
        }

    }

    /**
     * Builds the open-time picker with a custom layout whose finish and cancel controls drive it;
     * the two wheels are hours and minutes.
     */
    private void initOpen() {
        pickerView_open = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别 的选中位置
                openTime = hours.get(options1)+":"+minutes.get(options2);
                tvsilentPeriodAddOpenTime.setText(openTime);
            }
        }).setLayoutRes(R.layout.layout_timepicker, new CustomListener() {

            @Override
            public void customLayout(View vv) {
                TextView tvFinish = vv.findViewById(R.id.tv_finish);
                ImageView ivCancel = vv.findViewById(R.id.iv_cancel);
                TextView tvTitle = vv.findViewById(R.id.tv_title);
                tvTitle.setText(getString(R.string.Opentime));
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // returnData hands the wheels' current positions to the select listener
                        // above, which rewrites openTime and its label; cancel only dismisses,
                        // leaving openTime as it was.
                        pickerView_open.returnData();
                        pickerView_open.dismiss();
                    }
                });

                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pickerView_open.dismiss();
                    }
                });


            }
        })
                .setContentTextSize(20)
                .setLineSpacingMultiplier(2)
                .setOutSideCancelable(true)
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
        // Hours and minutes are set as independent wheels with no third level, so options1 is the
        // hour index and options2 the minute index.
        pickerView_open.setNPicker(hours, minutes,null);
    }

    /**
     * Same as initOpen, but it writes closeTime and titles the picker as close time.
     */
    private void initClose() {
        pickerView_close = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别 的选中位置
                closeTime = hours.get(options1)+":"+minutes.get(options2);
                tvsilentPeriodAddCloseTime.setText(closeTime);
            }
        }).setLayoutRes(R.layout.layout_timepicker, new CustomListener() {

            @Override
            public void customLayout(View vv) {
                TextView tvFinish = vv.findViewById(R.id.tv_finish);
                ImageView ivCancel = vv.findViewById(R.id.iv_cancel);
                TextView tvTitle = vv.findViewById(R.id.tv_title);
                tvTitle.setText(getString(R.string.Closetime));
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pickerView_close.returnData();
                        pickerView_close.dismiss();
                    }
                });

                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pickerView_close.dismiss();
                    }
                });


            }
        })
                .setContentTextSize(20)
                .setLineSpacingMultiplier(2)
                .setOutSideCancelable(true)
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
        pickerView_close.setNPicker(hours, minutes,null);//不联动
    }


    @OnClick({R.id.iv_header_back, R.id.iv_silentPeriodAdd_openTimeArrowDown,R.id.tv_silentPeriodAdd_openTime, R.id.iv_silentPeriodAdd_repeatArrowDown, R.id.iv_silentPeriodAdd_closeTimeArrowDown, R.id.tv_silentPeriodAdd_closeTime,R.id.tv_silentPeriodAdd_repeat, R.id.tv_silentPeriodAdd_save})
    public void onViewClicked(View view) {
        // The arrow icon and the text of each row open the same picker or popup.
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.iv_silentPeriodAdd_openTimeArrowDown:
                pickerView_open.show();
                break;
            case R.id.tv_silentPeriodAdd_openTime:
                pickerView_open.show();
                break;
            case R.id.iv_silentPeriodAdd_repeatArrowDown:
                // Snapshots the chosen flags before showing the popup so its cancel icon can roll
                // them back, then dims the screen.
                for (int i = 0; i < 7; i++) daysOnShow[i] = list.get(i).isChosed;
                ppw.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                Utils.setBackgroundAlpha(0.6f,mContext);
                break;
            case R.id.iv_silentPeriodAdd_closeTimeArrowDown:
                pickerView_close.show();
                break;
            case R.id.tv_silentPeriodAdd_closeTime:
                pickerView_close.show();
                break;
            case R.id.tv_silentPeriodAdd_repeat:
                for (int i = 0; i < 7; i++) daysOnShow[i] = list.get(i).isChosed;
                ppw.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                Utils.setBackgroundAlpha(0.6f,mContext);
                break;
            case R.id.tv_silentPeriodAdd_save:
                // checkIsEmpty, from BaseActivity, guards the trimmed name; a blank name shows a
                // toast and nothing is sent.
                if (checkIsEmpty(et_name.getText().toString().trim())){
                    showToast(getString(R.string.LabelNameEmpty));
                    return;
                }
                upLoad();
                break;
        }
    }

    /**
     * Validates the times, encodes the chosen days and sends either an add or an update request,
     * depending on whether data was given.
     */
    private void upLoad() {

        // nextInt(999) yields 0 to 998, so a new record number is between 1 and 999. It is
        // assigned before the time checks, so a rejected save keeps it for the next attempt.
        if(id == null){
            //修改 不生成记录编号 , 增加  生成记录 编号
            id = (new Random().nextInt(999) + 1)+"";
        }

        // Builds the day code from list positions. With Sunday and Saturday chosen it grows to
        // ",1,7", and the leading comma is cut below to give "1,7"; with no day chosen it becomes
        // "0".
        String dormantDate = "";
        for (int i = 0; i < list.size(); i++)
        {
            if (list.get(i).isChosed)
            {
                dormantDate +=","+(i + 1);
            }
        }

        if(dormantDate.length() == 0){
            //无重复
            dormantDate = "0";
        }

        if (dormantDate.startsWith(","))
        {
            dormantDate = dormantDate.substring(1);
        }
        // Both strings share the same date prefix, so they are equal exactly when openTime equals
        // closeTime.
        String opd = DateUtils.getStringDateShort()+"-"+openTime+":00";
        String cld = DateUtils.getStringDateShort()+"-"+closeTime+":00";
        if(opd.equals(cld)){
            //时间都是一样的
            showToast(getString(R.string.Pleasesettwodifferenttime));
            return;
        }

        // Rejects the period when DateUtils.stringToLong gives the open string a larger value than
        // the close string.
        if (DateUtils.stringToLong(opd) > DateUtils.stringToLong(cld)){
            showToast(getString(R.string.awaytimewarn));
            return;

        }

        // Add for a new period, update carrying id for an edited one. Both send today's date from
        // getCurrentDateString followed by the time and ":00"; an openTime of "08:30" ends the
        // value in "-08:30:00".
        if(TextUtils.isEmpty(data)){
            //添加 确定按钮
            ApiGS.beforeSub(mContext,ApiGS.service().addSilentPeriod(IMagicApplication.instance.userId, et_name.getText().toString().trim(), DateUtils.getCurrentDateString("yyyy-MM-dd-")+openTime+":00", DateUtils.getCurrentDateString("yyyy-MM-dd-")+closeTime+":00", dormantDate)).subscribe(new MObserverResponse<BaseEntity>(mContext,true,true) {
                // Runs after a successful response: posts the "refreshSchedule" message on the
                // default EventBus, then closes this screen.
                @Override
                protected void onData(BaseEntity o) {

                    //上传成功,需要刷新 界面
                    EventBus.getDefault().post(new EventMessage("refreshSchedule"));

                    killMyself();
                }

                @Override
                protected void onFinish() {

                }
            });
        }else {
            // Update path: same name, times and day code as the add request, plus id identifying
            // the edited record.
            ApiGS.beforeSub(mContext,ApiGS.service().updateSilentPeriod(IMagicApplication.instance.userId,id, et_name.getText().toString().trim(), DateUtils.getCurrentDateString("yyyy-MM-dd-")+openTime+":00", DateUtils.getCurrentDateString("yyyy-MM-dd-")+closeTime+":00", dormantDate)).subscribe(new MObserverResponse<BaseEntity>(mContext,true,true) {
                @Override
                protected void onData(BaseEntity o) {

                    //上传成功,需要刷新 界面
                    EventBus.getDefault().post(new EventMessage("refreshSchedule"));

                    killMyself();
                }

                @Override
                protected void onFinish() {

                }
            });
        }


    }

}

/*
 * Shows a calendar of scale readings next to a list of the readings for the chosen day, with
 * check, delete and compare actions over that list. Data comes in through setHistoryData, or
 * through setLocalData before the view exists, in which case onViewCreated replays it. That data
 * marks each day that has readings with a dot and refills the list for curDay. Picking a date, or
 * a setHistoryData call, runs initData, which copies that day's readings into list and resets
 * list_chose, a parallel list of 0/1 flags that selectAll, delete and compare read by index.
 * Weight unit changes arrive through setUnit or an EventBus message.
 */
package com.veldenia.imagicliving.ui.qnscale;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.base.BaseFragment;
import com.veldenia.imagicliving.common.EventMessage;
import com.veldenia.imagicliving.entity.ScaleDataEntity;
import com.veldenia.imagicliving.entity.ScaleMemberEntity;
import com.veldenia.imagicliving.entity.ScaleUnitEntity;
import com.veldenia.imagicliving.entity.ScaleUploaddataEntity;
import com.veldenia.imagicliving.entity.ScaleWeightUnitMsg;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.utils.DateUtils;
import com.veldenia.imagicliving.utils.SPUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScaleTrendFragment extends BaseFragment implements
        OnDateSelectedListener, OnMonthChangedListener {
    @BindView(R.id.calendarView)
    MaterialCalendarView calendarView;
    @BindView(R.id.tv_scale_trend_month)
    TextView tvScaleTrendMonth;
    @BindView(R.id.iv_scale_trend_month_pre)
    ImageView ivScaleTrendMonthPre;
    @BindView(R.id.iv_scale_trend_month_next)
    ImageView ivScaleTrendMonthNext;
    @BindView(R.id.iv_scale_trend_arrow)
    ImageView ivScaleTrendArrow;
    @BindView(R.id.rv_scale_trend)
    RecyclerView rvScaleTrend;
    @BindView(R.id.ll_scale_trend_month)
    LinearLayout ll_scale_trend_month;

    Unbinder unbinder;
    /**
     * Days that hold at least one reading. The DotDecorator built in initCalendarView is given
     * this same set, so setHistoryData clears and refills it in place and then invalidates the
     * decorators instead of adding a new one.
     */
    HashSet<CalendarDay> datas = new HashSet<CalendarDay>();
    Calendar calendar = Calendar.getInstance();
    /**
     * Day whose readings the list shows. It stays null until initCalendarView runs, which is why
     * setHistoryData checks it before refreshing the list.
     */
    CalendarDay curDay;
    /**
     * With currentMonth this is the month shown in the title; currentMonth is zero-based like
     * Calendar.MONTH, so setMonthTitile adds one.
     */
    int currentYear;
    int currentMonth;
    private String heightUnit = "cm";
    private String weightUnit = "kg";
    boolean isWeekMode = false;
    /**
     * Full history from the last setHistoryData call, grouped by year and month; initData filters
     * it by the chosen day.
     */
    ArrayList<ScaleDataEntity> mData = new ArrayList<>();
    /**
     * One flag per row of list, 1 for checked and 0 for not. Rows and flags are matched by index,
     * so both must be rebuilt together.
     */
    List<Integer> list_chose = new ArrayList<>();
    /**
     * Rows the adapter shows. The adapter is built over this list and list_chose, so both are
     * changed in place and never reassigned.
     */
    ArrayList<ScaleDataEntity.DayDatas.DayDatasBean> list = new ArrayList<>();
    ScaleTrendListAdapter adapter;
    /**
     * History handed in by setLocalData, possibly before the views exist. onViewCreated passes it
     * to setHistoryData once the calendar and list are ready.
     */
    ArrayList<ScaleDataEntity> list_local = new ArrayList<>();
    /**
     * Member id sent with delete requests; set by setMemberId and null until then.
     */
    String memberId;

    /**
     * Read from the fragment arguments under the key "kid" in onViewCreated and sent with delete
     * requests.
     */
    int kid;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so weightUnitChange can receive messages
        // for the whole fragment life, not only while the view exists.
        EventBus.getDefault().register(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scale_trend, null);
        // Fills the @BindView fields and wires the @OnClick handler; the returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    protected void loadData() {

    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fragment must be created with an arguments Bundle; if the "kid" key is missing,
        // getInt yields 0.
        kid=getArguments().getInt("kid");

        // The adapter starts with the default kg unit, which is replaced below once the stored
        // preference is read.
        adapter = new ScaleTrendListAdapter(R.layout.item_scale_trend, list, list_chose, weightUnit);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Tapping the check icon flips that row's flag between 0 and 1. Tapping the scroll
                // area opens the reading's detail screen, the same as a plain row click.
                if (view.getId() == R.id.iv_item_scale_trend_chose) {
                    if (list_chose.get(position) == 0) {
                        list_chose.set(position, 1);
                    } else {
                        list_chose.set(position, 0);
                    }
                    adapter.notifyDataSetChanged();
                } else if (view.getId() == R.id.sv_item_scale_trend) {
                    ScaleDataDetailActivity.start(mContext, list.get(position));
                }
            }
        });
        // The stored weight unit is kept per user id and falls back to kg when nothing is saved.
        weightUnit = (String) SPUtils.get(mContext, "weightUnit" + IMagicApplication.instance.userId, "kg");
        adapter.setWeightUnit(weightUnit);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                ScaleDataDetailActivity.start(mContext, list.get(position));
            }
        });

        adapter.setOnScrollViewClickListener(new ScaleTrendListAdapter.OnScrollViewClickListener() {
            @Override
            public void onScrollViewClick(int position) {
                ScaleDataDetailActivity.start(mContext, list.get(position));
            }
        });
        rvScaleTrend.setAdapter(adapter);
        rvScaleTrend.setLayoutManager(new LinearLayoutManager(mContext));
        initCalendarView();

        // Replays history that setLocalData stored before the views existed. initCalendarView must
        // run first so that curDay is set and the dots and list can be filled.
        if (list_local.size() > 0) {
            setHistoryData(list_local);
        }
    }


    /**
     * Points the calendar at today, allows days from the same date one year back up to today, and
     * starts in month mode. It hides the built-in title bar in favour of tvScaleTrendMonth and the
     * arrow buttons, then attaches the dot decorator and both listeners.
     */
    private void initCalendarView() {
        Date today = calendar.getTime();
        curDay = CalendarDay.today();
        currentMonth = calendar.get(Calendar.MONTH);
        currentYear = calendar.get(Calendar.YEAR);
        calendarView.setCurrentDate(today);
        calendarView.state().edit()
                .setFirstDayOfWeek(Calendar.SUNDAY)
                .setMinimumDate(CalendarDay.from(calendar.get(Calendar.YEAR) - 1, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)))
                .setMaximumDate(CalendarDay.from(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)))
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();
        calendarView.setTopbarVisible(false);

        calendarView.setWeekDayLabels(new String[]{"S", "M", "T", "W", "T", "F", "S"});
        calendarView.setWeekDayTextAppearance(R.style.canLendarViewWeekdayStyle);
        calendarView.setTileHeightDp(30);
        calendarView.setOnMonthChangedListener(this);
        // The date listener is attached only below, so this selection does not run initData. The
        // list stays empty until data arrives or the user picks a day.
        calendarView.setSelectedDate(today);
        setMonthTitile();
        calendarView.addDecorators(
                new DotDecorator(datas)
        );
        calendarView.setOnDateChangedListener(this);


    }

    private void setMonthTitile() {
        // The month is zero-based, so one is added before looking up its name. For example,
        // currentMonth 0 asks DateUtils for month 1, followed by the year.
        tvScaleTrendMonth.setText(DateUtils.getMonthInEng(currentMonth + 1) + " " + currentYear);
    }

    private void invalidateDecorators() {
        calendarView.invalidateDecorators();

    }

    /**
     * Replaces the history, rebuilds the set of marked days from it, then refreshes the list for
     * curDay and redraws the dots. Null or empty input returns early and keeps the previous data.
     */
    public void setHistoryData(ArrayList<ScaleDataEntity> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        mData.clear();
        datas.clear();
        mData.addAll(data);
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getMonthDatas().size() > 0) {
                List<ScaleDataEntity.DayDatas> dayDatas = data.get(i).getMonthDatas();
                for (int j = 0; j < dayDatas.size(); j++) {
                    if (dayDatas.get(j).getDayDatas().size() > 0) {
                        // the last record of the day marks the day in the calendar
                        ScaleDataEntity.DayDatas.DayDatasBean dayDatasBean = dayDatas.get(j).getDayDatas().get(dayDatas.get(j).getDayDatas().size() - 1);
                        // Timestamps are seconds held as strings, so they are multiplied by 1000
                        // to get the milliseconds Date expects; a non-numeric value throws
                        // NumberFormatException.
                        Date date = new Date(Long.parseLong(dayDatasBean.getTimestamp()) * 1000L);
                        CalendarDay today = CalendarDay.from(date);
                        datas.add(today);

                    }

                }
            }

        }
        // Before initCalendarView has run, curDay is null, so the selection and list are left
        // alone.
        if (curDay != null) {
            calendarView.setSelectedDate(curDay.getDate());
            initData(curDay);
        }
        invalidateDecorators();


    }

    @SuppressLint("NotifyDataSetChanged")
    public void setUnit(ScaleUnitEntity scaleUnitEntity) {
        //判断保存的数据是否为空
        heightUnit = checkIsEmpty(scaleUnitEntity.getHeightUnit()) ? "cm" : scaleUnitEntity.getHeightUnit();
        weightUnit = checkIsEmpty(scaleUnitEntity.getWeightUnit()) ? "kg" : scaleUnitEntity.getWeightUnit();
        // Before onViewCreated there is no adapter, and only the fields are updated.
        if (adapter != null) {
            adapter.setWeightUnit(weightUnit);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        Log.i(TAG, "onDateSelected: " + date.toString() + selected);
        // Remembered so that later setHistoryData calls refresh the list for this same day.
        curDay = date;
        initData(date);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void initData(CalendarDay date) {
        int month = date.getMonth();
        int year = date.getYear();
        int day = date.getDay();
        list.clear();
        list_chose.clear();
        for (int i = 0; i < mData.size(); i++) {
            if (Integer.parseInt(mData.get(i).getYear()) == year && Integer.parseInt(mData.get(i).getMonth()) == month + 1) {
                List<ScaleDataEntity.DayDatas> dayDatas = mData.get(i).getMonthDatas();
                if (dayDatas.size() > 0) {
                    list.addAll(dayDatas.get(day-1).getDayDatas());
                    for (int j = 0; j < list.size(); j++) {
                        list_chose.add(0);
                    }
                    Collections.reverse(list);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }




    @SuppressLint("NotifyDataSetChanged")
    public void showManage(boolean isShow) {
        // Toggles the adapter's manage mode, which takes effect on the redraw that follows.
        adapter.setShowManage(isShow);
        adapter.notifyDataSetChanged();
    }

    public void cancel() {


    }

    boolean isSelectAll = true;
    @SuppressLint("NotifyDataSetChanged")
    public void selectAll() {
        list_chose.clear();
        for (int i = 0; i < list.size(); i++) {
            if (isSelectAll) {
                list_chose.add(1);
            } else {
                list_chose.add(0);
            }
        }
        isSelectAll = !isSelectAll;
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends the data ids of the checked rows, together with the user id, memberId and kid, in one
     * delete request. On success it posts "refreshScaleData" on EventBus instead of removing the
     * rows locally, so the list changes only when new history is delivered.
     */
    public void delete() {
        List<String> list1 = new ArrayList<>();
        for (int i = 0; i < list_chose.size(); i++) {
            if (list_chose.get(i) == 1) {
                list1.add(list.get(i).getDataId());
            }
        }

        ApiGS.beforeSub(baseActivity,
                ApiGS.service().deleteScaleData(new ScaleUploaddataEntity(IMagicApplication.instance.userId, memberId, kid, list1))).subscribe(new MObserverResponse<BaseEntity>(baseActivity, true, true) {
            @Override
            protected void onData(BaseEntity data) {
                EventBus.getDefault().post(new EventMessage("refreshScaleData"));
            }

            @Override
            protected void onFinish() {

            }
        });
    }

    public void share() {
    }

    /**
     * Passes the checked readings, in list order, and the current weight unit to the compare
     * screen.
     */
    public void compare() {
        ArrayList<ScaleDataEntity.DayDatas.DayDatasBean> list1 = new ArrayList<>();
        for (int i = 0; i < list_chose.size(); i++) {
            if (list_chose.get(i) == 1) {
                list1.add(list.get(i));
            }
        }
        ScaleDataCompareActivity.start(mContext, weightUnit, list1);
    }


    @Override
    public void onMonthChanged(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date) {
        Log.i(TAG, "onMonthChanged: " + date.toString());
        currentMonth = date.getMonth();
        currentYear = date.getYear();
        setMonthTitile();
    }

    @OnClick({R.id.iv_scale_trend_month_pre, R.id.iv_scale_trend_month_next, R.id.iv_scale_trend_arrow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_scale_trend_month_pre:
                calendarView.goToPrevious();
                break;
            case R.id.iv_scale_trend_month_next:
                calendarView.goToNext();
                break;
            case R.id.iv_scale_trend_arrow:
                if (isWeekMode) {
                    ivScaleTrendArrow.setImageResource(R.drawable.arrow_circle_up);
                    calendarView.state().edit().setCalendarDisplayMode(CalendarMode.MONTHS).commit();
                    calendarView.invalidate();
                    ll_scale_trend_month.setVisibility(View.VISIBLE);
                } else {
                    ll_scale_trend_month.setVisibility(View.GONE);
                    ivScaleTrendArrow.setImageResource(R.drawable.arrow_circle_down);
                    calendarView.state().edit().setCalendarDisplayMode(CalendarMode.WEEKS).commit();
                    calendarView.invalidate();
                }
                isWeekMode = !isWeekMode;
                break;
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weightUnitChange(ScaleWeightUnitMsg scaleWeightUnitMsg) {
        weightUnit = scaleWeightUnitMsg.getWeightUnit();
        adapter.setWeightUnit(weightUnit);
        adapter.notifyDataSetChanged();
    }

    public void setMemberId(ScaleMemberEntity scaleMemberEntity) {
        memberId = scaleMemberEntity.getMemberId();
    }

    /**
     * Copies the entries into list_local so that later changes to the caller's list do not reach
     * it. Views are not refreshed here; list_local is read only in onViewCreated.
     */
    public void setLocalData(ArrayList<ScaleDataEntity> localData) {
        list_local.clear();
        list_local.addAll(localData);
    }

}

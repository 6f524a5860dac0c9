/*
 * Shows the user's scale measurement reminders and lets the user add a reminder, delete one, or
 * switch one on or off, with every change sent to the server through ApiGS. All of loadData, add,
 * update and delete work on the shared list field, which is also the adapter's backing list. Add,
 * update and a delete that finds its entry already gone each reload the list from the server by
 * calling loadData, rather than patching it locally. onCreate must run initOpen before the
 * header's add button can be used, because that button shows the pickerView that initOpen builds.
 * Confirming a time in that picker calls add.
 */
package com.veldenia.imagicliving.ui.qnscale;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veldenia.imagicliving.IMagicApplication;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.base.BaseEntity;
import com.veldenia.imagicliving.entity.ScaleReminderListEntity;
import com.veldenia.imagicliving.request.ApiGS;
import com.veldenia.imagicliving.request.MObserverResponse;
import com.veldenia.imagicliving.utils.DateUtils;
import com.veldenia.imagicliving.utils.Dp2pxUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScaleReminderActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_header_add)
    ImageView ivHeaderAdd;
    @BindView(R.id.rv_scale_reminder)
    SwipeRecyclerView rvScaleReminder;

    /**
     * Built in onCreate over the same list object, so the adapter sees changes only while list
     * keeps its identity and notifyDataSetChanged is called.
     */
    ScaleReminderListAdapter adapter;
    @BindView(R.id.iv_header_close)
    ImageButton ivHeaderClose;
    @BindView(R.id.tv_header_right)
    TextView tvHeaderRight;
    @BindView(R.id.iv_header_right)
    ImageView ivHeaderRight;
    @BindView(R.id.tv_emptylist)
    TextView tvEmptylist;
    @BindView(R.id.iv_emptylist)
    ImageView ivEmptylist;
    @BindView(R.id.rl_emptylist)
    RelativeLayout rlEmptylist;
    @BindView(R.id.smartrefreshlayout_reminder)
    SmartRefreshLayout smartrefreshlayoutReminder;
    /**
     * Last time picked, in "HH:mm" form; it is written by the picker listener and passed straight
     * to add.
     */
    private String openTime;
    /**
     * Filled by initOpen with "00" to "23"; a picker index is also the hour value because the list
     * starts at zero.
     */
    private List<String> hours = new ArrayList<>();
    /**
     * Filled by initOpen with "00" to "59", indexed the same way as hours.
     */
    private List<String> minutes = new ArrayList<>();
    /**
     * Shared with the adapter; loadData refills it in place with clear and addAll instead of
     * assigning a new list, so the adapter keeps the same reference.
     */
    List<ScaleReminderListEntity> list = new ArrayList<>();

    /**
     * Created once in initOpen and reused each time the add button is pressed; the picker's own
     * button handlers also reach it through this field.
     */
    private OptionsPickerView pickerView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ScaleReminderActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scale_reminder);
        ButterKnife.bind(this);
        ivHeaderAdd.setVisibility(View.VISIBLE);
        // Pull-to-refresh reloads from the server, and loadData's onFinish ends the refresh
        // animation.
        smartrefreshlayoutReminder.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        tvHeaderTitle.setText(getString(R.string.MeasurementReminders));
        //初始化recycleview
        adapter = new ScaleReminderListAdapter(R.layout.item_scale_reminder, list);
        // Only the switch image is registered as a clickable child in the adapter, so any child
        // click here means toggling that row.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                update(position);
            }
        });
        rvScaleReminder.setLayoutManager(new LinearLayoutManager(mContext));
        // Each row gets a single right-side delete item of 60dp by 60dp, converted to pixels for
        // the current screen density.
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                deleteItem.setBackgroundColor(getResources().getColor(R.color.grey_top));
                deleteItem.setImage(R.drawable.delete);
                deleteItem.setHeight(Dp2pxUtil.dip2px(mContext, 60));
                deleteItem.setWidth(Dp2pxUtil.dip2px(mContext, 60));
                rightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。
            }
        };
        rvScaleReminder.setSwipeMenuCreator(swipeMenuCreator);
        OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // Closes the swiped menu before the request, so the row is not left open while the
                // server call runs.
                menuBridge.closeMenu();
                delete(adapterPosition);
            }
        };
        rvScaleReminder.setOnItemMenuClickListener(mMenuItemClickListener);
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable divider = ContextCompat.getDrawable(this, R.drawable.shape_devider);
        dividerDecoration.setDrawable(divider);
        rvScaleReminder.addItemDecoration(dividerDecoration);
        rvScaleReminder.setAdapter(adapter);
        // Must come before any click on the add button, since onViewClicked calls
        // pickerView.show() with no null check.
        initOpen();
        loadData();
    }

    private void update(int position) {
        // Any enable value other than the exact string "true" counts as off, so the toggle turns
        // it on.
        boolean switchStatus = list.get(position).getEnable().equals("true");
        switchStatus = !switchStatus;
        // Joins today's date with the row's time and a seconds part, for example "07:30" becomes
        // "<today>-07:30:00". The parsed value is then divided by 1000 and sent as a string, so
        // 1700000000000 would be sent as "1700000000".
        long zero = DateUtils
                .stringToLong(DateUtils.getCurrentDateString("yyyy-MM-dd-") + list.get(position).getTime() + ":00");
        // Sends the row's id, its unchanged time, the flipped state and the device time zone id.
        // The switch image changes only after the following reload, not at the moment of the tap.
        ApiGS.beforeSub(mContext, ApiGS.service()
                .updateScaleReminder(IMagicApplication.instance.userId, list.get(position).getTimeId(),
                        list.get(position).getTime(), switchStatus, DateUtils.getTimeZoneId(),
                        "" + zero / 1000))
                .subscribe(new MObserverResponse<BaseEntity>(mContext) {
                    @Override
                    protected void onData(BaseEntity response) {
                        loadData();
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    private void delete(int pos) {
        // The entry is captured before the request, so a later change of positions cannot make the
        // success handler remove the wrong row.
        final ScaleReminderListEntity item = list.get(pos);
        ApiGS.beforeSub(mContext,
                ApiGS.service().deleteScaleReminder(IMagicApplication.instance.userId, item.getTimeId()))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity response) {
                        // Removes the swiped row's entry instead of reloading the list. If a reload
                        // replaced it meanwhile, the list is reloaded.
                        if (list.remove(item)) {
                            adapter.notifyDataSetChanged();
                        } else {
                            loadData();
                        }
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    private void loadData() {
        ApiGS.beforeSub(mContext, ApiGS.service().getScaleReminder(IMagicApplication.instance.userId))
                .subscribe(new MObserverResponse<BaseEntity<ArrayList<ScaleReminderListEntity>>>(mContext, true,
                        true) {
                    @Override
                    protected void onData(BaseEntity<ArrayList<ScaleReminderListEntity>> response) {
                        // Replaces the contents rather than merging, so a row deleted on the
                        // server disappears here.
                        list.clear();
                        list.addAll(response.getData());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFinish() {
                        // Shows either the empty-state layout or the list, depending on what list
                        // holds at the end of the request.
                        if (list.size() > 0) {
                            // 有数据
                            rlEmptylist.setVisibility(View.GONE);
                            rvScaleReminder.setVisibility(View.VISIBLE);
                        } else {
                            // 无数据
                            rlEmptylist.setVisibility(View.VISIBLE);
                            rvScaleReminder.setVisibility(View.GONE);
                        }
                        // Ends the pull-to-refresh animation; this call is also made for loads
                        // that were not started by a pull.
                        smartrefreshlayoutReminder.finishRefresh();
                    }
                });
    }

    private void add(String time) {
        // Builds the same today-plus-time timestamp as update; a new reminder is always sent with
        // the enabled flag set to true.
        long zero = DateUtils
                .stringToLong(DateUtils.getCurrentDateString("yyyy-MM-dd-") + time + ":00");
        ApiGS.beforeSub(mContext, ApiGS.service()
                .addScaleReminder(IMagicApplication.instance.userId, time, true, DateUtils.getTimeZoneId(),
                        "" + zero / 1000))
                .subscribe(new MObserverResponse<BaseEntity>(mContext, true, true) {
                    @Override
                    protected void onData(BaseEntity response) {
                        loadData();
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    private void initOpen() {
        // Zero-pads single digits so each entry is two characters wide, for example 7 becomes
        // "07".
        for (int i = 0; i <= 23; i++) {
            if (i < 10) {
                hours.add("0" + i);
            } else {
                hours.add(i + "");
            }
        }
        for (int i = 0; i <= 59; i++) {
            if (i < 10) {
                minutes.add("0" + i);
            } else {
                minutes.add(i + "");
            }
        }
        // The default selection is ten minutes from now. At 14:55 the minute becomes 5 and the
        // hour 15, giving "15:05". At 23:52 the hour wraps to 0, giving "00:02". Before minute 50,
        // only the minute moves, so 09:20 gives "09:30".
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        //设置默认选择时间
        if (minute >= 50) {
            minute = minute - 50;
            if (hour < 23) {
                hour = hour + 1;
            } else {
                hour = 0;
            }
        } else {
            minute = minute + 10;
        }
        //条件选择器
        pickerView = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                openTime = hours.get(options1) + ":" + minutes.get(option2);
                add(openTime);
            }
        })
                .setLayoutRes(R.layout.layout_timepicker, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
                        ImageView iv_Cancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        TextView title = (TextView) v.findViewById(R.id.tv_title);
                        title.setText(getString(R.string.Remindertime));
                        tv_finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickerView.returnData();
                                pickerView.dismiss();
                            }
                        });
                        iv_Cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickerView.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(20)//设置滚轮文字大小
                .setLineSpacingMultiplier(2.0f)
                .setOutSideCancelable(true)//点击外部dismiss
                .setSelectOptions(hour, minute)  //设置默认选中项
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
        // Sets two independent, unlinked columns, hours and minutes; the null leaves out a third
        // column.
        pickerView.setNPicker(hours, minutes, null);
    }

    @OnClick({R.id.iv_header_back, R.id.iv_header_add})
    public void onViewClicked(View view) {
        // Both header buttons share this handler, and the clicked view's id selects the action.
        switch (view.getId()) {
            case R.id.iv_header_back:
                killMyself();
                break;
            case R.id.iv_header_add:
                pickerView.show();
                break;
        }
    }

    private void uploadReminder() {
    }
}

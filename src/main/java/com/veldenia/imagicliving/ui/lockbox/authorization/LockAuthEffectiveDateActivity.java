/*
 * Reads the permission entity as JSON from the "entity" extra, fills in any missing date, and then
 * runs both dates through setStart and setEnd before building one day-only picker per date. Every
 * date change, from onCreate or from a picker, goes through setStart or setEnd, so the stored
 * millisecond text and the label never disagree. Only the save button posts the entity; the header
 * back button closes the screen and drops the edits.
 */
package com.veldenia.imagicliving.ui.lockbox.authorization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.veldenia.imagicliving.R;
import com.veldenia.imagicliving.base.BaseActivity;
import com.veldenia.imagicliving.entity.LockAuthListEnity;
import com.veldenia.imagicliving.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Picks the first and last day of a lock permission. The dates are kept in the entity as epoch
 * milliseconds in text: the start at the beginning of its day, the end at the end of its day. On
 * save the edited entity is posted on EventBus, which LockAuthDetailActivity takes back.
 */
public class LockAuthEffectiveDateActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageButton ivHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_lockAuthDate_start)
    TextView tvLockAuthDateStart;
    @BindView(R.id.tv_lockAuthDate_end)
    TextView tvLockAuthDateEnd;
    @BindView(R.id.tv_lockAuthDate_save)
    TextView tvLockAuthDateSave;
    /**
     * The entity being edited. It is never null after onCreate, and its start and end dates are
     * decimal millisecond strings that calendar() and the save check read with Long.parseLong.
     */
    LockAuthListEnity lockAuthListEnity;
    /**
     * Built once in onCreate and only shown by the click handler, so onCreate must have run before
     * any click.
     */
    private TimePickerView pickerStart, pickerEnd;

    /**
     * entity is a LockAuthListEnity serialised as JSON. If the extra is missing, the string is
     * null and onCreate falls back to an empty entity.
     */
    public static void start(Context context, String entity) {
        Intent intent = new Intent(context, LockAuthEffectiveDateActivity.class);
        intent.putExtra("entity", entity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_auth_effective_date);
        ButterKnife.bind(this);
        tvHeaderTitle.setText(getString(R.string.Effectivedate));
        // Gson returns null for a null string, so a missing extra reaches the blank entity on the
        // next line instead of failing here.
        lockAuthListEnity = gson.fromJson(getIntent().getStringExtra("entity"), LockAuthListEnity.class);
        if (lockAuthListEnity == null) lockAuthListEnity = new LockAuthListEnity();
        // Without dates the permission runs from today to tomorrow.
        long now = System.currentTimeMillis();
        if (checkIsEmpty(lockAuthListEnity.getStartDate()))
            lockAuthListEnity.setStartDate(now + "");
        // 24 * 60 * 60 * 1000 is 86,400,000, which fits in an int. It is added to the long now
        // before the + "" concatenation, so the stored text is one summed number, not two numbers
        // joined.
        if (checkIsEmpty(lockAuthListEnity.getEndDate()))
            lockAuthListEnity.setEndDate(now + 24 * 60 * 60 * 1000 + "");
        // These are the raw stored instants. The next two calls snap them to day bounds and write
        // them back, so the entity holds normalised values even if no picker is ever opened.
        Calendar start = calendar(lockAuthListEnity.getStartDate());
        Calendar end = calendar(lockAuthListEnity.getEndDate());
        setStart(start.getTime());
        setEnd(end.getTime());
        // The picker is seeded with the unsnapped calendar, but it shows only year, month and day,
        // so the time of day plays no part in the pick.
        pickerStart = buildPicker(start, getString(R.string.Startdate), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                setStart(date);
            }
        });
        pickerEnd = buildPicker(end, getString(R.string.Enddate), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                setEnd(date);
            }
        });
    }

    /**
     * Long.parseLong accepts only a plain decimal long; any other text throws
     * NumberFormatException.
     */
    private static Calendar calendar(String millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(millis));
        return calendar;
    }

    /**
     * The type flags show year, month and day and hide hour, minute and second. The empty labels
     * drop unit suffixes, and a tap outside the picker cancels it.
     */
    private TimePickerView buildPicker(Calendar date, String title, OnTimeSelectListener listener) {
        return new TimePickerBuilder(mContext, listener)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText(getString(R.string.Cancel))
                .setSubmitText(getString(R.string.Confirm))
                .setTitleText(title)
                .setOutSideCancelable(true)
                .setDate(date)
                .setLabel("", "", "", "", "", "")
                .setGravity(Gravity.BOTTOM)
                .build();
    }

    /**
     * Snaps the date to 00:00:00.000 of its local day, stores it and shows it. For example, a pick
     * at 15:30 on 5 March is stored as 5 March 00:00:00.000.
     */
    private void setStart(Date date) {
        Calendar day = day(date, false);
        lockAuthListEnity.setStartDate(day.getTimeInMillis() + "");
        tvLockAuthDateStart.setText(getString(R.string.Startdate) + "   " + show(day));
    }

    /**
     * Snaps the date to 23:59:59.999 of its local day, so the stored end covers the whole chosen
     * day.
     */
    private void setEnd(Date date) {
        Calendar day = day(date, true);
        lockAuthListEnity.setEndDate(day.getTimeInMillis() + "");
        tvLockAuthDateEnd.setText(getString(R.string.Enddate) + "   " + show(day));
    }

    /** The first or the last millisecond of the date's day. */
    private static Calendar day(Date date, boolean last) {
        // Calendar.getInstance uses the device's default time zone, so the day bounds are local
        // midnight and the last millisecond before the next local midnight.
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        // HOUR_OF_DAY is the 24-hour field, so 23 means 11 pm whatever the AM/PM field holds.
        day.set(Calendar.HOUR_OF_DAY, last ? 23 : 0);
        day.set(Calendar.MINUTE, last ? 59 : 0);
        day.set(Calendar.SECOND, last ? 59 : 0);
        day.set(Calendar.MILLISECOND, last ? 999 : 0);
        return day;
    }

    /** For example "Mar 5, 2024". */
    private static String show(Calendar day) {
        // Calendar.MONTH is zero-based (0 is January) and is passed to getMonthInEngShort
        // unchanged.
        return DateUtils.getMonthInEngShort(day.get(Calendar.MONTH)) + " " + day.get(Calendar.DAY_OF_MONTH)
                + ", " + day.get(Calendar.YEAR);
    }

    @OnClick({R.id.iv_header_back, R.id.tv_lockAuthDate_start, R.id.tv_lockAuthDate_end, R.id.tv_lockAuthDate_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                // Leaves without posting, so the opener keeps its old dates.
                killMyself();
                break;
            case R.id.tv_lockAuthDate_start:
                pickerStart.show();
                break;
            case R.id.tv_lockAuthDate_end:
                pickerEnd.show();
                break;
            // A start at 00:00:00.000 and an end at 23:59:59.999 on the same day differ by
            // 86,399,999 ms and pass. An end day before the start day gives a negative difference
            // and the toast.
            case R.id.tv_lockAuthDate_save:
                // The last day may be the first day, but not before it.
                if (Long.parseLong(lockAuthListEnity.getEndDate()) > Long.parseLong(lockAuthListEnity.getStartDate())) {
                    EventBus.getDefault().post(lockAuthListEnity);
                    killMyself();
                } else {
                    showToast(getString(R.string.enddatemust));
                }
                break;
        }
    }
}

// Stand-in for Android-PickerView (com.bigkoo.pickerview.view): wheels for the year, month, day, hours,
// minutes and seconds that setType asks for, kept inside the range given; confirm hands the chosen
// date to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final Calendar start;
    private final Calendar end;
    private final Calendar chosen = Calendar.getInstance();

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        start = copyOr(pickerOptions.startDate, 1900, Calendar.JANUARY, 1, 0, 0, 0);
        end = copyOr(pickerOptions.endDate, 2100, Calendar.DECEMBER, 31, 23, 59, 59);
        if (pickerOptions.date != null) {
            chosen.setTimeInMillis(pickerOptions.date.getTimeInMillis());
        }
        for (int i = 0; i < FIELDS.length; i++) {
            final int index = i;
            // Each wheel is a platform NumberPicker, so line spacing and centred labels, which the
            // library's own wheels honour, are never applied here.
            wheels[i] = newWheel();
            boolean shown = pickerOptions.type == null || (i < pickerOptions.type.length && pickerOptions.type[i]);
            wheels[i].setVisibility(shown ? View.VISIBLE : View.GONE);
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    onWheelTurned(index, newVal);
                }
            });
        }
        fillWheels();
    }

    private static Calendar copyOr(Calendar given, int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        if (given != null) {
            calendar.setTimeInMillis(given.getTimeInMillis());
        } else {
            calendar.set(year, month, day, hour, minute, second);
        }
        return calendar;
    }

    @Override
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(chosen.getTime(), getClickView());
        }
    }

    private void onWheelTurned(int index, int value) {
        int field = FIELDS[index];
        if (field == Calendar.MONTH) {
            value -= 1;
        }
        // A day past the end of the new month moves back to its last day, not into the next month.
        int day = chosen.get(Calendar.DAY_OF_MONTH);
        chosen.set(Calendar.DAY_OF_MONTH, 1);
        chosen.set(field, value);
        if (field != Calendar.DAY_OF_MONTH) {
            chosen.set(Calendar.DAY_OF_MONTH, Math.min(day, chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        fillWheels();
    }

    /** Keeps the chosen date inside the range and sets every wheel to it. */
    private void fillWheels() {
        if (chosen.before(start)) {
            chosen.setTimeInMillis(start.getTimeInMillis());
        } else if (chosen.after(end)) {
            chosen.setTimeInMillis(end.getTimeInMillis());
        }
        fill(0, start.get(Calendar.YEAR), end.get(Calendar.YEAR), chosen.get(Calendar.YEAR));
        fill(1, 1, 12, chosen.get(Calendar.MONTH) + 1);
        fill(2, 1, chosen.getActualMaximum(Calendar.DAY_OF_MONTH), chosen.get(Calendar.DAY_OF_MONTH));
        fill(3, 0, 23, chosen.get(Calendar.HOUR_OF_DAY));
        fill(4, 0, 59, chosen.get(Calendar.MINUTE));
        fill(5, 0, 59, chosen.get(Calendar.SECOND));
    }

    private void fill(int index, int min, int max, int value) {
        NumberPicker wheel = wheels[index];
        String label = mPickerOptions.labels == null ? "" : mPickerOptions.labels[index];
        String[] shown = new String[max - min + 1];
        for (int v = min; v <= max; v++) {
            shown[v - min] = (index == 0 ? String.valueOf(v) : String.format("%02d", v)) + label;
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setDisplayedValues(shown);
        wheel.setValue(value);
        wheel.setWrapSelectorWheel(mPickerOptions.cyclic);
    }
}

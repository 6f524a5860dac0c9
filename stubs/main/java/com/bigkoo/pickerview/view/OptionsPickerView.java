// Stand-in for Android-PickerView (com.bigkoo.pickerview.view): up to three wheels of options, either
// linked (the second and third lists depend on the options chosen before them) or independent
// (setNPicker). returnData hands the chosen positions to the select listener.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final NumberPicker[] wheels = new NumberPicker[3];
    private final int[] selected = new int[3];
    private boolean linked;
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private List<T> nItems2;
    private List<T> nItems3;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        selected[0] = pickerOptions.option1;
        selected[1] = pickerOptions.option2;
        selected[2] = pickerOptions.option3;
        for (int i = 0; i < wheels.length; i++) {
            final int index = i;
            wheels[i] = newWheel();
            wheels[i].setVisibility(View.GONE);
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    onWheelTurned(index, newVal);
                }
            });
        }
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    /** Linked wheels: options2Items.get(i) is the second list when option i is chosen first, and so on. */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        linked = true;
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        fillWheels();
    }

    /** Independent wheels: each list stays the same whatever the others show. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        linked = false;
        items1 = options1Items;
        nItems2 = options2Items;
        nItems3 = options3Items;
        fillWheels();
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, selected[1], selected[2]);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, selected[2]);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
        fillWheels();
    }

    @Override
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(current(0), current(1), current(2), getClickView());
        }
    }

    /** The list wheel i shows for the options chosen before it, or null when that wheel is unused. */
    private List<?> column(int i) {
        if (i == 0) {
            return items1;
        }
        if (!linked) {
            return i == 1 ? nItems2 : nItems3;
        }
        if (i == 1) {
            return pick(items2, current(0));
        }
        List<List<T>> lists = pick(items3, current(0));
        return pick(lists, current(1));
    }

    private static <E> E pick(List<E> list, int index) {
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    /** The chosen position on wheel i, kept inside its list as a wheel can only stop on a row. */
    private int current(int i) {
        List<?> list = column(i);
        if (list == null || list.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(selected[i], list.size() - 1));
    }

    private void fillWheels() {
        for (int i = 0; i < wheels.length; i++) {
            NumberPicker wheel = wheels[i];
            List<?> list = column(i);
            if (list == null || list.isEmpty()) {
                wheel.setVisibility(View.GONE);
                continue;
            }
            String[] labels = new String[list.size()];
            for (int k = 0; k < labels.length; k++) {
                labels[k] = String.valueOf(list.get(k));
            }
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(labels.length - 1);
            wheel.setDisplayedValues(labels);
            wheel.setWrapSelectorWheel(false);
            wheel.setValue(current(i));
            wheel.setVisibility(View.VISIBLE);
        }
    }

    private void onWheelTurned(int index, int value) {
        selected[index] = value;
        if (linked && index < 2) {
            fillWheels();
        }
        if (mPickerOptions.optionsSelectChangeListener != null) {
            mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(current(0), current(1), current(2));
        }
    }
}

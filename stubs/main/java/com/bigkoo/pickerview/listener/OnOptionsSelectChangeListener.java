// Stand-in for Android-PickerView (com.bigkoo.pickerview.listener): told each time a wheel of an
// OptionsPickerView turns.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}

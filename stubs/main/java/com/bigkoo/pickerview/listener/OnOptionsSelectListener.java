// Stand-in for Android-PickerView (com.bigkoo.pickerview.listener): receives the chosen option of each
// wheel of an OptionsPickerView.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}

// Stand-in for Android-PickerView (com.bigkoo.pickerview.listener): handed the picker's custom layout,
// once inflated, to find and wire its views.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}

// Stand-in for FlycoTabLayout (com.flyco.tablayout.listener): one tab of a CommonTabLayout, its title
// and its icons.
package com.flyco.tablayout.listener;

import androidx.annotation.DrawableRes;

public interface CustomTabEntity {
    String getTabTitle();

    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();
}

// Stand-in for ImmersionBar (com.gyf.barlibrary): collects an activity's status bar settings. As with the
// library, they take effect only on init(), which the callers here never call, so the bar stays as the
// theme sets it.
package com.gyf.barlibrary;

import android.app.Activity;

import androidx.annotation.ColorRes;

public class ImmersionBar {

    private final Activity activity;
    @ColorRes
    private int statusBarColor;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarColor(@ColorRes int statusBarColor) {
        this.statusBarColor = statusBarColor;
        return this;
    }
}

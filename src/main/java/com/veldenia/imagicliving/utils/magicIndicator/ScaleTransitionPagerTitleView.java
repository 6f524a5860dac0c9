package com.veldenia.imagicliving.utils.magicIndicator;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Tab title that grows while its page comes in and shrinks while it goes out, between MIN_SCALE
 * and full size; colours switch as in SimplePagerTitleView.
 */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {
    private static final float MIN_SCALE = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setScaleX(MIN_SCALE + (1.0f - MIN_SCALE) * enterPercent);
        setScaleY(MIN_SCALE + (1.0f - MIN_SCALE) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setScaleX(1.0f + (MIN_SCALE - 1.0f) * leavePercent);
        setScaleY(1.0f + (MIN_SCALE - 1.0f) * leavePercent);
    }
}

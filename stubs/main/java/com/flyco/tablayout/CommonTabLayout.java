// Stand-in for FlycoTabLayout (com.flyco.tablayout): a row of tabs, each an icon over a title, that
// also shows the selected tab's fragment in a container of the activity.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

public class CommonTabLayout extends TabStrip {

    private static final int SELECTED_TEXT = Color.parseColor("#222831");
    private static final int UNSELECTED_TEXT = Color.parseColor("#888888");

    private final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        // Tab colours and text sizes are fixed here, and attrs is only passed on to LinearLayout;
        // FlycoTabLayout reads its tl_ attributes from XML to style the tabs and draws a selection
        // indicator, which this stub does not.
        super(context, attrs);
    }

    /**
     * One tab per entity; fragments.get(i) is added to containerViewId and shown while tab i is
     * selected, the others hidden.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntitys, FragmentActivity fa, @IdRes int containerViewId,
                           ArrayList<Fragment> fragments) {
        // An empty entity list simply leaves no tabs here, while FlycoTabLayout throws
        // IllegalStateException for null or empty tab entities.
        this.fragmentManager = fa.getSupportFragmentManager();
        this.fragments = fragments;
        for (Fragment fragment : fragments) {
            fragmentManager.beginTransaction().add(containerViewId, fragment).hide(fragment).commit();
        }
        tabEntities.clear();
        tabEntities.addAll(tabEntitys);
        removeAllViews();
        for (CustomTabEntity entity : tabEntities) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            tab.addView(icon);
            TextView title = new TextView(getContext());
            title.setText(entity.getTabTitle());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setGravity(Gravity.CENTER);
            title.setVisibility(TextUtils.isEmpty(entity.getTabTitle()) ? View.GONE : View.VISIBLE);
            tab.addView(title);
            addTab(tab);
        }
        setCurrentTab(Math.min(getCurrentTab(), Math.max(0, tabEntities.size() - 1)));
    }

    @Override
    public void setCurrentTab(int currentTab) {
        super.setCurrentTab(currentTab);
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == currentTab) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commit();
    }

    @Override
    void showTab(View tab, boolean selected) {
        int position = indexOfChild(tab);
        CustomTabEntity entity = tabEntities.get(position);
        LinearLayout column = (LinearLayout) tab;
        ((ImageView) column.getChildAt(0)).setImageResource(
                selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
        ((TextView) column.getChildAt(1)).setTextColor(selected ? SELECTED_TEXT : UNSELECTED_TEXT);
    }
}

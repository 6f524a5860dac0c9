// Stand-in for VerticalTabLayout (q.rorbin.verticaltablayout): a scrolling column of tabs; the first
// tab added starts selected, and taps select a tab and tell the listeners.
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.widget.TabView;

/**
 * Unlike the library's VerticalTabLayout, this stub draws no selection indicator and cannot be
 * bound to a ViewPager; a selection shows only through each tab's checked state.
 */
public class VerticalTabLayout extends ScrollView {

    private final LinearLayout tabStrip;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private int selected = -1;

    public interface OnTabSelectedListener {
        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.VERTICAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addTab(final TabView tabView) {
        tabStrip.addView(tabView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = tabStrip.indexOfChild(tabView);
                if (position == selected) {
                    for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                        listener.onTabReselected(tabView, position);
                    }
                    return;
                }
                select(position);
                for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                    listener.onTabSelected(tabView, position);
                }
            }
        });
        if (tabStrip.getChildCount() == 1) {
            select(0);
        } else {
            tabView.setChecked(false);
        }
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ((TabView) tabStrip.getChildAt(i)).setChecked(i == position);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }
}

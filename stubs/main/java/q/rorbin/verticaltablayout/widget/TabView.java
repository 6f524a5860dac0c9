// Stand-in for VerticalTabLayout (q.rorbin.verticaltablayout.widget): the base of the tabs a
// VerticalTabLayout holds; checked while selected.
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.widget.Checkable;
import android.widget.FrameLayout;

public abstract class TabView extends FrameLayout implements Checkable, ITabView {

    public TabView(Context context) {
        super(context);
    }
}

// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a layout around its content view.
// Pulling the content down from its top calls the refresh listener, pulling it up from its end calls the
// load-more listener; the content stays pulled aside, with a plain busy mark in the gap, until
// finishRefresh or finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.SmartUtil;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int IDLE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;
    private static final int REFRESHING = 3;
    private static final int LOADING = 4;

    private final int touchSlop;
    private final int triggerOffset = SmartUtil.dp2px(48);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean manualLoadMore = false;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private int state = IDLE;
    private float downY;
    private float offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        markPaint.setColor(Color.GRAY);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(SmartUtil.dp2px(3));
        setWillNotDraw(false);
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** Setting a load-more listener turns load-more on, unless setEnableLoadMore chose otherwise. */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Snaps the content back at once, whereas the library animates its header closed.
        if (state == REFRESHING) {
            settle();
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        // Snaps back at once too, whereas the library animates its footer closed.
        if (state == LOADING) {
            settle();
        }
        return this;
    }

    private View content() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private void setOffset(float value) {
        offset = value;
        View content = content();
        if (content != null) {
            content.setTranslationY(value);
        }
        invalidate();
    }

    private void settle() {
        state = IDLE;
        setOffset(0);
    }

    /** Starts a pull when the finger has moved dy from where it went down and the content is at that end. */
    private boolean startPull(float dy) {
        View content = content();
        if (content == null) {
            return false;
        }
        if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) {
            state = PULL_DOWN;
        } else if (dy < -touchSlop && enableLoadMore && !content.canScrollVertically(1)) {
            state = PULL_UP;
        }
        return state == PULL_DOWN || state == PULL_UP;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state == REFRESHING || state == LOADING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                state = IDLE;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startPull(ev.getY() - downY);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state == REFRESHING || state == LOADING) {
            return true;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Reached only when no child took the touch: follow it in case it becomes a pull.
            downY = event.getY();
            state = IDLE;
            return enableRefresh || enableLoadMore;
        }
        if (state == IDLE && (action != MotionEvent.ACTION_MOVE || !startPull(event.getY() - downY))) {
            return false;
        }
        // Half the finger's travel, so the content lags behind it, up to twice the trigger distance.
        float pulled = (event.getY() - downY) / 2;
        if (state == PULL_DOWN) {
            pulled = Math.max(0, Math.min(pulled, triggerOffset * 2));
        } else {
            pulled = Math.min(0, Math.max(pulled, -triggerOffset * 2));
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                setOffset(pulled);
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(pulled) < triggerOffset) {
                    settle();
                } else if (state == PULL_DOWN) {
                    // Jumps straight to the fixed 48 dp trigger offset, whereas the library
                    // animates the content to its header's height.
                    state = REFRESHING;
                    setOffset(triggerOffset);
                    if (refreshListener != null) {
                        refreshListener.onRefresh(this);
                    }
                } else {
                    state = LOADING;
                    setOffset(-triggerOffset);
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore(this);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (offset == 0) {
            return;
        }
        // A plain ring in the middle of the gap the pull has opened.
        float radius = Math.min(Math.abs(offset) / 4, SmartUtil.dp2px(10));
        float cy = offset > 0 ? offset / 2 : getHeight() + offset / 2;
        canvas.drawCircle(getWidth() / 2f, cy, radius, markPaint);
    }
}

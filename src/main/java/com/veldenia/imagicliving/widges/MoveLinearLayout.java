/*
 * A LinearLayout that lets its children receive a touch until the finger moves at least the
 * platform touch slop from where it went down, and then takes over the gesture.
 * onInterceptTouchEvent records the down point, checks each move against it and returns the
 * mScrolling flag. Once it returns true, the framework sends the child a cancel and routes the
 * rest of the gesture to this layout.
 */
package com.veldenia.imagicliving.widges;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 *
 * 滑动超过阈值时拦截触摸事件的LinearLayout
 *
 */
public class MoveLinearLayout extends LinearLayout {
    private boolean mScrolling;  // 是否有滑动
    private float touchDownX;  // touch downX
    private float touchDownY;  // touch downY

    public MoveLinearLayout(Context context) {
        super(context);
    }

    public MoveLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoveLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
                return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                mScrolling = false;
                break;
            case MotionEvent.ACTION_UP:
                mScrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The slop is read on every move, in pixels scaled for the display. With a slop of
                // 8, a move of 5 px across and 9 px down crosses on the vertical axis, so the
                // layout intercepts.
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(touchDownX - event.getX()) >= slop || Math.abs(touchDownY - event.getY()) >= slop) {
                    mScrolling = true;
                }else {
                    mScrolling = false;
                }
                break;
            default:break;
        }
        return mScrolling ;
    }
}

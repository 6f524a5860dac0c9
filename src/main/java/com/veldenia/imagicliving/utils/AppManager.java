/*
 * Keeps one stack of open activities in a static field, so every caller of getAppManager shares
 * it. addActivity pushes onto the stack and creates it on first use, currentActivity reads its
 * top, and the two finish methods take entries off and call finish on them.
 */
package com.veldenia.imagicliving.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 应用内 Activity 栈管理。BaseActivity 在 onCreate 时入栈、onDestroy 时出栈，栈顶即最近创建且未销毁的页面。
 */
public class AppManager {
    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        // No duplicate check is made: an activity added twice still has one entry left after a
        // single remove.
        activityStack.add(activity);
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）；栈为空时返回 null
     */
    public Activity currentActivity() {
        if (activityStack == null || activityStack.isEmpty()) {
            return null;
        }
        return activityStack.lastElement();
    }

    /**
     * 结束指定的Activity并移出堆栈
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            if (activityStack != null) {
                // An activity that is not in the stack is still finished below.
                activityStack.remove(activity);
            }
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        if (activityStack == null) return;
        // A copy is walked because each finished BaseActivity removes itself in onDestroy.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared here, so the stack is empty once this returns, even though finish only schedules
        // each activity's teardown for later.
        activityStack.clear();
    }
}

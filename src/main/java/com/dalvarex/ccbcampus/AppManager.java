/*
 * Keeps every open screen in one shared static stack, so the newest screen can be found and all
 * screens closed on exit. ToolBarActivity adds itself in onCreate and removes itself in onDestroy.
 * getAppManager must run before any other method, because it is the only place that creates the
 * stack.
 */
package com.dalvarex.ccbcampus;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 界面管理：打开的界面在栈中，退出应用时全部关闭
 */
public class AppManager {

    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
            activityStack = new Stack<>();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 当前界面（最后打开的）
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭这一类的所有界面
     */
    public void finishActivity(Class<?> cls) {
        // Loops over a copy because finishActivity removes from the stack while the loop runs.
        // Only an exact class match closes, not a subclass.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 退出应用
     */
    public void AppExit(Context context) {
        // Ends because each finishActivity call removes the element it is given.
        while (!activityStack.isEmpty()) {
            finishActivity(activityStack.lastElement());
        }
    }
}

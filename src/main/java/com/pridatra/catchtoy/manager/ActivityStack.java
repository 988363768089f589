/*
 * Keeps one static stack of live Activity instances and offers bulk operations over it: finishing
 * by instance, by class, all of them or all but one class, recreating all, and ending the process.
 * The stack is created lazily by push and read directly by every other method, so push must have
 * run at least once before any of them is called. Removal happens through finishActivity,
 * finishActivitiesOfClass, finishAll and recreateAll; finishAllExcept only calls finish.
 */
package com.pridatra.catchtoy.manager;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

public class ActivityStack {

    private static Stack<Activity> activities;
    private static ActivityStack instance;

    private ActivityStack() {
    }

    public static Stack<Activity> getActivities() {
        return activities;
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * 重建所有的Activity
     */
    public void recreateAll() {
        // The size is read once before the loop; recreate does not touch the stack, so the index
        // stays in range, and the stack is left empty afterwards.
        int size = activities.size();
        for (int i = 0; i < size; i++) {
            if (null != activities.get(i)) {
                activities.get(i).recreate();
            }
        }
        activities.clear();
    }

    // 添加Activity到堆栈
    public void push(Activity activity) {
        if (activities == null) {
            activities = new Stack<Activity>();
        }
        activities.add(activity);
    }


    public void exitApp() {
        try {
            // Every tracked activity is finished before the process ends; any exception along the
            // way is swallowed.
            finishAll();
            // 正常退出
            System.exit(0);
            // 非正常退出
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
        }
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivitiesOfClass(Class<?> cls) {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // Only an exact class match is finished, not a subclass; the iterator's own remove
            // keeps the iteration valid while entries are dropped.
            if (activity.getClass().equals(cls)) {
                iterator.remove();
                activity.finish();
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAll() {
        for (int i = 0, size = activities.size(); i < size; i++) {
            if (null != activities.get(i)) {
                activities.get(i).finish();
            }
        }
        activities.clear();
    }

    // 结束当前界面
    public void finishTop() {
        // lastElement throws NoSuchElementException on an empty stack, and so does getTopActivity
        // below.
        finishActivity(activities.lastElement());
    }

    public Activity findActivity(Class<?> clsActivity) {
        for (Activity activity : activities) {
            if (activity.getClass().equals(clsActivity)) {
                return activity;
            }
        }
        return null;
    }

    public Activity getTopActivity() {
        return activities.lastElement();
    }

    /**
     * 结束所有的Activity，排除指定的Activity
     */
    public void finishAllExcept(Class<?> except) {
        // Matching activities are finished but stay in the stack.
        for (Activity activity : activities) {
            if (!activity.getClass().equals(except)) {
                activity.finish();
            }
        }
    }
}

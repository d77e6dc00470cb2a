package com.zenvalor.live.manager;

import android.app.Activity;

import com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the open screens: every QLActivity adds itself in onCreate and removes itself in
 * onDestroy, so the last entry is the screen on top.
 */
public class AppManager {
    private static volatile AppManager instance;
    private final List<Activity> activityStack = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * The screen on top, or null when none is open.
     */
    public synchronized Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
    }

    /**
     * The topmost open screen of the given class, or null.
     */
    public synchronized <A extends Activity> A getActivity(Class<A> cls) {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity.getClass().equals(cls)) {
                return cls.cast(activity);
            }
        }
        return null;
    }

    public synchronized boolean isExistActivity(Activity activity) {
        return activity != null && activityStack.contains(activity);
    }

    /**
     * Whether a live-topic screen (NewTopicDetailActivity) is open.
     */
    public boolean isHasNewTopicDetailActivity() {
        return getActivity(NewTopicDetailActivity.class) != null;
    }

    /**
     * Finishes every open screen of the given class.
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : snapshot()) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every open screen except those of the class except (null finishes all).
     */
    public void finishAllActivity(Class<?> except) {
        for (Activity activity : snapshot()) {
            if (except == null || !activity.getClass().equals(except)) {
                activity.finish();
            }
        }
    }

    /**
     * Closes every screen; the process itself is left to the system.
     */
    public void appExit() {
        finishAllActivity(null);
    }

    private synchronized List<Activity> snapshot() {
        return new ArrayList<>(activityStack);
    }
}

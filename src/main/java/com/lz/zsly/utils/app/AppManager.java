/*
 * Keeps open activities in a process-wide list in the order they were added. The last one added
 * counts as the top, so callers must add on create and remove on destroy for the list to stay
 * accurate.
 */
package com.lz.zsly.utils.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open screens.
 */
public class AppManager {
    private static final AppManager sInstance = new AppManager();
    private final List<Activity> mActivities = new ArrayList<>();

    public static AppManager getInstance() {
        return sInstance;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public Activity getTopActivity() {
        // Returns null when the list is empty.
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    public Activity getActivity(Class<?> cls) {
        for (Activity activity : mActivities) {
            // The class must match exactly, so subclasses do not count. The earliest added
            // instance is returned.
            if (activity.getClass() == cls) {
                return activity;
            }
        }
        return null;
    }
}

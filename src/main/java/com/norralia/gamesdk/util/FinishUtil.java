/*
 * A single process-wide list of activities. Each is added once, and all are finished together; the
 * list is then emptied for the next flow.
 */
package com.norralia.gamesdk.util;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Collects the activities of the pay flow so they can be closed together.
 */
public class FinishUtil {

    private static final FinishUtil collector = new FinishUtil();

    private final ArrayList<Activity> activities = new ArrayList<Activity>();

    private FinishUtil() {
    }

    public static FinishUtil getActivityCollector() {
        return collector;
    }

    public void addActivity(Activity activity) {
        // An activity added again is kept only once.
        if (!activities.contains(activity))
            activities.add(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : activities) {
            // Finishing is skipped for activities that are already finishing.
            if (!activity.isFinishing())
                activity.finish();
        }
        // After clearing, the next flow starts with an empty list and finished activities are not
        // retained.
        activities.clear();
    }
}

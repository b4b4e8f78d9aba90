/*
 * Keeps one process-wide list of open activities so they can all be closed at once. Activities
 * join with addActivity, which ignores duplicates, and leave with removeActivity; finishAll
 * finishes every non-null entry and then empties the list.
 */
package com.norvilix.nicestore.util2;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    private static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        if (activities != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        if (activities != null && activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    public static void finishAll() {
        if (activities != null) {
            for (Activity activity : activities) {
                if (activity != null) {
                    activity.finish();
                }
            }

            // The list is emptied after the loop rather than inside it, because removing entries
            // during a for-each would throw ConcurrentModificationException.
            activities.clear();
        }
    }
}

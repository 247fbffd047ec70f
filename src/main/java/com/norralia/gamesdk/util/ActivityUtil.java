/*
 * Keeps a process-wide registry of Activity objects by string key, through a lazily created
 * singleton that owns a lazily created HashMap. addActivity replaces any entry with the same key,
 * and removing an unknown key does nothing.
 */
package com.norralia.gamesdk.util;

import android.app.Activity;

import java.util.HashMap;

/**
 * @ClassName: ActivityUtil
 * @Description: 保存activity
 *
 */

public class ActivityUtil {

    private static ActivityUtil util = null;

    private HashMap<String, Activity> map;

    public static ActivityUtil getInstance() {
        if (util == null)
            util = new ActivityUtil();
        return util;
    }

    private ActivityUtil() {
    }

    public HashMap<String, Activity> getMap() {
        if (map == null)
            map = new HashMap<String, Activity>();
        return map;
    }

    public void addActivity(String ketName, Activity value) {
        getMap().put(ketName, value);
    }

    public void removeActivity(String ketName) {
        getMap().remove(ketName);

    }

}

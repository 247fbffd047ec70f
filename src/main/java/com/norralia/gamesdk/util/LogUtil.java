/*
 * Caches one logger per tag in a static map, so repeated getInstance calls with the same tag
 * return the same object. Each d call forwards to Logger.d with that tag.
 */
package com.norralia.gamesdk.util;

import java.util.HashMap;

/**
 * Tagged debug logger; output goes through Logger, so Logger.DEBUG switches it.
 */
public class LogUtil {

    private static final HashMap<String, LogUtil> instances = new HashMap<String, LogUtil>();

    private final String tag;

    private LogUtil(String tag) {
        this.tag = tag;
    }

    /**
     * Synchronized so two threads asking for a new tag cannot create and store two loggers.
     */
    public static synchronized LogUtil getInstance(String tag) {
        LogUtil logUtil = instances.get(tag);
        if (logUtil == null) {
            logUtil = new LogUtil(tag);
            instances.put(tag, logUtil);
        }
        return logUtil;
    }

    public void d(String msg) {
        Logger.d(tag, msg);
    }
}

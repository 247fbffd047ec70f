/*
 * Reads and writes the single download-list string through SharedPreferencesUtils; JSONUtil owns
 * its JSON format.
 */
package com.zallavel.downloadmanager.util;

import android.content.Context;

import com.norralia.gamesdk.util.SharedPreferencesUtils;

/**
 * Stores the download list JSON.
 */
public class PreferenceUtil {
    /**
     * Renaming this file name or the key below would lose the lists that devices have already
     * saved.
     */
    private static final String PREF_NAME = "zallavel_download";
    private static final String KEY_DOWNLOAD_INFO = "download_info";

    public static String getDownloadInfo(Context context) {
        return SharedPreferencesUtils.getString(context, PREF_NAME, KEY_DOWNLOAD_INFO);
    }

    public static void saveDownloadInfo(Context context, String json) {
        SharedPreferencesUtils.saveString(context, PREF_NAME, KEY_DOWNLOAD_INFO, json);
    }
}

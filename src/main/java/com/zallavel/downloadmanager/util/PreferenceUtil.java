package com.zallavel.downloadmanager.util;

import android.content.Context;

/**
 * Stores the download list JSON.
 */
public class PreferenceUtil {
    private static final String PREF_NAME = "zallavel_download";
    private static final String KEY_DOWNLOAD_INFO = "download_info";

    public static String getDownloadInfo(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_DOWNLOAD_INFO, null);
    }

    public static void saveDownloadInfo(Context context, String json) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(KEY_DOWNLOAD_INFO, json).commit();
    }
}

/*
 * Reads this application's manifest meta-data. getAppInfo returns null on lookup failure, and
 * getMetaData turns both that and missing meta-data into an empty Bundle. Callers therefore never
 * get null from getMetaData.
 */
package com.norralia.gamesdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Manifest application meta-data.
 */
public class ApplicationHelper {

    private static final String QQ_APP_ID = "com_obmebex_qq_appId";

    public static ApplicationInfo getAppInfo(Context context) {
        try {
            // GET_META_DATA is needed, or appInfo.metaData comes back null.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bundle getMetaData(Context context) {
        ApplicationInfo appInfo = getAppInfo(context);
        if (appInfo == null || appInfo.metaData == null)
            return new Bundle();
        return appInfo.metaData;
    }

    // A numeric QQ app id reaches the Bundle as an Integer, so getString would give null.
    public static String getQQAppId(Context context) {
        // When the key is absent the Bundle returns null, and String.valueOf turns that into the
        // four-letter string "null", not null or "".
        return String.valueOf(getMetaData(context).get(QQ_APP_ID));
    }
}

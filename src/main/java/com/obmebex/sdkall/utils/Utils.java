package com.obmebex.sdkall.utils;

import android.content.Context;

import com.norralia.gamesdk.util.ApplicationHelper;

public class Utils {

    public static String getMeTaData(Context ctx, String key) {
        return readMetaData(ctx, key);
    }

    public static String getNOXMeTaData(Context ctx, String key) {
        return readMetaData(ctx, key);
    }

    /** Application meta-data as a String (numeric values too); null when absent. */
    private static String readMetaData(Context ctx, String key) {
        Object value = ApplicationHelper.getMetaData(ctx).get(key);
        return value == null ? null : String.valueOf(value);
    }
}

package com.obmebex.sdkall.utils;

import android.content.Context;

import com.norralia.gamesdk.util.ApplicationHelper;

public class Utils {

    /** Application meta-data as a String (numeric values too); null when absent. */
    public static String getMetaData(Context ctx, String key) {
        Object value = ApplicationHelper.getMetaData(ctx).get(key);
        // String.valueOf turns an integer 123 into "123"; a missing key gives null, not "null".
        return value == null ? null : String.valueOf(value);
    }
}

/*
 * SharedPreferences helpers that take a file name on every call.
 */
package com.norralia.gamesdk.util;

import android.content.Context;

public class Util {

    public static boolean contains(Context context, String file, String key) {
        // Tells a missing key from a stored empty string, which SharedPreferencesUtils.getString
        // cannot do.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).contains(key);
    }

    public static void putSPstring(Context context, String file, String key, String value) {
        SharedPreferencesUtils.saveString(context, file, key, value);
    }
}

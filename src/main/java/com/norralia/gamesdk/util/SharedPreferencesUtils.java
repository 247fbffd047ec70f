package com.norralia.gamesdk.util;

import android.content.Context;

/**
 * String values in a SharedPreferences file named by the caller.
 */
public class SharedPreferencesUtils {

    /**
     * Writes and reads single string values in a private SharedPreferences file whose name the
     * caller supplies each time.
     */
    public static void saveString(Context context, String file, String key, String value) {
        // commit writes synchronously, and its boolean result is discarded.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit()
                .putString(key, value).commit();
    }

    public static String getString(Context context, String file, String key) {
        // A missing key and a stored "" both return "", so use Util.contains to tell them apart.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }
}

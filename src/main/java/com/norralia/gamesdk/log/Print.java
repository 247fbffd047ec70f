package com.norralia.gamesdk.log;

import android.util.Log;

/**
 * Debug output, off until the runtime conf turns it on (cof "logger" == "1").
 */
public class Print {

    private static final String TAG = "gamesdk";

    /**
     * Starts false, so nothing is logged before the conf arrives.
     */
    private static boolean isAcceptPrint = false;

    public static void setIsAcceptPrint(boolean accept) {
        isAcceptPrint = accept;
    }

    public static void out(String msg) {
        // String.valueOf prints a null msg as "null" instead of letting Log throw.
        if (isAcceptPrint)
            Log.d(TAG, String.valueOf(msg));
    }

    public static void log(int priority, String tag, String msg) {
        if (isAcceptPrint)
            Log.println(priority, tag, String.valueOf(msg));
    }
}

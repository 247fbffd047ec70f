/*
 * Checks whether external storage is mounted and returns its absolute path. The path is returned
 * only when the storage is mounted.
 */
package com.norralia.gamesdk.util;

import android.os.Environment;

public class FileUtils {

    public static boolean checkSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    // null when external storage is not mounted
    public static String getSDCardPath() {
        if (!checkSDCard())
            return null;
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}

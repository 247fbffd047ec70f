package com.zallavel.downloadmanager.util;

import android.content.Context;
import android.os.Environment;

import com.norralia.gamesdk.util.FileUtils;

import java.io.File;

/**
 * Where downloads go: an absolute path in the app's external download folder when external storage is
 * mounted, otherwise a bare file name in the app's files dir (Context.openFileOutput / getFilesDir()).
 */
public class SDCardUtil {

    public static boolean isFileInExternalStorage(String path) {
        // Only absolute paths count as external; the bare names used for internal files never
        // start with the separator.
        return path != null && path.startsWith(File.separator);
    }

    public static String getDownloadFileAbsolutePath(Context context, String link) {
        // Takes the text after the last '/', e.g. ".../demo1.apk" gives "demo1.apk". A link
        // without '/' is used whole.
        String fileName = link.substring(link.lastIndexOf("/") + 1);
        if (FileUtils.checkSDCard()) {
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            // When no external dir is available, the bare file name is returned instead.
            if (dir != null) {
                return new File(dir, fileName).getAbsolutePath();
            }
        }
        return fileName;
    }
}

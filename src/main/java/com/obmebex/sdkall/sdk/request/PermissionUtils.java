/*
 * Asks once per install for the phone-state and storage runtime permissions. RequirePermission
 * keeps a marker key "isRequirePermission" in a SharedPreferences file named after the package. If
 * that key is absent, it runs the request and then writes the key, so later calls do nothing
 * whatever the user answered. qyRequirePermission collects only the ungranted permissions and
 * hands them to ActivityCompat, which needs the context to be an Activity.
 */
package com.obmebex.sdkall.sdk.request;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

import com.obmebex.sdkall.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限
 */
public class PermissionUtils {
    private static String[] denied;
    private static SharedPreferences.Editor ed;

    /**
     * The only permissions checked and requested; any permission missing from this array is never
     * asked for.
     */
    private static final String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The marker is written as soon as the request is issued, before the user answers, so a denied
     * permission is not asked again through this method.
     */
    public static void RequirePermission(Context context) {
        String packageName=context.getPackageName();
        if(!contains(context,packageName, "isRequirePermission")){
            LogUtil.log("--------------requestPermissions-----------");
            qyRequirePermission(context);
            putSPstring(context,packageName,"isRequirePermission","true");
        }

    }
    private static void qyRequirePermission(Context context) {

        // Below API 23 permissions are granted at install, so nothing is requested here, but the
        // caller still writes the marker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LogUtil.log("--------------requestPermissions-----------");
            List<String> list = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (PermissionChecker.checkSelfPermission(context, permissions[i]) != PermissionChecker.PERMISSION_GRANTED) {
                    list.add(permissions[i]);
                }
            }
            // With every permission already granted the list is empty and no dialog appears.
            if (list.size() != 0) {
                LogUtil.log("list.size: "+list.size());
                denied = new String[list.size()];
                LogUtil.log("LZG");
                LogUtil.log("LZG::"+list);
                for (int i = 0; i < list.size(); i++) {
                    denied[i] = list.get(i);
                }

                for(String l:denied){
                    LogUtil.log("LZG::"+l);
                }
                LogUtil.log("-------------- requestPermissions start -----------");
                // Request code 5 is what the activity's permission-result callback receives; the
                // cast fails with ClassCastException for a non-Activity context.
                ActivityCompat.requestPermissions((Activity) context, denied, 5);

            }

        }
    }

    public static boolean contains(Context context, String file, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(file,
                Context.MODE_PRIVATE);
        return sharedPreferences.contains(key);
    }
    /**
     * commit writes synchronously, so the marker exists before RequirePermission returns.
     */
    public static void putSPstring(Context context, String file, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(file,
                Context.MODE_PRIVATE);
        ed = sharedPreferences.edit();
        ed.putString(key,value);
        ed.commit();
    }
}

/*
 * Shows toasts through Toasts, either from a given text or from a string resource.
 */
package com.zallavel.downloadmanager.util;

import android.content.Context;

import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.util.Toasts;

public class ToastUtil {

    /** Shows the string resource named resName. */
    public static void showToastWithId(Context context, String resName) {
        // The name is resolved at run time through RHelper rather than through an R constant, so
        // it must match a string resource name in the app.
        Toasts.makeText(context, RHelper.getStringResIDByName(context, resName));
    }

    public static void showToast(Context context, String text) {
        Toasts.makeText(context, text);
    }
}

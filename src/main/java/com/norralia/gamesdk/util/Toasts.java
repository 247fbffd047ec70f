/*
 * Shows short or long toasts from a resource id, an object or a string. It posts them to the main
 * looper when called off the main thread. Null messages are ignored silently.
 */
package com.norralia.gamesdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class Toasts {

    public static void makeText(Context context, int resId) {
        // getString throws Resources.NotFoundException for an unknown resId, before any toast is
        // made.
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void makeText(Context context, Object msg) {
        if (msg == null)
            return;
        // Any object is shown through String.valueOf, so a number 5 appears as "5".
        show(context, String.valueOf(msg), Toast.LENGTH_SHORT);
    }

    public static void makeTextLong(Context context, String msg) {
        if (msg == null)
            return;
        show(context, msg, Toast.LENGTH_LONG);
    }

    // Some callers run on worker threads, where Toast needs a Looper: post to the main thread then.
    private static void show(final Context context, final String text, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, duration).show();
        } else {
            // A new main-looper Handler is made per call; the toast is created later on that
            // thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, duration).show();
                }
            });
        }
    }
}

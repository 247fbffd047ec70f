/*
 * Writes debug logs under one fixed tag. They are gated by the public DEBUG flag, which any caller
 * can change at runtime.
 */
package com.norralia.gamesdk.util;

import android.util.Log;

import java.lang.reflect.Array;

public class Logger {

    public static boolean DEBUG = true;
    private static final String TAG = "sample_sdk";
     
    /**
     * debug方式输出日志
     * @param indentifier
     * @param msg
     */
    public static void d(String indentifier, Object msg) {
        if (!DEBUG)
            return;
        String message;
        // A null msg logs the bare text null, without the identifier prefix.
        if (msg == null) {
            message = "null";
        } else if (msg.getClass().isArray()) {
            StringBuilder result = new StringBuilder();
            result.append("[ " + indentifier + " ]  ");
            for (int i = 0, len = Array.getLength(msg); i < len; i++) {
                if (i != 0)
                    result.append("\n");
                result.append(Array.get(msg, i));
            }
            message = result.toString();
        } else if (msg instanceof Exception) {
            ((Exception) msg).printStackTrace();
        	// Exceptions go to standard error through printStackTrace instead of Log.d, and the
        	// identifier is not logged.
        	return;
        } else {
            message = "[ " + indentifier + " ]  " + msg;
        }
        Log.d(TAG, message);
    }
       
    /**
     * debug方式输出日志
     * @param indentifier
     * @param msg
     * @param throwable
     */
    public static void d(String indentifier, String msg, Throwable throwable) {
        if (!DEBUG) return;
        if (throwable == null) {
            Logger.d(indentifier, msg);
        } else {
            // With a throwable the identifier is dropped and Log.d appends the stack trace to msg.
            Log.d(TAG, msg, throwable);
        }
    }
       
}

/*
 * Thin wrapper that passes the string straight to Signature.MD5.
 */
package com.obmebex.sdkall.utils;

import com.norralia.gamesdk.util.Signature;

public class MD5Utils {

    /** Lower-case 32-char hex MD5. */
    public static String stringToMD5(String string) {
        return Signature.MD5(string);
    }
}

package com.norralia.gamesdk.util;

public class Constants {

    // payExt of the runtime conf; its first "|" part is mFlag
    public static String payExt;
    public static String mFlag = "";
    /**
     * Starts null, unlike mFlag, so check it before comparing.
     */
    public static String PROVIDER;
}

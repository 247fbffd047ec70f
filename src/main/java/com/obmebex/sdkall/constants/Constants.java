/*
 * Holds static channel strings plus a lazily created singleton that carries the debug and log
 * flags. Both flags start false until their setters run.
 */
package com.obmebex.sdkall.constants;

public class Constants {
    public static String channel;
    public static String testStr;
    public static String cp_channel;

    private static Constants instance;
    private boolean debug;
    private boolean logFlag;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized Constants getInstance() {
        if (instance == null) {
            instance = new Constants();
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setLogFalg(boolean logFlag) {
        this.logFlag = logFlag;
    }

    /**
     * Returns false unless setLogFalg(true) was called on this same instance.
     */
    public boolean isLogFlag() {
        return logFlag;
    }
}

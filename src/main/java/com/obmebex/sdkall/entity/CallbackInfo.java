package com.obmebex.sdkall.entity;

/**
 * Handed to the game on a successful login.
 */
public class CallbackInfo {
    /**
     * Public fields with no checks; either id may be null.
     */
    public String userId;
    public String platformUserId;
}

/*
 * Reads code and message from a phone-code JSON reply. Missing keys become "", so neither getter
 * returns null.
 */
package com.norralia.gamesdk.entity;

import org.json.JSONObject;

/**
 * code and message of a phone-code reply.
 */
public class SmsCodeResult {

    private String code;
    private String message;

    public SmsCodeResult(JSONObject json) {
        code = json.optString("code");
        message = json.optString("message");
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

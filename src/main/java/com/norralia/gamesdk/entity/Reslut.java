/*
 * Holds a server reply's code and message. The JSON constructor turns missing keys into "", while
 * the two-string constructor stores exactly what it is given, null included.
 */
package com.norralia.gamesdk.entity;

import org.json.JSONObject;

/**
 * code and message of a server reply.
 */
public class Reslut {

    private String code;
    private String message;

    public Reslut(JSONObject json) {
        // The code is kept as a string, so callers compare it as text, for example "1", and not as
        // an int.
        code = json.optString("code");
        message = json.optString("message");
    }

    public Reslut(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * Base of the typed back-end replies. Code and message are fixed at construction, and toString
 * prints the subclass name with both, for example CheckPayResponse{code=0, message=null}.
 */
package com.obmebex.sdkall.response;

/**
 * A back-end reply: {code, message, data}.
 */
public class Response {
    private int code;
    private String message;

    public Response(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", message=" + message + "}";
    }
}

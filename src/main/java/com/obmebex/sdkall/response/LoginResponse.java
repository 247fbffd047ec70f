/*
 * Token-check reply: the base code and message, plus a LoginResult that Api builds from the
 * request's args rather than from the reply.
 */
package com.obmebex.sdkall.response;

import com.obmebex.sdkall.entity.LoginResult;

public class LoginResponse extends Response {
    private LoginResult data;

    public LoginResponse(int code, String message, LoginResult data) {
        super(code, message);
        this.data = data;
    }

    public LoginResult getData() {
        return data;
    }
}

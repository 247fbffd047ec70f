package com.obmebex.sdkall.entity;

/**
 * The data of a token-check reply: the Args that was sent.
 */
public class LoginResult {
    private Args args;

    /**
     * Api passes the same Args it sent, so this echoes the request, not server data.
     */
    public LoginResult(Args args) {
        this.args = args;
    }

    public Args getArgs() {
        return args;
    }
}

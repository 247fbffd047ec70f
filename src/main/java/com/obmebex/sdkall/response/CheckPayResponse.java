/*
 * Order-status reply: the base code and message, plus the CheckPayResult that Api builds from the
 * reply's oid, ostatus and money.
 */
package com.obmebex.sdkall.response;

import com.obmebex.sdkall.entity.CheckPayResult;

public class CheckPayResponse extends Response {
    private CheckPayResult data;

    public CheckPayResponse(int code, String message, CheckPayResult data) {
        super(code, message);
        this.data = data;
    }

    public CheckPayResult getData() {
        return data;
    }
}

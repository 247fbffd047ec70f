/*
 * Holds a single public string field, yysqp, with no behavior.
 */
package com.obmebex.sdkall.entity;

public class PlatformInfo {
    public String yysqp;
}

package com.obmebex.sdkall.entity;

/**
 * The login JSON sent to the token check.
 */
public class Args {
    public String args;

    @Override
    public String toString() {
        // Returns the raw JSON text; null when args was never set.
        return args;
    }
}

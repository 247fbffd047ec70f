package com.obmebex.sdkall.entity;

/**
 * The game's order: its id and the amount to pay.
 */
public class ChargeResult {
    public String orderId;
    /**
     * Stored as a double, so toString prints six as 6.0.
     */
    public double money;

    @Override
    public String toString() {
        return "ChargeResult{orderId=" + orderId + ", money=" + money + "}";
    }
}

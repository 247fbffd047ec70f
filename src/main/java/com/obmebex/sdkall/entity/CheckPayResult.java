/*
 * An immutable order-status result. All three values are set once in the constructor and read
 * through getters.
 */
package com.obmebex.sdkall.entity;

/**
 * The data of an order-status reply; ostatus "1" means paid.
 */
public class CheckPayResult {
    private String oid;
    private String ostatus;
    /**
     * The money is a double, so amounts such as 0.1 are held in binary floating point.
     */
    private double money;

    public CheckPayResult(String oid, String ostatus, double money) {
        this.oid = oid;
        this.ostatus = ostatus;
        this.money = money;
    }

    public String getOid() {
        return oid;
    }

    /**
     * Kept as a string, so it is compared as text, for example "1".
     */
    public String getOstatus() {
        return ostatus;
    }

    public double getMoney() {
        return money;
    }

    @Override
    public String toString() {
        return "CheckPayResult{oid=" + oid + ", ostatus=" + ostatus + ", money=" + money + "}";
    }
}

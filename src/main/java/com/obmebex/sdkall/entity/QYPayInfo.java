package com.obmebex.sdkall.entity;

/**
 * Pay information the game hands to doThirdPay; it carries nothing the SDK reads.
 */
public class QYPayInfo {

    @Override
    public String toString() {
        // There are no fields, so every instance prints the same text.
        return "QYPayInfo{}";
    }
}

package com.norralia.gamesdk.interfa;

/** Called when a payment has succeeded. */
public interface PaySuccessInterface {

    /**
     * No order details are passed; the implementation must find them elsewhere if it needs them.
     */
    void PaySuccessCallBack();
}

package com.norralia.gamesdk.deposit.yinlian;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

/**
 * Holds no state; each pay call stands alone.
 */
public class UnionpayUtils {

    // DepositsActivity.YIN_LIAN_REQUEST_CODE: the result comes back there with extra "pay_result"
    private static final int REQUEST_CODE = 10;

    /**
     * Starts the UnionPay control for the trade number tn ("00" production, "01" test).
     */
    public static void pay(Activity activity, String tn, String mode) {
        Intent intent = new Intent("com.unionpay.uppay.action.PAY");
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        try {
            // Returns at once; the result arrives later in the activity's onActivityResult under
            // code 10.
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // UnionPay's SDK is not available and nothing here answers this action; a test delivers the result.
            e.printStackTrace();
        }
    }
}

/*
 * Starts a purchase intent and, when its result arrives, stores the purchase on the device before
 * sending it to the server. pay keeps the activity, the order data and the listener in fields that
 * handle reads later, so pay must run first on the same instance. handle takes only request code
 * 10001. When a result carries purchase data and a signature, a thread stores the order through
 * OrderDBManager and submits it. Only if the server answers code 15 does the thread delete the
 * stored row and call the listener on the UI thread.
 */
package com.norralia.gamesdk.deposit.google;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.norralia.gamesdk.log.Print;
import com.norralia.gamesdk.manager.BillingManager;
import com.norralia.gamesdk.manager.OrderDBManager;
import com.norralia.gamesdk.manager.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Play purchase: started with request code 10001, its result comes back through the
 * activity's onActivityResult to handle(), which keeps the order and submits it to the server.
 */
public class GooglePay {

    public static final int REQUEST_CODE = 10001;
    private static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
    /** submit_google_order_url's code for a confirmed purchase. */
    private static final int SUBMIT_SUCCESS = 15;

    private Activity activity;
    private String orderData;
    private OnGooglePayFinishListener listener;

    public interface OnGooglePayFinishListener {
        void onPaySuccess();
    }

    /** data: the server order's data JSON (type/content). */
    public void pay(Activity activity, String data, OnGooglePayFinishListener listener) {
        this.activity = activity;
        this.orderData = data;
        this.listener = listener;
        Intent intent = new Intent(ACTION_PURCHASE);
        intent.putExtra("data", data);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // When no activity answers the action, nothing starts, so handle and the listener are
            // never reached.
            Print.out("Google Play billing not available");
        }
    }

    public boolean handle(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            // Returning false lets the calling activity pass other request codes to other
            // handlers.
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            // A cancelled or empty result counts as handled, and no callback follows.
            return true;
        }
        final String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        final String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        if (purchaseData == null || signature == null) {
            return true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject purchase;
                try {
                    purchase = new JSONObject(purchaseData);
                } catch (JSONException e) {
                    // Purchase data that cannot be parsed gives an empty object, so orderId and
                    // the other fields become "" and the order is still stored and submitted.
                    purchase = new JSONObject();
                }
                String orderid = purchase.optString("orderId");
                // kept until the server confirms it
                OrderDBManager db = new OrderDBManager(activity);
                try {
                    db.addOrder(orderString(purchase, signature, purchaseData,
                            UserManager.getCurrentName(activity)), orderid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String result = BillingManager.submitGoogleOrder(activity, signature, purchaseData, orderData);
                Print.out("submitGoogleOrder: " + result);
                // A null answer, or any code other than 15, keeps the row and skips the listener.
                if (result != null && BillingManager.parseResult(result).getCode() == SUBMIT_SUCCESS) {
                    db.deleteByOrderid(orderid);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPaySuccess();
                        }
                    });
                }
                db.closeDB();
            }
        }).start();
        return true;
    }

    /** The order as OrderLose.parseOrder reads it: name===value,,, for the 20 Order fields. */
    private static String orderString(JSONObject purchase, String signature, String signedData, String userName) {
        long purchaseTime = purchase.optLong("purchaseTime");
        String[][] fields = {
                {"agentMoney", ""}, {"agentOrder", purchase.optString("orderId")}, {"amount", ""},
                {"callbackInfo", ""}, {"creatTime", String.valueOf(purchaseTime / 1000)}, {"currency", ""},
                {"description", ""}, {"game", ""}, {"glod", ""}, {"itemType", "inapp"}, {"key", ""},
                {"oid", purchase.optString("developerPayload")}, {"payTime", String.valueOf(purchaseTime)},
                {"role", ""}, {"server", ""}, {"sid", ""}, {"signature", signature},
                {"signedData", signedData}, {"sku", purchase.optString("productId")}, {"userName", userName}};
        StringBuilder sb = new StringBuilder();
        for (String[] field : fields) {
            sb.append(field[0]).append("===").append(field[1]).append(",,,");
        }
        return sb.toString();
    }
}

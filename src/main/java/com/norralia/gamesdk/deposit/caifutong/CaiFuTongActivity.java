/*
 * Activity for paying with a prepaid card: the user types the card number and password, and the
 * pay button runs BillingManager.payByCaiFuTong on a new thread, using payment details taken from
 * the launching intent. The answer is handled back on the UI thread. A null answer shows a failure
 * string, a confirmed payment sets DepositsActivity.FINISH_RESULT and closes the screen, and any
 * other answer shows the server's message.
 */
package com.norralia.gamesdk.deposit.caifutong;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.norralia.gamesdk.BaseActivity;
import com.norralia.gamesdk.DepositsActivity;
import com.norralia.gamesdk.entity.BillingResult;
import com.norralia.gamesdk.manager.BillingManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recharge-card payment (China Mobile / Unicom / Telecom cards): card number, password, pay.
 */
public class CaiFuTongActivity extends BaseActivity implements View.OnClickListener {

    /** deposit_url's code for a placed order; for a card, data.ostatus "1" says that it paid. */
    private static final int PAY_SUCCESS = 16;

    // built on the UI thread: BillingManager creates a Handler
    private BillingManager billingManager = new BillingManager();
    private EditText et_caifutong_card_number;
    private EditText et_caifutong_card_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(findLayoutIdByName("ppgame_sdk_layout_caifutong"));
        et_caifutong_card_number = (EditText) findViewByName("et_caifutong_card_number");
        et_caifutong_card_password = (EditText) findViewByName("et_caifutong_card_password");
        findViewByName("btn_caifutong_pay").setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String cardNumber = et_caifutong_card_number.getText().toString().trim();
        final String cardPassword = et_caifutong_card_password.getText().toString().trim();
        // Both values are trimmed first, so a field holding only spaces counts as empty and no
        // request is sent.
        if (TextUtils.isEmpty(cardNumber) || TextUtils.isEmpty(cardPassword)) {
            showToast("请输入充值卡卡号和密码");
            return;
        }
        v.setEnabled(false);
        final View payButton = v;
        // The extras are read on the UI thread and captured as finals for the worker; a missing
        // extra gives 0, or null for info.
        final int paymentType = getIntent().getIntExtra("paymentType", 0);
        final int cardType = getIntent().getIntExtra("caifutongPaymentType", 0);
        final int amount = (int) getIntent().getDoubleExtra("money", 0.00);
        final String info = getIntent().getStringExtra("info");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The network call runs on this worker thread; its result, null when nothing came
                // back, is passed to the UI thread unchanged.
                final String result = billingManager.payByCaiFuTong(CaiFuTongActivity.this, paymentType,
                        cardType, amount, cardNumber, cardPassword, info, "", "", "");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        payButton.setEnabled(true);
                        if (result == null) {
                            showToast(findStringByName("com_obmebex_submit_FAIL__1"));
                            return;
                        }
                        // parseResult is reached only with a non-null result, because the null
                        // case has already returned.
                        BillingResult billingResult = BillingManager.parseResult(result);
                        if (paid(billingResult)) {
                            setResult(DepositsActivity.FINISH_RESULT);
                            finish();
                        } else {
                            showToast(billingResult.getMessage());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Both checks must pass. Code 16 with data {"ostatus":"0"} returns false, so the screen stays
     * open and shows the message. Data that is not valid JSON also returns false.
     */
    private static boolean paid(BillingResult result) {
        try {
            return result.getCode() == PAY_SUCCESS && "1".equals(new JSONObject(result.getData()).optString("ostatus"));
        } catch (JSONException e) {
            return false;
        }
    }
}

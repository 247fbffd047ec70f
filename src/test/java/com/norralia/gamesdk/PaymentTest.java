/*
 * Tests the SDK's payment paths on Robolectric: the web pay page with its status-polling service,
 * the native pay-type dialog, and the recharge centre screens. Each test logs in through the login
 * screen with a chosen payExt value, reports a role, and then calls doThirdPay or starts
 * MoneyActivity. Results are read from the listener events the base class gathers, the orders the
 * local server holds, and the toasts, dialogs and started activities Robolectric records. The
 * @Before step clears statics the SDK keeps, so each test starts as if in a fresh process.
 */
package com.norralia.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.mtdl.dlpaysdk.activity.DLPayManager;
import com.norralia.gamesdk.deposit.caifutong.CaiFuTongActivity;
import com.norralia.gamesdk.manager.BillingManager;
import com.norralia.gamesdk.util.Constants;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.sdk.fragment.OrderStatus;
import com.obmebex.sdkall.sdk.fragment.RequestOrderStatusService;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PaymentTest extends SdkTestBase {
    /**
     * payExt for the native path: a leading flag and four bar-separated fields. webPay sends the
     * same fields with a leading 0, and nativePayAlipayPaid expects the fourth field as the
     * order's provider.
     */
    private static final String NATIVE = "1|zlapp|wxpart|zfbprov|zfbpart";
    /**
     * The recharge centre's first screen, kept so the card test can hand it the deposits screen's
     * result and then check that it finishes.
     */
    private MoneyActivity money;

    @Before
    public void freshProcess() throws Exception {
        // Resets state that would otherwise leak from an earlier test: the flag, the last request
        // WXAPIFactory recorded, the billing dialog, and the pending order ids that
        // webPayPagePaidOrder seeds.
        Constants.mFlag = "";
        WXAPIFactory.lastReq = null;
        setStatic(BillingManager.class, "cDialog", null);
        OrderStatus.getInstance().getOrderStatusList().clear();
    }

    /** A player quick-registers on the login screen; the game then reports its server and role. */
    private String login(String payExt) throws Exception {
        // Set on the server before logging in, so it is in place for every request the login and
        // pay steps make.
        server.conf.put("payExt", payExt);
        loginAs(null, null);
        // Reports the role twice, with info types 1 and then 0; nativePayRefusedCancelledOrUnpaid
        // shows that pay needs a non-empty role name from these reports.
        role(1, "勇者");
        role(0, "勇者");
        // Lets the role reports' worker threads and posted work finish before the name is read.
        settle();
        return LoginActivity.qianyouUserName;
    }

    private void role(int type, String name) {
        // Every role uses server s1 and role r1, which webPay expects to find in the pay page URL.
        RoleInfos r = new RoleInfos();
        r.setInfoType(type);
        r.setServerId("s1");
        r.setRoleId("r1");
        r.setRoleName(name);
        sdk.sdkRoleInfo(r);
    }

    private void pay(String orderId) {
        // Each call charges 6 with an empty QYPayInfo; orderId is the game's own id, which comes
        // back as info in the page URL and in paid: events.
        ChargeResult c = new ChargeResult();
        c.orderId = orderId;
        c.money = 6;
        sdk.doThirdPay(new QYPayInfo(), c, listener);
    }

    private String str(String name) {
        // Reads a string resource by name, so tests can compare toasts and dialogs with the SDK's
        // own texts.
        return game.getString(game.getResources().getIdentifier(name, "string", game.getPackageName()));
    }

    /** Web pay page: its JS bridge reports the order; the status service runs as on Android, to its end. */
    private void webPay(boolean paid) throws Exception {
        // The order G1 must exist on the server for this user at 6 before paying, so the status
        // poll has an order to find; paid decides whether it is marked paid.
        String oid = server.placeOrder(login("0|zlapp|wxpart|zfbprov|zfbpart"), 6, "G1"); // by the pay gateway
        if (paid) server.markPaid(oid);
        pay("G1");
        settle();
        WebView web = payPage();
        // The page URL must carry the user, server, role, the amount as 6.0 and the game's order
        // id as info.
        String url = shadowOf(web).getLastLoadedUrl();
        for (String p : new String[]{"username=" + LoginActivity.qianyouUserName, "server=s1", "roleid=r1", "amount=6.0", "info=G1"})
            assertTrue(url, url.contains(p));
        // The bridge is only known here as an Object, so getData is found and called by reflection
        // with status 1 and order G1, as the page script would call it.
        Object bridge = shadowOf(web).getJavascriptInterface("OrderData");
        java.lang.reflect.Method getData = bridge.getClass().getMethod("getData", int.class, String.class);
        getData.setAccessible(true);
        getData.invoke(bridge, 1, "G1");
        // The bridge call starts the status service; building it from that intent and running
        // create then startCommand runs it as Android would.
        ServiceController<RequestOrderStatusService> service = Robolectric.buildService(
                RequestOrderStatusService.class, shadowOf(game).getNextStartedService()).create().startCommand(0, 1);
        // Polls every 50 ms for up to 45 seconds, longer than the about 30 seconds that three
        // unpaid polls take, until the service stops itself; if it never does, the next line fails
        // the test.
        for (long end = System.currentTimeMillis() + 45000; System.currentTimeMillis() < end; Thread.sleep(50))
            if (shadowOf(service.get()).isStoppedBySelf()) return;
        assertTrue("the service did not end", false);
    }

    /** The web pay page shown last. */
    private WebView payPage() {
        // Finds the dialog fragment by its payPage tag; its root view is a group whose first child
        // is the WebView.
        DialogFragment page = (DialogFragment) game.getFragmentManager().findFragmentByTag("payPage");
        return (WebView) ((ViewGroup) page.getView()).getChildAt(0);
    }

    @Test
    public void webPayPagePaidOrder() throws Exception {
        OrderStatus.getInstance().getOrderStatusList().addAll(Arrays.asList("G1", "G0")); // G0: a pending order the server never got
        webPay(true);
        // Only G1 is reported paid, once; the pending G0 yields no event.
        assertEquals("[init, login:10001, paid:G1]", events.toString());
        pay(""); // an order without the game's own id still opens the page
        settle();
        // An empty order id shows up as an empty info parameter between two others.
        assertTrue(shadowOf(payPage()).getLastLoadedUrl().contains("&info=&"));
    }

    @Test
    public void webPayPageStatusQueryFailsEndsTheService() throws Exception {
        server.failNext("get_order_status", 503); // no answer: nothing to report, as for a reply without code 15
        webPay(true);
        // Neither success nor failure reaches the game; events stop after login.
        assertEquals("[init, login:10001]", events.toString());
    }

    @Test
    public void webPayPageUnpaidOrderFailsAfterRetries() throws Exception { // about 30 s: 3 polls 10 s apart
        webPay(false);
        // After its polls the unpaid order ends in onPayFail with code -1.
        assertEquals("[init, login:10001, payFail:-1]", events.toString());
    }

    /** Waits, not running the main thread (where the pay result arrives), for the server to hold the order. */
    private Map<String, String> placed(String orderId) throws Exception {
        // Tries every 20 ms, at most 500 times, about 10 seconds, and returns null if the order
        // never arrives. It sleeps without idling the main looper, so a pay result posted there
        // cannot be handled before the test changes server state.
        for (int i = 0; i < 500 && server.order(orderId) == null; i++) Thread.sleep(20);
        return server.order(orderId);
    }

    @Test
    public void nativePayAlipayPaid() throws Exception {
        login(NATIVE);
        pay("G2");
        // Primes PayTask to return 9000 on its next call, before the pay type is picked.
        PayTask.setNextResult("9000");
        // The latest dialog is the pay-type picker opened by pay; the view with id 1 is the first
        // pay type.
        ShadowDialog.getLatestDialog().findViewById(1).performClick();
        Map<String, String> order = placed("G2");
        assertEquals("zfbprov", order.get("provider"));
        server.markPaid(order.get("oid"));
        // A third event, after init and login, means the pay result has arrived.
        waitFor(() -> events.size() > 2);
        assertEquals("[init, login:10001, paid:G2]", events.toString());
    }

    @Test
    public void nativePayRefusedCancelledOrUnpaid() throws Exception {
        login(NATIVE);
        // An empty role name makes the next pay stop at the no-role toast instead of opening the
        // picker.
        role(0, "");
        pay("G3");
        assertEquals(str("ppgame_sdk_text_no_role"), ShadowToast.getTextOfLatestToast());
        role(0, "勇者");
        pay("G4"); // the Alipay stand-in answers cancelled
        ShadowDialog.getLatestDialog().findViewById(1).performClick();
        // Each step waits for its own event, so the next pay starts only after the previous one
        // has ended.
        waitFor(() -> events.size() > 2);
        pay("G5"); // WeChat (DLPay) says paid, the server does not
        DLPayManager.setNextResult("0");
        ShadowDialog.getLatestDialog().findViewById(2).performClick();
        waitFor(() -> events.size() > 3);
        // The server records payment 8 for the picker's second button, although DLPayManager
        // answered success.
        assertEquals("8", server.order("G5").get("payment"));
        pay("G6");
        DLPayManager.setNextResult("1"); // the player cancels
        ShadowDialog.getLatestDialog().findViewById(2).performClick();
        // Waits for the server to hold G6 before idling the looper, so the cancel is handled after
        // the order exists.
        placed("G6");
        waitFor(() -> events.size() > 4); // the cancel ends in the game's onPayFail
        // Codes in order: -1 for the G4 cancel, -35 for G5, which the server never marked paid,
        // and -1 for the player's cancel of G6.
        assertEquals("[init, login:10001, payFail:-1, payFail:-35, payFail:-1]", events.toString());
    }

    /** The game opens the recharge centre; the player tries without an amount, then picks 30. */
    private DepositsActivity rechargeCentre() throws Exception {
        server.conf.put("isration", "1");
        String name = login("1");
        // G7 is the game's order id; every pay type in the following tests reuses this one order
        // on the server.
        game.startActivity(new Intent(game, MoneyActivity.class).putExtra("info", "G7"));
        money = next(game, MoneyActivity.class);
        assertEquals(name, ((TextView) money.findViewByName("tv_sdk_deposits_user")).getText().toString());
        // Confirming with no amount chosen only shows a toast and starts no screen.
        money.findViewByName("et_money_sure").performClick();
        assertEquals(str("p2r9r_sdk_deposits_no_choose_money"), ShadowToast.getTextOfLatestToast());
        ((TableRow) ((TableLayout) money.findViewByName("tl_money_root")).getChildAt(0)).getChildAt(1).performClick();
        // The second cell of the first row stands for 30, so the deposits screen shows 30.0.
        money.findViewByName("et_money_sure").performClick();
        DepositsActivity deposits = next(money, DepositsActivity.class);
        assertEquals("30.0", ((TextView) deposits.findViewByName("tv_sdk_deposits_money")).getText().toString());
        return deposits;
    }

    /** Clicks a pay type the player sees (1 Alipay, 2 UnionPay, 4-6 cards, 7 Google, 8 WeChat). */
    private static void payType(DepositsActivity deposits, int type) {
        // Pay type n is child n-1 of the row of options, so type 4 is child 3 and type 8 is child
        // 7.
        View v = ((ViewGroup) deposits.findViewByName("ll_deposit_type_root")).getChildAt(type - 1);
        // A hidden option fails here instead of being clicked unseen.
        assertTrue(v.isShown());
        v.performClick();
    }

    private CaiFuTongActivity card(DepositsActivity deposits) throws Exception {
        // Type 4 opens the card screen; the card is checked by the server on a worker thread after
        // the pay button is clicked.
        payType(deposits, 4);
        CaiFuTongActivity card = next(deposits, CaiFuTongActivity.class);
        ((EditText) card.findViewByName("et_caifutong_card_number")).setText("1234");
        ((EditText) card.findViewByName("et_caifutong_card_password")).setText("5678");
        card.findViewByName("btn_caifutong_pay").performClick();
        return card;
    }

    private static String lastDialog() {
        // Message of the most recent alert dialog, used to tell the success and cancel results
        // apart.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void rechargeCentreCardPaysAndClosesBothScreens() throws Exception {
        DepositsActivity deposits = rechargeCentre();
        CaiFuTongActivity card = card(deposits); // a card the server does not take
        // A rejected card only shows a toast; the card screen stays open for another try.
        waitFor(() -> "充值卡无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(card.isFinishing());
        // Marks this number and password pair payable, so the second try succeeds.
        server.markCardPaid("1234", "5678");
        card = card(deposits);
        waitFor(card::isFinishing);
        // The server stores the card info as amount, number and password joined by @.
        assertEquals("30.0@1234@5678", server.order("G7").get("card_info"));
        // Robolectric does not pass results between activities, so the card's result code is
        // handed to the deposits screen by hand, as money is handed the deposits result below.
        shadowOf(deposits).receiveResult(card.getIntent(), shadowOf(card).getResultCode(), null);
        assertEquals(str("ppgame_unionpay_pay_success"), lastDialog());
        // The negative button closes the dialog; once posted work runs, the deposits screen
        // finishes too.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(deposits.isFinishing());
        shadowOf(money).receiveResult(deposits.getIntent(), shadowOf(deposits).getResultCode(), null);
        assertTrue(money.isFinishing());
        // With originalMoney given, confirming without picking a cell starts the next screen with
        // 6.5.
        game.startActivity(new Intent(game, MoneyActivity.class).putExtra("info", "G8").putExtra("originalMoney", "6.5"));
        MoneyActivity filled = next(game, MoneyActivity.class); // the game fills in its amount
        filled.findViewByName("et_money_sure").performClick();
        assertEquals(6.5, shadowOf(filled).getNextStartedActivity().getDoubleExtra("money", 0), 0);
    }

    /** The purchase started for result with that request code. */
    private static ShadowActivity.IntentForResult started(Activity a, int code) throws Exception {
        // A one-element array lets the lambda keep the match; each check takes the next
        // started-for-result intent, so intents with another request code are skipped.
        ShadowActivity.IntentForResult[] r = {null};
        waitFor(() -> (r[0] = shadowOf(a).getNextStartedActivityForResult()) != null && r[0].requestCode == code);
        return r[0];
    }

    @Test
    public void rechargeCentreUnionPayGoogleWeChatAlipay() throws Exception {
        DepositsActivity deposits = rechargeCentre();
        payType(deposits, 2);
        // This pay type starts its screen with request code 10 and passes the server's order id as
        // tn; a cancel and then a success result each show their own dialog.
        ShadowActivity.IntentForResult up = started(deposits, 10);
        assertEquals(server.order("G7").get("oid"), up.intent.getStringExtra("tn"));
        shadowOf(deposits).receiveResult(up.intent, Activity.RESULT_CANCELED, new Intent().putExtra("pay_result", "cancel"));
        assertEquals(str("ppgame_unionpay_pay_cancel"), lastDialog());
        shadowOf(deposits).receiveResult(up.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        assertEquals(str("ppgame_unionpay_pay_success"), lastDialog());

        payType(deposits, 7);
        // This pay type uses request code 10001, and its data extra must contain the order id.
        ShadowActivity.IntentForResult google = started(deposits, 10001);
        String oid = server.order("G7").get("oid");
        assertTrue(google.intent.getStringExtra("data").contains(oid));
        server.markPaid(oid);
        // The dialog shown now is kept, so the wait can tell when a new one appears after the
        // purchase has been checked with the paid order.
        Object before = ShadowAlertDialog.getLatestAlertDialog();
        // The purchase data carries the order id as developerPayload, matching the order marked
        // paid above.
        shadowOf(deposits).receiveResult(google.intent, Activity.RESULT_OK, new Intent().putExtra("INAPP_DATA_SIGNATURE", "s")
                .putExtra("INAPP_PURCHASE_DATA", "{\"orderId\":\"GPA.1\",\"developerPayload\":\"" + oid + "\"}"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        assertEquals(str("ppgame_unionpay_pay_success"), lastDialog());

        // With a package named com.tencent.mm installed, type 8 sends a request through
        // WXAPIFactory whose prepayId must be the order id.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(game.getPackageManager()).installPackage(weChat);
        payType(deposits, 8);
        waitFor(() -> WXAPIFactory.lastReq != null);
        assertEquals(server.order("G7").get("oid"), ((PayReq) WXAPIFactory.lastReq).prepayId);

        payType(deposits, 1); // the Alipay stand-in answers cancelled; the pay screens close
        waitFor(deposits::isFinishing);
        // The server order records payment 1 for the last type picked.
        assertEquals("1", server.order("G7").get("payment"));
    }
}

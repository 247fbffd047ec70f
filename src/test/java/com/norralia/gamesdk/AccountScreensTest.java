/*
 * Robolectric tests of the account screens. They cover password change and real-name verification,
 * and the cases that open the real-name screen: after a first login, on a refused login reply, and
 * before a payment. They also check each screen's input validation messages. The helpers type into
 * views by resource name, press buttons and wait for a new toast. Those helpers work with the test
 * base's server, events, game activity and SDK instance.
 */
package com.norralia.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.norralia.gamesdk.manager.UserManager;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.QYPayInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class AccountScreensTest extends SdkTestBase {

    /**
     * Two 18-digit identity numbers: the screen accepts the first and refuses the second with the
     * under-age dialog, as the last test shows.
     */
    static final String ADULT_ID = "110101199001011234", CHILD_ID = "110101201501011234";

    /**
     * Views are found by resource name through BaseActivity.findViewByName, so these helpers serve
     * every screen built on BaseActivity.
     */
    static void type(Activity a, String view, String text) {
        ((TextView) ((BaseActivity) a).findViewByName(view)).setText(text);
    }

    static void press(Activity a, String view) {
        ((BaseActivity) a).findViewByName(view).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen's check button with these inputs; returns what the screen shows. */
    static String submit(Activity a, String first, String second) throws Exception {
        // The password-change screen reuses the real-name screen's view names, so submit drives
        // both: first is the old password or the name, second the new password or the ID.
        type(a, "et_real_name_input_name", first);
        type(a, "et_real_name_input_num", second);
        // The count is taken before the press so that the wait ends on a new toast, not on an
        // earlier one with the same text.
        final int toasts = ShadowToast.shownToastCount();
        press(a, "btn_real_name_binding");
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return toast();
    }

    static PasswordChangeActivity openPasswordChange(LoginActivity la, String name) {
        press(la, "btn_login_changepassword_click");
        PasswordChangeActivity pc = next(la, PasswordChangeActivity.class);
        // The change screen must show the logged-in account's name before any input.
        assertEquals(name, ((TextView) pc.findViewByName("view_real_name_right_one_text")).getText().toString());
        return pc;
    }

    @Test
    public void changePasswordThenOnlyTheNewOneLogsIn() throws Exception {
        // account holds the name and then the password, as the indexes below use them.
        String[] account = loginAs(null, null);
        LoginActivity la = openLogin();
        PasswordChangeActivity pc = openPasswordChange(la, account[0]);
        assertEquals("修改成功", submit(pc, account[1], "newpw123"));
        // Success closes the screen but keeps the same user logged in, both in UserManager and in
        // UserDeclare.
        assertTrue(pc.isFinishing());
        assertEquals(account[0], UserManager.getCurrentName(game));
        assertEquals(account[0], UserDeclare.getUser(game).getUsername());

        // Cleared so that index 0 is the first event of the logins that follow.
        events.clear();
        login(la, account[0], account[1]);
        // The old password now fails with an error toast, and only the new one produces a login
        // event.
        assertEquals("用户名或密码错误", toast());
        login(la, account[0], "newpw123");
        assertTrue(events.toString(), events.get(0).startsWith("login:"));
    }

    @Test
    public void changePasswordRefusesWrongOldPasswordAndBadInput() throws Exception {
        String[] account = loginAs(null, null);
        LoginActivity la = openLogin();
        PasswordChangeActivity pc = openPasswordChange(la, account[0]);
        // In order: empty old password, empty new password, 5 and 11 characters (outside the 6 to
        // 10 allowed), then a wrong old password. None of them closes the screen.
        assertEquals("请输入密码", submit(pc, "", "newpw123"));
        assertEquals("请输入新密码", submit(pc, account[1], ""));
        assertEquals("新密码必须为6~10位字母或数字组成", submit(pc, account[1], "abc12"));
        assertEquals("新密码必须为6~10位字母或数字组成", submit(pc, account[1], "abcdef12345"));
        assertEquals("修改失败，请确认信息正确！", submit(pc, "wrong1", "newpw123"));
        assertFalse(pc.isFinishing());
        // The password left unchanged must still log in afterwards.
        press(pc, "btn_real_name_latter"); // back to the login screen

        events.clear();
        login(la, account[0], account[1]);
        assertTrue(events.toString(), events.get(0).startsWith("login:"));
    }

    @Test
    public void realNameOpensAfterLoginOfUnverifiedAccountAndVerifies() throws Exception {
        String[] account = loginAs(null, null);
        RealNameActivity rn = next(game, RealNameActivity.class);
        assertEquals("实名认证成功", submit(rn, "张三", ADULT_ID));
        assertTrue(rn.isFinishing());
        // Checks that no log line contains the identity number that was sent.
        for (ShadowLog.LogItem line : ShadowLog.getLogs()) assertFalse(line.msg, line.msg.contains(ADULT_ID)); // no personal data in the log

        loginAs(account[0], account[1]);
        // The second login sees the account as verified, so realcheck is 1 and no screen is
        // started.
        assertEquals(1, UserManager.realcheck);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void realNameOpensOnLoginReply3009() throws Exception {
        String[] account = loginAs(null, null);
        // Clears the screen the first login opened, so the next() calls below see only screens
        // opened by the later logins.
        shadowOf(game).clearNextStartedActivities(); // the screen that this first login opened
        // With an allowance of 0, the server's login reply for this account opens the real-name
        // screen.
        server.setAllowance(account[0], 0);
        LoginActivity la = openLogin();
        // The saved account's password is shown masked.
        assertEquals("******", ((TextView) la.findViewByName("et_login_input_pass")).getText().toString());
        login(la, account[0], null); // the saved account's auto login
        next(la, RealNameActivity.class);
        // A manual login with the password gets the same reply, and the screen opens again.
        login(la, account[0], account[1]);
        next(la, RealNameActivity.class);
    }

    @Test
    public void laterClosesUncheckedAndPaymentAsksAgain() throws Exception {
        loginAs(null, null);
        RealNameActivity rn = next(game, RealNameActivity.class);
        press(rn, "btn_real_name_latter");
        assertTrue(rn.isFinishing());
        // Choosing later leaves the account unverified, so the payment below must open the screen
        // again.
        assertFalse(RealNameActivity.isRealCheck);

        ChargeResult charge = new ChargeResult();
        charge.orderId = "order1";
        charge.money = 6;
        sdk.doThirdPay(new QYPayInfo(), charge, listener);
        next(game, RealNameActivity.class);
    }

    @Test
    public void realNameRefusesBadInputAndShowsServerAnswers() throws Exception {
        loginAs(null, null);
        RealNameActivity rn = next(game, RealNameActivity.class);
        assertEquals("请输入真实姓名", submit(rn, "", ADULT_ID));
        assertEquals("请输入身份证号码", submit(rn, "张三", ""));
        // A 14-digit number fails the length check; the next 18-digit number is refused as badly
        // formed by the screen's own check.
        assertEquals("请输入18位数的身份证号码", submit(rn, "张三", "11010119900101"));
        assertEquals("身份证号码格式错误", submit(rn, "张三", "110101199013451234"));
        assertFalse(rn.isFinishing());

        // The name field still holds the earlier valid name, so only the ID changes here.
        type(rn, "et_real_name_input_num", CHILD_ID);
        press(rn, "btn_real_name_binding");
        // An under-age number gives a dialog instead of a toast, so the wait is on the dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("未满18周岁，根据国家规定暂不能进入游戏", shadowOf(dialog).getMessage().toString());
    }
}

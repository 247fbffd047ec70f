/*
 * Walks the login screen's secondary sections. Each test opens the screen from the SDK's login
 * request and moves between sections by clicking views found by resource name. screen is the
 * activity the helpers search; open sets it, and the last test replaces it with
 * CustomerServiceActivity so the same helpers and contact checks apply there. Results come from
 * toasts, section visibility, the game's event list and direct UserManager calls against the local
 * server, which also hands out the SMS codes and sent passwords.
 */
package com.norralia.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norralia.gamesdk.manager.UserManager;
import com.tencent.tauth.Tencent;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The login screen's other sections (phone register, find password, bind phone, QQ, customer service). */
public class LoginSectionsTest extends SdkTestBase {

    /**
     * One number serves as both the account name and the phone that receives codes.
     */
    private static final String PHONE = "13800000001";
    /**
     * Held as a plain Activity so the customer-service screen can take its place.
     */
    private Activity screen;

    /** The game asks for login; the login screen opens and loads the runtime configuration. */
    private LoginActivity open() throws Exception {
        sdk.doThirdLogin(listener);
        // The LoginActivity started from the game's login request.
        final LoginActivity login = next(game, LoginActivity.class);
        screen = login;
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return login.isgetSdkRuntimeConfFinish && login.isLoadUserFinish; }
        });
        settle();
        return login;
    }

    private View view(String name) {
        // Resolves the id from the name at run time through getIdentifier.
        return screen.findViewById(screen.getResources().getIdentifier(name, "id", screen.getPackageName()));
    }

    private String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    private void click(String name) {
        view(name).performClick();
    }

    private void type(String name, String text) {
        ((TextView) view(name)).setText(text);
    }

    private void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return text.equals(ShadowToast.getTextOfLatestToast()); }
        });
    }

    private void waitForLogin() throws Exception {
        waitFor(new Callable<Boolean>() {
            // events begins with init, so a second entry means a login result reached the game.
            // settle then lets any duplicate arrive, so the size check of 2 catches it.
            public Boolean call() { return events.size() > 1; }
        });
        settle();
        assertEquals(2, events.size());
        assertTrue(events.toString(), events.get(1).startsWith("login:"));
    }

    /** From the login section through quick register's section to the phone-register section. */
    private void openRegisterByPhone() throws Exception {
        click("btn_to_register");
        waitFor(new Callable<Boolean>() {
            // The quick-register section appears asynchronously; the phone-register section opens
            // from it at once.
            public Boolean call() { return view("ll_register").isShown(); }
        });
        click("btn_register_by_phone");
        assertTrue(view("ll_register_by_phone").isShown());
    }

    private void sendCode(String field, String button, String phone) throws Exception {
        type(field, phone);
        click(button);
        // Waits for the sent toast so the server has issued the code before the test reads it.
        waitForToast("验证码已发送");
    }

    private void loginWith(String name, String password) throws Exception {
        type("et_login_input_username", name);
        type("et_login_input_pass", password);
        // Clicking toggles the agreement box, so this assumes it is unticked on this screen.
        click("login_agreement");
        click("btn_login");
    }

    @Test
    public void registersByPhone() throws Exception {
        LoginActivity login = open();
        openRegisterByPhone();
        sendCode("et_registerbp_phone", "btn_registerbp_send_sms", PHONE);
        type("et_registerbp_input_sms", server.smsCode(PHONE));
        type("et_registerbp_input_pass", "secret12");
        click("register_by_phone_agreement");
        click("btn_registerbp_confirm");
        waitForLogin();
        assertTrue(login.isFinishing());
        // The phone number becomes the account name.
        assertEquals(PHONE, UserManager.getCurrentName(login));
    }

    @Test
    public void registerByPhoneRefusesAnEmptyNumberAWrongCodeAndNoReply() throws Exception {
        LoginActivity login = open();
        openRegisterByPhone();
        click("btn_registerbp_send_sms");
        waitForToast("手机号码不能为空");
        assertNull(server.smsCode(""));

        sendCode("et_registerbp_phone", "btn_registerbp_send_sms", PHONE);
        // Appending a digit makes the code wrong.
        type("et_registerbp_input_sms", server.smsCode(PHONE) + "9");
        type("et_registerbp_input_pass", "secret12");
        click("register_by_phone_agreement");
        click("btn_registerbp_confirm");
        waitForToast("验证码错误");
        settle();
        assertEquals("[init]", events.toString());
        assertTrue(view("ll_register_by_phone").isShown());
        assertFalse(login.isFinishing());
        // Login code 0 marks a refused login, so the failed registration left no account.
        assertEquals(0, new UserManager(game, null).login(PHONE, "secret12").getInt("code"));  // no such account

        server.stop();  // no reply: each step says so
        // With the server stopped, the code request and the confirm each fail with their own
        // toast.
        click("btn_registerbp_send_sms");
        waitForToast("获取验证码异常");
        click("btn_registerbp_confirm");
        waitForToast("绑定账号异常");
    }

    @Test
    public void findPasswordSendsItAndForgetsTheLocalAccount() throws Exception {
        UserManager um = new UserManager(game, null);  // an account registered by phone earlier on this device
        // Phone registration needs a code to be requested and validated first. saveDataToXML then
        // stores the account in the saved list.
        um.getSmsCodeForRegister(PHONE);
        um.valSmsCodeForRegister(PHONE, server.smsCode(PHONE));
        um.saveDataToXML(um.register(PHONE, "secret12"), PHONE);
        LoginActivity login = open();
        click("btn_login_findpass");
        assertTrue(view("ll_findpass").isShown());
        type("et_findpass_input_username", PHONE);
        // A phone not bound to the account is refused, and the saved account is kept.
        type("et_findpass_input_phone", "13900000000");
        click("btn_findpass_ok");
        waitForToast("账号与手机号或邮箱不匹配");
        assertTrue(um.getSavaUserNames().contains(PHONE));

        type("et_findpass_input_phone", PHONE);
        click("btn_findpass_ok");
        waitForToast("新密码已通过短信发送到绑定手机，请留意短信");
        // Success removes the local saved account and returns to the login section.
        assertFalse(um.getSavaUserNames().contains(PHONE));
        assertTrue(view("ll_login").isShown());
        assertEquals(0, um.login(PHONE, "secret12").getInt("code")); // the old password no longer logs in
        // Logs in with the new password as the server recorded sending it.
        loginWith(PHONE, server.sentPassword(PHONE));
        waitForLogin();
    }

    /** bob has no bound phone: his login shows the bind-phone section instead of closing. */
    private LoginActivity loginUnbound() throws Exception {
        // Registered directly, so bob has no bound phone.
        new UserManager(game, null).register("bob", "secret12");
        LoginActivity login = open();
        loginWith("bob", "secret12");
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return view("ll_binding_phone").isShown(); }
        });
        assertEquals("[init]", events.toString());
        return login;
    }

    private String bobsBindPhone() throws Exception {
        // bind_phone in the login reply reads "1" once bound and "0" otherwise, as the two tests
        // below assert.
        return new UserManager(game, null).login("bob", "secret12").getJSONObject("data").getString("bind_phone");
    }

    @Test
    public void loginWithoutABoundPhoneAsksToBindOne() throws Exception {
        LoginActivity login = loginUnbound();
        sendCode("et_binding_phone_input_phone", "btn_binding_phone_send_sms", PHONE);
        type("et_binding_phone_input_sms", server.smsCode(PHONE));
        click("btn_binding_phone_binding");
        waitForLogin();
        assertTrue(login.isFinishing());
        assertEquals("1", bobsBindPhone());
    }

    @Test
    public void bindPhoneLaterCompletesTheLogin() throws Exception {
        LoginActivity login = loginUnbound();
        click("btn_binding_phone_latter");
        waitForLogin();
        assertTrue(login.isFinishing());
        assertEquals("0", bobsBindPhone());
    }

    @Test
    public void qqLogin() throws Exception {
        // visible_qq shows the QQ button while WeChat stays hidden.
        server.conf.put("visible_qq", "1");
        LoginActivity login = open();
        assertEquals(View.VISIBLE, view("ppgame_sdk_oauth_qq_button").getVisibility());
        assertEquals(View.GONE, view("ppgame_sdk_oauth_wechat_button").getVisibility());
        // Sets the result the next QQ sign-in returns: an openid, token and expiry.
        Tencent.setNextLogin(new JSONObject().put("openid", "qq-openid-1").put("access_token", "qqtoken")
                .put("expires_in", "7776000"));
        click("ppgame_sdk_oauth_qq_button");
        waitForLogin();
        assertTrue(login.isFinishing());
    }

    @Test
    public void qqSignInCancelledLeavesTheLoginScreen() throws Exception {
        server.conf.put("visible_qq", "1");
        LoginActivity login = open();
        // Without setNextLogin, the sign-in yields no login, so no event follows and the login
        // section stays.
        click("ppgame_sdk_oauth_qq_button");
        settle();
        assertEquals("[init]", events.toString());
        assertFalse(login.isFinishing());
        assertTrue(view("ll_login").isShown());
    }

    @Test
    public void customerServiceOnTheLoginScreenAndItsOwnScreen() throws Exception {
        // The contact values come from the runtime configuration and are shown behind fixed
        // labels.
        server.conf.put("service_qq", "12345");
        server.conf.put("service_email", "help@example.com");
        server.conf.put("service_tel", "400-123-4567");
        server.conf.put("official_site", "http://127.0.0.1:18080/agreement?site=1");
        LoginActivity login = open();
        click("btn_login_customer");
        assertTrue(view("ll_customer").isShown());
        assertFalse(view("ll_login").isShown());
        assertContacts();
        click("tv_customer_visit_web");
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://127.0.0.1:18080/agreement?site=1", web.getDataString());

        // The customer-service screen is built directly and assigned to screen, so the helpers
        // search it.
        screen = Robolectric.buildActivity(CustomerServiceActivity.class,
                new Intent(login, CustomerServiceActivity.class)).setup().get();
        assertContacts();
        click("tv_customer_visit_web");
        assertEquals("http://127.0.0.1:18080/agreement?site=1", shadowOf(screen).getNextStartedActivity().getDataString());
        // The phone number opens the dialer with a tel: URI instead of calling.
        click("tv_customer_number");
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-123-4567", dial.getDataString());
    }

    private void assertContacts() {
        assertEquals("客服QQ：12345", text("tv_customer_talk_to"));
        assertEquals("客服邮箱：help@example.com", text("tv_customer_email"));
        assertEquals("客服电话：400-123-4567", text("tv_customer_number"));
        assertEquals("官方网站：http://127.0.0.1:18080/agreement?site=1", text("tv_customer_visit_web"));
    }
}

/*
 * Drives LoginActivity through account login, registration, the saved-account list and the
 * agreement links, using its views. open starts the screen from the intent the SDK launched. It
 * waits on the activity's two load flags before any view is touched, so clicks do not race the
 * configuration or saved-user loads. Outcomes are read from the game's event list, Robolectric's
 * latest toast, dialog and popup, and the cof and user SharedPreferences. loginAndClose logs an
 * account in, destroys that screen and clears events, so the next open starts fresh and later
 * assertions see only the new run.
 */
package com.norralia.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.concurrent.Callable;

import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.view.CustomAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginScreenTest extends SdkTestBase {

    /**
     * Controller of the screen from the latest open. It is kept so tests can drive that screen's
     * lifecycle to destroy, as Android does after it finishes.
     */
    ActivityController<LoginActivity> screen;

    /** The game asks for login; the screen opens and its configuration and saved accounts have loaded. */
    LoginActivity open() throws Exception {
        sdk.doThirdLogin(listener);
        // Built from the intent doThirdLogin started, so the screen gets whatever extras the SDK
        // put there.
        screen = Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        final LoginActivity a = screen.get();
        // Both the runtime-configuration fetch and the saved-user load must finish; settle then
        // runs their pending UI updates.
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return a.isgetSdkRuntimeConfFinish && a.isLoadUserFinish; }
        });
        settle();
        return a;
    }

    static View view(LoginActivity a, String id) {
        // Looks a view up by its resource name through the activity's findViewByName.
        return a.findViewByName(id);
    }

    static void type(LoginActivity a, String id, String text) {
        ((EditText) view(a, id)).setText(text);
    }

    static String text(LoginActivity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /** Ticks the agreement box and taps Login. */
    static void tapLogin(LoginActivity a) {
        // Clicking toggles the box, so this assumes it starts unticked. loginAndClose checks the
        // state first instead.
        view(a, "login_agreement").performClick();
        view(a, "btn_login").performClick();
    }

    /** Logs in on a fresh screen with name and password; the finished screen is then destroyed, as Android does. */
    void loginAndClose(String name, String password) throws Exception {
        LoginActivity a = open();
        type(a, "et_login_input_username", name);
        type(a, "et_login_input_pass", password);
        // Clicked only when unticked, since a click would otherwise untick it.
        if (!((CheckBox) view(a, "login_agreement")).isChecked()) view(a, "login_agreement").performClick();
        view(a, "btn_login").performClick();
        awaitEvent(a, "login:");
        // The screen is destroyed and events cleared, so the next open starts clean and assertions
        // count only what follows.
        screen.pause().stop().destroy();
        events.clear();
    }

    /** Waits until the game hears an event starting with e, past the bind-phone section. */
    void awaitEvent(LoginActivity a, final String e) throws Exception {
        waitPastBindPhone(a, new Callable<Boolean>() {
            public Boolean call() { return events.toString().contains(e); }
        });
    }

    @Test
    public void openFetchesConfigurationAndShowsLogin() throws Exception {
        LoginActivity a = open();
        // The fetched configuration is cached in the cof preferences under service_qq.
        assertEquals("10000", game.getSharedPreferences("cof", Context.MODE_PRIVATE).getString("service_qq", null));
        assertEquals(View.VISIBLE, view(a, "ll_login").getVisibility());
        assertEquals(View.GONE, view(a, "ll_register").getVisibility());
    }

    @Test
    public void accountLogin() throws Exception {
        account("alice", "secret1");
        LoginActivity a = open();
        type(a, "et_login_input_username", "alice");
        type(a, "et_login_input_pass", "secret1");
        tapLogin(a);
        awaitEvent(a, "login:10001");
        assertTrue(a.isFinishing());
        assertEquals("alice", UserManager.getCurrentName(game));
        // The successful login is also saved: alice heads the saved-names list.
        assertEquals("alice", new UserManager(game, null).getSavaUserNames().get(0));
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() throws Exception {
        account("alice", "secret1");
        LoginActivity a = open();
        type(a, "et_login_input_username", "alice");
        tapLogin(a);
        // An empty password is refused with a toast right after the click, with no wait.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(a, "et_login_input_username", "");
        type(a, "et_login_input_pass", "secret1");
        // The box stayed ticked from tapLogin above, so only Login is clicked; clicking the box
        // again would untick it.
        view(a, "btn_login").performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(a, "et_login_input_username", "alice");
        type(a, "et_login_input_pass", "wrong99");
        view(a, "btn_login").performClick();
        // A wrong password reaches the server, so its toast is awaited. No login event follows and
        // the screen stays open.
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()); }
        });
        settle();
        assertEquals("[init]", events.toString());
        assertFalse(a.isFinishing());
    }

    /** Quick registration: the register section shows the generated name and password. */
    LoginActivity quickRegister() throws Exception {
        final LoginActivity a = open();
        // Quick registration fills the register section asynchronously, so the test waits for it
        // before ticking that section's own agreement box.
        view(a, "btn_to_register").performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return view(a, "ll_register").getVisibility() == View.VISIBLE; }
        });
        view(a, "cb_register_agreement").performClick();
        return a;
    }

    /** A name with capitals is saved as the logins look it up: the next login screen logs it in as the saved account. */
    @Test
    public void registerWithNameAndPasswordThenLogInAsTheSavedAccount() throws Exception {
        LoginActivity a = quickRegister();
        // The typed name and password replace the generated ones.
        type(a, "et_register_input_username", "WrenHollow");
        type(a, "et_register_input_pass", "Fern3141");
        view(a, "btn_register_confirm").performClick();
        awaitEvent(a, "login:10002");
        settle();
        assertEquals("[init, login:10002]", events.toString());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast()); // and no second, token login after it
        assertTrue(a.isFinishing());
        // The stored current name is the lower-cased form of WrenHollow.
        assertEquals("wrenhollow", UserManager.getCurrentName(game));
        screen.pause().stop().destroy();
        a = open();
        // The reopened screen fills in the saved account, so Login alone logs in again. events
        // then hold the registration's login and this one.
        view(a, "btn_login").performClick();
        awaitEvent(a, "login:10002, login:10002");
    }

    @Test
    public void takenNameShowsServerMessage() throws Exception {
        account("carol", "secret3");
        LoginActivity a = quickRegister();
        type(a, "et_register_input_username", "carol");
        type(a, "et_register_input_pass", "secret2");
        view(a, "btn_register_confirm").performClick();
        waitFor(new Callable<Boolean>() {
            // The server's message is shown verbatim, trailing space included.
            public Boolean call() { return "用户名已存在 ".equals(ShadowToast.getTextOfLatestToast()); }
        });
        assertEquals("[init]", events.toString());
    }

    /** The generated account logs in, also after the player emptied a field and typed it back. */
    @Test
    public void quickRegistrationLogsIn() throws Exception {
        LoginActivity a = quickRegister();
        String name = text(a, "et_register_input_username"), password = text(a, "et_register_input_pass");
        // A generated name is u plus six digits, e.g. u123456, and a generated password has eight
        // characters.
        assertTrue(name.matches("u\\d{6}") && password.length() == 8);
        type(a, "et_register_input_pass", "");
        view(a, "btn_register_confirm").performClick();
        // On this section an empty password is reported in a CustomAlertDialog whose title holds
        // the message, not in a toast.
        assertEquals("请输入密码", ((CustomAlertDialog) ShadowDialog.getLatestDialog())._titleText.getText().toString());
        type(a, "et_register_input_pass", password);
        view(a, "btn_register_confirm").performClick();
        awaitEvent(a, "login:10001");
        assertTrue(a.isFinishing());
        assertEquals(name, UserManager.getCurrentName(game));
    }

    @Test
    public void savedAccountLogsInWithItsToken() throws Exception {
        account("alice", "secret1");
        loginAndClose("alice", "secret1");
        LoginActivity a = open();
        assertEquals("alice", text(a, "et_login_input_username"));
        // The saved password is masked as six asterisks, so Login sends the saved token instead.
        assertEquals("******", text(a, "et_login_input_pass"));
        view(a, "btn_login").performClick();
        awaitEvent(a, "login:10001");
        assertTrue(a.isFinishing());

        screen.pause().stop().destroy();
        final LoginActivity b = open();
        // With the server stopped, the token login gets no answer.
        server.stop();  // no reply: the loading dialog closes and the screen stays
        view(b, "btn_login").performClick();
        // The loading dialog shows at once after the click; the test then waits for it to close.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return !ShadowDialog.getLatestDialog().isShowing(); }
        });
        // events still holds only the earlier login, since this test never cleared them.
        assertEquals("[login:10001]", events.toString());
        assertFalse(b.isFinishing());
    }

    @Test
    public void savedAccountsListPicksAndDeletes() throws Exception {
        account("alice", "secret1");
        account("bob", "secret2");
        loginAndClose("alice", "secret1");
        loginAndClose("bob", "secret2");
        LoginActivity a = open();
        view(a, "btn_login_showList_click").performClick();
        PopupWindow pw = shadowOf(a.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) pw.getContentView().findViewById(a.getResources().getIdentifier("lv_pw", "id", a.getPackageName()));
        // Two saved accounts: bob, saved last, is item 0 and alice is item 1.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("alice", list.getAdapter().getItem(1));
        // Picking a row fills the name and the masked password.
        shadowOf(list).performItemClick(1);
        assertEquals("alice", text(a, "et_login_input_username"));
        assertEquals("******", text(a, "et_login_input_pass"));
        // Row 0 (bob) is built from the adapter to reach its delete button. Deleting updates the
        // list, the saved names and the user preferences.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(a.getResources().getIdentifier("ib_delete", "id", a.getPackageName())).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("[alice]", new UserManager(game, null).getSavaUserNames().toString());
        assertFalse(game.getSharedPreferences("user", Context.MODE_PRIVATE).contains("bob"));
    }

    @Test
    public void agreementLinksOpenTheGuidePages() throws Exception {
        LoginActivity a = open();
        TextView links = (TextView) view(a, "login_agree_protocol");
        // The agreement text holds two clickable spans, the user agreement and then the privacy
        // policy. Each opens an AgreeMentDialog with a title and page URL.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        spans[0].onClick(links);
        AgreeMentDialog d = (AgreeMentDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("用户协议 http://127.0.0.1:18080/agreement", d.title + " " + d.pageUrl);
        spans[1].onClick(links);
        d = (AgreeMentDialog) ShadowDialog.getLatestDialog();
        assertEquals("隐私政策 http://127.0.0.1:18080/privacy", d.title + " " + d.pageUrl);
    }
}

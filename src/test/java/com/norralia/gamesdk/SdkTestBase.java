package com.norralia.gamesdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.sdk.request.QuanYouRequest;

import gameserver.GameServer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A game on Robolectric that embeds the SDK, with the stand-in server on the port that domain_host names.
 * The listener's reports are kept in {@link #events}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected GameServer server;
    protected Activity game;
    protected QuanYouRequest sdk;
    /**
     * Written from SDK threads while the test thread reads it.
     */
    protected final List<String> events = new CopyOnWriteArrayList<String>();

    protected final OnThirdSdkListener listener = new OnThirdSdkListener() {
        public void onInitSucces() { events.add("init"); }
        public void onLoginSuccess(CallbackInfo info) { events.add("login:" + info.userId); }
        public void onLoginFail(String msg, int code) { events.add("loginFail:" + code); }
        public void onLogoutSuccess() { events.add("logout"); }
        public void onExitSuccess() { events.add("exit"); }
        public void onPaySuccess(String orderId) { events.add("paid:" + orderId); }
        public void onPayFail(String msg, int code) { events.add("payFail:" + code); }
    };

    @Before
    public void startGame() throws Exception {
        // The same port that account() posts to.
        server = GameServer.start(18080);
        // The SDK keeps itself and the login screen's state in statics: each test is a fresh game process.
        setStatic(QuanYouRequest.class, "instance", null);
        LoginActivity.isActivity = false;
        RealNameActivity.isRealCheck = true;
        // setup() takes the game to resumed, so the SDK can start screens from it.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = QuanYouRequest.getInstance(game);
        sdk.setTargetsdkListener(listener);
        // Every test's events therefore begin with "init".
        sdk.doThridInit(listener);
    }

    @After
    public void stopServer() {
        // Frees the port for the next test's server.
        server.stop();
    }

    protected static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        // A null target sets the static field, private or not.
        f.set(null, value);
    }

    /** Runs the main looper until the condition holds (the SDK's requests run on worker threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling each round runs callbacks that worker threads posted to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // One last check after the 10 s, failing with "timed out".
        assertTrue("timed out", condition.call());
    }

    /** Lets pending worker threads and posted work finish when nothing is to be awaited. */
    protected static void settle() throws Exception {
        // About 25 × 20 ms = 0.5 s, with no condition checked.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Builds the activity that the given activity started last, as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // This takes the intent, so a second next for the same start fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no " + type.getSimpleName() + " started", intent != null
                && type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the login screen as the game does (doThirdLogin) and waits until it has loaded. */
    protected LoginActivity openLogin() throws Exception {
        LoginActivity.isActivity = false; // a login screen that finished before is destroyed, as on Android
        sdk.doThirdLogin(listener);
        final LoginActivity la = next(game, LoginActivity.class);
        waitFor(() -> la.isLoadUserFinish && la.isgetSdkRuntimeConfFinish);
        return la;
    }

    /** Opens the login screen and logs in through its views (see {@link #login}). */
    protected String[] loginAs(String name, String password) throws Exception {
        return login(openLogin(), name, password);
    }

    /**
     * Logs in on the login screen: name null = a new account from its quick register, password null = the saved
     * account's auto login, else name and password typed in. Returns {name, password} once the game has heard of it
     * or the screen has shown a message.
     */
    protected String[] login(final LoginActivity la, String name, String password) throws Exception {
        String button = "btn_login";
        if (name == null) {
            button = "btn_register_confirm";
            la.findViewByName("btn_to_register").performClick();
            // Quick register fills the name asynchronously.
            waitFor(() -> ((TextView) la.findViewByName("et_register_input_username")).length() > 0);
            name = ((TextView) la.findViewByName("et_register_input_username")).getText().toString();
            password = ((TextView) la.findViewByName("et_register_input_pass")).getText().toString();
            la.findViewByName("cb_register_agreement").performClick();
        } else if (password != null) {
            ((TextView) la.findViewByName("et_login_input_username")).setText(name);
            ((TextView) la.findViewByName("et_login_input_pass")).setText(password);
        }
        ((CheckBox) la.findViewByName("login_agreement")).setChecked(true);
        // Counted before the click, so only a new event or toast ends the wait.
        final int toasts = ShadowToast.shownToastCount(), heard = events.size();
        la.findViewByName(button).performClick();
        waitPastBindPhone(la, () -> events.size() > heard || ShadowToast.shownToastCount() > toasts);
        return new String[] {name, password};
    }

    /** Waits for done; when the bind-phone section shows instead (the account has no phone), taps "later", which completes the login. */
    protected static void waitPastBindPhone(LoginActivity la, Callable<Boolean> done) throws Exception {
        waitFor(() -> done.call() || la.findViewByName("ll_binding_phone").isShown());
        // done is checked again, so "later" is tapped only when the bind-phone section showed.
        if (!done.call()) {
            la.findViewByName("btn_binding_phone_latter").performClick();
            waitFor(done);
        }
    }

    /** An account made on the back end beforehand (another device). */
    protected static void account(String name, String password) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:18080/register").openConnection();
        c.setDoOutput(true);
        // Not URL-encoded, so name and password must not hold & or =.
        c.getOutputStream().write(("username=" + name + "&password=" + password).getBytes("UTF-8"));
        assertTrue(new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("\"code\":2"));
    }

    /** Makes the account on the server (as if made earlier) and logs in on the login screen the game opened last. */
    protected void logInOnScreen(String name, String password) throws Exception {
        account(name, password);
        // Takes the LoginActivity the game started last. Call it at most once per start.
        final LoginActivity la = next(game, LoginActivity.class);
        waitFor(() -> la.isLoadUserFinish && la.isgetSdkRuntimeConfFinish);
        login(la, name, password);
    }
}

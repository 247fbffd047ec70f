package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.norralia.gamesdk.LoginActivity;

import gameserver.GameServer;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Runs the example game under Robolectric (the Android host here) against the stand-in server, and prints what the SDK reports. */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {
    static GameServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Fixed port 18080; if another process holds it, the whole class fails before any test.
        server = GameServer.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void play() throws Exception {
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        // Runs the work the SDK posted to the main looper during init.
        shadowOf(Looper.getMainLooper()).idle();

        // The player taps the game's login button; the SDK opens its login screen.
        ViewGroup buttons = (ViewGroup) game.log.getParent();
        // Finds the button by its label, which must match the "登录" used in ExampleGameActivity.
        for (int i = 0; i < buttons.getChildCount(); i++)
            if (buttons.getChildAt(i) instanceof Button && "登录".equals(((Button) buttons.getChildAt(i)).getText().toString()))
                buttons.getChildAt(i).performClick();
        // Robolectric records the started intent but does not launch it, so the login screen is
        // built from that intent here.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return login.findViewByName("ll_login").isShown(); }
        });
        // On the register section: a name and password of the player's own, the agreement, confirm.
        login.findViewByName("btn_to_register").performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return login.findViewByName("ll_register").isShown(); }
        });
        ((EditText) login.findViewByName("et_register_input_username")).setText("player1");
        ((EditText) login.findViewByName("et_register_input_pass")).setText("secret1");
        // A click toggles the box; it starts unticked, so one click ticks the agreement before
        // confirm.
        login.findViewByName("cb_register_agreement").performClick();
        login.findViewByName("btn_register_confirm").performClick();
        // The new account has no phone bound: the SDK asks for one, and the player taps "later".
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return login.findViewByName("ll_binding_phone").isShown(); }
        });
        login.findViewByName("btn_binding_phone_latter").performClick();
        final ExampleGameActivity g = game;
        waitFor(new Callable<Boolean>() {
            // Matches both onLoginSuccess and onLoginFail, so a failed login also ends the wait.
            public Boolean call() { return g.log.getText().toString().contains("onLogin"); }
        });
        System.out.println("---- 游戏界面 ----\n" + game.log.getText());
    }

    /** Runs the main looper until the SDK's worker threads have answered (10 s at most). */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // 500 rounds of 20 ms is the 10 s limit; on timeout it returns without failing, and the
        // test carries on.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}

package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import gameserver.GameServer;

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
        server = GameServer.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void play() {
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("---- 游戏界面 ----\n" + game.log.getText());
    }
}

/*
 * Checks that the SDK has recorded exactly one init and holds the test's listener when the test
 * starts, then that a thread crash still reaches the process's default handler after a
 * QuanYouRequest is built.
 */
package com.obmebex.sdkall.sdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.norralia.gamesdk.SdkTestBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class InitTest extends SdkTestBase {

    @Test
    public void gameInitialisesTheSdk() throws Exception {
        assertEquals("[init]", events.toString());
        assertSame(listener, sdk.getTargetsdkListener());
        final List<Throwable> seen = new ArrayList<Throwable>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen.add(e)); // the process's (on Android, it ends the process)
        // Clearing the static singleton by reflection makes getInstance build a new QuanYouRequest
        // after the test's handler is set.
        setStatic(QuanYouRequest.class, "instance", null);
        QuanYouRequest.getInstance(game);
        Thread crash = new Thread(() -> { throw new IllegalStateException("crash"); });
        crash.start();
        crash.join();
        assertEquals(1, seen.size()); // a crash on any thread still reaches it
    }
}

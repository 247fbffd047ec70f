package com.obmebex.sdkall.sdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.norralia.gamesdk.SdkTestBase;

import org.junit.Test;

public class InitTest extends SdkTestBase {

    @Test
    public void gameInitialisesTheSdk() {
        assertEquals("[init]", events.toString());
        assertSame(listener, sdk.getTargetsdkListener());
    }
}

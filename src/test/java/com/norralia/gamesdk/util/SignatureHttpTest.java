/*
 * Tests two utilities: Signature.parse, which turns a parameter map into a hex digest, and
 * HttpUtils.postByHttpClient. The post test runs a JDK HttpServer on a free loopback port that
 * answers status 500, expects null back, then reads the stored failure through
 * DBManager_NetworkError.
 */
package com.norralia.gamesdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.norralia.gamesdk.db.DBManager_NetworkError;
import com.norralia.gamesdk.entity.NetworkError;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignatureHttpTest {

    @Test
    public void signSortsWholePairsAndAppendsTheManifestToken() {
        HashMap<String, Object> p = new HashMap<String, Object>();
        p.put("mobile", "android");
        p.put("phoneid", "0b1c-uuid");
        p.put("timestamp", "1700000000");
        // pvc is an Integer among String values, so the signing must accept any Object value.
        p.put("pvc", 1);
        p.put("game", "demo");
        p.put("channel", "ch01");
        p.put("username", "alice");
        p.put("password", "secret");
        // md5("channel=ch01game=demo...username=alice" + "sdktoken"), the token of the manifest's meta-data
        assertEquals("1dfb2a3ef63be6e3f3d3dfb21f110220", Signature.parse(RuntimeEnvironment.getApplication(), p));
    }

    @Test
    public void nonOkReplyGivesNullAndIsKeptInTheNetworkErrorTable() throws Exception {
        // Port 0 lets the system pick a free port, read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 sends the 500 status with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            Context ctx = RuntimeEnvironment.getApplication();
            HashMap<String, Object> p = new HashMap<String, Object>();
            p.put("username", "alice");
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/login";
            // The action name login is what the stored row must show as naction.
            assertNull(HttpUtils.postByHttpClient(ctx, "login", url, p));

            DBManager_NetworkError db = new DBManager_NetworkError(ctx);
            ArrayList<NetworkError> rows = db.queryErrors();
            // Closed right after the query; the rows are already read into the list.
            db.closeDB();
            assertNotNull(rows);
            // One row shows the single failed post was stored once.
            assertEquals(1, rows.size());
            assertEquals("login", rows.get(0).naction);
            // The HTTP status is stored as the string 500.
            assertEquals("500", rows.get(0).ncode);
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}

/*
 * Drives the SDK's managers and order adapter directly against the local game server that the base
 * class starts. Each test checks either the parsed JSON replies or the requests the server
 * recorded in its reports list. Tests change server state between calls, such as marking an order
 * paid or issuing an SMS code, so that a later reply differs from an earlier one.
 */
package com.norralia.gamesdk;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.norralia.gamesdk.adapter.OrderListAdapter;
import com.norralia.gamesdk.entity.Advertisement;
import com.norralia.gamesdk.entity.Order;
import com.norralia.gamesdk.manager.ADSManager;
import com.norralia.gamesdk.manager.GameManager;
import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.util.HttpUtils;
import com.norralia.gamesdk.util.PropertiesUtils;
import com.norralia.gamesdk.util.StreamUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

public class ManagersTest extends SdkTestBase {

    @Test
    public void playerRecordsReachTheServer() throws Exception {
        // Quick-registers a new account through the login screen and keeps only the generated
        // name.
        String name = loginAs(null, null)[0];
        UserManager users = new UserManager(game, null);
        HashMap<String, Object> buy = UserManager.addCommon(game); // an order of 6 yuan (the pay screens are another job)
        buy.put("username", name);
        buy.put("payment", "1");
        buy.put("amount", "6");
        // Places the order with a raw post to the configured deposit_url, skipping any screen, and
        // reads the order id from the reply's data object.
        String oid = new JSONObject(StreamUtils.read(HttpUtils.postByHttpClient(game, "deposit",
                new PropertiesUtils().getProerties(game, "deposit_url"), buy))).getJSONObject("data").getString("oid");
        assertNull(users.getDepositsRecord()); // unpaid: no record
        // The deposit records come back only once the server marks this order paid.
        server.markPaid(oid);
        HashMap<String, Object> record = users.getDepositsRecord().get(0);
        // Money and gold are joined so one assertion covers both: 6 was sent, and the record holds
        // 6.0 and 60 gold.
        assertEquals("6.0 60", record.get("deposit_record_money") + " " + record.get("deposit_record_gold"));
        Order order = new Order(game);
        order.setOid(oid);
        order.setCreatTime("1700000000");
        View row = new OrderListAdapter(game, Collections.singletonList(order)).getView(0, null, null);
        assertEquals(oid, text(row, "orderid"));
        // 1700000000 leaves 20 when divided by 60, so the seconds read 20; the pattern accepts two
        // days so the check holds in any time zone.
        assertTrue(text(row, "create_time").matches("2023-11-1[45] \\d\\d:\\d\\d:20"));
        users.submitShareSuccess("wechat");
        Map<String, String> share = server.reports.get(0);
        assertEquals("share_record wechat " + name, share.get("path") + " " + share.get("alias") + " " + share.get("username"));
        assertEquals(1, users.updatePasswordStatus(name).getInt("code"));
        users.getSmsCode("13800000000");
        // The code is read from the server, so validation gets past the code check and reaches the
        // already-bound reply.
        assertEquals("21", users.valSmsCode("13800000000", server.smsCode("13800000000")).getString("code")); // bound
        users.getSmsCode("13800000000");
        assertEquals("解绑成功", users.UnBindPhone("13800000000", server.smsCode("13800000000")).getString("message"));
    }

    @Test
    public void advertsReachTheServer() throws Exception {
        // The list and each ad's alias and link come from the server's reply; the link points at
        // the local server.
        ArrayList<Advertisement> ads = new GameManager(game, null).getAdList();
        assertEquals(2, ads.size());
        assertEquals("demo2 http://127.0.0.1:18080/download/demo2.apk", ads.get(1).alias + " " + ads.get(1).link);
        new ADSManager().submit(game, "proof-1");
        Map<String, String> ad = server.reports.get(0);
        assertEquals("ads proof-1 demogame", ad.get("path") + " " + ad.get("proof") + " " + ad.get("game"));
    }

    @Test
    public void accountCallsReachTheServer() throws Exception {
        UserManager users = new UserManager(game, null);
        // Empty strings in the last three arguments make a plain login with third-party id fb-1,
        // expected to answer code 15 with a new account name.
        JSONObject open = users.openLogin("fb-1", "{}", "", "", "");
        assertEquals(15, open.getInt("code"));
        String openName = open.getJSONObject("data").getString("username");
        // The same id with nulls instead of empty strings must map to the same account.
        assertEquals(openName, users.openLogin("fb-1", "{}", null, null, null).getJSONObject("data").getString("username"));
        assertEquals(1, users.bindingCheck("player7", "secret7", "p7@example.com").getInt("code"));
        assertEquals(13, users.bindingAccount("player7", "secret7", "p7@example.com", openName).getInt("code"));
        // Recovery depends on the email bound just above: 7008 for that address, 7009 for another.
        assertEquals("7008", users.forgetPassword("player7", "p7@example.com").getString("code"));
        assertEquals("7009", users.forgetPassword("player7", "x@example.com").getString("code"));
        assertEquals("player8", users.bindingQuickLoginData("player8", "secret8", "player7").getJSONObject("data").getString("username"));
        // fb-2 paired with player8 is refused for a wrong password and logs in as player8 with the
        // right one.
        assertEquals("用户名或密码错误", users.openLogin("fb-2", "{}", "player8", "wrong", "").getString("message"));
        assertEquals("player8", users.openLogin("fb-2", "{}", "player8", "secret8", "").getJSONObject("data").getString("username"));
    }

    /**
     * Finds the view by resource name, so no generated R class is needed, and returns its text.
     */
    private String text(View row, String name) {
        return ((TextView) row.findViewById(game.getResources().getIdentifier(name, "id", game.getPackageName()))).getText().toString();
    }
}

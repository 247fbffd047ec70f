/*
 * Exercises the SDK after login: role reports, the heartbeat, remaining-time toasts, server-driven
 * dialogs, replay of a failed request, and the exit, logout and switch-account flows. Each test
 * drives the SDK from SdkTestBase. It then polls with waitFor until the local server's recorded
 * posts, a shadowed toast or a dialog shows the outcome. The HeartManager singleton is cleared
 * before each test and its timer cancelled after, so beats from one test do not reach the next.
 * Posts are read through sent and beats, which filter the server's report list by path.
 */
package com.norralia.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;

import com.norralia.gamesdk.db.DBManager_NetworkError;
import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.manager.HeartManager;
import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.util.Signature;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.sdk.request.QuanYouRequest;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class InGameTest extends SdkTestBase {

    @Before
    public void freshHeart() throws Exception {
        // Clearing the static instance before each test keeps a manager from an earlier test, with
        // its timer and state, from carrying over.
        setStatic(HeartManager.class, "heartManager", null); // a process-wide singleton
    }

    @After
    public void stopBeats() throws Exception {
        // The private timer is read by reflection and cancelled. Otherwise a Timer scheduled in
        // this test could keep posting beats while later tests run.
        Field f = HeartManager.class.getDeclaredField("timer");
        f.setAccessible(true);
        Timer t = (Timer) f.get(HeartManager.getHeartManager(game));
        // A null timer, as when no beats were scheduled, is skipped.
        if (t != null) t.cancel();
    }

    /**
     * Type 0 reports the role and type 1 the server; type 1 also starts the login beat. Type 2
     * carries a level that the server records as rank. The server name, role id and role name are
     * fixed, so assertions can compare them as constants.
     */
    static RoleInfos info(int type, String serverId, String level) {
        RoleInfos r = new RoleInfos();
        r.setInfoType(type);
        r.setServerId(serverId);
        r.setServerName("一服");
        r.setRoleId("r9");
        r.setRoleName("勇者");
        r.setRoleLevel(level);
        return r;
    }

    /** Logs alice in with the given heartbeat period, reports her role and then her server. */
    void playAsAlice(String heartbeat) throws Exception {
        // The period comes from the server's configuration, so it must be set before login. "0"
        // gives no beats, as gameReportsRoleServerAndLevel asserts.
        server.conf.put("heartbeat_frequency", heartbeat);
        sdk.doThirdLogin(listener);
        logInOnScreen("alice", "secret1");
        sdk.sdkRoleInfo(info(0, "s1", null));
        sdk.sdkRoleInfo(info(1, "s1", null));
    }

    /** The posts the server got on path, oldest first. */
    List<Map<String, String>> sent(String path) {
        List<Map<String, String>> r = new ArrayList<Map<String, String>>();
        // The list is copied before iterating because beats keep arriving while the test reads.
        // Only entries whose path field matches are kept, in the order the server received them.
        for (Map<String, String> p : new ArrayList<Map<String, String>>(server.reports)) if (p.get("path").equals(path)) r.add(p);
        return r;
    }

    List<String> beats() {
        List<String> r = new ArrayList<String>();
        // Reduces each heartbeat post to its status field, e.g. [login, alive, alive].
        for (Map<String, String> p : sent("heartbeatReporting")) r.add(p.get("status"));
        return r;
    }

    @Test
    public void gameReportsRoleServerAndLevel() throws Exception {
        playAsAlice("0");
        sdk.sdkRoleInfo(info(2, "s1", "12"));
        // Waits on rank because the level report is sent last. Once rank arrives, the asserted map
        // holds all four fields.
        waitFor(() -> "12".equals(server.reported("alice").get("rank")));
        assertEquals("{roleid=r9, rolename=勇者, rank=12, serverid=s1}", server.reported("alice").toString());
        User u = UserDeclare.getUser(game);
        // The locally stored user carries the server and role taken from the reports.
        assertEquals("s1 一服 r9 勇者", u.getServerid() + " " + u.getServerName() + " " + u.getRoleid() + " " + u.getRolename());
        assertEquals("[]", beats().toString()); // heartbeat_frequency 0: no beats
    }

    @Test
    public void reportsWithoutServerIdSendNothing() throws Exception {
        sdk.doThirdLogin(listener);
        logInOnScreen("alice", "secret1");
        sdk.sdkRoleInfo(info(0, null, null));
        sdk.sdkRoleInfo(info(1, null, null));
        settle();
        // Without a server id nothing is reported or stored. The server's record for alice and the
        // local user's fields stay empty strings.
        assertEquals("{roleid=, rolename=, rank=, serverid=}", server.reported("alice").toString());
        assertEquals("", UserDeclare.getUser(game).getServerid() + UserDeclare.getUser(game).getRoleid());
    }

    @Test
    public void heartbeatLogsInThenSaysAlive() throws Exception {
        playAsAlice("1");
        // The type 1 report starts with a login beat, then sends an alive beat each period. Three
        // beats are awaited to check that order.
        waitFor(() -> beats().size() >= 3);
        assertEquals("[login, alive, alive]", beats().subList(0, 3).toString());
        // The second beat, an alive one, carries the user, server id, role name and id, and the
        // device brand, which Robolectric reports as robolectric.
        Map<String, String> beat = sent("heartbeatReporting").get(1);
        assertEquals("alice s1 勇者 r9 robolectric", beat.get("username") + " " + beat.get("server") + " "
                + beat.get("role") + " " + beat.get("roleid") + " " + beat.get("phonebrand"));
    }

    @Test
    public void changingServerKeepsOneHeartbeat() throws Exception {
        playAsAlice("1");
        // A second server report sends a fresh login beat. lastIndexOf greater than 0 tells it
        // apart from the first login at index 0.
        sdk.sdkRoleInfo(info(1, "s2", null)); // the player changes server
        waitFor(() -> beats().lastIndexOf("login") > 0);
        int from = beats().size();
        // Over three seconds a single heartbeat with period 1 sends about three alive beats. More
        // than four would mean the old timer kept running beside the new one.
        Thread.sleep(3000);
        assertTrue(beats().toString(), Collections.frequency(beats().subList(from, beats().size()), "alive") <= 4);
    }

    @Test
    public void remainingTimeToasts() throws Exception {
        playAsAlice("1");
        settle();
        assertNull(ShadowToast.getTextOfLatestToast()); // an hour left
        // Allowances are in seconds: 290, 170 and 50 fall under the 5, 3 and 1 minute thresholds
        // (300, 180 and 60 s). Each new allowance replaces the latest toast with the next warning.
        server.setAllowance("alice", 290);
        waitFor(() -> "您的游戏时间不足5分钟".equals(ShadowToast.getTextOfLatestToast()));
        server.setAllowance("alice", 170);
        waitFor(() -> "您的游戏时间不足3分钟".equals(ShadowToast.getTextOfLatestToast()));
        server.setAllowance("alice", 50);
        waitFor(() -> "您的游戏时间不足1分钟".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void serverEndsTheGame() throws Exception {
        playAsAlice("1");
        server.setAllowance("alice", 0); // 3009; the dialog's button and a 10 s timer kill the process: not run here
        // The beat's reply opens an AlertDialog, whose message is read through its shadow.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(text(ShadowDialog.getLatestDialog()).contains("游戏时间已达上限"));
        // The allowance is restored, so the next dialog can only come from the second login and
        // not from the time limit again.
        server.setAllowance("alice", 3600);
        // Logs alice in directly against the server, as another device would, with the password
        // MD5-hashed through Signature.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/login").openConnection();
        c.setDoOutput(true); // alice logs in on another device: 3010
        c.getOutputStream().write(("username=alice&password=" + Signature.MD5("secret1")).getBytes("UTF-8"));
        c.getInputStream().close();
        // The next beat's reply replaces the time-limit dialog with one saying the account is in
        // use on another device.
        waitFor(() -> text(ShadowDialog.getLatestDialog()).equals("账号已在其他设备登录"));
    }

    static String text(Dialog d) {
        // Casts to AlertDialog. A null message becomes the text "null" through String.valueOf,
        // which fails the callers' checks instead of throwing.
        return String.valueOf(shadowOf((AlertDialog) d).getMessage());
    }

    @Test
    public void failedRequestIsReplayedOnceWithTheNextBeat() throws Exception {
        server.conf.put("heartbeat_frequency", "1");
        sdk.doThirdLogin(listener);
        logInOnScreen("alice", "secret1");
        sdk.sdkRoleInfo(info(0, "s1", null));
        // The next rank post gets a 503, so submitRank's request is stored in the network-error
        // table instead of being lost.
        server.failNext("rank", 503);
        sdk.sdkRoleInfo(info(2, "s1", "12"));
        // queryErrors returns non-null once the failed request is saved. The server report is sent
        // only after that, so the replay rides on its login beat.
        waitFor(() -> new DBManager_NetworkError(game).queryErrors() != null);
        sdk.sdkRoleInfo(info(1, "s1", null)); // the "login" beat
        // Both must hold together: the stored error was posted to networkerror and the table was
        // emptied.
        waitFor(() -> sent("networkerror").size() == 1 && new DBManager_NetworkError(game).queryErrors() == null);
        // The replay names the failed action and its HTTP code.
        assertEquals("submitRank 503", sent("networkerror").get(0).get("action") + " " + sent("networkerror").get(0).get("code"));
        sdk.doThridExit(listener); // the "logout" beat
        // Confirming exit sends a logout beat, which is another chance to replay. settle lets any
        // such post land, so a count of one shows the error was sent only once.
        view(ShadowDialog.getLatestDialog(), "btn_ok").performClick();
        waitFor(() -> beats().contains("logout"));
        settle();
        assertEquals(1, sent("networkerror").size());
    }

    View view(Dialog d, String id) {
        // Resolves the view id from its resource name at run time through getIdentifier.
        return d.findViewById(game.getResources().getIdentifier(id, "id", game.getPackageName()));
    }

    @Test
    public void exitDialogContinuesOrExits() throws Exception {
        playAsAlice("0");
        settle();
        sdk.doThridExit(listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel only closes the dialog. No exit event follows, and with frequency 0 there are no
        // beats.
        view(dialog, "btn_cancel").performClick(); // continue
        settle();
        assertFalse(dialog.isShowing());
        assertEquals("[init, login:10001]", events.toString());
        assertEquals("[]", beats().toString());
        sdk.doThridExit(listener);
        // Confirming exit sends the logout beat and the exit event and clears the stored user.
        view(ShadowDialog.getLatestDialog(), "btn_ok").performClick();
        waitFor(() -> beats().contains("logout"));
        assertEquals("[init, login:10001, exit]", events.toString());
        assertNull(UserDeclare.getUser(game));
        sdk.sdkDestroy(); // the game closes; relaunched in the same process it gets an SDK of its own
        // This second SDK is built on a new activity, and it is destroyed too so it does not
        // outlive the test.
        QuanYouRequest.getInstance(Robolectric.setupActivity(Activity.class)).sdkDestroy();
    }

    @Test
    public void exitImagePage() throws Exception {
        Map<String, String> adv = new HashMap<String, String>();
        adv.put("image", "http://127.0.0.1:18080/download/ad.png");
        adv.put("android_link", "http://127.0.0.1:18080/agreement?ad=1");
        // With push_adv configured, exit opens ExitActivity showing the image and link instead of
        // the exit dialog.
        server.conf.put("push_adv", Collections.singletonList(adv));
        playAsAlice("0");
        settle();
        sdk.doThridExit(listener);
        ExitActivity page = next(game, ExitActivity.class);
        // The image loads in the background, so the test waits until the view has a drawable.
        waitFor(() -> ((ImageView) page.findViewByName("iv_content")).getDrawable() != null);
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW); // a browser that takes http links of any type
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addDataScheme("http");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(browser, web);
        // With checking on, starting an activity that nothing resolves fails. The browser
        // registered above must therefore match the http link for the click to record a started
        // activity.
        shadowOf(game.getApplication()).checkActivities(true); // as on Android: no activity for the intent, no start
        page.findViewByName("btn_exit_to_go").performClick();
        assertEquals("http://127.0.0.1:18080/agreement?ad=1", shadowOf(page).getNextStartedActivity().getDataString());
        // Confirm on the page exits like the dialog's ok: a logout beat, the exit event, and the
        // page finishing.
        page.findViewByName("btn_exit_to_confirm").performClick();
        waitFor(() -> beats().contains("logout"));
        assertTrue(page.isFinishing());
        assertEquals("[init, login:10001, exit]", events.toString());
    }

    @Test
    public void logoutAndSwitchAccount() throws Exception {
        sdk.doThirdLogin(listener);
        logInOnScreen("alice", "secret1");
        sdk.doThridLogout(listener);
        assertEquals("[init, login:10001, logout]", events.toString());
        // Switching user emits its own logout before the login screen appears, so events list
        // logout twice before bob's login:10002.
        sdk.sdkSwitchUser();
        logInOnScreen("bob", "secret2");
        assertEquals("[init, login:10001, logout, logout, login:10002]", events.toString());
        assertEquals("bob", UserManager.getCurrentName(game));
    }
}

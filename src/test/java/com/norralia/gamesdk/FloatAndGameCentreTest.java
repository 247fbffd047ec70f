/*
 * Robolectric tests of the float button and float page, the game centre list and downloads, and
 * customer questions. Before each test, static singletons and DownloadManager's static queue are
 * reset, so each test starts like a fresh process with its own data folder. Helpers scan the decor
 * view for the float button, build list rows from the server's game list and collect the download
 * broadcasts as "alias state progress" strings.
 */
package com.norralia.gamesdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norralia.gamesdk.adapter.FloatGameCenterAdapter;
import com.norralia.gamesdk.adapter.InterlocutionRecordAdapter;
import com.norralia.gamesdk.adapter.QuestionTypeAdapter;
import com.norralia.gamesdk.entity.InterlocutionRecord;
import com.norralia.gamesdk.entity.Question;
import com.norralia.gamesdk.entity.QuestionType;
import com.norralia.gamesdk.entity.RecommendGame;
import com.norralia.gamesdk.floats.FloatActivity;
import com.norralia.gamesdk.floats.FloatManager;
import com.norralia.gamesdk.manager.CustomerManager;
import com.norralia.gamesdk.manager.GameManager;
import com.norralia.gamesdk.manager.YXFSDKManager;
import com.zallavel.downloadmanager.manager.DownloadManager;
import com.zallavel.downloadmanager.util.PreferenceUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class FloatAndGameCentreTest extends SdkTestBase {

    @Before
    public void freshProcess() throws Exception {
        // Set to null so that each singleton is rebuilt with this test's activity and context.
        setStatic(YXFSDKManager.class, "instance", null);
        setStatic(FloatManager.class, "instance", null);
        setStatic(UserDeclare.class, "user", null);
        // FileProvider caches path roots. An empty cache makes it rebuild them from this test's
        // data folder, so install URIs point at files that exist.
        setStatic(FileProvider.class, "sCache", new HashMap<Object, Object>()); // its roots in an earlier test's data folder
        for (Field f : DownloadManager.class.getDeclaredFields()) { // the download queue
            int m = f.getModifiers();
            // Every static, non-final DownloadManager field except Handler ones is reset: ints to
            // 0, booleans to false and anything else to null. A queue counter, for example, goes
            // back to 0.
            if (Modifier.isStatic(m) && !Modifier.isFinal(m) && f.getType() != Handler.class) {
                setStatic(DownloadManager.class, f.getName(), f.getType() == int.class ? (Object) 0 : f.getType() == boolean.class ? false : null);
            }
        }
    }

    @Test
    public void loginShowsTheFloatButtonWhichOpensTheFloatPage() throws Exception {
        // The server must allow the float button before login shows it.
        server.conf.put("visible_float", "1");
        String name = loginAs(null, null)[0];
        floatButton().performClick();
        FloatActivity page = next(game, FloatActivity.class);
        final WebView web = (WebView) page.findViewById(id("webview_content"));
        // The page loads its address asynchronously, so the test waits until a URL has been
        // loaded.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The address carries the logged-in user's name as the username parameter.
        assertEquals("http://127.0.0.1:18080/ucapp?target=2&username=" + name, shadowOf(web).getLastLoadedUrl());
        page.findViewById(id("title_back")).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void gameShowsAndRemovesTheFloatButton() throws Exception {
        YXFSDKManager manager = YXFSDKManager.getInstance(game);
        manager.showFloatView();
        // Shown twice on purpose: floatButton asserts at most one button, so a second show must
        // not add another.
        manager.showFloatView();
        floatButton().performClick();
        // With nobody logged in, the page's request fails and shows the failure toast.
        next(game, FloatActivity.class); // no player logged in: no address
        waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        manager.removeFloatView();
        assertNull(floatButton());
        game.finish();
        // After the game activity finishes, showing the float adds nothing to its window.
        manager.showFloatView();
        assertNull(floatButton());
        game = Robolectric.setupActivity(Activity.class); // the game's next activity
        // getInstance with a new activity shows the button again on that activity's window.
        YXFSDKManager.getInstance(game).showFloatView();
        assertNotNull(floatButton());
    }

    @Test
    public void gameCentreListsAndDownloadsGames() throws Exception {
        assertEquals("演示游戏2", new GameManager(game, null).getGameDetail("demo2").name);
        View row = row(0);
        assertEquals("演示游戏1", text(row, "game_list_name"));
        // Row text is formatted from the server's entry: download count, size and rating.
        assertEquals("0次下载", text(row, "game_list_download_total"));
        assertEquals("大小：4096", text(row, "game_list_size"));
        assertEquals(4f, ((RatingBar) row.findViewById(id("game_list_good"))).getRating(), 0f);
        final ImageView icon = (ImageView) row.findViewById(id("game_list_icon"));
        // The icon loads asynchronously and only becomes a BitmapDrawable once it has arrived.
        waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);
        row.findViewById(id("game_list_download")).performClick();
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        waitFor(() -> server.games.get(0).get("download_total").equals(1)); // downloadFinishCallBack reported it
        // One progress broadcast at 100, then the finish broadcast with no progress extra.
        assertEquals("[demo1 going 100, demo1 finish null]", broadcasts());
        assertTrue(PreferenceUtil.getDownloadInfo(game).contains("\"state\":\"finish\""));
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is offered through a content URI from the FileProvider, not through a file path.
        assertEquals("content", install.getData().getScheme()); // the installer reads it through the provider
        Cursor apk = game.getContentResolver().query(install.getData(), null, null, null, null);
        assertTrue(apk.moveToFirst());
        // The provider reports the file's size as 4096, the same size the list row shows.
        assertEquals(4096, apk.getLong(apk.getColumnIndex(OpenableColumns.SIZE)));
    }

    @Test
    public void downloadErrorsAndClearingUnfinishedMissions() throws Exception {
        server.games.get(0).put("link", ""); // a game without a link, then one queued behind it
        row(0).findViewById(id("game_list_download")).performClick();
        View row2 = row(1);
        row2.findViewById(id("game_list_download")).performClick();
        waitFor(() -> server.games.get(1).get("download_total").equals(1));
        // The linkless mission fails with progress -1, and the queued one still completes.
        assertEquals("[demo1 error -1, demo2 going 100, demo2 finish null]", broadcasts());
        row2.findViewById(id("game_list_download")).performClick();
        // A second click on a mission that is already in the list only shows the exists toast.
        assertEquals("下载任务已存在", ShadowToast.getTextOfLatestToast());
        DownloadManager.onDestory(game); // the game exits: the failed mission is dropped and may be tried again
        // After the exit only the finished demo2 entry remains, so demo1 can be added again.
        assertFalse(PreferenceUtil.getDownloadInfo(game).contains("demo1"));
        // A local socket with a backlog of 1, so the download connects but gets no answer until
        // the test writes one.
        try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) { // answers when told
            server.games.get(0).put("link", "http://127.0.0.1:" + slow.getLocalPort() + "/demo1.apk");
            row(0).findViewById(id("game_list_download")).performClick();
            // Bounds the wait for the download to connect, so the test fails instead of hanging
            // when no connection comes.
            slow.setSoTimeout(10000);
            try (Socket download = slow.accept()) {
                DownloadManager.onDestory(game); // the game exits while demo1 downloads: its task is cancelled
                // The reply is sent only after the cancel, so the task must end with a pause
                // broadcast at -1 instead of finishing.
                download.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 4\r\n\r\napk!".getBytes("UTF-8"));
                waitFor(() -> broadcasts().endsWith("demo1 pause -1]"));
            }
        }
        // Port 1 refuses the connection, so the download fails with an error broadcast.
        server.games.get(0).put("link", "http://127.0.0.1:1/demo1.apk"); // added again in the same process; unreachable
        row(0).findViewById(id("game_list_download")).performClick();
        waitFor(() -> broadcasts().endsWith("demo1 error -1]"));
        // The saved path is a bare file name, which puts the file under the app's files dir.
        assertTrue(PreferenceUtil.getDownloadInfo(game).contains("\"localpath\":\"demo1.apk\",\"state\":\"error\""));
    }

    @Test
    public void customerQuestionsReachTheServer() throws Exception {
        loginAs(null, null);
        CustomerManager customer = new CustomerManager(game, null);
        List<QuestionType> types = customer.getQuestionType();
        assertEquals("充值问题", text(new QuestionTypeAdapter(game, types, 0).getView(1, null, null), "ppgame_sdk_spinner_text"));
        assertEquals("提交成功", customer.submitQuestion(new Question(types.get(1).id, "充值未到账")).getString("message"));
        List<InterlocutionRecord> records = (List<InterlocutionRecord>) customer.getInterlocutionRecords().get("list");
        assertEquals(1, records.size());
        // An earlier question that has an answer, added to the list the server returned.
        records.add(new InterlocutionRecord(new JSONObject().put("question", "无法登录").put("qTime", "2024-01-01 10:00:00")
                .put("answer", "已处理").put("aTime", "2024-01-01 11:00:00"))); // an earlier question, answered
        InterlocutionRecordAdapter adapter = new InterlocutionRecordAdapter(game, records);
        // The answered row's view is recycled for the unanswered one, so the adapter must clear
        // the old answer fields, as the last assertion checks.
        View row = adapter.getView(0, adapter.getView(1, null, null), null); // the list recycles the answered row
        assertEquals("充值未到账", text(row, "ppgame_sdk_question_text"));
        // Only the date-time format is checked, because the server sets the actual time.
        assertTrue(text(row, "ppgame_sdk_question_date_text").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("", text(row, "ppgame_sdk_answer_text") + text(row, "ppgame_sdk_answer_date_text"));
    }

    /** The floating button over the game's window (asserting there is at most one). */
    private Button floatButton() {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        List<View> buttons = new ArrayList<View>();
        // Only direct children of the decor view are checked; the float button is added there as a
        // Button.
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof Button) buttons.add(decor.getChildAt(i));
        }
        assertTrue(buttons.size() < 2);
        return buttons.isEmpty() ? null : (Button) buttons.get(0);
    }

    /** A row of the game centre's list over the games the server lists. */
    private View row(int position) throws Exception {
        // A new GameManager and adapter on each call, so each row reflects the server's current
        // game entries.
        ArrayList<RecommendGame> games = (ArrayList<RecommendGame>) new GameManager(game, null).getGameList().get(GameManager.GAME_LIST);
        assertEquals(2, games.size());
        return new FloatGameCenterAdapter(games, game, game.getResources().getDisplayMetrics()).getView(position, null, null);
    }

    /** The download broadcasts: alias, state and progress. */
    private String broadcasts() {
        List<String> seen = new ArrayList<String>();
        for (Intent b : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.zallavel.refresh".equals(b.getAction())) {
                // For example "demo1 going 100"; an intent with no progress extra prints null.
                seen.add(b.getStringExtra("alias") + " " + b.getStringExtra("state") + " " + b.getExtras().get("progress"));
            }
        }
        return seen.toString();
    }

    private String text(View row, String name) {
        return ((TextView) row.findViewById(id(name))).getText().toString();
    }

    private int id(String name) {
        // Ids are resolved by name at run time from the app's package resources.
        return game.getResources().getIdentifier(name, "id", game.getPackageName());
    }
}

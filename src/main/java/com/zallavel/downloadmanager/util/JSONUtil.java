/*
 * Each operation reads the whole list from PreferenceUtil and parses it into Game beans. It then
 * changes the list and writes the whole list back as one JSON array string. Missions are matched
 * by alias, and a missing or empty stored value reads as an empty list. Nothing is cached between
 * calls, so each call starts from the last saved string.
 */
package com.zallavel.downloadmanager.util;

import android.content.Context;

import com.zallavel.downloadmanager.bean.Game;
import com.zallavel.downloadmanager.manager.DownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The download list, kept as a JSON array in SharedPreferences (PreferenceUtil).
 */
public class JSONUtil {

    /** Whether a mission with this alias is already in the download list. */
    public static boolean isFileIsExistInLocal(Context context, String alias) {
        // Linear scan of the stored list; a null alias always gives false.
        for (Game game : readDownloadList(context)) {
            if (alias != null && alias.equals(game.getAlias())) {
                return true;
            }
        }
        return false;
    }

    /**
     * On a JSONException the error is printed and the games parsed so far are returned. Text that
     * is not an array gives an empty list; an element that is not an object keeps the entries
     * before it.
     */
    public static List<Game> parseDownloadList(String json) {
        List<Game> list = new ArrayList<Game>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                Game game = new Game();
                game.set_id(obj.optInt("_id"));
                // Android's JSONObject.put drops a key whose value is null, so a null field is
                // written with no key and reads back as null here. For example, a Game with no
                // icon round-trips with icon still null.
                game.setAlias(obj.optString("alias", null));
                game.setName(obj.optString("name", null));
                game.setIcon(obj.optString("icon", null));
                game.setLink(obj.optString("link", null));
                game.setLocalpath(obj.optString("localpath", null));
                game.setState(obj.optString("state", null));
                list.add(game);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void writeDownloadListJson(Context context, List<Game> list) {
        // Built from scratch, so the saved string replaces the stored list completely instead of
        // merging with it.
        JSONArray array = new JSONArray();
        try {
            for (Game game : list) {
                JSONObject obj = new JSONObject();
                obj.put("_id", game.get_id());
                obj.put("alias", game.getAlias());
                obj.put("name", game.getName());
                obj.put("icon", game.getIcon());
                obj.put("link", game.getLink());
                obj.put("localpath", game.getLocalpath());
                obj.put("state", game.getState());
                array.put(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // One string under one key holds the whole download list.
        PreferenceUtil.saveDownloadInfo(context, array.toString());
    }

    public static void updateLocalFileStateInPreference(Context context, String alias, String state) {
        List<Game> list = readDownloadList(context);
        for (Game game : list) {
            // Every entry with this alias gets the new state. An unknown alias changes nothing,
            // but the list is still written back.
            if (alias != null && alias.equals(game.getAlias())) {
                game.setState(state);
            }
        }
        writeDownloadListJson(context, list);
    }

    /** Drops the missions that did not finish, and their partial files. */
    public static void clearUnUsefulFile(Context context) {
        List<Game> list = readDownloadList(context);
        List<Game> kept = new ArrayList<Game>();
        for (Game game : list) {
            // Finished missions are kept together with their files.
            if (DownloadManager.DOWNLOAD_FINISH.equals(game.getState())) {
                kept.add(game);
                continue;
            }
            String path = game.getLocalpath();
            if (path != null) {
                // A path such as demo1.apk has no leading separator, so it is looked up in
                // getFilesDir(); an absolute external path is used as it is.
                File file = SDCardUtil.isFileInExternalStorage(path) ? new File(path) : new File(context.getFilesDir(), path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        // Only finished missions are saved. Unfinished ones are dropped even when their path is
        // null and no file was deleted.
        writeDownloadListJson(context, kept);
    }

    private static List<Game> readDownloadList(Context context) {
        String json = PreferenceUtil.getDownloadInfo(context);
        // Skips parsing when nothing is stored, so a first run gets an empty list.
        if (json == null || "".equals(json)) {
            return new ArrayList<Game>();
        }
        return parseDownloadList(json);
    }
}

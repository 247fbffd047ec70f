/*
 * Keeps one static User and mirrors it in a private SharedPreferences file: the raw login response
 * under one key, and the server, role and real-name values under keys of their own. getUser
 * rebuilds the user from that response when the static is null and then lays the separately stored
 * values over it, so values set after login survive a restart. Each setter commits to disk first
 * and then patches the in-memory user if there is one. clearUser empties both.
 */
package com.norralia.gamesdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.manager.UserManager;

import org.json.JSONObject;

/**
 * Holds the logged-in user in memory and keeps a copy in SharedPreferences, so that it survives
 * the process.
 */
public final class UserDeclare {

    private static final String SP_NAME = "user_declare";
    private static final String KEY_USER = "user";
    private static final String KEY_SERVERID = "serverid";
    private static final String KEY_SERVERNAME = "servername";
    private static final String KEY_ROLEID = "roleid";
    private static final String KEY_ROLENAME = "rolename";
    private static final String KEY_REALCHECK = "realcheck";

    public static boolean visitList;

    /**
     * Null until setUser runs or getUser restores it; clearUser sets it back to null.
     */
    private static User user;

    private UserDeclare() {
    }

    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setUser(User u) {
        user = u;
    }

    /** The current user; restored from the stored login response when the process was restarted. */
    public static User getUser(Context context) {
        if (user == null) {
            SharedPreferences sp = getSP(context);
            // A missing key gives the empty default, which leaves user null and makes isLogin
            // false.
            String json = sp.getString(KEY_USER, "");
            if (!"".equals(json)) {
                User u = new UserManager(context, null).parseJSON(json);
                // A stored value wins over the parsed one, and the parsed value is used only when
                // its key was never written. For example, after setServerid("7") the restored user
                // has server id 7, whatever the response held.
                u.setServerid(sp.getString(KEY_SERVERID, u.getServerid()));
                u.setServerName(sp.getString(KEY_SERVERNAME, u.getServerName()));
                u.setRoleid(sp.getString(KEY_ROLEID, u.getRoleid()));
                u.setRolename(sp.getString(KEY_ROLENAME, u.getRolename()));
                u.setrealcheck(sp.getInt(KEY_REALCHECK, u.getrealcheck()));
                user = u;
            }
        }
        return user;
    }

    /** Stores the login response ({code,message,data}) with the current user's server and role. */
    public static void saveUserToSP(Context context, JSONObject json) {
        SharedPreferences.Editor editor = getSP(context).edit().putString(KEY_USER, json.toString());
        // With no user in memory only the response is written, and earlier server and role keys
        // keep their old values.
        if (user != null) {
            editor.putString(KEY_SERVERID, user.getServerid())
                    .putString(KEY_SERVERNAME, user.getServerName())
                    .putString(KEY_ROLEID, user.getRoleid())
                    .putString(KEY_ROLENAME, user.getRolename())
                    .putInt(KEY_REALCHECK, user.getrealcheck());
        }
        // commit writes synchronously, so a later getUser in a new process reads this response.
        editor.commit();
    }

    public static boolean isLogin(Context context) {
        return getUser(context) != null;
    }

    /** Whether a LoginActivity is alive, so that a second one is not opened. */
    public static boolean isLoginActivity() {
        return LoginActivity.isActivity;
    }

    public static void setServerid(Context context, String serverid) {
        // Written before getUser runs. If getUser has to restore from disk, the restored user
        // already carries the new value, and setting it again does no harm.
        getSP(context).edit().putString(KEY_SERVERID, serverid).commit();
        User u = getUser(context);
        if (u != null) {
            u.setServerid(serverid);
        }
    }

    public static void setServerName(Context context, String serverName) {
        getSP(context).edit().putString(KEY_SERVERNAME, serverName).commit();
        User u = getUser(context);
        if (u != null) {
            u.setServerName(serverName);
        }
    }

    /** Stores the role name. */
    public static void setRole(Context context, String rolename) {
        getSP(context).edit().putString(KEY_ROLENAME, rolename).commit();
        User u = getUser(context);
        if (u != null) {
            u.setRolename(rolename);
        }
    }

    /** Stores the role id. */
    public static void setRoleID(Context context, String roleid) {
        getSP(context).edit().putString(KEY_ROLEID, roleid).commit();
        User u = getUser(context);
        if (u != null) {
            u.setRoleid(roleid);
        }
    }

    /** Forgets the user, in memory and on disk (game exit). */
    public static void clearUser(Context context) {
        user = null;
        // clear() removes every key in this file, so getrealcheck returns 0 afterwards.
        getSP(context).edit().clear().commit();
    }

    /** Real-name flag: 0 not verified, 1 verified. */
    public static int getrealcheck(Context context) {
        // Reads the file, not the in-memory user, and gives 0 when nothing was stored.
        return getSP(context).getInt(KEY_REALCHECK, 0);
    }

    public static void setrealcheck(Context context, int realcheck) {
        getSP(context).edit().putInt(KEY_REALCHECK, realcheck).commit();
        User u = getUser(context);
        if (u != null) {
            u.setrealcheck(realcheck);
        }
    }
}

/*
 * Stores NetworkError records in one SQLite table with an autoincrement id and four text columns.
 * The constructor opens the database for writing at once, and every method works on that one
 * handle until closeDB sets it to null. After closeDB, add and deleteAll do nothing and
 * queryErrors returns null. Rows are read back all together and removed all together, because
 * nothing here deletes a single row.
 */
package com.norralia.gamesdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norralia.gamesdk.entity.NetworkError;
import com.norralia.gamesdk.log.Print;

import java.util.ArrayList;

/**
 * Failed HTTP calls (HttpUtils.add), resent by HeartManager on the next heartbeat.
 * Unlike OrderDBManager it does not need a logged-in user: failed login calls are kept too.
 */
public class DBManager_NetworkError {
    public static final String DB_NAME = "network_error.db";
    public static final String tb_network_error = "tb_network_error";

    public static final String field_id = "id";
    public static final String field_ntime = "ntime";
    public static final String field_naction = "naction";
    public static final String field_ncode = "ncode";
    public static final String field_nstatus = "nstatus";

    private NetworkErrorDBHelper helper;
    private SQLiteDatabase db;

    public DBManager_NetworkError(Context context) {
        helper = new NetworkErrorDBHelper(context);
        // Creates the database file on first use, which runs the helper's onCreate and builds the
        // table.
        db = helper.getWritableDatabase();
    }

    public void add(NetworkError error) throws Exception {
        // A null error, or a manager that is already closed, makes add do nothing and skip the log
        // line.
        if (error != null && db != null) {
            db.beginTransaction();
            try {
                // The values are bound as arguments in the column order ntime, naction, ncode,
                // nstatus, which must match the array below.
                db.execSQL("INSERT INTO " + tb_network_error + " (" + field_ntime + ", "
                        + field_naction + ", " + field_ncode + ", " + field_nstatus
                        + ") VALUES(?, ?, ?, ?)",
                        new Object[]{error.ntime, error.naction, error.ncode, error.nstatus});
                // If execSQL throws, this is skipped, endTransaction rolls the insert back and the
                // exception reaches the caller before the log line.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            Print.out("数据库存储了一个网络错误：" + error.naction + " " + error.ncode);
        }
    }

    public void deleteAll() {
        // A null where clause deletes every row.
        if (db != null)
            db.delete(tb_network_error, null, null);
    }

    // null when there is no row, like OrderDBManager.queryOrders
    public ArrayList<NetworkError> queryErrors() {
        ArrayList<NetworkError> list = null;
        if (db != null) {
            Cursor cursor = db.rawQuery("SELECT * FROM " + tb_network_error, null);
            if (cursor != null) {
                // The list stays null for an empty table, so callers test for null and not for
                // isEmpty.
                if (cursor.getCount() > 0) {
                    list = new ArrayList<NetworkError>();
                    while (cursor.moveToNext()) {
                        NetworkError entity = new NetworkError();
                        // Columns are looked up by name, so the code does not depend on the column
                        // order SELECT * returns.
                        entity.id = cursor.getInt(cursor.getColumnIndex(field_id));
                        entity.ntime = cursor.getString(cursor.getColumnIndex(field_ntime));
                        entity.naction = cursor.getString(cursor.getColumnIndex(field_naction));
                        entity.ncode = cursor.getString(cursor.getColumnIndex(field_ncode));
                        entity.nstatus = cursor.getString(cursor.getColumnIndex(field_nstatus));
                        list.add(entity);
                    }
                }
                cursor.close();
            }
        }
        return list;
    }

    // callers close twice (on success and in finally): the second call does nothing
    public void closeDB() {
        if (db != null) {
            db.close();
            // Setting the fields to null makes a second closeDB, and any later call, do nothing.
            db = null;
        }
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    private static class NetworkErrorDBHelper extends SQLiteOpenHelper {
        private static final int version = 1;

        NetworkErrorDBHelper(Context context) {
            // Version 1 with an empty onUpgrade: onCreate runs only when the database file does
            // not exist yet.
            super(context, DB_NAME, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + tb_network_error + " ("
                    + " " + field_id + " integer PRIMARY KEY AUTOINCREMENT,"
                    + " " + field_ntime + " text,"
                    + " " + field_naction + " text,"
                    + " " + field_ncode + " text,"
                    + " " + field_nstatus + " text"
                    + " );");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}

/*
 * Defines the SQLite orders table and its schema upgrade. On a new file, onCreate builds an
 * autoincrement id, an order text column and a unique orderid column, and a version 1 file gets
 * orderid added in onUpgrade.
 */
package com.norralia.gamesdk.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 管理SQLite数据库，定义数据库的版本更新方案
 */
public class DBHelper extends SQLiteOpenHelper{
    
	/**
	 * The two-argument constructor passes this value, so opening a file stored as version 1 makes
	 * SQLiteOpenHelper call onUpgrade(db, 1, 2).
	 */
	private static final int version = 2; // 数据库版本
	
	public static final String tb_orders = "tb_orders"; // 表名
	
	public static final String field_id = "id";
	public static final String field_order = "order_str";
	public static final String field_orderid = "orderid";
	
	public DBHelper(Context context, String name) {
		this(context, name, null, version);
	}
	
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

    @Override
    public void onCreate(SQLiteDatabase db) {
    	// Because orderid is UNIQUE, a second insert with the same orderid fails instead of adding
    	// a duplicate row.
    	String sql = " CREATE TABLE IF NOT EXISTS " + tb_orders + " ("
    			+ " " + field_id + " integer PRIMARY KEY AUTOINCREMENT," 
    			+ " " + field_order + " text,"
    			+ " " + field_orderid + " text UNIQUE"
    			+ " );";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// 当数据库版本升级时回调的方法，正常业务逻辑以外的操作就写这
    	if(oldVersion == 1) {
    		// Only a version 1 file lacked orderid; adding it keeps the three-column positional
    		// insert in OrderDBManager valid.
    		String sql = "alter table " + tb_orders + " add " + field_orderid + " text";
    		db.execSQL(sql);
    	}
    }
}

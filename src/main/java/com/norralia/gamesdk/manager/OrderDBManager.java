/*
 * Stores pending order strings in a per-user SQLite file named order_ plus the stored user's id,
 * using DBHelper's orders table. When no user is stored at construction, db stays null and every
 * method does nothing: deletes return -1 and queryOrders returns null.
 */
package com.norralia.gamesdk.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norralia.gamesdk.UserDeclare;
import com.norralia.gamesdk.entity.OrderLose;
import com.norralia.gamesdk.log.Print;

import java.util.ArrayList;

/**
 * 管理订单数据
 * 
 */
public class OrderDBManager {
    private DBHelper helper;
    private SQLiteDatabase db;
    public static final String db_name = "order_";

	public OrderDBManager(Context context) {
		if(UserDeclare.getUser(context) == null)
			return;
		String DB_NAME = db_name + UserDeclare.getUser(context).getUserid() + ".db";
		helper = new DBHelper(context,DB_NAME);
		db = helper.getWritableDatabase();
	}
	
	public void addOrder(String order,String orderid)throws Exception
    { 
		if(order != null && db != null)
        {
            db.beginTransaction();
            try
            {
            	// The null in the first position lets SQLite assign the autoincrement id, and the
            	// values are positional, matching the three columns. A duplicate orderid makes
            	// execSQL throw; endTransaction then rolls back, and the exception reaches the
            	// caller.
            	db.execSQL("INSERT INTO " + DBHelper.tb_orders + " VALUES(null, ?, ?)", 
            			new Object[]{order,orderid});
            	db.setTransactionSuccessful();
            }
            finally
            {
            	db.endTransaction();
            }
            Print.out("数据库存储了一个：" + order);
        }
	}
	
    /**
     * 删除相应对象全部记录
     * */
    public void deleteAll() {
    	if(db != null)
    		db.delete(DBHelper.tb_orders, null, null);
    }
    
    /**
     * 删除数据库中一条记录
     * */
    public int deleteById(String id) {
    	int ret = -1;
    	if(db != null)
    	{
    		String whereClause = "id=?";
    		String[] whereArgs = {String.valueOf(id)};
    		// Returns the number of rows deleted, which is 0 when no row has that id.
    		ret = db.delete(DBHelper.tb_orders, whereClause, whereArgs);
    	}
		return ret;

    }
    
    /**
     * 删除数据库中一条记录
     * */
    public int deleteByOrderid(String orderid) {
    	int ret = -1;
    	if(db != null)
    	{
    		String whereClause = "orderid=?";
    		String[] whereArgs = {String.valueOf(orderid)};
    		ret = db.delete(DBHelper.tb_orders, whereClause, whereArgs);
    	}
		return ret;
    }    
    
    public ArrayList<OrderLose> queryOrders() {
    	ArrayList<OrderLose> list = null;
    	if(db != null)
    	{
	    	StringBuilder sql = new StringBuilder();
			sql.append("SELECT * FROM " + DBHelper.tb_orders);
			Print.out(sql.toString());
			Cursor cursor = db.rawQuery(sql.toString(), null);
			// An empty table yields null rather than an empty list; only id and order are read,
			// and orderid is left unset.
			if( cursor != null && cursor.getCount() > 0 )
			{
				list = new ArrayList<OrderLose>();
				while( cursor.moveToNext() ){
					OrderLose entity = new OrderLose();
					entity.id = cursor.getString(cursor.getColumnIndex(DBHelper.field_id));
					entity.order = cursor.getString(cursor.getColumnIndex(DBHelper.field_order));
					list.add(entity);
				}
			}
			if (cursor != null) cursor.close();
    	}
		return list;
    }  
    
	public void closeDB(){
		if(db != null)
			db.close();
	}  
}

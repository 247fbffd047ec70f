/*
 * Static helpers for session state: an auto-login flag and a remembered user name in preferences,
 * a broadcast to close listening activities, a normal-exit sequence, and re-login from the saved
 * user record.
 */
package com.norralia.gamesdk.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.norralia.gamesdk.UserDeclare;
import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.log.Print;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherManager {

	/**
	 * Fires a broadcast with a fixed action and returns at once; only receivers registered for
	 * that action respond.
	 */
	public static void finish(Context context) {
		Intent intent = new Intent();
		intent.setAction("com.xunle.action.broadcast");
		context.sendBroadcast(intent);//发广播销毁activity
		
	}

	/**
	 * 保存用户名
	 * 
	 * @param context
	 * @param username
	 *            当前用户名
	 */
	public static void rememberCurrentUserName(Context context, String username) {
		SharedPreferences sre = context.getSharedPreferences("autoname", Context.MODE_PRIVATE);
		// commit writes synchronously, so the name is stored before the method returns.
		sre.edit().putString("autoname", username).commit();
		Print.out(sre+"autoname+>>>>>");
	}
	
	/**
	 * 是否自动登陆
	 * 
	 * @param context
	 * @param isAuto
	 *            T-自动登陆 F-不自动登陆
	 */
	public static void setAuto(Context context, boolean isAuto) {
		SharedPreferences sre = context.getSharedPreferences("isauto", Context.MODE_PRIVATE);
		sre.edit().putBoolean("isauto", isAuto).commit();
		Print.out("isauto："+sre.getBoolean("isauto", false));
	}
	
	/**
	 * 游戏正常退出时，取消自动登陆，停止发送心跳
	 * @param context
	 */
	public static void exitGameNormal(Context context){
		SharedPreferences sre = context.getSharedPreferences("isauto", Context.MODE_PRIVATE);
		sre.edit().putBoolean("isauto", false).commit();
		Print.out("isauto："+sre.getBoolean("isauto", false));
		// Order matters here: stopHeartbeat reads the stored user for its logout beat before
		// clearUser below removes it.
		HeartManager.getHeartManager(context).stopHeartbeat(context);
		
		//退出的时候消除用户的存储
		UserDeclare.clearUser(context);
	}
	
	/**
	 * 返回是否自动登陆
	 * 
	 * @param context
	 * @return T-自动登陆 F-不自动登陆
	 */
	public static boolean isAuto(Context context) {
		SharedPreferences sre = context.getSharedPreferences("isauto", Context.MODE_PRIVATE);
		return sre.getBoolean("isauto", false);
	}
	
	/**
	 * 重新提交登陆信息
	 * @param context
	 */
	public int LoginGame(Context context){
		try {
			UserManager userManager = new UserManager(context, null);
			String loginName = userManager.getCurrentName(context);
			User user;
			SharedPreferences sre = context.getSharedPreferences("user", Context.MODE_PRIVATE);
			// The saved record is keyed by the current login name in the user preferences; when
			// there is no record, the method returns -777.
			String data = sre.getString(loginName, "");
			if(data.equals("")){
				return -777;
			}
			JSONObject json = new JSONObject(data);
			user = userManager.parseJSON(json);
			JSONObject param = userManager.autoLogin(user);
			int code = param.optInt("code");
			// 29 means the server answered code 5; any other code gives -29, and a JSON parse
			// failure falls through to -777.
			if(code == 5){//代表登陆成功
				return 29;
			}else{//登录异常
				return -29;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -777;
		
	}

	
}

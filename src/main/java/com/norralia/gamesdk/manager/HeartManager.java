/*
 * Sends heartbeat reports for the logged-in user: a login beat when started, an alive beat on a
 * repeating timer, and a logout beat when stopped. One process-wide instance holds the first
 * Context it was given and at most one Timer. Each beat runs on a new thread with a snapshot of
 * the stored user. Login and logout beats are skipped unless server, role name and role id are all
 * set, and those beats also resend queued network-error records. A static helper parses a saved
 * daily notice time from preferences.
 */
package com.norralia.gamesdk.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.norralia.gamesdk.UserDeclare;
import com.norralia.gamesdk.db.DBManager_NetworkError;
import com.norralia.gamesdk.entity.NetworkError;
import com.norralia.gamesdk.entity.Note;
import com.norralia.gamesdk.entity.Notices;
import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.interfa.IHandleResult;
import com.norralia.gamesdk.log.Print;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class HeartManager {
	 /**
	  * Created on the first getHeartManager call; later calls get this instance, and their Context
	  * argument is ignored.
	  */
	 private static HeartManager heartManager;
	 private final Context context;
	 private Timer timer;
	 Handler handler; 
	 long period;
	 IHandleResult handleResult;
	 User user1;
	 UserManager userManager;
	private HeartManager(Context context){
		this.context = context;
	}
	/**
	 * Synchronized, so concurrent first calls (role reports run on their own threads) share one instance.
	 */
	public static synchronized HeartManager getHeartManager(Context context){
		if(heartManager == null){
		 heartManager = new HeartManager(context);
		}
		return heartManager;
	 }
	
	 /**
	  * 开始发送心跳
	  */
	 public synchronized void startHeartbeat() {
		sendMessage("login",context);
		 if (timer != null) timer.cancel(); // one heartbeat at a time: a new server report replaces the running one
		 // Passing true makes the timer thread a daemon, so it does not keep the process alive.
		 timer = new Timer(true);
		SharedPreferences sreIn = context.getSharedPreferences("cof", Context.MODE_PRIVATE);
		try {
			// Seconds between alive beats. If the value does not parse, period keeps its previous
			// value, which is 0 before any successful start.
			period = Long.valueOf(UserManager.heartbeat_frequency(context));
			Print.out(period+"period??>>>>>>>");
			Print.out("period"+period);
                
    	} catch (NumberFormatException e) {    
    	    e.printStackTrace();    
    	}
		
		 TimerTask task = new TimerTask() {
			 
			@Override 
			public void run() {
			Print.out("执行了一次计时任务");
				sendMessage("alive",context);
			}
		 };
		 // Both the first delay and the interval are period seconds converted to milliseconds: for
		 // 60, the first alive beat is sent at 60000 ms and then every 60000 ms.
		 timer.schedule(task, period*1000,period*1000);
		 Print.out("period+++++"+period);
	 }

		 /**
		  * 停止心跳
		  */
		 public void stopHeartbeat(Context context) {
			 Print.out("stopHeartbeat");
			 // The logout beat is started before the timer is cancelled and runs on its own
			 // thread, independent of the cancel.
			 sendMessage("logout",context);
			 
			 if(timer != null){
				 Print.out("心跳计时结束");
				timer.cancel();
			 }
		 }
		
		/**
		 * 发送服务器headbeat接口
		 * @param state
		 * @param con
		 */
		public void sendMessage(final String state,final Context con){
			// Nothing is sent unless the user is logged in at call time.
			if(UserDeclare.isLogin(con)&&con != null){
			final User loggedIn = UserDeclare.getUser(con); // read now: exitGameNormal clears it right after the logout beat starts
			new Thread(new Runnable() {
				
			@Override
			public void run() {
				String server = loggedIn.getServerid();
				String role = loggedIn.getRolename();
				String roleid = loggedIn.getRoleid();
				Print.out("心跳取得的服务器和角色："+server+" "+roleid+" "+role);
						// Alive beats are sent even when the server or role fields are empty; only
						// login and logout beats check them below.
						if(state.equals("alive")){
							Note note = new Note();
							note.setAccesstoken(loggedIn.getAccesstoken());
							note.setPhonebrand(Build.MODEL);
							note.setResolution(getPixels());
							note.setRole(role);
							note.setRoleid(roleid);
							note.setServer(server);
							note.setState(state);
							Print.out("执行了2次计时任务");
							Print.out(note+"note++++>>>>>>");
							// A fresh UserManager per beat looks up the stored account for the
							// current login name; if none exists, the name itself is sent as the
							// username.
							UserManager userManager = new UserManager(con, null);
							String loginName = userManager.getCurrentName(con);
							User user = userManager.getUser(con, loginName);
							if(user != null){
								note.setUsername(user.getUsername());
								note.setRole(role);
								note.setRoleid(roleid);
								int bResult = UserDeclare.getrealcheck(con);
								Print.out("user.getUsername(): " + user.getUsername());
								Print.out("getAccesstoken()+++111: " + loggedIn.getAccesstoken()
										+"user.getrealcheck();"+ bResult);
								
							}else{
								note.setUsername(loginName);
								note.setRole(role);
								note.setRoleid(roleid);
							}
							note.setVersion(android.os.Build.VERSION.RELEASE);
							Print.out("发送心跳" + state + " note：\n" + note.toString());
							userManager.heartbeatReporting(note);
							Print.out(note+"note+>>>>>>>");
						}else{
							if(server ==null ||server.equals("") || role==null||role.equals("") || roleid ==null ||roleid.equals(""))return;
						//服务器和角色不为空时发送心跳和网络错误记录
						Note note = new Note();
						note.setAccesstoken(loggedIn.getAccesstoken());
						note.setPhonebrand(Build.MODEL);
						note.setResolution(getPixels());
						note.setRole(role);
						note.setRoleid(roleid);
						note.setServer(server);
						note.setState(state);
						UserManager userManager = new UserManager(con, null);
						String loginName = userManager.getCurrentName(con);
						User user = userManager.getUser(con, loginName);
						if(user != null){
							note.setUsername(user.getUsername());
							note.setRole(role);
							note.setRoleid(roleid);
							Print.out("user.getUsername(): " + user.getUsername());
						}else{
							note.setUsername(loginName);
							note.setRole(role);
							note.setRoleid(roleid);
						}
						note.setVersion(android.os.Build.VERSION.RELEASE);
						Print.out("发送心跳" + state + " note：\n" + note.toString());
						userManager.heartbeatReporting(note);
						//发送数据库中没有发送出去的接口
						DBManager_NetworkError dbManager_NetworkError = new DBManager_NetworkError(con);
						try{
			    			ArrayList<NetworkError> list = dbManager_NetworkError.queryErrors();
			    			if( list != null && list.size() > 0)
			    			{
			    				int count = list.size();
			    				for(int i=0;i<count;i++){
			    					NetworkError ne = list.get(i);
			    					userManager.networkerror(ne);
			    				}
			    				
			    			}
			    			// Reached only if every resend returned without throwing; the whole
			    			// error table is then cleared, while an exception leaves it for the
			    			// next login or logout beat.
			    			dbManager_NetworkError.deleteAll();
			    			dbManager_NetworkError.closeDB();
			    		}catch(Exception e)
			    		{
			    			e.printStackTrace();
			    		}finally{
			    			dbManager_NetworkError.closeDB();
			    		}
						}	
			   }
			}).start();
		}
	}

	

		 /**
		  * Returns the screen size as width*height, for example 1080*1920, or null when no metrics
		  * are available.
		  */
		 private String getPixels() {
			 DisplayMetrics dm = context.getResources().getDisplayMetrics();
			  
			 if(dm != null){
			int screenWidth = dm.widthPixels;
			int screenHeight =  dm.heightPixels;
					 StringBuffer pixels = new StringBuffer();
					 pixels.append(screenWidth).append("*").append(screenHeight);
						return pixels.toString();
			 }
			return null;
		}

		/**
		  * 获取消息时间和内容
		  * */
		 public static HashMap<String, Object> getClockTime(Context context) throws Exception{
		  // Returns null when no clockData is saved; otherwise time must be hour and minute joined
		  // by a colon, so 20:30 gives hour 20 and monute 30.
		  SharedPreferences sre = context.getSharedPreferences("cof", Context.MODE_PRIVATE);
		  String data = sre.getString("clockData", "");
		  if(data.trim().equals("")){
		   return null;
		  }
		  JSONObject json;
		  json = new JSONObject(data);
		  Notices notices = new Notices();
		  notices.title = json.optString("title");
		  notices.content = json.optString("content");
		  notices.image = json.optString("image");
		  notices.time = json.optString("time");
		  // A time with no colon makes timedata[1] throw, and a non-numeric part makes
		  // Integer.valueOf throw; both exceptions reach the caller.
		  String[] timedata = notices.time.split(":");
		  notices.hour = Integer.valueOf(timedata[0]);
		  notices.monute = Integer.valueOf(timedata[1]);
		  HashMap<String, Object> hashMap = new HashMap<String, Object>();
		  hashMap.put("notices", notices);
		  Print.out("notices.toString() : " + notices.toString());
		  return hashMap;
		 

	}
}

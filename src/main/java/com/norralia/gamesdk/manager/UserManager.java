/*
 * Client-side account layer of a game SDK: it sends signed HTTP POST requests for registration,
 * login, password, binding, SMS, server and role, heartbeat, config and payment-record calls,
 * reads the JSON replies, and keeps saved accounts and server config in SharedPreferences. Each
 * network call follows the same path: addCommon supplies device, time, pvc, game and channel
 * fields, the call adds its own fields, Signature.parse signs the map, and the sign is added last
 * before HttpUtils.postByHttpClient sends it. Static fields (pvc, realcheck, peroid, Tiptext,
 * visibleFloat, FloatUrl, currentUser, appInfo) are shared by all instances and by the static
 * helpers. The constructor fills pvc and appInfo, and parseCof fills the config-driven ones.
 * Methods that post UI work through runOnUiThread cast the context to Activity and wait for the
 * response, so they are meant for worker threads holding an Activity context.
 */
package com.norralia.gamesdk.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.norralia.gamesdk.LoginActivity;
import com.norralia.gamesdk.UserDeclare;
import com.norralia.gamesdk.entity.NetworkError;
import com.norralia.gamesdk.entity.Note;
import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.interfa.IHandleResult;
import com.norralia.gamesdk.log.Print;
import com.norralia.gamesdk.util.ApplicationHelper;
import com.norralia.gamesdk.util.ArrayUtil;
import com.norralia.gamesdk.util.CheckNetUtils;
import com.norralia.gamesdk.util.DeviceUtils;
import com.norralia.gamesdk.util.HttpUtils;
import com.norralia.gamesdk.util.PropertiesUtils;
import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.util.Signature;
import com.norralia.gamesdk.util.StreamUtils;
import com.norralia.gamesdk.util.Toasts;
import com.norralia.gamesdk.util.WebUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances hold a Context and an optional Handler; the Handler is only used to show the
 * no-network toast, and a null Handler simply skips that toast.
 */
public class UserManager {

	/**
	 * saveQuickLoginData stores the raw user JSON under this key, and getQuickLoginData returns it
	 * under the same key in its map.
	 */
	public static final String QUICK_LOGIN_KEY = "user_json";
	public static final String QUICK_LOGIN_BINDING_KEY = "is_binding";
	/**
	 * Name of the SharedPreferences file that holds only the quick-login JSON and its binding
	 * flag.
	 */
	private static final String QUICK_LOGIN_PATH = "quick_login";

	/**
	 * Anti-addiction tip text copied from the teenageTips field by parseCof; it stays null until
	 * parseCof runs.
	 */
	public static String Tiptext;
	/**
	 * Heartbeat interval parsed from heartbeat_frequency by parseCof, starting at 0. setServer
	 * starts the heartbeat only when it is above zero, and heartbeat_frequency(Context) uses it as
	 * its default.
	 */
	public static int peroid;
	/**
	 * visibleFloat and FloatUrl are overwritten on each parseCof run. optString gives an empty
	 * string when the config lacks the key.
	 */
	public static String visibleFloat = "";
	public static String isPhoneBing = "0";
	public static String FloatUrl = "";

	IHandleResult handleResult;

	Context context;
	Handler handler;
	/**
	 * Parsed from the com_obmebex_pvc string resource in the constructor. When it equals 8, login
	 * and the SMS-validation calls Base64-encode the username or phone number before sending.
	 */
	private static int pvc;
	/**
	 * Set by openUserWithData; being static, every instance and caller sees the most recent user
	 * built there.
	 */
	static public User currentUser;
	/**
	 * Application info with meta-data. The constructor looks it up, and addCommon fills it if it
	 * is still null; it supplies the game and channel parameters.
	 */
	private static ApplicationInfo appInfo = null;
	/**
	 * Shows the no-network toast. The network methods post it to handler when CheckNetUtils
	 * reports no connection.
	 */
	Runnable runnable;
	/**
	 * Message of the last real-name reply, kept in a field so the toast runnable can read it.
	 */
	String realNameMessage;
	/**
	 * Real-name state from the last login or autoLogin reply: the server value, or 1 when the
	 * server sends null. openUserWithData copies it into the new User, so it must be set before
	 * that call to carry the current state.
	 */
	public static int realcheck;
	/**
	 * code and message hold the last login or autoLogin reply. The runnable those methods post
	 * reads them when it runs, not when it is posted.
	 */
	public int code;
	/**
	 * Last remain value parsed by heartbeatReporting.
	 */
	public int hearjson;
	public String message;

	/**
	 * Needs a Context whose resources contain com_obmebex_pvc as a numeric string; otherwise
	 * Integer.parseInt throws and no instance is built.
	 */
	public UserManager(final Context context, Handler handler) {
		this.context = context;
		this.handler = handler;

		pvc = Integer.parseInt(context.getString(RHelper.getStringResIDByName(context, "com_obmebex_pvc")));

		runnable = new Runnable() {
			@Override public void run() {
				Toasts.makeText(context, context.getString(RHelper.getStringResIDByName(context, "ppgame_sdk_text_no_net")));
			}
		};

		// A lookup failure only prints the trace and leaves appInfo null; addCommon then retries
		// through ApplicationHelper.
		try {
			appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过JSONObject对象封装成User对象
	 *
	 */
	public User openUserWithData(JSONObject object) {
		// Builds a User from a login-style JSON object, with defaults for absent fields. logintime
		// falls back to the current time in milliseconds as text, account_status falls back to 1,
		// and the others fall back to empty strings. Server and role fields are always reset to
		// empty, and oauth is set to true.
		User user = null;
		// A JSONObject prints as at least {}, so this check passes for any non-null object; an
		// empty one yields a User of defaults.
		if (!TextUtils.isEmpty(object.toString())) {
			user = new User();
			user.setSex(object.optString("sex", ""));
			user.setUsername(object.optString("username", ""));
			user.setAccesstoken(object.optString("accesstoken", ""));
			user.setLogintime(object.optString("logintime", System.currentTimeMillis() + ""));
			user.setNickname(object.optString("nickname", ""));
			user.setUserid(object.optString("userid", ""));
			user.setGame(object.optString("game", ""));
			user.setAccount_status(object.optInt("account_status", 1));
			user.setChannel(object.optString("channel", ""));
			user.setServerid("");
			user.setServerName("");
			user.setRoleid("");
			user.setRolename("");
			user.setOauth(true);
			// Also replaces the shared static currentUser, then copies in the static realcheck
			// left by the last login or autoLogin.
			this.currentUser = user;
			user.setrealcheck(realcheck);
		}

		return user;
	}

	/**
	 * 注册接口
	 *
	 * @return json
	 */
	public JSONObject register(String username, String password) {
		// Returns null without a request when offline (after posting the toast) or when either
		// argument is null. The password is sent as given, and any I/O or parse error also yields
		// null.
		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null) handler.post(runnable);
			return null;
		}

		if (username == null || password == null) {
			return null;
		}
		InputStream in = null;
		try {
			String url = properties.getProerties(context, "register_url");

			HashMap<String, Object> params = addCommon(this.context);
			params.put("username", username);
			params.put("password", password);
			// sign
			String sign = Signature.parse(context, params);
			// The signature covers the map as it stands, so sign must go in last; a field added
			// after this point would be sent unsigned. Every request method here keeps this order.
			params.put("sign", sign);
			in = HttpUtils.postByHttpClient(this.context, "regist", url, params);
			JSONObject json = new JSONObject(StreamUtils.read(in));
			return json;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	//自动登录;
	public JSONObject autoLogin(User user) {
		// Re-authenticates a saved User without a password. It returns null when offline, for a
		// null user, or when the reply lacks code, message, data or data.realcheck, because each
		// of those getters throws and the catch returns null. code and message may already have
		// been updated by then.
		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null) handler.post(runnable);
			return null;
		}

		if (user == null) {
			return null;
		}
		try {
			String url = properties.getProerties(context, "login_auto_url");
			HashMap<String, Object> params = addCommon(this.context);
			String time = user.getLogintime();
			params.put("username", user.getUsername());
			// This replaces the timestamp addCommon put, since put on the same key overwrites it;
			// the user's saved login time is what gets signed and sent.
			params.put("timestamp", time);
			params.put("accesstoken", user.getAccesstoken());
			// sign
			String sign = Signature.parse(context, params);
			params.put("sign", sign);
			InputStream in = HttpUtils.postByHttpClient(this.context, "autoLogin", url, params);
			JSONObject json = new JSONObject(StreamUtils.read(in));
			Print.out("json+>>>>>" + json);
			code = json.getInt("code");
			message = json.getString("message");
			// data must be a JSON object. getString turns a JSON null into the text "null", which
			// is how a null realcheck is told apart; a missing key throws instead. Example:
			// {"realcheck":null} gives realcheck 1, and {"realcheck":0} gives 0.
			JSONObject jsonData = json.getJSONObject("data");
			//----------------------------------------实名--------------------------------------------//
			if (!jsonData.getString("realcheck").equals("null")) {//realcheck 不为 null 时取返回的值
				realcheck = jsonData.getInt("realcheck");
			} else {//如果返回的realcheck 等于null 自动改为1	非实名游客;
				realcheck = 1;
			}
			System.out.println("aaa实名json=" + json);
			// The cast below requires an Activity context. With any other context it throws, the
			// catch returns null, and no dialog or toast appears.
			Log.e("code+>>>>>", message + realcheck);

			((Activity)this.context).runOnUiThread(new Runnable() {
				// Runs on the UI thread. Code 3009 with realcheck 0 opens the real-name screen,
				// 3009 with realcheck 1 shows the server message as a long toast, 3010 only logs,
				// and other codes do nothing.
				@Override public void run() {
					//-----------------------------实名就弹窗------------------------------0  ---1
					if (code == 3009 && realcheck == 0) {
						Log.e("运行到这里+>>>>>", message + realcheck);
						LoginActivity.startRealName((Activity)context);
					} else if (code == 3010) {
						Log.e("运行到这里+>>>>>3010:", message + realcheck);
					} else if (code == 3009 && realcheck == 1) {
						//非实名 就吐丝;
						Toast.makeText(context, message, Toast.LENGTH_LONG).show();

					}
				}
			});

			return json;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	//自动---小号登录;
	public JSONObject openLogin(String openid, String openinfo, String bindinguserid, String bindingpas, String bindingemail) {
		// Third-party login that can link an existing account. The three binding fields are sent
		// only when non-null and non-empty, so passing null or "" leaves them out of both the
		// request and the signature.
		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null) handler.post(runnable);
			return null;
		}

		if (openid == null || openinfo == null) {
			return null;
		}

		try {
			String url = properties.getProerties(context, "openid_url");

			HashMap<String, Object> params = addCommon(this.context);

			if (bindinguserid != null && !bindinguserid.equals(""))
				params.put("bindinguserid", bindinguserid); //传递旧账号小号
			if (bindingpas != null && !bindingpas.equals(""))
				params.put("bindingpas", bindingpas);
			if (bindingemail != null && !bindingemail.equals("")) params.put("bindingemail", bindingemail);

			params.put("openuid", openid); // FB返回的uderid
			// The channel value is fixed, while openid and openinfo are required; a null in either
			// returns before any request.
			params.put("openidchannel", "facebook"); //渠道
			params.put("openidinfo", openinfo); //用户信息

			String sign = Signature.parse(context, params);
			params.put("sign", sign);

			Print.out("登录接口（密码）:" + url);
			InputStream in = HttpUtils.postByHttpClient(this.context, "openLogin", url, params);
			JSONObject json = new JSONObject(StreamUtils.read(in));
			Print.out("openLogin==" + json.toString());
			return json;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	//输入密码登录接口;
	public JSONObject login(String username, String password) {
		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null) handler.post(runnable);
			return null;
		}

		if (username == null || password == null) {
			return null;
		}

		try {

			String url = properties.getProerties(context, "login_url");

			HashMap<String, Object> params = addCommon(this.context);

			// Example with pvc 8: username "bob" is sent as "Ym9i", the Base64 of its
			// default-charset bytes. NO_WRAP keeps a line break from being appended. Any other pvc
			// sends the name as typed.
			if (pvc == 8) {
				String addCode = Base64.encodeToString(username.getBytes(), Base64.NO_WRAP);
				params.put("username", addCode);
			} else {
				params.put("username", username);
			}

			// register sends the raw password, while login sends the Signature.MD5 result of it.
			String newpassword = Signature.MD5(password);
			params.put("password", newpassword);

			String sign = Signature.parse(context, params);
			params.put("sign", sign);

			Print.out("登录接口（密码）:" + url);

			InputStream in = HttpUtils.postByHttpClient(this.context, "login", url, params);

			JSONObject json = new JSONObject(StreamUtils.read(in));
			Print.out("login==" + json.toString());
			code = json.getInt("code");
			message = json.getString("message");
			// realcheck handling matches autoLogin: a missing data or realcheck key throws, and
			// the method returns null even though code and message were already set.
			JSONObject jsonData = json.getJSONObject("data");
			//----------------------------------------实名--------------------------------------------//
			if (!jsonData.getString("realcheck").equals("null")) {//realcheck 不为 null 时取返回的值
				realcheck = jsonData.getInt("realcheck");
			} else {//如果返回的realcheck 等于null 自动改为1
				realcheck = 1;
			}

			Log.e("code+>>>>>", message + realcheck);

			((Activity)this.context).runOnUiThread(new Runnable() {
				// Same dispatch as in autoLogin, except that the 3010 branch does nothing here,
				// not even a log line.
				@Override public void run() {
					//-----------------------------实名就弹窗------------------------------0  ---1
					if (code == 3009 && realcheck == 0) {
						LoginActivity.startRealName((Activity)context);
					} else if (code == 3010) {

					} else if (code == 3009 && realcheck == 1) {
						//非实名 就吐丝;
						Toast.makeText(context, message, Toast.LENGTH_LONG).show();

					}
				}
			});

			return json;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 修改密码
	 *
	 */
	public JSONObject changePassword(String username, String password, String password_new) throws Exception {
		// Unlike most calls here, errors are not caught: a failed request or unreadable reply
		// propagates to the caller. Offline still returns null. The arguments are not
		// null-checked, and both passwords are sent as given.
		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null) handler.post(runnable);
			return null;
		}

		String url = properties.getProerties(context, "change_password_url");

		HashMap<String, Object> params = addCommon(this.context);
		params.put("username", username);
		params.put("password", password);
		params.put("newpassword", password_new);
		// sign
		String sign = Signature.parse(context, params);
		params.put("sign", sign);

		InputStream in = HttpUtils.postByHttpClient(this.context, "changePassword", url, params);
		JSONObject json = new JSONObject(StreamUtils.read(in));
		return json;
	}

	// 找回密码
	public JSONObject forgetPassword(String username, String email) {

		// Sends the email under the callnumber key to forget_password_url, the same endpoint and
		// key that findPassword uses for a phone number.
		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null) handler.post(runnable);
			return null;
		}

		try {
			String url = properties.getProerties(context, "forget_password_url");
			HashMap<String, Object> params = addCommon(this.context);
			params.put("username", username); //用户名
			params.put("callnumber", email); //绑定的邮箱;
			// sign
			String sign = Signature.parse(context, params);
			params.put("sign", sign);
			InputStream in = HttpUtils.postByHttpClient(this.context, "forgetPassword", url, params);
			JSONObject json = new JSONObject(StreamUtils.read(in));
			Print.out("forgetPassword==" + json.toString());
			return json;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 是否忽略绑定邮箱
	public JSONObject updatePasswordStatus(String username) {

		// Posts only the username to ignore_change_url and returns the reply, or null when offline
		// or on any error.
		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null) handler.post(runnable);
			return null;
		}

		try {
			String url = properties.getProerties(context, "ignore_change_url");
			HashMap<String, Object> params = addCommon(this.context);
			params.put("username", username);
			// sign
			String sign = Signature.parse(context, params);
			params.put("sign", sign);
			InputStream in = HttpUtils.postByHttpClient(this.context, "updatePasswordStatus", url, params);
			JSONObject json = new JSONObject(StreamUtils.read(in));
			return json;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 获取用户
	public static String getCurrentName(Context context) {
		// Static so the static request helpers can use it. Returns the name saved under autoname
		// in the autoname file, or an empty string when nothing is saved.
		SharedPreferences sp = context.getSharedPreferences("autoname", Context.MODE_PRIVATE);
		if (sp != null) {
			return sp.getString("autoname", "");
		}
		return "";

	}

	/**
	 * @param user
	 *
	 *             以SharedPreferences的方式保存用userid和username的关系
	 *
	 */
	public void saveUsernameByid(User user) {
		// Maps the given user's id to the username of UserDeclare's current user, not to the
		// argument's own username. Nothing is written when that name is null, and commit writes
		// synchronously.
		SharedPreferences sharedPreferences = context.getSharedPreferences("userid", Context.MODE_PRIVATE);
		String username = UserDeclare.getUser(context).getUsername();
		if (username == null)
			return;
		String userid = user.getUserid();
		user.getGame();
		String key = userid;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, username);
		editor.commit();
	}

	/*
	 * 记住密码
	 */
	public void saveDataToXML(JSONObject json, String username) {
		// The user file holds one JSON string per username. The userOrder file keeps a separate
		// underscore-joined list of the names under listOrder.
		SharedPreferences sp = context.getSharedPreferences("user", context.MODE_PRIVATE);
		SharedPreferences spOrder = context.getSharedPreferences("userOrder", context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		SharedPreferences.Editor editOrder = spOrder.edit();
		// A null JSON, or a null or empty username, leaves both files untouched; the editors
		// opened above are simply dropped.
		if ((json == null || username == null || username.equals("")))
			return;

		Map<String, ?> map = sp.getAll();
		if (map == null) return;

		Iterator<?> iterator = map.entrySet().iterator();
		edit.putString(username, json.toString());

		String oString = spOrder.getString("listOrder", "");
		String newString = userOrder(username, oString);

		while (iterator.hasNext()) {
			// Each existing entry is cast to String, so the user file must hold only string
			// values; any other type throws ClassCastException here.
			Map.Entry entry = (Map.Entry)iterator.next();
			edit.putString((String)entry.getKey(), (String)entry.getValue());
		}
		editOrder.putString("listOrder", newString);
		editOrder.commit();
		edit.commit();
	}

	/**
	 * 增加或者删除后 记住下个手机的顺序
	 * 
	 * @return
	 */
	private String userOrder(String newString, String oString) {
		// Moves newString to the front of the order list. An absent name is inserted at index 0,
		// and a present one is deleted and reinserted at index 0 through insertElementKeepLength.
		// String.split drops trailing empty strings, so the trailing underscore adds no empty
		// entry on the next read. An empty stored list splits into one empty string.
		String[] arr = oString.split("_");
		String[] newOrder = null;
		int searchElement = ArrayUtil.searchElement(arr, newString);

		/**
		 * 查询是否有该账号，有的话在存入列表，删除原先位置的
		 */
		if (searchElement == -1) {
			newOrder = ArrayUtil.insertElement(arr, 0, newString);
			Print.out("saveDataToXML==获取保存了用户arr " + newOrder.toString());
		} else {
			String[] adString = ArrayUtil.deleteElement(arr, newString);
			newOrder = ArrayUtil.insertElementKeepLength(adString, 0, newString);
		}
		String listOrder = "";
		// Each element is followed by an underscore. Example: ["bob", "amy"] becomes "bob_amy_".
		for (int i = 0; i < newOrder.length; i++) {
			listOrder += newOrder[i] + "_";
		}
		return listOrder;
	}

	/**
	 * 删除匹配用户顺序
	 * 
	 * @return 用户 _顺序
	 */
	private String userDelete(String[] arr, String newString) {
		String[] newOrder = null;
		// Removal is delegated to ArrayUtil.deleteElement. The result is rejoined with a trailing
		// underscore after each kept name, the same form userOrder writes.
		newOrder = ArrayUtil.deleteElement(arr, newString);
		String listOrder = "";
		for (int i = 0; i < newOrder.length - 1; i++) {
			listOrder += newOrder[i] + "_";
		}
		return listOrder;
	}

	/**
	 * 获取保存用户名UserName
	 *
	 * @return 按保存顺序排列的用户名列表
	 */
	public ArrayList<String> getSavaUserNames() {
		// Splits the stored order on underscores. With nothing saved, "".split gives one empty
		// string, so the list holds a single empty entry rather than none.
		SharedPreferences spOrder = context.getSharedPreferences("userOrder", Context.MODE_PRIVATE);
		String listOrder = spOrder.getString("listOrder", "");
		ArrayList<String> names = new ArrayList<String>(Arrays.asList(listOrder.split("_")));
		Print.out("saveDataToXML==获取保存了用户names2 " + names.toString());

		return names;
	}

	/**
	 * @param username
	 *
	 *            删除用户的缓存文件
	 */
	public void deleteUserData(String username) {
		// Removes the user's JSON entry and rewrites the order list without the name; the order
		// file is committed before the user file.
		SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		SharedPreferences spOrder = context.getSharedPreferences("userOrder", Context.MODE_PRIVATE);
		SharedPreferences.Editor editOrder = spOrder.edit();
		String[] names = spOrder.getString("listOrder", "").split("_");
		String newOrder = userDelete(names, username);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.remove(username);
		editOrder.putString("listOrder", newOrder);
		editOrder.commit();
		edit.commit();
	}

	// 一键注册
	public JSONObject quickLogin() {
		// One-tap registration. No user input is sent: the request carries only addCommon's
		// fields, including phoneid, plus the sign.
		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null) handler.post(runnable);
			return null;
		}

		try {
			String url = properties.getProerties(context, "register_quick_url");
			HashMap<String, Object> params = addCommon(this.context);
			// sign
			String sign = Signature.parse(context, params);
			params.put("sign", sign);
			Print.out("quickLogin==登录接口（一键注册）:" + url);
			InputStream in = HttpUtils.postByHttpClient(this.context, "autoRegist", url, params);
			JSONObject json = new JSONObject(StreamUtils.read(in));
			return json;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 保存一键登录的信息到本地
	 *
	 * @param user_json
	 * @param isBinding
	 */
	public void saveQuickLoginData(String user_json, boolean isBinding) {
		// A null user_json keeps whatever JSON is already stored, while the binding flag is
		// written on every call.
		SharedPreferences sp = context.getSharedPreferences(QUICK_LOGIN_PATH, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		if (user_json != null)
			editor.putString(QUICK_LOGIN_KEY, user_json);
		editor.putBoolean(QUICK_LOGIN_BINDING_KEY, isBinding);
		editor.commit();
	}

	/**
	 * 获取一键登录的信息
	 * 
	 * @return
	 */
	public HashMap<String, Object> getQuickLoginData() {
		// Returns both values under the keys they are stored with. The defaults are an empty
		// string and false when nothing was saved.
		SharedPreferences sp = context.getSharedPreferences(QUICK_LOGIN_PATH, context.MODE_PRIVATE);
		String user_json = sp.getString(QUICK_LOGIN_KEY, "");
		boolean isBinding = sp.getBoolean(QUICK_LOGIN_BINDING_KEY, false);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(QUICK_LOGIN_KEY, user_json);
		params.put(QUICK_LOGIN_BINDING_KEY, isBinding);
		return params;
	}

	/**
	 * Instance field initializers run before the constructor body, so this helper is ready for
	 * every instance method even though it is declared down here.
	 */
	PropertiesUtils properties = new PropertiesUtils();

	/**
	 * Builds a fresh map of the fields shared by every request: platform tag, phone id, timestamp
	 * in seconds, pvc, and game and channel from manifest meta-data. It is static so the static
	 * setServer, setRole and setRank paths can use it without an instance.
	 */
	public static HashMap<String, Object> addCommon(Context context) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The timestamp is local seconds plus the offset from WebUtil.getAPISystemTime, when that
		// offset is non-zero. Example: local 1,000,000 s with offset 25 gives "1000025", and an
		// offset of 0 leaves local time unchanged.
		long apiSystemTime = WebUtil.getAPISystemTime(context);
		long systemTime = System.currentTimeMillis() / 1000;
		if (apiSystemTime != 0) {
			systemTime = systemTime + apiSystemTime;
		}
		params.put("mobile", "android");
		params.put("phoneid", DeviceUtils.getPhoneId(context));
		params.put("timestamp", systemTime + "");
		// pvc is read from the resource again here as text, not from the static int, so this works
		// even before any constructor has run.
		params.put("pvc", context.getString(RHelper.getStringResIDByName(context, "com_obmebex_pvc")));
		// appInfo is filled here when the constructor never ran or its lookup failed.
		if (appInfo == null) {
			appInfo = ApplicationHelper.getAppInfo(context);
		}
		// The com_obmebex_sdkprotocolgame and com_obmebex_channel entries come from the manifest
		// meta-data. Bundle.getString yields null for an absent key.
		params.put("game", appInfo.metaData.getString("com_obmebex_sdkprotocolgame"));
		if (appInfo != null) {
			params.put("channel", appInfo.metaData.getString("com_obmebex_channel"));
		}
		Print.out("游戏名：" + appInfo.metaData.getString("com_obmebex_sdkprotocolgame"));

		return params;
	}

	/**
	 * Worker half of setServer. It sends the current username, plus the login time and server id
	 * already held by UserDeclare, so the three-argument setServer must store them first. It runs
	 * on the calling thread and waits for the reply.
	 */
	static void setServer(Context con) {
		String url = new PropertiesUtils().getProerties(con, "setServer_url");
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.putAll(addCommon(con));

		parms.put("username", getCurrentName(con));
		parms.put("logintime", UserDeclare.getUser(con).getLogintime());
		parms.put("serverid", UserDeclare.getUser(con).getServerid());
		// sign
		String sign = Signature.parse(con, parms);
		parms.put("sign", sign);
		try {
			String read = WebUtil.read(HttpUtils.postByHttpClient(con, "setServer", url, parms));
			Print.out("setServer==" + read);
			// The heartbeat starts once the post returns, before the reply is parsed, and only
			// when parseCof has set a positive peroid. If the post throws, control jumps to the
			// catch and no heartbeat starts.
			if (peroid > 0) {
				HeartManager.getHeartManager(con).startHeartbeat();
			}
			JSONObject json = new JSONObject(read);
			Print.out("code : " + json.optInt("code") + " : " + json.optInt("message") + "peroid" + peroid);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows the no-network toast and returns when offline. It also returns for a null serverid or
	 * a logged-out state. Otherwise it stores the server id and name both through UserDeclare and
	 * on its current User, then sends them on a new thread.
	 */
	public static void setServer(final Context con, String serverid, String serverName) {

		if (!CheckNetUtils.isNetworkConnected(con)) {
			Toasts.makeText(con, con.getString(RHelper.getStringResIDByName(con, "ppgame_sdk_text_no_net")));
			return;
		}

		if (serverid == null)
			return;

		if (!UserDeclare.isLogin(con))
			return;

		UserDeclare.setServerid(con, serverid);
		UserDeclare.setServerName(con, serverName);
		UserDeclare.getUser(con).setServerid(serverid);
		UserDeclare.getUser(con).setServerName(serverName);
		// The values are stored before the thread starts because the worker reads them back from
		// UserDeclare instead of taking them as arguments.
		new Thread(new Runnable() {
			@Override public void run() {
				setServer(con);
			}
		}).start();
	}

	/**
	 * Same pattern as setServer(Context), with role id and name instead of server id; no heartbeat
	 * is started here.
	 */
	static void setRole(Context con) {

		String url = new PropertiesUtils().getProerties(con, "setRole_url");
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.putAll(addCommon(con));

		parms.put("username", getCurrentName(con));
		parms.put("logintime", UserDeclare.getUser(con).getLogintime());
		parms.put("roleid", UserDeclare.getUser(con).getRoleid());
		parms.put("rolename", UserDeclare.getUser(con).getRolename());
		// sign
		String sign = Signature.parse(con, parms);
		parms.put("sign", sign);
		try {
			String read = WebUtil.read(HttpUtils.postByHttpClient(con, "setRole", url, parms));
			Print.out("setRole==" + read);
			JSONObject json = new JSONObject(read);
			Print.out("code : " + json.optInt("code") + " : " + json.optInt("message") + "peroid" + peroid);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Like the public setServer, except that role id and name are not null-checked and are stored
	 * as given.
	 */
	public static void setRole(final Context con, String roleid, String rolename) {
		if (!CheckNetUtils.isNetworkConnected(con)) {
			Toasts.makeText(con, con.getString(RHelper.getStringResIDByName(con, "ppgame_sdk_text_no_net")));
			return;
		}

		if (!UserDeclare.isLogin(con))
			return;

		UserDeclare.setRoleID(con, roleid);
		UserDeclare.setRole(con, rolename);

		UserDeclare.getUser(con).setRoleid(roleid);
		UserDeclare.getUser(con).setRolename(rolename);
		new Thread(new Runnable() {
			@Override public void run() {
				setRole(con);
			}
		}).start();
	}

	// 根据name从本地获取用户信息
	public User getUser(Context con, String name) {
		// get user
		try {
			// Looks up the JSON saved by saveDataToXML under this name. An unknown name returns
			// null, and text that is not valid JSON is printed and also returns null.
			SharedPreferences sp = con.getSharedPreferences("user", Context.MODE_PRIVATE);
			String userSP = sp.getString(name, "");
			Print.out("getUser==根据名" + name + "本地獲取到的getUser：" + userSP);
			if (userSP.equals("")) {
				return null;
			} else {
				JSONObject json = new JSONObject(userSP);
				User user = parseJSON(json);
				return user;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 解析用户得到User
	public User parseJSON(JSONObject json) {
		// Null in gives null out. If parseUser throws part-way, the User is still returned,
		// holding only the fields set before the failure.
		User user = null;
		if (json != null) {
			user = new User();
			try {
				parseUser(json, user);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return user;
	}

	/**
	 * Same as the JSONObject form but parses the text first; invalid text returns an empty User,
	 * not null.
	 */
	public User parseJSON(String str) {
		User user = null;
		if (str != null) {
			user = new User();
			try {
				JSONObject json = new JSONObject(str);
				parseUser(json, user);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return user;
	}

	// 解析到User
	private void parseUser(JSONObject json, User user) throws JSONException {
		// The top-level a, message and code come first. The user fields live inside data, which is
		// read as text and parsed again, so data may be either a nested object or a JSON string.
		// With no data, optString gives "" and only the three top-level fields are set. Missing
		// inner fields become "", 0 or false, except bind_phone, which defaults to "0".
		user.setA(json.optString("a"));
		user.setMessage(json.optString("message"));
		user.setCode(json.optInt("code"));

		String data = json.optString("data");
		if (data != null && !data.equals("")) {
			JSONObject data_json = new JSONObject(data);
			user.setAccesstoken(data_json.optString("accesstoken"));
			user.setAccount_status(data_json.optInt("account_status"));
			user.setChannel(data_json.optString("channel"));
			user.setLogintime(data_json.optString("logintime"));
			user.setNickname(data_json.optString("nickname"));
			user.setOpenuid(data_json.optString("openuid"));
			user.setPassword(data_json.optString("password"));
			user.setRoleid(data_json.optString("roleid"));
			user.setRolename(data_json.optString("rolename"));
			user.setServerid(data_json.optString("serverid"));
			user.setSex(data_json.optString("sex"));
			user.setSign(data_json.optString("sign"));
			user.setUserid(data_json.optString("userid"));
			user.setUsername(data_json.optString("username"));
			user.setBind_username(data_json.optString("bind_username"));
			user.setGame(data_json.optString("game"));
			user.setBind_phone(data_json.optString("bind_phone", "0"));
			user.setIsBind(data_json.optString("is_bind"));
			user.setOauth(data_json.optBoolean("isOauth"));
			user.setYyUserChannel(data_json.optString("yyUserChannel"));
			user.setYyUserCps(data_json.optString("yyUserCps"));
			user.setrealcheck(data_json.optInt("realcheck"));

		}
	}

	/**
	 * The username comes from the saved record for the current name when one exists, otherwise
	 * from the current name itself. Token, nickname and login time come from UserDeclare's user,
	 * with login time sent under timestamp. Nothing is signed; the map is returned for the caller.
	 */
	public HashMap<String, Object> getUserParams() {
		User user = UserDeclare.getUser(context);
		HashMap<String, Object> params = new HashMap<String, Object>();
		String currentName = getCurrentName(this.context);
		User userName = getUser(this.context, currentName);
		if (userName != null) {
			Print.out("getUserParams==user.getUsername(): " + userName.getUsername());
			params.put("username", userName.getUsername());
		} else {
			params.put("username", currentName);
		}
		params.put("accesstoken", user.getAccesstoken());
		params.put("nickname", user.getNickname());
		params.put("timestamp", user.getLogintime());

		return params;
	}

	/**
	 * No network check is made here, unlike register and login. Any exception from the post or the
	 * parse returns null.
	 */
	public JSONObject bindingCheck(String bindingusername, String userpass, String email) {
		String url = new PropertiesUtils().getProerties(context, "bindingCheck_url");
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.putAll(addCommon(context));
		 /*用户名，密码*/
		parms.put("username", bindingusername);
		parms.put("password", userpass);
		parms.put("email", email);
		// sign
		String sign = Signature.parse(context, parms);
		parms.put("sign", sign);
		try {
			Print.out("bindingCheck接口: " + url);
			String doGet = WebUtil.read(HttpUtils.postByHttpClient(context, "bindingCheck", url, parms));
			Print.out("json ; " + doGet);
			JSONObject json = new JSONObject(doGet);
			return json;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	//快速登录账号绑定
	public JSONObject bindingQuickLoginData(String editusername, String editpassword, String easyname) {
		// Links the quick-login account easyname to the entered username and password. It shares
		// binding_account_url with bindingAccount and differs only by omitting email and by its
		// request tag.
		String url = new PropertiesUtils().getProerties(context, "binding_account_url");
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.putAll(addCommon(context));
		// 输入的用户名，密码，旧的用户名
		parms.put("username", editusername);
		parms.put("password", editpassword);
		parms.put("oldusername", easyname);
		// sign
		String sign = Signature.parse(context, parms);
		parms.put("sign", sign);
		try {
			Print.out("bindingCheck接口: " + url);
			String doGet = WebUtil.read(HttpUtils.postByHttpClient(context, "bindingAutoRegs", url, parms));
			Print.out("bindingQuickLoginData==" + doGet);
			JSONObject json = new JSONObject(doGet);
			return json;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same endpoint as bindingQuickLoginData, with the email field added.
	 */
	public JSONObject bindingAccount(String editusername, String editpassword, String editEmail, String easyname) {
		String url = new PropertiesUtils().getProerties(context, "binding_account_url");
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.putAll(addCommon(context));
		// 输入的用户名，密码，注册邮箱，旧的用户名
		parms.put("username", editusername);
		parms.put("password", editpassword);
		parms.put("email", editEmail);
		parms.put("oldusername", easyname);
		// sign
		String sign = Signature.parse(context, parms);
		parms.put("sign", sign);

		try {
			Print.out("bindingCheck接口: " + url);
			String doGet = WebUtil.read(HttpUtils.postByHttpClient(context, "bindingAccount", url, parms));
			Print.out("bindingAccount==" + doGet);
			JSONObject json = new JSONObject(doGet);
			return json;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reports a play-session snapshot from the Note and reacts to the reply on the UI thread. The
	 * reply must contain code, message and data.remain; if one is missing, the getter throws, the
	 * catch handles it, and nothing is shown, even for the limit codes.
	 */
	public void heartbeatReporting(Note note) {
		String url = new PropertiesUtils().getProerties(context, "heartbeatReporting_url");
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.putAll(addCommon(context));

		parms.put("username", note.getUsername());
		parms.put("server", note.getServer());
		parms.put("role", note.getRole());
		parms.put("roleid", note.getRoleid());
		parms.put("phonebrand", note.getPhonebrand());
		parms.put("version", note.getVersion());
		parms.put("resolution", note.getResolution());
		parms.put("status", note.getState());
		parms.put("accesstoken", note.getAccesstoken());
		// sign
		String sign = Signature.parse(context, parms);
		parms.put("sign", sign);
		try {
			Print.out("heartbeatReporting接口: " + url + "username" + note.getUsername() + "role" + note.getRole() + "server" + note.getServer() + "roleid" + note.getRoleid());
			String read = WebUtil.read(HttpUtils.postByHttpClient(context, "heartbeatReporting", url, parms));
			final JSONObject json = new JSONObject(read);
			final int hearCode = json.getInt("code");
			final String messager = json.getString("message");
			Print.out(read + "json+》》》》》》" + hearCode + "hearCode+>>>>");
			JSONObject jsondate = json.getJSONObject("data");
			// remain is stored in hearjson before the code is checked, so it updates even when the
			// app is about to exit.
			int tempint = jsondate.getInt("remain");
			hearjson = tempint;
			// Code 3009 shows a fixed limit message, and 3010 shows the server's message. In both
			// cases pressing OK kills the process, and a delayed runnable kills it after 10000 ms
			// regardless, so the dialog lasts at most ten seconds.
			if (hearCode == 3009) {
				((Activity)context).runOnUiThread(new Runnable() {
					@Override public void run() {
						new AlertDialog.Builder(context).setMessage("您的游戏时间已达上限,即将自动下线").setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override public void onClick(DialogInterface arg0, int arg1) {
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						}).show();

						// Created inside runOnUiThread, so new Handler() binds to the main looper.
						Handler handler = new Handler();
						Runnable runnable = new Runnable() {
							@Override public void run() {
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						};
						handler.postDelayed(runnable, 10000);
					}
				});
			} else if (hearCode == 3010) {
				((Activity)context).runOnUiThread(new Runnable() {
					@Override public void run() {
						new AlertDialog.Builder(context).setMessage(messager).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override public void onClick(DialogInterface arg0, int arg1) {
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						}).show();

						Handler handler = new Handler();
						Runnable runnable = new Runnable() {
							@Override public void run() {
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						};
						handler.postDelayed(runnable, 10000);
					}
				});
			} else if (tempint / 60 < 1 && tempint != -1) {

				((Activity)context).runOnUiThread(new Runnable() {
					// Warnings divide remain by 60 with integer division, -1 suppresses them all,
					// and only the first matching branch fires. Example: 59 gives 0, the
					// under-1-minute toast; 150 gives 2, the under-3-minute toast; 280 gives 4,
					// the under-5-minute toast; 300 gives 5 and no toast. A negative value other
					// than -1, such as -30, truncates to 0 and also shows the 1-minute toast.
					@Override public void run() {
						// The literal 1 equals Toast.LENGTH_LONG.
						Toast.makeText(context, "您的游戏时间不足1分钟", 1).show();
					}
				});
			} else if (tempint / 60 < 3 && tempint != -1) {

				((Activity)context).runOnUiThread(new Runnable() {
					@Override public void run() {
						Toast.makeText(context, "您的游戏时间不足3分钟", 1).show();
					}
				});
			} else if (tempint / 60 < 5 && tempint != -1) {
				((Activity)context).runOnUiThread(new Runnable() {
					@Override public void run() {
						Toast.makeText(context, "您的游戏时间不足5分钟", 1).show();
					}
				});
			}
			Print.out("hearjson" + hearjson);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the raw response text unparsed. parseCof accepts a JSON string whose data member
	 * holds the config. Offline returns null after posting the toast.
	 */
	public String getSdkRuntimeConf() {
		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null) handler.post(runnable);
			return null;
		}

		String url = new PropertiesUtils().getProerties(context, "getSdkRuntimeConf_url");
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.putAll(addCommon(context));
		// sign
		String sign = Signature.parse(context, parms);
		parms.put("sign", sign);

		try {
			System.out.println("url==" + url + " \n params==" + parms);
			String doPost = WebUtil.read(HttpUtils.postByHttpClient(context, "getSdkRuntimeConf", url, parms));
			return doPost;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	// 防沉迷操作
	public JSONObject getFangChenMi(String userName, String userCard, String userTrueName) {
		// Submits the username, ID number and real name for the anti-addiction check, after the
		// usual offline guard.
		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null) handler.post(runnable);
			return null;
		}

		String url = new PropertiesUtils().getProerties(context, "fang_chen_mi_url");
		Log.e("userName+>>>>", userName); // the ID number and real name stay out of the log
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.putAll(addCommon(context));
		parms.put("username", userName);
		parms.put("idcard", userCard);
		parms.put("realname", userTrueName);
		// sign
		String sign = Signature.parse(context, parms);
		parms.put("sign", sign);

		Log.e("userName+>>>>", userName);
		try {
			Print.out("fang_chen_mi_url接口: " + url);
			System.out.println("url==" + url);
			InputStream in = HttpUtils.postByHttpClient(this.context, "realNameCheck", url, parms);
			JSONObject json = new JSONObject(StreamUtils.read(in));

			Print.out("fang_chen_mi_url接口:的json " + json);

			// This local code shadows the instance field, so a real-name reply does not change the
			// code that login and autoLogin left behind. Codes 3007 and 3008 both toast the server
			// message; other codes return the JSON without a toast.
			int code = json.getInt("code");
			realNameMessage = json.getString("message");

			Print.out(code + "code+>>>>" + message + "message++>>>");
			if (code == 3007) {
				((Activity)context).runOnUiThread(new Runnable() {
					@Override public void run() {
						Toast.makeText(context, realNameMessage, Toast.LENGTH_SHORT).show();
					}
				});
			} else if (code == 3008) {
				((Activity)context).runOnUiThread(new Runnable() {
					@Override public void run() {
						Toast.makeText(context, realNameMessage, Toast.LENGTH_SHORT).show();
					}
				});
			}
			return json;

		} catch (Exception e) {
			// Any failure, including a non-Activity context at the cast, returns null without
			// printing a trace.
			return null;
		}
	}

	// 在线时长频率
	public static int heartbeat_frequency(Context context) {
		// Reads an int under heartbeat_frequency in the file of the same name, falling back to the
		// static peroid that parseCof sets.
		SharedPreferences sp = context.getSharedPreferences("heartbeat_frequency", Context.MODE_PRIVATE);
		if (sp != null) {
			return sp.getInt("heartbeat_frequency", peroid);
		}
		return 0;
	}

	// 保存返回的cof数据
	public void parseCof(String conf_json) {
		// Null or empty input is ignored. The text must be a JSON object whose data member is
		// itself an object or JSON text. Each config value is copied into the cof file, and a few
		// also update static fields.
		if (conf_json == null || conf_json.equals("")) return;
		SharedPreferences sp = context.getSharedPreferences("cof", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		try {
			JSONObject json = new JSONObject(conf_json);
			String data = json.getString("data");
			JSONObject json2 = new JSONObject(data);
			Print.out("data++++" + conf_json);
			//===========================================================
			String session_id = json2.optString("session_id");
			// Only a non-empty session_id overwrites the stored one; an absent one keeps the
			// previous value.
			if (!session_id.equals("")) {
				edit.putString("session_id", session_id);
			}
			//===========================================================
			String logger = json2.optString("logger");//开关1开
			// Only the exact string "1" enables logging. Any other value, or a missing key, turns
			// off both the stored flag and Print output.
			if ("1".equals(logger)) {//1开
				edit.putBoolean("logger", true);//存到本地
				Print.setIsAcceptPrint(true);
			} else {
				edit.putBoolean("logger", false);
				Print.setIsAcceptPrint(false);
			}
			//==========================时间差===================================
			String timestamp = json2.optString("timestamp");
			if (!timestamp.equals("") && !"null".equals(timestamp)) {
				Print.out("timestamp: " + timestamp);
				// lag is server seconds minus local seconds; for example, server 1,000,100 and
				// local 1,000,000 store 100. A non-numeric timestamp throws, and the remaining
				// keys are skipped.
				long currentTime = System.currentTimeMillis() / 1000;
				long parseLong = Long.valueOf(timestamp);
				long lag = parseLong - currentTime;
				Print.out("服务端时间：" + parseLong);
				Print.out("本手机时间：" + currentTime);
				Print.out("保存时差：" + lag);
				edit.putLong("lag", lag);
			}
			//======================================================
			//===================充值脚本===============================
			String str_payment = json2.optString("payment");
			// Absent keys are stored as empty strings through optString, overwriting earlier
			// values.
			edit.putString("payment", str_payment);
			//=========================防沉迷的值==============================
			Tiptext = json2.optString("teenageTips");
			Print.out("TipTest" + Tiptext);
			//=======================================心跳=============================
			String fre = json2.optString("heartbeat_frequency");//心跳频率
			if (!fre.equals("")) {
				// A non-numeric value throws NumberFormatException. The catch ends parsing, but
				// everything put so far is still committed by the finally block.
				peroid = Integer.parseInt(fre);
				edit.putString("heartbeat_frequency", fre);
			}
			//=========================================================
			String str_fb_site = json2.optString("fb_site");
			edit.putString("fb_site", str_fb_site);
			//==========================================================
			String str_agreement_site = json2.optString("agreement_site");
			edit.putString("agreement_site", str_agreement_site);
			//==========================================================
			String str_service_qq = json2.optString("service_qq");
			edit.putString("service_qq", str_service_qq);
			//============================================================
			String str_service_email = json2.optString("service_email");
			edit.putString("service_email", str_service_email);
			//==============================================================
			String str_official_site = json2.optString("official_site");
			edit.putString("official_site", str_official_site);
			//================================================================
			String str_service_tel = json2.optString("service_tel");
			edit.putString("service_tel", str_service_tel);
			//=========================推拉信息========================
			String str_setNotification = json2.optString("setNotification");
			edit.putString("setNotification", str_setNotification);
			//==============================================================
			String str_setTitle = json2.optString("setTitle");
			edit.putString("setTitle", str_setTitle);
			//==============================================================
			String str_setTitleUrl = json2.optString("setTitleUrl");
			edit.putString("setTitleUrl", str_setTitleUrl);
			//=========================================================
			String str_setText = json2.optString("setText");
			edit.putString("setText", str_setText);
			//=========================================================
			String str_setUrl = json2.optString("setUrl");
			edit.putString("setUrl", str_setUrl);
			//=============================================================
			String isration = json2.optString("isration", "0");
			Print.out("isRation==" + isration);
			// isration defaults to "0", so a missing key stores false.
			edit.putBoolean("isRation", "1".equals(isration));
			//===============开关=============================================
			String str_visible_float = json2.optString("visible_float");
			edit.putString("visible_float", str_visible_float);
			Log.e("float", "info:" + str_visible_float);
			visibleFloat = str_visible_float;
			FloatUrl = json2.optString("visible_float_url");
			Print.out(FloatUrl + "visible_float_url");
			//====================================================================
			String str_clock = json2.optString("clock");
			// clock is kept under clockData, and only when present.
			if (!str_clock.equals("")) {
				edit.putString("clockData", str_clock);
			}
			//=====================推拉点击信息===========================================
			String str_push_adv = json2.optString("push_adv");
			Print.out("str_push_adv==" + str_push_adv);
			if (str_push_adv != null && !"".equals(str_push_adv)) {
				JSONArray arrayPIC = new JSONArray(str_push_adv);
				// push_adv must be a JSON array; anything else throws. Each item overwrites the
				// same image and android_link keys, so only the last item's values remain.
				for (int i = 0; i < arrayPIC.length(); i++) {
					JSONObject jsonObject = arrayPIC.getJSONObject(i);
					String str_image = jsonObject.optString("image");
					edit.putString("image", str_image);

					String str_android_link = jsonObject.optString("android_link");
					edit.putString("android_link", str_android_link);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// commit in finally saves whatever was put before any exception. A failure part-way
			// leaves earlier keys updated and later ones unchanged.
			edit.commit();
		}

	}

	public String getConfByKey(String key) {
		// Reads back a string parseCof stored in cof, with an empty string for unknown keys.
		// logger, isRation and lag are stored as boolean or long, so asking for them here throws
		// ClassCastException.
		SharedPreferences sp = context.getSharedPreferences("cof", Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}

	// 充值记录接口
	public ArrayList<HashMap<String, Object>> getDepositsRecord() throws Exception {

		// Exceptions from the post or the parse reach the caller. Null is returned when offline,
		// for an empty reply, or when data is empty, "[]" or null. Otherwise there is one map per
		// record, with game, paycode, gold, money and time under deposit_record_* keys, each
		// defaulting to "". An empty list is never returned.
		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null) handler.post(runnable);
			return null;
		}

		ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
		String url = properties.getProerties(context, "deposits_url");
		HashMap<String, Object> params = addCommon(this.context);
		params.put("username", getCurrentName(this.context));
		// sign
		String sign = Signature.parse(context, params);
		params.put("sign", sign);
		InputStream in = HttpUtils.postByHttpClient(this.context, "payRecord", url, params);

		String json = StreamUtils.read(in);

		if (json != null && !json.equals("")) {
			JSONObject json_object = new JSONObject(json);
			String str_jsonArray = json_object.optString("data", "");
			// optString renders a JSON null as "null" and an empty array as "[]", which is why
			// those texts are tested.
			if (!str_jsonArray.equals("[]") && !str_jsonArray.equals("") && !"null".equals(str_jsonArray) && str_jsonArray != null) {
				JSONArray json_Array = json_object.getJSONArray("data");
				int len = json_Array.length();
				//==================================================================
				for (int i = 0; i < len; i++) {
					JSONObject itemJSON = json_Array.getJSONObject(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					String game = itemJSON.optString("game", "");
					map.put("deposit_record_game", game);
					String paycode = itemJSON.optString("paycode", "");
					map.put("deposit_record_way", paycode);
					String gold = itemJSON.optString("gold", "");
					map.put("deposit_record_gold", gold);
					String money = itemJSON.optString("money", "");
					map.put("deposit_record_money", money);
					String time = itemJSON.optString("time", "");
					map.put("deposit_record_time", time);
					arrayList.add(map);
				}
				return arrayList;
			}
			return null;
		}
		return null;
	}

	// 游戏异常反馈接口
	public String networkerror(NetworkError error) {
		// Posts the four NetworkError fields (time, action, code, status) and returns the raw
		// reply, or null when offline or on any error.
		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null) handler.post(runnable);
			return null;
		}

		String url = new PropertiesUtils().getProerties(context, "networkerror_url");
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.putAll(addCommon(context));

		parms.put("time", error.ntime);
		parms.put("action", error.naction);
		parms.put("code", error.ncode);
		parms.put("status", error.nstatus);
		// sign
		String sign = Signature.parse(context, parms);
		parms.put("sign", sign);

		try {
			Print.out("getSdkRuntimeConf接口: " + url);
			String read = WebUtil.read(HttpUtils.postByHttpClient(context, "catchNetworkError", url, parms));
			Print.out("networkerror==" + (read != null ? read : "null"));
			return read;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 忘记密码接口
	public JSONObject findPassword(String username/*用户名*/, String phoneNum /*手机验证账号*/) {

		// Phone-based recovery on forget_password_url. A null or empty phoneNum returns null
		// without a request, and the phone number goes under callnumber, as the email does in
		// forgetPassword.
		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null) {
				Log.e("params", "  =非空");
				handler.post(runnable);
			}
			return null;
		}
		if (!isEmpty(phoneNum)) {
			String url = properties.getProerties(context, "forget_password_url");
			HashMap<String, Object> params = addCommon(this.context);
			params.put("callnumber", phoneNum);
			params.put("username", username);

			// sign
			String sign = Signature.parse(context, params);
			params.put("sign", sign);
			Log.e("params", "  =" + params.toString());
			/*此处只是检测一下数据*/
			Iterator iter = params.entrySet().iterator();
			System.out.println("=================================================================");
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry)iter.next();
				Object key = entry.getKey();
				Object val = entry.getValue();
				Log.e("PPPP", key + " : " + val + "   ");

			}
			System.out.println("=================================================================");
			try {
				InputStream in = HttpUtils.postByHttpClient(this.context, "findPasswordError", url, params);
				JSONObject json = new JSONObject(StreamUtils.read(in));
				return json;

			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;

	}

	// 手机获取验证码接口
	public JSONObject getSmsCode(String phoneNum) throws Exception {
		// Requests an SMS code for phoneNum on behalf of the current saved name. An empty phone
		// returns null, and errors from the post or the parse reach the caller.
		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null) handler.post(runnable);
			return null;
		}

		if (!isEmpty(phoneNum)) {
			String url = properties.getProerties(context, "get_sms_code_url");
			HashMap<String, Object> params = addCommon(this.context);
			params.put("phoneNum", phoneNum);
			params.put("username", this.getCurrentName(context));
			// sign
			String sign = Signature.parse(context, params);
			params.put("sign", sign);
			InputStream in = HttpUtils.postByHttpClient(this.context, "getSmsCodeError", url, params);
			JSONObject json = new JSONObject(StreamUtils.read(in));
			return json;
		}
		return null;
	}

	//获取注册验证码接口
	public JSONObject getSmsCodeForRegister(String phoneNum) throws Exception {
		// Sends the same request as getSmsCode, with the same URL, fields and tag. The register
		// flow differs only at validation, in valSmsCodeForRegister.
		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null) handler.post(runnable);
			return null;
		}

		if (!isEmpty(phoneNum)) {
			String url = properties.getProerties(context, "get_sms_code_url");
			HashMap<String, Object> params = addCommon(this.context);
			params.put("phoneNum", phoneNum);
			params.put("username", this.getCurrentName(context));
			// sign
			String sign = Signature.parse(context, params);
			params.put("sign", sign);
			InputStream in = HttpUtils.postByHttpClient(this.context, "getSmsCodeError", url, params);
			JSONObject json = new JSONObject(StreamUtils.read(in));
			return json;
		}
		return null;
	}

	/**
	 * Checks verifyCode against phoneNum for the current saved name, with no network check. With
	 * pvc 8 the phone number is Base64-encoded as in login and must be non-null for getBytes; the
	 * username is sent as stored.
	 */
	public JSONObject valSmsCode(String phoneNum, String verifyCode) throws Exception {
		String url = properties.getProerties(context, "val_sms_code_url");
		HashMap<String, Object> params = addCommon(this.context);

		if (pvc == 8) {
			String addCode = Base64.encodeToString(phoneNum.getBytes(), Base64.NO_WRAP);
			params.put("phoneNum", addCode);
		} else {
			params.put("phoneNum", phoneNum);
		}

		params.put("veriCode", verifyCode);
		params.put("username", this.getCurrentName(context));
		System.out.println("params:" + params);
		// sign
		String sign = Signature.parse(context, params);
		params.put("sign", sign);
		InputStream in = HttpUtils.postByHttpClient(this.context, "valSmsCode", url, params);
		Log.e("绑定CODE", " 绑定返回的code   " + verifyCode);
		JSONObject json = new JSONObject(StreamUtils.read(in));
		return json;
	}

	//注册码接口
	public JSONObject valSmsCodeForRegister(String phoneNum, String verifyCode) throws Exception {
		// Before an account exists, the phone number itself is sent as the username, encoded the
		// same way as phoneNum when pvc is 8. Example with pvc 8 and "123": both fields carry
		// "MTIz".
		String url = properties.getProerties(context, "val_sms_code_url");
		HashMap<String, Object> params = addCommon(this.context);

		if (pvc == 8) {
			String addCode = Base64.encodeToString(phoneNum.getBytes(), Base64.NO_WRAP);
			params.put("phoneNum", addCode);
		} else {
			params.put("phoneNum", phoneNum);
		}

		params.put("veriCode", verifyCode);

		if (pvc == 8) {
			String addCode = Base64.encodeToString(phoneNum.getBytes(), Base64.NO_WRAP);
			params.put("username", addCode);
		} else {
			params.put("username", phoneNum);
		}

		// sign
		String sign = Signature.parse(context, params);
		params.put("sign", sign);
		InputStream in = HttpUtils.postByHttpClient(this.context, "valSmsCode", url, params);
		JSONObject json = new JSONObject(StreamUtils.read(in));
		Log.e("json---", json.toString());
		return json;
	}

	/**
	 * The returned stream is not read and no result is reported; errors are only printed. Runs on
	 * the caller's thread.
	 */
	public void submitShareSuccess(String type) {
		String url = properties.getProerties(context, "share_record_url");

		HashMap<String, Object> params = addCommon(this.context);
		params.put("alias", type);
		params.put("username", this.getCurrentName(context));
		// sign
		String sign = Signature.parse(context, params);
		params.put("sign", sign);

		try {
			HttpUtils.postByHttpClient(this.context, "SubmitShareSuccess", url, params);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 提交游戏等级
	 * 
	 * @param rank
	 * @throws Exception
	 */
	public static void setRank(final Context context, final String rank) throws Exception {
		// The request runs on its own thread, so the method returns at once. No checked exception
		// escapes, because the thread catches every exception.
		new Thread() {
			@Override public void run() {

				String url;
				try {
					url = new PropertiesUtils().getProerties(context, "rank_url");

					HashMap<String, Object> params = addCommon(context);
					params.put("rank", rank);
					params.put("username", getCurrentName(context));

					// sign
					String sign = Signature.parse(context, params);
					params.put("sign", sign);

					HttpUtils.postByHttpClient(context, "submitRank", url, params);

				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("submitRank异常");
				}

			}
		}.start();
	}

	/**
	 * True for null or the empty string; whitespace-only text counts as non-empty.
	 */
	public boolean isEmpty(String str) {
		return str == null || "".equals(str);
	}

	/**
	 * 第三方登录接口
	 *
	 */
	public JSONObject openLogin(String openid, String openinfo, String type) {

		// Overload with a caller-chosen type and a different endpoint, openLogin_url, from the
		// five-argument form. It has no network or null checks, so null arguments go into the map
		// unchecked.
		String url = properties.getProerties(context, "openLogin_url");
		System.out.println("openLogin---url---:" + url);

		HashMap<String, Object> params = addCommon(this.context);
		params.put("openid", openid);
		params.put("openinfo", openinfo);
		params.put("type", type);
		// sign
		String sign = Signature.parse(context, params);
		params.put("sign", sign);
		try {
			InputStream in = HttpUtils.postByHttpClient(this.context, "openLogin", url, params);
			JSONObject json = new JSONObject(StreamUtils.read(in));
			return json;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	//解除绑定接口
	public JSONObject UnBindPhone(String phoneNum, String veriCode) throws Exception {
		// Unbinds phoneNum from the current saved name using the verification code. There is no
		// network check, and failures propagate to the caller.
		String url = properties.getProerties(context, "bindingRelieve_url");
		HashMap<String, Object> params = addCommon(context);
		params.put("phoneNum", phoneNum);
		params.put("veriCode", veriCode);
		params.put("username", getCurrentName(context));
		// sign
		String sign = Signature.parse(context, params);
		params.put("sign", sign);
		System.out.println("--->>phoneNum:" + phoneNum + " | " + veriCode + " | " + getCurrentName(context));
		InputStream in = HttpUtils.postByHttpClient(this.context, "bindingRelieve", url, params);
		JSONObject json = new JSONObject(StreamUtils.read(in));
		return json;
	}

	//删除本地保存的用户数据
	public void deleteXML(String username) {
		// Removes only the JSON entry in the user file and leaves the userOrder list untouched,
		// unlike deleteUserData. Nothing is written when no entry exists.
		SharedPreferences euserSP = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = euserSP.edit();
		String euserSPString = euserSP.getString(username, "");
		Log.e("userSpname", euserSPString);
		if (euserSPString != "" && !euserSPString.equals("")) {
			edit.remove(username);
			Log.e("删除了username", username);
			edit.commit();
		} else {
			Log.e("username", "为空");
		}
	}
}

/*
 * Wraps the WeChat OAuth web endpoints. Each call builds a parameter map, sends a GET through
 * HttpUtils, and reads the body with StreamUtils.read. The call then either returns the raw text
 * or interprets the JSON. The app id and secret are read lazily from the application meta-data
 * through ApplicationHelper and cached in static fields that every method shares. getAccessToken
 * trades an authorization code for a token response. auth and userinfo take an access token plus
 * an openid, and refreshToken takes a refresh token.
 */
package com.norralia.gamesdk.util;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

public class WeChatUtil {

	/**
	 * Both cached values are looked up again on the next call while they are null or empty.
	 */
	private static String appSecret;
	private static String appid;

	public static String getAppid(Context mContext) {
		if (appid == null || "".equals(appid)) {
			appid = ApplicationHelper.getMetaData(mContext).getString(
					"com_obmebex_weixin_appId");
		}
		System.out.println("appid:" + appid);
		return appid;
	}

	public static String getAppSecret(Context mContext) {
		if (appSecret == null || "".equals(appSecret)) {
			appSecret = ApplicationHelper.getMetaData(mContext).getString(
					"com_obmebex_weixin_appSecret");
		}
		return appSecret;
	}

	// 获取授权 access_token
	public static JSONObject getAccessToken(Context mContext, String code) {
		JSONObject jo = null;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appid", getAppid(mContext));
		params.put("secret", getAppSecret(mContext));
		params.put("code", code);
		params.put("grant_type", "authorization_code");

		try {
			String result = StreamUtils.read(HttpUtils.get(mContext,
					"", "https://api.weixin.qq.com/sns/oauth2/access_token",params));
			System.out.println("result:  :" + result);

			// For an empty or null body, jo stays null. A body with a non-null errcode is only
			// logged, so callers get null for both kinds of failure.
			if (result != null && !"".equals(result)) {
				JSONObject resultJo = new JSONObject(result);
				System.out.println("result:  :jObject: :" + resultJo.toString());
				boolean isnull = resultJo.isNull("errcode");
				System.out.println("isNull ==" + isnull);
				if(!isnull){
					System.out.println("errcode:" + resultJo.getString("errcode"));
				}else{
					// On success, the full response JSON is stored in the "config" preferences,
					// keyed by the app id, before it is returned.
					SharedPreferencesUtils.saveString(mContext, "config", getAppid(mContext), resultJo.toString());
					System.out.println("jo==" + resultJo);
					jo = resultJo;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		System.out.println("____jo==" + jo);
		return jo;
	}

	// 验证授权 access_token
	public static boolean auth(Context mContext, String Access_token, String openid) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("access_token", Access_token);
		params.put("openid", openid);

		boolean result = false;
		try {
			String res = StreamUtils.read(HttpUtils.get(mContext, "auth", "https://api.weixin.qq.com/sns/auth",params));
			
			if(res != null && !"".equals(res)){
				JSONObject jo = new JSONObject(res);
				// The result is true only when errcode is present and equals 0. A missing errcode,
				// or a value optInt cannot read (it defaults to -1), gives false.
				if(!jo.isNull("errcode")){
					int errcode = jo.optInt("errcode",-1);
					if(errcode == 0){
						result = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	//刷新access_token
	public static String refreshToken(Context mContext, String token){
		String resultStr = null;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appid", getAppid(mContext));
		params.put("grant_type", "refresh_token");
		params.put("refresh_token", token);
		
		try {
			// Returns the raw response text unparsed, or null if the request or the read throws.
			resultStr = StreamUtils.read(HttpUtils.get(mContext, "refreshToken", "https://api.weixin.qq.com/sns/oauth2/refresh_token",params));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return resultStr;
	}
	//获取用户信息 
	public static String userinfo(Context mContext, String Access_token, String openid) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("access_token", Access_token);
		params.put("openid", openid);

		String res = null;
		try {
			res = StreamUtils.read(HttpUtils.get(mContext, "userinfo", "https://api.weixin.qq.com/sns/userinfo",params));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return res;
	}
}

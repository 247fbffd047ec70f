/*
 * Fetches store data over HTTP for the SDK: the paged game list, the ad list, one game's detail,
 * and a download record. Each call first checks connectivity; when offline it posts a no-network
 * toast through the optional handler and returns early. Otherwise it builds the common parameters,
 * signs them, posts them to a URL read from the properties file, and turns the JSON reply into
 * entity objects. The calls wait for the reply, so the handler is how the toast reaches that
 * handler's thread.
 */
package com.norralia.gamesdk.manager;

import android.content.Context;
import android.os.Handler;

import com.norralia.gamesdk.entity.Advertisement;
import com.norralia.gamesdk.entity.RecommendGame;
import com.norralia.gamesdk.log.Print;
import com.norralia.gamesdk.util.CheckNetUtils;
import com.norralia.gamesdk.util.HttpUtils;
import com.norralia.gamesdk.util.PropertiesUtils;
import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.util.Signature;
import com.norralia.gamesdk.util.StreamUtils;
import com.norralia.gamesdk.util.Toasts;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameManager {
	public static final String GAME_LIST = "gameList";
	public static final String NEXT = "next";
	Context mContext;
	Handler mHandler;
	/**
	 * All four requests share this runnable; posting it on mHandler lets an offline call made on a
	 * worker thread show the toast from the handler's thread.
	 */
	Runnable mRunnable;
	PropertiesUtils mProperties = new PropertiesUtils(); // 配置文件工具类实例
	
	public GameManager(final Context context, Handler handler)
	{
		mContext = context;
		mHandler = handler;
		mRunnable = new Runnable()
		{
			@Override
			public void run() {
				Toasts.makeText(context, context.getString(RHelper.getStringResIDByName(context,"ppgame_sdk_text_no_net")));
			}
		};
	}

	/**
	 * 游戏列表（分页）
	 * 
	 * @return
	 * @throws Exception
	 */
	public HashMap<String, Object> getGameList() throws Exception {
		if(!CheckNetUtils.isNetworkConnected(mContext))
		{
			if(mHandler != null)
				mHandler.post(mRunnable);
			return null;
		}
		ArrayList<RecommendGame> list = new ArrayList<RecommendGame>();

		String url = mProperties.getProerties(mContext, "game_list_url"); // 获取配置文件中的参数
		HashMap<String, Object> params = UserManager.addCommon(mContext);
		// The signature is computed over the map before sign itself is added, so any request
		// field, such as alias in the detail call, must be put in first.
		String sign = Signature.parse(mContext, params);
		params.put("sign", sign);

		InputStream is = HttpUtils.postByHttpClient(mContext, "games", url, params);
		String s = StreamUtils.read(is);
		JSONObject dataJson = new JSONObject(s);
		
		// A missing data field falls back to an empty object; rows is then an empty string, the
		// JSONArray constructor throws, and the exception reaches the caller.
		String data = dataJson.optString("data", "{}");
		JSONObject jData = new JSONObject(data);
		boolean next = jData.optBoolean("next");
		String rows = jData.optString("rows");
		JSONArray jList = new JSONArray(rows);
		int length = jList.length();// 得到返回的数据列表总数

		if (length > 0) {
			for (int i = 0; i < length; i++) {
				JSONObject jo = jList.getJSONObject(i);
				RecommendGame rg = new RecommendGame(jo);
				list.add(rg);
			}
		}

		// The request map is reused as the result: it is cleared, then holds the RecommendGame
		// list under GAME_LIST and the next-page flag under NEXT.
		params.clear();
		params.put(GAME_LIST, list);
		params.put(NEXT, next);
		return params;
	}

	/**
	 * 获取广告列表
	 * 
	 * @return
	 * @throws Exception
	 */
	public ArrayList<Advertisement> getAdList() throws Exception {
		if(!CheckNetUtils.isNetworkConnected(mContext))
		{
			if(mHandler != null)
				mHandler.post(mRunnable);
			return null;
		}
		String url = mProperties.getProerties(mContext, "ad_list_url");  // 获取配置文件中的参数

		HashMap<String, Object> params = UserManager.addCommon(mContext);
		String sign = Signature.parse(mContext, params);
		params.put("sign", sign);

		InputStream is = HttpUtils.postByHttpClient(mContext, "advList", url, params);
		String s = StreamUtils.read(is);
		JSONObject jo = new JSONObject(s);
		// getJSONArray throws when data is absent or not an array, and the exception propagates,
		// unlike in getGameDetail, which catches it.
		JSONArray ja = jo.getJSONArray("data");
		int length = ja.length();
		ArrayList<Advertisement> list = new ArrayList<Advertisement>();
		for (int i = 0; i < length; i++) {
			JSONObject item = ja.getJSONObject(i);
			Advertisement ad = new Advertisement();
			ad.alias = item.optString("game");
			ad.image = item.optString("image");
			ad.type = item.optString("type");
			ad.link = item.optString("link");
			list.add(ad);
		}
		return list;
	}  
	
	/**
	 * 获取游戏详情
	 * 
	 * @return
	 */
	public RecommendGame getGameDetail(String alias) {
		if(!CheckNetUtils.isNetworkConnected(mContext))
		{
			if(mHandler != null)
				mHandler.post(mRunnable);
			return null;
		}
		RecommendGame rGame = null;
		try {
			String url = mProperties.getProerties(mContext, "game_detail_url");

			HashMap<String, Object> params = UserManager.addCommon(mContext);
			params.put("alias", alias);
			String sign = Signature.parse(mContext, params);
			params.put("sign", sign);

			InputStream is = HttpUtils.postByHttpClient(mContext, "gameInfo", url, params);
			String s = StreamUtils.read(is);
			JSONObject dataJson = new JSONObject(s);
			JSONObject jo = dataJson.optJSONObject("data");
			
			rGame = new RecommendGame(jo);
		} catch (Exception e) {
			// Any network or parse failure is printed, and null is returned, the same value as the
			// offline case.
			e.printStackTrace();
		}
		return rGame;
	}
	
	public void submitDownloadRecord(String alias) {
		if(!CheckNetUtils.isNetworkConnected(mContext))
		{
			if(mHandler != null)
				mHandler.post(mRunnable);
			return;
		}
		try {
			String url = mProperties.getProerties(mContext, "download_record_url");

			HashMap<String, Object> params = UserManager.addCommon(mContext);
			params.put("alias", alias);
			params.put("username", UserManager.getCurrentName(mContext));
			String sign = Signature.parse(mContext, params);
			params.put("sign", sign);

			// The reply is not read; the log line below runs whenever the post returns without
			// throwing.
			HttpUtils.postByHttpClient(mContext, "gameInfo", url, params);
			Print.out("下载成功回调");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}

/*
 * Calls the customer-service endpoints: it fetches question types, lists the user's submitted
 * questions, submits a new question and requests a login to another platform. Each call first
 * checks the network, builds the common fields plus call-specific ones, signs them, posts the
 * request and parses the JSON reply. When offline, a call posts the no-network toast to the
 * handler given to the constructor and returns null. JSON and network exceptions propagate to the
 * caller.
 */
package com.norralia.gamesdk.manager;

import android.content.Context;
import android.os.Handler;

import com.norralia.gamesdk.UserDeclare;
import com.norralia.gamesdk.entity.InterlocutionRecord;
import com.norralia.gamesdk.entity.Question;
import com.norralia.gamesdk.entity.QuestionType;
import com.norralia.gamesdk.entity.Reslut;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerManager {
	PropertiesUtils mProperties = new PropertiesUtils();
	public static final String GAME_LIST = "gameList";
	public static final String NEXT = "next";
	Context mContext;
	Handler mHandler;
	Runnable mRunnable ;

	/**
	 * The handler may be null; offline calls then return null with no toast.
	 */
	public CustomerManager(final Context context, Handler handler){
		mContext = context;
		mHandler = handler;
		// Posted through mHandler, so the toast shows on the handler's thread rather than the
		// calling one.
		mRunnable = new Runnable() {
			@Override
			public void run() {
				Toasts.makeText(
						context,
						context.getString(
								RHelper.getStringResIDByName(context, "ppgame_sdk_text_no_net")));

			}
		};
	}
	/**
	 * 获取问题类型
	 */
	public List<QuestionType> getQuestionType() throws Exception {
		List<QuestionType> list = null;
		if(!CheckNetUtils.isNetworkConnected(mContext)) {
			if(mHandler != null)mHandler.post(mRunnable);
			return null;
		}
		String url = mProperties.getProerties(mContext, "get_service_type_url");

		HashMap<String, Object> data = UserManager.addCommon(mContext);
		// The signature covers only the common fields here, since no call-specific field is added.
		String sign = Signature.parse(mContext, data);
		data.put("sign", sign);
		String tipInfo = "questionTypes";
		InputStream inputStream = HttpUtils.postByHttpClient(mContext, tipInfo,
				url, data);
		String rString = StreamUtils.read(inputStream);
		JSONObject rObject = new JSONObject(rString);
		// A missing or non-array "data" throws JSONException to the caller.
		JSONArray dataObj = rObject.getJSONArray("data");
		int Length = dataObj.length();
		list = new ArrayList<QuestionType>();
		QuestionType questionType = null;
		JSONObject questionTypeObj = null;
		for (int i = 0; i < Length; i++) {
			questionTypeObj = dataObj.getJSONObject(i);
			questionType = new QuestionType(questionTypeObj);
			list.add(questionType);
		}
		return list;
	}

	/**
	 * 获取已提交问题
	 */
	public HashMap<String, Object> getInterlocutionRecords() throws Exception {
		List<InterlocutionRecord> list = null;
		HashMap<String, Object> map = null;
		Reslut result = null;
		JSONObject rObject = null;
		InterlocutionRecord record = null;
		JSONObject interlocutionRecordObj = null;
		// Unlike the other calls, this result is a map: "result" holds the Reslut built from the
		// whole reply and "list" holds the records.
		if(!CheckNetUtils.isNetworkConnected(mContext)) {
			if(mHandler != null)mHandler.post(mRunnable);
			return null;
		}
		String url = mProperties.getProerties(mContext, "get_com_questions_url");

		HashMap<String, Object> data = UserManager.addCommon(mContext);
		data.put("username", UserManager.getCurrentName(mContext));
		String sign = Signature.parse(mContext, data);
		data.put("sign", sign);
		String tipInfo = "getInterlocutionRecords";
		InputStream inputStream = HttpUtils.postByHttpClient(mContext, tipInfo,
				url, data);
		String rString = StreamUtils.read(inputStream);
		rObject = new JSONObject(rString);

		result = new Reslut(rObject);

		JSONArray dataObj = rObject.getJSONArray("data");
		int Length = dataObj.length();

		map = new HashMap<String, Object>();
		list = new ArrayList<InterlocutionRecord>();
		for (int i = 0; i < Length; i++) {
			interlocutionRecordObj = dataObj.getJSONObject(i);
			record = new InterlocutionRecord(interlocutionRecordObj);
			list.add(record);
		}

		map.put("result", result);
		map.put("list", list);
		return map;
	}

	/**
	 * 提交问题
	 */
	public JSONObject submitQuestion(Question question) throws Exception {
		JSONObject rObject = null;
		if(!CheckNetUtils.isNetworkConnected(mContext)) {
			if(mHandler != null) mHandler.post(mRunnable);
			return null;
		}
		// The property key is read exactly as spelled here.
		String url = mProperties.getProerties(mContext, "submiti_ssues_url");

		HashMap<String, Object> data = UserManager.addCommon(mContext);
		// Server and role come from the saved user, not from the values pay() stores in
		// BillingManager.
		data.put("server", UserDeclare.getUser(mContext).getServerid());
		data.put("role", UserDeclare.getUser(mContext).getRolename());
		data.put("username", UserManager.getCurrentName(mContext));
		data.put("tid", question.getTid());
		data.put("content", question.getContent());
		String sign = Signature.parse(mContext, data);
		data.put("sign", sign);
		String tipInfo = "submitQuestion";

		InputStream inputStream = HttpUtils.postByHttpClient(mContext, tipInfo,
				url, data);
		String rString = StreamUtils.read(inputStream);
		rObject = new JSONObject(rString);
		return rObject;
	}

	public JSONObject loginOtherUcapp(String target) throws Exception {
		JSONObject rObject = null;
		if(!CheckNetUtils.isNetworkConnected(mContext)) {
			if(mHandler != null)mHandler.post(mRunnable);
			return null;
		}
		// 登录第三方平台
		String url = mProperties.getProerties(mContext, "login_other_ucapp_url");

		HashMap<String, Object> data = UserManager.addCommon(mContext);
		data.put("target", target);
		data.put("username", UserManager.getCurrentName(mContext));
		data.put("accesstoken", UserDeclare.getUser(mContext).getAccesstoken());
		String sign = Signature.parse(mContext, data);
		data.put("sign", sign);
		String tipInfo = "loginOtherUcapp";

		InputStream inputStream = HttpUtils.postByHttpClient(mContext, tipInfo,
				url, data);
		String rString = StreamUtils.read(inputStream);
		rObject = new JSONObject(rString);
		// The "data" field is read as text and parsed a second time below. optString gives "" when
		// the field is missing, which returns null.
		String dataStr = rObject.optString("data");
		if (dataStr == null || "".equals(dataStr)) {
			return null;
		}
		rObject = new JSONObject(dataStr);
		return rObject;
	}
}

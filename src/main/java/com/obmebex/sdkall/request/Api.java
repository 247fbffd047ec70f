/*
 * Each call copies its fields, then posts on a fresh thread. Before sending it adds the common
 * params and signs the whole set. The reply's code, message and data object go to a Reply that
 * builds the typed Response. A Handler on the main looper then passes that Response to the
 * request's loadData2. When there is no body, or any step throws, loadEmptyData2 gets a code-0
 * response built by the same Reply.
 */
package com.obmebex.sdkall.request;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.shumaguo.net.http.AjaxParams;

import com.obmebex.sdkall.entity.Args;
import com.obmebex.sdkall.entity.CheckPayResult;
import com.obmebex.sdkall.entity.LoginResult;
import com.obmebex.sdkall.frame.AllMainRequest;
import com.obmebex.sdkall.response.CheckPayResponse;
import com.obmebex.sdkall.response.LoginResponse;
import com.obmebex.sdkall.response.Response;
import com.obmebex.sdkall.sdk.request.QuanYouRequest;
import com.obmebex.sdkall.utils.LogUtil;
import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.util.HttpUtils;
import com.norralia.gamesdk.util.PropertiesUtils;
import com.norralia.gamesdk.util.Signature;
import com.norralia.gamesdk.util.StreamUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The framework's two back-end calls. Both post common params + fields + sign, read {code, message, data}
 * and hand the reply to the request's loadData2(what, ...) on the main thread; no reply goes to loadEmptyData2.
 */
public class Api {

    /**
     * Holds no state, so a new instance per call costs nothing and calls share nothing.
     */
    public static Api create() {
        return new Api();
    }

    /**
     * Order status, the same request as RequestOrderStatusService; the reply reaches
     * QuanYouRequest.loadData2(what, CheckPayResponse).
     */
    public void checkPay(Activity activity, AjaxParams params, int what) {
        // Copied into a new map, so the common params and sign added later never reach the
        // caller's AjaxParams.
        HashMap<String, Object> fields = new HashMap<String, Object>(params.getParams());
        // The reply always goes to the QuanYouRequest singleton for this activity, not to a target
        // the caller chooses.
        post(activity, "getOrderStatus", "get_order_status", fields, what, QuanYouRequest.getInstance(activity),
                new Reply() {
                    @Override
                    Response build(int code, String message, JSONObject data) {
                        // Missing fields become "" for oid and ostatus and 0 for money, through
                        // optString and optDouble.
                        CheckPayResult result = new CheckPayResult(data.optString("oid"), data.optString("ostatus"),
                                data.optDouble("money", 0));
                        return new CheckPayResponse(code, message, result);
                    }
                });
    }

    /**
     * Token check of the login JSON in args.args; the reply reaches target.loadData2(what, LoginResponse).
     */
    public void checkToken(Context ctx, final Args args, int what, AllMainRequest target) {
        // Stays empty when args.args is not valid JSON; the post then carries only the common
        // params and the sign.
        HashMap<String, Object> fields = new HashMap<String, Object>();
        try {
            JSONObject json = new JSONObject(args.args);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns numbers and nested objects into strings, so every field is sent
                // as text.
                fields.put(key, json.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(ctx, "checkToken", "check_token_url", fields, what, target, new Reply() {
            @Override
            Response build(int code, String message, JSONObject data) {
                // The LoginResult comes from the request's own args; the reply's data object is
                // not read.
                return new LoginResponse(code, message, new LoginResult(args));
            }
        });
    }

    /** Builds the typed response; data is never null (an empty object when the reply had none). */
    private abstract static class Reply {
        abstract Response build(int code, String message, JSONObject data);
    }

    private void post(final Context ctx, final String action, final String urlKey, final HashMap<String, Object> fields,
                      final int what, final AllMainRequest target, final Reply reply) {
        // Each call runs on its own thread, so replies to several calls can arrive in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response = null;
                try {
                    // Common params go in first and the caller's fields are added after them, so a
                    // field with the same key replaces the common value. The sign is computed
                    // last, over the finished map.
                    HashMap<String, Object> params = UserManager.addCommon(ctx);
                    params.putAll(fields);
                    params.put("sign", Signature.parse(ctx, params));
                    LogUtil.log(action + " params: " + params);
                    // The endpoint is looked up in the properties by urlKey, for example
                    // check_token_url for checkToken.
                    String url = new PropertiesUtils().getProerties(ctx, urlKey);
                    String body = StreamUtils.read(HttpUtils.postByHttpClient(ctx, action, url, params));
                    LogUtil.log(action + " reply: " + body);
                    // A null body leaves response null, which sends control down the empty path
                    // below.
                    if (body != null) {
                        JSONObject json = new JSONObject(body);
                        JSONObject data = json.optJSONObject("data");
                        // getInt throws when "code" is missing or not a number. The catch then
                        // leaves response null, and the caller gets loadEmptyData2.
                        response = reply.build(json.getInt("code"), json.optString("message"),
                                data != null ? data : new JSONObject());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Response result = response;
                // Hands the callback to the main looper, so loadData2 and loadEmptyData2 always
                // run on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            target.loadData2(what, result);
                        } else {
                            // Even with no reply, the target gets a typed response: code 0, null
                            // message, and for checkPay a CheckPayResult of "", "" and 0.
                            target.loadEmptyData2(what, reply.build(0, null, new JSONObject()));
                        }
                    }
                });
            }
        }).start();
    }
}

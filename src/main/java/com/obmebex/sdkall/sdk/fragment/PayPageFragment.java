/*
 * Shows a payment web page in a borderless dialog and hands wallet deep links to the matching
 * external app. onCreateView builds a signed gateway URL from the '#'-separated "pay" argument via
 * getUrl and loads it in a WebView. Navigation is routed by scheme: WeChat and Alipay links open
 * an external activity, and the pay-return page reports failure through QuanYouRequest and then
 * closes the dialog. Page JavaScript can call OrderData.getData to start RequestOrderStatusService
 * for an order id. onResume sizes the window to the screen minus a margin and the status bar.
 */
package com.obmebex.sdkall.sdk.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obmebex.sdkall.sdk.request.QuanYouRequest;
import com.obmebex.sdkall.utils.DimensionUtil;
import com.obmebex.sdkall.utils.LogUtil;
import com.obmebex.sdkall.utils.MD5Utils;
import com.obmebex.sdkall.utils.Utils;
import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.util.HttpUtils;
import com.norralia.gamesdk.util.PropertiesUtils;
import com.norralia.gamesdk.util.Signature;
import com.norralia.gamesdk.util.StreamUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayPageFragment extends DialogFragment {

	/**
	 * Base gateway address; getUrl appends the encoded query, the sign and pvc directly after it.
	 */
	String TURL = "http://pay-gateway.example/shenyutt/?a=shenyutt&";
	private Context mContext1;
	public boolean isPayTrue = false;
	private Intent serviceIntent;
	private String pgame_channel;

	/**
	 * Set to true when a WeChat or Alipay link is followed, and cleared by
	 * startRequestOrderStatusService.
	 */
	private boolean isCanRequest = false;
	private Handler handler;

	/**
	 * Static, so it is shared by every instance; getUrl writes it from the eighth "pay" field and
	 * requestOrderStatus sends it as "oid".
	 */
	private static String orderId;

	private String requestUrl = "";
	private UserManager userManager = null;

	/**
	 * Written only by the JavaScript bridge callbacks.
	 */
	private String toutiaoOrderId;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The arguments must hold a "pay" string, which getUrl splits.
		Bundle args = getArguments();
		mContext1 = getActivity();
		// Read before getUrl runs, because getUrl signs this value under the key any_channel.
		pgame_channel = Utils.getMetaData(mContext1,
				"com_obmebex_channel");
		String url = getUrl(args.getString("pay"));
		LogUtil.log("show url-->>" + url);
		WindowManager.LayoutParams lp = this.getDialog().getWindow()
				.getAttributes();
		this.getDialog().getWindow().setAttributes(lp);
		// requestFeature must run before the dialog gets its content view, and onCreateView runs
		// before the returned view is installed.
		this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getDialog().setCanceledOnTouchOutside(false);

		this.getDialog().getWindow()
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		LinearLayout mainView = new LinearLayout(mContext1);

		LinearLayout.LayoutParams mainLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mainView.setLayoutParams(mainLp);
		mainView.setBackgroundColor(Color.WHITE);

		final WebView webView = new WebView(mContext1);
		webView.setLayoutParams(mainLp);
		mainView.addView(webView);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true); // 设置允许访问文件数据
		webView.getSettings().setBuiltInZoomControls(false);// 是否显示

		// 设置加载进来的页面自适应手机屏幕
		// setLayoutAlgorithm(SINGLE_COLUMN)：把所有内容放到WebView组件等宽的一列中
		// setUseWideViewPort(true) 将图片调整到适合webview的大小
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setVerticalScrollBarEnabled(false); // 设置没有垂直滚动条
		webView.setHorizontalScrollBarEnabled(false); // 设置没有水平滚动条
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setUseWideViewPort(true);
		// 设置使页面支持缩放
		webView.getSettings().setSupportZoom(true);
		// 设置使页面自适应屏幕
		webView.getSettings().setLoadWithOverviewMode(true);

		// With caching off, each time the dialog opens the gateway page is fetched again.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);

		webView.requestFocus();
		// webview只是载体，内容的渲染需要使用webviewChromClient类去实现
		// 通过设置WebChromeClient对象处理JavaScript的对话框
		// 设置响应js 的Alert()函数
		webView.setWebChromeClient(new WebChromeClient());
		
		// Exposes OrderData to page scripts as a global named OrderData; only its
		// @JavascriptInterface methods can be called.
		webView.addJavascriptInterface(new OrderData(), "OrderData");

		webView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 处理返回键
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
					if (!webView.canGoBack()) {
						QuanYouRequest.getInstance(mContext1).checkpay();
						PayPageFragment.this.dismiss();
					} else {
						webView.goBack();
					}
				
					return true;
				}
				return false;
			}
		});
		

		// 设置Web视图
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtil.log("show url--->>" + url);
				System.out.println("aaa----url=" + url);
				if (url.contains("api.ulopay.com")) {
				}

				// Returning true keeps the WebView from loading the wallet scheme itself. If
				// startActivity throws, the installed-package list is searched for WeChat and the
				// launch is retried; if it is not found, a toast is shown.
				if (url.startsWith("weixin://wap/pay")) {
					isCanRequest = true;

					try {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(intent);
						return true;
					} catch (Exception e) {
						if (isWeixinAvilible(mContext1)) {
							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(url));
							startActivity(intent);
							return true;
						}
						Toast.makeText(mContext1, "请先安装微信客户端再尝试！",
								Toast.LENGTH_LONG).show();
						return true;

					}

				} else if (url.contains("alipays://platformapi")) { // 判断是否包含 支付宝支付
					// 跳转支付宝APP
					isCanRequest = true;

					// Alipay is checked before launching, by resolving an activity for its scheme.
					if (checkAliPayInstalled(mContext1)) {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(intent);

						return true;
					} else {

						Toast.makeText(mContext1, "请先安装支付宝客户端再尝试！",
								Toast.LENGTH_LONG).show();
						return true;

					}
				} else if (url.contains("pay-return.example/payBack")) {
					
					// A missing pay_message makes getQueryParameter return null, and equals then
					// throws; the catch block absorbs that, so the dialog still closes. PayFail is
					// reported only when the text matches exactly.
					try {
						Uri uri = Uri.parse(url);
						String pay_message = uri.getQueryParameter("pay_message");
						if (pay_message.equals("支付未成功")) {
							QuanYouRequest.getInstance(mContext1).PayFail();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				
					
					// shouldOverrideUrlLoading runs on the UI thread, so this Handler posts to the
					// main looper. The 1000 ms delay lets the return page start loading before the
					// dialog closes.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							PayPageFragment.this.dismiss();
						}
					}, 1000);
				}
				// Any other URL, and the pay-return URL too, falls through to the default, so the
				// WebView loads it.
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		System.out.println("aaa支付页面url=" + url);
		webView.loadUrl(url);

		return mainView;
	}

	/**
	 * Returns the system status_bar_height dimension in pixels, or 0 when the identifier lookup
	 * finds nothing.
	 */
	public static int getStatusBarHeight(Context activity) {

		int result = 0;

		int resourceId = activity.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");

		if (resourceId > 0) {
			result = activity.getResources().getDimensionPixelSize(resourceId);

		}

		return result;

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onResume() {
		super.onResume();
		// Example: a 1080×1920 px screen at density 3 with a 72 px status bar gives a window of
		// 1080−60 = 1020 by 1920−72 = 1848 px.
		int widthPixels = DimensionUtil.getWidth(mContext1)
				- DimensionUtil.dip2px(mContext1, 20);
		int heightPixels = DimensionUtil.getHeight(mContext1);

		int statusBarHeight = getStatusBarHeight(mContext1);

		getDialog().getWindow().setLayout(widthPixels,
				heightPixels - statusBarHeight);
		getDialog().getWindow().setGravity(Gravity.CENTER);
	}

	/**
	 * Returns true when any installed activity can resolve the alipays scheme.
	 */
	public static boolean checkAliPayInstalled(Context context) {

		Uri uri = Uri.parse("alipays://platformapi/startApp");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		ComponentName componentName = intent.resolveActivity(context
				.getPackageManager());
		return componentName != null;
	}

	/**
	 * Scans every installed package for the exact name com.tencent.mm. It is used only as a
	 * fallback after a direct launch fails.
	 */
	public static boolean isWeixinAvilible(Context context) {
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mm")) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * The input must have at least eight '#'-separated fields: username, game, server, channel,
	 * roleid, rolename, amount, info. With fewer, the puts stop early inside the try block, and
	 * reading datas[7] then throws outside it. The limit -1 keeps trailing empty fields, and
	 * fields past the eighth are ignored.
	 */
	private String getUrl(String data) {
		LogUtil.log("data-->>" + data);
		String datas[] = data.split("#", -1);
		HashMap<String, String> para = new HashMap<String, String>();
		try {
			para.put("username", datas[0]);
			para.put("game", datas[1]);
			para.put("server", datas[2]);
			para.put("channel", datas[3]);
			para.put("roleid", datas[4]);

			para.put("rolename", datas[5]);
			para.put("amount", datas[6]);
			para.put("info", datas[7]);
			para.put("any_channel", pgame_channel);
		} catch (Exception e) {
			e.printStackTrace();
		}
		orderId = datas[7];
		Set<String> keySet = para.keySet();
		List<String> list = new ArrayList<String>(keySet);
		// Keys are signed in sorted order: amount, any_channel, channel, game, info, roleid,
		// rolename, server, username. For "u#g#s#c#r#n#6#o" the signed text begins
		// "amount=6any_channel=…channel=c".
		Collections.sort(list);
		LogUtil.log("------------------");
		StringBuffer sb = new StringBuffer();
		StringBuffer query = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			// The signed text joins key=value pairs without separators and uses raw values, while
			// the query uses '&' and URI-encoded values. So the MD5 covers the unencoded data.
			sb.append(list.get(i) + "=" + para.get(list.get(i)));
			query.append("&" + list.get(i) + "=" + Uri.encode(para.get(list.get(i))));
		}
		LogUtil.log("---sb=====" + sb);
		String md5String = MD5Utils.stringToMD5(sb.toString());
		LogUtil.log("---md5string=====" + md5String);
		query.append("&sign=" + md5String);
		LogUtil.log("---query --" + query.toString());
		// 渠道打包id

		String pvc = Utils.getMetaData(mContext1, "com_game_pvc");
		String url = TURL + query.toString() + "&pvc=" + pvc;
		LogUtil.log(url + "url++++++++++++++");
		return url;
	}
	
	@Override
	public void onDestroyView() {
		LogUtil.log("~~~~~~~~~~~~~~onDestroyView~~~~~~~~~~~~~~");
		super.onDestroyView();
	}
	
	
	@Override
	public void onDestroy() {
		LogUtil.log("~~~~~~~~~~~~~~onDestroy~~~~~~~~~~~~~~");
		super.onDestroy();
	}
	
	/**
	 * Each call delivers one more intent to the IntentService queue, carrying the given order id.
	 */
	public void startRequestOrderStatusService(String orderId) {
		LogUtil.log("~~~~~~~~~打开支付订单状态查询服务~~~~~~~");
		serviceIntent = new Intent(mContext1, RequestOrderStatusService.class);
		
		serviceIntent.putExtra("orderId", orderId);
		 mContext1.startService(serviceIntent);		
		if (isCanRequest) {
			isCanRequest = false;
		}
	}
	
	
	/**
	 * 查询订单状态
	 */
	private void getOrderStatus() {
		// requestOrderStatus depends on requestUrl, so the property is loaded before the query
		// starts.
		requestUrl = new PropertiesUtils().getProerties(mContext1, "get_order_status");
		userManager = new UserManager(mContext1, new Handler());
		requestOrderStatus();

	}
	
	/**
	 * Sends one status query on a new thread. Code 15 with a non-empty oid reports PaySuc when
	 * ostatus is "1" and PayFail otherwise; any other code reports PayFail. Either way the dialog
	 * is dismissed. Network or JSON errors are only printed, so nothing is reported and the dialog
	 * stays open.
	 */
	public void requestOrderStatus()
	{		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 查询支付订单状态

				HashMap<String, Object> requestParams = UserManager.addCommon(mContext1);

				requestParams.put("oid", orderId);
				requestParams.put("isMid", "0");
				// The sign is computed after oid and isMid are added, so both are covered; any new
				// parameter must be put before this line.
				requestParams.put("sign", Signature.parse(mContext1, requestParams));

				LogUtil.log("查询支付订单状态接口参数：" + requestParams.toString());

				try {

					InputStream is = HttpUtils.postByHttpClient(mContext1, "getOrderStatus", requestUrl, requestParams);

					JSONObject jsonObject = new JSONObject(StreamUtils.read(is));

					LogUtil.log(jsonObject.toString());

					int code = jsonObject.getInt("code");
					JSONObject object = jsonObject.getJSONObject("data");
					String oid = object.getString("oid");		// 当前订单号
					String ostatus = object.getString("ostatus");	// 当前订单状态 1，表示成功；其它表示失败
					
					LogUtil.log("查询支付订单状态接口参数：" + requestParams.toString());
					
					if (code == 15 && !TextUtils.isEmpty(oid)) {// 筛选成功状态
						if ("1".equals(ostatus)){
							//支付成功
							QuanYouRequest.getInstance(mContext1).PaySuc();
						} else{
							//支付失败
							QuanYouRequest.getInstance(mContext1).PayFail();
						}
						PayPageFragment.this.dismiss();

					} else {
						
						//支付失败
						QuanYouRequest.getInstance(mContext1).PayFail();
						PayPageFragment.this.dismiss();

					}
				} catch (Exception e) {
		
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	@SuppressLint("JavascriptInterface")
	private class OrderInfo {
		@JavascriptInterface
		public void setData(int pay_status, int errno, int exno) {

			LogUtil.log("JS交互接口返回 -> 订单状态: "+pay_status+", 订单号："+errno+exno);
			toutiaoOrderId = String.valueOf(errno);
		}
	}
	/**
	 * WebView calls these methods on its own background thread, not the UI thread. The order id
	 * comes from the page unchanged and is handed to the polling service.
	 */
	private class OrderData {
		@JavascriptInterface
		public void getData(int pay_status, String orderId) {

			LogUtil.log("JS交互接口返回 -> 订单状态: "+pay_status+", 订单号："+orderId);
			
			toutiaoOrderId = String.valueOf(orderId);
			startRequestOrderStatusService(orderId);
		}
	}

	/**
	 * Request headers for the WeChat / Alipay H5 pay URLs, from the runtime conf (data.ph "n" / "y").
	 */
	public static class PayUriRequestHeaderInfo {
		/**
		 * Created lazily under the class lock by getInstance; the setters just replace the stored
		 * array references.
		 */
		private static PayUriRequestHeaderInfo instance;
		private JSONArray wxArray;
		private JSONArray zfbArray;

		public static synchronized PayUriRequestHeaderInfo getInstance() {
			if (instance == null) {
				instance = new PayUriRequestHeaderInfo();
			}
			return instance;
		}

		public void setWxArray(JSONArray wxArray) {
			this.wxArray = wxArray;
		}

		public void setZfbArray(JSONArray zfbArray) {
			this.zfbArray = zfbArray;
		}
	}
}

/*
 * Shows a web page whose address comes from the server, in a WebView. onCreateView inflates the
 * layout, and initView configures the WebView and starts a worker thread. The worker calls
 * CustomerManager.loginOtherUcapp with FANS and posts the JSON "url" through MyHandler, which
 * loads it on the main thread or shows a failure toast. MyWebViewClient shows the loading view
 * while a page loads and swaps in a bundled error page on errors. MyWebChromeClient turns
 * JavaScript alert and confirm into dialogs, and JsInterface lets the page close the host
 * activity.
 */
package com.norralia.gamesdk.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.norralia.gamesdk.manager.CustomerManager;
import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.util.ScreenUtils;
import com.norralia.gamesdk.util.StringUtil;
import com.norralia.gamesdk.util.Toasts;
import com.norralia.gamesdk.view.TitleView;

import org.json.JSONObject;

public class FloatFansFragment extends BaseFragment{
	/**
	 * Message codes sent from the worker thread to MyHandler: success carries the URL in obj, and
	 * failure carries nothing.
	 */
	protected final static int REQUEST_SERVER_SUCCESS = 1;
	protected final static int REQUEST_SERVER_FAIL = 2;
	protected static final String FANS = "2";
	TitleView mTitleView;
	LinearLayout mLoadingLinearLayout;
	private WebView _mWebView;
	Handler mHandler;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(RHelper.getLayoutResIDByName(mContext, "ppgame_sdk_view_web"), container, false);
		findView(view);
		initView();
		return view;
	}
	
	private void findView(View view) {
		mTitleView = (TitleView) view.findViewById(RHelper.getIdResIDByName(mContext, "webview_title"));
		mLoadingLinearLayout = (LinearLayout) view.findViewById(RHelper.getIdResIDByName(mContext, "loading_root"));
		_mWebView = (WebView) view.findViewById(RHelper.getIdResIDByName(mContext, "webview_content"));
	}
	
	private void initView() {
		mTitleView.mNameTextView.setText(RHelper.getStringResIDByName(mContext, "ppgame_sdk_fans"));
		ScreenUtils.setWebViewAttribute(_mWebView);
		_mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		_mWebView.setWebViewClient(new MyWebViewClient(mLoadingLinearLayout));

		/********************************
		 * 提供Html网页调用Android的接口，解决Android和Html的交互问题
		 ************************************/
		_mWebView.addJavascriptInterface(new JsInterface(), "android");
		_mWebView.setWebChromeClient(new MyWebChromeClient());
		// 支持javascript
		_mWebView.getSettings().setJavaScriptEnabled(true);
		
		// Created here on the main thread with the no-argument constructor, so handleMessage runs
		// on the main thread and may touch the WebView; it must exist before the thread starts,
		// since the thread reads mHandler.
		mHandler = new MyHandler();
		new Thread() {
			@Override
			public void run() {
				try {
					CustomerManager customerManager = new CustomerManager(mContext,mHandler);
					JSONObject jSONObject = customerManager.loginOtherUcapp(FANS);
					Message msg = Message.obtain();
					// A null response and a missing or empty url both lead to REQUEST_SERVER_FAIL.
					if (jSONObject != null) {
						String customerUrl = jSONObject.optString("url");
						if (!StringUtil.isEmpty(customerUrl)) {
							msg.what = REQUEST_SERVER_SUCCESS;
							msg.obj = customerUrl;
							mHandler.sendMessage(msg);
						} else {
							mHandler.sendEmptyMessage(REQUEST_SERVER_FAIL);
						}
					} else {
						mHandler.sendEmptyMessage(REQUEST_SERVER_FAIL);
					}
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(REQUEST_SERVER_FAIL);
				}
			}
		}.start();



	}
	
	public class JsInterface {
		JsInterface() {}

		/**
		 * 关闭按钮
		 */
		@JavascriptInterface
		public void closeButton() {
			((Activity)mContext).finish();
		}

	}
	
	 class MyHandler extends Handler {
	        @Override
	        public void handleMessage(Message msg) {
	            switch (msg.what) {
	                case REQUEST_SERVER_SUCCESS:
	                	String url = (String) msg.obj;
	                	_mWebView.loadUrl(url);
	                    break;
	                case REQUEST_SERVER_FAIL:// 请求失败
	                    Toasts.makeText(mContext, RHelper.getStringResIDByName(mContext, "ppgame_sdk_toast_request_fail"));
	                    break;
	                default:
	                    break;
	            }
	            super.handleMessage(msg);
	        }
	    }
		public class MyWebViewClient extends WebViewClient {
			LinearLayout loadingLinearLayout;
			public MyWebViewClient(LinearLayout loadingLinearLayout) {
				super();
				this.loadingLinearLayout = loadingLinearLayout;
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads the new address in this same WebView instead of handing it to another app.
				view.loadUrl(url);// 在当前的webview中跳转到新的url
				return super.shouldOverrideUrlLoading(view, url);
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The loading view stays visible from each page start until onPageFinished hides
				// it.
				loadingLinearLayout.setVisibility(View.VISIBLE);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loadingLinearLayout.setVisibility(View.GONE);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Replaces the failed page with a bundled asset page; loading it runs
				// onPageStarted and onPageFinished again, so the loading view is toggled once
				// more.
				String failUrl = "file:///android_asset/html/error/error.html";
				view.loadUrl(failUrl);
			}
		}
		/**
		 * Holds only the most recently created JavaScript dialog, since each alert or confirm
		 * overwrites it; onDestroy dismisses that one so it does not outlive the fragment.
		 */
		AlertDialog alertDialog;
		class MyWebChromeClient extends WebChromeClient {
			@Override
			public boolean onJsConfirm(WebView view, String url, String message,
					final JsResult result) {
				// Returning true means the page's script waits until result is confirmed or
				// cancelled; the dialog is non-cancelable, so only its two buttons can end it,
				// sure confirming and cancel cancelling.
				alertDialog = new AlertDialog.Builder(mContext)
						.setMessage(message)
						.setPositiveButton(
								mContext.getString(RHelper.getStringResIDByName(mContext, "ppgame_sdk_text_sure")),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										result.confirm();
									}
								})
						.setNegativeButton(
								mContext.getString(RHelper.getStringResIDByName(mContext, "ppgame_sdk_text_cancel")),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										result.cancel();
									}
								}).create();
				alertDialog.setCancelable(false);
				alertDialog.show();
				return true;
			}
			
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				// The alert gets just one button, which confirms the result and lets the script
				// continue.
				alertDialog = new AlertDialog.Builder(mContext)
						.setMessage(message)
						.setPositiveButton(mContext.getString(RHelper.getStringResIDByName(mContext, "ppgame_sdk_text_sure")),new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										result.confirm();
									}
								}).create();
				alertDialog.setCancelable(false);
				alertDialog.show();
				return true;
			}

		}
		
		
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}

/*
 * Builds and shows a non-cancelable dialog that loads the page at the given URL below a red title
 * bar, with two buttons underneath that both dismiss it. The constructor stores the URL and title
 * before calling init, which builds the whole view tree in code and hands it to the window. That
 * setContentView call triggers onContentChanged, which sizes the window to 80% of the display. The
 * context must be an Activity, since both the constructor and onContentChanged cast it.
 */
package com.norralia.gamesdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.interfa.IHandleResult;
import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.util.BitmapCache;
import com.norralia.gamesdk.util.DimensionUtil;

import java.io.IOException;
import java.io.InputStream;

public class AgreeMentDialog extends Dialog {
	private final Context mContext;
	IHandleResult handleResult;
	DisplayMetrics dm;
	Activity activity;
	EditText et_oldpassword, et_newpassword, et_username;
	UserManager usManager;
	String pageUrl;
	String title;
	TextView textView;
	private String userName;

	User user;
	UserManager userManager;
	public int realcheck;

	/**
	 * title and pageUrl must be assigned before init, which reads both. A non-Activity context
	 * fails with ClassCastException, first in onContentChanged during init and otherwise at the
	 * cast below.
	 */
	public AgreeMentDialog(Context context, String url,String title) {
		super(context);
		mContext = context;
		this.title=title;
		pageUrl = url;
		init();
		// Together with the empty onBackPressed, this keeps outside touches and the back key from
		// closing the dialog, so the user closes it with the buttons.
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
		activity = (Activity) context;
		dm = activity.getResources().getDisplayMetrics();




	}

	private void init() {

		DimensionUtil.dip2px(mContext, 50);
		// 间隙
		int padding = DimensionUtil.dip2px(mContext, 10);
		// 间隙
		int margin = DimensionUtil.dip2px(mContext, 3);

		//
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// The no-title feature requested just above must come before the setContentView call
		// further down, or the window throws. The transparent window background leaves only the
		// views' own backgrounds visible.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// A ScrollView takes a single child, so the title, web view and button row all go into lm
		// and scroll together.
		ScrollView scrollView = new ScrollView(mContext);
		LinearLayout lm = new LinearLayout(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		lm.setLayoutParams(lp);

		lm.setOrientation(LinearLayout.VERTICAL);
		lm.setPadding(50, 15, 50, 15);
		// Each background set on lm replaces the previous one. The white set after the title is
		// the one that stays.
		lm.setBackgroundColor(Color.parseColor("#EAEAE6"));
		// 主体背景色
		lm.setBackgroundDrawable(BitmapCache.getStateListDrawableColor(0xFFF5F5F5,
				0xFFF5F5F5, 7, 0));

		TextView tv1 = new TextView(mContext);
		LinearLayout.LayoutParams lpTv1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		tv1.setPadding(0, 3, 0, 8);
		tv1.setLayoutParams(lpTv1);
		tv1.setText(title);
		tv1.setTextSize(22);
		tv1.setTextColor(Color.WHITE);
		tv1.setBackgroundColor(Color.parseColor("#F52222"));
		tv1.setEnabled(false);
		tv1.setGravity(Gravity.CENTER);
		lm.addView(tv1);

		LinearLayout.LayoutParams lpLm1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		lm.setLayoutParams(lpLm1);
		lm.setBackgroundColor(Color.WHITE);

		WebView wv = new WebView(mContext);
		wv.setLayoutParams(lpLm1);

		lm.addView(wv);

		wv.canGoBack();
		wv.goBack();

		// Clearing the cache here and using LOAD_NO_CACHE below make each new dialog fetch the
		// page from the network.
		wv.clearCache(true); // 清除缓存
		// The later setTextSize(SMALLER) call writes this same text-zoom setting, so it replaces
		// this 300% value.
		wv.getSettings().setTextZoom(300);
		wv.getSettings().setJavaScriptEnabled(true); // 可用JS
		wv.getSettings().setAllowFileAccess(true); // 可以读取文件缓存
		wv.getSettings().setBuiltInZoomControls(false); // 不显示缩放按钮
		wv.setVerticalScrollBarEnabled(false); // 垂直不显示
		wv.setHorizontalScrollBarEnabled(false); // 水平不显示
		wv.getSettings().setBlockNetworkImage(false);//显示网络图片
		wv.getSettings().setUseWideViewPort(true);
		wv.getSettings().setSupportZoom(true); // 支持缩放
		wv.getSettings().setLoadWithOverviewMode(true); // 自适应屏幕
		wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 不适用缓存,只从网络获取数据.
		wv.requestFocus();

		wv.loadUrl(pageUrl);
		wv.getSettings().setUseWideViewPort(true);
		wv.getSettings().setLoadWithOverviewMode(true);


		WebSettings webSettings=wv.getSettings();
		// 支持缩放
		webSettings.setSupportZoom(true);
		webSettings.setSupportZoom(true);
		webSettings.setTextSize(WebSettings.TextSize.SMALLER);
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});

		// Any link inside the page reloads pageUrl instead of the clicked URL, so the user stays on
		// the agreement page.
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				view.loadUrl(pageUrl);

				return true;
			}

		});


		scrollView.addView(lm);
		// setContentView calls onContentChanged, which sizes the window. The button row added to
		// lm afterwards still appears because lm is already in the window's tree.
		getWindow().setContentView(scrollView);
		getWindow();
		LinearLayout line = new LinearLayout(mContext);
		// 水平布局
		line.setOrientation(LinearLayout.HORIZONTAL);

		line.setPadding(padding,padding,padding,padding);
		line.setBackgroundColor(Color.WHITE);
		line.setGravity(Gravity.CENTER);
		Button btn_ok = new Button(mContext);

		LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// setMargins takes pixels: margin comes from dip2px, while the 20s are raw pixels. The OK
		// button's right margin of 20 and the cancel button's left margin of 20 leave a 40-pixel
		// gap between them.
		lp7.setMargins(margin, margin, 20, 10);
		btn_ok.setLayoutParams(lp7);

		btn_ok.setId(1);
		btn_ok.setText("确   定");
		btn_ok.setPadding(20, 10, 20, 10);
		btn_ok.setTextSize(16);
		btn_ok.setTextColor(Color.WHITE);
		btn_ok.setBackgroundDrawable(BitmapCache.getStateListDrawableColor(0xFFF52222,0xFFD75B40, 7, 0));
		btn_ok.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dismiss();
			}
		});

		Button btn_cancel = new Button(mContext);
		LinearLayout.LayoutParams lp8 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		lp8.setMargins(20, margin, margin, 10);
		btn_cancel.setLayoutParams(lp8);

		btn_cancel.setId(2);
		btn_cancel.setText("取    消");
		btn_cancel.setPadding(20, 10, 20, 10);
		btn_cancel.setTextSize(16);
		btn_cancel.setTextColor(Color.BLACK);
		btn_cancel.setBackgroundDrawable(BitmapCache.getStateListDrawableColor(0xFFD8D6D2,0xFFB4B0AF, 7, 0));

		btn_cancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dismiss();

			}
		});
		// 添加各元素的View进布局
		line.addView(btn_ok);
		line.addView(btn_cancel);
		// 把水平布局加入父布局lm，将其添加到对话框中显示
		lm.addView(line);



		if (mContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			int orientation = mContext.getResources().getConfiguration().orientation;
		}

	}

	/**
	 * Runs from the window's setContentView inside init, before the constructor's own Activity
	 * cast. For a 1080×1920 display the int casts give 864×1536.
	 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		Display display = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay();
		WindowManager.LayoutParams p = this.getWindow().getAttributes();
		// 设置dialog的宽高为当前手机屏幕的80%
		p.width = (int) (display.getWidth() * 0.8);
		p.height = (int) (display.getHeight() * 0.8);

		this.getWindow().setAttributes(p);

		this.getWindow().setGravity(Gravity.CENTER);
	}

	/**
	 * Only shows the dialog. The page request was already started in init during construction.
	 */
	public void showDialog(String message) {
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * The empty body replaces Dialog's default, so the back key never cancels the dialog through
	 * this handler.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Returns null when the asset cannot be opened, after printing the stack trace, or when
	 * BitmapFactory cannot decode the stream. Callers must check for null.
	 */
	private Bitmap getImageFromAssetsFile(String fileName) {
		Bitmap image = null;
		AssetManager am = mContext.getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return image;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for every key but back marks them as handled.
		return keyCode != KeyEvent.KEYCODE_BACK;
	}

	/**
	 * Order matters: StateListDrawable uses the first entry whose states match. Pressed and
	 * selected are listed before enabled, which an enabled button always matches. A disabled view
	 * matches no entry, so it shows no drawable.
	 */
	public StateListDrawable getStateCornerListDrawable(Context context,
			Drawable pp, Drawable normal) {

		StateListDrawable bg = new StateListDrawable();

		bg.addState(new int[] { android.R.attr.state_pressed }, pp);
		bg.addState(new int[] { android.R.attr.state_selected }, pp);
		bg.addState(new int[] { android.R.attr.state_enabled}, normal);

		return bg;
	}

}

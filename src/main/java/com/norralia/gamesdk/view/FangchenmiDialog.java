/*
 * Builds a real-name check dialog entirely in code and submits the entered name and ID number on a
 * background thread. Field initializers run first and split UserManager.Tiptext into tip text and
 * footer text; init() then builds the views, and only afterwards does the constructor set activity
 * and userManager, which the submit button reads at click time. Submitting validates the inputs,
 * starts submitRealName and closes the dialog at once, and the result reaches the caller later as
 * a Message passed to IHandleResult. Cancelling clears isRealCheck and realcheck and closes the
 * dialog.
 */
package com.norralia.gamesdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norralia.gamesdk.UserDeclare;
import com.norralia.gamesdk.entity.FangChenMi;
import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.interfa.IHandleResult;
import com.norralia.gamesdk.log.Print;
import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.util.BitmapCache;
import com.norralia.gamesdk.util.DialogUtil;
import com.norralia.gamesdk.util.DimensionUtil;
import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.util.Toasts;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class FangchenmiDialog extends Dialog {
	/**
	 * Public flags read by callers: cancelling sets isRealCheck false and realcheck 0, and a
	 * successful submit sets isRealCheck back to true; the submit path leaves realcheck untouched.
	 */
	public boolean isRealCheck = true;
	public int realcheck;
	private Context mContext;
	EditText et_realname, et_idcard,et_tips;
	IHandleResult handleResult;
	User user;
	UserManager usManager;
	Activity activity;
	UserManager userManager;
	private String userName;
	String mainTitle = UserManager.Tiptext;
	/**
	 * Tiptext must contain "||" and "注", or substring throws while the dialog is constructed; for
	 * Tiptext "A||B注C", title1 is "A" and the next field, title2, is "注C", since it starts at the
	 * first "注" and includes it.
	 */
	String title1 = mainTitle.substring(0, mainTitle.indexOf("||"));
	String title2 = mainTitle.substring(mainTitle.indexOf("注"));
	FangChenMi reChenMi;
	DisplayMetrics dm;

	@SuppressLint("InlinedApi")
	public FangchenmiDialog(Context context, Handler handler,
			IHandleResult handleResult) {

		// Field initializers, including title1 and title2, have already run here, so init() can
		// use them; activity and userManager are still null during init() and are only set below.
		super(context);
		mContext = context;
		this.handleResult = handleResult;
		init();
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
		activity = (Activity) context;
		userManager = new UserManager(activity, handler);
		dm = activity.getResources().getDisplayMetrics();
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void init() {
		// These three sizes are converted from dp so they scale with density; the other paddings
		// and margins below are raw pixel values.
		int px_title = DimensionUtil.dip2px(mContext, 50);
		int px_padding = DimensionUtil.dip2px(mContext, 10);
		int px_margin = DimensionUtil.dip2px(mContext, 3);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		ScrollView scrollview = new ScrollView(mContext);
		// Read once at build time; if it is null, the submit button later closes the dialog
		// without sending anything.
		userName = UserManager.getCurrentName(mContext);
		LinearLayout ll1_layout = new LinearLayout(mContext);
		LayoutParams w_llp = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll1_layout.setLayoutParams(w_llp);
		ll1_layout.setOrientation(LinearLayout.VERTICAL);
		ll1_layout.setPadding(50, 15, 50, 15);
		ll1_layout.setBackgroundColor(Color.parseColor("#EAEAE6"));
		com.norralia.gamesdk.util.BitmapCache cache = com.norralia.gamesdk.util.BitmapCache
				.getInstance();
		ll1_layout.setBackgroundDrawable(cache.getStateListDrawableColor(0xFFF5F5F5, 0xFFF5F5F5, 7,
				0));
		TextView textPasstile = new TextView(mContext);
		LayoutParams w_llp_text_title = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textPasstile.setPadding(0, 3, 0, 8);
		textPasstile.setLayoutParams(w_llp_text_title);
		textPasstile.setText("实名认证");
		textPasstile.setTextSize(22);
		textPasstile.setTextColor(Color.WHITE);
		textPasstile.setBackgroundColor(Color.parseColor("#F52222"));
		textPasstile.setEnabled(false);
		textPasstile.setGravity(Gravity.CENTER);
		ll1_layout.addView(textPasstile);

		et_tips = new EditText(mContext);
		LayoutParams llp_0 = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		llp_0.setMargins(10, px_margin, px_margin, px_margin);

		et_tips.setLayoutParams(llp_0);
		et_tips.setText(title1);
		et_tips.setTextSize(16);
		et_tips.setGravity(Gravity.CENTER);
		et_tips.setTextColor(Color.BLACK);
		et_tips.setBackgroundDrawable(cache.getStateListDrawableColor(0xffffffff, 0xFFB4B0AF, 7,
				0));
		// Disabled, so the tip text shown in this EditText cannot be edited.
		et_tips.setEnabled(false);
		ll1_layout.addView(et_tips);
		
		et_realname = new EditText(mContext);
		LayoutParams llp_1 = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		llp_1.setMargins(10, px_margin, px_margin, px_margin);

		et_realname.setLayoutParams(llp_1);
		et_realname.setText("");
		et_realname.setHint("请输入您的姓名");
		et_realname.setHintTextColor(Color.parseColor("#575353"));
		et_realname.setTextSize(16);
		et_realname.setTextColor(Color.BLACK);
		et_realname.setBackgroundDrawable(cache.getStateListDrawableColor(0xffffffff, 0xFFB4B0AF, 7,
				0));
		ll1_layout.addView(et_realname);

		et_idcard = new EditText(mContext);
		LayoutParams llp_2 = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		llp_2.setMargins(10, px_margin, px_margin, px_margin);

		et_idcard.setLayoutParams(llp_2);
		et_idcard.setText("");
		et_idcard.setHint("请输入您的身份证号");
		et_idcard.setHintTextColor(Color.parseColor("#575353"));
		et_idcard.setTextSize(16);
		et_idcard.setTextColor(Color.BLACK);
		et_idcard.setBackgroundDrawable(cache.getStateListDrawableColor(0xffffffff, 0xFFB4B0AF, 7,
				0));
		ll1_layout.addView(et_idcard);

		TextView textPastip = new TextView(mContext);
		LayoutParams w_llp_2 = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		w_llp_2.setMargins(10, px_margin, px_margin, px_margin);
		textPastip.setLayoutParams(w_llp_2);
		textPastip.setText(title2);
		textPastip.setTextSize(14);
		textPastip.setTextColor(Color.BLACK);
		ll1_layout.addView(textPastip);

		// 按钮布局
		LinearLayout ll2_layout = new LinearLayout(mContext);
		ll2_layout.setOrientation(LinearLayout.HORIZONTAL);
		ll2_layout.setPadding(px_padding, px_padding, px_padding, px_padding);
		ll2_layout.setBackgroundColor(Color.WHITE);
		ll2_layout.setGravity(Gravity.CENTER);

		// 确认按钮
		Button button1 = new Button(mContext);
		LayoutParams llp1 = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp1.setMargins(px_margin, px_margin, 20, 10);
		button1.setLayoutParams(llp1);
		button1.setId(1);
		button1.setText("提   交");
		button1.setPadding(20, 10, 20, 10);

		button1.setTextSize(16);
		button1.setTextColor(Color.WHITE);
		com.norralia.gamesdk.util.BitmapCache cache1 = com.norralia.gamesdk.util.BitmapCache
				.getInstance();
		button1.setBackgroundDrawable(cache1.getStateListDrawableColor(0xFFF52222, 0xFFD75B40, 7,
				0));
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validation order is empty name, then empty ID number, then ID format; each
				// failure shows a toast and returns with the dialog still open.
				String realname =  et_realname.getText()
						.toString().trim();
				Print.out(realname + "realname>>>>>>");
				if (realname ==null || realname.equals(""))
				{
					Toasts.makeTextLong(activity,
							activity.getString(RHelper. getStringResIDByName(activity, "ppgame_sdk_text_no_idcark")));
					return;
				}
				String idcard = et_idcard.getText().toString()
						.trim();
				Print.out(idcard + "idcard>>>>>>");
				if (idcard == null || idcard.equals("")) {
					Toasts.makeTextLong(activity,
							activity.getString(RHelper. getStringResIDByName(activity, "ppgame_sdk_text_no_idcark_new")));
					return;
				}
				
				// Accepts 15 digits, or 17 digits followed by one digit or an X in either case;
				// with the anchors and matches() the whole string must fit, so 17 digits plus "x"
				// passes and 16 digits fails.
				Pattern  pattern = Pattern.compile("(^\\d{15}$)|(^\\d{17}([0-9]|X|x)$)");
				Matcher matcher =  pattern.matcher(idcard);   
				
				if (!matcher.matches())
				{
					Toasts.makeText(activity, "请输入18位数的身份证号码");
					return;
				}
				// With no current user name nothing is submitted, yet the dialog still closes
				// below.
				if (userName == null) {
					Print.out(userName + "username>>>>>>>>");
					
				} else {
					submitRealName(userName, realname, idcard, activity,
							userManager, FangchenmiDialog.this.handleResult);
				}
				// Closes right after starting the submit; the outcome arrives later through
				// handleResult, not in this dialog.
				FangchenmiDialog.this.dismiss();
			}
		});

		// 取消按钮
		Button button2 = new Button(mContext);
		LayoutParams llp2 = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp2.setMargins(20, px_margin, px_margin, 10);
		button2.setLayoutParams(llp2);
		button2.setId(2);
		button2.setText("取    消");
		button2.setPadding(20, 10, 20, 10);
		button2.setTextSize(16);
		button2.setTextColor(Color.BLACK);
		com.norralia.gamesdk.util.BitmapCache cache2 = com.norralia.gamesdk.util.BitmapCache
				.getInstance();
		button2.setBackgroundDrawable(cache2.getStateListDrawableColor(0xFFD8D6D2, 0xFFB4B0AF, 7,
				0));
		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isRealCheck = false;
				realcheck = 0;
				dismiss();
			}
		});

		ll2_layout.addView(button1);
		ll2_layout.addView(button2);
		// 最后把两个布局显示出来
		ll1_layout.addView(ll2_layout);
		scrollview.addView(ll1_layout);
		getWindow().setContentView(scrollview);
		Window dialogWindow = getWindow();
		Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams lp = getWindow().getAttributes(); // 获取对话框当前的参数值
		// The window is 70% of the display in each direction; a 1080 by 1920 display gives a 756
		// by 1344 dialog.
		lp.height = (int) (d.getHeight() * 0.7); // 高度设置为屏幕的0.7
		lp.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
		dialogWindow.setAttributes(lp);
	}

	/*
	 * 实名认证
	 */
	private void submitRealName(final String userName, final String realname,final String idcard,
			final Activity activity, final UserManager userManager,
			final IHandleResult handleResult) {
		// Shown on the clicking thread; the worker's finally block dismisses it, so it closes on
		// success and on failure alike.
		final DialogUtil dialogUtil = new DialogUtil(activity);
		dialogUtil.showLoadingDialod("");
		// Taken from the shared Message pool before the thread starts and filled in by the worker;
		// it is posted once, in finally, and only when handleResult is not null.
		final Message message = Message.obtain();
		new Thread(new Runnable() {

			@Override
			public void run()

			{
				try {
					// The argument order here is user name, ID number, then real name, which
					// differs from this method's parameter order.
					JSONObject jsonObject = userManager.getFangChenMi(
							userName, idcard, realname);
					Print.out("userName+>>>>" + jsonObject);
					int code = jsonObject.getInt("code");
					// Code 3006 counts as success: the user is marked realcheck 1 both on the
					// parsed User and through UserDeclare, and what becomes 8 with an empty
					// Bundle; any other code gives what 16 with an error text in obj.
					if (code == 3006) {
						Bundle bundle = new Bundle();
						User user = userManager.parseJSON(jsonObject);
						user.setrealcheck(1);
						UserDeclare.getUser(mContext);
						UserDeclare.setrealcheck(mContext, 1);
						new UserManager(getContext(), null);
						isRealCheck = true;
						Print.out("user+>>>>" + user);
						if (user != null) {

							message.what = 8;
						} else {
							message.what = 9;
						}
						message.setData(bundle);
					} else {
						message.what = 16;
						message.obj = "提交身份证号码异常";
					}
				} catch (Exception e) {
					// Anything thrown, including by getFangChenMi or by a missing "code" key, is
					// reported exactly like a non-3006 code.
					e.printStackTrace();
					message.what = 16;
					message.obj = "提交身份证号码异常";
				} finally {
					// Runs on the worker thread, so postResult receives the message off the UI
					// thread.
					if (handleResult != null)
						handleResult.postResult(message);
					dialogUtil.dismissDialod();
				}
			}
		}).start();
	}
	/*
	 * 显示实名认证dialog
	 */
	public void showDialog(String msg) {
		super.show();
	}
	/*
	 * 隐藏实名认证dialog
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void dismiss() {
		super.dismiss();
	}

	@SuppressWarnings("unused")
	private Bitmap getImageFromAssetsFile(String fileName) {
		// Stays null when the asset cannot be opened; decodeStream also returns null for data it
		// cannot decode.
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

	@SuppressWarnings("deprecation")
	public StateListDrawable getStateCornerListDrawable(Context context,
			Drawable picPressed, Drawable picNormal) {
		// StateListDrawable uses the first state set that matches, so pressed and selected are
		// added before enabled; otherwise an enabled, pressed view would show picNormal.
		final StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
				picPressed);
		stateListDrawable.addState(new int[] { android.R.attr.state_selected },
				picPressed);
		stateListDrawable.addState(new int[] { android.R.attr.state_enabled },
				picNormal);
		return stateListDrawable;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is reported as not handled here and onBackPressed does nothing, so the back key
		// does not close the dialog; all other keys are reported as consumed.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return true;
	}
	
	@Override
	public void onBackPressed() {
	}

}

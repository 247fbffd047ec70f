/*
 * Builds a password-change form in code (title, read-only account name, old and new password
 * fields, confirm and back buttons) and, on confirm, checks the input before calling
 * UserManager.changePassword on a background thread. The constructor runs init() before it assigns
 * activity and userManager. That order works because only the confirm click reads those two
 * fields, and a click can only come after construction. On success the response is cached in
 * several stores and replaces the current user. The outcome Message carries what 8 on success, 9
 * on failure, or 16 on a null response or exception, and goes to the IHandleResult callback. The
 * Handler passed in is only handed to UserManager.
 */
package com.norralia.gamesdk.view;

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
import android.widget.ScrollView;
import android.widget.TextView;

import com.norralia.gamesdk.UserDeclare;
import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.interfa.IHandleResult;
import com.norralia.gamesdk.manager.OtherManager;
import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.util.BitmapCache;
import com.norralia.gamesdk.util.DialogUtil;
import com.norralia.gamesdk.util.DimensionUtil;
import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.util.SDCardUtil;
import com.norralia.gamesdk.util.Toasts;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * @category 改密码dialog类
 */
public class ChangePasswordDialog extends Dialog {
	/**
	 * Callback that receives the outcome Message from changePassword; when null the result is
	 * dropped, though the loading dialog is still dismissed.
	 */
	IHandleResult handleResult;
	private Context mContext;
	EditText et_username;
	EditText et_oldpassword;
	EditText et_newpassword;
	/**
	 * Shown in the read-only account field, and that field's text is what the confirm click sends
	 * as the user name.
	 */
	String userName = "";
	Activity activity;
	UserManager userManager;
	DisplayMetrics dm;
	/**
	 * The context must be an Activity, or the cast below throws ClassCastException after the whole
	 * layout has already been built.
	 */
	public ChangePasswordDialog(Context context,String userName,Handler myHandler,IHandleResult handleResult) {
		super(context);
		mContext = context;
		this.handleResult = handleResult;
		this.userName = userName;
		// Must come after userName is assigned, because init copies userName into et_username.
		init();
		setCancelable(false);// 禁用回退
		setCanceledOnTouchOutside(false);//禁用屏幕外触屏
		
		activity = (Activity)context;
		userManager = new UserManager(activity, myHandler);
		dm = activity.getResources().getDisplayMetrics();
	}

	/**
	 * Empty body, so the system back action never closes this dialog.
	 */
	@Override
	public void onBackPressed() {

	}

	/**
	 * Back returns false and is not consumed here; every other key returns true, marking it
	 * handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:// 是否按下后退键
			return false;
		}
		return true;
	}

	private void init() {


		int scroll_height = DimensionUtil.dip2px(mContext, 50);
		// padding and margin are converted from dp to pixels, but several margins and paddings
		// below use raw pixel literals such as 10 and 20.
		int padding = DimensionUtil.dip2px(mContext, 10);
		int margin = DimensionUtil.dip2px(mContext, 3);
		
		// requestFeature has to run before setContentView further down; Android rejects feature
		// requests once content has been set.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);// 去掉title
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 设置透明背景

		// The ScrollView lets the form scroll when the fixed window height set at the end of init
		// is shorter than its content.
		ScrollView scroll_parent = new ScrollView(mContext);

		LinearLayout layout = new LinearLayout(mContext);
		LinearLayout.LayoutParams paramParentLiner = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(paramParentLiner);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.parseColor("#EAEAE6"));
	
		TextView tv_title = new TextView(mContext);
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// These padding values are raw pixels, not dp.
		tv_title.setPadding(0, 3, 0, 8);
		tv_title.setLayoutParams(params3);
		tv_title.setText("修改密码");
		tv_title.setTextSize(22);//字体大小
		tv_title.setTextColor(Color.WHITE);//字体颜色
		tv_title.setBackgroundColor(Color.parseColor("#F52222"));
		tv_title.setEnabled(false);
		tv_title.setGravity(Gravity.CENTER);
		layout.addView(tv_title);
		
		

		et_username = new EditText(mContext);
		LinearLayout.LayoutParams parampartition = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Left margin is a raw 10 pixels, while the other three sides use the dp-converted margin.
		parampartition.setMargins(10, margin, margin, margin);
		et_username.setLayoutParams(parampartition);
		et_username.setText(userName);
		et_username.setTextSize(16);//字体大小
		et_username.setTextColor(Color.BLACK);//字体颜色
		BitmapCache.getInstance();
		et_username.setBackgroundDrawable(BitmapCache
				.getStateListDrawableColor(Color.WHITE,Color.parseColor("#B4B0AF"),7,0));
		// Disabled so the account name cannot be edited; the confirm handler still reads its text.
		et_username.setEnabled(false);
		
		layout.addView(et_username);
		
		
		TextView tv_oldpassword = new TextView(mContext);
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		param2.setMargins(10, margin, margin, margin);
		tv_oldpassword.setLayoutParams(param2);
		tv_oldpassword.setText("原始密码：");
		tv_oldpassword.setTextSize(16);//字体大小
		tv_oldpassword.setTextColor(Color.BLACK);//字体颜色
		layout.addView(tv_oldpassword);
		
		
		et_oldpassword = new EditText(mContext);
		LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		param3.setMargins(10, margin, margin, margin);
		et_oldpassword.setLayoutParams(param3);
		et_oldpassword.setText("");
		et_oldpassword.setHint("请输入原始密码");
		et_oldpassword.setHintTextColor(Color.parseColor("#575353"));//提示字体颜色
		et_oldpassword.setTextSize(16);//字体大小
		et_oldpassword.setTextColor(Color.BLACK);//字体颜色
		
		BitmapCache.getInstance();
		et_oldpassword.setBackgroundDrawable(BitmapCache
				.getStateListDrawableColor(Color.WHITE,Color.parseColor("#B4B0AF"),7,0));
		layout.addView(et_oldpassword);
		
		

		TextView tv_new_password = new TextView(mContext);
		LinearLayout.LayoutParams param_new_password = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		param_new_password.setMargins(10, margin, margin, margin);
		tv_new_password.setLayoutParams(param_new_password);
		tv_new_password.setText("新的密码：");
		tv_new_password.setTextSize(16);//字体大小
		tv_new_password.setTextColor(Color.BLACK);//字体颜色
		layout.addView(tv_new_password);
		
		
		et_newpassword = new EditText(mContext);
		LinearLayout.LayoutParams param6 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		param6.setMargins(10, margin, margin, margin);
		et_newpassword.setLayoutParams(param6);
		et_newpassword.setText("");
		// The hint states the same 6 to 10 letter-or-digit rule that the regex in the click
		// handler enforces.
		et_newpassword.setHint("新密码（6~10位数字或字母组成）");
		et_newpassword.setHintTextColor(Color.parseColor("#575353"));//提示字体颜色
		et_newpassword.setTextSize(16);//字体大小
		et_newpassword.setTextColor(Color.BLACK);//字体颜色
		
		BitmapCache.getInstance();
		et_newpassword.setBackgroundDrawable(BitmapCache
				.getStateListDrawableColor(Color.WHITE,Color.parseColor("#B4B0AF"),7,0));
		layout.addView(et_newpassword);
		

		
		// 按钮布局
		LinearLayout line = new LinearLayout(mContext);
		line.setOrientation(LinearLayout.HORIZONTAL);
		line.setPadding(padding,padding,padding,padding);
		line.setBackgroundColor(Color.WHITE);
		line.setGravity(Gravity.CENTER);

		final Button btn_ok = new Button(mContext);
		LinearLayout.LayoutParams param5 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		param5.setMargins(margin, margin, 20, 10);
		btn_ok.setLayoutParams(param5);
		// Ids 1 and 2 tell the confirm and back buttons apart.
		btn_ok.setId(1);
		btn_ok.setText("确  定");
		btn_ok.setPadding(20, 10, 20, 10);
		btn_ok.setTextSize(16);
		btn_ok.setTextColor(Color.WHITE);
		BitmapCache.getInstance();
		btn_ok.setBackgroundDrawable(BitmapCache
				.getStateListDrawableColor(Color.parseColor("#F52222"),
						Color.parseColor("#D75B40"), 7, 0));
		// Checks run in order: old password present, new password present, new password format.
		// The first failure shows a toast and returns without any server call.
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Trimmed, so input made only of spaces counts as empty and triggers the
				// no-password toast.
				String oldpassword = et_oldpassword.getText().toString().trim();
				//判断原始密码长度
				if(oldpassword==null||oldpassword.equals("")){
					Toasts.makeTextLong(activity, activity.getString(RHelper.getStringResIDByName(activity, "ppgame_sdk_text_no_password")));
					return;
				}
				String newpassword = et_newpassword.getText().toString().trim();
				//判断新密码长度
				if(newpassword ==null || newpassword.equals("")){
					Toasts.makeTextLong(activity, activity.getString(RHelper.getStringResIDByName(activity, "ppgame_sdk_text_no_password_new")));
					return;
				}
				//判断新密码合法性
				String rex = "[\\da-zA-Z]{6,10}"; 
				Pattern pattern = Pattern.compile(rex);
				Matcher matcher = pattern.matcher(newpassword);
				if(!matcher.matches()){
					Toasts.makeText(activity, "新密码必须为6~10位字母或数字组成");
					return;
				}
				
				// The user name is sent untrimmed, as shown in the disabled field; the two
				// passwords are the trimmed values.
				changePassword(et_username.getText().toString(), oldpassword,newpassword,activity,userManager,handleResult);
				
			}
		});
		
		final Button btn_back = new Button(mContext);
		LinearLayout.LayoutParams param7 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		param7.setMargins(20, margin, margin, 10);
		btn_back.setLayoutParams(param7);
		btn_back.setId(2);
		btn_back.setText("返  回");
		btn_back.setPadding(20, 10, 20, 10);
		btn_back.setTextSize(16);
		btn_back.setTextColor(Color.BLACK);
		BitmapCache.getInstance();
		btn_back.setBackgroundDrawable(BitmapCache
				.getStateListDrawableColor(Color.parseColor("#D8D6D2"),
						Color.parseColor("#B4B0AF"), 7, 0));
		// Back only dismisses the dialog; no Message reaches handleResult on this path.
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ChangePasswordDialog.this.dismiss();
			}
		});
		line.addView(btn_ok);
		line.addView(btn_back);
		layout.addView(line);
		
		scroll_parent.addView(layout);
		// The ScrollView becomes the window content, which is why the window feature had to be
		// requested first.
		this.getWindow().setContentView(scroll_parent);

		// 参数设置
		Window dialogWindow = this.getWindow();
		// Window size is a fixed share of the display: on a 1280×720 display the height becomes
		// (int)(720*0.8)=576 and the width (int)(1280*0.46)=588 pixels.
		WindowManager windowManager = this.getWindow().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.height = (int) (display.getHeight() * 0.8); // 高度设置为屏幕的0.8
		lp.width = (int) (display.getWidth() * 0.46); // 宽度设置为屏幕的0.46
		dialogWindow.setAttributes(lp);
	}

	/**
	 * The text argument is ignored; this only shows the dialog.
	 */
	public void showDialog(String text_abstract) {
		super.show();
	}

	@Override
	public void dismiss() {

		super.dismiss();
	}

	/**
	 * Returns the decoded bitmap, or null if the asset cannot be opened (the IOException is caught
	 * and printed) or cannot be decoded.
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

	/**
	 * StateListDrawable uses the first entry whose states match, in the order added: pressed beats
	 * selected, and selected beats plain enabled. A disabled view that is neither pressed nor
	 * selected matches no entry.
	 */
	public StateListDrawable getStateCornerListDrawable(Context context,
			Drawable pressDrawable, Drawable normalDrawable) {
		StateListDrawable mStateDrawable = new StateListDrawable();
		mStateDrawable.addState(new int[] { android.R.attr.state_pressed },
				pressDrawable);
		mStateDrawable.addState(new int[] { android.R.attr.state_selected },
				pressDrawable);
		mStateDrawable.addState(new int[] { android.R.attr.state_enabled },
				normalDrawable);
		return mStateDrawable;
    }
	
	/**
	 * 修改密码
	 */
	private void changePassword(final String username,
			final String password, final String passwordNew, final Activity activity, final UserManager userManager,
			final IHandleResult handleResult) {
		// The loading dialog is shown on the calling (UI) thread before the worker starts; the
		// finally block at the end dismisses it.
		final DialogUtil dialogUtil = new DialogUtil(activity);
		dialogUtil.showLoadingDialod("");
		// The Message is obtained here but filled in and posted from the worker thread. postResult
		// is therefore called off the UI thread, so implementations must switch threads before
		// touching views.
		final Message message = Message.obtain();
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					// A blocking call, made on this background thread rather than the UI thread.
					JSONObject responseJsonObject = userManager.changePassword(username, password, passwordNew);
					// 解析json
					if (responseJsonObject != null) {
						Bundle bundle = new Bundle();
						User user = userManager.parseJSON(responseJsonObject);
						// Only a parsed user with code 7 counts as success (what 8). A null user
						// or any other code gives what 9.
						if (user != null && user.getCode() == 7) {
							// 缓存用户名
							userManager.saveDataToXML(responseJsonObject,
									username);
							OtherManager.rememberCurrentUserName(activity, username);
							// 缓存服务区角色信息
							if (UserDeclare.getUser(activity) != null) {
								user.setServerid(UserDeclare.getUser(activity)
										.getServerid());
							}
							if (UserDeclare.getUser(activity) != null) {
								user.setRoleid(UserDeclare.getUser(activity)
										.getRoleid());
							}
							if (UserDeclare.getUser(activity) != null) {
								user.setRolename(UserDeclare.getUser(activity)
										.getRolename());
							}

							// 缓存到SD卡
							SDCardUtil sdCardUtil = new SDCardUtil();
							sdCardUtil.saveDataBySDCard(responseJsonObject,
									username);

							// 缓存
							UserDeclare.setUser(user);
							UserDeclare.saveUserToSP(activity, responseJsonObject);

							// 发送消息 修改密码 修改成功
							message.what = 8;
						} else {
							// 修改密码失败
							message.what = 9;
						}
						// Runs on both the success and failure paths; on failure the bundled user
						// may be null.
						bundle.putSerializable("user", user);
						message.setData(bundle);
					} else {
						// A null response carries no bundle; the error text goes in obj instead,
						// the same as in the exception branch below.
						message.what = 16;
						message.obj = "修改密码异常";
					}

				} catch (Exception e) {
					message.what = 16;
					message.obj = "修改密码异常";
					e.printStackTrace();
				} finally {
					 // The finally block posts the result on every path, exceptions included,
					 // whenever a callback exists, and only then dismisses the loading dialog.
					 if (handleResult != null) {
						 handleResult.postResult(message);
					 }
					dialogUtil.dismissDialod();
				}
			}
		}).start();
	}
}

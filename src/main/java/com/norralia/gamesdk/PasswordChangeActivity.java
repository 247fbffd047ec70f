/*
 * Lets the signed-in user change their password. It checks that the old and new passwords are
 * filled in and that the new one is 6 to 10 letters or digits, then calls
 * UserManager.changePassword on a worker thread. On code 7 the returned JSON is saved to XML, SD
 * card and shared preferences, and the user name is remembered. Server id, role id and role name
 * are copied from the current UserDeclare user onto the new one before it is replaced, and the
 * screen finishes on the UI thread. PasswordChangeLayoutModel builds the views; findView must run
 * before initView, which attaches listeners to its buttons. The "name" field holds the old
 * password and the "num" field holds the new one.
 */
package com.norralia.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.manager.OtherManager;
import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.util.SDCardUtil;
import com.norralia.gamesdk.util.ScreenSetting;
import com.norralia.gamesdk.util.Toasts;
import com.norralia.gamesdk.view.PasswordChangeLayoutModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.entity.mime.Header;
import org.json.JSONObject;

public class PasswordChangeActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Both the context and the activity itself; the worker thread casts it to Activity to reach
	 * runOnUiThread.
	 */
	Context mContext = this;
	private LinearLayout rl_real_name_root;

	private EditText et_real_name_input_name;
	private EditText et_real_name_input_num;
	private Button btn_real_name_binding;
	private Button btn_real_name_latter;

	UserManager usManager;
	User user;
	public boolean isRealCheck = true;

	
	private String userName;
	Header header;

	public PasswordChangeActivity() {
		super();
	};

	/**
	 * findView overwrites the userName set here with the current stored name.
	 */
	public PasswordChangeActivity(String userName, Header header) {
		super();
		this.userName = userName;
		this.header = header;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ScreenSetting.init(mContext);
		findView();
		initView();
	}

	private void initView() {
		btn_real_name_binding.setOnClickListener(this);
		btn_real_name_latter.setOnClickListener(this);
	}

	UserManager userManager;

	private void findView() {

		setContentView(findLayoutIdByName("ppgame_sdk_layout_password_change"));

		DisplayMetrics dm = getResources().getDisplayMetrics();
		rl_real_name_root = (LinearLayout) findViewById(RHelper
				.getIdResIDByName(mContext, "rl_real_name_root"));

		PasswordChangeLayoutModel lm = new PasswordChangeLayoutModel(mContext,
				rl_real_name_root, dm);

		et_real_name_input_name = lm.et_real_name_input_name;
		et_real_name_input_num = lm.et_real_name_input_num;
		btn_real_name_binding = lm.btn_real_name_binding;
		btn_real_name_latter = lm.btn_real_name_latter;

		// The name read here is both shown on screen and sent with the change request.
		userName = UserManager.getCurrentName(mContext);
		lm.view_real_name_right_one_text.setText(userName);

		Handler mHandler = new Handler();
		// The Handler is created while onCreate runs, so it is tied to the main thread's looper.
		userManager = new UserManager(this, mHandler);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == findViewIdByName("btn_real_name_binding")) {
			String oldPassword = et_real_name_input_name.getText().toString().trim();
			if (oldPassword == null || oldPassword.equals("")) {
				Toasts.makeTextLong(
						mContext,
						getString(RHelper.getStringResIDByName(this,
								"ppgame_sdk_text_no_password")));
				return;
			}
			String newPassword = et_real_name_input_num.getText().toString().trim();
			if (newPassword == null || newPassword.equals("")) {
				Toasts.makeTextLong(
						mContext,
						getString(RHelper.getStringResIDByName(this,
								"ppgame_sdk_text_no_password_new")));
				return;
			}

			// matches() needs the whole string to fit: "abc123" passes, "abc12" fails with only 5
			// characters, and "abc_123" fails because of the underscore.
			Pattern p = Pattern.compile("[\\da-zA-Z]{6,10}");
			Matcher m = p.matcher(newPassword);
			if (!m.matches()) {
				Toasts.makeText(this, "新密码必须为6~10位字母或数字组成");
				return;
			}

			changePassword(userName, oldPassword, newPassword, userManager);

		} else if (id == findViewIdByName("btn_real_name_latter")) {
			finish();

		}
	}

	private void changePassword(final String name, final String pwd,
			final String pwdNow, final UserManager userManager) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Runs off the UI thread; every UI change below is posted back through
					// runOnUiThread.
					JSONObject jo = userManager.changePassword(name, pwd,
							pwdNow);
					Log.e("userName+>>>>",
							"userName+>>>>"
									+ jo);
					// A null response and a code other than 7 both end in the same failure toast,
					// and the screen stays open.
					if (jo != null) {
						User user = userManager.parseJSON(jo);
						if (user != null && user.getCode() == 7) {
							userManager.saveDataToXML(jo, name);
							OtherManager.rememberCurrentUserName(mContext, name);
							// These three reads of the previous user must run before setUser
							// below; afterwards getUser would return the new user and the server
							// and role values would be lost.
							if (UserDeclare.getUser(mContext) != null) {
								user.setServerid(UserDeclare.getUser(mContext)
										.getServerid());
							}
							if (UserDeclare.getUser(mContext) != null) {
								user.setRoleid(UserDeclare.getUser(mContext)
										.getRoleid());
							}
							if (UserDeclare.getUser(mContext) != null) {
								user.setRolename(UserDeclare.getUser(mContext)
										.getRolename());
							}
							// The same JSON is stored on SD card here and in shared preferences
							// below, after being written to XML above.
							new SDCardUtil().saveDataBySDCard(jo, name);
							UserDeclare.setUser(user);
							UserDeclare.saveUserToSP(mContext, jo);

							((Activity) mContext).runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(mContext, "修改成功",
											Toast.LENGTH_SHORT).show();

									finish();
								}

							});
						} else {
							((Activity) mContext).runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(mContext, "修改失败，请确认信息正确！",
											Toast.LENGTH_SHORT).show();
								}

							});
						}
					} else {
						((Activity) mContext).runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(mContext, "修改失败，请确认信息正确！",
										Toast.LENGTH_SHORT).show();
							}

						});
					}

				} catch (Exception e) {
					e.printStackTrace();
					// Any exception thrown in the block, including from parseJSON, ends with the
					// request-failure text.
					Toasts.makeText(mContext, RHelper.getStringResIDByName(mContext, "ppgame_sdk_toast_request_fail"));
				}
			}
		}).start();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}

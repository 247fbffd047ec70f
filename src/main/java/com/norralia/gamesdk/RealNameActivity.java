/*
 * Collects a real name and ID number for the current user, checks them, and submits them through
 * UserManager.getFangChenMi on a worker thread. The reply code decides what happens: 3006 shows
 * the message and finishes with isRealCheck true, 3012 opens a dialog that cannot be cancelled and
 * whose button ends the process, and any other code shows the message and sets isRealCheck false.
 * isRealCheck is static so other code can read the result after this screen closes; the "later"
 * button also sets it to false. The back key asks before ending the whole process.
 */
package com.norralia.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.log.Print;
import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.util.ResourceIdUtil;
import com.norralia.gamesdk.util.ScreenSetting;
import com.norralia.gamesdk.util.Toasts;
import com.norralia.gamesdk.view.RealNameLayoutModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RealNameActivity extends BaseActivity implements View.OnClickListener {

	Context mContext = this;

	private LinearLayout rl_real_name_root;

	private EditText et_real_name_input_name;
	private EditText et_real_name_input_num;
	private Button btn_real_name_binding;
	private Button btn_real_name_latter;
	private String userName;
	/**
	 * Static and shared by every instance; it starts as true and keeps its last value while the
	 * process lives.
	 */
	public static boolean isRealCheck = true;
	TextView view_real_name_right_one_text;
	TextView view_real_name_right_two_text;
	UserManager usManager;
	User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenSetting.init(mContext);
		findView();
		initView();
		// Keeps the screen open when the user touches outside it.
		setFinishOnTouchOutside(false);
	}

	private void initView() {
		btn_real_name_binding.setOnClickListener(this);
		btn_real_name_latter.setOnClickListener(this);
	}

	UserManager userManager;

	private void findView() {

		setContentView(findLayoutIdByName("ppgame_sdk_layout_real_name"));

		DisplayMetrics dm = getResources().getDisplayMetrics();
		rl_real_name_root = (LinearLayout) findViewById(RHelper
				.getIdResIDByName(mContext, "rl_real_name_root"));

		RealNameLayoutModel lm = new RealNameLayoutModel(mContext,
				rl_real_name_root, dm);

		et_real_name_input_name = lm.et_real_name_input_name;
		et_real_name_input_num = lm.et_real_name_input_num;
		btn_real_name_binding = lm.btn_real_name_binding;
		btn_real_name_latter = lm.btn_real_name_latter;
		view_real_name_right_one_text = lm.view_real_name_right_one_text;
		userName = UserManager.getCurrentName(mContext);
		Handler mHandler = new Handler();
		userManager = new UserManager(this, mHandler);
		
		// The static tip text is read once, when the layout is built; later changes to it are not
		// shown.
		String s =UserManager.Tiptext;

		
		view_real_name_right_one_text.setText(s);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == findViewIdByName("btn_real_name_binding")) {
			String name = et_real_name_input_name.getText().toString().trim();
			Print.out(name + "realname>>>>>>");
			// The name is checked first, and the first empty field stops the submit with its own
			// message.
			if (name == null || name.equals("")) {
				Toasts.makeTextLong(
						this,
						getString(RHelper.getStringResIDByName(this,
								"ppgame_sdk_text_no_idcark")));
				return;
			}
			String num = et_real_name_input_num.getText().toString().trim();
			Print.out(num + "idcard>>>>>>");
			if (num == null || num.equals("")) {
				Toasts.makeTextLong(
						this,
						getString(RHelper.getStringResIDByName(this,
								"ppgame_sdk_text_no_idcark_new")));
				return;
			}

			// Accepts 15 digits, or 17 digits followed by a digit or an X, upper or lower case.
			Pattern p = Pattern.compile("(^\\d{15}$)|(^\\d{17}([0-9]|X|x)$)");
			Matcher m = p.matcher(num);
			if (!m.matches()) {
				Toasts.makeText(this, "请输入18位数的身份证号码");
				return;
			}
			// With no stored user name nothing is sent; the name is logged and the screen stays
			// open.
			if (userName == null) {
				Print.out(userName + "username>>>>>>>>");
			} else {
				// getFangChenMi receives the ID number before the real name, the reverse of this
				// method's parameter order.
				submitRealName(userName, name, num, userManager);
			}

		} else if (id == findViewIdByName("btn_real_name_latter")) {
			isRealCheck = false;
			finish();

		}
	}

	/**
	 * Submits the real name and ID number through getFangChenMi. A null
	 * response throws inside the try block, and the user is told the request failed.
	 */
	private void submitRealName(final String name, final String realname,
			final String idcard, final UserManager userManager) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					JSONObject jo = userManager.getFangChenMi(name, idcard,
							realname);
					Log.e("userName+>>>>",
							"userName+>>>>"
									+ jo);
					// getInt and getString throw if "code" or "message" is missing, which lands in
					// the catch below.
					int code = jo.getInt("code");
					final String message = jo.getString("message");

					if (code == 3006) {
						((Activity) mContext).runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(mContext, message,
										Toast.LENGTH_SHORT).show();
								isRealCheck = true;

								finish();
							}

						});

					} else if (code == 3012) {
						((Activity) mContext).runOnUiThread(new Runnable() {
							public void run() {
								// Runs on the UI thread because showDialog builds and shows a
								// dialog.
								showDialog(message);
								isRealCheck = true;
							}

						});
					} else {
						((Activity) mContext).runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(mContext, message,
										Toast.LENGTH_SHORT).show();
								isRealCheck = false;
							}

						});
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toasts.makeText(mContext, RHelper.getStringResIDByName(mContext, "ppgame_sdk_toast_request_fail"));
				}
			}
		}).start();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	// 拦截返回键,按下back键退出时给与提示
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default finish never runs; "取消" only
		// dismisses the prompt.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("退出游戏").setMessage("是否退出游戏？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
                            // Ends the whole process, not only this activity.
                            System.exit(0);
						}
					}).setNeutralButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			AlertDialog dialog = builder.create();
			dialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showDialog(String message) {
		// The dialog theme is looked up by the style name "AlertDialogCustom".
		AlertDialog dialog = new AlertDialog.Builder(this,
				ResourceIdUtil.getStyleId(RealNameActivity.this,
						"AlertDialogCustom")).setMessage(message)

				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						System.exit(0);
					}
				}).create();

		// Back and outside touches cannot close it, so only the button, which ends the process,
		// does.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		dialog.show();

		// The width is set after show() and is three quarters of the short side: a 1920x1080
		// screen gives 810 px in either orientation, and any other orientation keeps the default
		// width.
		WindowManager.LayoutParams layoutParams = dialog.getWindow()
				.getAttributes();
		int ori = getResources().getConfiguration().orientation;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			layoutParams.width = dm.heightPixels * 3 / 4;
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			layoutParams.width = dm.widthPixels * 3 / 4;
		}
		dialog.getWindow().setAttributes(layoutParams);
	}

}

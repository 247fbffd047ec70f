/*
 * Binds the password-recovery screen's views by resource name through BaseActivity.findViewByName
 * and exposes the inputs and buttons as public fields for callers; the title and background views
 * are looked up but kept only as locals.
 */
package com.norralia.gamesdk.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norralia.gamesdk.BaseActivity;

public class FindPasswordLayoutModel extends ViewModel {
	
	public Button view_findpass_button_phone_icon;
	public EditText et_findpass_input_username;

	public Button view_findpass_button_sms_icon;
	public EditText et_findpass_input_phone;
	public EditText et_findpass_verification_code;

	public Button view_findpass_button_obtain_code;
	public Button btn_findpass_back;
	public Button btn_findpass_ok;
	public Button btn_findpass_customer;
	public Button view_findpass_button_text_icon;
	public TextView text_registerbp_back2login;

	public FindPasswordLayoutModel(Context context,
			LinearLayout totalView, DisplayMetrics dm) {
		// context must be a BaseActivity, or this cast throws ClassCastException; each lookup
		// below also casts to a widget type, so a view of another type under that name throws too.
		BaseActivity activity = (BaseActivity) context;
		// 所有控件 ///////////////////////////////////////////////////////

		ImageView iv_findpass_title = (ImageView) activity.findViewByName("iv_findpass_title");
		// 用户名
		View v_findpass_input_username_background = activity.findViewByName("v_findpass_input_username_background");
		view_findpass_button_phone_icon = (Button) activity.findViewByName("view_findpass_button_phone_icon");
		et_findpass_input_username = (EditText) activity.findViewByName("et_findpass_input_username");

		// 手机号
		View v_findpass_input_phone_background = activity.findViewByName("v_findpass_input_phone_background");
		view_findpass_button_sms_icon = (Button) activity.findViewByName("view_findpass_button_sms_icon");
		et_findpass_input_phone = (EditText) activity.findViewByName("et_findpass_input_phone");

		

		// Back, back-to-login, confirm and customer controls; no listeners are attached in this
		// class.
		btn_findpass_back = (Button) activity.findViewByName("btn_findpass_back");
		text_registerbp_back2login = (TextView) activity.findViewByName("text_registerbp_back2login");
		btn_findpass_ok = (Button) activity.findViewByName("btn_findpass_ok");
		btn_findpass_customer = (Button) activity.findViewByName("btn_findpass_customer");
	}
}

/*
 * Collects the widgets of a phone-number registration form from the hosting BaseActivity into
 * public fields. These are the phone, SMS-code and password inputs with their icon buttons, the
 * send-SMS button, the agreement checkbox and text, and the navigation and confirm buttons.
 * Construction first records whether the current configuration is landscape, then resolves each
 * view by resource name, so the matching layout must already be set on the activity.
 */
package com.norralia.gamesdk.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norralia.gamesdk.BaseActivity;

public class RegisterByPhoneLayoutModel extends ViewModel {
	boolean islandscape = false;
	public EditText et_registerbp_phone;
	public EditText et_registerbp_input_sms;
	public EditText et_registerbp_input_pass;
	public CheckBox register_by_phone_agreement;
	public TextView ppgame_sdk_registerbp_agree_protocol;
	public ImageView iv_login_title;

	public Button btn_registerbp_by_username;
	public Button btn_registerbp_back;
	public Button btn_registerbp_confirm;
	public Button btn_registerbp_phone_icon;
	public Button btn_registerbp_sms_icon;
	public Button btn_registerbp_send_sms;
	public Button btn_registerbp_pass_icon;
	public TextView text_registerp_back2login;

	public RegisterByPhoneLayoutModel(Context context,
			LinearLayout relativeLayout, DisplayMetrics dm) {
		// The context has to be a BaseActivity, or this cast throws ClassCastException.
		BaseActivity bac = (BaseActivity) context;
		// Any orientation other than landscape or portrait leaves islandscape false.
		int ori = context.getResources().getConfiguration().orientation;
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			this.islandscape = true;
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			this.islandscape = false;
		}
		ImageView iv_login_title = (ImageView) bac
				.findViewByName("iv_registerbp_title");
		bac.findViewByName("v_registerbp_input_username_background");

		btn_registerbp_phone_icon = (Button) bac
				.findViewByName("btn_registerbp_phone_icon");
		et_registerbp_phone = (EditText) bac
				.findViewByName("et_registerbp_phone");
		bac.findViewByName("v_registerbp_input_sms_background");

		btn_registerbp_sms_icon = (Button) bac
				.findViewByName("btn_registerbp_sms_icon");
		et_registerbp_input_sms = (EditText) bac
				.findViewByName("et_registerbp_input_sms");

		btn_registerbp_send_sms = (Button) bac
				.findViewByName("btn_registerbp_send_sms");

		bac.findViewByName("v_registerbp_input_pass_background");
		btn_registerbp_pass_icon = (Button) bac
				.findViewByName("btn_registerbp_pass_icon");
		et_registerbp_input_pass = (EditText) bac
				.findViewByName("et_registerbp_input_pass");
		// The non-short-circuit | evaluates all four comparisons, and any side equal to 1920 or
		// 1080 takes the first branch: 1080x2340 matches through its width, while 720x1280 does
		// not. Either way only a log line is printed, and no layout is changed.
		if ((dm.widthPixels == 1920) | (dm.heightPixels == 1080)
				| (dm.heightPixels == 1920) | (dm.widthPixels == 1080)) {
			System.out.println("分辨率是1080或以上的的-------");
		} else {
			System.out.println("分辨率是1080一下的的-------");
		}

		// Both branches look up the same names, so the orientation read above does not change
		// which agreement views get bound.
		if (islandscape == true) {
			register_by_phone_agreement = (CheckBox) bac
					.findViewByName("register_by_phone_agreement");
			ppgame_sdk_registerbp_agree_protocol = (TextView) bac
					.findViewByName("ppgame_sdk_registerbp_agree_protocol");
		} else {
			register_by_phone_agreement = (CheckBox) bac
					.findViewByName("register_by_phone_agreement");
			ppgame_sdk_registerbp_agree_protocol = (TextView) bac
					.findViewByName("ppgame_sdk_registerbp_agree_protocol");
		}
		btn_registerbp_back = (Button) bac.findViewByName("btn_registerbp_back");
		text_registerp_back2login = (TextView) bac
				.findViewByName("text_registerp_back2login");

		// As with the agreement views, either orientation binds the same confirm button.
		if (islandscape == true) {
			btn_registerbp_confirm = (Button) bac
					.findViewByName("btn_registerbp_confirm");
		} else {
			btn_registerbp_confirm = (Button) bac
					.findViewByName("btn_registerbp_confirm");
		}

		btn_registerbp_by_username = (Button) bac
				.findViewByName("btn_registerbp_by_username");

	}
}

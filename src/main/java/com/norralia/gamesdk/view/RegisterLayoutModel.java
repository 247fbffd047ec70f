/*
 * Binds the widgets of a username registration form from the hosting BaseActivity into public
 * fields, looking each one up by resource name. The fields cover the username and password inputs
 * with their icons, the agreement checkbox and text, the back, back-to-login and confirm controls,
 * and a switch to phone registration. Some lookups sit behind islandscape checks, but each branch
 * resolves the same name.
 */
package com.norralia.gamesdk.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norralia.gamesdk.BaseActivity;

public class RegisterLayoutModel extends ViewModel {

	public Button btn_register;
	public EditText et_binding_input_username;
	public EditText et_binding_input_pass;
	public EditText et_registerbp_input_pass;
	public TextView tv_binding_title;
	
	/**
	 * Field initializers run after the superclass constructor and before this constructor's body,
	 * and the body never assigns this field. So it is false throughout construction, and every
	 * islandscape branch below takes its else path.
	 */
	boolean islandscape = false;
	public Button view_register_user_icon ;
	public EditText  et_register_input_username;
	public Button view_register_password_icon ;
	public EditText et_register_input_pass;
	public CheckBox cb_register_agreement;
	public TextView ppgame_sdk_agree_protocol;
	public Button btn_register_by_phone;
	
	public Button btn_register_back;
	public TextView text_back2login;
	public Button btn_register_confirm;
	public RegisterLayoutModel(Context context,
			ViewGroup rl_register, DisplayMetrics dm) {
		// Any context that is not a BaseActivity makes this cast throw ClassCastException.
		BaseActivity bac = (BaseActivity) context;
		ImageView iv_register_title = (ImageView) bac
				.findViewByName("iv_register_title");
		bac.findViewByName("v_register_input_username_background");
		view_register_user_icon = (Button) bac
				.findViewByName("view_register_user_icon");
		et_register_input_username = (EditText) bac
				.findViewByName("et_register_input_username");
		bac.findViewByName("v_register_input_pass_background");
		view_register_password_icon = (Button) bac
				.findViewByName("view_register_password_icon");
		et_register_input_pass = (EditText) bac
				.findViewByName("et_register_input_pass");
		// Both branches resolve "ppgame_sdk_agree_protocol", so the bound view is the same either
		// way.
		if (islandscape == true) {
			ppgame_sdk_agree_protocol = (TextView) bac
					.findViewByName("ppgame_sdk_agree_protocol");
		}else{
			ppgame_sdk_agree_protocol = (TextView) 		bac
					.findViewByName("ppgame_sdk_agree_protocol");
		}

		btn_register_back = (Button) bac
				.findViewByName("btn_register_back");
		text_back2login =   (TextView) bac
				.findViewByName("text_back2login");
		if (islandscape == true) {
			btn_register_confirm = (Button) bac
					.findViewByName("btn_register_confirm");
		} else {
			btn_register_confirm = (Button) bac
					.findViewByName("btn_register_confirm");
		}
		
		if (islandscape == true) {
			cb_register_agreement = (CheckBox) bac
					.findViewByName("cb_register_agreement");
		} else {
			cb_register_agreement = (CheckBox) bac
					.findViewByName("cb_register_agreement");
		}
		
		// This lookup needs no orientation check and binds the button that switches to
		// registration by phone.
		btn_register_by_phone = (Button) bac
				.findViewByName("btn_register_by_phone");
	}

}

/*
 * Looks up the login screen's views by resource name on a BaseActivity and stores them in public
 * fields: the user name and password inputs with their icon buttons, the saved-account list and
 * its toggle, the agreement controls, the action buttons and the third-party login row. It only
 * binds views and sets no listeners, text or sizes. isLandscape is a separate helper that reads
 * the current configuration.
 */
package com.norralia.gamesdk.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norralia.gamesdk.BaseActivity;

public class LoginLayoutModel extends ViewModel{
	public Button   btn_login_user_icon;
	public EditText et_login_input_username;
	public Button   btn_login_showList;
	public View v_user_list_input_username_background;
	public Button   btn_login_showList_click;
	public Button   btn_login_password_icon;
	public EditText et_login_input_pass;
	public Button   btn_login_losspassword;
	public Button   btn_login_losspassword_click;
	public CheckBox cb_remember_password;
	public TextView tv_to_findpass;
	
	public Button   btn_to_register;
	
	public Button   btn_login;
	
	public View ppgame_sdk_login_line_left;
	public View ppgame_sdk_login_line_right;
	public TextView ppgame_sdk_login_used_ouath;
	public Button ppgame_sdk_oauth_wechat_button;
	public Button ppgame_sdk_oauth_qq_button;
	public Button ppgame_sdk_agree_protocol;
    public Button btn_login_findpass;

	public Button   btn_login_changepassword_click;

	public Button   btn_login_customer;

	public CheckBox login_agreement;
	public TextView login_agree_protocol;

	public ListView lv_userlist;
	
	/**
	 * True only for ORIENTATION_LANDSCAPE, so portrait, square or undefined orientations return
	 * false; it reads the configuration at call time and does not depend on the constructor's
	 * isPortrait argument.
	 */
	public boolean isLandscape(Context context) {
	    return context.getResources().getConfiguration().orientation
	            == Configuration.ORIENTATION_LANDSCAPE;
	}
	public LoginLayoutModel(Context context,
			LinearLayout totalView, DisplayMetrics dm, boolean isPortrait) {
		// context must be a BaseActivity, or this cast throws ClassCastException.
		BaseActivity activity = (BaseActivity) context;
		// 所有控件 ///////////////////////////////////////////////////////

		ImageView iv_login_title = (ImageView) activity.findViewByName("iv_login_title");
		// 用户名
		View v_login_input_username_background = activity.findViewByName("v_login_input_username_background");
		// Each lookup casts to the expected widget type, so a view of another type registered
		// under the name throws ClassCastException.
		btn_login_user_icon = (Button) activity.findViewByName("btn_login_user_icon");
		et_login_input_username = (EditText) activity.findViewByName("et_login_input_username");
		btn_login_showList = (Button) activity.findViewByName("btn_login_showList");
		
		// Kept as a field, unlike v_login_input_username_background above, which is only looked up
		// into a local.
		v_user_list_input_username_background =
		activity.findViewByName("v_user_list_input_username_background");

		btn_login_showList_click= (Button) activity.findViewByName("btn_login_showList_click");

		// 密码
		btn_login_password_icon = (Button) activity.findViewByName("btn_login_password_icon");
		et_login_input_pass = (EditText) activity.findViewByName("et_login_input_pass");
		btn_login_losspassword = (Button)activity.findViewByName("btn_login_losspassword");

		btn_login_losspassword_click = 
		(Button)activity.findViewByName("btn_login_losspassword_click");
		
		// 用户协议
		if(isPortrait){
			// Both orientation branches here, and those for btn_login, look up identical names, so
			// isPortrait does not change which views are bound.
			login_agreement = (CheckBox) activity.findViewByName("login_agreement");
			login_agree_protocol = (TextView) activity.findViewByName("login_agree_protocol");
		}else{
			login_agreement = (CheckBox) activity.findViewByName("login_agreement");
			login_agree_protocol = (TextView) activity.findViewByName("login_agree_protocol");
		}
		btn_to_register = (Button) activity.findViewByName("btn_to_register");
		// 登录
				if(isPortrait){
					btn_login = (Button) activity.findViewByName("btn_login");
				}else{
					btn_login = (Button) activity.findViewByName("btn_login");
				}
				
		ppgame_sdk_login_line_left = activity.findViewByName("ppgame_sdk_login_line_left");
		ppgame_sdk_login_line_right = activity.findViewByName("ppgame_sdk_login_line_right");
		ppgame_sdk_login_used_ouath = (TextView) activity.findViewByName("ppgame_sdk_login_used_ouath");
		ppgame_sdk_oauth_wechat_button = (Button) activity.findViewByName("ppgame_sdk_oauth_wechat_button");
		ppgame_sdk_oauth_qq_button = (Button) activity.findViewByName("ppgame_sdk_oauth_qq_button");
		
		btn_login_changepassword_click = (Button) activity.findViewByName("btn_login_changepassword_click");
		btn_login_customer = (Button) activity.findViewByName("btn_login_customer");

		
		btn_login_findpass = (Button) activity.findViewByName("btn_login_findpass");
		
		lv_userlist = (ListView) activity.findViewByName("lv_userlist");
			
	}
}

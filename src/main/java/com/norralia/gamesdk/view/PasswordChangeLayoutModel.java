/*
 * Binds the widgets of a form hosted by a BaseActivity into public fields, so activity code can
 * attach listeners and read what was typed. Every view is resolved by its resource name through
 * BaseActivity.findViewByName. The layout that holds these names must therefore already be the
 * activity's content when this object is built.
 */
package com.norralia.gamesdk.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norralia.gamesdk.BaseActivity;

public class PasswordChangeLayoutModel {
	public TextView view_real_name_right_one_text;
	public Button btn_real_name_icon;
	public Button btn_real_name_num_icon;
	public Button btn_real_name_send_num;
	public EditText et_real_name_input_name;
	public EditText et_real_name_input_num;
	public Button btn_real_name_binding;
	public Button btn_real_name_latter;
	
	public PasswordChangeLayoutModel(Context context,
			LinearLayout relativeLayout, DisplayMetrics dm) 
	{
		
		// The context must be a BaseActivity; any other Context makes this cast throw
		// ClassCastException.
		BaseActivity bac = (BaseActivity) context;
		ImageView iv_change_user_title = (ImageView) bac
				.findViewByName("iv_real_name_title");
		TextView text_change_user_title = (TextView) bac
				.findViewByName("text_real_name_title");
		TextView view_password_change_right_one = (TextView) bac
				.findViewByName("view_password_change_right_one");
		view_real_name_right_one_text = (TextView) bac
				.findViewByName("view_real_name_right_one_text");
		bac.findViewByName("v_real_name_input_username_background");
		btn_real_name_icon = (Button) bac
				.findViewByName("btn_real_name_icon");
		et_real_name_input_name = (EditText) bac
				.findViewByName("et_real_name_input_name");
		bac.findViewByName("v_real_name_input_num_background");
		btn_real_name_num_icon = (Button) bac
				.findViewByName("btn_real_name_num_icon");
		et_real_name_input_num = (EditText) bac
				.findViewByName("et_real_name_input_num");
		btn_real_name_binding = (Button) bac
				.findViewByName("btn_real_name_binding");
		btn_real_name_latter = (Button) bac
				.findViewByName("btn_real_name_latter");

	
	
	}

}

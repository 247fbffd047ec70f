/*
 * Binds the widgets of a real-name form into public fields by looking each one up by resource name
 * on the hosting BaseActivity. Activity code uses the two input fields, their icon buttons and the
 * binding and later buttons after construction. The matching layout must already be the activity's
 * content view.
 */
package com.norralia.gamesdk.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norralia.gamesdk.BaseActivity;

public class RealNameLayoutModel {
	public TextView view_real_name_right_one_text;
	public TextView view_real_name_right_two_text;
	public Button btn_real_name_icon;
	public Button btn_real_name_num_icon;
	public Button btn_real_name_send_num;
	public EditText et_real_name_input_name;
	public EditText et_real_name_input_num;
	public Button btn_real_name_binding;
	public Button btn_real_name_latter;
	public Boolean islandscape;
	public RealNameLayoutModel(Context context, LinearLayout relativeLayout,
			DisplayMetrics dm) {
		// The cast throws ClassCastException unless the context is a BaseActivity.
		BaseActivity bac = (BaseActivity) context;
		TextView text_change_user_title = (TextView) bac
				.findViewByName("text_real_name_title");
		view_real_name_right_one_text = (TextView) bac
				.findViewByName("view_real_name_right_one_text");
		bac.findViewByName("v_real_name_input_username_background");
		btn_real_name_icon = (Button) bac.findViewByName("btn_real_name_icon");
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

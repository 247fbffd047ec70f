/*
 * Fetches the phone-binding screen's views by name through BaseActivity.findViewByName. It keeps
 * the phone and SMS inputs and the action buttons in public fields for the code that wires up the
 * screen.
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

public class BindingPhoneLayoutModel {

	/**
	 * Assigned only in the constructor, so they are null until an instance has been built.
	 */
	public Button btn_binding_phone_icon;
	public EditText et_binding_phone_input_phone;
	public Button btn_binding_phone_sms_icon;
	public EditText et_binding_phone_input_sms;
	public Button btn_binding_phone_send_sms;
	public Button btn_binding_phone_binding;
	public Button btn_binding_phone_latter;
	
    /**
     * Must be constructed after the activity's layout with these view names is in place.
     */
    public BindingPhoneLayoutModel (Context context,LinearLayout rl_login,DisplayMetrics dm) {
    	
    	// The context must be a BaseActivity, or this cast throws ClassCastException. Each later
    	// lookup uses a view name string, and each cast assumes the found view is the stated
    	// widget type.
    	BaseActivity activity = (BaseActivity) context;
		// 顶部返回按钮
		ImageView iv_binding_phone_title = (ImageView) activity.findViewByName("iv_binding_phone_title");

		// 顶部标题
		TextView text_binding_phone_title = (TextView) activity.findViewByName("text_binding_phone_title");

		// 顶部右边第一个按钮
		View view_binding_phone_right_one = activity.findViewByName("view_binding_phone_right_one");

		// 顶部右边第一个按钮文字
		TextView view_binding_phone_right_one_text = (TextView) activity.findViewByName("view_binding_phone_right_one_text");

		// 顶部右边第二个按钮
		View view_binding_phone_right_two = activity.findViewByName("view_binding_phone_right_two");

		// 顶部右边第二个按钮文字
		TextView view_binding_phone_right_two_text = (TextView) activity.findViewByName("view_binding_phone_right_two_text");
		
		//用户输入框背景
		View v_binding_phone_input_username_background = activity.findViewByName("v_binding_phone_input_username_background");

		//用户输入框左边
		btn_binding_phone_icon = (Button) activity.findViewByName("btn_binding_phone_icon");
		//用户输入框
		et_binding_phone_input_phone = (EditText) activity.findViewByName("et_binding_phone_input_phone");
		
		//验证码输入框背景
		View v_binding_phone_input_sms_background = activity.findViewByName("v_binding_phone_input_sms_background");
		//验证码输入框左边
		btn_binding_phone_sms_icon = (Button) activity.findViewByName("btn_binding_phone_sms_icon");
		//验证码输入框
		et_binding_phone_input_sms = (EditText) activity.findViewByName("et_binding_phone_input_sms");
		//验证码输入框发送短信按钮
		btn_binding_phone_send_sms = (Button) activity.findViewByName("btn_binding_phone_send_sms");
		//绑定按钮
		btn_binding_phone_binding = (Button) activity.findViewByName("btn_binding_phone_binding");
		//以后再说按钮
		btn_binding_phone_latter = (Button) activity.findViewByName("btn_binding_phone_latter");
    	
    }
}

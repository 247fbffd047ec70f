/*
 * Shows a message dialog whose layout and child views are found by resource name through RHelper
 * rather than through generated R ids. The theme constructor inflates the layout, binds the
 * message TextView and the OK button into public fields, and then registers the dialog itself as
 * the button's click listener, so setupView has to run before addListener. Callers put text into
 * tv_mydialog_message, and a click on the OK button dismisses the dialog.
 */
package com.norralia.gamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norralia.gamesdk.util.RHelper;

public class MyDialog extends Dialog implements View.OnClickListener {
	Context context;

	public TextView tv_mydialog_message;
	
	public Button btn_mydialog_ok;
	
	/**
	 * This constructor does not set a content view or bind the public view fields; only the theme
	 * constructor does that.
	 */
	public MyDialog(Context context) {
		super(context);
		this.context = context;
	}

	public MyDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		// The order matters because addListener reads btn_mydialog_ok, and only setupView assigns
		// it.
		setupView();
		addListener();
	}
	void setupView() {
		this.setContentView(RHelper.getLayoutResIDByName(context,
				"p7725_sdk_dialog"));
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float BASE_W = ViewSize.W;
		float BASE_H = ViewSize.H;
	
		LinearLayout rl_mydialog_root = (LinearLayout) findViewById(RHelper.getIdResIDByName(context,
				"rl_diaog_root"));
		/**
		 * 初始化
		 */
		tv_mydialog_message =(TextView) findViewById(RHelper.getIdResIDByName(context,
				"tv_mydialog_message"));
		
		btn_mydialog_ok =(Button) findViewById(RHelper.getIdResIDByName(context,
				"btn_mydialog_ok"));
		
		
	}
	/**
	 * (动态定义新的长度为当前分辨率的长度)
	 * 
	 * @param dm 屏幕数据
	 * @param view 要缩放的控件
	 * @param original_w 设计的宽度
	 * @param original_h 设计的高度
	 * @param topMargin 
	 * @param root_th
	 * @param root_h
	 */
	private void reset(DisplayMetrics dm, View view,
			int  original_w,int original_h,int topMargin, float root_th, int root_h) {
	
		// Each design size becomes a fraction of the design base and is then multiplied by the
		// live screen size; for example, a view designed at half of ViewSize.W ends up half of
		// dm.widthPixels wide. The top margin is rescaled by root_h / root_th instead.
		float scaleX = original_w /ViewSize.W;
		float scaleY = original_h /ViewSize.H;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.width = (int)( dm.widthPixels * scaleX);
		lp.height = (int)(dm.heightPixels * scaleY);
		lp.topMargin = (int) (topMargin / root_th * root_h);
		;
	}

	
	/**
	 * (动态定义新的字体大小为当前分辨率的大小)
	 * 
	 * @param dm
	 * @param tv
	 * @param original_size
	 *            控件在ui标准中的字体大小(px)
	 */
	private void resetTextSize(DisplayMetrics dm, TextView tv,
			float original_size) {
		// 定义比例
		float scale = original_size / ViewSize.W;
		// Text size follows screen width the same way, then px2sp converts the pixel size, because
		// TextView.setTextSize(float) expects sp units.
		float new_size = scale * dm.widthPixels;
		// 设置控件大小
		tv.setTextSize(ViewSize.px2sp(this.context, new_size));
	}
	
	
	void addListener(){
		btn_mydialog_ok.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// This compares against the id resolved from the same name that setupView used to find the
		// button.
		if(v.getId() == RHelper.getIdResIDByName(context, "btn_mydialog_ok"))
		{
			dismiss();
		}
	}
}

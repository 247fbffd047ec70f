/*
 * Shows two tappable icons stacked vertically, with ids ZFB_ICON and WX_ICON. Both icons share one
 * caller-supplied click listener, which tells them apart by view id. Cancel, touch-outside and
 * onBackPressed are disabled, but the back key still closes the dialog through onKeyDown.
 */
package com.norralia.gamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.util.BitmapCache;
import com.norralia.gamesdk.util.DimensionUtil;

import java.io.IOException;
import java.io.InputStream;

public class ChooseDialog extends Dialog {
	/**
	 * View ids assigned to the two icons; the shared listener compares view.getId() against these.
	 */
	public final static int ZFB_ICON = 1;
	public final static int WX_ICON = 2;
	private Context mContext;
	private View.OnClickListener click;

	public ChooseDialog(Context context, View.OnClickListener onclick) {
		super(context);
		mContext = context;
		// Must be assigned before init runs, because init attaches this listener to both icons; a
		// null listener leaves the icons unclickable.
		click = onclick;
		init();
		setCancelable(false);// 禁用回退
		setCanceledOnTouchOutside(false);// 禁用屏幕外触屏
	}

	@Override
	public void onBackPressed() {
		// Does nothing; closing on back is handled in onKeyDown instead.
		return;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		// Dismisses directly and returns false. Every other key returns true and is treated as
		// handled.
		case KeyEvent.KEYCODE_BACK:// 是否按下后退键
			ChooseDialog.this.dismiss();
			return false;
		}
		return true;
	}

	/**
	 * This field is never assigned in this class; showDialog writes the text to it only when
	 * something outside has set it.
	 */
	public TextView message_tv;

	private void init() {

		// 距离边框处空白尺寸
		int empty_size = DimensionUtil.dip2px(mContext, 50);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);// 去掉title
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));// 设置白色背景
		// 总体纵向布局，包括下面两个选项
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(empty_size, empty_size, empty_size, empty_size);
		BitmapCache.getInstance();
		layout.setBackgroundDrawable(BitmapCache
				.getStateListDrawableColor(2002081109, 2002081109, 7, 0));

		ImageView zfb_icon = new ImageView(mContext);
		LinearLayout.LayoutParams iconView = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A raw 100-pixel bottom margin separates the first icon from the second.
		iconView.setMargins(0, 0, 0, 100);
		zfb_icon.setLayoutParams(iconView);

		ImageView wx_icon = new ImageView(mContext);
		LinearLayout.LayoutParams iconView1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		iconView1.setMargins(0, 0, 0, 0);
		wx_icon.setLayoutParams(iconView1);
		// Drawable ids are resolved from resource names at runtime through RHelper, not from
		// compiled R constants.
		zfb_icon.setImageResource(RHelper.getDrawableResIDByName(mContext,
				"zfb_icon"));// 对话框图片
		zfb_icon.setId(ZFB_ICON);
		zfb_icon.setOnClickListener(click);
		wx_icon.setImageResource(RHelper.getDrawableResIDByName(mContext,
				"wx_icon"));// 对话框图片
		wx_icon.setId(WX_ICON);
		wx_icon.setOnClickListener(click);
		layout.addView(zfb_icon);// 显示图片
		layout.addView(wx_icon);

		// Each icon is added to the layout above, then the layout becomes the window content.
		this.getWindow().setContentView(layout);
	}

	/**
	 * The text is applied only when message_tv is non-null; either way the dialog is shown.
	 */
	public void showDialog(String text_abstract) {
		if (message_tv != null) {
			message_tv.setText(text_abstract);
		}
		super.show();
	}

	@Override
	public void dismiss() {

		super.dismiss();
	}

	/**
	 * Returns the decoded bitmap, or null when the asset cannot be opened or decoded; an
	 * IOException is printed, not thrown.
	 */
	private Bitmap getImageFromAssetsFile(String fileName) {
		Bitmap image = null;
		AssetManager am = mContext.getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return image;

	}

	/**
	 * Entries are matched in the order added, so pressed wins over selected, and selected over
	 * enabled.
	 */
	public StateListDrawable getStateCornerListDrawable(Context context,
			Drawable pressDrawable, Drawable normalDrawable) {
		StateListDrawable mStateDrawable = new StateListDrawable();

		mStateDrawable.addState(new int[] { android.R.attr.state_pressed },
				pressDrawable);
		mStateDrawable.addState(new int[] { android.R.attr.state_selected },
				pressDrawable);
		mStateDrawable.addState(new int[] { android.R.attr.state_enabled },
				normalDrawable);
		return mStateDrawable;

	}

}

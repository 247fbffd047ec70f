/*
 * Sizes a user-list popup and places its children. The root RelativeLayout is scaled from a
 * 550x588 design size to the screen. Then an input background, a show-list button and a ListView
 * are positioned inside it with ScreenUtils.reset, which receives each child's design size and
 * offsets plus the root's pixel and design sizes. The button and list are kept in public fields
 * for the caller.
 */
package com.norralia.gamesdk.view;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.util.ScreenUtils;

public class UserListLayoutModel {
	public Button btn_login_showList_up;
	public ListView lv_userlist;

	public UserListLayoutModel(Context context, RelativeLayout relativeLayout, DisplayMetrics dm) {
		Activity activity = (Activity) context;
		float W = 550,H=588;
		// 定义比例
		float scaleX = W / ViewSize.W;
		float scaleY = H / ViewSize.H;

		ScreenUtils u = new ScreenUtils();
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
		// Width and height scale separately: the root takes 550/ViewSize.W of the screen width and
		// 588/ViewSize.H of its height, so a screen twice as wide gives a root twice as wide.
		lp.width = (int) (dm.widthPixels * scaleX);
		lp.height = (int) (dm.heightPixels * scaleY);
		// These pixel sizes and the design size 550x588 go to every reset call below, so children
		// are placed relative to the scaled root.
		int root_w = lp.width;
		int root_h=lp.height;
		// 初始化
		View v_user_list_input_username_background = activity.findViewById(RHelper.getIdResIDByName(context, "v_user_list_input_username_background"));

		float etw = 500;
		float eth = 160;
		int x = 25;
		int y = 136;
		u.reset(dm, v_user_list_input_username_background, etw, eth, root_w, root_h, x, y,550,588);
			btn_login_showList_up= (Button) activity.findViewById(RHelper.getIdResIDByName(context, "btn_login_showList_up"));
		float b = 35;
		float bh = 25;
		// x and y are reused and reassigned before each reset call, so each child gets its own
		// offsets.
		x = 416;
		y = 180;
		u.reset(dm, btn_login_showList_up, b, bh, root_w, root_h, x, y,550,588);
		lv_userlist = (ListView) activity.findViewById(RHelper.getIdResIDByName(context, "lv_userlist"));
		float lv = 412.8f;
		float lvh =276.8f;
		x=60;
		y=155;
		u.reset(dm, lv_userlist, lv, lvh, root_w, root_h, x, y,550,588);

	}

}

/*
 * Sizes the exit panel from the screen width, then places its title, image, divider and two
 * buttons by passing fixed design numbers together with the panel size to ScreenUtils; the views
 * are looked up by name on the ExitActivity and kept in public fields.
 */
package com.norralia.gamesdk.view;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norralia.gamesdk.ExitActivity;
import com.norralia.gamesdk.util.ScreenUtils;

public class ExitLayoutModel{
	public RelativeLayout rl_exit;
	public TextView exit_title;
	public ImageView iv_content;
	public Button btn_exit_to_go;
	public View exit_horizontal_line;
	public Button btn_exit_to_confirm;

	public ExitLayoutModel(ExitActivity context, RelativeLayout view,
			DisplayMetrics dm) {

		// The float cast makes this a real division; for example, if ViewSize.W were 1100 the
		// panel would take 0.5 of the screen width.
		float scale = (float) 550 / ViewSize.W;
		float viewH = ViewSize.H;
		ScreenUtils utils = new ScreenUtils();

		RelativeLayout.LayoutParams pam = (RelativeLayout.LayoutParams) view
				.getLayoutParams();

		pam.width = (int) (dm.widthPixels * scale);

		// Keeps a 490:524 width-to-height ratio; a 540-pixel width gives 540 * 524 / 490 = 577.47,
		// truncated to 577.
		pam.height = (int) (pam.width * (double) 524 / 490);

		int width = pam.width;
		int height = pam.height;

		
		exit_title = (TextView)context.findViewByName("exit_title");
		
		utils.resetTextSize(context, dm, exit_title, 20);
		
		iv_content = (ImageView) context.findViewByName("iv_content");

		utils.reset(dm, iv_content, 518, (float) 328.8, width, height, 0, 65,
				550, 588);

		exit_horizontal_line = context.findViewByName("exit_horizontal_line");

		utils.reset(dm, exit_horizontal_line, 518, 1, width, height, 0, 413,
				550, 588);

		btn_exit_to_go = (Button) context.findViewByName("btn_exit_to_go");

		// Both buttons use the same size numbers and differ only in the offset argument, 256 here
		// and 0 for the confirm button below.
		utils.reset(dm, btn_exit_to_go, 259, 90, width, height, 256, 415, 550,
				588);

		btn_exit_to_confirm = (Button) context.findViewByName("btn_exit_to_confirm");

		utils.reset(dm, btn_exit_to_confirm, 259, 90, width, height, 0, 415,
				550, 588);

	}

}

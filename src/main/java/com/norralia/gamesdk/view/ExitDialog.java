/*
 * Shows a modal exit confirmation whose style, layout and button ids are all looked up by resource
 * name at runtime; the OK button closes the dialog and then calls the caller's ExitCallback, while
 * the cancel button only closes it.
 */
package com.norralia.gamesdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.norralia.gamesdk.util.ResoureUtils;

public class ExitDialog extends Dialog {
	@SuppressLint("NewApi")
	public ExitDialog(Activity context, final ExitCallback callback) {
		super(context, ResoureUtils.getStyleId(context, "ppgame_sdk_exit_dialog"));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Resources curResources = context.getResources();
		setContentView(curResources.getIdentifier("ppgame_sdk_layout_exit", "layout",
				context.getPackageName()));
		setCanceledOnTouchOutside(false);
		// With the line above, neither the back key nor a touch outside closes the dialog, so only
		// the two buttons can.
		setCancelable(false);
		Button bt_cancel = (Button) this
				.findViewById(ResoureUtils.getViewIdFromResoure(context, "btn_cancel"));
		Button bt_ok = (Button) this.findViewById(ResoureUtils.getViewIdFromResoure(context, "btn_ok"));
		bt_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismisses before calling back, so ExitGame runs with the dialog already closed;
				// a null callback throws only when OK is clicked.
				ExitDialog.this.dismiss();
				callback.ExitGame();
			}
		});
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ExitDialog.this.dismiss();
				
			}
		});
	}
	
	public interface ExitCallback{
		void ExitGame();
	}
}

/*
 * Shows a modal alert with the given message and a single close button; the title and button text
 * come from string resources looked up by name, and the button only dismisses the dialog.
 */
package com.norralia.gamesdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.norralia.gamesdk.util.RHelper;

public class SystemDialog {
	public static void show(Context context, String msg) {
		Resources res = context.getResources();
		// The context supplies the resources and also owns the dialog window, so it must be able
		// to show windows, as an Activity can.
		AlertDialog alertDialog = new AlertDialog.Builder(context)
				.setTitle(
						res.getString(RHelper.getStringResIDByName(context,
								"ppgame_unionpay_pay_result_title")))
				.setMessage(msg)
				.setInverseBackgroundForced(true)
				.setNegativeButton(
						res.getString(RHelper.getStringResIDByName(context,
								"ppgame_unionpay_pay_result_close")),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
		alertDialog.show();
	}
}

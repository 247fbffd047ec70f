/*
 * Shows and hides dialogs for the SDK. Each instance builds one non-cancelable CustomProgressBar
 * from the "dialog" style the first time it is needed and then reuses it. Every show overload
 * creates it if needed, returns early if it is already on screen, otherwise applies any background
 * or message and shows it; dismissDialod hides it. The static helpers work separately through one
 * static CustomAlertDialog field shared by all callers, so showDialog, dismiss, isShowing and
 * showDialog(Context) act on the most recently created alert.
 */
package com.norralia.gamesdk.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.norralia.gamesdk.entity.Size;
import com.norralia.gamesdk.view.CustomAlertDialog;
import com.norralia.gamesdk.view.CustomProgressBar;

public class DialogUtil {

	/**
	 * Context used to build the progress bar and to look up its "dialog" style.
	 */
	private Context activity=null;
    /**
     * Built by the first show call, with that call's Size; later calls skip construction, so any
     * Size they pass is ignored.
     */
    private CustomProgressBar progressDialog;

    public DialogUtil(Context con) {
    	activity=con;
    }

    public void showLoadingDialod(Size size) {
        // Both cancel flags are turned off, so back presses and outside touches cannot close it;
        // only dismissDialod can.
        if (progressDialog == null) {
            progressDialog = new CustomProgressBar(activity,RHelper.getStyleResIDByName(activity, "dialog"),size);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // Returns before show, so a second call while the bar is visible neither re-shows it nor
        // stacks another dialog.
        if (progressDialog.isShowing()) {
            return;
        } 
        progressDialog.show();
    }

    public void showLoadingDialod(Size size, int resid, String msg) {
        if (progressDialog == null) {
            progressDialog = new CustomProgressBar(activity,RHelper.getStyleResIDByName(activity, "dialog"),size);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (progressDialog.isShowing()) {
            return;
        }
        // Background and message are applied only when the bar is not already showing; an empty
        // msg keeps whatever text an earlier call set.
        progressDialog.setDialogBg(resid);
        if (!StringUtil.isEmpty(msg)) {
            progressDialog.setTipsMessage(msg);
        }
        progressDialog.show();
    }

    public void showLoadingDialod() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressBar(activity,RHelper.getStyleResIDByName(activity, "dialog"),null);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (progressDialog.isShowing()) {
            return;
        }
        progressDialog.show();
    }

    public void showLoadingDialod(String msg) {
        if (progressDialog == null) {
            progressDialog = new CustomProgressBar(activity,RHelper.getStyleResIDByName(activity, "dialog"),null);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (progressDialog.isShowing()) {
            return;
        }
        if (!StringUtil.isEmpty(msg)) {
            progressDialog.setTipsMessage(msg);
        }
        progressDialog.show();
    }

    /**
     * Same steps as showLoadingDialod(Size) and the same shared bar, so this call does nothing
     * while a loading bar is visible.
     */
    public void showLoginingDialod(Size size) {
        if (progressDialog == null) {
            progressDialog = new CustomProgressBar(activity,RHelper.getStyleResIDByName(activity, "dialog"),size);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (progressDialog.isShowing()) {
            return;
        }
        progressDialog.show();
    }

    public void showLoginingDialod() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressBar(activity,RHelper.getStyleResIDByName(activity, "dialog"),null);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (progressDialog.isShowing()) {
            return;
        }
        progressDialog.show();
    }
    
    /**
     * Does nothing when the bar was never built or is hidden; the instance is kept for the next
     * show call.
     */
    public void dismissDialod() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Plain system alert with an empty title and one button labeled by the ppgame_sdk_btn_ok
     * string; with a null listener, a click just closes the alert.
     */
    public static void showSystemDialog(Context context,String messege) {
        new AlertDialog.Builder(context).
                setTitle("").
                setMessage(messege).
                setNegativeButton(RHelper.getStringResIDByName(context,"ppgame_sdk_btn_ok"), null).
                show();
    }

    /**
     * Shared by all callers; each showDialog call overwrites it without dismissing the earlier
     * alert, so dismiss afterwards reaches only the newest one.
     */
    static CustomAlertDialog dialog;
    public static CustomAlertDialog showDialog(Context ctx,String message,View.OnClickListener onClickListener)
    {
        dialog=new CustomAlertDialog(ctx, RHelper.getStyleResIDByName(ctx, "MyDialog"), null);
        // A null or empty message keeps the layout's default title text; a null listener leaves
        // the option button's existing behavior.
        if(message!=null&&!message.equals(""))dialog._titleText.setText(message);
        if(onClickListener!=null)dialog._mOptionButton.setOnClickListener(onClickListener);
        dialog.show();
        return dialog;
    }

    public static void dismiss()
    {
        if(dialog!=null)
        dialog.dismiss();
    }

    public static  boolean isShowing()
    {
        // False when no alert has been created yet.
        if(dialog!=null)return dialog.isShowing();
        else return false;
    }

    /**
     * Re-shows the last alert; ctx is unused, and showDialog(ctx, message, listener) must have run
     * first, or dialog is null.
     */
    public static void showDialog(Context ctx)
    {
        dialog.show();
    }
}

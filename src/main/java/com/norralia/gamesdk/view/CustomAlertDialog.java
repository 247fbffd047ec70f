/*
 * Alert dialog that inflates a named layout and exposes its title text and single option button as
 * public fields, so callers can set text and click handling. The parent, title and button are
 * rescaled with LayoutUtil against the display metrics. Only the three-argument constructor
 * inflates; the one-argument constructor leaves _titleText, _mOptionButton and mContext null.
 */
package com.norralia.gamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norralia.gamesdk.entity.Size;
import com.norralia.gamesdk.util.LayoutUtil;
import com.norralia.gamesdk.util.RHelper;

/**
 * 
 * @category 自定义对话框
 *
 */
public class CustomAlertDialog extends Dialog {
	public TextView _titleText;
	public android.widget.Button _mOptionButton;
	Context mContext;
	public CustomAlertDialog(Context context) {
		// Nothing is inflated on this path, so both public view fields stay null.
		super(context);
	}
	public CustomAlertDialog(Context context, int theme,Size size) {
		super(context, theme);
		invalidate(context,size);
	}
	private void invalidate(Context context,Size size){
		mContext = context;
		// setContentView has to come before the findViewById calls below, because the ids only
		// exist once this named layout is inflated.
		this.setContentView(RHelper.getLayoutResIDByName(context, "ppgame_sdk_view_custom_alert_dialog"));
		LinearLayout _parentLinear = (LinearLayout)findViewById(RHelper.getIdResIDByName(context, "ppgame_sdk_dialog_parent_linear"));
		
        _titleText = (TextView)findViewById(RHelper.getIdResIDByName(context, "ppgame_sdk_dialog_title_text"));
        _mOptionButton = (android.widget.Button)findViewById(RHelper.getIdResIDByName(context, "ppgame_sdk_dialog_option_button"));
        
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Each view is resized from Size values and a text size, scaled against the display
        // metrics read just above.
        LayoutUtil.resetView(_parentLinear,new Size(600.2f,0f),dm,false);
        LayoutUtil.resetText(_titleText,context,new Size(0f,0f,40f,0f,0f,40f),34f,dm);
        LayoutUtil.resetButtonSize(_mOptionButton,context,new Size(0f,100f,0f,0f,0f,0f),35f,dm);
                
        // Centres the title and button inside the parent after resizing.
        _parentLinear.setGravity(Gravity.CENTER);
	}
}

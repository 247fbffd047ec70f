/*
 * Loading dialog inflated from a named layout that holds a progress bar and a tips text. The
 * constructor inflates and sizes everything at once. setTipsMessage and setDialogBg then change
 * the text and background on views already bound. The parent size defaults to 550×588 wherever the
 * caller gives null or a zero dimension.
 */
package com.norralia.gamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norralia.gamesdk.entity.Size;
import com.norralia.gamesdk.util.LayoutUtil;
import com.norralia.gamesdk.util.RHelper;

/**
 * @category 自定义进度条
 *
 */
public class CustomProgressBar extends Dialog{
	
	LinearLayout _parentRelative;
	Context mContext;
	TextView _TipsText;
	DisplayMetrics dm;
	LayoutInflater mInflater;
	public CustomProgressBar(Context context, int theme,Size parentSize) {
		super(context, theme);		
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		invalidate(parentSize);
	}
	/**
	 * Public, so it can be called again; doing so re-inflates the content and rebinds
	 * _parentRelative and _TipsText.
	 */
	public void invalidate(Size parentSize){
		this.setContentView(RHelper.getLayoutResIDByName(mContext,"ppgame_sdk_view_custom_loading_view"));
		_parentRelative = (LinearLayout)this.findViewById(RHelper.getIdResIDByName(mContext, "ppgame_sdk_parent_relative"));

		_TipsText = (TextView)this.findViewById(RHelper.getIdResIDByName(mContext, "ppgame_sdk_tips_text"));
		ProgressBar progressBar = (ProgressBar)this.findViewById(RHelper.getIdResIDByName(mContext, "ppgame_sdk_custome_progress_bar"));
		
		dm = mContext.getResources().getDisplayMetrics();
		
		// A null size becomes 550×588. A zero width or height is replaced on its own, so a Size of
		// 0×300 becomes 550×300. The replacement writes into the caller's Size object.
		if(parentSize==null){
			parentSize = new Size(550f,588f);
		}
		else{
    		if(parentSize.width==0)
    			parentSize.width = 550f;
    		if(parentSize.height==0)
    			parentSize.height = 588f;
		}
		LayoutUtil.resetViewByRelativeParent(_parentRelative,parentSize,dm,false);
		
		// The progress bar gets a fixed 75×75 size; the final true argument differs from the false
		// used for the parent.
		LayoutUtil.resetView(progressBar,new Size(75f,75f),dm,true);
		
		LayoutUtil.resetText(_TipsText,mContext,null,32f,dm);
			
	}
	public void setTipsMessage(String message){
		_TipsText.setText(message);
	}
	/**
	 * Resolves to TextView.setText(int) by unboxing, so a null resId throws NullPointerException.
	 */
	public void setTipsMessage(Integer resId){
		_TipsText.setText(resId);		
	}

	/**
	 * Replaces the parent layout's background with the given drawable resource.
	 */
	public void setDialogBg(int bgResId){
		_parentRelative.setBackgroundResource(bgResId);
	}

}

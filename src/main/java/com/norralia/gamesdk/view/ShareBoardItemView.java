/*
 * A RelativeLayout that inflates one share-board cell into itself, made of a platform icon and a
 * platform name. It then sizes the cell's inner container from a quarter of the design width. Both
 * constructors call init, so setPlatformIcon and setPlatformName can be used right after
 * construction.
 */
package com.norralia.gamesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norralia.gamesdk.entity.Size;
import com.norralia.gamesdk.util.LayoutUtil;
import com.norralia.gamesdk.util.RHelper;

public class ShareBoardItemView extends RelativeLayout {

	Context mContext;

	ImageView mPlatformIcon;

	TextView mPlatFormName;

	public ShareBoardItemView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public ShareBoardItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		// Passing this view as the root attaches the inflated views as its children, which is why
		// the findViewById calls that follow can find them.
		LayoutInflater.from(mContext).inflate(
				RHelper.getLayoutResIDByName(mContext,
						"ppgame_sdk_view_share_board_item"), this);
		RelativeLayout parent = (RelativeLayout) findViewById(RHelper
				.getIdResIDByName(mContext, "ppgame_sdk_shareboard_relative"));
		mPlatformIcon = (ImageView) findViewById(RHelper.getIdResIDByName(
				mContext, "ppgame_sdk_shareboard_image"));
		mPlatFormName = (TextView) findViewById(RHelper.getIdResIDByName(
				mContext, "ppgame_sdk_shareboard_pltform_name"));

		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		// ViewSize.W / 4f is a quarter of the design base width, and the height is given as 0;
		// LayoutUtil receives these together with the screen metrics.
		LayoutUtil.resetViewByRelativeParent(parent, new Size(ViewSize.W / 4f,
				0), dm, false);
	}

	public void setPlatformIcon(int res) {
		mPlatformIcon.setImageResource(res);
	}

	/**
	 * The argument is a string resource id; TextView.setText(int) loads the text from resources
	 * and throws Resources.NotFoundException for a number that is no such id.
	 */
	public void setPlatformName(int name) {
		mPlatFormName.setText(name);
	}

}

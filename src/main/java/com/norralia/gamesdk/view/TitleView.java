/*
 * A title bar that inflates its layout into itself and binds a title TextView plus back and
 * previous buttons into public fields. It hands design sizes and the screen metrics to LayoutUtil
 * to size the container, text and buttons. Both buttons close the hosting activity; back sets
 * result code 10021 first, while previous finishes without setting a result.
 */
package com.norralia.gamesdk.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norralia.gamesdk.entity.Size;
import com.norralia.gamesdk.util.LayoutUtil;
import com.norralia.gamesdk.util.RHelper;

/**
 * 标题栏自定义控件
 * 
 */
public class TitleView extends RelativeLayout {

	public TextView mNameTextView;

	public Button mBackButton;

	public Button mPreviousButton;

	public TitleView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be an Activity, or the cast throws; it is final so the click listeners
		// below can capture it.
		final Activity act = (Activity) context;
		LayoutInflater mInflater = LayoutInflater.from(context);
		View v = mInflater.inflate(RHelper.getLayoutResIDByName(getContext(),
				"p7725_sdk_layout_title"), this);
		mNameTextView = (TextView) v.findViewById(RHelper.getIdResIDByName(
				getContext(), "title_text"));
		mBackButton = (Button) v.findViewById(RHelper.getIdResIDByName(
				getContext(), "title_back"));
		mPreviousButton = (Button) v.findViewById(RHelper.getIdResIDByName(
				getContext(), "title_previous"));

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// 按照单位来调整缩放标题视图
		View parent = v.findViewById(RHelper.getIdResIDByName(act,
				"title_parent"));
		// The values given as Size, and the 40 passed to resetText, are design-unit numbers that
		// LayoutUtil converts using dm.
		LayoutUtil.resetViewByRelativeParent(parent, new Size(0, 180), dm,
				false);

		LayoutUtil.resetText(mNameTextView, context, new Size(0, 0), 40, dm);
		LayoutUtil.resetView(mBackButton, new Size(65, 65, 0, 0, 18, 0), dm,
				true);
		LayoutUtil
				.resetView(mPreviousButton, new Size(65, 65, 0, 18, 0, 0), dm,
						true);

		mBackButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This result code lets the calling activity tell this exit apart from the
				// previous button, which leaves the result unset (RESULT_CANCELED unless set
				// elsewhere).
				act.setResult(10021);
				act.finish();
			}
		});
		mPreviousButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				act.finish();
			}
		});
	}

}

/*
 * Base fragment that keeps the host activity in mContext and builds an ImageLoader from it in
 * onCreate. A child result code of 10021 is passed on to the host, which then finishes.
 * onBackPressed just returns its argument so subclasses can override it.
 */
package com.norralia.gamesdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.norralia.gamesdk.drawableCache.ImageLoader;

public class BaseFragment extends Fragment{
	// Fragment的基类，所有Fragment必须继承该类。
	public Context mContext;// 上下文对象
	public ImageLoader mImageLoader;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentActivity activity = (FragmentActivity) (mContext = getActivity());
		mImageLoader = new ImageLoader(activity);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 if(resultCode==10021){
			 ((Activity)mContext).setResult(resultCode);
			 ((Activity)mContext).finish();
		 }
	}
	
	// 拦截返回键，供子类重写
	public boolean onBackPressed(boolean isBack) {
		return isBack;
	}

}

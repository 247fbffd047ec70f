/*
 * Process-wide SDK entry point that keeps the latest Activity and shows or hides the floating view
 * on it through FloatManager, alongside public static status flags.
 */
package com.norralia.gamesdk.manager;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.norralia.gamesdk.floats.FloatManager;
import com.norralia.gamesdk.util.LogUtil;

/**
 * 管理SDK的接口
 *
 */
public class YXFSDKManager {
	/**
	 * Holds the Activity of the latest getInstance call.
	 */
	private static Activity acontext;
	private static YXFSDKManager instance;
	private UserManager userManager;
	/**
	 * Set through the static setter and read by the instance method; false until set.
	 */
	private static boolean isLandscape;
	private static final String TAG = "-----YXFSDKManager-----";

	/**是否已登录业务服*/
	public static boolean isConnecthaveProclation = false;

	/**是否已实名认证*/
	public static boolean isIdentity = false;
	
	/**红色提示数量，默认未获取为-1*/
	public static int redNoticesCount = -1;
	
	public static boolean is_show_float_tip = false;
	private static Dialog tip_dialog;
	
	private YXFSDKManager(Activity context){
		acontext = context;
		LogUtil.getInstance(TAG).d("初始化");
	}
	
	/**
	 * 单例模式，防止重复实例化
	 * 
	 * @return
	 */
	public static synchronized YXFSDKManager getInstance(Activity context) {
		LogUtil.getInstance(TAG).d("-----getInstance-----");
		// The main-thread check only logs; creation proceeds on any thread.
		if(Looper.myLooper() != Looper.getMainLooper()){
			LogUtil.getInstance(TAG).d("实例化失败,未在主线程调用");
		}
		if (null == instance) {
			LogUtil.getInstance(TAG).d("null == instance");
			instance = new YXFSDKManager(context);
		}
		// Each call replaces the stored Activity, so float calls act on the one passed most
		// recently, even when the instance already existed.
		acontext = context;
		return instance;
	}
	
	
    public boolean isLandscape() {
    	return isLandscape;
    }

    /**
     * Static, so the value is shared by every caller, and the instance getter above reads it.
     */
    public static void setIsLandscape(boolean isLandscape) {
    	YXFSDKManager.isLandscape = isLandscape;
    }
	

	public void removeFloatView() {
		LogUtil.getInstance(TAG).d("------浮点隐藏------");
		LogUtil.getInstance(TAG).d("acontext.isFinishing = " + acontext.isFinishing());
		if(Looper.myLooper() != Looper.getMainLooper()){
			LogUtil.getInstance(TAG).d("隐藏浮标失败,未在主线程调用");
		}
		// Skipped while the Activity is finishing; the off-thread check above only logs.
		if(!acontext.isFinishing()){
			FloatManager.getInstance(acontext).removeFloatView();
		}
	}

	public void showFloatView() {
		LogUtil.getInstance(TAG).d("------浮点启动------");
		LogUtil.getInstance(TAG).d("acontext.isFinishing = " + acontext.isFinishing());
		if(Looper.myLooper() != Looper.getMainLooper()){
			LogUtil.getInstance(TAG).d("显示浮标失败,未在主线程调用");
		}
		if(!acontext.isFinishing()){
			FloatManager.getInstance(acontext).showFloatView();
		}
	}
	

    
}

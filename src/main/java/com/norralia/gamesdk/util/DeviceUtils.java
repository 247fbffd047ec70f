/*
 * Gathers device facts (model, OS release, network operator, Wi-Fi MAC, first non-loopback IP),
 * opens URLs in a browser, and provides a per-install random ID. The ID and other strings live in
 * the private SharedPreferences file "common" under keys prefixed with "dd". The contains,
 * putSPstring and getSPstring methods supply that storage for getUUID.
 */
package com.norralia.gamesdk.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

/**
 * 手机设备工具类
 * 
 * @ClassName: DeviceUtils
 *
 */
public class DeviceUtils {

	/**
	 * Returns the stored per-install UUID whatever the permission check returns.
	 */
	public static String getPhoneId(Context context) {
		if ( isPermission(context)) {
			return getUUID(context);
		}
		return getUUID(context);
	}

	public static Boolean isPermission(Context context) {
		// From Android 6.0 on, READ_PHONE_STATE is granted at run time and is checked here; on
		// older versions it is granted at install, so the method returns true.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Log.i("tag", "当前版本是6.0以上");
			int phoneStatePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
			if(phoneStatePermission!=PackageManager.PERMISSION_GRANTED){
				return false;
			}
		}
		return true;
	}


	/**
	 * @return 手机唯一标识
	 */
	public static String getUUID(Context context) {
		// The first call makes a random UUID and commits it; later calls read the same value back.
		// The default "uuid" is returned only if the stored key disappears between the two reads.
		if(!DeviceUtils.contains(context,"uuid")){
			String id = UUID.randomUUID().toString();
			DeviceUtils.putSPstring("uuid", id, context);
			return id;
		}
		else{
			return DeviceUtils.getSPstring( "uuid","uuid", context);
		}
	}

	// 获取mac地址
	static String getMacByWifi(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// Returns null when there is no Wi-Fi service or no connection info.
		if (wifiManager == null) {
			return null;
		}

		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo == null) {
			return null;
		} else {
			return wifiInfo.getMacAddress();
		}
	}

	/**
	 * 获取手机型号
	 * 
	 * @return
	 */
	public static String getPhoneType() {
		return Build.MODEL;
	}

	/**
	 * 获取手机系统版本
	 * 
	 * @return
	 */
	public static String getSystemNum() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 获取运营商信息
	 * 
	 * @return
	 */
	public static String getSIMOperator(Context mContext) {
		TelephonyManager telephonyManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns "-1" when the operator string, the MCC and MNC digits, is null or empty.
		String operator = telephonyManager.getNetworkOperator();
		if (operator != null && !"".equals(operator)) {
			return operator;
		}
		return "-1";
	}

	/**
	 * 描述：使用系统默认浏览器打开网页
	 * 
	 * @param context
	 * @param url
	 */
	public static void openUrlByBrowser(Context context, String url) {
		Uri uri = Uri.parse(url);
		// No new-task flag is set, so context needs to be an Activity. startActivity throws if no
		// app can handle the URI.
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setData(uri);
		context.startActivity(intent);
	}

	public String getLocalIpAddress() {
		try {

			// Returns the first non-loopback address in the platform's enumeration order, which
			// may be IPv4 or IPv6. It returns null if there is none or listing the interfaces
			// fails.
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {

						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("WifiPreference IpAddress", ex.toString());
		}
		return null;
	}
	
	/**
	 * Shared editor, reassigned on each putSPstring or getSPstring call.
	 */
	private static SharedPreferences.Editor ed;
	/**
	 * key判断是否存在
	 * @param key
	 */
	public static boolean contains(Context mcontext,String key)
	{
		SharedPreferences userPre = mcontext.getSharedPreferences("common",Context.MODE_PRIVATE); 
		// Every key is stored with a "dd" prefix: key "uuid" is stored as "dduuid".
		return userPre.contains("dd"+key);
	}
	/**
	 * 添加保存字符串
	 * @param key
	 * @param content
	 * @param mcontext 
	 */
	public static boolean putSPstring(String key,String content, Context mcontext)
	{
		SharedPreferences userPre = mcontext.getSharedPreferences("common",Context.MODE_PRIVATE); 
		ed = userPre.edit(); 
		ed.putString("dd"+key,content); 
		// commit writes to disk before returning and reports whether the write succeeded.
		return ed.commit();
	}
	/**
	 * 获取字符串
	 * @param key
	 * @param defalu 默认值
	 */
	public static String getSPstring(String key, String defalu, Context mcontext)
	{
		SharedPreferences userPre = mcontext.getSharedPreferences("common",Context.MODE_PRIVATE); 
		ed = userPre.edit(); 
		return userPre.getString("dd"+key,defalu);
	}
}

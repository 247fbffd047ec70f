/*
 * Fixed values that QuanYouRequest reports back to the framework, such as its SDK version string
 * and platform id.
 */
package com.obmebex.sdkall.sdk.request;

public class QYConstants {
	// SDK版本号
	public static final String SDK_VERSION = "2.7.1";

	// APP_ID
	public static final String YY_ID = "YOUR_YY_APP_ID";
	public static final String FD_ID = "YOUR_FD_APP_ID";
	public static final String QY_ID = "YOUR_QY_APP_ID";

	// 包名
	public static final String PACK = "com.shouyou.wangzhexza";

	// 平台ID
	public static final String PLATFORM_ID = "160068";
}

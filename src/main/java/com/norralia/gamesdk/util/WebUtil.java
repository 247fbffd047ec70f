/*
 * Collects stream, asset, device and URL helpers. The static readers drain an InputStream through
 * a 1 KB buffer into a String or a byte array, then close it. The instance methods load property
 * files from the app's assets, join query parameters onto a URL, and strip a leading byte-order
 * mark. The device helpers query TelephonyManager, WifiManager and Build, and getAPISystemTime
 * reads a stored lag from the "cof" preferences. getPropertiesbyAssets reuses the instance's prop
 * field, so each call replaces what the previous call loaded.
 */
package com.norralia.gamesdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.norralia.gamesdk.log.Print;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class WebUtil {



	Properties prop = new Properties();



	public static String read(InputStream is) throws Exception {

		String str = null;

		if (is != null) {

			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			byte[] buffer = new byte[1024];

			int len = -1;

			try {

				while ((len = is.read(buffer)) != -1) {

					baos.write(buffer, 0, len);

				}

				baos.close();

				// Decodes with the platform default charset, whereas StreamUtils.read forces
				// UTF-8. A read error is printed and gives null instead of propagating.
				str = baos.toString();

			} catch (Exception e) {

				e.printStackTrace();

				str = null;

			} finally {

				is.close();

			}

		}

		return str;

	}



	 /**
	 * 
	 * InputStream转换成byte[]数组
	 * 
	 */

	public static byte[] readToByte(InputStream is) throws Exception {

		if (is != null) {

			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			byte[] buffer = new byte[1024];

			int len = -1;

			try {

				while ((len = is.read(buffer)) != -1) {

					baos.write(buffer, 0, len);

				}

			} finally {

				is.close();

			}

			// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
			// collected bytes.
			baos.close();

			return baos.toByteArray();

		}

		return null;

	}



	public Properties getProperties(Context context) throws Exception {

		Properties properties = new Properties();
		try {
			InputStream inputStream = context.getAssets().open("ppgamesdk_conf.properties");
			properties.load(inputStream);
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return properties;

	}



	public Properties getPropertiesbyAssets(Context context,String propertiesName)

	throws Exception {

		if (prop == null) {

			prop = new Properties();

		}

		Resources resources = context.getResources();

		InputStream inputStream = resources.getAssets().open(propertiesName);

		// Clearing first removes keys from a previously loaded file, so two files' entries never
		// mix.
		prop.clear();
		prop.load(inputStream);

		inputStream.close();

		return prop;

	}



	// 获取IMEI

	public static String getPhoneId(Context context) {

		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		if (manager == null) {

			return null;

		}

		return manager.getDeviceId();

	}



	// 获取Wifi Mac

	public static String getMacByWifi(Context context) {

		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		if (wifi == null) {

			return null;

		}

		return wifi.getConnectionInfo().getMacAddress();

	}



	// 读取保存的时差

	public static long getAPISystemTime(Context context){

		// Defaults to 0 when no lag has been saved.
		long lag = context.getSharedPreferences("cof", Context.MODE_PRIVATE).getLong("lag", 0L);

		Print.out("\u83b7\u53d6\u65f6\u5dee\uff1a" + lag);

		return lag;

	}



	// 获取手机型号

	public static String getPhoneType() {

		return android.os.Build.MODEL;

	}



	// 获取系统版本号

	public static String getSystemNum() {

		return android.os.Build.VERSION.RELEASE;

	}



	/**
	 * 
	 * 拼接url同时 停用Urlencode.Encode()
	 * 
	 */

	public String connectUrl(String url, HashMap<String, Object> params) {

		if (params == null) {

			return url;

		}

		Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator();

		StringBuffer connUrl = new StringBuffer(url);

		while (it.hasNext()) {

			Map.Entry<String, Object> entry = it.next();

			// Every entry, including the first, is prefixed with "&". For example, url "a?x=1"
			// with {k:"v"} gives "a?x=1&k=v". Values must be Strings because of the cast, nothing
			// is URL-encoded, and entry order follows HashMap iteration.
			connUrl.append("&");

			connUrl.append(entry.getKey() + "=");

			connUrl.append((String) entry.getValue());

		}

		return connUrl.toString();

	}



	/**
	 * 去除字符串的BOM首字母
	 * 
	 * @param jsonString
	 * 
	 *            待处理json字符串
	 * 
	 * @return 处理后字符串
	 * 
	 */

	public String removeBOM(String jsonString) {

		String skipBOM = "\ufeff";

		if (TextUtils.isEmpty(jsonString)) {

			return jsonString;

		}

		// Only a single leading U+FEFF is removed, and null or empty input is returned unchanged.
		if (jsonString.startsWith(skipBOM)) {

			return jsonString.substring(1);

		}

		return jsonString;

	}

}

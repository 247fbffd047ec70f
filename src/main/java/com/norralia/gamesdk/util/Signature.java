/*
 * Signs parameter maps the same way as SignUtils, but takes the token from the application's
 * meta-data and hashes with its own MD5. SDCardUtil also uses that MD5 to name its data file. MD5
 * returns the 32-character lowercase hex digest of the string's default-charset bytes, or null if
 * hashing fails.
 */
package com.norralia.gamesdk.util;

import android.content.Context;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 签名加密 MD5字典排序
 */
public class Signature {
    /***
     * @param paramsMap Key-Value的形式
     * @return 加密过后的签名
     */
    public static String parse(Context context, HashMap<String, Object> paramsMap) {
        if (paramsMap != null) {
            int paramsSize = paramsMap.size();
            String[] keys = new String[paramsSize];
            int index = 0;
            for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
                keys[index++] = entry.getKey().toString() + "=" + entry.getValue().toString();//把键值对加入字符数组；
            }
            //排序
            Arrays.sort(keys);
            StringBuffer stringBuffer = new StringBuffer();

            for (String key : keys) {
                stringBuffer.append(key);
            }
            // A missing meta-data entry gives null, which is appended as the text "null".
            String protocolToken = ApplicationHelper.getAppInfo(context).metaData.getString("com_obmebex_sdkProtocolToken");
            return MD5(stringBuffer.toString() + protocolToken);
        }
        return null;
    }

    /**
     * MD5加密
     *
     * @param string 待加密字符串
     * @return 字符串
     */
    public static String MD5(String string) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] strTemp = string.getBytes();
            // 使用MD5创建MessageDigest对象
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int byteIndex = 0; byteIndex < j; byteIndex++) {
                byte byte0 = md[byteIndex];
                // The byte is sign-extended to an int before the shift, so masking with 0xf keeps
                // only the high four bits: byte 0xA7 gives 'A' then '7'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            // The digit table is uppercase, so the output case is set only by this lowercasing:
            // "A7" becomes "a7".
            return new String(str).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

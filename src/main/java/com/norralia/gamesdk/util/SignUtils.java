/*
 * Builds a request signature. Each map entry becomes "key=value", and the strings are sorted and
 * joined with no separator. A token read from a string resource is appended, and the lowercase hex
 * MD5 of the result is returned.
 */
package com.norralia.gamesdk.util;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;

public class SignUtils {

    public static String getSign(Context context, HashMap<String, Object> paramsMap) {
        if (paramsMap != null) {
            int paramsSize = paramsMap.size();
            String[] keys = new String[paramsSize];
            int index = 0;
            for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
                keys[index++] = entry.getKey().toString() + "=" + entry.getValue().toString();
            }
            //排序
            Arrays.sort(keys);
            StringBuffer stringBuffer = new StringBuffer();

            for (String key : keys) {
                stringBuffer.append(key);
            }
            String protocolToken = context.getString(RHelper.getStringResIDByName(context, "com_7725_sdkProtocolToken"));
            return DigestUtils.md5Hex(stringBuffer.toString() + protocolToken);
        }
        return null;
    }
}

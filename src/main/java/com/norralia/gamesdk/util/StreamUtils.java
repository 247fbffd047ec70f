/*
 * Reads a whole input stream into a UTF-8 string, closes the stream, logs the text, and strips up
 * to three leading byte-order marks before returning it.
 */
package com.norralia.gamesdk.util;

import com.norralia.gamesdk.log.Print;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class StreamUtils {
	public static String read(InputStream is) throws Exception{
		if(is==null){
			Print.out("-------- InputStream is null -------");
			return null;
		}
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
		baos.close();
		String str = new String(baos.toByteArray(), "utf-8");
		Print.out("str==="+str);
		// Each check removes one leading U+FEFF, so at most three stacked marks are dropped.
		if(str.startsWith("\ufeff")){
			str = str.substring(1);
		}
		if(str.startsWith("\ufeff")){
			str = str.substring(1);
		}
		if(str.startsWith("\ufeff")){
			str = str.substring(1);
		}
		return str;
	}
}

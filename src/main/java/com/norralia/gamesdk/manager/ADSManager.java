/*
 * Posts an ad-tracking proof to the URL stored under the "ads_url" property, with UserManager's
 * common parameters; a null or empty proof sends nothing, and the response or error is only
 * logged.
 */
package com.norralia.gamesdk.manager;

import android.content.Context;

import com.norralia.gamesdk.log.Print;
import com.norralia.gamesdk.util.HttpUtils;
import com.norralia.gamesdk.util.PropertiesUtils;
import com.norralia.gamesdk.util.StreamUtils;

import java.util.HashMap;

public class ADSManager {
	public void submit(Context _context, String proof) {
		if (proof == null || proof.equals("")) {
			return;
		}
		String urls = new PropertiesUtils().getProerties(_context, "ads_url");
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Common parameters go in first, so "proof" below overrides any same-named common entry.
		params.putAll(UserManager.addCommon(_context));
		params.put("proof", proof);
		try {
			String result = StreamUtils.read(HttpUtils.postByHttpClient(_context, "adTracking", urls, params));
			if (result != null && !result.equals("")) {
				Print.out("submit==" + result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}

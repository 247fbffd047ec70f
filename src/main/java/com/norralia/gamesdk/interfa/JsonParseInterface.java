/*
 * Base for objects that convert to and from JSON through the shared json field: subclasses
 * implement parseJson, buildJson and getShortName and use the typed helpers. The put helpers skip
 * empty keys and need json already assigned. The getters fall back to a default when json is null,
 * the key is empty, missing or JSON null, or the value can't be converted.
 */
package com.norralia.gamesdk.interfa;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonParseInterface {
	protected JSONObject json;

	public abstract void parseJson(JSONObject json);

	public abstract JSONObject buildJson();

	public abstract String getShortName();

	protected void put(String key, int value) throws JSONException {
		if (TextUtils.isEmpty(key)) {
			return;
		}
		json.put(key, value);
	}

	protected void put(String key, float value) throws JSONException {
		if (TextUtils.isEmpty(key)) {
			return;
		}
		json.put(key, value);
	}

	/**
	 * A NaN or infinite float or double makes JSONObject.put throw, and the numeric variants pass
	 * that exception to the caller, unlike the String variant below.
	 */
	protected void put(String key, double value) throws JSONException {
		if (TextUtils.isEmpty(key)) {
			return;
		}
		json.put(key, value);
	}

	protected void put(String key, long value) throws JSONException {
		if (TextUtils.isEmpty(key)) {
			return;
		}
		json.put(key, value);
	}

	protected void put(String key, String value) throws JSONException {
		try {
			if (TextUtils.isEmpty(key)) {
				return;
			}
			// A null or empty value is skipped, so the key is left absent instead of stored.
			if (TextUtils.isEmpty(value)) {
				return;
			}
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected int getInt(String key, int def) {
		try {
			if (isNullKey(key)) {
				return def;
			}
			// org.json coerces numeric strings, so "12" returns 12, while a non-numeric value
			// throws and returns def.
			return json.getInt(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return def;
	}
		
	protected boolean getBoolean(String key, boolean def) {
		try {
			if (isNullKey(key)) {
				return def;
			}
			return json.getBoolean(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return def;
	}
	protected double getDouble(String key, double def) {
		try {
			if (isNullKey(key)) {
				return def;
			}
			return json.getDouble(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return def;
	}

	protected long getLong(String key, long def) {
		try {
			if (isNullKey(key)) {
				return def;
			}
			return json.getLong(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return def;
	}

	protected String getString(String key) {
		try {
			if (isNullKey(key)) {
				return "";
			}
			return json.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	boolean isNullKey(String key) {
		if (json == null) {
			return true;
		}
		if (TextUtils.isEmpty(key)) {
			return true;
		}
		return json.isNull(key);
	}

}

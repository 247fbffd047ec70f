/*
 * Parses a JSON reply, reading code and message from the outer object and type and content from
 * "data", which is itself JSON text; any failure is printed and leaves later fields unset.
 */
package com.norralia.gamesdk.entity;

import org.json.JSONObject;

public class BillingResult {

	private String data;
	
	private int code;
	
	private String message;
	
	private String type;
	
	private String content;
	

	public BillingResult(String result) {
		super();
		try {
			
			JSONObject obj = new JSONObject(result);
			data = obj.optString("data");
			code = obj.optInt("code");
			message = obj.optString("message");
			
			// data comes from optString, so a missing member gives "", which JSONObject rejects;
			// the catch then leaves type and content null while code and message keep their
			// values.
			JSONObject data_obj = new JSONObject(data);
			type = data_obj.optString("type");
			content = data_obj.optString("content");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getData() {
		return data;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

}

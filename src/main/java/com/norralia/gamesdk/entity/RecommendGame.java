/*
 * Holds one recommended game read from a JSON object. Every string field starts as "", so absent
 * keys leave empty text rather than null. The constructor copies fields with optString/optInt
 * defaults, then adds the "picture" of each "sdk_pic" entry to pictureList; any exception is
 * printed and keeps whatever was already assigned.
 */
package com.norralia.gamesdk.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendGame implements Serializable
{
	public static final long serialVersionUID = 1L;
	public String type="";
	public Integer download_total;
	public String name="";
	public String alias="";
	public String info="";
	public String size="";
	public String date="";
	public String picture="";
	public String icon="";
	public String link="";
	public String os="";
	public String qr_code="";
	public String home="";
	public String packageName="";
	/**
	 * The constructor never sets percent, so here it keeps "".
	 */
	public String percent="";
	public int star;

	public ArrayList<String> pictureList = new ArrayList<String>();;
	
	
	public RecommendGame(JSONObject json)
	{
		try
		{
			this.type = json.optString("type","");
			this.download_total = json.optInt("download_total",0);
			// The JSON key is "stars"; a missing or non-numeric value gives 4.
			this.star = json.optInt("stars",4);
			this.name = json.optString("name","");
			this.alias = json.optString("alias","");
			this.home = json.optString("home","");
			this.info = json.optString("info","");
			this.size = json.optString("size","0");
			this.link = json.optString("link","");
			this.picture = json.optString("picture","");
			this.icon = json.optString("icon","");
			// No default is passed, so a missing package_name becomes "".
			this.packageName= json.optString("package_name");
			this.os = json.optString("os","");
			this.date = json.optString("date","");
			this.qr_code = json.optString("qr_code","");
			// optJSONArray returns null when sdk_pic is absent or not an array; pics.length() then
			// throws into the catch, and since this is the last step every field above is set and
			// pictureList stays empty.
			JSONArray pics = json.optJSONArray("sdk_pic");
			int size = pics.length();
			for(int i=0;i<size;i++)
			{
				// A non-object entry gives null here, so the loop stops at that entry and keeps
				// the pictures added before it.
				JSONObject pic = pics.optJSONObject(i);
				this.pictureList.add(pic.optString("picture"));
			}
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Prints pictureList as a count rather than its contents, and leaves out download_total.
	 */
	@Override
	public String toString() {
		return "RecommendGame [type=" + type + ", name=" + name + ", alias="
				+ alias + ", info=" + info + ", size=" + size + ", date="
				+ date + ", picture=" + picture + ", icon=" + icon + ", link="
				+ link + ", os=" + os + ", qr_code=" + qr_code + ", home="
				+ home + ", packageName=" + packageName + ", percent="
				+ percent + ", star=" + star + ", pictureList=" + pictureList.size()+ "]";
	}
}

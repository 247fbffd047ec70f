/*
 * Plain mutable holder for one user's account identity, password, login time and access token,
 * chosen game, server and role, binding details, status codes and channel fields. Every field is
 * set only through its setter, with no checks, so values stay null, 0 or false until assigned. It
 * is Serializable with a fixed serialVersionUID, which the static getSerialversionuid also
 * returns.
 */
package com.norralia.gamesdk.entity;

import java.io.Serializable;

/*Json数据解析VO*/
public class User implements Serializable 
{

	/**
	 * Fixed id, so Java serialization does not derive one from the class shape, and adding or
	 * removing fields does not change it.
	 */
	private static final long serialVersionUID = -3337404628223450921L;
	/**
	 * Three String fields share one declaration; all start null.
	 */
	private String userid, username, password; 
	/**
	 * Login time is kept as a String, so no date format is enforced.
	 */
	private String logintime;
	private String accesstoken;
	private String sign;
	private String openuid;
	private String nickname;
	private String sex;
	/**
	 * Stays 0 until setCode is called, so an unset code reads the same as a stored 0.
	 */
	private int code;
	private String message;
	/**
	 * Holds JSON text only if a caller stores one; nothing in this class parses it.
	 */
	private String dataJSON;
	private String a;
	private String bind_username; // 绑定的用户名

	private String game;
	private String serverid;
	private String roleid;
	private String serverName;
	private String rolename;
	private String channel;
	
	private String bind_phone;
	/**
	 * Kept as a String rather than a boolean, so whatever text the caller stores is returned
	 * unchanged.
	 */
	private String isBind;
	/**
	 * An int that reads 0 until setrealcheck is called; its accessors use lowercase names, unlike
	 * the other fields.
	 */
	private int realcheck;
	public String getIsBind() {
		return isBind;
	}
	public void setIsBind(String isBind) {
		this.isBind = isBind;
	}
	public String getMessage() {
		return message;
	}
	public void setrealcheck(int realcheck)
	{
		this.realcheck=realcheck;
	}
	public int getrealcheck()
	{
		return realcheck;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getLogintime() {
		return logintime;
	}
	public void setLogintime(String logintime) {
		this.logintime = logintime;
	}
	public String getAccesstoken() {
		return accesstoken;
	}
	public void setAccesstoken(String accesstoken) {
		this.accesstoken = accesstoken;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getDataJSON() {
		return dataJSON;
	}
	public void setDataJSON(String dataJSON) {
		this.dataJSON = dataJSON;
	}
	public String getOpenuid() {
		return openuid;
	}
	public void setOpenuid(String openuid) {
		this.openuid = openuid;
	}
	/**
	 * Declared among the accessors rather than with the other fields; it starts at 0.
	 */
	private int account_status;


	public int getAccount_status() {
		return account_status;
	}
	public void setAccount_status(int account_status) {
		this.account_status = account_status;
	}
	public String getChannel() {
		return channel;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getServerid() {
		return serverid;
	}
	public void setServerid(String serverid) {
		this.serverid = serverid;
	}
	public String getServerName() {
		return serverName;
	}
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	public String getRoleid() {
		return roleid;
	}
	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}
	public String getRolename() {
		return rolename;
	}
	public void setRolename(String rolename) {
		this.rolename = rolename;
	}
	public String getA() {
		return a;
	}
	public void setA(String a) {
		this.a = a;
	}
	public String getBind_username() {
		return bind_username;
	}
	public void setBind_username(String bind_username) {
		this.bind_username = bind_username;
	}
	public String getGame() {
		return game;
	}
	public void setGame(String game) {
		this.game = game;
	}

	public String getBind_phone() {
		return bind_phone;
	}
	public void setBind_phone(String bind_phone) {
		this.bind_phone = bind_phone;
	}

	/**
	 * The boolean follows the isX/setX pattern, so its getter is isOauth() and its setter
	 * setOauth; it defaults to false.
	 */
	private boolean isOauth;
	public boolean isOauth() {
		return isOauth;
	}
	public void setOauth(boolean isOauth) {
		this.isOauth = isOauth;
	}

	/**
	 * Two more String fields declared next to their accessors; both start null.
	 */
	private String yyUserChannel;
	private String yyUserCps;
	
	public String getYyUserChannel() {
		return yyUserChannel;
	}
	public void setYyUserChannel(String yyUserChannel) {
		this.yyUserChannel = yyUserChannel;
	}
	public String getYyUserCps() {
		return yyUserCps;
	}
	public void setYyUserCps(String yyUserCps) {
		this.yyUserCps = yyUserCps;
	}
	/**
	 * Lists every field, password and accesstoken included, as stored, with nulls shown as "null";
	 * a new field shows up here only if it is added by hand.
	 */
	@Override
	public String toString() {
		return "User [channel=" + channel + ", nickname=" + nickname
				+ ", sex=" + sex + ", openuid=" + openuid + ", message="
				+ message + ", a=" + a + ", userid=" + userid + ", username="
				+ username + ", bind_username=" + bind_username + ", password="
				+ password + ", logintime=" + logintime + ", accesstoken="
				+ accesstoken + ", sign=" + sign + ", code=" + code
				+ ", dataJSON=" + dataJSON + ", serverid=" + serverid
				+ ", serverName=" + serverName + ", roleid=" + roleid
				+ ", rolename=" + rolename + ", game=" + game + ", isBind="
				+ isBind + ", bind_phone=" + bind_phone + ", isOauth="
				+ isOauth + ", yyUserChannel=" + yyUserChannel + ", yyUserCps="
				+ yyUserCps + ", account_status=" + account_status
				+ ", realcheck=" + realcheck + "]";
	}

	/**
	 * Static accessor for the constant above; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}

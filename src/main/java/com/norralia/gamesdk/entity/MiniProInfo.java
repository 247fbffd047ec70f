/*
 * Mutable holder for the WeChat pay request parameters of one order, filled through its setters.
 * It does no conversion or checking: amount, ip and every other value is kept as the string it was
 * given. The getters read some fields back. toString prints the order-facing fields but leaves out
 * appSign and appkey.
 */
package com.norralia.gamesdk.entity;

/**
 * WeChat pay parameters for the DLPay ("zlapp") provider.
 */
public class MiniProInfo {

    /**
     * A string, not a number, so it keeps whatever formatting the caller gave.
     */
    private String amount;
    private String appid;
    private String body;
    private String ip;
    private String mchntOrderNo;
    private String notifyUrl;
    private String payStyle;
    private String subject;
    private String appSign;
    private String appkey;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMchntOrderNo() {
        return mchntOrderNo;
    }

    public void setMchntOrderNo(String mchntOrderNo) {
        this.mchntOrderNo = mchntOrderNo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setPayStyle(String payStyle) {
        this.payStyle = payStyle;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setAppSign(String appSign) {
        this.appSign = appSign;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    /**
     * appSign and appkey are deliberately absent from this text, so logging the object does not
     * print them.
     */
    @Override
    public String toString() {
        return "MiniProInfo [amount=" + amount + ", appid=" + appid + ", body=" + body
                + ", ip=" + ip + ", mchntOrderNo=" + mchntOrderNo + ", notifyUrl=" + notifyUrl
                + ", payStyle=" + payStyle + ", subject=" + subject + "]";
    }
}

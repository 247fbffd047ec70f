/*
 * Mutable bean for one purchase order, filled field by field through its setters. Money values
 * such as agentMoney and amount are kept as strings, and so is creatTime, while payTime is a long.
 * Nothing is derived or checked, and no field depends on another. A freshly built Order has every
 * String field null and payTime 0 until a setter assigns them.
 */
package com.norralia.gamesdk.entity;

import android.content.Context;

/**
 * A purchase order; creatTime is in epoch seconds.
 */
public class Order {

    /**
     * Like amount, this is a plain string, so comparing or adding it takes an explicit parse by
     * the caller.
     */
    private String agentMoney;
    private String agentOrder;
    private String amount;
    private String callbackInfo;
    private String creatTime;
    private String currency;
    private String description;
    private String game;
    private String glod;
    private String itemType;
    private String key;
    private String oid;
    /**
     * The only numeric field: it starts at 0, and getPayTime returns 0 until setPayTime is called.
     */
    private long payTime;
    private String role;
    private String server;
    private String sid;
    private String signature;
    private String signedData;
    private String sku;
    private String userName;
    private String verifykey;

    /**
     * The context argument is not stored, so the new object has only the Java defaults: null
     * Strings and a zero payTime.
     */
    public Order(Context context) {
    }

    public String getAgentMoney() {
        return agentMoney;
    }

    public void setAgentMoney(String agentMoney) {
        this.agentMoney = agentMoney;
    }

    public String getAgentOrder() {
        return agentOrder;
    }

    public void setAgentOrder(String agentOrder) {
        this.agentOrder = agentOrder;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCallbackInfo() {
        return callbackInfo;
    }

    public void setCallbackInfo(String callbackInfo) {
        this.callbackInfo = callbackInfo;
    }

    public String getCreatTime() {
        return creatTime;
    }

    /**
     * The value is stored unparsed, so a non-numeric string is accepted here and only fails where
     * it is converted.
     */
    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public String getGlod() {
        return glod;
    }

    public void setGlod(String glod) {
        this.glod = glod;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public long getPayTime() {
        return payTime;
    }

    /**
     * Stored as given with no range check: a negative value or one in other units passes
     * unchanged.
     */
    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Kept apart from signedData, and neither setter touches the other field, so the two must be
     * set separately.
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignedData() {
        return signedData;
    }

    public void setSignedData(String signedData) {
        this.signedData = signedData;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVerifykey() {
        return verifykey;
    }
}

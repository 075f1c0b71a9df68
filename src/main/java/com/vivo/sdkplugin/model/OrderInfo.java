package com.vivo.sdkplugin.model;

import com.vivo.unionsdk.net.DataResult;

/**
 * The anti-addiction server's answer, as {@link com.vivo.sdkplugin.parser.OrderParser} reads it: the play state
 * (1: limited), the minutes left (the amount), the refresh interval in minutes (the pay type field), the order
 * token sent back with each status request (the trans no) and the parameter for the real-name page (the product
 * name).
 */
public class OrderInfo extends DataResult {
    private int state;
    private String message;
    private int amount;
    private String productName;
    private String transNo;
    private int payType;
    private int timestamp;

    public void setState(int state) {
        this.state = state;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getStatus() {
        return state;
    }

    public int getCountdownMinutes() {
        return amount;
    }

    public int getRefreshInterval() {
        return payType;
    }

    public String getToken() {
        return transNo;
    }

    public String getLaunchParam() {
        return productName;
    }
}

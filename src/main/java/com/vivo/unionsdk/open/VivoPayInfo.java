/*
 * A pay request that the game fills through Builder and the SDK then completes with uid, token,
 * trade number and flags. toMapParams flattens it for the service. The ext params map is both
 * where accessOpenid comes from and the base layer of the map that is sent. The amount can be
 * converted once, in place, from fen to yuan.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/** A game's pay request. Amounts are in fen (1/100 yuan) as integer strings. */
public class VivoPayInfo {
    private String appId;
    private String cpOrderNo;
    private String cpAgreementNo;
    private String productName;
    private String productDesc;
    private String orderAmount;
    private String vivoSignature;
    private String extUid;
    private String notifyUrl;
    private String expireTime;
    private String extInfo;
    /**
     * Filled by appendExtParams and handed out live by getExtraMap, so writing to that map changes
     * the request.
     */
    private final Map<String, String> extParams = new HashMap<>();
    private String transNo;
    private String uid;
    private String token;
    private boolean withHoldPay;
    private boolean pushBySdk;
    /**
     * Guards unitConvert so the amount is divided by 100 only once.
     */
    private boolean amountInYuan;

    /**
     * Package-private; games get instances through Builder.
     */
    VivoPayInfo() {
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getExtUid() {
        return extUid;
    }

    public void setExtUid(String extUid) {
        this.extUid = extUid;
    }

    /** The account the game bound to this pay through its own open id (the ext params), if any. */
    public String getAccessOpenid() {
        // Null when no ext param with that key was added.
        return extParams.get("accessOpenid");
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTransNo() {
        return transNo;
    }

    /** The number the pay's result comes back under: the SDK's trade number, the game's order number until one is given. */
    public String getCallbackKey() {
        // An empty trade number counts as missing. The game's order number is written back into
        // transNo, so afterwards getTransNo also returns it; if cpOrderNo is null, the result is
        // null too.
        if (TextUtils.isEmpty(transNo)) {
            transNo = cpOrderNo;
        }
        return transNo;
    }

    /** True when the pay also carries an agreement number (pay and sign at once), which older services cannot take. */
    public boolean hasSecondNum() {
        // Both numbers must be non-empty; an agreement number on its own gives false.
        return !TextUtils.isEmpty(cpOrderNo) && !TextUtils.isEmpty(cpAgreementNo);
    }

    public boolean isWithHoldPay() {
        return withHoldPay;
    }

    public void setWithHoldPay(boolean withHoldPay) {
        this.withHoldPay = withHoldPay;
    }

    public void setPushBySdk(boolean pushBySdk) {
        this.pushBySdk = pushBySdk;
    }

    /** For services that take yuan: turns the amount from fen into yuan, once. */
    public void unitConvert() {
        // An empty amount, or one already converted, is left untouched.
        if (amountInYuan || TextUtils.isEmpty(orderAmount)) {
            return;
        }
        try {
            // movePointLeft(2) is exact: "1234" fen becomes "12.34" and "5" becomes "0.05".
            // toPlainString keeps the result out of exponent notation.
            orderAmount = new java.math.BigDecimal(orderAmount).movePointLeft(2).toPlainString();
            // Set only on success, so a non-numeric amount stays as given and a later call tries
            // again.
            amountInYuan = true;
        } catch (NumberFormatException ignored) {
        }
    }

    public Map<String, String> getExtraMap() {
        return extParams;
    }

    public Map<String, String> toMapParams() {
        // Ext params go in first, so on a clashing key the named fields below replace them.
        HashMap<String, String> map = new HashMap<>(extParams);
        map.put("appId", appId);
        map.put("cpOrderNumber", cpOrderNo);
        map.put("cpAgreementNo", cpAgreementNo);
        map.put("productName", productName);
        map.put("productDesc", productDesc);
        map.put("orderAmount", orderAmount);
        map.put("vivoSignature", vivoSignature);
        map.put("extUid", extUid);
        map.put("notifyUrl", notifyUrl);
        map.put("expireTime", expireTime);
        map.put("extInfo", extInfo);
        // Goes through getCallbackKey, so building the map also fills an empty transNo from the
        // game order number.
        map.put("transNo", getCallbackKey());
        map.put("uid", uid);
        map.put("token", token);
        // The flags are sent as the text "true" or "false".
        map.put("withHold", String.valueOf(withHoldPay));
        map.put("pushBySdk", String.valueOf(pushBySdk));
        return map;
    }

    @Override
    public String toString() {
        return "VivoPayInfo{appId=" + appId + ", cpOrderNo=" + cpOrderNo + ", productName=" + productName
                + ", orderAmount=" + orderAmount + ", extUid=" + extUid + ", transNo=" + transNo + '}';
    }

    public static class Builder {
        /**
         * Every setter writes into this one instance, and build returns that same object each
         * time, so setters called after build still change it.
         */
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setAppId(String appId) {
            info.appId = appId;
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            info.cpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setProductName(String productName) {
            info.productName = productName;
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            info.productDesc = productDesc;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            info.orderAmount = orderAmount;
            return this;
        }

        public Builder setVivoSignature(String vivoSignature) {
            info.vivoSignature = vivoSignature;
            return this;
        }

        public Builder setExtUid(String extUid) {
            info.extUid = extUid;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            info.notifyUrl = notifyUrl;
            return this;
        }

        public Builder setExpireTime(String expireTime) {
            info.expireTime = expireTime;
            return this;
        }

        public Builder setExtInfo(String extInfo) {
            info.extInfo = extInfo;
            return this;
        }

        public Builder appendExtParams(String key, String value) {
            info.extParams.put(key, value);
            return this;
        }

        public VivoPayInfo build() {
            return info;
        }
    }
}

/*
 * Holds the parameters and result of one payment as public fields with accessors, and converts
 * between that object and a flat string-to-string map. The map constructor sends each recognised
 * key to its setter, parsing the numeric ones, and stores every other key in extras. toMap writes
 * sixteen core fields under fixed keys and then lays extras on top. applyFrom copies the pay type
 * and attribute from a PayConfig. Because setResultCode can overwrite errorMessage, the order in
 * which fields are set decides which error message is kept.
 */
package app.pay.params;

import com.paysdk.core.model.PayConfig;

import sdk.common.util.strings.codec.AltStringDecoder;
import sdk.common.util.strings.codec.StringDecoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class PayParams {
    /**
     * These defaults stay in place whenever the constructor's input lacks the matching key;
     * resultCode starts at -4, which setResultCode does not map to a predefined message.
     */
    public int pageNumber = 1;
    public int payType = 0;
    /**
     * None of the constructor's cases calls a setter for payAttribute; inside this class only
     * applyFrom and direct field access change it.
     */
    public int payAttribute = -1;
    public String appId = "";
    public int retryCount = 0;
    public String extraData = "";
    public String payUrl = "";
    public int resultCode = -4;
    public String returnMsg = "";
    public String errorMessage = "";
    public String attachData = "";
    public int payStatus = 0;
    public float amount = 0.0F;
    public float rate = 1.0F;
    public String orderNo = "";
    public String tradeNo = "";
    /**
     * Holds the keys the constructor did not recognise plus anything added through putExtra; toMap
     * copies these over the core keys, so an extra with the same name as a core key wins.
     */
    public HashMap<String, String> extras = new HashMap<>();

    /**
     * Entries with a null key or null value are skipped. Numeric fields go through
     * Integer.parseInt or Float.parseFloat, so a value such as "" or "abc" throws
     * NumberFormatException out of the constructor. HashMap iteration order is unspecified, which
     * matters for errorMessage: if the result-code entry holds -2 and is visited after the
     * error-message entry, the predefined text ends up in errorMessage, while if it is visited
     * first, the map's own message replaces it.
     */
    public PayParams(HashMap<String, String> dict) {
        Iterator<Map.Entry<String, String>> iterator = dict.entrySet().iterator();

        while(iterator.hasNext()) {
            Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            if (key != null && value != null) {
                // Known keys are routed to their setter; any other key goes into extras.
                byte index = -1;
                // The hash switch only narrows the candidates, and the equals check in each case
                // confirms the key, so a different string that happens to share a hash keeps index
                // -1 and lands in extras.
                switch(key.hashCode()) {
                case -1349088399:
                    if (key.equals(StringDecoder.decode(new byte[0], 31))) {
                        index = 0;
                    }
                    break;
                case -1067372129:
                    if (key.equals(StringDecoder.decode(new byte[0], 188))) {
                        index = 1;
                    }
                    break;
                case -934964668:
                    if (key.equals(StringDecoder.decode(new byte[0], 230))) {
                        index = 2;
                    }
                    break;
                case -859355419:
                    if (key.equals(StringDecoder.decode(new byte[0], 190))) {
                        index = 3;
                    }
                    break;
                case -787923275:
                    if (key.equals(StringDecoder.decode(new byte[0], 198))) {
                        index = 4;
                    }
                    break;
                case -787902631:
                    if (key.equals(AltStringDecoder.decode(new byte[0], 21))) {
                        index = 5;
                    }
                    break;
                case -787406846:
                    if (key.equals(AltStringDecoder.decode(new byte[0], 44))) {
                        index = 6;
                    }
                    break;
                case -619304987:
                    if (key.equals(StringDecoder.decode(new byte[0], 214))) {
                        index = 7;
                    }
                    break;
                case -516318940:
                    if (key.equals(StringDecoder.decode(new byte[0], 65))) {
                        index = 8;
                    }
                    break;
                case -266011147:
                    if (key.equals(AltStringDecoder.decode(new byte[0], 228))) {
                        index = 9;
                    }
                    break;
                case 106442723:
                    if (key.equals(AltStringDecoder.decode(new byte[0], 55))) {
                        index = 10;
                    }
                    break;
                case 273184065:
                    if (key.equals(StringDecoder.decode(new byte[0], 248))) {
                        index = 11;
                    }
                    break;
                case 722137681:
                    if (key.equals(StringDecoder.decode(new byte[0], 73))) {
                        index = 12;
                    }
                    break;
                case 1356282241:
                    if (key.equals(AltStringDecoder.decode(new byte[0], 120))) {
                        index = 13;
                    }
                    break;
                case 1359712126:
                    if (key.equals(StringDecoder.decode(new byte[0], 134))) {
                        index = 14;
                    }
                }

                switch(index) {
                case 0:
                    this.setTradeNo(value);
                    break;
                case 1:
                    this.setReturnMsg(value);
                    break;
                case 2:
                    this.setErrorMessage(value);
                    break;
                case 3:
                    // This goes through setResultCode rather than a plain field assignment, so a
                    // value of -1, -2 or -3 also replaces errorMessage.
                    this.setResultCode(Integer.parseInt(value));
                    break;
                case 4:
                    this.setExtraData(value);
                    break;
                case 5:
                    this.setPayUrl(value);
                    break;
                case 6:
                    this.setPayType(Integer.parseInt(value));
                    break;
                case 7:
                    this.setPayStatus(Integer.parseInt(value));
                    break;
                case 8:
                    // Amount and rate are floats, so a value like "19.99" is kept as the nearest
                    // float, and String.valueOf in toMap prints it back as "19.99".
                    this.setAmount(Float.parseFloat(value));
                    break;
                case 9:
                    this.setOrderNo(value);
                    break;
                case 10:
                    this.setAppId(value);
                    break;
                case 11:
                    this.setRate(Float.parseFloat(value));
                    break;
                case 12:
                    this.setAttachData(value);
                    break;
                case 13:
                    this.setRetryCount(Integer.parseInt(value));
                    break;
                case 14:
                    this.setPageNumber(Integer.parseInt(value));
                    break;
                default:
                    // Unrecognised keys keep their original name and value.
                    this.putExtra(key, value);
                }
            }
        }

    }

    /**
     * Leaves every field at its declared default, with extras empty.
     */
    public PayParams() {
    }

    /**
     * Builds the map with an anonymous HashMap subclass whose instance initializer reads the
     * getters, so the returned object's class is that subclass rather than HashMap itself. Fields
     * read through String.valueOf turn a null String into the text "null", while payUrl,
     * returnMsg, attachData, orderNo and tradeNo are put directly and can map to null.
     */
    public static HashMap<String, String> toMap(final PayParams payParams) {
        HashMap<String, String> baseMap = new HashMap<String, String>() {
            {
                String value = String.valueOf(payParams.getPageNumber());
                this.put(AltStringDecoder.decode(new byte[0], 227), value);
                value = String.valueOf(payParams.getPayType());
                this.put(AltStringDecoder.decode(new byte[0], 137), value);
                value = String.valueOf(payParams.getPayAttribute());
                this.put(StringDecoder.decode(new byte[0], 90), value);
                value = String.valueOf(payParams.getAppId());
                this.put(StringDecoder.decode(new byte[0], 154), value);
                value = String.valueOf(payParams.getRetryCount());
                this.put(AltStringDecoder.decode(new byte[0], 234), value);
                value = String.valueOf(payParams.getExtraData());
                this.put(AltStringDecoder.decode(new byte[0], 173), value);
                value = payParams.getPayUrl();
                this.put(StringDecoder.decode(new byte[0], 110), value);
                value = String.valueOf(payParams.getResultCode());
                this.put(StringDecoder.decode(new byte[0], 132), value);
                value = payParams.getReturnMsg();
                this.put(AltStringDecoder.decode(new byte[0], 4), value);
                value = String.valueOf(payParams.getErrorMessage());
                this.put(AltStringDecoder.decode(new byte[0], 2), value);
                value = payParams.getAttachData();
                this.put(AltStringDecoder.decode(new byte[0], 204), value);
                value = String.valueOf(payParams.getPayStatus());
                this.put(StringDecoder.decode(new byte[0], 97), value);
                value = String.valueOf(payParams.getAmount());
                this.put(StringDecoder.decode(new byte[0], 201), value);
                value = String.valueOf(payParams.getRate());
                this.put(StringDecoder.decode(new byte[0], 130), value);
                value = payParams.getOrderNo();
                this.put(AltStringDecoder.decode(new byte[0], 239), value);
                value = payParams.getTradeNo();
                this.put(StringDecoder.decode(new byte[0], 162), value);
            }
        };
        // Extras are copied after the core keys, so an extra whose key equals a core key replaces
        // that core value; entries with a null or empty key or a null value are dropped.
        Iterator<Map.Entry<String, String>> iterator = payParams.getExtras().entrySet().iterator();

        while(iterator.hasNext()) {
            Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            if (key != null && !key.equals("") && value != null) {
                baseMap.put(key, value);
            }
        }

        return baseMap;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public String getTradeNo() {
        return this.tradeNo;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setReturnMsg(String returnMsg) {
        // Null becomes the empty string here, as in setAttachData and setErrorMessage; the other
        // String setters store null as given.
        this.returnMsg = returnMsg == null ? "" : returnMsg;
    }

    public String getPayUrl() {
        return this.payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public int getPayStatus() {
        return this.payStatus;
    }

    public String getAttachData() {
        return this.attachData;
    }

    public void setAttachData(String attachData) {
        this.attachData = attachData == null ? "" : attachData;
    }

    public int getPayAttribute() {
        return this.payAttribute;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getPayType() {
        return this.payType;
    }

    /**
     * Overwrites both fields from the config, replacing any pay type set earlier from the map; a
     * null config throws NullPointerException.
     */
    public void applyFrom(PayConfig payAttributes) {
        this.payType = payAttributes.getPayType();
        this.payAttribute = payAttributes.getPayAttribute();
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getExtraData() {
        return this.extraData;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getReturnMsg() {
        return this.returnMsg;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getAppId() {
        return this.appId;
    }

    /**
     * Writes into the same map that getExtras returns; a repeated key replaces the earlier value,
     * and toMap later skips null or empty keys and null values.
     */
    public void putExtra(String key, String value) {
        this.extras.put(key, value);
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage == null ? "" : errorMessage;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public float getAmount() {
        return this.amount;
    }

    public float getRate() {
        return this.rate;
    }

    public int getPageNumber() {
        return this.pageNumber;
    }

    /**
     * Returns the live map, not a copy, so changes made through it show up in this object and in
     * later toMap output.
     */
    public HashMap<String, String> getExtras() {
        return this.extras;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    /**
     * Any other code, including the default -4, leaves errorMessage unchanged; calling
     * setErrorMessage after this replaces the predefined text.
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
        // Result codes -1, -2 and -3 carry a predefined error message.
        if (resultCode == -1) {
            this.errorMessage = AltStringDecoder.decode(new byte[0], 117);
        } else if (resultCode == -2) {
            this.errorMessage = StringDecoder.decode(new byte[0], 18);
        } else if (resultCode == -3) {
            this.errorMessage = AltStringDecoder.decode(new byte[0], 20);
        }

    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}

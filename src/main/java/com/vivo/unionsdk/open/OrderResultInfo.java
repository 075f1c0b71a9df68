/*
 * An immutable pay result built through its Builder. fromOrderResultInfo fills it from a
 * VivoPayInfo's trade number, game order number and amount, and the result code stays 0 unless a
 * builder sets it.
 */
package com.vivo.unionsdk.open;

/** The outcome of a pay as handed to the game's {@link VivoPayCallback}. */
public class OrderResultInfo {
    private final String transNo;
    private final String cpOrderNumber;
    private final String productPrice;
    private final int resultCode;

    /**
     * Package-private, so callers outside the package go through Builder or fromOrderResultInfo.
     * The builder's values are copied, so later builder changes do not affect this object.
     */
    OrderResultInfo(Builder builder) {
        this.transNo = builder.transNo;
        this.cpOrderNumber = builder.cpOrderNumber;
        this.productPrice = builder.productPrice;
        this.resultCode = builder.resultCode;
    }

    /** The result for a pay request: its numbers and price, no result code yet. */
    public static OrderResultInfo fromOrderResultInfo(VivoPayInfo info) {
        Builder builder = new Builder();
        // A null info gives a result whose strings are all null and whose code is 0, instead of
        // failing.
        if (info != null) {
            // The price is the amount in whatever unit it has right now: fen, or yuan if
            // unitConvert has already run on the info.
            builder.transNo(info.getTransNo()).cpOrderNumber(info.getCpOrderNo()).productPrice(info.getOrderAmount());
        }
        return builder.build();
    }

    public String getTransNo() {
        return transNo;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        // productPrice has no getter and shows up only in this text.
        return "OrderResultInfo{transNo=" + transNo + ", cpOrderNumber=" + cpOrderNumber + ", productPrice="
                + productPrice + ", resultCode=" + resultCode + '}';
    }

    /**
     * Each setter returns this. Each call to build makes a new object from the current values, so
     * one builder can produce several results.
     */
    public static class Builder {
        private String transNo;
        private String cpOrderNumber;
        private String productPrice;
        private int resultCode;

        public Builder transNo(String transNo) {
            this.transNo = transNo;
            return this;
        }

        public Builder cpOrderNumber(String cpOrderNumber) {
            this.cpOrderNumber = cpOrderNumber;
            return this;
        }

        public Builder productPrice(String productPrice) {
            this.productPrice = productPrice;
            return this;
        }

        public Builder resultCode(int resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public OrderResultInfo build() {
            return new OrderResultInfo(this);
        }
    }
}

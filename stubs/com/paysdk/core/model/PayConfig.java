package com.paysdk.core.model;

/**
 * Stand-in for the pay SDK's payment config model (the SDK is not here): the pay type and the pay attribute
 * of a payment.
 */
public class PayConfig {
    private final int payType;
    private final int payAttribute;

    public PayConfig(int payType, int payAttribute) {
        this.payType = payType;
        this.payAttribute = payAttribute;
    }

    public int getPayType() {
        return payType;
    }

    public int getPayAttribute() {
        return payAttribute;
    }
}

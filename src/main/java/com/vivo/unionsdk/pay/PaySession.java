package com.vivo.unionsdk.pay;

/** The account a web pay runs under: its account id, open id and login token. */
public class PaySession {
    private final String accountId;
    private final String openId;
    private final String token;

    public PaySession(String accountId, String openId, String token) {
        this.accountId = accountId;
        this.openId = openId;
        this.token = token;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getToken() {
        return token;
    }
}

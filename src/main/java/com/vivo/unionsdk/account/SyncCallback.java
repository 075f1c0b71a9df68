package com.vivo.unionsdk.account;

/** Told when the account's cookies were put back (or there were none). */
public interface SyncCallback {
    void onFinish();
}

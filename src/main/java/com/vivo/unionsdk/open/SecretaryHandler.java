/*
 * Game hook for changes to the secretary message count and for enable-state changes with a reason.
 */
package com.vivo.unionsdk.open;

public interface SecretaryHandler {
    void onMessageCountChanged(int count);

    void onSecretaryEnable(boolean enabled, int reason);
}

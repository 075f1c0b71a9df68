package com.vivo.unionsdk.account.state;

/** Told each activity state the SDK goes through (1 start ... 7), in order. */
public interface ActivityStateListener {
    void onAppStateChanged(int state);
}

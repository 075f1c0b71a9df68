package com.vivo.unionsdk.net;

/**
 * The outcome of a request run by {@link HttpRequestTask}.
 */
public interface DataLoadCallback {
    void onDataLoadFailed(DataLoadError error);

    void onDataLoadSucceeded(DataResult result);
}

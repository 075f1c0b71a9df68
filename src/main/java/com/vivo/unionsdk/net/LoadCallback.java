package com.vivo.unionsdk.net;

import java.io.InputStream;

/**
 * A callback that takes the raw reply stream (a download) instead of a parsed result.
 */
public abstract class LoadCallback implements DataLoadCallback {
    public abstract void onDataLoaded(InputStream inputStream);

    @Override
    public void onDataLoadSucceeded(DataResult result) {
    }
}

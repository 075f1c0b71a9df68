package com.vivo.mobilead.e.b;

/** Answer of {@link VivoOaidReader}. */
public interface OaidCallback {
    void onSuccess(String oaid);

    void onError(Exception exception);
}

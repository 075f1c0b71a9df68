package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view of the native-ad view family 15. */
public interface S15View {
}

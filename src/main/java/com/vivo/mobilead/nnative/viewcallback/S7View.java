package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view of the native-ad view family 7. */
public interface S7View {
}

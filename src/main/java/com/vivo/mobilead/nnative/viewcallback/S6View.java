package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view of the native-ad view family 6. */
public interface S6View {
}

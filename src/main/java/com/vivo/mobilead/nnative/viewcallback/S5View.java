package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view of the native-ad view family 5. */
public interface S5View {
}

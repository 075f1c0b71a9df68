package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view of the native-ad view family 9. */
public interface S9View {
}

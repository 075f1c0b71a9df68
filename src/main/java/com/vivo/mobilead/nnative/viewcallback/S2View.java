package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view of the native-ad view family 2. */
public interface S2View {
}

package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view of the native-ad view family 14. */
public interface S14View {
}

package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view of the native-ad view family 1. */
public interface S1View {
}

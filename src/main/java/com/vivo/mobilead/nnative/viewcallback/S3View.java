package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view of the native-ad view family 3. */
public interface S3View {
}

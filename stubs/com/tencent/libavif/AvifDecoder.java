package com.tencent.libavif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the libavif decoder wrapper (a native library that is not here). It decodes through the
 * platform's own image decoder, so it reads what the platform can read, and reports a failure otherwise.
 */
public class AvifDecoder {

    private final byte[] data;
    private Bitmap frame;
    private String diag = "";

    private AvifDecoder(byte[] data) {
        this.data = data;
    }

    public static AvifDecoder fromByteArray(byte[] data) {
        return new AvifDecoder(data);
    }

    /** Decodes the next frame; 0 on success, else an error code and {@link #getDiag()} says why. */
    public int nextImage() {
        frame = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (frame == null) {
            diag = "undecodable image data";
            return 1;
        }
        return 0;
    }

    public String getDiag() {
        return diag;
    }

    public int getWidth() {
        return frame == null ? 0 : frame.getWidth();
    }

    public int getHeight() {
        return frame == null ? 0 : frame.getHeight();
    }

    public AvifImage getScaledImage(int width, int height) {
        return new AvifImage(Bitmap.createScaledBitmap(frame, width, height, true));
    }

    public void reset() {
        frame = null;
    }

    public void destroy() {
        frame = null;
        diag = "";
    }
}

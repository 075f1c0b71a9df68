package com.vivo.mobilead.unified.base.view.interaction;

/** Told how an interactive layer's gesture ended: whether it reached the layer's goal. */
public interface InteractionCallback {
    void onInteractionResult(boolean success);
}

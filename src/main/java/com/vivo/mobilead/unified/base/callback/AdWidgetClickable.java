package com.vivo.mobilead.unified.base.callback;

/** An ad view whose clicks go to an {@link AdWidgetClickListener}. */
public interface AdWidgetClickable {
    void setOnADWidgetClickListener(AdWidgetClickListener listener);
}

package com.vivo.mobilead.unified;

/** An ad that takes part in price bidding: its price once loaded, or a negative code why it has none. */
public interface IBidding {
    int getPrice();
}

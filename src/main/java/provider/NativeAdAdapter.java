package provider;

import java.util.List;

/**
 * A native ad adapter of the ad SDK, as a loader drives it.
 */
public interface NativeAdAdapter {
    void setAdWidth(int width);

    void setAdHeight(int height);

    void setAdUrl(String url);

    void setImageUrls(List<String> urls);

    void sendEvent(int event);
}

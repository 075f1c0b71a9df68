/*
 * Contract for one loaded native ad: its creative text and image URLs, binding into a media view
 * or container, exposure recording, video playback control, an event listener and teardown.
 * NativeAdWrapper implements it by forwarding its calls to another NativeADData.
 */
package app.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import com.widget.AdContainerView;
import adview.AdViewParams;
import provider.AdInfo;

public interface NativeADData extends AdInfo {
    void bindAdView(AdMediaView mediaView, AdViewParams params, VideoListener videoListener);

    @Deprecated
    void onDeprecated();

    void attachToContainer(Context context, AdContainerView container, FrameLayout.LayoutParams layoutParams, List<View> views);

    void recordExposure();

    void setAdListener(ADEventListener listener);

    int getAdType();

    int getAppStatus();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    List<String> getImageUrls();

    String getTitle();

    void playVideo();

    void pauseVideo();

    void setVideoMuted(boolean muted);

    int getVideoStatus();

    boolean isAppAd();

    void destroy();
}

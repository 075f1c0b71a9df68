package nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.ads.nativead.IntPair;
import app.ads.nativead.VideoPlayer;
import adview.AdViewParams;
import errors.AdLoadError;

import java.util.ArrayList;
import java.util.List;

/**
 * The native express ad loader of the bundled third-party ad SDK: it makes the ad's player views at the
 * size asked for and tells its {@link AdListener} that they loaded and rendered; a player view on
 * screen is its exposure, a click on it its click.
 */
public class NativeAd {
    /** Told of the load, the render and the player views' events. */
    public interface AdListener {
        void onADLoaded(List<VideoPlayer> players);

        void onNoAD(AdLoadError error);

        void onADExposure(VideoPlayer player);

        void onADClicked(VideoPlayer player);

        void onRenderSuccess(VideoPlayer player);

        void onRenderFail(VideoPlayer player);

        void onADClosed(VideoPlayer player);

        void onADLeftApplication(VideoPlayer player);
    }

    public static final int ERROR_NO_CONTEXT = 4001;

    private final Context context;
    private final IntPair size;
    private final String positionId;
    private final AdListener listener;
    private final String token;
    private AdViewParams viewParams;
    private int layout;

    public NativeAd(Context context, IntPair size, String positionId, AdListener listener) {
        this(context, size, positionId, listener, null);
    }

    public NativeAd(Context context, IntPair size, String positionId, AdListener listener, String token) {
        this.context = context;
        this.size = size;
        this.positionId = positionId;
        this.listener = listener;
        this.token = token;
    }

    public void setViewParams(AdViewParams viewParams) {
        this.viewParams = viewParams;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    /** Makes {@code count} player views and reports them loaded and rendered. */
    public void loadAD(int count) {
        if (context == null) {
            listener.onNoAD(new AdLoadError(ERROR_NO_CONTEXT, "no context"));
            return;
        }
        List<VideoPlayer> players = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            final VideoPlayer player = new VideoPlayer(context);
            player.setLayoutParams(new ViewGroup.LayoutParams(size.first, size.second));
            if (viewParams != null && viewParams.isAutoPlay()) {
                player.enableAutoMode();
            }
            player.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    listener.onADExposure(player);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            player.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onADClicked(player);
                }
            });
            players.add(player);
        }
        listener.onADLoaded(players);
        for (VideoPlayer player : players) {
            listener.onRenderSuccess(player);
        }
    }
}

package adview;

/**
 * How a native ad's media view is to behave, handed to {@link app.ads.nativead.NativeADData#bindAdView}.
 */
public class AdViewParams {
    private boolean autoPlay;
    private int videoPolicy;
    private boolean videoMute;

    /** Whether the video plays by itself. */
    public boolean isAutoPlay() {
        return autoPlay;
    }

    /** Builds the parameters. */
    public static class Builder {
        private final AdViewParams params = new AdViewParams();

        public Builder setAutoPlay(boolean autoPlay) {
            params.autoPlay = autoPlay;
            return this;
        }

        /** When the video may play (the media app's video policy). */
        public Builder setVideoPolicy(int videoPolicy) {
            params.videoPolicy = videoPolicy;
            return this;
        }

        public Builder setVideoMute(boolean videoMute) {
            params.videoMute = videoMute;
            return this;
        }

        public AdViewParams build() {
            return params;
        }
    }
}

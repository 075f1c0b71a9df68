package ads.callback;

public interface ResultCallback {

    /**
     * @param adInfo 广告信息，见 {@link AdInfo }
     */
    void onResult(AdInfo adInfo);
}

/*
 * Listener that receives tracking events in a short and a detailed form.
 */
package ads.callback;

public interface TrackListener {
    void onTrack(int code, String url, String tag);

    void onTrackDetailed(String adId, int t, String type, String url);
}

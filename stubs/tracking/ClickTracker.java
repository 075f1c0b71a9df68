package tracking;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import model.AdData;

/**
 * Stand-in for the ad network's click-tracking service (outside code, not in the tree): a tracking link is
 * requested once in the background, and a click on an ad's own option is kept with the ad; nothing sends those.
 */
public class ClickTracker {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static final Map<String, AdData> pendingClicks = new ConcurrentHashMap<>();

    public static void trackUrl(final String url) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.getResponseCode();
                } catch (Exception ignored) {
                    // A failed tracking request is dropped.
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    public static void track(AdData adData, String adId) {
        if (adData != null && adId != null) {
            pendingClicks.put(adId, adData);
        }
    }
}

package registry;

import java.util.concurrent.ConcurrentHashMap;

import model.AdData;

/**
 * The loaded ads, by the id of the request that brought them.
 */
public class AdRegistry {

    private static final AdRegistry INSTANCE = new AdRegistry();

    public final ConcurrentHashMap<String, AdData> ads = new ConcurrentHashMap<>();

    public static AdRegistry getInstance() {
        return INSTANCE;
    }

    public AdData find(String requestId) {
        return requestId == null ? null : ads.get(requestId);
    }
}

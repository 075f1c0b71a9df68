package app.payload;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import types.AdType;

/**
 * The ad types the app's ad classes register as they load.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    private final Set<AdType> types = new CopyOnWriteArraySet<>();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void register(AdType type) {
        types.add(type);
    }
}

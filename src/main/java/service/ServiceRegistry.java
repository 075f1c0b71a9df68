package service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The services of each loaded ad object, looked up by the object's id and the service type.
 */
public class ServiceRegistry {
    private static final Map<String, Map<Class<?>, Object>> services = new ConcurrentHashMap<>();

    /** Registers what serves {@code type} for the ad object {@code objectId}; the loader of the ad calls it. */
    public static <T> void register(String objectId, Class<T> type, T service) {
        services.computeIfAbsent(objectId, k -> new ConcurrentHashMap<>()).put(type, service);
    }

    /** The service of that type for the object, or null when none is registered. */
    public static <T> T getService(String objectId, Class<T> type) {
        Map<Class<?>, Object> byType = objectId == null ? null : services.get(objectId);
        return byType == null ? null : type.cast(byType.get(type));
    }
}

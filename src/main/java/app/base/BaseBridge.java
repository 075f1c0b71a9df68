package app.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's per-class singletons: {@link #getInstance(Class)} makes one instance of each
 * subclass, through its no-argument constructor, the first time it is asked for.
 */
public class BaseBridge {

    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();

    public static Object getInstance(Class<?> clazz) {
        synchronized (INSTANCES) {
            Object instance = INSTANCES.get(clazz);
            if (instance == null) {
                try {
                    java.lang.reflect.Constructor<?> constructor = clazz.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    instance = constructor.newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create " + clazz.getName(), e);
                }
                INSTANCES.put(clazz, instance);
            }
            return instance;
        }
    }
}

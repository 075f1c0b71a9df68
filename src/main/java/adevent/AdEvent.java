package adevent;

/**
 * A typed event of the ad SDK with its parameters.
 */
public class AdEvent {
    private final int type;
    private final Object[] params;

    public AdEvent(int type, Object... params) {
        this.type = type;
        this.params = params;
    }

    public int getType() {
        return type;
    }

    /** The first parameter of the given type, or null. */
    public <T> T getParam(Class<T> clazz) {
        if (params != null) {
            for (Object param : params) {
                if (clazz.isInstance(param)) {
                    return clazz.cast(param);
                }
            }
        }
        return null;
    }
}

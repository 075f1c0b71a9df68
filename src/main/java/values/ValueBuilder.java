/*
 * Collects int-keyed values in a map and freezes them into a read-only ValueSet. Reads on a built
 * set give 0, 0L or null when a key is absent or holds an unsuitable type. A shared empty set and
 * a bridge that answers every call with null serve callers that need a value set or bridge but
 * have nothing to pass.
 */
package values;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the int-keyed value sets passed along the ad SDK's bridge calls.
 */
public class ValueBuilder {

    /**
     * Holds no keys, so every read on it gives 0, 0L or null.
     */
    public static final ValueSet EMPTY_VALUES = new ValueBuilder().build();

    /** A bridge that takes every call and answers none. */
    public static final Bridge NO_OP_BRIDGE = new Bridge() {
        @Override
        public <T> T call(int code, ValueSet values, Class<T> type) {
            return null;
        }

        @Override
        public ValueSet values() {
            return EMPTY_VALUES;
        }
    };

    private final Map<Integer, Object> values;

    private ValueBuilder() {
        this(4);
    }

    private ValueBuilder(int capacity) {
        values = new HashMap<>(capacity);
    }

    public static ValueBuilder create(int capacity) {
        return new ValueBuilder(capacity);
    }

    public static ValueBuilder builder() {
        return new ValueBuilder();
    }

    public ValueBuilder putInt(int key, int value) {
        values.put(key, value);
        return this;
    }

    public ValueBuilder putLong(int key, long value) {
        values.put(key, value);
        return this;
    }

    public ValueBuilder putObject(int key, Object value) {
        values.put(key, value);
        return this;
    }

    public ValueSet build() {
        // The map is copied here, so later puts on the same builder do not reach sets it has
        // already built, and the builder can be reused.
        final Map<Integer, Object> copy = new HashMap<>(values);
        return new ValueSet() {
            @Override
            public int intValue(int key) {
                Object v = copy.get(key);
                // Any stored Number is narrowed to int, so a long written with putLong is cut
                // down: putLong(1, 4294967297L) then intValue(1) gives 1.
                return v instanceof Number ? ((Number) v).intValue() : 0;
            }

            @Override
            public long longValue(int key) {
                Object v = copy.get(key);
                return v instanceof Number ? ((Number) v).longValue() : 0L;
            }

            @Override
            public <T> T objectValue(int key, Class<T> type) {
                Object v = copy.get(key);
                // A missing key or a value of another class gives null instead of a
                // ClassCastException.
                return type.isInstance(v) ? type.cast(v) : null;
            }
        };
    }
}

package service;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A subscription of an owner to values of type {@code T}; an anonymous subclass keeps {@code T}.
 */
public abstract class TypeCapture<T> {
    public final Object owner;
    public final Type type;

    protected TypeCapture(Object owner) {
        this.owner = owner;
        Type superclass = getClass().getGenericSuperclass();
        this.type = superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : Object.class;
    }
}

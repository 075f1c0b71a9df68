package com.vivo.mobilead.antifraud.codec;

import java.lang.reflect.Field;

/** Reads the declared fields of a class named by a string. */
public final class ReflectUtils {
    private ReflectUtils() {
    }

    /** The declared fields of the class, or none when it cannot be loaded. */
    public static Field[] findFields(String className) {
        try {
            return Class.forName(className).getDeclaredFields();
        } catch (Throwable e) {
            return new Field[0];
        }
    }

    /** The value of a static field, or null when the class or field is missing. */
    public static Object getFieldValue(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(null);
        } catch (Throwable e) {
            return null;
        }
    }
}

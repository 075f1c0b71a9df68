/*
 * Loads a class by a decoded name through Context's class loader and finds a method that takes one
 * String. It then calls that method for four decoded keys and keeps each non-empty result in a map
 * under its key. Any exception ends collection and returns whatever was gathered so far, possibly
 * an empty map.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import com.vivo.mobilead.antifraud.codec.StringUtils;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SystemPropertyReader {

    /**
     * 通过反射读取若干 key 对应的非空字符串值；任意失败不影响调用方。
     */
    public static HashMap<String, String> collectSystemProperties() {
        HashMap<String, String> propertyMap = new HashMap<>();
        try {
            // Each name passes through two decoding steps: a decrypt call, then
            // StringUtils.decode.
            Class<?> systemProps = Context.class.getClassLoader().loadClass(
                    StringUtils.decode(StringDecryptor.decrypt2(new byte[0], 12)));
            Method getStringMethod = systemProps.getMethod(
                    StringUtils.decode(StringDecoderB.decrypt(new byte[0], 109)), String.class);
            getStringMethod.setAccessible(true);

            List<String> propertyKeys = new ArrayList<>();
            propertyKeys.add(StringUtils.decode(StringDecoderB.decrypt(new byte[0], 125)));
            propertyKeys.add(StringUtils.decode(StringDecoderB.decrypt(new byte[0], 249)));
            propertyKeys.add(StringUtils.decode(StringDecryptor.decrypt2(new byte[0], 70)));
            propertyKeys.add(StringUtils.decode(StringDecryptor.decrypt2(new byte[0], 237)));
            for (String key : propertyKeys) {
                // Invoked with the Class object as receiver, which Method.invoke ignores only for
                // a static method. A non-String result throws ClassCastException and ends the
                // loop.
                String value = (String) getStringMethod.invoke(systemProps, key);
                // Null and empty values are skipped, so keys without a value have no entry; a
                // repeated key keeps the last value.
                if (value != null && !value.isEmpty()) {
                    propertyMap.put(key, value);
                }
            }
        } catch (Exception ignored) {
        }
        return propertyMap;
    }
}

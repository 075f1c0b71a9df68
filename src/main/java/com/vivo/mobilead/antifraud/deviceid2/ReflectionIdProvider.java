/*
 * Loads a class by a decoded name, creates it with its public no-argument constructor and calls a
 * method that takes a Context. The method's string result is the identifier, and any reflection or
 * invocation failure gives an empty string.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;

import java.lang.reflect.Method;

public final class ReflectionIdProvider extends IdProvider {
    private Context context;

    public ReflectionIdProvider(Context context) {
        this.context = context;
    }

    @Override
    public final String getOaid() {
        try {
            Class<?> clazz = Class.forName(StringDecoderB.decode(new byte[] {}, 79));
            Object instance = clazz.newInstance();
            Method getUDIDMethod = clazz.getMethod(StringDecryptor.decrypt2(new byte[] {}, 161), Context.class);
            // A return value that is not a String throws ClassCastException, which is also caught.
            return (String) getUDIDMethod.invoke(instance, context);
        } catch (Exception e) {
            // Fall through to the empty result.
        }
        return "";
    }
}

/*
 * Holds one reflective method call and its arguments so the call can be replayed later on a target
 * object. invoke logs the method name on success. On any throwable it logs the name and passes the
 * throwable to the proxy client's crash handler, unless the method name equals the one exempt
 * name.
 */
package com.vivo.unionsdk.m.b.dispatch;

import app.ads.crypto.StringDecoderB;

import com.vivo.unionsdk.client2.SdkManager;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Method;

public class MethodCall {
    private Method method;
    private Object[] args;

    public MethodCall(Method method, Object[] args) {
        this.method = method;
        this.args = args;
    }

    public void invoke(Object target) {
        try {
            // Method.invoke wraps anything the target method throws in InvocationTargetException,
            // so onCrash below receives that wrapper, not the original exception.
            this.method.invoke(target, this.args);
            byte[] emptyBytes = {};
            LOG.d(StringDecoderB.decrypt2(emptyBytes, 217), StringDecoderB.decrypt2(emptyBytes, 169) + this.method.getName());
        } catch (Throwable e) {
            byte[] emptyBytes = {};
            String prefix = StringDecoderB.decrypt2(emptyBytes, 14);
            StringBuilder sb = new StringBuilder();
            sb.append(prefix);
            sb.append(this.method.getName());
            LOG.d(StringDecoderB.decrypt2(emptyBytes, 189), sb.toString());
            // One method name is exempt from crash reporting.
            if (!StringDecoderB.decrypt2(emptyBytes, 213).equals(this.method.getName())) {
                SdkManager.getInstance().getProxyClient().onCrash(e);
            }
        }
    }
}

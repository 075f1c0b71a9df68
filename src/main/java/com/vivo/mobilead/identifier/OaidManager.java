/*
 * Supplies the device's OAID, VAID and OAID support state, choosing a path by manufacturer. On
 * matching manufacturers the values are read synchronously through IdentifierUtils. Otherwise
 * initSdk starts a one-shot lookup that tries a vendor provider, then the mdid library through a
 * reflective listener, then VivoOaidReader with a callback. Results land in shared fields of the
 * single instance, so a getter may return null at first and the filled value on a later call.
 * Every lookup uses the context stored by setContext.
 */
package com.vivo.mobilead.identifier;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;
import com.vivo.mobilead.util.LogUtil;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.vivo.mobilead.identifier.vivo.VivoIdProvider;
import com.vivo.mobilead.e.b.OaidCallback;
import com.vivo.mobilead.e.b.VivoOaidReader;
import com.vivo.mobilead.provider.IdentifierUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * @Description:Oaid的获取 支持Vivo的取法和非vivo的取法
 */
public class OaidManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile OaidManager instance;

    /**
     * -1 means not yet computed. getSupportState then stores 1, 0 or 2 from querySupportState, but
     * only on matching manufacturers, so elsewhere it stays -1.
     */
    private int supportState = -1;
    private Context context;
    private String oaid;
    private String vaid;
    private boolean callbackSuccess;
    // 标记开始
    private volatile boolean initStarted = false;

    private OaidManager() {
    }

    public static OaidManager getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        // Only a context that yields an application context is kept; a null or unusable one leaves
        // the previous value in place. The given context itself is stored, not its application
        // context.
        if (context != null && context.getApplicationContext() != null) {
            this.context = context;
        }
    }

    public int getSupportState() {
        // Computed once and cached on matching manufacturers; on others the check reruns on each
        // call and -1 is returned.
        if (supportState == -1) {
            if (isVivoManufacturer()) {
                supportState = querySupportState(context);
            }
        }
        return supportState;
    }

    public String getOaid() {
        // An empty cached value triggers a new lookup. On other manufacturers initSdk fills oaid
        // asynchronously or not at all, so this call can still return null, and after the first
        // run initSdk returns at once.
        if (TextUtils.isEmpty(oaid)) {
            if (isVivoManufacturer()) {
                oaid = IdentifierUtils.getOaid(context);
            } else {
                initSdk(context);
            }
        }
        return oaid;
    }

    public String getVaid() {
        if (TextUtils.isEmpty(vaid)) {
            if (isVivoManufacturer()) {
                vaid = IdentifierUtils.getVaid(context);
            } else {
                initSdk(context);
            }
        }
        return vaid;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void initSdk(Context context) {
        // initStarted is set before any work and never reset, so the whole lookup runs at most
        // once for the instance, even when every step fails.
        if (initStarted) {
            return;
        }

        try {
            initStarted = true;

            // vivo
            if (isVivoBrand()) {
                try {
                    // Probes for the class before calling VivoIdProvider; a missing class throws,
                    // and the vendor step is skipped silently.
                    Class.forName(StringDecoderB.decode(new byte[]{}, 110));
                    oaid = VivoIdProvider.getOaid(context);
                } catch (Throwable throwable) {
                }
                // A non-empty vendor OAID ends the lookup here, so neither the mdid library nor
                // VivoOaidReader is consulted.
                if (!TextUtils.isEmpty(oaid)) {
                    return;
                }
            }

            //mdid
            try {
                // All three classes must load before MdidSdkHelper is touched. If any is absent,
                // the Throwable is caught and only logged, and the flow still reaches
                // VivoOaidReader.
                Class.forName(StringDecoderB.decode(new byte[]{}, 251));
                Class.forName(StringDecryptor.decrypt2(new byte[]{}, 216));
                Class.forName(StringDecoderB.decode(new byte[]{}, 55));

                // The listener is a dynamic proxy, so every interface method is routed to invoke.
                // Results arrive whenever the library calls back and overwrite both oaid and vaid.
                MdidSdkHelper.InitSdk(context, true, (IIdentifierListener) Proxy.newProxyInstance(IIdentifierListener.class.getClassLoader(), new Class[]{IIdentifierListener.class}, new InvocationHandler() {
                    private void extractIds(Object value) {
                        if (value instanceof IdSupplier) {
                            IdSupplier supplier = (IdSupplier) value;
                            try {
                                oaid = supplier.getOAID();
                                vaid = supplier.getVAID();
                            } catch (Throwable throwable) {
                            }
                        }
                    }

                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // A one-argument call is checked at args[0] and a two-argument call at
                        // args[1]. Other arities and non-IdSupplier values are ignored.
                        if (args != null) {
                            if (args.length == 1) {
                                extractIds(args[0]);
                            } else if (args.length == 2) {
                                extractIds(args[1]);
                            }
                        }
                        return null;
                    }
                }) );

            } catch (Throwable th) {
                LogUtil.error(StringDecryptor.decrypt2(new byte[]{}, 17), StringDecoderB.decode(new byte[]{}, 239));
            }
            // Runs whether or not the mdid step succeeded; a success result overwrites oaid
            // through the callback.
            VivoOaidReader.readOaid(context, callback);
        } catch (Exception e) {

        }
    }

    /**
     * Exact brand match ignoring case, unlike the looser manufacturer test below.
     */
    private static boolean isVivoBrand() {
        String brand = Build.BRAND;
        return StringDecryptor.decrypt2(new byte[]{}, 55).equalsIgnoreCase(brand);
    }

    private int querySupportState(Context context) {
        try {
            String oaidStatus = IdentifierUtils.getOaidStatus(context);
            // Matching the first status string gives 1 and the second gives 0. Any other status,
            // null, or an exception falls through to 2.
            if (StringDecryptor.decrypt2(new byte[]{}, 9).equals(oaidStatus)) {
                return 1;
            } else if (StringDecoderB.decode(new byte[]{}, 93).equals(oaidStatus)) {
                return 0;
            }
        } catch (Exception e) {
        }

        return 2;
    }

    private static boolean isVivoManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        boolean result = false;
        if (TextUtils.isEmpty(manufacturer)) {
            return result;
        }

        // Case-insensitive: the lowercased manufacturer must contain one decoded token or start
        // with another. An empty manufacturer has already returned false.
        return (manufacturer.toLowerCase().contains(StringDecryptor.decrypt2(new byte[]{}, 239)) || manufacturer.toLowerCase().startsWith(StringDecryptor.decrypt2(new byte[]{}, 192))) ? true : result;
    }

    /**
     * onSuccess replaces oaid, even a value already set by the mdid listener. onError leaves oaid
     * untouched and only clears the flag.
     */
    private OaidCallback callback = new OaidCallback() {
        @Override
        public void onSuccess(String oaid) {
            callbackSuccess = true;
            OaidManager.this.oaid = oaid;

        }

        @Override
        public void onError(Exception exception) {
            callbackSuccess = false;
        }
    };
}

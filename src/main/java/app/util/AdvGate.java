/*
 * Reports whether AppContext currently holds a non-null network provider.
 */
package app.util;

import app.ads.crypto.StringDecryptor;
import app.context.AppContext;

public class AdvGate {

    public static boolean checkGate(String entry) {
        AppContext.getInstance().getNetworkProvider();
        StringDecryptor.decrypt2(new byte[]{}, 131);
        // The earlier provider lookup and decrypt result are discarded, so the answer comes from
        // this second lookup only.
        return AppContext.getInstance().getNetworkProvider() != null;
    }
}

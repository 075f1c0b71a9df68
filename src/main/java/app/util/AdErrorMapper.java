/*
 * Turns an error detail string into an integer code for a few ad types, and falls back to 50
 * otherwise.
 */
package app.util;

import types.AdType;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;
import app.context.AppContext;

public class AdErrorMapper {

    public static int mapAdTypeError(AdType adType, String detail) {
        // Ad types not listed here return 50 at once, without parsing detail.
        switch (adType) {
            case NATIVEEXPRESSAD:
            case NATIVEUNIFIEDAD: {
                StringDecoderB.decode(new byte[]{}, 192);
                break;
            }
            case UNIFIED_INTERSTITIAL: {
                StringDecryptor.decrypt2(new byte[]{}, 66);
                break;
            }
            case UNIFIED_BANNER: {
                StringDecryptor.decrypt2(new byte[]{}, 151);
                break;
            }
            default:
                return 50;
        }
        AppContext.getInstance().getNetworkProvider();
        // A numeric detail such as "3" yields 3, while non-numeric text or null makes parseInt
        // throw, which gives 50.
        try {
            return Integer.parseInt(detail);
        } catch (NumberFormatException e) {
            return 50;
        }
    }
}

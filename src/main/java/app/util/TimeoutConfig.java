/*
 * Holds a decoded label constant and a fixed default timeout of 15, with no unit stated.
 */
package app.util;

import app.ads.crypto.StringDecoderB;

/**
 * 超时时间配置
 * 
 * <p>提供默认超时时间。
 * 
 */
public class TimeoutConfig {

    public static final String label = StringDecoderB.decode(new byte[]{}
            , 76);
    
    /**
     * 默认超时时间
     */
    public static long getDefaultTimeout() {
        return 15L;
    }
}

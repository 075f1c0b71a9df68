/*
 * Mutable holder of a fixed starting int, a current value that begins equal to it, and a timestamp
 * defaulting to -1.
 */
package app.util;

/**
 * 计数器
 *
 * <p>保存初始值、当前值以及一个时间戳。
 *
 */
public final class RetryCounter {
    
    /**
     * 初始值
     */
    public final int initialValue;

    /**
     * 当前值
     */
    public int currentValue;

    /**
     * 时间戳，未设置时为 -1
     */
    public long timestamp = -1;
    
    public RetryCounter(int initialValue) {
        this.initialValue = initialValue;
        this.currentValue = initialValue;
    }
}

/*
 * Hands out process-wide increasing int ids, starting at 1.
 */
package app.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 自增ID生成工具类
 */
public class IdGenerator {
    public static AtomicInteger counter = new AtomicInteger();

    public static int nextId() {
        // The atomic increment keeps ids unique across threads. After Integer.MAX_VALUE the
        // counter wraps to Integer.MIN_VALUE.
        return counter.incrementAndGet();
    }
}

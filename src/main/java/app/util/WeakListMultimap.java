/*
 * Maps each key to a list of weak references and returns the values still reachable, pruning
 * cleared references while reading.
 */
package app.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 弱引用多值映射
 *
 * <p>每个键对应一组 {@link WeakReference}，读取时在同步块内进行。
 * 自动清理已释放的引用，并提供获取存活值的便捷方法。
 *
 */
public class WeakListMultimap<K, V> {
    
    public Map<K, List<WeakReference<V>>> valuesByKey = new HashMap<>();
    
    /**
     * 获取指定键的所有存活值
     * 
     * <p>返回指定键下所有未被GC回收的值。如果某个引用已被回收，会自动从列表中移除。
     * 如果最终没有存活值，会清理键的映射关系。
     * 
     * @param key 键
     * @return 存活的值列表，已释放的引用会被过滤掉
     */
    public Collection<V> getLiveValues(K key) {
        // Locking on the instance covers both the scan and the in-place pruning of the stored
        // list.
        synchronized (this) {
            List<WeakReference<V>> refs = valuesByKey.get(key);
            if (refs == null || refs.isEmpty()) {
                return Collections.emptyList();
            }

            Iterator<WeakReference<V>> iterator = refs.iterator();
            // A fresh list is returned, so callers may keep it; the empty case returns the shared
            // immutable empty list.
            List<V> liveValues = new ArrayList<>();

            while (iterator.hasNext()) {
                WeakReference<V> ref = iterator.next();
                V value = ref.get();
                if (value == null) {
                    // 引用已被GC，从列表中移除
                    iterator.remove();
                } else {
                    liveValues.add(value);
                }
            }

            if (liveValues.isEmpty()) {
                // A key whose references are all cleared is removed, e.g. two collected refs leave
                // no entry, and later calls take the empty path.
                valuesByKey.remove(key);
            }

            return liveValues;
        }
    }
}

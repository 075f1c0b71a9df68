/*
 * Tests the storage cache facade end to end. Before init, getCache is null. With a count limit of
 * 2, it stores CacheData values as files. When a third value is put, it evicts the entry whose
 * file was modified longest ago. remove and clear then empty it.
 */
package com.vivo.mobilead.cache3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.vivo.mobilead.storage.CacheData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerFacadeTest {

    @Test
    public void keepsValuesUpToTheCountAndDropsTheLeastRecentlyUsed() throws Exception {
        CacheManager cache = CacheManager.getInstance();
        assertNull(CacheManager.getCache());
        // Robolectric's device has no external storage volume until one is added
        ShadowEnvironment.addExternalDir("external");
        // The count limit is 2, so the third put must evict one of the earlier entries.
        cache.init(RuntimeEnvironment.getApplication(), 2, 0);
        cache.put("a", new CacheData("1"));
        cache.get("a").file.setLastModified(System.currentTimeMillis() - 60000);
        cache.put("b", new CacheData("2"));
        assertEquals("1", cache.read("a"));
        // If reading a had not refreshed its file, a (backdated 60 s) would be older than b (30 s)
        // and would be evicted instead of b.
        cache.get("b").file.setLastModified(System.currentTimeMillis() - 30000);
        cache.put("c", new CacheData("3"));
        assertNull(cache.read("b"));
        assertEquals("3", cache.read("c"));
        cache.remove("c");
        assertNull(cache.get("c"));
        assertNotNull(cache.get("a"));
        cache.clear();
        assertNull(cache.read("a"));
    }
}

/*
 * Checks that the ServerConfig constructor reads a status, a range, item lists and named sections
 * out of one JSON object. The keys come from two decoders called with empty data, wrapped here as
 * b and d. The second test shows that a null object leaves the collections null and the code at
 * zero.
 */
package app.config5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {

    /**
     * Shorthand for a key from the first decoder; the empty byte array means only the int picks
     * the key.
     */
    private static String b(int key) {
        return StringDecoderB.decrypt(new byte[]{}, key);
    }

    /**
     * Shorthand for a key from the second decoder, used the same way as b.
     */
    private static String d(int key) {
        return StringDecryptor.decrypt2(new byte[]{}, key);
    }

    @Test
    public void parsesRangesItemsAndSections() throws Exception {
        JSONObject range = new JSONObject().put(b(121), 1).put(b(42), 9).put(d(55), 3);
        JSONObject item = new JSONObject().put(b(9), "gold").put(b(130), 2).put(b(215), 50).put(d(173), 99);
        JSONObject section = new JSONObject().put(b(208), "daily").put(b(14), 5).put(b(29), 0);
        // The same range object sits under two keys, and the items array under two more, so the
        // parser finds them whichever key it reads.
        JSONObject json = new JSONObject()
                .put(d(218), 1)
                .put(b(244), range).put(d(174), range)
                .put(d(101), new JSONArray().put(item)).put(b(155), new JSONArray().put(item))
                .put(b(159), new JSONArray().put(section));

        ServerConfig config = new ServerConfig(json);
        assertEquals(1, config.status);
        assertEquals(9, config.range.end);
        assertEquals(3, config.range.repeat);
        // Even with the range present under a second key, extraRange stays null.
        assertNull(config.extraRange);
        ServerConfig.ItemInfo gold = config.itemList.itemsByName.get("gold");
        assertEquals(50, gold.value);
        assertEquals(99, gold.max);
        // The item sets four fields and none of them fills level, which stays at -1.
        assertEquals(-1, gold.level);
        assertEquals(5, config.sectionsByName.get("daily").id);
        assertEquals(1, config.sections.size());
    }

    @Test
    public void aNullObjectLeavesTheConfigEmpty() {
        ServerConfig config = new ServerConfig(null);
        assertNull(config.sections);
        assertEquals(0, config.code);
    }
}

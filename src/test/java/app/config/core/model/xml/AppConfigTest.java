/*
 * Checks that AppConfig.parseConfig turns a JSON text into sections of items, rules and groups,
 * and that findItem then looks an item up by section and item id. The JSON keys come from the
 * project's string decoders, so the input is built with the same decoder calls rather than literal
 * names. Where the parser tests for one key and reads another, putBoth writes the value under
 * both. The second test shows that a section lacking its fields, or an empty text, gives null
 * rather than a partial config.
 */
package app.config.core.model.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import app.base.core.util.text.StringDecoder;
import app.base.core.util.text.StringTable;

public class AppConfigTest {

    /** The code asks has() under one key and reads under another: the input carries both. */
    private static void putBoth(JSONObject json, String hasKey, String getKey, Object value) throws Exception {
        json.put(hasKey, value);
        json.put(getKey, value);
    }

    @Test
    public void parsesSectionsRulesAndGroupsAndFindsAnItem() throws Exception {
        // One item with an id, a title and an order of 4, which the asserts below read back
        // through findItem.
        JSONObject item = new JSONObject()
                .put(StringDecoder.decode(new byte[0], 99), "coins")
                .put(StringDecoder.decode(new byte[0], 204), "Coins")
                .put(StringTable.get(new byte[0], 36), 4);
        JSONObject section = new JSONObject().put(StringTable.get(new byte[0], 253), "Shop");
        putBoth(section, StringTable.get(new byte[0], 169), StringTable.get(new byte[0], 247), new JSONArray().put(item));
        JSONObject rule = new JSONObject()
                .put(StringTable.get(new byte[0], 42), "daily")
                .put(StringTable.get(new byte[0], 11), 7);
        // The group's key comes from a decoder given real bytes, unlike the other keys, which
        // decode from an empty array.
        JSONObject group = new JSONObject()
                .put(StringDecoder.decode(new byte[]{-94, -53, -81, -36}, 209), new JSONArray().put("g1"));
        JSONObject config = new JSONObject();
        putBoth(config, StringTable.get(new byte[0], 135), StringTable.get(new byte[0], 24), new JSONArray().put(section));
        putBoth(config, StringDecoder.decode(new byte[0], 105), StringTable.get(new byte[0], 241), new JSONArray().put(rule));
        putBoth(config, StringDecoder.decode(new byte[0], 235), StringTable.get(new byte[0], 208), new JSONArray().put(group));
        putBoth(config, StringTable.get(new byte[0], 46), StringDecoder.decode(new byte[0], 91), 1);

        AppConfig appConfig = AppConfig.parseConfig(config.toString());
        assertTrue(appConfig.enabled);
        // The section is stored as "Shop" and the item id as "coins", so this lookup with "shop"
        // and "COINS" shows that matching ignores case on both parts.
        AppConfig.Item found = appConfig.findItem("shop", "COINS");
        assertEquals("Coins", found.getTitle());
        assertEquals(4, found.getOrder());
        assertEquals("Shop", found.getSectionId());
        assertEquals(7, appConfig.rules.get(0).priority);
        // The rule's numeric field 7 also reaches its params map, where it is read back as the
        // string "7".
        assertEquals("7", appConfig.rules.get(0).params.get(StringTable.get(new byte[0], 243)));
        assertEquals("g1", appConfig.groups.get(0).names.get(0));
        // An id with no matching item in the section gives null.
        assertNull(appConfig.findItem("shop", "gems"));
    }

    @Test
    public void aConfigMissingAPartIsRefused() throws Exception {
        JSONObject config = new JSONObject();
        // A section object with none of its fields makes the whole parse fail.
        putBoth(config, StringTable.get(new byte[0], 135), StringTable.get(new byte[0], 24), new JSONArray().put(new JSONObject()));
        assertNull(AppConfig.parseConfig(config.toString()));
        assertNull(AppConfig.parseConfig(""));
    }
}

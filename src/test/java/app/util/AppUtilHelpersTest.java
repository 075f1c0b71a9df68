/*
 * Tests the small helpers in app.util one by one: JsonBuilder, host and scheme checks on URLs, hex
 * encoding of digests, a multimap of weak references, an id counter, reflection lookup, float
 * parsing, the default timeout, report queuing and ad error mapping. Each test stands alone except
 * where a static counter or queue is read relative to its current state.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.lang.ref.WeakReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ads.crypto.StringDecryptor;
import types.AdType;

@RunWith(RobolectricTestRunner.class)
public class AppUtilHelpersTest {

    @Test
    public void jsonBuilderSkipsEmptyValuesAndReadsNullTextAsEmpty() throws Exception {
        // Building starts from existing JSON text; the empty string and the null value are
        // skipped, while the number 2 is kept.
        JsonBuilder builder = new JsonBuilder("{\"a\":1}").putString("b", "x").putString("c", "").put("d", 2).put("e", null);
        assertEquals("{\"a\":1,\"b\":\"x\",\"d\":2}", builder.toString());
        // Both the decoder's text for key 157 and a non-JSON string start an empty object rather
        // than failing.
        assertEquals("{}", new JsonBuilder(StringDecryptor.decrypt(new byte[0], 157)).toString());
        assertEquals("{}", new JsonBuilder("not json").toString());
    }

    @Test
    public void urlUtilsMatchesHostsAndTreatsUnknownSchemesAsOther() {
        assertTrue(UrlUtils.isHostInList("https://ads.example.org/x", Arrays.asList("ads.example.org")));
        assertFalse(UrlUtils.isHostInList("https://other.example.org/x", Arrays.asList("ads.example.org")));
        assertTrue(UrlUtils.isOtherSchemeUrl("market://details?id=x"));
        // An empty URL is not counted as having another scheme.
        assertFalse(UrlUtils.isOtherSchemeUrl(""));
    }

    @Test
    public void digestFileHexesItsDigestAndGivesEmptyForAMissingFile() throws Exception {
        java.io.File file = java.io.File.createTempFile("digest", ".bin");
        file.deleteOnExit();
        java.nio.file.Files.write(file.toPath(), new byte[]{1, 2, 3});
        // A file that does not exist gives an empty string rather than an exception.
        assertEquals("", DigestUtils.digestFile(new java.io.File(file.getPath() + ".missing")));
        // 0x0f is a high nibble of 0 and a low nibble of 15, so its hex is nibbleStrings[0]
        // followed by nibbleStrings[15].
        assertEquals(DigestUtils.nibbleStrings[0] + DigestUtils.nibbleStrings[15], DigestUtils.encodeBytes(new byte[]{0x0f}));
    }

    @Test
    public void weakMultimapGivesLiveValuesAndDropsEmptyKeys() {
        WeakListMultimap<String, Object> map = new WeakListMultimap<>();
        Object kept = new Object();
        List<WeakReference<Object>> refs = new ArrayList<>();
        refs.add(new WeakReference<>(kept));
        refs.add(new WeakReference<>(null));
        map.valuesByKey.put("p", refs);
        // Only the referent still alive is returned, and the cleared reference is removed from the
        // stored list itself, leaving it one entry long.
        assertEquals(Arrays.asList(kept), new ArrayList<>(map.getLiveValues("p")));
        assertEquals(1, refs.size());
        map.valuesByKey.put("q", new ArrayList<>(Arrays.asList(new WeakReference<Object>(null))));
        assertTrue(map.getLiveValues("q").isEmpty());
        // When every reference under a key is cleared, the key itself is removed from the map.
        assertFalse(map.valuesByKey.containsKey("q"));
    }

    @Test
    public void smallHelpersGiveTheirValues() throws Exception {
        int first = IdGenerator.nextId();
        // The counter is static, so the test works from whatever value it holds and only checks
        // that it goes up by 1.
        assertEquals(first + 1, IdGenerator.nextId());
        assertEquals("initialValue", ReflectUtils.findField(RetryCounter.class, "initialValue", true).getName());
        // With false, a field that is not found gives null instead of an error.
        assertNull(ReflectUtils.findField(RetryCounter.class, "missing", false));
        assertEquals(2.5f, FloatParser.parseFloatOrDefault("2.5", 1f), 0f);
        // A null text falls back to the default 1.
        assertEquals(1f, FloatParser.parseFloatOrDefault(null, 1f), 0f);
        assertEquals(15L, TimeoutConfig.getDefaultTimeout());
    }

    @Test
    public void reportsGoToTheSinkQueue() {
        report.ReportInfo info = new report.ReportInfo();
        EventReporter.report(info, 5L);
        // LogSink.pending is a shared list, so the newest event is read from its end.
        report.ReportEvent event = report.LogSink.pending.get(report.LogSink.pending.size() - 1);
        // report queues the event with the fixed id 2300002 and the time it is given.
        assertEquals(2300002, event.id);
        assertEquals(info, event.info);
        assertEquals(5L, event.time);
        ActionDispatcher.dispatchWithArgs(7, 1, 2);
        event = report.LogSink.pending.get(report.LogSink.pending.size() - 1);
        assertEquals(7, event.id);
        // dispatchWithArgs uses its first argument as the id and puts the third into value2.
        assertEquals(Integer.valueOf(2), event.value2);
    }

    @Test
    public void adErrorMapperGivesTheDetailCodeForUnifiedTypesAnd50Otherwise() {
        // A reward video always maps to 50; a unified banner gives its numeric detail "402" as the
        // code.
        assertEquals(50, AdErrorMapper.mapAdTypeError(AdType.REWARDVIDEOAD, "402"));
        assertEquals(402, AdErrorMapper.mapAdTypeError(AdType.UNIFIED_BANNER, "402"));
        // Detail text that is not a number also maps to 50.
        assertEquals(50, AdErrorMapper.mapAdTypeError(AdType.NATIVEEXPRESSAD, "no code"));
    }
}

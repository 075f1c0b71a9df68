/*
 * Checks how the singleton AdViewManager tracks a view. Registering ties the view to its ad data
 * and slot name, queries on the view answer from that holder, and unregistering drops it and sends
 * reports. Reports are looked up by id in LogSink.pending, taking the latest match.
 */
package ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import model.AdData;
import report.LogSink;
import report.NativeCallback;
import report.ReportEvent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AdViewManagerTest {
    private View view;
    private AdData adData;

    @Before
    public void setUp() {
        view = new View(RuntimeEnvironment.getApplication());
        adData = new AdData();
        adData.adId = "ad1";
        adData.extraMap = new HashMap<>();
        adData.extraMap.put("as", "a");
        adData.extraMap.put("cas", "b");
        synchronized (LogSink.pending) {
            LogSink.pending.clear();
        }
    }

    /**
     * Walks the whole list and keeps the last event with the id, so a repeated report gives its
     * newest instance; null if none.
     */
    private ReportEvent last(int id) {
        ReportEvent found = null;
        for (ReportEvent event : LogSink.pending) {
            if (event.id == id) {
                found = event;
            }
        }
        return found;
    }

    @Test
    public void registeredViewAnswersItsAdInfo() throws Exception {
        AdViewManager manager = AdViewManager.getInstance();
        manager.register(view, adData, "slot-1");
        assertSame(adData, manager.getAdHolder(view).adData);
        // Query kind 1 with a null value answers with the slot name given at registration.
        assertEquals("slot-1", manager.queryAdInfo(view, null, 1));

        String info = manager.getAdInfo(view);
        assertEquals("b", new JSONObject(info).getString("cas"));
        // "as" and "cas" differ: the app's install path is reported with them.
        NativeCallback apk = (NativeCallback) last(11300011).extra;
        assertEquals("a", apk.get("as"));
        assertEquals("false", apk.get("isDir"));

        // For kind 4 the passed value comes back as it was.
        assertEquals("fixed", manager.queryAdInfo(view, "fixed", 4));

        manager.unregister(view);
        assertNull(manager.getAdHolder(view));
        assertTrue(last(1130016) != null);
        // Once the view is unregistered its info is an empty string.
        assertEquals("", manager.getAdInfo(view));
        // The unregister report carries 2 in both of its values.
        assertEquals(Integer.valueOf(2), last(11300010).value1);
        assertEquals(Integer.valueOf(2), last(11300010).value2);
    }

    @Test
    public void registeringWithoutAViewOnlyReportsTheLoad() {
        // With a null view nothing is bound; only the load report with the ad's id is sent, and
        // the tag list's first entry is "p".
        AdViewManager.getInstance().register(null, adData);
        assertEquals("ad1", last(1130008).info.adId);
        assertEquals("p", TagListHolder.tagList.get(0));
    }
}

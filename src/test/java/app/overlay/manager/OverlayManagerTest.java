/*
 * Checks how OverlayManager routes overlay events. View events (attach, click, update, hide,
 * destroy) go to the listener registered under the overlay's id, or otherwise to the one under its
 * tag. Load events (loaded, data, load end) go to the load listener under the tag. A Recorder logs
 * each call it gets as listener name, event and key, so one list per listener shows the order of
 * delivery. The second test checks that getTemplate serves templates from the TemplateCache and
 * that getManager returns a single instance.
 */
package app.overlay.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.sdk.overlay.template.AdTemplate;

@RunWith(RobolectricTestRunner.class)
public class OverlayManagerTest {

    /**
     * Logs view events with the overlay id and load events with the tag, matching the key each
     * kind is routed by.
     */
    private static class Recorder implements OverlayManager.ViewEventListener, OverlayManager.LoadListener {
        final List<String> events = new ArrayList<>();
        final String name;

        Recorder(String name) {
            this.name = name;
        }

        public void onAttach(OverlayInfo info) { events.add(name + " attach " + info.getId()); }
        public void onClicked(OverlayInfo info) { events.add(name + " click " + info.getId()); }
        public void onUpdate(OverlayInfo info, OverlayData data) { events.add(name + " update " + info.getId()); }
        public void onHide(OverlayInfo info) { events.add(name + " hide " + info.getId()); }
        public void onDestroy(OverlayInfo info) { events.add(name + " destroy " + info.getId()); }
        public void onDataLoaded(OverlayInfo info) { events.add(name + " loaded " + info.getTag()); }
        public void onLoadEnd() { events.add(name + " end"); }
        public void onDataUpdated(OverlayInfo info, OverlayData data) { events.add(name + " data " + info.getTag()); }
    }

    @Test
    public void routesEventsByIdThenByTag() {
        OverlayManager manager = new OverlayManager();
        Recorder byId = new Recorder("id");
        Recorder byTag = new Recorder("tag");
        // Listeners go straight into the manager's maps, so no registration method is involved.
        manager.listenersById.put(7, byId);
        manager.listenersByTag.put("banner", byTag);
        manager.loadListeners.put("banner", byTag);

        OverlayInfo seven = new OverlayInfo(7, "banner");
        OverlayInfo eight = new OverlayInfo(8, "banner");
        // Overlay 7 has an id listener, while overlay 8 shares only the tag "banner" and so
        // reaches byTag.
        manager.dispatchAttach(seven);
        manager.dispatchClick(eight);
        manager.dispatchUpdate(eight, new OverlayData());
        manager.dispatchHide(seven);
        manager.dispatchDestroy(seven);
        // The second attach for 7 comes after its destroy and lands in byTag, so destroy drops the
        // id listener and routing falls back to the tag.
        manager.dispatchAttach(seven);
        manager.dispatchLoad(eight);
        manager.dispatchData(eight, new OverlayData());
        manager.notifyLoadEnd("banner");
        // Overlay 9 has neither a registered id nor a tag, so its click reaches no listener and
        // appears in neither list.
        manager.dispatchClick(new OverlayInfo(9, ""));

        // byId saw only the first three events for overlay 7, in order.
        assertEquals("[id attach 7, id hide 7, id destroy 7]", byId.events.toString());
        assertEquals("[tag click 8, tag update 8, tag attach 7, tag loaded banner, tag data banner, tag end]",
                byTag.events.toString());
    }

    @Test
    public void givesTheCachedTemplateAndOneManager() {
        AdTemplate template = new AdTemplate();
        TemplateCache.getInstance().templates.put("splash", template);
        // A name with no cached template gives null.
        assertSame(template, OverlayManager.getManager().getTemplate("splash"));
        assertNull(OverlayManager.getManager().getTemplate("other"));
        assertSame(OverlayManager.getManager(), OverlayManager.getManager());
    }
}

package app.overlay.manager;

/**
 * Identity of an overlay view: its id and the tag of the overlay kind it shows.
 */
public class OverlayInfo {
    public final int id;
    public final String tag;

    public OverlayInfo(int id, String tag) {
        this.id = id;
        this.tag = tag;
    }

    public int getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }
}

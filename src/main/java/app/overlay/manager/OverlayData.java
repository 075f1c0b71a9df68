package app.overlay.manager;

/**
 * The changed data of an overlay, handed to its listeners on update.
 */
public class OverlayData {
}

package app.callback2;

import model.AdData;

/**
 * A readiness check through isReady, typed by an AdData subclass.
 */
public interface Readable<Model extends AdData> {
    boolean isReady();
}

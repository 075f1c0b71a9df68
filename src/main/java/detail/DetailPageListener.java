package detail;

import source.ValueProvider;

/**
 * Opens an ad's detail page; what it gives back is what the page sends.
 */
public interface DetailPageListener {
    ValueProvider<Object> open();
}

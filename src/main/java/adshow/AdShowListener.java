package adshow;

import source.ValueProvider;

/**
 * Shows an ad's video page; what it gives back tells of the page's steps.
 */
public interface AdShowListener {
    ValueProvider<Void> onShow();
}

/*
 * Holds one process-wide map from tag to loaded overlay template, which callers fill directly and
 * read through get.
 */
package app.overlay.manager;

import java.util.concurrent.ConcurrentHashMap;

import app.sdk.overlay.template.AdTemplate;

/**
 * The loaded overlay templates, by tag.
 */
public class TemplateCache {

    private static final TemplateCache INSTANCE = new TemplateCache();

    /**
     * A ConcurrentHashMap, so any thread may fill it, though neither a null tag nor a null
     * template can be stored.
     */
    public final ConcurrentHashMap<String, AdTemplate> templates = new ConcurrentHashMap<>();

    public static TemplateCache getInstance() {
        return INSTANCE;
    }

    /**
     * The null check is needed because a ConcurrentHashMap lookup with a null key throws; a null
     * or unknown tag gives null.
     */
    public AdTemplate get(String tag) {
        return tag == null ? null : templates.get(tag);
    }
}

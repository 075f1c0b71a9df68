package app.sdk.overlay.template;

/**
 * A loaded overlay template, kept by tag in the overlay manager's template cache.
 */
public class AdTemplate {
}

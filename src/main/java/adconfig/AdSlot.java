package adconfig;

/**
 * The ad slot an ad was requested for.
 */
public class AdSlot {
}

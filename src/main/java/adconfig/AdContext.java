package adconfig;

/**
 * The context an ad was loaded in, handed on with each ad to the dispatcher.
 */
public class AdContext {
}

package source;

/**
 * An ad source: what an ad object's services are reached through.
 */
public interface AdSourceBase {
}

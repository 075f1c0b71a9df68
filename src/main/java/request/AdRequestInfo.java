package request;

/**
 * The request an ad was loaded with.
 */
public class AdRequestInfo {
}

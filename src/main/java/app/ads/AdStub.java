package app.ads;

/**
 * An event of the page an ad is shown in.
 */
public class AdStub {
}

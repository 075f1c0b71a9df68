package ad.sdk2;

/**
 * Reader of a response's flag bits, handed to an {@link AdSdkCore.ResponseCallback} with the response.
 */
public class BitExtractor {
}

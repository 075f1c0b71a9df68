package ad.sdk2;

/**
 * A response of the SDK's server, handed to an {@link AdSdkCore.ResponseCallback}.
 */
public class ResponseData {
}

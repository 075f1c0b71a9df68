package net;

/**
 * Sends the SDK's network requests; a listener receives each response.
 */
public class RequestDispatcher {

    public interface ResponseListener {
        void O0O0ooO(NetResponse response);
    }
}

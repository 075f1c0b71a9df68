package net;

/**
 * A response of a network request, handed to a {@link RequestDispatcher.ResponseListener}.
 */
public class NetResponse {
}

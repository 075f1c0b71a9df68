package com.platform.social.api;

/**
 * Stand-in for the social SDK's platform agent (login, share, invite on one platform), a service that
 * is not here; the social manager holds a list of them.
 */
public interface SocialApi {
}

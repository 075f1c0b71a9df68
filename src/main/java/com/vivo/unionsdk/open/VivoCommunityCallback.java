/*
 * Community info answer: login state, user name and token.
 */
package com.vivo.unionsdk.open;

public interface VivoCommunityCallback {
    void onCommunityResult(boolean loggedIn, String userName, String token);
}

package com.vivo.unionsdk.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Checks the host name against the server certificate with the platform's default verifier. When strict, the
 * session must also have been opened to that very host.
 */
public class StrictHostnameVerifier implements HostnameVerifier {
    private final boolean strict;
    private final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    public StrictHostnameVerifier(boolean strict) {
        this.strict = strict;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        if (!defaultVerifier.verify(hostname, session)) {
            return false;
        }
        return !strict || hostname.equalsIgnoreCase(session.getPeerHost());
    }
}

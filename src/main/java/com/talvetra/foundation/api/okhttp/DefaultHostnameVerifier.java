/*
 * Hostname verifier that hands every check to the platform default verifier of HttpsURLConnection,
 * read at each call; buildClient installs it on the shared client.
 */
package com.talvetra.foundation.api.okhttp;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class DefaultHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

}

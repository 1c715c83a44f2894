/*
 * Hostname verifier that hands each check, by host name and TLS session, to the default verifier
 * HttpsURLConnection holds at the time of the call.
 */
package com.talvetra.foundation.api.okhttp;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class OwnerHostnameVerifier implements HostnameVerifier {

    final OkHttpUtils owner;

    OwnerHostnameVerifier(OkHttpUtils okHttpUtils) {
        owner = okHttpUtils;
    }

    @Override
    public boolean verify(String s, SSLSession sslSession) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
    }

}

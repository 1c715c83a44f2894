/*
 * Builds the trust side and the key side independently and hands both to one TLS SSLContext. A
 * side left null falls back to the provider's default inside SSLContext.init. Any failure while
 * parsing, loading or initialising is rethrown wrapped in IllegalStateException, so callers see a
 * single unchecked type.
 */
package com.talvetra.foundation.api.okhttp.https;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * Builds socket factories that trust given certificates and, with a BKS key store, present a
 * client key.
 */
public class HttpsUtils {

    /**
     * certificates: X.509 streams to trust (the platform's trust store when null or empty);
     * bksFile and password: a client key store, or null for none. The streams are closed.
     */
    public static SSLSocketFactory getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            TrustManager[] trustManagers = null;
            if (certificates != null && certificates.length > 0) {
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // load(null) creates an empty store to fill in memory instead of reading one from
                // a stream.
                trustStore.load(null);
                int index = 0;
                for (InputStream certificate : certificates) {
                    // Aliases are the stream positions "0", "1", and so on, so every certificate
                    // gets a distinct entry and none replaces another.
                    trustStore.setCertificateEntry(Integer.toString(index++), factory.generateCertificate(certificate));
                    certificate.close();
                }
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(trustStore);
                trustManagers = tmf.getTrustManagers();
            }
            KeyManager[] keyManagers = null;
            if (bksFile != null) {
                // A null password becomes an empty char array. That array is used both to open the
                // store and to unlock its keys.
                char[] pass = password == null ? new char[0] : password.toCharArray();
                KeyStore clientStore = KeyStore.getInstance("BKS");
                clientStore.load(bksFile, pass);
                bksFile.close();
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(clientStore, pass);
                keyManagers = kmf.getKeyManagers();
            }
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers, trustManagers, null);
            return context.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            // The streams are closed again here so that any skipped by an early exception are
            // still released. Closing an already closed stream has no effect, and any IOException
            // is dropped.
            if (certificates != null) {
                for (InputStream certificate : certificates) {
                    closeQuietly(certificate);
                }
            }
            closeQuietly(bksFile);
        }
    }

    private static void closeQuietly(InputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException ignored) {
        }
    }
}

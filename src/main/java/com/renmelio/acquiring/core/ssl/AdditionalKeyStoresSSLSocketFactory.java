/*
 * Builds Apache HttpClient TLS sockets from a private SSL context whose one trust manager joins
 * the platform's default trust managers with those made from an extra key store. The base
 * constructor runs first with a null key store, and then the private context is set up. The
 * sockets made by these overrides come from that context, not from the base factory's own context.
 * Layered sockets must also pass the base class's hostname verifier before they are returned.
 */
package com.renmelio.acquiring.core.ssl;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.protocol.HttpContext;

/**
 * Https socket factory that trusts the platform's certificate authorities and, in addition, the
 * certificates of the given key store (the server certificates kept by KeyStoreInit). A null key
 * store adds nothing.
 */
public class AdditionalKeyStoresSSLSocketFactory extends SSLSocketFactory {

    /**
     * SSLContext.getInstance runs in a field initialiser, before the constructor body, so its
     * NoSuchAlgorithmException is one of the checked exceptions the constructor must declare.
     */
    private final SSLContext sslContext = SSLContext.getInstance("TLS");

    public AdditionalKeyStoresSSLSocketFactory(KeyStore keyStore) throws NoSuchAlgorithmException,
            KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        // The sockets made below come from sslContext, so from the base factory only its hostname
        // verifier is used here.
        super((KeyStore) null);
        // Null key managers and a null SecureRandom leave those to the provider's defaults; only
        // trust is set here.
        sslContext.init(null, new TrustManager[]{new AdditionalKeyStoresTrustManager(keyStore)}, null);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket; with autoClose true, closing the TLS socket
        // also closes the one under it.
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // Checks the host name against the server certificate; a mismatch throws an IOException
        // out of this method, and the socket is not returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    /**
     * The same for HttpClient 4.3 and later, whose connectSocket asks for the socket here.
     */
    public Socket createSocket(HttpContext context) throws IOException {
        // The context is ignored; the result is the same unconnected socket that createSocket()
        // returns.
        return createSocket();
    }

    /**
     * A chain is trusted when any of the trust managers (default ones first) accepts it.
     */
    private static class AdditionalKeyStoresTrustManager implements X509TrustManager {

        /**
         * The order counts: default managers come first and the key store's after them, and
         * checkServerTrusted tries them in that order.
         */
        private final List<X509TrustManager> trustManagers = new ArrayList<>();

        AdditionalKeyStoresTrustManager(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException {
            // Null makes the factory use the platform's default trust store, so the default
            // managers are always in the list.
            addTrustManagers(null);
            if (keyStore != null) {
                addTrustManagers(keyStore);
            }
        }

        /**
         * Each call appends the X509 managers of a fresh factory for the default algorithm, set up
         * with the given store (null means the default CAs); managers of other types are dropped.
         */
        private void addTrustManagers(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    trustManagers.add((X509TrustManager) trustManager);
                }
            }
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Client chains go only to the first manager, the default one, so the key store's
            // certificates take no part in this check.
            trustManagers.get(0).checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Returns at the first manager that accepts the chain. If all of them reject it, the
            // last exception is thrown; with [default, store], for example, the store's error is
            // the one reported. An empty list gives a plain "No trust manager" exception.
            CertificateException last = null;
            for (X509TrustManager trustManager : trustManagers) {
                try {
                    trustManager.checkServerTrusted(chain, authType);
                    return;
                } catch (CertificateException e) {
                    last = e;
                }
            }
            throw last != null ? last : new CertificateException("No trust manager");
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Joins the issuers of all managers in list order; an issuer known to both managers
            // appears twice.
            List<X509Certificate> issuers = new ArrayList<>();
            for (X509TrustManager trustManager : trustManagers) {
                for (X509Certificate certificate : trustManager.getAcceptedIssuers()) {
                    issuers.add(certificate);
                }
            }
            return issuers.toArray(new X509Certificate[0]);
        }
    }
}

/*
 * Implements HttpClient's LayeredSocketFactory by passing every call to one Apache
 * SSLSocketFactory built from the given key store. When that store cannot be used, the constructor
 * falls back to the library's shared default factory, so the object always has a working delegate
 * once it is made.
 */
package com.renmelio.acquiring.core.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpParams;

/**
 * Plain TLS socket factory: trusts the certificates of the given key store or, without one (or
 * when it cannot be used), the platform's certificate authorities.
 */
public class SimpleTLSSocketFactory implements LayeredSocketFactory {

    private final org.apache.http.conn.ssl.SSLSocketFactory factory;

    public SimpleTLSSocketFactory() {
        this(null);
    }

    public SimpleTLSSocketFactory(KeyStore keyStore) {
        org.apache.http.conn.ssl.SSLSocketFactory created;
        try {
            // A null store gives the default trust. Any exception here (an unusable store, for
            // instance) prints its stack trace and drops to the shared default factory below.
            created = new org.apache.http.conn.ssl.SSLSocketFactory(keyStore);
        } catch (Exception e) {
            e.printStackTrace();
            created = org.apache.http.conn.ssl.SSLSocketFactory.getSocketFactory();
        }
        // Set once through a local so that the final field gets a value on both paths.
        factory = created;
    }

    @Override
    public Socket createSocket() throws IOException {
        return factory.createSocket();
    }

    @Override
    public Socket connectSocket(Socket socket, String host, int port, InetAddress localAddress, int localPort,
                                HttpParams params) throws IOException {
        return factory.connectSocket(socket, host, port, localAddress, localPort, params);
    }

    @Override
    public boolean isSecure(Socket socket) {
        return factory.isSecure(socket);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return factory.createSocket(socket, host, port, autoClose);
    }
}

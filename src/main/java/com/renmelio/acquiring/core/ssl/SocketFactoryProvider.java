/*
 * Chooses the socket factory for connections. A keystore-backed factory is returned when
 * AdditionalKeyStoresSSLSocketFactory can be built from the given store. Any exception during that
 * construction falls back to a plain SimpleTLSSocketFactory, so the caller always gets a factory.
 */
package com.renmelio.acquiring.core.ssl;

import java.security.KeyStore;

import org.apache.http.conn.scheme.SocketFactory;

public class SocketFactoryProvider {
    /**
     * Создание простого TLS SocketFactory без keyStore
     */
    public SocketFactory createEasyFactory(){
        SocketFactory socketFactory = new SimpleTLSSocketFactory();
        return socketFactory;
    }
    /**
     * Создание нового SSL SocketFactory с keyStore, при ошибке - простой TLS SocketFactory
     * @param keystore хранилище сертификатов
     */
    public SocketFactory createKeyStoreFactory(KeyStore keystore){
        SocketFactory sslSocketFactory;
        try {
            sslSocketFactory = new AdditionalKeyStoresSSLSocketFactory(keystore);
        } catch (Exception e) {
            e.printStackTrace();
            sslSocketFactory = createEasyFactory();
        }
        return sslSocketFactory;
    }
}

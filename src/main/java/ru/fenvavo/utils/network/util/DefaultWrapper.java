/*
 * Adds an interceptor to an Apache DefaultHttpClient that sets the accept-encoding header to
 * identity on every request the client sends.
 */
package ru.fenvavo.utils.network.util;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * Asks the server for replies without content encoding.
 */
public class DefaultWrapper {

    public static void enableNoEncodingSupport(DefaultHttpClient httpClient) {
        httpClient.addRequestInterceptor(new HttpRequestInterceptor() {
            @Override
            public void process(HttpRequest request, HttpContext context) {
                // setHeader replaces any value already present. GzipWrapper adds gzip only when
                // the header is absent, so on a client with both wrappers, identity wins whichever
                // interceptor runs first.
                request.setHeader(RequestWrapper.HEADER_ACCEPT_ENCODING, "identity");
            }
        });
    }
}

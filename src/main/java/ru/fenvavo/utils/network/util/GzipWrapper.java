/*
 * Adds two interceptors to an Apache DefaultHttpClient. One asks for gzip on each outgoing
 * request. The other swaps a gzip-encoded response entity for a decompressing wrapper, so the
 * caller reads plain bytes from the same response object.
 */
package ru.fenvavo.utils.network.util;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * Asks the server for gzip and unpacks gzip replies before they are read.
 */
public class GzipWrapper {

    private static final String GZIP = "gzip";

    public static void enableGzipEncodingSupport(DefaultHttpClient httpClient) {
        httpClient.addRequestInterceptor(new HttpRequestInterceptor() {
            @Override
            public void process(HttpRequest request, HttpContext context) {
                // Only when the header is absent, so an accept-encoding value set earlier in the
                // request's path is kept.
                if (!request.containsHeader(RequestWrapper.HEADER_ACCEPT_ENCODING)) {
                    request.addHeader(RequestWrapper.HEADER_ACCEPT_ENCODING, GZIP);
                }
            }
        });
        httpClient.addResponseInterceptor(new HttpResponseInterceptor() {
            @Override
            public void process(HttpResponse response, HttpContext context) {
                HttpEntity entity = response.getEntity();
                // A response without a body, or without a Content-Encoding header, is left
                // unchanged.
                Header encoding = entity == null ? null : entity.getContentEncoding();
                if (encoding == null) {
                    return;
                }
                // The header may list several codings, such as deflate, gzip; a gzip element
                // anywhere in the list, in any letter case, triggers the wrap.
                for (HeaderElement element : encoding.getElements()) {
                    if (GZIP.equalsIgnoreCase(element.getName())) {
                        // GzipDecompressingEntity inflates the content as it is read. Returning
                        // right after the wrap keeps the entity from being wrapped twice.
                        response.setEntity(new GzipDecompressingEntity(entity));
                        return;
                    }
                }
            }
        });
    }
}

package ru.fenvavo.utils.network.util;

import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import ru.fenvavo.utils.network.conf.HttpClientConfiguration;

/**
 * This class is for client configurations and implemented for Apache Http Client implementation.
 */
public class HttpClientConfigurer {

    /**
     * This method expects to configure client connection to support standard HTTP 1.1 properties, which difference
     * from HTTP 1.0, by default.
     * @param clientConfiguration  Object, which encapsulates client configuration.
     * @return Prepared instance of client.
     */
    public static AbstractHttpClient prepareHttpClient (HttpClientConfiguration clientConfiguration) {
        final HttpParams httpParams = new BasicHttpParams();
        // The timeout is configured in seconds and converted to milliseconds: 30 becomes 30000.
        // Very large values overflow int.
        HttpConnectionParams.setConnectionTimeout (httpParams, clientConfiguration.getTimeout() * 1000);
        // The same value bounds both connection setup and the wait for data on the socket.
        HttpConnectionParams.setSoTimeout (httpParams, clientConfiguration.getTimeout() * 1000);
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        // Only the single configured scheme is registered, so requests for any other scheme cannot
        // be routed.
        schemeRegistry.register (clientConfiguration.getScheme());
        // The thread-safe manager lets the one client be shared by concurrent requests.
        ClientConnectionManager connectionManager = new ThreadSafeClientConnManager (httpParams, schemeRegistry);
        DefaultHttpClient httpClient = new DefaultHttpClient(connectionManager, httpParams);
        // Exactly one of the two wrappers is applied, and it decides how the client handles
        // content encoding.
        if (clientConfiguration.isGzipEnabled())
            GzipWrapper.enableGzipEncodingSupport(httpClient);
        else
            DefaultWrapper.enableNoEncodingSupport(httpClient);

        return httpClient;
    }
}

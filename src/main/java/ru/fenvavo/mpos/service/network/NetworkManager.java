/*
 * Owns the HTTP request manager and the XML and JSON serializers used by the network layer. init
 * builds the client from the connection settings, registers the response strategy and sets up the
 * preference-backed holders. The replace methods later swap the URL or the scheme while keeping
 * the other settings; they do nothing until init has created a manager. Each request goes through
 * executePostRequest, which chooses the dialect from the request class's annotations before
 * handing the request to the shared manager.
 */
package ru.fenvavo.mpos.service.network;

import android.content.SharedPreferences;

import org.apache.http.conn.scheme.Scheme;
import org.simpleframework.xml.Root;

import ru.fenvavo.utils.network.HttpRequestManager;
import ru.fenvavo.utils.network.Mappable;
import ru.fenvavo.utils.network.NetworkRequestCallbackReceiver;
import ru.fenvavo.utils.network.conf.HttpClientConfiguration;
import ru.fenvavo.utils.network.deserialization.Deserializer;
import ru.fenvavo.utils.network.response.ResponseProcessingStrategy;
import ru.fenvavo.utils.network.serialization.JsonPath;
import ru.fenvavo.utils.network.serialization.Serializer;

public class NetworkManager {

    private HttpRequestManager httpRequestManager;
    /**
     * The client's preferred format. It is consulted only for request classes annotated for both
     * dialects.
     */
    private Format format;
    private Serializer xmlSerializer;
    private Deserializer xmlDeserializer;
    private Serializer jsonSerializer;
    private Deserializer jsonDeserializer;

    /**
     * Builds the HTTP client and also initialises the message-number, device-id and merchant-id
     * holders from the same preferences; those holders need this call before use. Both dialects'
     * serializers are kept: each request goes in the one that its class is written for.
     */
    public void init(String serverUrl,
                     Scheme scheme,
                     boolean isGzip,
                     int connectionTimeoutMillis,
                     int numberOfAttempts,
                     ResponseProcessingStrategy responseProcessingStrategy,
                     Format format,
                     Serializer xmlSerializer,
                     Deserializer xmlDeserializer,
                     Serializer jsonSerializer,
                     Deserializer jsonDeserializer,
                     SharedPreferences preferences) {
        this.format = format;
        this.xmlSerializer = xmlSerializer;
        this.xmlDeserializer = xmlDeserializer;
        this.jsonSerializer = jsonSerializer;
        this.jsonDeserializer = jsonDeserializer;

        HttpClientConfiguration httpClientConfiguration =
                HttpClientConfiguration.createConfiguration(
                        serverUrl,
                        scheme,
                        isGzip,
                        connectionTimeoutMillis,
                        numberOfAttempts);

        // Created with the XML pair. executePostRequest sets the pair again for each request, so
        // this starting choice is overridden per call.
        this.httpRequestManager = HttpRequestManager.HttpRequestManagerFactory.createRequestManager(httpClientConfiguration, xmlSerializer, xmlDeserializer);
        this.httpRequestManager.setResponseProcessingStrategy(responseProcessingStrategy);

        MessageNumberGenerator.init(preferences);

        DeviceIdHolder.init(preferences);

        MerchantIdHolder.init(preferences);
    }

    public HttpRequestManager getHttpRequestManager() {
        return httpRequestManager;
    }

    /**
     * Package-private replacement of the manager. It skips init, so it neither sets the
     * serializers nor initialises the holders.
     */
    void setHttpRequestManager(HttpRequestManager requestManager) {
        this.httpRequestManager = requestManager;
    }

    public void replaceRequestManagerConfigurationUrl(String url) {
        if (httpRequestManager != null) {
            HttpClientConfiguration oldConfiguration = httpRequestManager.getClientConfiguration();
            // Builds a new configuration rather than changing the old one. Only the URL changes;
            // the scheme, gzip flag, timeout and attempt count are copied from the current
            // configuration.
            HttpClientConfiguration newConfiguration = HttpClientConfiguration.createConfiguration(url, oldConfiguration.getScheme(), oldConfiguration.isGzipEnabled(), oldConfiguration.getTimeout(), oldConfiguration.getNumberOfAttempts());
            httpRequestManager.setClientConfiguration(newConfiguration);
        }
    }

    public void replaceRequestManagerConfigurationScheme(Scheme scheme) {
        if (httpRequestManager != null) {
            HttpClientConfiguration oldConfiguration = httpRequestManager.getClientConfiguration();
            // Same rebuild as the URL case, but here only the scheme changes.
            HttpClientConfiguration newConfiguration = HttpClientConfiguration.createConfiguration(oldConfiguration.getUrl(), scheme, oldConfiguration.isGzipEnabled(), oldConfiguration.getTimeout(), oldConfiguration.getNumberOfAttempts());
            httpRequestManager.setClientConfiguration(newConfiguration);
        }
    }

    /**
     * A request class with only JsonPath goes as JSON (to its path), one with only Root as XML (to
     * the base URL), one with both in the client's format; its reply is read in the same dialect.
     * Synchronized, as the dialect is set on the shared request manager for each request.
     */
    public synchronized void executePostRequest(Mappable dataToSend,
                                   Class<? extends Mappable> responseClass,
                                   NetworkRequestCallbackReceiver callbackReceiver,
                                   HttpClientConfiguration httpClientConfiguration) {
        Class<?> requestClass = dataToSend.getClass();
        // With only JsonPath the request goes as JSON, and with only Root it goes as XML. With
        // both, a JSON format gives JSON and an XML format gives XML. With neither annotation it
        // goes as XML.
        boolean json = requestClass.isAnnotationPresent(JsonPath.class)
                && (format == Format.JSON || !requestClass.isAnnotationPresent(Root.class));
        httpRequestManager.setSerializerAndDeserializer(json ? jsonSerializer : xmlSerializer,
                json ? jsonDeserializer : xmlDeserializer);
        httpRequestManager.executePostRequest(dataToSend, responseClass, callbackReceiver, httpClientConfiguration);
    }

    public void executePostRequest(Mappable dataToSend,
                                   Class<? extends Mappable> responseClass,
                                   NetworkRequestCallbackReceiver callbackReceiver) {
        // Passes a null per-request configuration and goes through the synchronized overload, so
        // dialect selection still applies.
        executePostRequest(dataToSend, responseClass, callbackReceiver, null);
    }
}

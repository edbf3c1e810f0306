/*
 * Sends Mappable request objects over HTTP and delivers the results to a
 * NetworkRequestCallbackReceiver. Instances come only from the nested factory, which sets the
 * serializer and deserializer (XML by default) alongside a client configuration and a
 * DefaultResponseProcessingStrategy. For each call, executeRequest gets a strategy for the HTTP
 * method from HttpRequestExecutionStrategyFactory and attaches a new HttpRequestHandler. It then
 * passes the strategy the request, response class, codec pair, callback, configuration and
 * response strategy. The configuration and response strategy fields are volatile, so a value set
 * on one thread is visible to requests started on another.
 */
package ru.fenvavo.utils.network;

import ru.fenvavo.utils.network.conf.HttpClientConfiguration;
import ru.fenvavo.utils.network.deserialization.Deserializer;
import ru.fenvavo.utils.network.deserialization.XmlDeserializer;
import ru.fenvavo.utils.network.log.CustomLog;
import ru.fenvavo.utils.network.request.HttpRequestExecutionStrategyFactory;
import ru.fenvavo.utils.network.request.HttpRequestHandler;
import ru.fenvavo.utils.network.request.RequestExecutionStrategy;
import ru.fenvavo.utils.network.request.RequestMethod;
import ru.fenvavo.utils.network.response.DefaultResponseProcessingStrategy;
import ru.fenvavo.utils.network.response.ResponseProcessingStrategy;
import ru.fenvavo.utils.network.serialization.SerializationException;
import ru.fenvavo.utils.network.serialization.Serializer;
import ru.fenvavo.utils.network.serialization.XmlSerializer;
import ru.fenvavo.utils.network.util.ExceptionMapper;

public class HttpRequestManager {

    public static final String LOG_TAG = "m4bank.network";

    private final HttpRequestExecutionStrategyFactory httpRequestExecutionStrategyFactory;
    private Serializer serializer;
    private Deserializer deserializer;
    /**
     * Default configuration used whenever a request passes null; setClientConfiguration can
     * replace it at any time.
     */
    private volatile HttpClientConfiguration clientConfiguration;
    private volatile ResponseProcessingStrategy responseProcessingStrategy;

    /**
     * Private, so construction goes through HttpRequestManagerFactory, which also sets serializer
     * and deserializer; this constructor alone leaves both null.
     */
    private HttpRequestManager(HttpClientConfiguration clientConfiguration) {
        this.httpRequestExecutionStrategyFactory = new HttpRequestExecutionStrategyFactory();
        this.clientConfiguration = clientConfiguration;
        this.responseProcessingStrategy = new DefaultResponseProcessingStrategy();
    }

    public void setClientConfiguration(HttpClientConfiguration clientConfiguration) {
        this.clientConfiguration = clientConfiguration;
    }

    public HttpClientConfiguration getClientConfiguration() {
        return clientConfiguration;
    }

    public void setResponseProcessingStrategy(ResponseProcessingStrategy responseProcessingStrategy) {
        this.responseProcessingStrategy = responseProcessingStrategy;
    }

    /**
     * Replaces both codecs together and returns this for chaining; each request reads the fields
     * at the moment it starts.
     */
    public HttpRequestManager setSerializerAndDeserializer(Serializer serializer, Deserializer deserializer) {
        this.serializer = serializer;
        this.deserializer = deserializer;

        return this;
    }

    public void executePostRequest(Mappable dataToSend, Class<? extends Mappable> responseClass,
                                   NetworkRequestCallbackReceiver callbackReceiver, HttpClientConfiguration clientConfiguration) {
        executeRequest(RequestMethod.POST, dataToSend, responseClass, callbackReceiver, clientConfiguration);
    }

    public void executeRequest(RequestMethod method, Mappable dataToSend, Class<? extends Mappable> responseClass,
                               NetworkRequestCallbackReceiver callbackReceiver, HttpClientConfiguration clientConfiguration) {
        RequestExecutionStrategy requestExecutionStrategy = httpRequestExecutionStrategyFactory.getRequestExecutionStrategy(method);
        // A new handler is attached to the strategy on every call, before the request runs.
        requestExecutionStrategy.setRequestHandler(new HttpRequestHandler());

        // A null per-call configuration falls back to the manager's current default, which is read
        // once here.
        if (clientConfiguration == null) {
            clientConfiguration = this.clientConfiguration;
        }

        try {
            requestExecutionStrategy.executeRequest(dataToSend, responseClass, serializer, deserializer,
                    callbackReceiver, clientConfiguration, responseProcessingStrategy);
        } catch (SerializationException e) {
            // Only SerializationException is caught and turned into an onException callback; any
            // other exception propagates to the caller.
            callbackReceiver.onException(ExceptionMapper.mapException(e));
        }
    }

    /**
     * Static, so it needs no manager instance; the flag is passed straight to CustomLog.setDebug.
     */
    public static void enableDebugLogMessages(boolean check) {
        CustomLog.setDebug(check);
    }

    public static class HttpRequestManagerFactory {
        /**
         * Default variant: pairs the configuration with XmlSerializer and XmlDeserializer.
         */
        public static HttpRequestManager createRequestManager(HttpClientConfiguration clientConfiguration) {
            HttpRequestManager requestManager = new HttpRequestManager(clientConfiguration);

            requestManager.serializer = new XmlSerializer();
            requestManager.deserializer = new XmlDeserializer();

            return requestManager;
        }

        public static HttpRequestManager createRequestManager(HttpClientConfiguration clientConfiguration,
                                                              Serializer serializer, Deserializer deserializer) {
            HttpRequestManager requestManager = new HttpRequestManager(clientConfiguration);

            requestManager.serializer = serializer;
            requestManager.deserializer = deserializer;

            return requestManager;
        }
    }
}

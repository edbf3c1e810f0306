/*
 * Turns a Mappable into an HTTP request with a body and passes it to a RequestHandler for sending.
 * executeRequest runs fixed steps: compute a URL path, let the subclass build the request object
 * in initRequest, serialize the data into the request entity (gzip-compressed when enabled), then
 * hand everything to the handler. The request field is shared between these steps, so initRequest
 * must assign it before setRequestEntity writes the body. setRequestHandler must be called before
 * executeRequest, because processRequest uses requestHandler.
 */
package ru.fenvavo.utils.network.request;

import android.net.http.AndroidHttpClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.entity.StringEntity;

import ru.fenvavo.utils.network.Mappable;
import ru.fenvavo.utils.network.NetworkRequestCallbackReceiver;
import ru.fenvavo.utils.network.conf.HttpClientConfiguration;
import ru.fenvavo.utils.network.deserialization.Deserializer;
import ru.fenvavo.utils.network.deserialization.JsonDeserializer;
import ru.fenvavo.utils.network.log.CustomLog;
import ru.fenvavo.utils.network.response.ResponseProcessingStrategy;
import ru.fenvavo.utils.network.serialization.JsonPathCalculator;
import ru.fenvavo.utils.network.serialization.SerializationException;
import ru.fenvavo.utils.network.serialization.Serializer;

public abstract class HttpEntityEnclosingRequestExecutionStrategy implements RequestExecutionStrategy {
    /**
     * Created by the subclass in initRequest; it must be assigned before setRequestEntity calls
     * setEntity on it.
     */
    protected HttpEntityEnclosingRequestBase request;
    protected RequestHandler requestHandler;

    @Override
    public <T extends Mappable> void executeRequest(T dataToSend,
                                                    Class<? extends Mappable> responseClass,
                                                    Serializer serializer,
                                                    Deserializer deserializer,
                                                    NetworkRequestCallbackReceiver callbackReceiver,
                                                    HttpClientConfiguration clientConfiguration,
                                                    ResponseProcessingStrategy responseProcessingStrategy) throws SerializationException {
        try {
            CustomLog.i("m4bank.network", "Send data: ");
            String urlPath = getUrlPath(dataToSend, deserializer);
            CustomLog.i("m4bank.network", clientConfiguration.getUrl() + urlPath);
            initRequest(clientConfiguration, urlPath);
            // The configuration returned by setRequestEntity goes to the handler, not the original
            // one, so a failed compression reaches the handler as gzipEnabled false.
            processRequest(responseClass, deserializer, callbackReceiver,
                    setRequestEntity(clientConfiguration, dataToSend, serializer), responseProcessingStrategy);
        } catch (UnsupportedEncodingException e) {
            // Shouldn't normally happen, since UTF-8 is always supported...
            throw new RuntimeException("Encoding UTF-8 is unsupported by this JVM implementation!");
        }
    }

    @Override
    public void setRequestHandler(RequestHandler requestHandler) {
        this.requestHandler = requestHandler;
    }

    /**
     * Subclasses create the request for the configured URL plus urlPath here and store it in
     * request; this base version assigns nothing.
     */
    protected void initRequest(HttpClientConfiguration clientConfiguration, String urlPath) {
    }

    /**
     * The path depends on the deserializer type, not the serializer: a JsonDeserializer appends
     * whatever JsonPathCalculator returns for the data, and any other deserializer appends
     * nothing, so the bare configured URL is used.
     */
    private <T extends Mappable> String getUrlPath(T request, Deserializer deserializer) {
        return deserializer instanceof JsonDeserializer ? new JsonPathCalculator().getJsonPath(request) : "";
    }

    private HttpClientConfiguration setRequestEntity(HttpClientConfiguration clientConfiguration,
                                                     Mappable dataToSend,
                                                     Serializer serializer) throws UnsupportedEncodingException,
            SerializationException {
        String data = serializer.serialize(dataToSend);
        CustomLog.i("m4bank.network", data);
        // The plain UTF-8 body is built first so that it remains the body if compression fails.
        HttpEntity body = new StringEntity(data, "UTF-8");
        if (clientConfiguration.isGzipEnabled()) {
            try {
                body = AndroidHttpClient.getCompressedEntity(data.getBytes("UTF-8"), null);
            } catch (IOException e) {
                CustomLog.e("m4bank.network", "Error occurred when tried to compress data!");
                // On a compression failure the uncompressed body is kept, and a copy of the
                // configuration is returned with gzip off and the other settings unchanged.
                clientConfiguration = HttpClientConfiguration.createConfiguration(clientConfiguration.getUrl(),
                        clientConfiguration.getScheme(),
                        false,
                        clientConfiguration.getTimeout(),
                        clientConfiguration.getNumberOfAttempts());
            }
        }
        request.setEntity(body);
        return clientConfiguration;
    }

    private void processRequest(Class<? extends Mappable> responseClass,
                                Deserializer deserializer,
                                NetworkRequestCallbackReceiver callbackReceiver,
                                HttpClientConfiguration clientConfiguration,
                                ResponseProcessingStrategy responseProcessingStrategy) {
        // With HttpRequestHandler this returns at once, because the sending happens on a thread
        // that handleRequest starts.
        requestHandler.handleRequest(request,
                responseClass,
                deserializer,
                callbackReceiver,
                clientConfiguration,
                responseProcessingStrategy);
    }
}

/*
 * Contract for taking a fully built HTTP request through sending, deserialization into
 * responseClass and delivery to callbackReceiver. HttpEntityEnclosingRequestExecutionStrategy
 * hands its request here as its final step.
 */
package ru.fenvavo.utils.network.request;

import org.apache.http.client.methods.HttpUriRequest;

import ru.fenvavo.utils.network.Mappable;
import ru.fenvavo.utils.network.NetworkRequestCallbackReceiver;
import ru.fenvavo.utils.network.conf.HttpClientConfiguration;
import ru.fenvavo.utils.network.deserialization.Deserializer;
import ru.fenvavo.utils.network.response.ResponseProcessingStrategy;

public interface RequestHandler {
    public void handleRequest(HttpUriRequest request,
                              Class<? extends Mappable> responseClass,
                              Deserializer deserializer,
                              NetworkRequestCallbackReceiver callbackReceiver,
                              HttpClientConfiguration clientConfiguration,
                              ResponseProcessingStrategy responseProcessingStrategy);
}

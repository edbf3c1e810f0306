package ru.fenvavo.utils.network.request;

import ru.fenvavo.utils.network.Mappable;
import ru.fenvavo.utils.network.NetworkRequestCallbackReceiver;
import ru.fenvavo.utils.network.conf.HttpClientConfiguration;
import ru.fenvavo.utils.network.deserialization.Deserializer;
import ru.fenvavo.utils.network.response.ResponseProcessingStrategy;
import ru.fenvavo.utils.network.serialization.SerializationException;
import ru.fenvavo.utils.network.serialization.Serializer;

/**
 * Represents a behaviour strategy for sending requests and receiving responses from the server.
 */
public interface RequestExecutionStrategy {

    /**
     * Executes request, that was represented by specified parameters.
     * @param dataToSend    data, contained in a request.
     * @param responseClass type of the response we want to receive.
     * @param serializer    serialization strategy.
     * @param deserializer  deserialization strategy.
     * @param callback      callback for processing request results asynchronously.
     * @param clientConfig  http client configuration data.
     * @param responseProcessingStrategy strategy, according to which the responses should be processed.
     * @param <T>           type of the request.
     */
    public <T extends Mappable> void executeRequest(T dataToSend,
                                                    Class<? extends Mappable> responseClass,
                                                    Serializer serializer,
                                                    Deserializer deserializer,
                                                    NetworkRequestCallbackReceiver callback,
                                                    HttpClientConfiguration clientConfig,
                                                    ResponseProcessingStrategy responseProcessingStrategy)  throws SerializationException;

    /**
     * Defines a handler, according to which the result of execution should be handled.
     * @param requestHandler specified handler.
     */
    public void setRequestHandler(RequestHandler requestHandler);
}

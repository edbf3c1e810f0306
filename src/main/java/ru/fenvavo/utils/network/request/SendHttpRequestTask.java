package ru.fenvavo.utils.network.request;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;

import ru.fenvavo.utils.network.conf.HttpClientConfiguration;
import ru.fenvavo.utils.network.log.CustomLog;
import ru.fenvavo.utils.network.response.HttpResponseHolder;
import ru.fenvavo.utils.network.util.HttpClientConfigurer;
import ru.fenvavo.utils.network.util.HttpResponseEntityContentToStringConverter;

/**
 * Task for sending requests to server, that contains inside.
 */
public class SendHttpRequestTask implements Runnable {

    private final HttpUriRequest request;
    private final HttpClientConfiguration clientConfiguration;
    private final HttpRequestHandler handler;
    private final HttpResponseHolder responseHolder;

    /**
     * Constructor of a task, that encapsulates data about server url, http client and delivery of responses to it.
     * @param request request to send.
     * @param clientConfiguration data about server, client, timeouts and request processing.
     * @param handler entity, that performs delivery of response to an UI thread.
     * @param responseHolder holder of transferring data.
     */
    public SendHttpRequestTask(HttpUriRequest request,
                               HttpClientConfiguration clientConfiguration,
                               HttpRequestHandler handler,
                               HttpResponseHolder responseHolder) {
        this.request         = request;
        this.clientConfiguration = clientConfiguration;
        this.handler         = handler;
        this.responseHolder  = responseHolder;
    }

    @Override
    public void run() {
        CustomLog.w("m4bank.network", "Thread " + Thread.currentThread().getName() + " started.");
        // Each scheduled tick claims one attempt; when none are left the tick does nothing until
        // the pool is shut down.
        if (handler.canTaskBeStarted()) {
            handler.nextAttempt();

            // The request runs on its own thread, so a slow response does not hold the scheduler,
            // and attempts can overlap.
            Thread t = new Thread() {
                @Override
                public void run() {

                    AbstractHttpClient httpClient = HttpClientConfigurer.prepareHttpClient(clientConfiguration);
                    try {
                        HttpResponse response = httpClient.execute(request);
                        // A response without an entity is delivered as an empty string.
                        String data = response.getEntity() == null ? "" : HttpResponseEntityContentToStringConverter.convertStreamToString(response.getEntity().getContent());
                        CustomLog.i("m4bank.network", "Received data: ");
                        CustomLog.i("m4bank.network", data);
                        // Success and failure both go through the holder, and the handler decides
                        // what to do with the result.
                        responseHolder.setValue(data);
                    } catch (IOException e) {
                        responseHolder.setValue(e);
                    }
                }
            };

            t.start();
        }
    }
}

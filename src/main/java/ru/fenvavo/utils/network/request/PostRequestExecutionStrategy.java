/*
 * Creates a POST request for the configured URL with the computed path appended; the parent
 * strategy then attaches the body and hands the request on.
 */
package ru.fenvavo.utils.network.request;

import org.apache.http.client.methods.HttpPost;

import ru.fenvavo.utils.network.conf.HttpClientConfiguration;

public class PostRequestExecutionStrategy extends HttpEntityEnclosingRequestExecutionStrategy {
    @Override
    protected void initRequest(HttpClientConfiguration clientConfiguration, String urlPath) {
        request = new HttpPost(clientConfiguration.getUrl() + urlPath);
    }
}

/*
 * Maps an HTTP method to the strategy that builds and sends the request. POST is the only method
 * served; each other listed method throws UnsupportedOperationException.
 */
package ru.fenvavo.utils.network.request;

public class HttpRequestExecutionStrategyFactory {
    public RequestExecutionStrategy getRequestExecutionStrategy(RequestMethod requestMethod) {
        RequestExecutionStrategy strategy;
        switch (requestMethod) {
            case GET:
                throw new UnsupportedOperationException();
            case POST:
                strategy = new PostRequestExecutionStrategy();
                break;
            case DELETE:
                throw new UnsupportedOperationException();
            case HEAD:
                throw new UnsupportedOperationException();
            case OPTIONS:
                throw new UnsupportedOperationException();
            case PATCH:
                throw new UnsupportedOperationException();
            case PUT:
                throw new UnsupportedOperationException();
            case TRACE:
                throw new UnsupportedOperationException();
            // Every current RequestMethod constant has its own case, so only a constant without
            // one falls through here and gets the POST strategy.
            default:
                strategy = new PostRequestExecutionStrategy();
                break;
        }
        return strategy;
    }
}

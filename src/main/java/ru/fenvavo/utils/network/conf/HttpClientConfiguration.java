package ru.fenvavo.utils.network.conf;

import org.apache.http.annotation.Immutable;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;

import ru.fenvavo.utils.network.validation.HttpsPresentUrlValidator;
import ru.fenvavo.utils.network.validation.Validator;

/**
 * Configuration data for http client.
 */
@Immutable
public class HttpClientConfiguration {

    /**
     * Default max request duration in seconds.
     */
    public static final int DEFAULT_MAX_REQUEST_DURATION = 60;

    /**
     * Default number of attempts to connect with the server.
     */
    public static final int DEFAULT_NUMBER_OF_ATTEMPTS = 5;

    /**
     * All fields are final and set only through the two factory methods, so an instance never
     * changes once created.
     */
    private final String url;
    private final Scheme scheme;
    private final boolean gzipEnabled;
    private final int timeout;
    private final int numberOfAttempts;
    /**
     * Shared by both factories; it decides whether a URL carries enough SSL information to be used
     * without an explicit scheme.
     */
    private static final Validator<String> validator = new HttpsPresentUrlValidator();

    private HttpClientConfiguration(String url, Scheme scheme, boolean gzipEnabled, int timeout, int numberOfAttempts) {
        this.url = url;
        this.scheme = scheme;
        this.gzipEnabled = gzipEnabled;
        this.timeout = timeout;
        this.numberOfAttempts = numberOfAttempts;

    }

    /**
     * Creates a simple http client configuration described by specified url,
     * with requests compression disabled and with request timeout of {@link HttpClientConfiguration#DEFAULT_MAX_REQUEST_DURATION} seconds,
     * and {@link HttpClientConfiguration#DEFAULT_NUMBER_OF_ATTEMPTS}, in case of errors.
     *
     * @param url specified url to server for requests.
     * @return created configuration.
     */
    public static HttpClientConfiguration createSimpleConfiguration(String url) {
        // The simple configuration always gets a plain http scheme on port 80, so the URL itself
        // must pass the validator or creation fails with IllegalArgumentException.
        if (!validator.validate(url)) {
            throw new IllegalArgumentException("HttpClientConfiguration can not be created for url " + url
                    + " without data about SSL.");
        }
        // Compression is off, the timeout is 60 seconds and there are 5 attempts, so requests are
        // spaced 60 / 5 = 12 seconds apart by the handler.
        return new HttpClientConfiguration(url, new Scheme("http", PlainSocketFactory.getSocketFactory(), 80), false,
                DEFAULT_MAX_REQUEST_DURATION, DEFAULT_NUMBER_OF_ATTEMPTS);

    }

    /**
     * Creates a configuration for the clint described by specified parameters.
     *
     * @param url               specified url to server for requests.
     * @param scheme            specified scheme for the client, if specified only for http(-s) protocol(-s), otherwise null.
     * @param gzipEnabled       defines if requests, sent by client, should or should not be compressed
     * @param timeout           defines max amount of execution time in seconds of one request, processed by client.
     * @param numberOfAttempts  defines a number of attempts to send a request, made by client.
     * @return created configuration.
     */
    public static HttpClientConfiguration createConfiguration(String url, Scheme scheme, boolean gzipEnabled,
                                                             int timeout, int numberOfAttempts) {
        // The URL is checked only when no scheme is given; with an explicit scheme any URL is
        // accepted. Timeout and attempts are not range-checked here, although the handler divides
        // timeout by numberOfAttempts, so zero attempts fails later.
        if (scheme == null &&  !validator.validate(url)) {
            throw new IllegalArgumentException("HttpClientConfiguration can not be created for url " + url
                    + " without data about SSL.");
        }
        return new HttpClientConfiguration(url, scheme, gzipEnabled, timeout, numberOfAttempts);
    }

    /**
     * Gets the url currently specified in this HttpClientConfiguration.
     *
     * @return url in form of String.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Gets a number of attempt of how many times client should retry to perform a request,
     * in case of unsuccessful request. Usually used in case of network failure.
     *
     * @return number of attempts.
     */
    public int getNumberOfAttempts() {
        return numberOfAttempts;
    }

    /**
     * Gets a {@link Scheme} of client trying to connect with the server.
     *
     * @return scheme, that defines http protocol (http or https (in case of SSL)) client will use.
     */
    public Scheme getScheme() {
        return scheme;
    }

    /**
     * Defines if requests should be compressed or no.
     *
     * @return true, if this configuration was specified to compress requests, otherwise false.
     */
    public boolean isGzipEnabled() {
        return gzipEnabled;
    }

    /**
     * Gets a current timeout, that is equal to the maximum processing time of a request.
     *
     * @return timeout in seconds.
     */
    public int getTimeout() {
        return timeout;
    }
}

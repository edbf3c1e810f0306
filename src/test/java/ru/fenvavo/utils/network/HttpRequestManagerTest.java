/*
 * Runs HttpRequestManager against a local com.sun HttpServer on a free loopback port, which is
 * started before each test and stopped after it. The handler saves the request path and
 * Content-Encoding into volatile fields and unzips gzip bodies. It replies with the upper-cased
 * body, or with a fixed reply when a test sets one, and gzips the reply when the client accepts
 * gzip. send posts one Echo and then idles the Robolectric main looper until a callback fills
 * result. The tests then compare the saved fields and the returned object.
 */
package ru.fenvavo.utils.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import ru.fenvavo.utils.network.conf.HttpClientConfiguration;
import ru.fenvavo.utils.network.deserialization.JsonDeserializer;
import ru.fenvavo.utils.network.deserialization.XmlDeserializer;
import ru.fenvavo.utils.network.serialization.JsonPath;
import ru.fenvavo.utils.network.serialization.JsonSerializer;
import ru.fenvavo.utils.network.serialization.XmlSerializer;
import ru.fenvavo.utils.network.util.MappedException;

/**
 * Posts requests through HttpRequestManager to a local echo server: it answers with the request's
 * text turned upper case, wrapped in the same format.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestManagerTest {

    @Root(name = "Echo")
    @JsonPath("/json/Echo")
    public static class Echo implements Mappable {
        @Element(name = "Text")
        @Expose
        @SerializedName("Text")
        public String text;

        public Echo() {
        }

        Echo(String text) {
            this.text = text;
        }
    }

    private HttpServer server;
    private int port;
    /**
     * The server's thread writes these three fields and the test thread reads them, hence
     * volatile.
     */
    private volatile String path;
    private volatile String requestEncoding;
    /**
     * When set, this text is sent back instead of the echo.
     */
    private volatile String reply;
    /**
     * Holds the outcome of the first callback: the parsed object, the string "error" or the
     * MappedException. send waits for it to become non-null, so it must be cleared before another
     * send.
     */
    private final Object[] result = new Object[1];

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back once the server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path = exchange.getRequestURI().getPath();
            requestEncoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
            InputStream in = exchange.getRequestBody();
            if ("gzip".equals(requestEncoding)) {
                in = new GZIPInputStream(in);
            }
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Upper-casing also turns the names into ECHO and TEXT, so they are put back into the
            // case the Echo mapping expects. For example, {"Text":"hello"} becomes
            // {"TEXT":"HELLO"} and then {"Text":"HELLO"}. Text that itself contains "text" would
            // be changed too: "context" comes back as "CONText".
            byte[] answer = (reply != null ? reply : body.toUpperCase().replace("ECHO", "Echo")
                    .replace("TEXT", "Text")).getBytes(StandardCharsets.UTF_8);
            String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
            // The reply is gzipped only when the client's Accept-Encoding names gzip, and it then
            // carries Content-Encoding: gzip.
            if (accept != null && accept.contains("gzip")) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream zip = new GZIPOutputStream(zipped)) {
                    zip.write(answer);
                }
                answer = zipped.toByteArray();
                exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            }
            // The declared length is that of the bytes actually written, after any compression.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        port = server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * The base URL and the Scheme both point at the server's port. gzip and attempts go straight
     * to createConfiguration, and 5 is passed as it stands.
     */
    private HttpClientConfiguration configuration(boolean gzip, int attempts) {
        return HttpClientConfiguration.createConfiguration("http://127.0.0.1:" + port,
                new Scheme("http", PlainSocketFactory.getSocketFactory(), port), gzip, 5, attempts);
    }

    private Object send(HttpRequestManager manager, Mappable request, HttpClientConfiguration configuration)
            throws InterruptedException {
        manager.executePostRequest(request, Echo.class, new NetworkRequestCallbackReceiver<Mappable>() {
            public void onSuccess(Mappable data) { result[0] = data; }
            public void onError(Mappable data) { result[0] = "error"; }
            public void onException(MappedException e) { result[0] = e; }
            public void onRepeat(int operationId) { }
        }, configuration);
        // Waits at most 200 rounds of 50 ms, about 10 s. Each round sleeps, then runs whatever is
        // queued on the Robolectric main looper, so callbacks posted there can fill result on this
        // thread.
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no callback", result[0]);
        return result[0];
    }

    @Test
    public void postsXmlAndParsesTheReply() throws Exception {
        // The factory called with only null gives a manager that posts to "/" rather than to the
        // @JsonPath path, as the path assertion shows.
        HttpRequestManager manager = HttpRequestManager.HttpRequestManagerFactory.createRequestManager(null);

        Echo echo = (Echo) send(manager, new Echo("hello"), configuration(false, 5));

        assertEquals("/", path);
        assertEquals("HELLO", echo.text);
    }

    @Test
    public void postsJsonToItsPathWithGzipBothWays() throws Exception {
        HttpRequestManager manager = HttpRequestManager.HttpRequestManagerFactory.createRequestManager(null,
                new JsonSerializer(), new JsonDeserializer());
        // The 300-character text makes the request body large enough to be compressed, which the
        // Content-Encoding assertion below depends on. The reply comes back gzipped as well, since
        // the server compresses whenever gzip is accepted.
        String longText = new String(new char[300]).replace('\0', 'a');

        Echo echo = (Echo) send(manager, new Echo(longText), configuration(true, 5));

        assertEquals("/json/Echo", path);
        assertEquals("gzip", requestEncoding);
        assertEquals(longText.toUpperCase(), echo.text);
    }

    @Test
    public void badReplyIsReportedAsException() throws Exception {
        // This is not Echo data, so parsing the reply fails, and the manager reports it through
        // onException with the message asserted below rather than through onError.
        reply = "<html>not the expected answer";
        HttpRequestManager manager = HttpRequestManager.HttpRequestManagerFactory.createRequestManager(null);

        MappedException e = (MappedException) send(manager, new Echo("x"), configuration(false, 5));

        assertEquals("Response can not be cast to expected type", e.getResultString());
    }

    @Test
    public void noAnswerIsReportedAfterTheLastAttempt() throws Exception {
        // With the server stopped, nothing listens on the port, so both of the 2 attempts are
        // refused, and the exception carries the IOException as its cause.
        server.stop(0);
        HttpRequestManager manager = HttpRequestManager.HttpRequestManagerFactory.createRequestManager(null);

        MappedException e = (MappedException) send(manager, new Echo("x"), configuration(false, 2));

        assertEquals("Connection refused", e.getResultString());
        assertTrue(e.getCause() instanceof java.io.IOException);
    }

    @Test
    public void theAnswerToASingleAttemptIsDelivered() throws Exception {
        HttpRequestManager manager = HttpRequestManager.HttpRequestManagerFactory.createRequestManager(null);
        for (int i = 0; i < 30; i++) {
            // Cleared before each round so that send waits for this request's own callback instead
            // of returning the previous one at once.
            result[0] = null;
            assertEquals("HELLO", ((Echo) send(manager, new Echo("hello"), configuration(false, 1))).text);
        }
    }
}

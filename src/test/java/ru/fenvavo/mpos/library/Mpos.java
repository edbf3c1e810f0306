/*
 * Pairs one ProcessingServerStandIn on a free port with an SDK client built from its URL and port,
 * and turns any callback interface into a proxy that records its calls. All proxies append to the
 * shared calls list. await walks that list with the seen cursor, so every call is examined once
 * and in arrival order. Tests call a client method and then await the callback they expect;
 * activate, logIn and logOut wrap the common multi-step flows. close must run after each test to
 * stop both the client and the server.
 */
package ru.fenvavo.mpos.library;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.fenvavo.mpos.library.external.SessionExpiringCallbackHandler;
import ru.fenvavo.mpos.library.external.authorization.ActivationCallbackHandler;
import ru.fenvavo.mpos.library.external.authorization.AuthorizationCallbackHandler;
import ru.fenvavo.mpos.library.external.authorization.LogOutCallbackHandler;
import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;
import ru.fenvavo.mpos.service.network.Format;
import ru.fenvavo.mpos.service.result.Result;
import server.ProcessingServerStandIn;

/**
 * Test helper: the processing stand-in on a free port, the SDK client pointed at it, and callback handlers
 * that record every call so a test can wait for the one it expects.
 */
final class Mpos {

    final ProcessingServerStandIn server;
    final M4BankMposClientInterfaceFacade client;
    /**
     * Each entry is {method name, argument array}. The list is guarded by synchronizing on itself
     * because callbacks may record while await reads.
     */
    private final List<Object[]> calls = new ArrayList<>();
    /**
     * Index of the first call await has not yet examined. It only grows, so a call that was
     * returned or skipped is never looked at again.
     */
    private int seen;

    Mpos(Format format, String readerType) throws Exception {
        // Port 0 asks for any free port; the client is built only after start, from getUrl and
        // getPort.
        server = new ProcessingServerStandIn(0);
        server.setReaderType(readerType);
        server.start();
        // The client gets the server URL, the requested format, an HTTP scheme on the server's
        // port, language "rus", a null argument, the Robolectric application, and a session-expiry
        // handler that records into the same list.
        client = M4BankMposClient.getInstance(new M4BankMposParameters(server.getUrl(), format,
                new Scheme("http", PlainSocketFactory.getSocketFactory(), server.getPort()), "rus", null,
                RuntimeEnvironment.getApplication(), handler(SessionExpiringCallbackHandler.class)));
    }

    /** Activation by phone or e-mail with the code the stand-in made, then the PIN; gives the final result. */
    Result activate(ActivationType type, String destination, String pin) throws InterruptedException {
        ActivationCallbackHandler callback = handler(ActivationCallbackHandler.class);
        client.getAuthorizationManager().activate(callback);
        await("onActivationTypeAndInfoRequested");
        client.getAuthorizationManager().sendActivationFirstStepData(type, destination);
        await("onActivationCodeRequested");
        // The server is asked for the code sent to this destination, so both steps must use the
        // same destination string.
        client.getAuthorizationManager().sendActivationCode(server.activationCode(destination));
        await("onActivationConfirmRequested");
        client.getAuthorizationManager().confirmActivation(pin);
        return (Result) await("onCompleted")[0];
    }

    Result logIn(String login, String password) throws InterruptedException {
        client.getAuthorizationManager().authorize(handler(AuthorizationCallbackHandler.class));
        await("onLoginAndPasswordRequested");
        client.getAuthorizationManager().sendLoginAndPassword(login, password);
        return (Result) await("onCompleted")[0];
    }

    Result logOut() throws InterruptedException {
        client.getAuthorizationManager().logOut(handler(LogOutCallbackHandler.class));
        return (Result) await("onCompleted")[0];
    }

    void close() {
        // Called from @After in every suite; it shuts down the client before stopping the server.
        client.shutdown();
        server.stop();
    }

    /** A handler of the given callback interface that records its calls. */
    @SuppressWarnings("unchecked")
    <T> T handler(Class<T> type) {
        // The proxy implements only the one interface it is given.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Object methods are answered locally and never recorded: equals compares identity,
            // hashCode uses the identity hash, and toString gives the interface's simple name.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode")
                        ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            synchronized (calls) {
                // Methods with no parameters get null args; they are stored as an empty array so
                // await and names can always cast call[1] to Object[].
                calls.add(new Object[]{method.getName(), args == null ? new Object[0] : args});
            }
            // Every callback that returns boolean gets false; all others get null.
            return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
        });
    }

    /** Waits for the next call of this name and gives its arguments; an error or a wrong call fails the test. */
    Object[] await(String name) throws InterruptedException {
        // Up to 400 rounds with a 25 ms sleep between them, about 10 seconds, before failing with
        // every recorded call.
        for (int i = 0; i < 400; i++) {
            // Running the main looper's queued tasks delivers callbacks posted to the main thread
            // while the test waits.
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (calls) {
                while (seen < calls.size()) {
                    Object[] call = calls.get(seen++);
                    // A call with another name that is not an error is skipped and stays consumed,
                    // so it cannot match a later await.
                    if (call[0].equals(name)) {
                        return (Object[]) call[1];
                    }
                    // Error-kind calls fail the test only when a different name is awaited;
                    // awaiting one of them by name returns it.
                    if (Arrays.asList("onError", "onWrongApiCalled", "onTransactionError").contains(call[0])) {
                        fail("waiting for " + name + ", got " + call[0] + Arrays.toString((Object[]) call[1]));
                    }
                }
            }
            Thread.sleep(25);
        }
        fail("no " + name + "; calls: " + names());
        // Never reached because fail throws; it is needed only because the method must return a
        // value.
        return null;
    }

    /**
     * Lists every call recorded so far, including ones already consumed, for the failure message.
     */
    private String names() {
        StringBuilder sb = new StringBuilder();
        synchronized (calls) {
            for (Object[] call : calls) {
                sb.append(call[0]).append(Arrays.toString((Object[]) call[1])).append(' ');
            }
        }
        return sb.toString();
    }
}

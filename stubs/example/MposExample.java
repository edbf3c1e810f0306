/*
 * Example of the mPOS SDK (not part of the product): the processing-server stand-in on this machine, the SDK's
 * client pointed at it, an activation by phone, a log-in with a new client and a card payment on the D200
 * terminal stand-in, whose bank host and card are played here. Each step is started from the callback of the
 * one before, as an app does; the callbacks come on the main thread.
 * Run: mvn -B -o test -Dtest=MposExampleRun   (Android runs under Robolectric)
 */
package example;

import android.content.Context;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import ru.fenvavo.mpos.library.M4BankMposClient;
import ru.fenvavo.mpos.library.M4BankMposClientInterfaceFacade;
import ru.fenvavo.mpos.library.M4BankMposParameters;
import ru.fenvavo.mpos.library.external.SessionExpiringCallbackHandler;
import ru.fenvavo.mpos.library.external.authorization.ActivationCallbackHandler;
import ru.fenvavo.mpos.library.external.authorization.AuthorizationCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.CardPaymentCallbackHandler;
import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;
import ru.fenvavo.mpos.service.network.Format;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.util.d200lib.D200Terminal;
import server.ProcessingServerStandIn;
import standin.Card;

public final class MposExample {

    private static final String PHONE = "79001112233";
    private static final String PIN = "2468";

    private final Context context;
    private final ProcessingServerStandIn server;
    private M4BankMposClientInterfaceFacade client;
    private volatile String outcome;

    public MposExample(Context context) throws IOException {
        this.context = context;
        server = new ProcessingServerStandIn(0);
        server.setReaderType("12");
        server.start();
        D200Terminal.connectHost((operation, amount, currency, pan, rrn) ->
                new D200Terminal.Answer(0, "EX0001", "000000000001", "APPROVED"));
        Card.present(new Card(Card.Entry.CHIP, "4111111111111111", "2712", "IVANOV/IVAN").application("A0000000031010", "VISA"));
    }

    /** The outcome once the payment is done or has failed, else null. */
    public String outcome() {
        return outcome;
    }

    public void start() {
        client = newClient();
        client.getAuthorizationManager().activate(handler(ActivationCallbackHandler.class, (proxy, method, args) -> {
            switch (method.getName()) {
                case "onActivationTypeAndInfoRequested":
                    client.getAuthorizationManager().sendActivationFirstStepData(ActivationType.PHONE, PHONE);
                    break;
                case "onActivationCodeRequested":
                    // the code the stand-in sent (and logged) to the phone
                    client.getAuthorizationManager().sendActivationCode(server.activationCode(PHONE));
                    break;
                case "onActivationConfirmRequested":
                    client.getAuthorizationManager().confirmActivation(PIN);
                    break;
                case "onCompleted":
                    logIn();
                    break;
            }
            return null;
        }));
    }

    private void logIn() {
        client.shutdown();
        client = newClient();
        client.getAuthorizationManager().authorize(handler(AuthorizationCallbackHandler.class, (proxy, method, args) -> {
            switch (method.getName()) {
                case "onLoginAndPasswordRequested":
                    client.getAuthorizationManager().sendLoginAndPassword(PHONE, PIN);
                    break;
                case "onCompleted":
                    pay(15000);
                    break;
            }
            return null;
        }));
    }

    private void pay(long amount) {
        client.getTransactionManager().makeCardPayment(handler(CardPaymentCallbackHandler.class, (proxy, method, args) -> {
            switch (method.getName()) {
                case "onTransactionAmountRequested":
                    client.getTransactionManager().setTransactionAmount(amount);
                    break;
                case "onUserInformationRequested":
                    client.getTransactionManager().sendTransactionUserData("c2lnbmF0dXJl", null, "buyer@example.org");
                    break;
                case "onTransactionDataReceived":
                    TransactionData data = (TransactionData) args[0];
                    outcome = "paid " + data.getTransactionAmount() + " by " + data.getCardNumber() + ", RRN " + data.getRrn()
                            + ", approval " + data.getAuthorizationCode();
                    client.getTransactionManager().completeTransaction();
                    break;
                case "onError":
                case "onWrongApiCalled":
                    outcome = "failed: " + method.getName() + (args == null ? "" : " " + args[0]);
                    break;
            }
            return null;
        }));
    }

    public void stop() {
        client.shutdown();
        server.stop();
        D200Terminal.connectHost(null);
        Card.present(null);
    }

    private M4BankMposClientInterfaceFacade newClient() {
        return M4BankMposClient.getInstance(new M4BankMposParameters(server.getUrl(), Format.JSON,
                new Scheme("http", PlainSocketFactory.getSocketFactory(), server.getPort()), "rus", null, context,
                handler(SessionExpiringCallbackHandler.class, (proxy, method, args) -> null)));
    }

    @SuppressWarnings("unchecked")
    private static <T> T handler(Class<T> type, InvocationHandler calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
                method.getDeclaringClass() == Object.class ? (method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName())
                        : calls.invoke(proxy, method, args));
    }
}
